package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AccessToken (Facebook login, a sign-in service, is not rebuilt here): the signed-in
 * account's token, holding that account's Graph fields and the granted permissions. Setting the
 * current token loads its Profile afterwards on the main thread, as the SDK's profile fetch does.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final JSONObject user;
    private final List<String> permissions;

    /** A token for the account whose Graph fields (id, first_name, last_name, name, email) are given. */
    public AccessToken(JSONObject user, Collection<String> permissions) {
        this.user = user;
        this.permissions = Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    public static void setCurrentAccessToken(final AccessToken accessToken) {
        currentAccessToken = accessToken;
        if (accessToken == null) {
            Profile.setCurrentProfile(null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (currentAccessToken == accessToken) {
                    Profile.setCurrentProfile(new Profile(accessToken.user));
                }
            });
        }
    }

    JSONObject getUser() {
        return user;
    }
}
