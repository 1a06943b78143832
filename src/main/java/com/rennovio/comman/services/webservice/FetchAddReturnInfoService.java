/*
 * Builds a return request for one order item, images included, through RequestFactory and posts it
 * with ServerCall.postWithData, so the caller gets back only the server's status and message.
 */
package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddReturnInfo;
import com.rennovio.vos.ImageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        // The data mapper ignores the answer and returns null, so the ServerResponseVO never
        // carries a data object and callers must rely on status and msg alone.
        return ServerCall.postWithData(url, request, (gson, answer) -> null);
    }
}
