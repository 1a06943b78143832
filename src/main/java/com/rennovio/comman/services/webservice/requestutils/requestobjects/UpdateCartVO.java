package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import com.rennovio.vos.ProductDetailVO;

import java.util.ArrayList;

/**
 * Request that sends changed cart items (with their new selected quantities) for a user and
 * supplier.
 */
public class UpdateCartVO {

    private ArrayList<ProductDetailVO> cart_items;
    private String app_user_email;
    private String qes_app_user_id;
    private String supplier_id;

    public UpdateCartVO(ArrayList<ProductDetailVO> cartItems, String email, String userId, String supplierId) {
        this.cart_items = cartItems;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.supplier_id = supplierId;
    }
}
