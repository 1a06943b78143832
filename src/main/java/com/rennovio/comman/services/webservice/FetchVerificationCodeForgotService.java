package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.VerificationCodeInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Checks the verification code sent for a forgotten password; a right code lets the password be
 * reset (FetchResetPasswordService). The answer's data is the user as a GetLoginData. A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchVerificationCodeForgotService {

    public ServerResponseVO fetchVerificationCodeForgot(Context context, String url, String email,
                                                        String code, String guestId) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new VerificationCodeInfo(email, code, guestId));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
