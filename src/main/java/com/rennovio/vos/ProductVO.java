/*
 * Holds one product row as plain fields: id, sku, name, image and detail type, which have getters,
 * plus supplier_id, upc and available, which can be set but have no getter here. Every field
 * starts null or false until set, and the class does not check or derive any value.
 */
package com.rennovio.vos;

/**
 * A product as kept in the local wishlist (order list) and cart tables.
 */
public class ProductVO {

    private String product_id;
    private String sku;
    private String name;
    private String image;
    private String supplier_id;
    private String productdetailtype;
    private String upc;
    /**
     * Set only through setIsAvailable; it defaults to false.
     */
    private boolean available;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getProductdetailtype() {
        return productdetailtype;
    }

    public void setProductdetailtype(String productdetailtype) {
        this.productdetailtype = productdetailtype;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setIsAvailable(boolean available) {
        this.available = available;
    }
}
