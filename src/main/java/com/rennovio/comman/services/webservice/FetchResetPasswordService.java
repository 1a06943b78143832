package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ResetPasswordInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sets a new password for an account whose forgot-password code has just been checked. A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchResetPasswordService {

    public ServerResponseVO resetPassword(Context context, String url, String email, String password) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ResetPasswordInfo(email, password));
        return ServerCall.post(url, request, null);
    }
}
