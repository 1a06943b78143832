package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that cancels one of a user's orders, by its order code; the user confirms it with
 * their password (Tags.CancelOrderWebservice).
 */
public class CancelOrderInfo {

    private String order_code;
    private String qes_app_user_id;
    private String app_user_email;
    private String password;

    public CancelOrderInfo(String orderCode, String userId, String email, String password) {
        this.order_code = orderCode;
        this.qes_app_user_id = userId;
        this.app_user_email = email;
        this.password = password;
    }
}
