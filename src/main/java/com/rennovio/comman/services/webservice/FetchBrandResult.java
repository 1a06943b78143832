package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.BrandInfo;
import com.rennovio.vos.BrandVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the brands for the brand screen. Status "1": the data is an ArrayList of BrandVO. A
 * failed call returns null and sets PostParseGet's error flags.
 */
public class FetchBrandResult {

    public ServerResponseVO fetchBrandResult(Context context, String url, String categoryId, String brandType) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new BrandInfo(categoryId, brandType)),
                new TypeToken<ArrayList<BrandVO>>() {
                }.getType());
    }
}
