package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.LanguageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the languages the app can be shown in; the answer's data is an ArrayList of LanguageVO.
 * A failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class GetLanguageService {

    public ServerResponseVO getLanguageData(Context context, String url) {
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs language url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, new JSONObject());
            Gson gson = new Gson();
            ServerResponseVO languageResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONArray data = response.optJSONArray("data");
            languageResponse.setData(data == null ? null : gson.<ArrayList<LanguageVO>>fromJson(data.toString(),
                    new TypeToken<ArrayList<LanguageVO>>() {
                    }.getType()));
            return languageResponse;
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
