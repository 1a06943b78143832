package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the seller with a code (AllURL.SELLERFROMCODE_VERSION).
 */
public class SellerCodeInfo {

    private String seller_code;
    private String device_type;

    public SellerCodeInfo(String sellerCode, String deviceType) {
        this.seller_code = sellerCode;
        this.device_type = deviceType;
    }
}
