/*
 * Runs on the IntentService's worker thread, so the blocking HTTP post and the synchronous
 * preference write stay off the main thread. The supplier id is wrapped by RequestFactory and
 * posted to the CRM base URL plus the social-URL service tag.
 */
package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SocialURLInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Fetches the shop's social page links and stores them in the preferences
 * "SHARED_PREFRENCE_SOCIAL_URL_DATA", where the about page reads them. On failure the stored links
 * stay as they are.
 */
public class FetchSocialURLIntentService extends IntentService {

    public FetchSocialURLIntentService() {
        super("FetchSocialURLIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            JSONObject response = HttpConnector.getJSONObject(AllURL.NEW_CRM1_URL + Tags.GetSocialUrlWebservice,
                    new RequestFactory().getFinalRequestObject(new SocialURLInfo(Tags.SUPPLIER_ID)));
            // optString gives "" for a missing status, so a malformed answer is skipped instead of
            // throwing.
            if (response.optString("status").equalsIgnoreCase("1")) {
                // Throws when data is missing or not an object; the catch below then leaves the
                // stored links unchanged.
                JSONObject links = response.getJSONObject("data");
                SharedPreferences.Editor editor = getSharedPreferences("SHARED_PREFRENCE_SOCIAL_URL_DATA",
                        MODE_PRIVATE).edit();
                // optString stores "" for an absent key, so a link the server omits overwrites the
                // stored one with empty.
                editor.putString(Tags.FACEBOOK_URL, links.optString("facebook_url"));
                editor.putString(Tags.GOOGLE_URL, links.optString("google_url"));
                editor.putString(Tags.TWITTER_URL, links.optString("twitter_url"));
                editor.putString(Tags.YOUTUBE_URL, links.optString("youtube_url"));
                // All four links are committed together, so a reader sees either the old set or
                // the new set.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
