/*
 * Checks, under Robolectric, how a start from the launcher intent ends. A normal start should end
 * at the expiry dialog, a start with no connected network should end with a toast and a finish,
 * and a start while the server fails should end at the disconnect dialog.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends Screens {

    @Test
    public void launcherStartRecordsInstallDateOnceAndStopsAtTheExpiryDialog() {
        Activity splash = launch(launcherIntent());
        String expired = app.getString(R.string.expire_use_period);
        waitFor(() -> expired.equals(dialogText()));
        assertNotNull(prefs().getString("app_install_date", null));
        assertNull(prefs().getString("server_url", null));
        clickDialog(R.id.dialog_confirm_button);
        assertTrue(splash.isFinishing());
        // Confirming the dialog finishes the splash screen and starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Relaunching with a date already stored must leave it unchanged, which is what makes the
        // date recorded only once.
        prefs().edit().putString("app_install_date", "2020/01/01 00:00:00").commit();
        launch(launcherIntent());
        assertEquals("2020/01/01 00:00:00", prefs().getString("app_install_date", null));
    }

    @Test
    public void offlineStartToastsAndFinishes() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Both network types are marked disconnected, so the app sees no connection at all.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Activity splash = launch(launcherIntent());
        assertEquals("인터넷 연결 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverFailureShowsDisconnectDialog() {
        // This is set before the launch so that the very first request already fails.
        server.down = true;
        launch(launcherIntent());
        String text = app.getString(R.string.disconnect_server);
        waitFor(() -> text.equals(dialogText()));
    }
}
