package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (Facebook login, a sign-in service, is not rebuilt here): initialising it is
 * required before LoginManager is used, as in the SDK.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Whether sdkInitialize has run (LoginManager checks it). */
    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
