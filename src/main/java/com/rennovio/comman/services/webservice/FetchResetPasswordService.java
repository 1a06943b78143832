package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ResetPasswordInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sets a new password for an account whose forgot-password code has just been checked. A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchResetPasswordService {

    public ServerResponseVO resetPassword(Context context, String url, String email, String password) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ResetPasswordInfo(email, password));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs reset password url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            return new Gson().fromJson(response.toString(), ServerResponseVO.class);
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
