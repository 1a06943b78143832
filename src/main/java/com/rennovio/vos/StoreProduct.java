/*
 * Carries one product's listing data: ids, name and image, a numeric list price beside a string
 * discount and special price, category and type tags, pickup and cash-on-delivery flags, stock and
 * quantity limits, raw JSON text and an order-list flag. Every accessor only returns or assigns
 * its field, so no method computes, parses or checks a value.
 */
package com.rennovio.vos;

/**
 * A product as listed on the home page and in related-product strips. price is the list
 * price; discount (percent) and specialprice are numeric strings, "" when none.
 */
public class StoreProduct {

    private String product_id;
    private String magentoId;
    private String sku;
    private String name;
    private String imgUrl;
    /**
     * price is the only numeric amount and defaults to 0.0. discount and specialprice stay
     * strings, so showing a special price of "80" against a price of 100 needs the string parsed
     * first, and an empty or null string must be handled before parsing.
     */
    private double price;
    private String discount;
    private String specialprice;
    private String categoryId;
    private String categoryName;
    private String typeId;
    private String homeType;
    private String productHomeType;
    private String productDetailType;
    /**
     * Both pickup flags are strings rather than booleans, and this class does not define which
     * values mean yes.
     */
    private String stringPickupOnly;
    private String stringPickup_COD;
    /**
     * Stock and the minimum and maximum quantities are strings. Nothing here checks that they are
     * numeric or that minimum is at most maximum, so a quantity picker must parse and bound them
     * itself.
     */
    private String available_stock;
    private String minimum_qty;
    private String maximum_qty;
    private String externalURL;
    /**
     * Both JSON fields hold unparsed text returned exactly as set, so a caller that needs a value
     * inside must parse it.
     */
    private String productDetailsJson;
    private String itemJson;
    /**
     * Defaults to false until setInOrderList is called.
     */
    private boolean inOrderList;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMagentoId(String magentoId) {
        this.magentoId = magentoId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the list price as set. No discount or special price is applied here.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSpecialprice() {
        return specialprice;
    }

    public void setSpecialprice(String specialprice) {
        this.specialprice = specialprice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getHomeType() {
        return homeType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setProductHomeType(String productHomeType) {
        this.productHomeType = productHomeType;
    }

    public String getProductDetailType() {
        return productDetailType;
    }

    public void setProductDetailType(String productDetailType) {
        this.productDetailType = productDetailType;
    }

    public String getStringPickupOnly() {
        return stringPickupOnly;
    }

    public void setStringPickupOnly(String stringPickupOnly) {
        this.stringPickupOnly = stringPickupOnly;
    }

    public String getStringPickup_COD() {
        return stringPickup_COD;
    }

    public void setStringPickup_COD(String stringPickup_COD) {
        this.stringPickup_COD = stringPickup_COD;
    }

    public String getAvailable_stock() {
        return available_stock;
    }

    public void setAvailable_stock(String available_stock) {
        this.available_stock = available_stock;
    }

    public String getMinimum_qty() {
        return minimum_qty;
    }

    public void setMinimum_qty(String minimum_qty) {
        this.minimum_qty = minimum_qty;
    }

    public void setMaximum_qty(String maximum_qty) {
        this.maximum_qty = maximum_qty;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public void setExternalURL(String externalURL) {
        this.externalURL = externalURL;
    }

    public String getProductDetailsJson() {
        return productDetailsJson;
    }

    public void setProductDetailsJson(String productDetailsJson) {
        this.productDetailsJson = productDetailsJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public void setInOrderList(boolean inOrderList) {
        this.inOrderList = inOrderList;
    }
}
