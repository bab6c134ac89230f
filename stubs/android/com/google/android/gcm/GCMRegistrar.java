/*
 * Stand-in for the old Google Cloud Messaging client (com.google.android.gcm.GCMRegistrar), which no registry
 * serves and whose push service is not rebuilt: register() makes and stores a new registration id at once;
 * the other calls read what is stored, or do nothing.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /**
     * This stub does nothing here, whereas the real library throws UnsupportedOperationException
     * when the device lacks the messaging dependencies.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean("onServer", false);
    }

    public static void onDestroy(Context context) {
    }
}
