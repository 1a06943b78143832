package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddReturnInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ImageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Sends a return request for one order item. The answer is status and msg; a failed call returns
 * null and sets PostParseGet's error flags.
 */
public class FetchAddReturnInfoService {

    public ServerResponseVO fetchAddReturnInfo(Context context, String url, String orderId, String itemId, String qty,
                                               String reasonId, String userId, String consignmentNumber, String information,
                                               String packageCondition, String deliveredFlag, String resolutionType,
                                               String email, ArrayList<ImageVO> images) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new AddReturnInfo(orderId, itemId, qty, reasonId,
                userId, consignmentNumber, information, packageCondition, deliveredFlag, resolutionType, email, images));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs add return url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            ServerResponseVO returnResponse = new Gson().fromJson(response.toString(), ServerResponseVO.class);
            returnResponse.setData(null);
            return returnResponse;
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
