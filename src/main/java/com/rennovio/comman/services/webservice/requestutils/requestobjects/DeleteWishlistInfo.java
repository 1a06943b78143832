package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that removes one product from a user's wishlist.
 */
public class DeleteWishlistInfo {

    private String app_user_email;
    private String qes_app_user_id;
    private String product_id;

    public DeleteWishlistInfo(String email, String userId, String productId) {
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.product_id = productId;
    }
}
