package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the currency list (Tags.GetAllCurrenicesWebservice): the user's email, "" before login.
 */
public class CurrencyInfo {

    private String email;

    public CurrencyInfo(String email) {
        this.email = email;
    }
}
