/*
 * Holds one decoded answer of a service call. Only status and data can be set after creation;
 * every other field has a getter only. Callers test status against "1" and cast data to the type
 * their call returns, and a wrong cast fails at run time with ClassCastException.
 */
package com.rennovio.vos;

/**
 * A service call's answer as the app reads it: status ("1" success), msg, data (the parsed
 * payload; its type depends on the call) and the extra top-level values some calls send.
 */
public class ServerResponseVO {

    private String status;
    private String msg;
    /**
     * Typed as Object, so setData can replace the payload with any parsed form, and each reader
     * must know which type it holds.
     */
    private Object data;
    /**
     * A second status string kept apart from status; this class never relates the two.
     */
    private String rstatus;
    private String qes_app_user_id;
    private String email;
    private String is_active;
    private String guest_login;
    private String seller_id;
    private String address_id;
    private String order_id;
    private String url;
    private String amazon_after_loggedin_url;
    private String pickuponly_status_msg;
    private String no_payment_msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getRstatus() {
        return rstatus;
    }

    public String getQes_app_user_id() {
        return qes_app_user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getGuest_login() {
        return guest_login;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getUrl() {
        return url;
    }

    public String getAmazon_after_loggedin_url() {
        return amazon_after_loggedin_url;
    }

    public String getPickuponly_status_msg() {
        return pickuponly_status_msg;
    }

    public String getNo_payment_msg() {
        return no_payment_msg;
    }
}
