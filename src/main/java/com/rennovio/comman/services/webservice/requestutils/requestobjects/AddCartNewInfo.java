package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import java.util.ArrayList;

/**
 * Request that puts products picked on the home screen into a user's cart, each with the quantity
 * to add.
 */
public class AddCartNewInfo {

    private ArrayList<Item> cart_items;
    private String app_user_email;
    private String qes_app_user_id;
    private String supplier_id;

    public AddCartNewInfo(ArrayList<Item> cartItems, String email, String userId, String supplierId) {
        this.cart_items = cartItems;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.supplier_id = supplierId;
    }

    /**
     * One product to add.
     */
    public static class Item {

        private String product_id;
        private String sku;
        private int quantity;

        public Item(String productId, String sku, int quantity) {
            this.product_id = productId;
            this.sku = sku;
            this.quantity = quantity;
        }
    }
}
