package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ChangePasswordInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Changes the signed-in user's password on the server; the answer's status and msg tell whether
 * it was changed. A failed call returns null and sets PostParseGet's error flags (server
 * unreachable, or answer unusable).
 */
public class FetchChangePasswordService {

    public ServerResponseVO changePassword(Context context, String url, String email, String oldPassword,
                                           String newPassword, String confirmPassword) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ChangePasswordInfo(email, oldPassword, newPassword, confirmPassword));
        return ServerCall.post(url, request, null);
    }
}
