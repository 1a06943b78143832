package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a new password after a checked code (Tags.ResetPasswordWebservice).
 */
public class ResetPasswordInfo {

    private String email;
    private String password;

    public ResetPasswordInfo(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
