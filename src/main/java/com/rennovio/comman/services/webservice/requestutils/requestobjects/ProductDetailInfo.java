package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request for one product's details, for a user (whose wishlist and customer group the answer
 * reflects).
 */
public class ProductDetailInfo {

    private String product_id;
    private String qes_app_user_id;
    private String app_user_email;
    private String group_id;

    public ProductDetailInfo(String productId, String userId, String email, String groupId) {
        this.product_id = productId;
        this.qes_app_user_id = userId;
        this.app_user_email = email;
        this.group_id = groupId;
    }
}
