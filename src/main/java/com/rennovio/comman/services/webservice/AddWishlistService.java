/*
 * Builds one add-to-wishlist request from the products and the user's ids, posts it, and returns
 * the server's answer.
 */
package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddWishlistInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Adds the products to the user's wishlist on the server. Status "1": they are in it.
 */
public class AddWishlistService {

    public ServerResponseVO addWishlist(Context context, ArrayList<ProductVO> products, String email,
                                        String userId, String supplierId) {
        // The request object passes through RequestFactory before posting. The last argument is
        // null where AddSingleAddressService passes the class its data is read into, so no typed
        // data is expected back.
        return ServerCall.post(AllURL.NEW_CRM1_URL + Tags.AddWishlistWebservice,
                new RequestFactory().getFinalRequestObject(new AddWishlistInfo(products, email, userId, supplierId)),
                null);
    }
}
