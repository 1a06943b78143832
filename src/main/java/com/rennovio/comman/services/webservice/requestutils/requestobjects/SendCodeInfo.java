package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a verification code sent to an e-mail (Tags.SendCodePasswordWebservice): forgot password
 * and resend.
 */
public class SendCodeInfo {

    private String email;

    public SendCodeInfo(String email) {
        this.email = email;
    }
}
