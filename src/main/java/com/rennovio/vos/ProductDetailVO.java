/*
 * Holds one product as a flat set of fields. Most fields have getters, and setters exist only for
 * the ids, types, prices, quantity limits and cart selections that screens change after loading. A
 * field without a setter keeps Java's default (null, 0 or false) unless it is filled other than
 * through these methods. PaymentRequestVO.setProductDetailVOs copies each product's ids, sku,
 * name, typeId, supplierId, selected package and quantity, prices and option strings into the
 * order request, so these getters feed checkout. The only computed value is
 * getSelectedPackagePrice, which joins selectedPakageId to packageList.
 */
package com.rennovio.vos;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A product with everything its detail screen, the catalogue and the cart show: ids, names,
 * texts, prices (eachPrice list price, specialPrice, discount in percent, custonoptionPrice the
 * chosen custom options' extra), stock and quantity limits, images, custom options, packages
 * and attributes, and its cart state (selected package and quantity, chosen option string,
 * the server's cart status and message).
 */
public class ProductDetailVO {

    private String productId;
    private String magentoId;
    private String itemId;
    private String sku;
    private String upcNumber;
    private String supplierId;
    private String uid;
    private String product_name;
    private String main_title;
    private String description;
    private String shortdescription;
    private String image;
    private String imageMain;
    private String smallImageUrl;
    private String url;
    private ArrayList<String> imageUrls;
    private String typeId;
    private String productdetailtype;
    private String productHomeType;
    private boolean configurable;
    /**
     * Fallback price: getSelectedPackagePrice returns it whenever no package in packageList
     * matches selectedPakageId, and it is also sent unchanged as eachPrice in the order request.
     */
    private double eachPrice;
    private double specialPrice;
    private double discount;
    private double custonoptionPrice;
    /**
     * Kept as text here, while PackageVO keeps its stockStatus as an int, so code moving a value
     * between the two must convert it.
     */
    private String stockStatus;
    private int availableStock;
    /**
     * Both quantity limits are text. PackageVO parses its own limits through getMinimumQuantity
     * and getMaximumQuantity, but this class has no such parse, so callers must convert and must
     * handle null or non-numeric values themselves.
     */
    private String minimumQty;
    private String maximumQty;
    private String return_days;
    private String cashondelivery;
    private String pickupCod;
    private String total_rating;
    private String total_reviews;
    private String avg_rating;
    private String is_in_wishlist;
    private ArrayList<CustomOptionVO> customOptionList;
    private ArrayList<FormURL> formURLList;
    /**
     * Searched in list order by getSelectedPackagePrice, so when two packages share an id the
     * earlier one decides the price.
     */
    private ArrayList<PackageVO> packageList;
    private ArrayList<AttributeVO> attributeList;
    private HashMap<String, ArrayList<SubAttributeVO>> subAttributeVOHashMap;
    private String packageDetails;
    /**
     * Compared with each PackageVO.getPackageID(). If it is null, or names an id that is not in
     * packageList, the product is priced at eachPrice.
     */
    private String selectedPakageId;
    /**
     * Starts at 0 until setSelectedQuantity is called, and goes into the order request as
     * selectedQuantity without any check against minimumQty, maximumQty or availableStock.
     */
    private int selectedQuantity;
    /**
     * optionstring, optionStringID and attribute_string pass unchanged into each product of the
     * order request; this class never builds or parses them.
     */
    private String optionstring;
    private String optionStringID;
    private String attribute_string;
    /**
     * These three flags are written through setIsInOrderList, setIsInCart and setIsUpdate and read
     * through isInOrderList, isInCart and isUpdate; all of them start false.
     */
    private boolean inOrderList;
    private boolean inCart;
    private boolean update;
    private String cart_status;
    private String cart_msg;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMagentoId() {
        return magentoId;
    }

    public void setMagentoId(String magentoId) {
        this.magentoId = magentoId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getUpcNumber() {
        return upcNumber;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getDescription() {
        return description;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public String getImage() {
        return image;
    }

    public String getImageMain() {
        return imageMain;
    }

    public void setImageMain(String imageMain) {
        this.imageMain = imageMain;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getProductdetailtype() {
        return productdetailtype;
    }

    public void setProductdetailtype(String productdetailtype) {
        this.productdetailtype = productdetailtype;
    }

    public String getProductHomeType() {
        return productHomeType;
    }

    public void setProductHomeType(String productHomeType) {
        this.productHomeType = productHomeType;
    }

    public boolean isConfigurable() {
        return configurable;
    }

    public double getEachPrice() {
        return eachPrice;
    }

    public void setEachPrice(double eachPrice) {
        this.eachPrice = eachPrice;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getCustonoptionPrice() {
        return custonoptionPrice;
    }

    public void setCustonoptionPrice(double custonoptionPrice) {
        this.custonoptionPrice = custonoptionPrice;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(int availableStock) {
        this.availableStock = availableStock;
    }

    public String getMinimumQty() {
        return minimumQty;
    }

    public void setMinimumQty(String minimumQty) {
        this.minimumQty = minimumQty;
    }

    public String getMaximumQty() {
        return maximumQty;
    }

    public void setMaximumQty(String maximumQty) {
        this.maximumQty = maximumQty;
    }

    public String getReturn_days() {
        return return_days;
    }

    public String getCashondelivery() {
        return cashondelivery;
    }

    public String getPickupCod() {
        return pickupCod;
    }

    public String getTotal_rating() {
        return total_rating;
    }

    public String getTotal_reviews() {
        return total_reviews;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public void setIs_in_wishlist(String is_in_wishlist) {
        this.is_in_wishlist = is_in_wishlist;
    }

    public ArrayList<CustomOptionVO> getCustomOptionList() {
        return customOptionList;
    }

    public ArrayList<FormURL> getFormURLList() {
        return formURLList;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing packages through it changes
     * what getSelectedPackagePrice searches.
     */
    public ArrayList<PackageVO> getPackageList() {
        return packageList;
    }

    public ArrayList<AttributeVO> getAttributeList() {
        return attributeList;
    }

    public HashMap<String, ArrayList<SubAttributeVO>> getSubAttributeVOHashMap() {
        return subAttributeVOHashMap;
    }

    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getSelectedPakageId() {
        return selectedPakageId;
    }

    public void setSelectedPakageId(String selectedPakageId) {
        this.selectedPakageId = selectedPakageId;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getOptionstring() {
        return optionstring;
    }

    public void setOptionstring(String optionstring) {
        this.optionstring = optionstring;
    }

    public String getOptionStringID() {
        return optionStringID;
    }

    public void setOptionStringID(String optionStringID) {
        this.optionStringID = optionStringID;
    }

    public String getAttribute_string() {
        return attribute_string;
    }

    public void setAttribute_string(String attribute_string) {
        this.attribute_string = attribute_string;
    }

    public boolean isInOrderList() {
        return inOrderList;
    }

    public void setIsInOrderList(boolean inOrderList) {
        this.inOrderList = inOrderList;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setIsInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setIsUpdate(boolean update) {
        this.update = update;
    }

    public String getCart_status() {
        return cart_status;
    }

    public String getCart_msg() {
        return cart_msg;
    }

    /**
     * The price of the selected package: the package in packageList whose id is selectedPakageId,
     * or eachPrice when there is no such package.
     */
    public double getSelectedPackagePrice() {
        // When packageList is null, the search is skipped and the method falls through to
        // eachPrice; an empty list ends the same way.
        if (packageList != null) {
            for (PackageVO packageVO : packageList) {
                // Packages with a null id are skipped. Because the comparison calls equals on the
                // package's id, a null selectedPakageId never matches any package.
                if (packageVO.getPackageID() != null && packageVO.getPackageID().equals(selectedPakageId)) {
                    // The first match wins. For example, packages "11" at 20.0 and "12" at 25.0
                    // with selectedPakageId "12" give 25.0; with "13" the loop finds nothing and
                    // eachPrice is returned.
                    return packageVO.getPackagePrice();
                }
            }
        }
        return eachPrice;
    }

    /**
     * A link to a form page of the product (e.g. a size chart): its name and URL.
     */
    public static class FormURL {

        /**
         * Both fields have getters only, so they stay null unless filled other than through this
         * class's methods.
         */
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
