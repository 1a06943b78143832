package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CancelReturnInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Cancels a return. The answer is status and msg; a failed call returns null and sets
 * PostParseGet's error flags.
 */
public class FetchCancelReturnService {

    public ServerResponseVO fetchCancelReturnInfo(Context context, String url, String returnId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new CancelReturnInfo(returnId, email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("dev cancel return url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            ServerResponseVO cancelResponse = new Gson().fromJson(response.toString(), ServerResponseVO.class);
            cancelResponse.setData(null);
            return cancelResponse;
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
