package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SendCodeInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the server to send a verification code to the e-mail of an account (forgot password). The
 * answer's data is that account's user as a GetLoginData ({"data":{status, msg, user}}). A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchForgotPasswordService {

    public ServerResponseVO forgotPassword(Context context, String url, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new SendCodeInfo(email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs forgot password url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO forgotPasswordResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            forgotPasswordResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return forgotPasswordResponse;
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
