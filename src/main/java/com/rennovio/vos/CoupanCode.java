package com.rennovio.vos;

import java.util.ArrayList;

/**
 * The coupon codes stored on the device for a supplier.
 */
public class CoupanCode {

    private final ArrayList<Coupon> paymentTypeVOs = new ArrayList<Coupon>();

    public ArrayList<Coupon> getPaymentTypeVOs() {
        return paymentTypeVOs;
    }

    /**
     * One coupon: the code a customer types and, if set, the code actually sent in its place.
     */
    public static class Coupon {

        private final String coupon_code;
        private final String hidden_coupon_code;

        public Coupon(String coupon_code, String hidden_coupon_code) {
            this.coupon_code = coupon_code;
            this.hidden_coupon_code = hidden_coupon_code;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getHidden_coupon_code() {
            return hidden_coupon_code;
        }
    }
}
