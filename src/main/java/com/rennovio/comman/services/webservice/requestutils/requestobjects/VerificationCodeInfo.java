package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a code check (Tags.VerifyCodeWebservice): the e-mail the code was sent to, the code and the
 * guest id the app was using ("" or null for none).
 */
public class VerificationCodeInfo {

    private String email;
    private String code;
    private String guest_id;

    public VerificationCodeInfo(String email, String code, String guestId) {
        this.email = email;
        this.code = code;
        this.guest_id = guestId;
    }
}
