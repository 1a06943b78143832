/*
 * Carries the products to add, plus the user and supplier they belong to; RequestFactory nests the
 * list as a JSON array under the products key.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import com.rennovio.vos.ProductVO;

import java.util.ArrayList;

/**
 * Request that adds products to a user's wishlist.
 */
public class AddWishlistInfo {

    private ArrayList<ProductVO> products;
    private String app_user_email;
    private String qes_app_user_id;
    private String supplier_id;

    public AddWishlistInfo(ArrayList<ProductVO> products, String email, String userId, String supplierId) {
        this.products = products;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.supplier_id = supplierId;
    }
}
