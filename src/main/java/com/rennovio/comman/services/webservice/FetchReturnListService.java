package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReturnListInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ReturnVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the user's returns, newest first; the answer's data is an ArrayList of ReturnVO. A
 * failed call returns null and sets PostParseGet's error flags.
 */
public class FetchReturnListService {

    public ServerResponseVO fetchReturnList(Context context, String url, String userId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new ReturnListInfo(userId, email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("dev return list url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO listResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONArray returns = response.optJSONArray("data");
            listResponse.setData(returns == null ? null
                    : gson.<ArrayList<ReturnVO>>fromJson(returns.toString(), new TypeToken<ArrayList<ReturnVO>>() {
            }.getType()));
            return listResponse;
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
