/*
 * Lets the activity react to any web view finishing a page load.
 */
package com.belvirio.swing.ui.control.webview;

import android.view.View;

/**
 * 웹뷰가 페이지를 다 읽을 때마다 컨트롤이 화면(Activity)에 알린다.
 */
public interface SwingWebViewChangeInterface {

    void webViewChange(View webview);
}
