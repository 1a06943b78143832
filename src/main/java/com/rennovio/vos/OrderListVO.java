package com.rennovio.vos;

import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.gsonvo.GetReasonData;

/**
 * The answer of the orders call: the user's orders (status, message and the orders as
 * getData().getDetails()), the reasons a customer may give for a return, and the shop's return
 * policy, which the order screens hand on to the return form.
 */
public class OrderListVO {

    private final GetOrderDetailsData orders;
    private final GetReasonData reasons;
    private final String policy;

    public OrderListVO(GetOrderDetailsData orders, GetReasonData reasons, String policy) {
        this.orders = orders;
        this.reasons = reasons;
        this.policy = policy;
    }

    public GetOrderDetailsData getOrders() {
        return orders;
    }

    public GetReasonData getReasons() {
        return reasons;
    }

    public String getPolicy() {
        return policy;
    }
}
