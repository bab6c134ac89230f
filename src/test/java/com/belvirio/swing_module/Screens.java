package com.belvirio.swing_module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belvirio.swing.ui.control.webview.SwingWebViewControl;

import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** Runs the app as Android would, against the replacement server; the tests and the README's runs share it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    protected ReplacementServer server;
    protected Application app;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() {
        server = ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        SwingSingleton singleton = SwingSingleton.getInstance();
        singleton.setWebServerUrl(null);
        singleton.setUserInfoModel(null);
        singleton.setAppData(null);
        singleton.setBuildData(null);
        singleton.setDeviceToken(null);
        singleton.setFirstHistory(true);
        singleton.setShowImageBrowser(true);
        SwingVariable.IS_CKWEBVIEW = true;
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** Idles the main looper, where network answers arrive, until done holds (10 s at most). */
    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            step();
        }
    }

    protected static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    /** Creates the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next intent the app started, waiting for it. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The state a valid start leaves: server_url stored as the server answers it, then the home opened from the splash. */
    protected Intent homeIntent(Intent splashIntent) {
        prefs().edit().putString("server_url", server.contextPath).commit();
        SwingSingleton.getInstance().setWebServerUrl(server.contextPath);
        SwingCommonClient.getShopBuildDataOperation(Robolectric.buildActivity(SplashActivity.class, splashIntent).get());
        return nextStarted();
    }

    protected <T extends Activity> T openHome(Intent splashIntent) {
        return launch(homeIntent(splashIntent));
    }

    /** The web view control of either main screen. */
    protected static SwingWebViewControl control(Activity main) {
        View control = main.findViewById(R.id.main_webview_control);
        return (SwingWebViewControl) (control != null ? control : main.findViewById(R.id.main_ckwebview_control));
    }

    protected static String badge(Activity main) {
        return ((Button) main.findViewById(R.id.navi_notify_button)).getText().toString();
    }

    /** The renderer opens url: a history entry, then the page's start and finish callbacks. */
    protected static void visit(WebView web, String url) {
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks the renderer for a new window. */
    protected static void openPopup(SwingWebViewControl control) {
        WebView web = control.getMainWebView();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = web.new WebViewTransport();
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_content_textview);
        return text == null ? null : text.getText().toString();
    }

    protected static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }
}
