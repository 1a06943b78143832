package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.gsonvo.GetReasonData;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.OrderListInfo;
import com.rennovio.vos.OrderListVO;

import org.json.JSONObject;

/**
 * Fetches the orders the user placed, newest first, with the shop's return reasons and return
 * policy. The answer is {"data":{"status","msg","details":[order...],"reason":[...],"policy"}}.
 * A failed call returns null and sets PostParseGet's error flags.
 */
public class FetchOrderListService {

    public OrderListVO fetchOrders(Context context, String url, String supplierId, String userId) {
        return ServerCall.postFor(url,
                new RequestFactory().getFinalRequestObject(new OrderListInfo(supplierId, userId)),
                (gson, answer) -> {
                    JSONObject data = answer.optJSONObject("data");
                    return new OrderListVO(gson.fromJson(answer.toString(), GetOrderDetailsData.class),
                            gson.fromJson(answer.toString(), GetReasonData.class),
                            data == null ? "" : data.optString("policy"));
                });
    }
}
