package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetSignupData;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

import org.json.JSONObject;

/**
 * Fetches the shop's about-us text ({"data":{"about_details":"<html>"}}). A failed call returns null
 * and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchAboutAppService {

    public GetSignupData aboutApp(Context context) {
        String url = AllURL.NEW_CRM1_URL + Tags.AboutUsWebservice;
        return ServerCall.postFor(url, new JSONObject(), GetSignupData.class);
    }
}
