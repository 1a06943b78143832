package com.rennovio.vos;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One package (purchasable variant) of a product: its ids, name, prices (discount in percent),
 * stock, quantity limits, images, the attribute values it stands for (attribute key to value)
 * and its details as JSON. Two packages are equal when their packageIDs are.
 */
public class PackageVO {

    private String packageID;
    private String packageName;
    private String uniqueID;
    private String subProductId;
    private double packagePrice;
    private double specialPrice;
    private double discount;
    private int stockStatus;
    private int availableStock;
    private String minimumQty;
    private String maximumQty;
    private ArrayList<String> imageUrls;
    private HashMap<String, SubAttributeVO> attributeMap;
    private String packageDetialJSON;

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getSubProductId() {
        return subProductId;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public int getAvailableStock() {
        return availableStock;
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

    /**
     * minimumQty as a number; 0 when it is not set or not a number.
     */
    public int getMinimumQuantity() {
        return toInt(minimumQty);
    }

    /**
     * maximumQty as a number; 0 when it is not set or not a number.
     */
    public int getMaximumQuantity() {
        return toInt(maximumQty);
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public HashMap<String, SubAttributeVO> getAttributeMap() {
        return attributeMap;
    }

    public String getPackageDetialJSON() {
        return packageDetialJSON;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PackageVO)) {
            return false;
        }
        String otherId = ((PackageVO) o).packageID;
        return packageID == null ? otherId == null : packageID.equals(otherId);
    }

    @Override
    public int hashCode() {
        return packageID == null ? 0 : packageID.hashCode();
    }
}
