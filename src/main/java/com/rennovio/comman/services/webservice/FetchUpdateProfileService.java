package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UpdateProfileInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Changes a user's names, phone and city. The answer's data is the changed user as a GetLoginData
 * ({"data":{status, msg, user}}). A failed call returns null and sets PostParseGet's error flags
 * (server unreachable, or answer unusable).
 */
public class FetchUpdateProfileService {

    public ServerResponseVO updateProfile(Context context, String url, String userId, String firstName,
                                          String lastName, String phoneCode, String mobile, String cityName) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new UpdateProfileInfo(userId, firstName, lastName, phoneCode, mobile, cityName));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs update profile url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO updateProfileResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            updateProfileResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return updateProfileResponse;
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
