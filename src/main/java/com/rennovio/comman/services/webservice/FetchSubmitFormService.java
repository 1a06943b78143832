package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SubmitFormInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sends a product inquiry (request for a price) to the shop; the answer's status and msg tell
 * whether it was taken. A failed call returns null and sets PostParseGet's error flags (server
 * unreachable, or answer unusable).
 */
public class FetchSubmitFormService {

    public ServerResponseVO fetchSubmitForm(Context context, String url, String firstName, String lastName,
                                            String email, String city, String mobile, String message,
                                            String userId, String productId, String productSku,
                                            String productName) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new SubmitFormInfo(firstName, lastName,
                email, city, mobile, message, userId, productId, productSku, productName));
        return ServerCall.post(url, request, null);
    }
}
