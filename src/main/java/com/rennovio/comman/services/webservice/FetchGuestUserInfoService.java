package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.GuestUserInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Starts a guest session for the device. The answer carries the guest's user id at its top level.
 * A failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class FetchGuestUserInfoService {

    public ServerResponseVO fetchGuestUserInformation(Context context, String url, String androidId,
                                                      String gcmId, String deviceType) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new GuestUserInfo(androidId, gcmId, deviceType));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs guest url..." + url);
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
