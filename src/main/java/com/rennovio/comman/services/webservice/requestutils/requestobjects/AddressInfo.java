package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that stores a delivery address of a user: a new one, or (with an address id) a change to
 * one of theirs. The keys are the address keys the server answers with.
 */
public class AddressInfo {

    private String address_id;
    private String app_user_email;
    private String qes_app_user_id;
    private String app_user_state_name;
    private String app_user_city_id;
    private String app_user_address1;
    private String app_user_address2;
    private String app_user_company_name;
    private String app_user_zip_id;
    private String app_user_firstname;
    private String app_user_lastname;
    private String app_user_mobileno;
    private String app_user_country_id;
    private String app_user_state_id;
    private String is_default;

    /**
     * addressId is null for a new address.
     */
    public AddressInfo(String addressId, String email, String userId, String state, String city,
                       String address1, String address2, String company, String zip, String firstName,
                       String lastName, String mobile, String countryId, String stateId, String isDefault) {
        this.address_id = addressId;
        this.app_user_email = email;
        this.qes_app_user_id = userId;
        this.app_user_state_name = state;
        this.app_user_city_id = city;
        this.app_user_address1 = address1;
        this.app_user_address2 = address2;
        this.app_user_company_name = company;
        this.app_user_zip_id = zip;
        this.app_user_firstname = firstName;
        this.app_user_lastname = lastName;
        this.app_user_mobileno = mobile;
        this.app_user_country_id = countryId;
        this.app_user_state_id = stateId;
        this.is_default = isDefault;
    }
}
