package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging, a push service, is
 * not served). It keeps the registration id in the app's preferences, as the library does.
 * register() gets the id that a test has named ({@link #setRegistrationIdForTest}), otherwise a new
 * one made up of the package, the sender ids and a random part, as the push service hands out.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private static volatile String serviceRegistrationId;

    private GCMRegistrar() {
    }

    /** Names the registration id the push service hands out on register(); null for a new one. */
    public static void setRegistrationIdForTest(String registrationId) {
        serviceRegistrationId = registrationId;
    }

    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get permissions for " + context.getPackageName());
        }
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String registrationId = serviceRegistrationId;
        if (registrationId == null) {
            registrationId = context.getPackageName() + ":" + TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
        }
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
