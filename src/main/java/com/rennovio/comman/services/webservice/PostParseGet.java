package com.rennovio.comman.services.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.Tags;

import org.json.JSONObject;

/**
 * Keeps the signed-in (or guest) user on the device and carries the error flags of the last
 * server call. The user is stored as JSON ({"data":{"user":{...}}}) in the login preferences.
 */
public class PostParseGet {

    private static final String KEY_USER_DATA = "user_data";

    /**
     * Set by the web service classes for the call they make: true when the server could not be
     * reached (no connection, timeout). Shared by all instances, as the screens read it on their
     * own instance after a service has run.
     */
    public static boolean isNetError;

    /**
     * Set by the web service classes for the call they make: true when the server answered with
     * something that could not be used.
     */
    public static boolean isOtherError;

    public PostParseGet(Context context) {
    }

    /**
     * The stored user, or an empty GetLoginData (getData() null) when nobody is stored.
     */
    public GetLoginData getUserDataObj(Context context) {
        String json = getPreferences(context).getString(KEY_USER_DATA, null);
        if (json == null) {
            return new GetLoginData();
        }
        return new Gson().fromJson(json, GetLoginData.class);
    }

    /**
     * Stores the user given as the JSON object {"data":{"user":{...}}}.
     */
    public void setUserDataObj(Context context, JSONObject userData) {
        getPreferences(context).edit().putString(KEY_USER_DATA, userData.toString()).commit();
    }

    /**
     * Stores the user given as the data of a login answer (a GetLoginData).
     */
    public void setUserDataObjs(Context context, Object userData) {
        getPreferences(context).edit().putString(KEY_USER_DATA, new Gson().toJson(userData)).commit();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_LOGIN, Context.MODE_PRIVATE);
    }
}
