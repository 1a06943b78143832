package com.rennovio.comman.services.gsonvo;

import com.rennovio.vos.StoreProduct;

import java.util.ArrayList;

/**
 * One section of the home page (or of related products): its position, title, how it is shown
 * (view_type), the category it stands for and its products.
 */
public class StoreCategoryVO {

    private int index;
    private String title;
    private String view_type;
    private String category_id;
    private ArrayList<StoreProduct> productList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public ArrayList<StoreProduct> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<StoreProduct> productList) {
        this.productList = productList;
    }
}
