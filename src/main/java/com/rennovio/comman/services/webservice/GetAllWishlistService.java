package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.gsonvo.GetOrderData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserAccountInfo;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the user's wishlist. Status "1": the data is its products as an ArrayList of
 * GetOrderData.ProductList. A failed call returns null and sets PostParseGet's error flags.
 */
public class GetAllWishlistService {

    public ServerResponseVO getAllWishlist(Context context, String url, String userId, String email) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new UserAccountInfo(userId, email)),
                new TypeToken<ArrayList<GetOrderData.ProductList>>() {
                }.getType());
    }
}
