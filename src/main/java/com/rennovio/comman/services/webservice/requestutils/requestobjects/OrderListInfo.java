package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the orders a user placed with a supplier (Tags.GetOrdersWebservice).
 */
public class OrderListInfo {

    private String supplier_id;
    private String qes_app_user_id;

    public OrderListInfo(String supplierId, String userId) {
        this.supplier_id = supplierId;
        this.qes_app_user_id = userId;
    }
}
