package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.AboutPageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the pages of the about screen; the answer's data is an ArrayList of AboutPageVO. A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class GetAboutPageService {

    public ServerResponseVO getAboutPageData(Context context, String url) {
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs about pages url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, new JSONObject());
            Gson gson = new Gson();
            ServerResponseVO pagesResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONArray data = response.optJSONArray("data");
            pagesResponse.setData(data == null ? null : gson.<ArrayList<AboutPageVO>>fromJson(data.toString(),
                    new TypeToken<ArrayList<AboutPageVO>>() {
                    }.getType()));
            return pagesResponse;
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
