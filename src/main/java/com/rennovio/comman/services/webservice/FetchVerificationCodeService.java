package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.VerificationCodeInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Checks the verification code sent to the e-mail of a new account; a right code verifies the
 * account. The answer's data is the user as a GetLoginData ({"data":{status, msg, user}}). A
 * failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class FetchVerificationCodeService {

    public ServerResponseVO fetchVerificationCode(Context context, String url, String email, String code,
                                                  String guestId) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new VerificationCodeInfo(email, code, guestId));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
