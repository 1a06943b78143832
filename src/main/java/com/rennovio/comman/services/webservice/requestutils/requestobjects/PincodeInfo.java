package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that asks whether cash on delivery reaches a pincode.
 */
public class PincodeInfo {

    private String pincode;

    public PincodeInfo(String pincode) {
        this.pincode = pincode;
    }
}
