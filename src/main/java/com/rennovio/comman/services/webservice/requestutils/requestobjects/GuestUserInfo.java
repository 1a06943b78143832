package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the guest login (Tags.GuestUserWebservice): the device with its push token.
 */
public class GuestUserInfo {

    private String android_id;
    private String device_token;
    private String device_type;

    public GuestUserInfo(String androidId, String deviceToken, String deviceType) {
        this.android_id = androidId;
        this.device_token = deviceToken;
        this.device_type = deviceType;
    }
}
