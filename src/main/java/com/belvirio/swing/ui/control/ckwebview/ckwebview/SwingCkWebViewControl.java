/*
 * Swaps in Crosswalk views for the base web view control. The main view is found in a separate
 * layout, and popups are created through the overridden factory method. The getters narrow the
 * return type by casting whatever the base control holds.
 */
package com.belvirio.swing.ui.control.ckwebview.ckwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.belvirio.swing.ui.control.webview.R;
import com.belvirio.swing.ui.control.webview.SwingWebViewControl;

/**
 * Crosswalk 웹뷰(SwingCkWebView)로 된 SwingWebViewControl
 */
public class SwingCkWebViewControl extends SwingWebViewControl {

    public SwingCkWebViewControl(Context context, AttributeSet attrs) {
        // Passes the ckwebview layout and view id, so the base constructor inflates that layout
        // and looks the main view up by swing_ckweb_view.
        super(context, attrs, R.layout.ckwebview_control_layout, R.id.swing_ckweb_view);
    }

    @Override
    protected WebView createWebView() {
        // The base control calls this only from openSubWebView, so it decides the type of popup
        // views. The main view still comes from the layout.
        return new SwingCkWebView(getContext());
    }

    @Override
    public SwingCkWebView getMainWebView() {
        return (SwingCkWebView) super.getMainWebView();
    }

    @Override
    public SwingCkWebView getCurrentWebView() {
        return (SwingCkWebView) super.getCurrentWebView();
    }
}
