package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of one of a user's orders, by its id (Tags.GetOrderDetailWebservice).
 */
public class OrderDetailInfo {

    private String supplier_id;
    private String qes_app_user_id;
    private String order_id;

    public OrderDetailInfo(String supplierId, String userId, String orderId) {
        this.supplier_id = supplierId;
        this.qes_app_user_id = userId;
        this.order_id = orderId;
    }
}
