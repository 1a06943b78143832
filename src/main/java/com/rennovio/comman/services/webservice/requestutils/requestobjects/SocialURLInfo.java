package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the shop's social page links (Tags.GetSocialUrlWebservice) for a seller.
 */
public class SocialURLInfo {

    private String supplier_id;

    public SocialURLInfo(String supplierId) {
        this.supplier_id = supplierId;
    }
}
