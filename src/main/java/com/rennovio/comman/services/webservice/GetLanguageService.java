package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.vos.LanguageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the languages the app can be shown in; the answer's data is an ArrayList of LanguageVO.
 * A failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class GetLanguageService {

    public ServerResponseVO getLanguageData(Context context, String url) {
        return ServerCall.postWithData(url, new JSONObject(),
                ServerCall.listData(new TypeToken<ArrayList<LanguageVO>>() {
                }.getType()));
    }
}
