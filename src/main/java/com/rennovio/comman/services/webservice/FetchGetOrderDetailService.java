package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.OrderDetailInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

/**
 * Fetches one of the user's orders. data.status "1": data.details holds the order (its items,
 * addresses, amounts and tracking steps). A failed call returns null and sets PostParseGet's
 * error flags.
 */
public class FetchGetOrderDetailService {

    public GetOrderDetailsData fetchGetOrdersDetail(Context context, String supplierId, String userId, String orderId) {
        return ServerCall.postFor(AllURL.NEW_CRM1_URL + Tags.GetOrderDetailWebservice,
                new RequestFactory().getFinalRequestObject(new OrderDetailInfo(supplierId, userId, orderId)),
                GetOrderDetailsData.class);
    }
}
