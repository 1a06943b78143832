package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ContactUsInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sends the contact-us form to the shop; the answer's status and msg tell whether it was taken. A
 * failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class FetchContactInfoService {

    public ServerResponseVO fetchContactUsInformation(Context context, String url, String name, String email,
                                                      String suggestion, String userId) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ContactUsInfo(name, email, suggestion, userId));
        return ServerCall.post(url, request, null);
    }
}
