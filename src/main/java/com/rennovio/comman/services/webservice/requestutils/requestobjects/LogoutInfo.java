package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that signs the user of a device out.
 */
public class LogoutInfo {

    private String device_id;

    public LogoutInfo(String deviceId) {
        this.device_id = deviceId;
    }
}
