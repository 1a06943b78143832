package com.rennovio.vos;

import java.util.ArrayList;

/**
 * The totals row of a checkout: sub total, tax, shipping (with the shipping methods offered),
 * discount (inherited) and the server's shipping and coupon messages; couponStatus is "1" when the
 * coupon was accepted, "0" when not. The checkout keeps it as the last entry of its product list.
 */
public class TaxChargeVO2 extends ProductDetailVO {

    private double subTotal;
    private double taxAmount;
    private double shipmentAmount;
    private ArrayList<ShippingTypeVO> sippingTypeVOs;
    private String shippingMessage;
    private String shippingMessageAmt;
    private String shippingRuleMessage;
    private String shippingRuleMessageAmt;
    private String couponMessage;
    private String couponStatus;

    public double getSubTotal() {
        return subTotal;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getShipmentAmount() {
        return shipmentAmount;
    }

    public void setShipmentAmount(double shipmentAmount) {
        this.shipmentAmount = shipmentAmount;
    }

    public ArrayList<ShippingTypeVO> getSippingTypeVOs() {
        return sippingTypeVOs;
    }

    public String getShippingMessage() {
        return shippingMessage;
    }

    public String getShippingMessageAmt() {
        return shippingMessageAmt;
    }

    public String getShippingRuleMessage() {
        return shippingRuleMessage;
    }

    public String getShippingRuleMessageAmt() {
        return shippingRuleMessageAmt;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public String getCouponStatus() {
        return couponStatus;
    }
}
