package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ReOrderInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

/**
 * Puts the items of one of the user's orders in their cart on the server again. data.status "1":
 * they are in the cart; otherwise data.msg says why not. A failed call returns null and sets
 * PostParseGet's error flags.
 */
public class FetchReOrderService {

    public GetOrderDetailsData reOrders(Context context, String orderId, String userId) {
        return ServerCall.postFor(AllURL.NEW_CRM1_URL + Tags.ReOrderWebservice,
                new RequestFactory().getFinalRequestObject(new ReOrderInfo(orderId, userId)),
                GetOrderDetailsData.class);
    }
}
