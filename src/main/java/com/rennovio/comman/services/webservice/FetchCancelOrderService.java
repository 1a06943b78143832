package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CancelOrderInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

/**
 * Cancels one of the user's orders, confirmed with the user's password. data.status "1": the
 * order is cancelled; otherwise data.msg says why not. A failed call returns null and sets
 * PostParseGet's error flags.
 */
public class FetchCancelOrderService {

    public GetOrderDetailsData cancelOrders(Context context, String orderCode, String userId, String email,
                                            String password) {
        return ServerCall.postFor(AllURL.NEW_CRM1_URL + Tags.CancelOrderWebservice,
                new RequestFactory().getFinalRequestObject(new CancelOrderInfo(orderCode, userId, email, password)),
                GetOrderDetailsData.class);
    }
}
