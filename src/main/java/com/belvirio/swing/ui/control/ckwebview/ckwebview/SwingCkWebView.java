/*
 * Declares a Crosswalk web view type for the control whose two constructors only forward to
 * XWalkView, so it adds no behaviour of its own.
 */
package com.belvirio.swing.ui.control.ckwebview.ckwebview;

import android.content.Context;
import android.util.AttributeSet;

import org.xwalk.core.XWalkView;

/**
 * 컨트롤이 쓰는 Crosswalk 웹뷰
 */
public class SwingCkWebView extends XWalkView {

    public SwingCkWebView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from an XML layout, which passes its
     * attributes here.
     */
    public SwingCkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
