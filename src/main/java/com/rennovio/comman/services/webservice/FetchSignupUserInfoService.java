package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SignupInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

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
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs signup url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO signupResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            signupResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return signupResponse;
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
