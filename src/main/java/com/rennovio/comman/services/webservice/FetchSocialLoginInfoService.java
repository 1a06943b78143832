package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SocialLoginInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        return ServerCall.postWithData(url, request, ServerCall.loginData());
    }
}
