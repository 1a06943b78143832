package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UpdateProfileInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
