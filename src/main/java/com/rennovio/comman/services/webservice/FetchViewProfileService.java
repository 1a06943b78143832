package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserProfileInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Fetches a user's profile. The answer's data is the user as a GetLoginData ({"data":{status, msg,
 * user}}). A failed call returns null and sets PostParseGet's error flags (server unreachable, or
 * answer unusable).
 */
public class FetchViewProfileService {

    public ServerResponseVO fetchViewProfileInfo(Context context, String url, String userId) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new UserProfileInfo(userId));
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
