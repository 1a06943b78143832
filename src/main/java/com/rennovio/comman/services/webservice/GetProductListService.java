package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ProductListInfo;
import com.rennovio.vos.ProductListVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches a product listing: the products of a category or brand, or matching a search word,
 * within a price range and with the chosen filter values. Status "1": the data is a
 * ProductListVO. A failed call returns null and sets PostParseGet's error flags.
 */
public class GetProductListService {

    public ServerResponseVO getProductList(Context context, String url, String categoryId, String productKey,
                                           String userId, String minPrice, String maxPrice,
                                           Map<String, ArrayList<String>> filters) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(
                new ProductListInfo(categoryId, productKey, userId, minPrice, maxPrice, filters)), ProductListVO.class);
    }
}
