/*
 * Holds one pickup store's id, name, postal address, region and country (each as an id and a
 * name), phone, e-mail and map coordinates, all as strings. Its get and set methods only return or
 * assign a field, with no checks or conversion.
 */
package com.rennovio.vos;

/**
 * A store the customer can pick an order up from.
 */
public class StoreAddressVO {

    /**
     * Every field starts as null because none has an initializer, so readers must allow for null
     * wherever nothing was set.
     */
    private String pickup_id;
    private String store_name;
    private String street;
    private String city;
    private String postcode;
    /**
     * Region and country each come as an id and a display name in separate fields. Nothing here
     * keeps the pair in step, so setting the id leaves the name as it was.
     */
    private String region_id;
    private String region_name;
    private String country_id;
    private String country_name;
    private String telephone;
    private String email;
    /**
     * Latitude and longitude are strings, not numbers, so a caller must parse them (e.g.
     * Double.parseDouble) before any distance or map use. It must also handle null or non-numeric
     * text.
     */
    private String latitude;
    private String longitude;

    public String getPickup_id() {
        return pickup_id;
    }

    public void setPickup_id(String pickup_id) {
        this.pickup_id = pickup_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
