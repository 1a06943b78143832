package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request for the home page: the shop (merchant and app code) and the screen it is drawn for.
 */
public class HomeScreenNewInfo {

    private String merchant_id;
    private String app_code;
    private String screen_density;
    private String screen_width;

    public HomeScreenNewInfo(String merchantId, String appcode, String screenDensity, String screenWidth) {
        this.merchant_id = merchantId;
        this.app_code = appcode;
        this.screen_density = screenDensity;
        this.screen_width = screenWidth;
    }
}
