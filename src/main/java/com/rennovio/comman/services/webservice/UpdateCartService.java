package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends changed cart lines (an UpdateCartVO request, as JSON text) to the server, which sets each
 * line's quantity. Status "1": the cart was updated.
 */
public class UpdateCartService {

    public ServerResponseVO updateCart(Context context, String requestJson) {
        JSONObject request;
        try {
            request = new JSONObject(requestJson);
        } catch (JSONException | NullPointerException e) {
            PostParseGet.isNetError = false;
            PostParseGet.isOtherError = true;
            return null;
        }
        return ServerCall.post(AllURL.NEW_CRM1_URL + Tags.UpdateCartWebservice, request, null);
    }
}
