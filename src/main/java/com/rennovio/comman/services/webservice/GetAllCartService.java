package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserAccountInfo;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the user's cart from the server. Status "1": the data is the cart's lines as an
 * ArrayList of ProductDetailVO (price, stock, quantity, cart_status and cart_msg of each); any other
 * status: the cart is empty. Either way the user's local cart rows, which the cart badge counts,
 * are made the server's lines; when the call fails they stay as they are.
 */
public class GetAllCartService {

    public ServerResponseVO getAllCart(Context context, String url, String userId, String email) {
        ServerResponseVO response = ServerCall.post(url,
                new RequestFactory().getFinalRequestObject(new UserAccountInfo(userId, email)),
                new TypeToken<ArrayList<ProductDetailVO>>() {
                }.getType());
        if (response != null && response.getStatus() != null) {
            new DBService().replaceCartItems(context, userId, "1".equals(response.getStatus()) && response.getData() != null
                    ? (ArrayList<ProductDetailVO>) response.getData() : new ArrayList<ProductDetailVO>());
        }
        return response;
    }
}
