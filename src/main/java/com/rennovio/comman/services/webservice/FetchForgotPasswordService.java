package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SendCodeInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Asks the server to send a verification code to the e-mail of an account (forgot password). The
 * answer's data is that account's user as a GetLoginData ({"data":{status, msg, user}}). A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchForgotPasswordService {

    public ServerResponseVO forgotPassword(Context context, String url, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new SendCodeInfo(email));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
