package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that puts the items of one of a user's orders, by its id, in their cart again
 * (Tags.ReOrderWebservice).
 */
public class ReOrderInfo {

    private String order_id;
    private String qes_app_user_id;

    public ReOrderInfo(String orderId, String userId) {
        this.order_id = orderId;
        this.qes_app_user_id = userId;
    }
}
