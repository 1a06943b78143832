package com.rennovio.comman.services.webservice.requestutils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a request object (requestobjects.*) into the JSON body sent to the server: one key per
 * field, named as the field.
 */
public class RequestFactory {

    public JSONObject getFinalRequestObject(Object requestInfo) {
        try {
            return new JSONObject(new Gson().toJson(requestInfo));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + requestInfo, e);
        }
    }
}
