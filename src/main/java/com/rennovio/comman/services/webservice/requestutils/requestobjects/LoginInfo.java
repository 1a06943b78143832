package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the e-mail login (Tags.SigninWebservice): the credentials, the guest id the app was using
 * (" " for none) and the device with its push token.
 */
public class LoginInfo {

    private String email;
    private String guest_id;
    private String password;
    private String android_id;
    private String device_token;
    private String device_type;

    public LoginInfo(String email, String guestId, String password, String androidId, String deviceToken,
                     String deviceType) {
        this.email = email;
        this.guest_id = guestId;
        this.password = password;
        this.android_id = androidId;
        this.device_token = deviceToken;
        this.device_type = deviceType;
    }
}
