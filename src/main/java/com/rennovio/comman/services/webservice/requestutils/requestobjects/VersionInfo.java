package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the version call (AllURL.API_VERSION): the device the app starts on and its user.
 */
public class VersionInfo {

    private String android_id;
    private String date;
    private String screen_width;
    private String device_type;
    private String email;
    private String device_name;
    private String screen_resolution;

    public VersionInfo(String androidId, String date, String screenWidth, String deviceType, String email,
                       String deviceName, String screenResolution) {
        this.android_id = androidId;
        this.date = date;
        this.screen_width = screenWidth;
        this.device_type = deviceType;
        this.email = email;
        this.device_name = deviceName;
        this.screen_resolution = screenResolution;
    }
}
