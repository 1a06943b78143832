package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.VerificationCodeInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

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
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs verify forgot code url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO verifyForgotCodeResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            verifyForgotCodeResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return verifyForgotCodeResponse;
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
