package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that removes one item (a line of the cart) from a user's cart.
 */
public class DeleteCartInfo {

    private String app_user_email;
    private String qes_app_user_id;
    private String product_id;
    private String item_id;

    public DeleteCartInfo(String email, String userId, String productId, String itemId) {
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.product_id = productId;
        this.item_id = itemId;
    }
}
