package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belvirio.swing.ui.control.webview.activity.ImageBrowserActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class ImageBrowserTest extends Screens {

    private static final String IMAGE = "http://www.appmaker.example/site/image.png";

    private static void doubleTap(WebView web, int hitType) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(hitType, IMAGE));
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void doubleTapOnAnImageOpensTheBrowserOnceUntilItCloses() {
        Activity main = openHome(launcherIntent());
        ActivityController<? extends Activity> mainController = controller;
        WebView web = control(main).getMainWebView();
        doubleTap(web, WebView.HitTestResult.IMAGE_TYPE);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(IMAGE, browser.getStringExtra("img_resource"));
        doubleTap(web, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
        assertNull(shadowOf(app).getNextStartedActivity());

        mainController.pause();
        Activity opened = launch(browser);
        ImageView image = (ImageView) opened.findViewById(R.id.image_browser_imageview);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        opened.findViewById(R.id.navi_back_button).performClick();
        assertTrue(opened.isFinishing());
        mainController.resume();
        doubleTap(web, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doubleTapOnTextOpensNothing() {
        Activity main = openHome(launcherIntent());
        doubleTap(control(main).getMainWebView(), WebView.HitTestResult.UNKNOWN_TYPE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
