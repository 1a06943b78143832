package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SellerCodeInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        return ServerCall.post(url, request, null);
    }
}
