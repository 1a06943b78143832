/*
 * Collects the sign-up form and the device data as plain strings, which RequestFactory sends as
 * JSON keys named exactly like the fields.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the sign-up (Tags.SignupWebservice): the new account's details and the device with its push
 * token.
 */
public class SignupInfo {

    private String email;
    private String password;
    /**
     * android_id, device_token and device_type tie the new account to this device and its push
     * token, as in the login requests.
     */
    private String android_id;
    private String device_token;
    private String first_name;
    private String last_name;
    /**
     * The dialling code travels in its own key, apart from mobile.
     */
    private String phone_code;
    private String mobile;
    private String device_type;

    public SignupInfo(String email, String password, String androidId, String deviceToken, String firstName,
                      String lastName, String phoneCode, String mobile, String deviceType) {
        this.email = email;
        this.password = password;
        this.android_id = androidId;
        this.device_token = deviceToken;
        this.first_name = firstName;
        this.last_name = lastName;
        this.phone_code = phoneCode;
        this.mobile = mobile;
        this.device_type = deviceType;
    }
}
