package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.LoginInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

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
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs login url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO loginResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            loginResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return loginResponse;
        } catch (IOException e) {
            e.printStackTrace();
            PostParseGet.isNetError = true;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
