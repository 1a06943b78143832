package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReturnMessageInfo;
import com.rennovio.vos.CommentVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        return ServerCall.postWithData(url, request,
                ServerCall.listData(new TypeToken<ArrayList<CommentVO>>() {
                }.getType()));
    }
}
