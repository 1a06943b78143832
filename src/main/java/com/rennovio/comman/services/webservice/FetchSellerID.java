package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SellerCodeInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Looks up the seller (supplier) that a seller code stands for; the answer carries its id as
 * seller_id. A failed call returns null and sets PostParseGet's error flags (server unreachable,
 * or answer unusable).
 */
public class FetchSellerID {

    public ServerResponseVO fetchSellerIDInformation(Context context, String url, String sellerCode,
                                                     String deviceType) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new SellerCodeInfo(sellerCode, deviceType));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs seller code url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            return new Gson().fromJson(response.toString(), ServerResponseVO.class);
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
