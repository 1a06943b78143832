package com.rennovio.comman.services.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;

/**
 * Posts one request to the shop server for the cart, address and order services and reads the
 * answer. Sets PostParseGet's error flags for the call: isNetError when the server could not be
 * reached, isOtherError when the address or the answer was unusable; either way the answer is
 * null.
 */
final class ServerCall {

    private ServerCall() {
    }

    /**
     * The answer as JSON, or null on an error (see the flags).
     */
    static JSONObject postForJson(String url, JSONObject body) {
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs request " + url + " " + body);
            return HttpConnector.getJSONObject(url, body);
        } catch (MalformedURLException e) {
            PostParseGet.isOtherError = true;
        } catch (IOException e) {
            PostParseGet.isNetError = true;
        } catch (JSONException e) {
            PostParseGet.isOtherError = true;
        }
        return null;
    }

    /**
     * The common answer {"status","msg","data",...} as a ServerResponseVO, its data parsed into
     * dataType (kept as read when dataType is null), or null on an error (see the flags).
     */
    static ServerResponseVO post(String url, JSONObject body, Type dataType) {
        JSONObject answer = postForJson(url, body);
        if (answer == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            ServerResponseVO response = gson.fromJson(answer.toString(), ServerResponseVO.class);
            Object data = answer.opt("data");
            if (dataType != null && data != null && data != JSONObject.NULL) {
                response.setData(gson.fromJson(data.toString(), dataType));
            }
            return response;
        } catch (JsonParseException e) {
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
