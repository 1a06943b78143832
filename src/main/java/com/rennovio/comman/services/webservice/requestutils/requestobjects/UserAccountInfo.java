package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that names a user by id and email: their cart, their addresses, their account status.
 */
public class UserAccountInfo {

    private String qes_app_user_id;
    private String app_user_email;

    public UserAccountInfo(String userId, String email) {
        this.qes_app_user_id = userId;
        this.app_user_email = email;
    }
}
