package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.belvirio.swing_module.activity.main.SwingMainActivity;
import com.belvirio.swing_module.system.control.dialog.SwingProgressDialog;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JavascriptBridgeTest extends Screens {

    private static final String SITE = "http://www.appmaker.example/site/";

    private SwingMainActivity main;
    private HttpServer own;

    /** Points the app's web server at a server of the test's own that answers every request so. */
    private void answerEverything(int status, String body) throws IOException {
        stopOwn();
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        own.start();
        SwingSingleton.getInstance().setWebServerUrl("http://localhost:" + own.getAddress().getPort());
    }

    @After
    public void stopOwn() {
        if (own != null) {
            own.stop(0);
        }
    }

    /** The module the page reaches under "SwingJavascriptInterface". */
    private SwingJavascriptInterface page() {
        main = openHome(launcherIntent());
        waitFor(() -> "2".equals(badge(main)));
        return (SwingJavascriptInterface) shadowOf(control(main).getMainWebView()).getJavascriptInterface("SwingJavascriptInterface");
    }

    private static String userId() {
        return SwingSingleton.getInstance().getUserInfoModel().getUserId();
    }

    @Test
    public void knownUserLogsInWithAProgressDialogAndTheSameUserAgainDoesNothing() {
        SwingJavascriptInterface page = page();
        page.doLogin("member1", "김회원");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SwingProgressDialog);
        waitFor(() -> "7".equals(badge(main)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("member1", prefs().getString("user_id", null));
        assertEquals("member1", userId());
        assertFalse(main.isFinishing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        page.doLogin("member1", "김회원");
        for (int i = 0; i < 25; i++) {
            step();
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unknownUserLogsInLocallyWithTheName() {
        page().doLogin("newcomer", "새회원");
        waitFor(() -> "newcomer".equals(prefs().getString("user_id", null)));
        assertEquals("newcomer", userId());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SwingProgressDialog);
    }

    @Test
    public void refusedLoginShowsTheDisconnectDialog() {
        page().doLogin("member2", "이회원");
        String text = app.getString(R.string.disconnect_server);
        waitFor(() -> text.equals(dialogText()));
        assertEquals("GUEST", prefs().getString("user_id", null));
    }

    @Test
    public void answersWithoutSuccessOrNotInJsonAreFailures() throws IOException {
        SwingJavascriptInterface page = page();
        answerEverything(200, "{\"data\":{}}");
        page.doLogin("newcomer", "새회원");
        waitFor(() -> "newcomer".equals(prefs().getString("user_id", null)));
        String text = app.getString(R.string.disconnect_server);
        SwingCommonClient.loginToUser(main, "member1", "pw", "", false);
        waitFor(() -> text.equals(dialogText()));
        clickDialog(R.id.dialog_confirm_button);

        answerEverything(500, "Internal Server Error");
        SwingCommonClient.loginToUser(main, "member1", "pw", "", false);
        waitFor(() -> text.equals(dialogText()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SwingProgressDialog && d.isShowing()));
    }

    @Test
    public void logoutReturnsToGuest() {
        SwingJavascriptInterface page = page();
        page.doLogin("member1", "김회원");
        waitFor(() -> "7".equals(badge(main)));
        page.doLogout("member1");
        waitFor(() -> "2".equals(badge(main)));
        assertEquals("GUEST", userId());
    }

    @Test
    public void textPushReachesTheListedUsersBadges() {
        page().sendTextPush("member1, GUEST", "세일 알림");
        waitFor(() -> server.unreadCount("member1") == 8);
        main.onUserRefresh();
        waitFor(() -> "3".equals(badge(main)));
    }

    @Test
    public void imagePushFromTheWebViewScreenCarriesItsImageAndLink() {
        SwingVariable.IS_CKWEBVIEW = false;
        page().sendImagePush("member1", "새 상품", SITE + "image.png", SITE + "index.html");
        waitFor(() -> server.notifications.stream().anyMatch(n -> n.equals(Map.of("notify_id", n.get("notify_id"),
                "user_id", "member1", "content", "새 상품", "reg_date", n.get("reg_date"), "read", "N",
                "image_url", SITE + "image.png", "link_url", SITE + "index.html"))));
    }
}
