package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.DeleteWishlistInfo;
import com.rennovio.vos.ServerResponseVO;

/**
 * Removes a product from the user's wishlist on the server. Status "1": it is no longer in it.
 */
public class DeleteWishlistService {

    /**
     * A failed call returns null and sets PostParseGet's error flags.
     */
    public ServerResponseVO deleteWishlist(Context context, String url, String email, String userId,
                                           String productId) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(
                new DeleteWishlistInfo(email, userId, productId)), null);
    }
}
