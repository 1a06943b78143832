package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetReturnDetailsData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReturnDetailInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

import org.json.JSONObject;

/**
 * Fetches one return of the user (Tags.GetReturnDetailWebservice on the shop's API), answered as
 * {"data":{"status","msg","detail":{..}}}. A failed call returns null and sets PostParseGet's error
 * flags.
 */
public class FetchReturnDetailService {

    public GetReturnDetailsData fetchReturnData(Context context, String email, String orderId, String returnId, String productId) {
        String url = AllURL.NEW_CRM1_URL + Tags.GetReturnDetailWebservice;
        JSONObject request = new RequestFactory().getFinalRequestObject(new ReturnDetailInfo(email, orderId, returnId, productId));
        return ServerCall.postFor(url, request, GetReturnDetailsData.class);
    }
}
