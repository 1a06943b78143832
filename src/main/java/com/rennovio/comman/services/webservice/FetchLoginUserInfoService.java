package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.LoginInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Signs a user in with e-mail and password. The answer's data is the user as a GetLoginData
 * ({"data":{status, msg, user}}), which the login screen stores. A failed call returns null and
 * sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchLoginUserInfoService {

    public ServerResponseVO fetchLoginUserInformation(Context context, String url, String email,
                                                      String guestId, String password, String androidId,
                                                      String gcmId, String deviceType) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new LoginInfo(email, guestId, password, androidId, gcmId, deviceType));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
