package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import com.rennovio.vos.ProductDetailVO;

import java.util.ArrayList;

/**
 * Request that puts products from the product screen into a user's cart, each with its chosen
 * package, custom options and quantity.
 */
public class AddCartInfo {

    private ArrayList<ProductDetailVO> cart_items;
    private String app_user_email;
    private String qes_app_user_id;
    private String supplier_id;

    public AddCartInfo(ArrayList<ProductDetailVO> cartItems, String email, String userId, String supplierId) {
        this.cart_items = cartItems;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.supplier_id = supplierId;
    }
}
