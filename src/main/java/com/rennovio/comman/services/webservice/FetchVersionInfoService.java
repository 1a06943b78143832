package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.VersionInfo;
import com.rennovio.vos.AppVersionVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Asks the server for the app's start settings (base URL, theme, chat keys, update state, intro
 * images); the answer's data is an AppVersionVO. A failed call returns null, so the splash tries its
 * next base URL, and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class FetchVersionInfoService {

    public ServerResponseVO fetchVersionInformation(Context context, String url, String androidId, String date,
                                                    String screenWidth, String deviceType, String email,
                                                    String deviceName, String screenResolution) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new VersionInfo(androidId, date,
                screenWidth, deviceType, email, deviceName, screenResolution));
        return ServerCall.postWithData(url, request, ServerCall.objectData(AppVersionVO.class));
    }
}
