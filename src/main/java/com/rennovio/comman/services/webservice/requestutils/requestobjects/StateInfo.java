package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the states (regions) of a country.
 */
public class StateInfo {

    private String country_id;

    public StateInfo(String countryId) {
        this.country_id = countryId;
    }
}
