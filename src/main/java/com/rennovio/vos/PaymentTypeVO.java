package com.rennovio.vos;

/**
 * One payment method: the label shown, the value sent with the order and its surcharge (a
 * number, or "" for none).
 */
public class PaymentTypeVO {

    private String paymentLbl;
    private String paymentValue;
    private String price;

    public String getPaymentLbl() {
        return paymentLbl;
    }

    public String getPaymentValue() {
        return paymentValue;
    }

    public String getPrice() {
        return price;
    }
}
