package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the country list (Tags.GetCountriesWebservice) for a seller.
 */
public class CountryInfo {

    private String supplier_id;

    public CountryInfo(String supplierId) {
        this.supplier_id = supplierId;
    }
}
