package com.rennovio.vos;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A supplier's payment methods, kept as the JSON the home page sends
 * ({"payment_methods":[{..}]}); {@link #getPaymentTypeVOs()} reads the methods from it.
 */
public class PaymentVO {

    private String supplierID;
    private String paramJSON;
    private transient ArrayList<PaymentTypeVO> paymentTypeVOs;

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getParamJSON() {
        return paramJSON;
    }

    public void setParamJSON(String paramJSON) {
        this.paramJSON = paramJSON;
        this.paymentTypeVOs = null;
    }

    /**
     * The payment methods in paramJSON, in order; null when there is no JSON or it holds no
     * payment_methods.
     */
    public ArrayList<PaymentTypeVO> getPaymentTypeVOs() {
        if (paymentTypeVOs == null && paramJSON != null) {
            PaymentMethods methods = new Gson().fromJson(paramJSON, PaymentMethods.class);
            if (methods != null) {
                paymentTypeVOs = methods.payment_methods;
            }
        }
        return paymentTypeVOs;
    }

    private static class PaymentMethods {
        ArrayList<PaymentTypeVO> payment_methods;
    }
}
