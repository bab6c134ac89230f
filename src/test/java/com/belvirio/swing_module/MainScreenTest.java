package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belvirio.swing.ui.control.webview.SwingWebViewControl;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends Screens {

    private static final String HOME = "http://www.appmaker.example/site/index.html";
    private static final String PAGE2 = HOME + "?page=2";

    @Test
    public void homeOpensTheMainScreenWithTheSplashDataAndPushExtras() {
        server.menus.add(Map.of("menuFlag", "MAIN_HOME", "menuName", "두번째", "linkUrl", HOME + "?last=1"));
        SwingSingleton.getInstance().setDeviceToken("token-1");
        Intent splash = launcherIntent().setData(Uri.parse(HOME + "?item=7"))
                .putExtra("notify_type", "LINK").putExtra("message", "m").putExtra("link_url", HOME + "?event=1").putExtra("notify_id", "3");
        Intent main = homeIntent(splash);

        assertEquals(MainCkActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(HOME + "?item=7", main.getDataString());
        assertEquals("LINK", main.getStringExtra("notify_type"));
        assertEquals("m", main.getStringExtra("message"));
        assertEquals(HOME + "?event=1", main.getStringExtra("link_url"));
        assertEquals("3", main.getStringExtra("notify_id"));
        assertEquals("두번째", prefs().getString("app_name", null));
        assertEquals(HOME + "?last=1", prefs().getString("app_url", null));
        assertEquals("GUEST", prefs().getString("user_id", null));
        assertEquals("swing_login=I", CookieManager.getInstance().getCookie(HOME + "?last=1"));
        waitFor(() -> "token-1".equals(server.deviceTokens.get("GUEST")));
    }

    @Test
    public void emptyOrFailedInitDataShowsTheDisconnectDialogAndGoesNoFurther() {
        server.menus.clear();
        openEmptyOrFailed();
        server.down = true;
        openEmptyOrFailed();
    }

    private void openEmptyOrFailed() {
        prefs().edit().clear().putString("server_url", server.contextPath).commit();
        SwingSingleton.getInstance().setWebServerUrl(server.contextPath);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).get();
        SwingCommonClient.getShopBuildDataOperation(splash);
        String text = app.getString(R.string.disconnect_server);
        waitFor(() -> text.equals(dialogText()));
        assertNull(prefs().getString("user_id", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        clickDialog(R.id.dialog_confirm_button);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ckScreenOpensADeepLinkOfTheAppHostOnly() {
        MainCkActivity main = openHome(launcherIntent().setData(Uri.parse(HOME + "?item=7")));
        assertEquals(HOME + "?item=7", control(main).getMainWebView().getUrl());
        main = openHome(launcherIntent().setData(Uri.parse("http://other.example/site/index.html")));
        assertEquals(HOME, control(main).getMainWebView().getUrl());
    }

    @Test
    public void ckNavigationMovesThroughHistoryAndShowsWhereItCanGo() {
        MainCkActivity main = openHome(launcherIntent());
        WebView web = control(main).getMainWebView();
        visit(web, HOME);
        visit(web, PAGE2);
        assertEquals(R.drawable.ico_webview_back, background(main, R.id.before_webview_navi_button));
        assertEquals(R.drawable.ico_webview_disable_next, background(main, R.id.next_webview_navi_button));

        main.findViewById(R.id.before_webview_area).performClick();
        assertEquals(HOME, web.getUrl());
        main.webViewChange(web);
        assertEquals(R.drawable.ico_webview_next, background(main, R.id.next_webview_navi_button));
        main.findViewById(R.id.next_webview_area).performClick();
        assertEquals(PAGE2, web.getUrl());

        main.findViewById(R.id.navi_webview_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, web.getUrl());
        assertEquals(R.drawable.ico_webview_disable_back, background(main, R.id.before_webview_navi_button));
    }

    private static int background(Activity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void shareSendsThePageUrlThroughAChooser() {
        MainCkActivity main = openHome(launcherIntent());
        main.findViewById(R.id.navi_share_button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(HOME, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ckPopupOpensOverThePageAndTheBackKeyClosesItThenLeaves() {
        MainCkActivity main = openHome(launcherIntent());
        SwingWebViewControl control = control(main);
        openPopup(control);
        assertNotSame(control.getMainWebView(), control.getCurrentWebView());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swing_webview_popup_layout).getVisibility());
        main.onBackPressed();
        assertSame(control.getMainWebView(), control.getCurrentWebView());
        assertFalse(main.isFinishing());
        assertFalse(control.closeSubWebView());
        openPopup(control);
        main.findViewById(R.id.swing_webview_popup_close_button).performClick();
        assertFalse(control.isPopupShowing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void webViewScreenPostsARouteLogForEveryPageStart() {
        SwingVariable.IS_CKWEBVIEW = false;
        MainActivity main = openHome(launcherIntent());
        WebView web = control(main).getMainWebView();
        assertEquals(HOME, web.getUrl());
        visit(web, PAGE2);
        waitFor(() -> server.routeLogs.stream().anyMatch(log -> PAGE2.equals(log.get("url"))
                && "/Belvirio.Swing.AND.YOUR_APP_ID/1.0/WEB".equals(log.get("user_agent"))));
    }

    @Test
    public void webViewScreenButtonsAndBackKey() {
        SwingVariable.IS_CKWEBVIEW = false;
        MainActivity main = openHome(launcherIntent());
        SwingWebViewControl control = control(main);
        WebView web = control.getMainWebView();
        visit(web, HOME);
        visit(web, PAGE2);
        main.findViewById(R.id.before_webview_navi_button).performClick();
        assertEquals(HOME, web.getUrl());
        main.findViewById(R.id.next_webview_navi_button).performClick();
        assertEquals(PAGE2, web.getUrl());

        main.findViewById(R.id.navi_notify_button).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_NOTIFICATION_TAG") != null);
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_NOTIFICATION_TAG") == null);
        assertEquals(PAGE2, web.getUrl());

        openPopup(control);
        main.onBackPressed();
        assertFalse(control.isPopupShowing());
        assertEquals(PAGE2, web.getUrl());

        main.onBackPressed();
        assertEquals(HOME, web.getUrl());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.navi_webview_home).performClick();
        assertFalse(web.canGoBack());
    }

    @Test
    public void webViewScreenOpensAUrlExtraOfTheAppHostOnly() {
        SwingVariable.IS_CKWEBVIEW = false;
        Intent main = homeIntent(launcherIntent());
        MainActivity screen = launch(new Intent(main).putExtra("url", HOME + "?item=7"));
        assertEquals(HOME + "?item=7", control(screen).getMainWebView().getUrl());
        screen = launch(new Intent(main).putExtra("url", "http://other.example/site/index.html"));
        assertEquals(HOME, control(screen).getMainWebView().getUrl());
    }

    @Test
    public void emptyPreferencesRestartFromTheSplash() {
        launch(new Intent(app, MainCkActivity.class));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
