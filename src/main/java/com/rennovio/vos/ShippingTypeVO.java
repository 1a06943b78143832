package com.rennovio.vos;

/**
 * One shipping method offered at checkout: title, code, price and the tax on it.
 */
public class ShippingTypeVO {

    private String shippingTitle;
    private String shippingCode;
    private double shippingPrice;
    private double shippingTaxAmount;

    public String getShippingTitle() {
        return shippingTitle;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public double getShippingPrice() {
        return shippingPrice;
    }

    public double getShippingTaxAmount() {
        return shippingTaxAmount;
    }
}
