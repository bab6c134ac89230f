package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.message.MessageActivity;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.google.android.gcm.GCMRegistrar;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends Screens {

    private static final String LINK = "http://www.appmaker.example/site/index.html?event=1";

    @Test
    public void badgeShowsTheUnreadCountAndNPastTwoCharacters() {
        MainCkActivity main = openHome(launcherIntent());
        waitFor(() -> "2".equals(badge(main)));
        for (int i = 0; i < 98; i++) {
            server.notifications.add(Map.of("notify_id", "n" + i, "user_id", "GUEST", "content", "c", "reg_date", "2024/01/01 00:00:00", "read", "N"));
        }
        main.onUserRefresh();
        waitFor(() -> "N".equals(badge(main)));
    }

    @Test
    public void notificationListSlidesInPagesAndSlidesOut() {
        MainCkActivity main = openHome(launcherIntent());
        SwingCommonClient.makeUserToLogin(main, "member1", "김회원", false);
        main.findViewById(R.id.navi_notify_button).performClick();
        waitFor(() -> rows(main) == 5);
        View first = list(main).getAdapter().getView(0, null, list(main));
        assertEquals("쿠폰이 도착했습니다", text(first, R.id.notification_adapter_content_textview));
        assertEquals("2024/02/10 18:00:00", text(first, R.id.notification_adapter_date_textview));

        main.findViewById(R.id.listview_more_button).performClick();
        waitFor(() -> rows(main) == 7);
        main.findViewById(R.id.listview_more_button).performClick();
        String end = app.getString(R.string.exist_not_more_content);
        waitFor(() -> end.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(main));

        main.findViewById(R.id.navi_notify_button).performClick();
        waitFor(() -> list(main) == null);
    }

    private static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.notification_listview);
    }

    private static int rows(Activity main) {
        return list(main) == null ? -1 : list(main).getAdapter().getCount() - 1;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowStoreAndSendThePushSettingAndCancelLeavesIt() {
        MainCkActivity main = openHome(launcherIntent());
        main.findViewById(R.id.navi_config_button).performClick();
        Dialog config = ShadowDialog.getLatestDialog();
        CheckBox push = (CheckBox) config.findViewById(R.id.push_checkbox);
        assertTrue(push.isChecked());
        push.setChecked(false);
        config.findViewById(R.id.dialog_confirm_button).performClick();
        assertFalse(config.isShowing());
        assertFalse(prefs().getBoolean(SwingVariable.PUSH_PROPERTY, true));
        waitFor(() -> "N".equals(server.pushSettings.get("GUEST")));

        main.findViewById(R.id.navi_config_button).performClick();
        config = ShadowDialog.getLatestDialog();
        push = (CheckBox) config.findViewById(R.id.push_checkbox);
        assertFalse(push.isChecked());
        push.setChecked(true);
        config.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(config.isShowing());
        assertFalse(prefs().getBoolean(SwingVariable.PUSH_PROPERTY, true));
    }

    @Test
    public void messagePushOpensTheMessageAndIsReportedRead() {
        MainCkActivity main = openHome(launcherIntent());
        waitFor(() -> "2".equals(badge(main)));
        controller.newIntent(new Intent().putExtra("notify_type", "MSG").putExtra("message", "안녕하세요").putExtra("notify_id", "2"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> server.unreadCount("GUEST") == 1);

        Activity message = launch(started);
        assertEquals("안녕하세요", text(message.getWindow().getDecorView(), R.id.dialog_content_textview));
        message.findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(message.isFinishing());
    }

    @Test
    public void linkPushAtColdStartLoadsTheLinkAndIsReportedRead() {
        MainCkActivity main = openHome(launcherIntent().putExtra("notify_type", "LINK").putExtra("message", "이벤트")
                .putExtra("link_url", LINK).putExtra("notify_id", "3"));
        assertEquals(LINK, control(main).getMainWebView().getUrl());
        waitFor(() -> server.unreadCount("GUEST") == 1);
    }

    @Test
    public void pushWithoutAMessageOrATypeOpensNothing() {
        openHome(launcherIntent());
        controller.newIntent(new Intent().putExtra("notify_type", "MSG"));
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.newIntent(new Intent().putExtra("message", "안녕하세요"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registrationStoresAnIdThenSendsItAndPushBroadcastsRefreshTheBadge() {
        MainCkActivity main = openHome(launcherIntent());
        String id = GCMRegistrar.getRegistrationId(main);
        assertFalse(id.isEmpty());
        main.onUserRefresh();
        waitFor(() -> id.equals(server.deviceTokens.get("GUEST")));

        waitFor(() -> "2".equals(badge(main)));
        server.notifications.add(Map.of("notify_id", "n1", "user_id", "GUEST", "content", "c", "reg_date", "2024/01/01 00:00:00", "read", "N"));
        // Android hands an activity's receiver the activity as its context; Robolectric hands it a ContextImpl.
        Intent display = new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE");
        shadowOf(app).getReceiversForIntent(display).get(0).onReceive(main, display);
        waitFor(() -> "3".equals(badge(main)));
    }
}
