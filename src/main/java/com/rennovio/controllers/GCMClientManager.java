package com.rennovio.controllers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Gets the device's push registration id (GCM) for a sender: the one GCMRegistrar keeps when the
 * device is registered already, otherwise it registers in the background. The handler hears the
 * id (onSuccess) or why there is none (onFailure) on the main thread.
 */
public class GCMClientManager {

    private static final String TAG = "GCMClientManager";

    private final Context context;
    private final String senderId;

    public GCMClientManager(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    /**
     * Hands the kept registration id to the handler at once, or registers and hands over the new
     * id when the push service gives one.
     */
    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        String registrationId = GCMRegistrar.getRegistrationId(context);
        if (!registrationId.isEmpty()) {
            handler.onSuccess(registrationId, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {

            private String error = "";

            @Override
            protected String doInBackground(Void... params) {
                try {
                    GCMRegistrar.checkDevice(context);
                    GCMRegistrar.checkManifest(context);
                    GCMRegistrar.register(context, senderId);
                    return GCMRegistrar.getRegistrationId(context);
                } catch (RuntimeException e) {
                    error = e.toString();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String newRegistrationId) {
                if (!newRegistrationId.isEmpty()) {
                    handler.onSuccess(newRegistrationId, true);
                } else {
                    handler.onFailure(error.isEmpty() ? "The push service gave no registration id" : error);
                }
            }
        }.execute();
    }

    /** Told the outcome of registerIfNeeded. */
    public abstract static class RegistrationCompletedHandler {

        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e(TAG, ex);
        }
    }
}
