package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReturnMessageInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.CommentVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adds the customer's message to a return. The answer carries the return's status after the
 * message (rstatus, "Pending" or "Solved") and its whole thread as data (an ArrayList of
 * CommentVO). A failed call returns null and sets PostParseGet's error flags.
 */
public class FetchReturnMessageService {

    public ServerResponseVO getMessageData(Context context, String url, String returnId, String statusCode, String consignment,
                                           String userId, String message, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ReturnMessageInfo(returnId, statusCode, consignment, userId, message, email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs return message url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO messageResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONArray comments = response.optJSONArray("data");
            messageResponse.setData(comments == null ? null
                    : gson.<ArrayList<CommentVO>>fromJson(comments.toString(), new TypeToken<ArrayList<CommentVO>>() {
            }.getType()));
            return messageResponse;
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
