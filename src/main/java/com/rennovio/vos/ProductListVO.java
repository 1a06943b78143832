package com.rennovio.vos;

import java.util.ArrayList;

/**
 * A product listing as the server answers it: the listing's title, the price range its products
 * span before any price filter (min_price..max_price), the products, and the filters that can
 * narrow it (each with its values).
 */
public class ProductListVO {

    private String title;
    private double min_price;
    private double max_price;
    private ArrayList<ProductDetailVO> products;
    private ArrayList<FilterTypeVO> filters;

    public String getTitle() {
        return title;
    }

    public double getMin_price() {
        return min_price;
    }

    public double getMax_price() {
        return max_price;
    }

    public ArrayList<ProductDetailVO> getProducts() {
        return products;
    }

    public ArrayList<FilterTypeVO> getFilters() {
        return filters;
    }
}
