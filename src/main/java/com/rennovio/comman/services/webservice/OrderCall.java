package com.rennovio.comman.services.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;

import org.json.JSONObject;

/**
 * Posts one request of the order calls (details, cancel, reorder), whose answer is
 * {"data":{"status","msg","details":[...]}}, and reads it as a GetOrderDetailsData. Null on an
 * error, with PostParseGet's error flags set as ServerCall sets them.
 */
final class OrderCall {

    private OrderCall() {
    }

    static GetOrderDetailsData post(String url, JSONObject body) {
        JSONObject answer = ServerCall.postForJson(url, body);
        if (answer == null) {
            return null;
        }
        try {
            return new Gson().fromJson(answer.toString(), GetOrderDetailsData.class);
        } catch (JsonParseException e) {
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
