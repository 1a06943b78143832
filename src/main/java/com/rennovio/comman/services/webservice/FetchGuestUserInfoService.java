package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.GuestUserInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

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
        return ServerCall.post(url, request, null);
    }
}
