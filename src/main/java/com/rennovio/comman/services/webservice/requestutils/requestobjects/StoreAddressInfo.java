package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the stores an order can be picked up from (Tags.GetStoreAddressWebservice).
 */
public class StoreAddressInfo {

    private String supplier_id;
    private String app_user_email;

    public StoreAddressInfo(String supplierId, String email) {
        this.supplier_id = supplierId;
        this.app_user_email = email;
    }
}
