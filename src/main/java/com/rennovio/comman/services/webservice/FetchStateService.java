package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennovio.comman.services.gsonvo.GetStateData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.StateInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

import org.json.JSONObject;

/**
 * Fetches the states (regions) of a country. The answer's data.status is "1" when the country has
 * a state list (data.details); null on an error (see PostParseGet's flags).
 */
public class FetchStateService {

    public GetStateData fetchStateData(Context context, String countryId) {
        JSONObject answer = ServerCall.postForJson(AllURL.NEW_CRM1_URL + Tags.GetStatesWebservice,
                new RequestFactory().getFinalRequestObject(new StateInfo(countryId)));
        if (answer == null) {
            return null;
        }
        try {
            return new Gson().fromJson(answer.toString(), GetStateData.class);
        } catch (JsonParseException e) {
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
