package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SignupInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Creates an account. The answer carries the new user's id and e-mail at its top level, and as its
 * data the user as a GetLoginData ({"data":{status, msg, user}}). A failed call returns null and
 * sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchSignupUserInfoService {

    public ServerResponseVO fetchSignupUserInformation(Context context, String url, String email,
                                                       String password, String androidId, String gcmId,
                                                       String firstName, String lastName, String phoneCode,
                                                       String mobile, String deviceType) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new SignupInfo(email, password, androidId, gcmId, firstName, lastName, phoneCode, mobile,
                        deviceType));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
