package com.belvirio.swing_module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvirio.swing_module.activity.main.SwingMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's runs (not part of the test suite): starts the app as Android would against the replacement
 * server and prints each screen it reaches.
 *   mvn -q test -Dtest=StartApp#start          the launcher start
 *   mvn -q test -Dtest=StartApp#behindTheCheck  the start a valid use period would go on with
 */
public class StartApp extends Screens {

    @Test
    public void start() {
        follow(launch(launcherIntent()));
    }

    @Test
    public void behindTheCheck() throws Exception {
        try (InputStream in = new URL("http://www.appmaker.example/mobile/mobile_context_path").openStream()) {
            server.contextPath = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("context_path");
        }
        follow(openHome(launcherIntent()));
    }

    /** Prints the screen once the network has answered, then goes on to each activity it starts. */
    private void follow(Activity screen) {
        while (screen != null) {
            for (int i = 0; i < 50; i++) {
                step();
            }
            System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            if (screen instanceof SwingMainActivity) {
                System.out.println("  url shown: " + control(screen).getCurrentWebView().getUrl());
                System.out.println("  notification badge: " + badge(screen));
            }
            if (dialogText() != null) {
                System.out.println("  dialog: " + dialogText());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            screen = next == null ? null : launch(next);
        }
    }
}
