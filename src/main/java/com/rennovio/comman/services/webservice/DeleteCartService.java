package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.DeleteCartInfo;
import com.rennovio.vos.ServerResponseVO;

/**
 * Removes one line (item id, of the product) from the user's cart on the server. Status "1": it
 * was removed; msg says what happened.
 */
public class DeleteCartService {

    public ServerResponseVO deleteCart(Context context, String url, String email, String userId,
                                       String productId, String itemId) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(
                new DeleteCartInfo(email, userId, productId, itemId)), null);
    }
}
