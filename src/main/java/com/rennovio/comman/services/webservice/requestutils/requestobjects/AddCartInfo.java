package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.rennovio.vos.ProductDetailVO;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Request that puts products from the product screen into a user's cart, each with its chosen
 * package, custom options and quantity; custom_option holds the product screen's
 * {attribute_id, value} pairs, among them the text typed in its text options.
 */
public class AddCartInfo {

    private ArrayList<ProductDetailVO> cart_items;
    private String app_user_email;
    private String qes_app_user_id;
    private String supplier_id;
    private JsonArray custom_option;

    public AddCartInfo(ArrayList<ProductDetailVO> cartItems, String email, String userId, String supplierId,
                       JSONArray customOptions) {
        this.cart_items = cartItems;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.supplier_id = supplierId;
        this.custom_option = JsonParser.parseString(customOptions.toString()).getAsJsonArray();
    }
}
