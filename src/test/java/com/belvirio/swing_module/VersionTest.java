/*
 * Checks how the main screen reacts to the server's version record, reading the result from the
 * dialog, the activity started and the DownloadManager requests. Each test sets the record, opens
 * the main screen from the launcher intent and waits for the outcome. The tests expect update_flag
 * M to hide the cancel button and O to keep it, and product_type P to lead to the store page while
 * M downloads the APK.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends Screens {

    /**
     * The download address expected for version_id 7, which is the id newVersion sets.
     */
    private static final String APK = "http://www.appmaker.example/maker/version-download-apk?versionCode=7";

    /**
     * Makes the server offer version 2.0 with id 7 under the given update and product flags.
     */
    private void newVersion(String updateFlag, String productType) {
        server.version.put("version_value", "2.0");
        server.version.put("version_id", "7");
        server.version.put("update_flag", updateFlag);
        server.version.put("product_type", productType);
    }

    /** Opens the main screen and waits for the answer to its version check. */
    private void openMain() {
        openHome(launcherIntent());
        waitFor(() -> dialogText() != null);
    }

    private static View cancelButton() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button);
    }

    private DownloadManager downloads() {
        return app.getSystemService(DownloadManager.class);
    }

    private void assertApkDownloaded() {
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The saved file name ends with the offered version value, here 2.0.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/스윙_2.0.apk"));
    }

    @Test
    public void playProductOffersTheMarketPage() {
        newVersion("O", "P");
        openMain();
        assertEquals(app.getString(R.string.come_out_new_version), dialogText());
        assertEquals(View.VISIBLE, cancelButton().getVisibility());
        clickDialog(R.id.dialog_confirm_button);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.belvirio.swing_module", market.getDataString());
    }

    @Test
    public void mandatoryPlayUpdateCannotBePutOff() {
        newVersion("M", "P");
        openMain();
        assertEquals(app.getString(R.string.come_out_new_version), dialogText());
        // A mandatory update leaves only the confirm button.
        assertEquals(View.GONE, cancelButton().getVisibility());
    }

    @Test
    public void mandatoryApkUpdateShowsANoticeAndDownloads() {
        // With both flags M, the APK is requested without any click on the notice.
        newVersion("M", "M");
        openMain();
        assertApkDownloaded();
    }

    @Test
    public void optionalApkUpdateDownloadsOnlyOnConfirm() {
        newVersion("O", "M");
        openMain();
        // Putting the optional update off requests nothing, and opening the main screen again
        // offers it once more.
        clickDialog(R.id.dialog_cancel_button);
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        openMain();
        clickDialog(R.id.dialog_confirm_button);
        assertApkDownloaded();
    }

    @Test
    public void versionsCompareNumberByNumber() {
        newVersion("M", "M");
        server.version.put("version_value", "1.0.1");
        openHome(launcherIntent());
        waitFor(() -> shadowOf(downloads()).getRequestCount() == 1);
        SwingVariable.IS_CKWEBVIEW = false;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // Version parts compare as numbers: 1.10 against 1.9 is 10 against 9, so 1.10 is newer,
        // even though the text "1.10" sorts before "1.9".
        server.version.put("version_value", "1.10");
        openHome(launcherIntent());
        waitFor(() -> shadowOf(downloads()).getRequestCount() == 2);
    }

    @Test
    public void sameVersionDoesNothing() {
        Activity main = openHome(launcherIntent());
        waitFor(() -> "2".equals(badge(main)));
        // Extra steps after the badge shows give a late version answer time to appear, so the
        // checks below are not made too early.
        for (int i = 0; i < 25; i++) {
            step();
        }
        assertNull(dialogText());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void failedVersionCheckShowsTheDisconnectDialog() {
        // The intent is built before the server goes down, so only requests from the launch below
        // are refused.
        Intent main = homeIntent(launcherIntent());
        server.down = true;
        launch(main);
        String text = app.getString(R.string.disconnect_server);
        waitFor(() -> text.equals(dialogText()));
    }

    @Test
    public void webViewScreenDownloadsTheNewVersion() {
        SwingVariable.IS_CKWEBVIEW = false;
        newVersion("O", "M");
        // With IS_CKWEBVIEW false, the optional update downloads with no confirm click, unlike in
        // optionalApkUpdateDownloadsOnlyOnConfirm.
        openHome(launcherIntent());
        waitFor(() -> shadowOf(downloads()).getRequestCount() == 1);
        assertApkDownloaded();
    }
}
