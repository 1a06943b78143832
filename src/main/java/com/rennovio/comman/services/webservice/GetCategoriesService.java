package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CategoryInfo;
import com.rennovio.vos.CategoryVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the category tree of the supplier named by the cache record's request params. Status
 * "1": the data is the top categories as an ArrayList of CategoryVO, each with its
 * sub-categories. A failed call returns null and sets PostParseGet's error flags.
 */
public class GetCategoriesService {

    /**
     * With storeResponse, the answer is also kept (as JSON) in the local response cache under the
     * record's page id.
     */
    public ServerResponseVO getAllCategories(Context context, ResponseVO responseVO, String url, boolean storeResponse) {
        ServerResponseVO response = ServerCall.post(url,
                new RequestFactory().getFinalRequestObject(new CategoryInfo(responseVO.getRequestParams())),
                new TypeToken<ArrayList<CategoryVO>>() {
                }.getType());
        if (response != null && storeResponse) {
            responseVO.setResponse(new Gson().toJson(response));
            new DBService().setResponseInDB(context, responseVO);
        }
        return response;
    }
}
