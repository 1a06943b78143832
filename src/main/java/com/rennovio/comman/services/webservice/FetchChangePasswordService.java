package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ChangePasswordInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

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
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs change password url..." + url);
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
