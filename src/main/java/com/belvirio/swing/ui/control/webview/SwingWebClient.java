/*
 * Relays navigation events out of the web view. Page starts go to an optional listener set later,
 * and page finishes go to the activity when it implements SwingWebViewChangeInterface. One
 * instance is shared by the main and popup views, so the view argument tells listeners which one
 * fired.
 */
package com.belvirio.swing.ui.control.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 컨트롤의 WebViewClient: 페이지 시작을 SwingWebClientInterface에, 페이지 끝을 화면의 webViewChange에 알린다.
 */
public class SwingWebClient extends WebViewClient {

    public interface SwingWebClientInterface {
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    private final Activity activity;
    /**
     * This is null until setWebClientInterface is called, and page starts are silently dropped
     * until then.
     */
    private SwingWebClientInterface webClientInterface;

    public SwingWebClient(Activity activity) {
        this.activity = activity;
    }

    public void setWebClientInterface(SwingWebClientInterface webClientInterface) {
        this.webClientInterface = webClientInterface;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webClientInterface != null) {
            webClientInterface.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The activity is checked on each call rather than once, so an activity that does not
        // implement the interface gets no calls and no error.
        if (activity instanceof SwingWebViewChangeInterface) {
            ((SwingWebViewChangeInterface) activity).webViewChange(view);
        }
    }
}
