package com.rennovio.vos;

/**
 * Price range of a catalogue search: the range the products span (min/max) and the range the
 * user filtered to (filterMin/filterMax, 0 when not set).
 */
public class SearchVO {

    private double minPrice;
    private double maxPrice;
    private double filterMinPrice;
    private double filterMaxPrice;

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getFilterMinPrice() {
        return filterMinPrice;
    }

    public void setFilterMinPrice(double filterMinPrice) {
        this.filterMinPrice = filterMinPrice;
    }

    public double getFilterMaxPrice() {
        return filterMaxPrice;
    }

    public void setFilterMaxPrice(double filterMaxPrice) {
        this.filterMaxPrice = filterMaxPrice;
    }
}
