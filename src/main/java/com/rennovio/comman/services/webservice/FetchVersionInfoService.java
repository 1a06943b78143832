package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.VersionInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.AppVersionVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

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
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs version url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO versionResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONObject data = response.optJSONObject("data");
            versionResponse.setData(data == null ? null : gson.fromJson(data.toString(), AppVersionVO.class));
            return versionResponse;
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
