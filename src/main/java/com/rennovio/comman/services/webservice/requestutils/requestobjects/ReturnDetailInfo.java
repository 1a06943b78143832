package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of one return with its products, photos and messages (Tags.GetReturnDetailWebservice).
 */
public class ReturnDetailInfo {

    private String app_user_email;
    private String order_id;
    private String return_id;
    private String product_id;

    public ReturnDetailInfo(String email, String orderId, String returnId, String productId) {
        this.app_user_email = email;
        this.order_id = orderId;
        this.return_id = returnId;
        this.product_id = productId;
    }
}
