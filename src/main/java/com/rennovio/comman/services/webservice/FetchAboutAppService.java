package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetSignupData;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the shop's about-us text ({"data":{"about_details":"<html>"}}). A failed call returns null
 * and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchAboutAppService {

    public GetSignupData aboutApp(Context context) {
        String url = AllURL.NEW_CRM1_URL + Tags.AboutUsWebservice;
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs about us url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, new JSONObject());
            return new Gson().fromJson(response.toString(), GetSignupData.class);
        } catch (IOException e) {
            e.printStackTrace();
            PostParseGet.isNetError = true;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
