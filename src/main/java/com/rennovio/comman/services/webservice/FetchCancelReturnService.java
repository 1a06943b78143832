package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CancelReturnInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Cancels a return. The answer is status and msg; a failed call returns null and sets
 * PostParseGet's error flags.
 */
public class FetchCancelReturnService {

    public ServerResponseVO fetchCancelReturnInfo(Context context, String url, String returnId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new CancelReturnInfo(returnId, email));
        return ServerCall.postWithData(url, request, (gson, answer) -> null);
    }
}
