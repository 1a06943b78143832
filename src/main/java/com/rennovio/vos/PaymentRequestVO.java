package com.rennovio.vos;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The order request that checkout builds step by step and finally sends: user, device, currency,
 * delivery, addresses, products, coupon, totals, payment method and note. It is kept as JSON, so
 * {@link #generateFinalObject()} of one screen can be handed to the next and read back with
 * {@link #PaymentRequestVO(String, Context)} to go on filling it.
 */
public class PaymentRequestVO {

    private final JSONObject request;

    public PaymentRequestVO(Context context) {
        this.request = new JSONObject();
    }

    /**
     * Goes on with a request made earlier (its generateFinalObject() text); an empty or invalid
     * text starts an empty request.
     */
    public PaymentRequestVO(String json, Context context) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            parsed = new JSONObject();
        }
        this.request = parsed;
    }

    public void setUserId(String userId) {
        put("qes_app_user_id", userId);
    }

    public void seteMail(String eMail) {
        put("app_user_email", eMail);
    }

    public void setSuppilierId(String supplierId) {
        put("supplier_id", supplierId);
    }

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    public void setDeliveryType(String deliveryType) {
        put("delivery_type", deliveryType);
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setDeviceType(String deviceType) {
        put("device_type", deviceType);
    }

    public void setAppVersion(String appVersion) {
        put("app_version", appVersion);
    }

    public void setCurentTime(String curentTime) {
        put("current_time", curentTime);
    }

    public void setLat(String lat) {
        put("lat", lat);
    }

    public void setLong(String lng) {
        put("long", lng);
    }

    /**
     * The products ordered, each with its ids, quantity, prices and chosen options.
     */
    public void setProductDetailVOs(ArrayList<ProductDetailVO> productDetailVOs) {
        if (productDetailVOs == null) {
            request.remove("products");
            return;
        }
        JSONArray products = new JSONArray();
        for (ProductDetailVO product : productDetailVOs) {
            JSONObject item = new JSONObject();
            try {
                item.put("productId", product.getProductId());
                item.put("magentoId", product.getMagentoId());
                item.put("sku", product.getSku());
                item.put("product_name", product.getProduct_name());
                item.put("typeId", product.getTypeId());
                item.put("supplierId", product.getSupplierId());
                item.put("selectedPakageId", product.getSelectedPakageId());
                item.put("selectedQuantity", product.getSelectedQuantity());
                item.put("eachPrice", product.getEachPrice());
                item.put("specialPrice", product.getSpecialPrice());
                item.put("discount", product.getDiscount());
                item.put("custonoptionPrice", product.getCustonoptionPrice());
                item.put("optionstring", product.getOptionstring());
                item.put("optionStringID", product.getOptionStringID());
                item.put("attribute_string", product.getAttribute_string());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            products.put(item);
        }
        put("products", products);
    }

    /**
     * Home delivery: the first address of the list is the shipping address; lat and lng are where
     * the customer is.
     */
    public void setShippingAddressVos(ArrayList<UserDetailsVO> addresses, String lat, String lng) {
        put("shipping_address", addresses == null || addresses.isEmpty() ? null : toJson(addresses.get(0)));
        setLat(lat);
        setLong(lng);
    }

    /**
     * Store pickup: the first store of the list, with the customer's name, is the shipping
     * address.
     */
    public void setStoreShippingAddressVos(ArrayList<StoreAddressVO> stores, String firstName, String lastName) {
        put("shipping_address", storeAddress(stores, firstName, lastName));
    }

    /**
     * Store pickup: the first store of the list, with the customer's name, is the billing address.
     */
    public void setStoreBillingAddressVos(ArrayList<StoreAddressVO> stores, String firstName, String lastName) {
        put("billing_address", storeAddress(stores, firstName, lastName));
    }

    public void setCouponCode(String couponCode) {
        put("coupon_code", couponCode);
    }

    public void setCouponMessage(String couponMessage) {
        put("coupon_message", couponMessage);
    }

    public void setShippingMethod(String shippingMethod) {
        put("shipping_method", shippingMethod);
    }

    public void setShippingMessage(String shippingMessage) {
        put("shipping_message", shippingMessage);
    }

    public void setShippingMessageAmt(String shippingMessageAmt) {
        put("shipping_message_amt", shippingMessageAmt);
    }

    public void setShippingRuleMessage(String shippingRuleMessage) {
        put("shipping_rule_message", shippingRuleMessage);
    }

    public void setShippingRuleMessageAmt(String shippingRuleMessageAmt) {
        put("shipping_rule_message_amt", shippingRuleMessageAmt);
    }

    public void setSubTotal(double subTotal) {
        put("sub_total", subTotal);
    }

    public void setDiscount(double discount) {
        put("discount", discount);
    }

    public void setTax(double tax) {
        put("tax", tax);
    }

    public void setShippingAmount(double shippingAmount) {
        put("shipping_amount", shippingAmount);
    }

    public void setGrandTotal(double grandTotal) {
        put("grand_total", grandTotal);
    }

    public void setPaymentMethod(String paymentMethod) {
        put("payment_method", paymentMethod);
    }

    public void setCODPrice(String codPrice) {
        put("cod_price", codPrice);
    }

    public void setOrderNote(String orderNote) {
        put("order_note", orderNote);
    }

    /**
     * A copy of the request as it stands.
     */
    public JSONObject generateFinalObject() {
        try {
            return new JSONObject(request.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private JSONObject storeAddress(ArrayList<StoreAddressVO> stores, String firstName, String lastName) {
        if (stores == null || stores.isEmpty()) {
            return null;
        }
        JSONObject address = toJson(stores.get(0));
        try {
            address.put("app_user_firstname", firstName);
            address.put("app_user_lastname", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return address;
    }

    private static JSONObject toJson(Object address) {
        try {
            return new JSONObject(new Gson().toJson(address));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Sets key to value; a null value removes the key.
     */
    private void put(String key, Object value) {
        try {
            request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
