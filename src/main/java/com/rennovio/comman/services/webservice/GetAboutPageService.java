package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.vos.AboutPageVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the pages of the about screen; the answer's data is an ArrayList of AboutPageVO. A failed
 * call returns null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class GetAboutPageService {

    public ServerResponseVO getAboutPageData(Context context, String url) {
        return ServerCall.postWithData(url, new JSONObject(),
                ServerCall.listData(new TypeToken<ArrayList<AboutPageVO>>() {
                }.getType()));
    }
}
