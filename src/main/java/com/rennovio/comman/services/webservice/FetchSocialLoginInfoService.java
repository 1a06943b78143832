package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SocialLoginInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Signs in with a Google or Facebook account and the password chosen for the shop account. The
 * answer's data is the user as a GetLoginData ({"data":{status, msg, user}}). A failed call
 * returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchSocialLoginInfoService {

    public ServerResponseVO fetchSocialLoginInformation(Context context, String url, String email,
                                                        String password, String androidId, String gcmId,
                                                        String firstName, String lastName,
                                                        String profileImage, String socialId,
                                                        String socialType, String guestId,
                                                        String deviceType) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new SocialLoginInfo(email, password, androidId, gcmId, firstName, lastName, profileImage,
                        socialId, socialType, guestId, deviceType));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs social login url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO socialLoginResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            socialLoginResponse.setData(response.optJSONObject("data") == null ? null
                    : gson.fromJson(response.toString(), GetLoginData.class));
            return socialLoginResponse;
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
