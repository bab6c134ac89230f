/*
 * Hosts a main web view from an inflated layout plus at most one popup view stacked in
 * popupLayout. init creates one shared WebViewClient and WebChromeClient and applies them,
 * together with identical settings, to every view. The chrome client calls openSubWebView when a
 * page opens a window, and either the close button or a caller closes it again. getCurrentWebView
 * follows whichever view is on top.
 */
package com.belvirio.swing.ui.control.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 메인 웹뷰와, 페이지가 새 창을 열 때 그 위에 뜨는 팝업 웹뷰 하나를 관리하는 컨트롤
 */
public class SwingWebViewControl extends FrameLayout {

    /**
     * These fields are package-private so SwingWebChromeClient can read activity and store the
     * file chooser callback. Both stay null until init and the first file request respectively.
     */
    Activity activity;
    ValueCallback<Uri[]> filePathCallback;

    private WebView mainWebView;
    /**
     * A null popupWebView means no popup is shown. openSubWebView and closeSubWebView keep this in
     * step with popupLayout's visibility.
     */
    private WebView popupWebView;
    private ViewGroup popupLayout;
    private SwingWebClient swingWebClient;
    private SwingWebChromeClient swingWebChromeClient;
    private String homeUrl;

    public SwingWebViewControl(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.webview_control_layout, R.id.swing_web_view);
    }

    protected SwingWebViewControl(Context context, AttributeSet attrs, int layoutId, int webViewId) {
        super(context, attrs);
        // The chosen layout must contain the popup layout and close button ids below, or
        // findViewById returns null and the next lines throw.
        inflate(context, layoutId, this);
        mainWebView = (WebView) findViewById(webViewId);
        popupLayout = (ViewGroup) findViewById(R.id.swing_webview_popup_layout);
        findViewById(R.id.swing_webview_popup_close_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubWebView();
            }
        });
    }

    /**
     * 웹뷰 설정. 페이지가 끝날 때마다 activity의 SwingWebViewChangeInterface를 부른다.
     */
    public void init(Activity activity) {
        // init must run before pages load or popups open, because setUpWebView hands out the
        // clients created here, and before init they are null.
        this.activity = activity;
        swingWebClient = new SwingWebClient(activity);
        swingWebChromeClient = new SwingWebChromeClient(this);
        setUpWebView(mainWebView);
    }

    private void setUpWebView(WebView webView) {
        // Enabling multiple windows and automatic window opening is what makes pages reach
        // onCreateWindow instead of navigating in place.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // The same client objects are reused for every view, so their callbacks rely on the view
        // argument.
        webView.setWebViewClient(swingWebClient);
        webView.setWebChromeClient(swingWebChromeClient);
    }

    protected WebView createWebView() {
        // This is used only for popups, since the main view comes from the layout. Subclasses
        // override it to change the popup view type.
        return new WebView(getContext());
    }

    /**
     * 팝업 웹뷰를 새로 만들어 메인 웹뷰 위에 띄운다.
     */
    WebView openSubWebView() {
        // Any existing popup is closed first, so a second window opened by a page replaces the
        // first rather than stacking.
        closeSubWebView();
        popupWebView = createWebView();
        setUpWebView(popupWebView);
        // Index 0 puts the popup before popupLayout's other children, so those children, such as a
        // close button if it lives there, draw above it.
        popupLayout.addView(popupWebView, 0);
        popupLayout.setVisibility(VISIBLE);
        return popupWebView;
    }

    /**
     * 팝업 웹뷰를 닫는다.
     * @return 닫은 팝업이 있었으면 true
     */
    public boolean closeSubWebView() {
        if (popupWebView == null) {
            // When no popup exists this returns without touching the layout, so repeated calls do
            // nothing.
            return false;
        }
        popupLayout.removeView(popupWebView);
        popupLayout.setVisibility(GONE);
        // The view is detached before it is destroyed. The reference is cleared after that so
        // isPopupShowing and getCurrentWebView fall back to the main view.
        popupWebView.destroy();
        popupWebView = null;
        return true;
    }

    public boolean isPopupShowing() {
        return popupWebView != null;
    }

    public WebView getMainWebView() {
        return mainWebView;
    }

    /**
     * 팝업이 떠 있으면 팝업, 아니면 메인 웹뷰
     */
    public WebView getCurrentWebView() {
        return popupWebView != null ? popupWebView : mainWebView;
    }

    public SwingWebClient getSwingWebClient() {
        return swingWebClient;
    }

    public SwingWebChromeClient getSwingWebChromeClient() {
        return swingWebChromeClient;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void addJavascriptInterface(Object object, String name) {
        // Only the main view receives the object. Popups made by openSubWebView are set up without
        // it.
        mainWebView.addJavascriptInterface(object, name);
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }
}
