package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import java.util.ArrayList;
import java.util.Map;

/**
 * Request of a product listing (Tags.GetProductListWebservice): the products of a category or
 * brand (category_id) or matching a search word (product_key), for the user (to mark the products
 * in their wishlist), within min_price..max_price ("0" for no bound) and having, for each filter
 * code, one of the chosen values.
 */
public class ProductListInfo {

    private String category_id;
    private String product_key;
    private String qes_app_user_id;
    private String min_price;
    private String max_price;
    private Map<String, ArrayList<String>> filters;

    public ProductListInfo(String categoryId, String productKey, String userId, String minPrice, String maxPrice,
                           Map<String, ArrayList<String>> filters) {
        this.category_id = categoryId;
        this.product_key = productKey;
        this.qes_app_user_id = userId;
        this.min_price = minPrice;
        this.max_price = maxPrice;
        this.filters = filters;
    }
}
