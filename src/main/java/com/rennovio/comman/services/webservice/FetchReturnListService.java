package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReturnListInfo;
import com.rennovio.vos.ReturnVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the user's returns, newest first; the answer's data is an ArrayList of ReturnVO. A
 * failed call returns null and sets PostParseGet's error flags.
 */
public class FetchReturnListService {

    public ServerResponseVO fetchReturnList(Context context, String url, String userId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new ReturnListInfo(userId, email));
        return ServerCall.postWithData(url, request,
                ServerCall.listData(new TypeToken<ArrayList<ReturnVO>>() {
                }.getType()));
    }
}
