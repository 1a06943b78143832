package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserAccountInfo;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the user's cart from the server. Status "1": the data is the cart's lines as an
 * ArrayList of ProductDetailVO (price, stock, quantity, cart_status and cart_msg of each); any other
 * status: the cart is empty.
 */
public class GetAllCartService {

    public ServerResponseVO getAllCart(Context context, String url, String userId, String email) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new UserAccountInfo(userId, email)),
                new TypeToken<ArrayList<ProductDetailVO>>() {
                }.getType());
    }
}
