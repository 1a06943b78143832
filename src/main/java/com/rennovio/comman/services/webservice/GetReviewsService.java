package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReviewListInfo;
import com.rennovio.vos.GetReviewVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches a product's reviews, newest first. Status "1": the data is an ArrayList of GetReviewVO.
 * A failed call returns null and sets PostParseGet's error flags.
 */
public class GetReviewsService {

    public ServerResponseVO getRatingProduct(Context context, String url, String productId) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new ReviewListInfo(productId)),
                new TypeToken<ArrayList<GetReviewVO>>() {
                }.getType());
    }
}
