/*
 * Connects page-driven events to the owning control. When a page asks for a new window, a fresh
 * popup view from the control is handed back to the engine. When a page asks for a file, the
 * callback is parked on the control and the system chooser is launched from the control's
 * activity.
 */
package com.belvirio.swing.ui.control.webview;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 컨트롤의 WebChromeClient: 페이지가 새 창을 열면 팝업 웹뷰를, 파일 선택을 요청하면 파일 선택 화면을 띄운다.
 */
public class SwingWebChromeClient extends WebChromeClient {

    private final SwingWebViewControl control;

    public SwingWebChromeClient(SwingWebViewControl control) {
        this.control = control;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The engine puts a WebViewTransport in resultMsg.obj, and the new window's content loads
        // into whatever view is set on it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(control.openSubWebView());
        // Sending the message tells the engine the view is ready. Returning true reports that a
        // window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Replaces any earlier pending callback. The result is delivered through the activity's
        // onActivityResult with request code 0, and whoever handles it reads the callback via
        // getFilePathCallback.
        control.filePathCallback = filePathCallback;
        // activity is set by the control's init, so this requires init to have run.
        control.activity.startActivityForResult(fileChooserParams.createIntent(), 0);
        return true;
    }
}
