/*
 * Holds one user address as strings: owner id, names, company, two phone numbers, two address
 * lines, city, zip, state, two country ids with the country code and name, and a default flag.
 * Every field starts as "", so getters return "" rather than null until a setter changes it. It
 * extends JsonParcelable and exposes CREATOR, which Android's Parcelable contract uses to rebuild
 * an instance from a Parcel.
 */
package com.rennovio.vos;

import com.rennovio.comman.services.gsonvo.JsonParcelable;

/**
 * One address of the user (shipping address), as the address services and the local address
 * table hold it. Parcelable so the address form can receive it; it travels as its JSON. A value
 * the address does not have is "".
 */
public class UserDetailsVO extends JsonParcelable {

    /**
     * With empty-string initial values, fields can be joined without a null check. For example,
     * firstname + " " + lastname gives " " for a blank address instead of "null null".
     */
    private String address_id = "";
    private String qes_app_user_id = "";
    private String app_user_firstname = "";
    private String app_user_lastname = "";
    private String app_user_company_name = "";
    private String app_user_mobileno = "";
    private String app_user_contactno = "";
    private String app_user_address1 = "";
    private String app_user_address2 = "";
    /**
     * City and zip are kept only as ids. The state has both an id and a name, set separately, so
     * changing app_user_state_id leaves app_user_state_name unchanged.
     */
    private String app_user_city_id = "";
    private String app_user_zip_id = "";
    private String app_user_state_id = "";
    private String app_user_state_name = "";
    /**
     * Country appears twice, as app_user_country_id and as country_id with its code and name. Each
     * setter touches only its own field, so the two ids can differ unless the caller sets both.
     */
    private String app_user_country_id = "";
    private String country_id = "";
    private String country_code = "";
    private String country_name = "";
    /**
     * is_default is a string flag, not a boolean, and this class does not define which value marks
     * the default address.
     */
    private String is_default = "";

    public String getAddress_id() {
        return address_id;
    }

    /**
     * The setters store whatever they get, null included, so passing null replaces the "" default
     * and callers relying on non-null values must not pass it.
     */
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getQes_app_user_id() {
        return qes_app_user_id;
    }

    public void setQes_app_user_id(String qes_app_user_id) {
        this.qes_app_user_id = qes_app_user_id;
    }

    public String getApp_user_firstname() {
        return app_user_firstname;
    }

    public void setApp_user_firstname(String app_user_firstname) {
        this.app_user_firstname = app_user_firstname;
    }

    public String getApp_user_lastname() {
        return app_user_lastname;
    }

    public void setApp_user_lastname(String app_user_lastname) {
        this.app_user_lastname = app_user_lastname;
    }

    public String getApp_user_company_name() {
        return app_user_company_name;
    }

    public void setApp_user_company_name(String app_user_company_name) {
        this.app_user_company_name = app_user_company_name;
    }

    public String getApp_user_mobileno() {
        return app_user_mobileno;
    }

    public void setApp_user_mobileno(String app_user_mobileno) {
        this.app_user_mobileno = app_user_mobileno;
    }

    public String getApp_user_contactno() {
        return app_user_contactno;
    }

    public void setApp_user_contactno(String app_user_contactno) {
        this.app_user_contactno = app_user_contactno;
    }

    public String getApp_user_address1() {
        return app_user_address1;
    }

    public void setApp_user_address1(String app_user_address1) {
        this.app_user_address1 = app_user_address1;
    }

    public String getApp_user_address2() {
        return app_user_address2;
    }

    public void setApp_user_address2(String app_user_address2) {
        this.app_user_address2 = app_user_address2;
    }

    public String getApp_user_city_id() {
        return app_user_city_id;
    }

    public void setApp_user_city_id(String app_user_city_id) {
        this.app_user_city_id = app_user_city_id;
    }

    public String getApp_user_zip_id() {
        return app_user_zip_id;
    }

    public void setApp_user_zip_id(String app_user_zip_id) {
        this.app_user_zip_id = app_user_zip_id;
    }

    public String getApp_user_state_id() {
        return app_user_state_id;
    }

    public void setApp_user_state_id(String app_user_state_id) {
        this.app_user_state_id = app_user_state_id;
    }

    public String getApp_user_state_name() {
        return app_user_state_name;
    }

    public void setApp_user_state_name(String app_user_state_name) {
        this.app_user_state_name = app_user_state_name;
    }

    public String getApp_user_country_id() {
        return app_user_country_id;
    }

    public void setApp_user_country_id(String app_user_country_id) {
        this.app_user_country_id = app_user_country_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * CREATOR must stay public, static and named exactly CREATOR, because Android looks it up by
     * that name when reading a Parcelable. Without it, reading a UserDetailsVO from a Parcel
     * fails.
     */
    public static final Creator<UserDetailsVO> CREATOR = JsonParcelable.creator(UserDetailsVO.class);
}
