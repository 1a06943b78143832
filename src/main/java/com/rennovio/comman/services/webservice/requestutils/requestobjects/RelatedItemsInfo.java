/*
 * Holds the product and the user's id and e-mail; each field becomes a JSON key named as the
 * field, so the names must match the server's.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request for the products related to one product.
 */
public class RelatedItemsInfo {

    private String product_id;
    private String qes_app_user_id;
    private String app_user_email;

    public RelatedItemsInfo(String productId, String userId, String email) {
        this.product_id = productId;
        this.qes_app_user_id = userId;
        this.app_user_email = email;
    }
}
