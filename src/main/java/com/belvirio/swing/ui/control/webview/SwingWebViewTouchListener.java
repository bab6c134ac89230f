/*
 * Turns raw touches on a web view into three abstract callbacks. Every event is passed to subclass
 * onTouch with screen coordinates after first going through a GestureDetector. The detector's
 * double-tap and long-press callbacks hit-test the view that was last touched, and they fire the
 * image callbacks only when the hit is an image or an image link.
 */
package com.belvirio.swing.ui.control.webview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 웹뷰의 터치를 onTouch(screenX, screenY, event)로 넘기고, 이미지(또는 이미지 링크)를 두 번 누르면 onDoubleClick,
 * 길게 누르면 onLongClick을 이미지 주소와 함께 부른다.
 */
public abstract class SwingWebViewTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    /**
     * This holds the view from the most recent onTouch. getTouchedImage depends on it, so gestures
     * fire only after at least one touch.
     */
    private WebView touchedWebView;

    public SwingWebViewTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                String image = getTouchedImage();
                if (image != null) {
                    onDoubleClick(image);
                }
                // The return value is true only when an image was handled. Otherwise the detector
                // reports the double tap as unconsumed.
                return image != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                String image = getTouchedImage();
                if (image != null) {
                    onLongClick(image);
                }
            }
        });
    }

    private String getTouchedImage() {
        // The result describes the last touch the web view itself processed. getExtra holds the
        // image URL for both accepted types.
        WebView.HitTestResult result = touchedWebView.getHitTestResult();
        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return result.getExtra();
        }
        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view is stored before feeding the detector, because a double tap fires inside
        // onTouchEvent and a long press fires later from the detector's handler. The cast means
        // the listener must only be attached to WebView instances.
        touchedWebView = (WebView) view;
        gestureDetector.onTouchEvent(motionEvent);
        // The detector's result is ignored, so what reaches the view depends only on the subclass.
        // Raw coordinates are truncated, for example a getRawX of 120.7 becomes 120.
        return onTouch((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), motionEvent);
    }

    public abstract boolean onTouch(int screenX, int screenY, MotionEvent motionEvent);

    public abstract void onDoubleClick(String image);

    public abstract void onLongClick(String image);
}
