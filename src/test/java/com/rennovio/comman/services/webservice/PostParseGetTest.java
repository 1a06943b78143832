/*
 * Checks that PostParseGet stores the logged-in user so that any PostParseGet built on the same
 * context reads it back, whether it is handed a raw JSON answer or a parsed GetLoginData.
 */
package com.rennovio.comman.services.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostParseGetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAndReturnsTheLoggedInUser() throws Exception {
        PostParseGet postParseGet = new PostParseGet(context);
        // Before anything is stored, the returned object exists but its data is null.
        assertNull(postParseGet.getUserDataObj(context).getData());

        JSONObject user = new JSONObject()
                .put("qes_app_user_id", "42")
                .put("app_user_firstname", "Guest")
                .put("app_user_email", "")
                .put("is_active", 2);
        postParseGet.setUserDataObj(context, new JSONObject().put("data", new JSONObject().put("user", user)));

        // A fresh instance reads the user back, so the stored user outlives the instance that
        // wrote it.
        GetLoginData.User stored = new PostParseGet(context).getUserDataObj(context).getData().getUser();
        assertEquals("42", stored.getQes_app_user_id());
        assertEquals("Guest", stored.getApp_user_firstname());
        assertEquals("2", stored.getIs_active());
    }

    @Test
    public void keepsTheUserOfALoginAnswer() {
        GetLoginData answer = new Gson().fromJson("{\"data\":{\"status\":\"1\",\"user\":"
                + "{\"qes_app_user_id\":\"7\",\"app_user_email\":\"ann@example.com\",\"is_active\":\"1\"}}}",
                GetLoginData.class);
        PostParseGet postParseGet = new PostParseGet(context);
        // setUserDataObjs takes the already parsed login object instead of JSON.
        postParseGet.setUserDataObjs(context, answer);

        GetLoginData.User stored = postParseGet.getUserDataObj(context).getData().getUser();
        assertEquals("7", stored.getQes_app_user_id());
        assertEquals("ann@example.com", stored.getApp_user_email());
        assertEquals("1", stored.getIs_active());
    }
}
