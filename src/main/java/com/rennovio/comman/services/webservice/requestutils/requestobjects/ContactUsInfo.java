package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the contact-us form (Tags.ContactUsWebservice): who writes, their message and the
 * stored user's id.
 */
public class ContactUsInfo {

    private String name;
    private String email;
    private String suggestion;
    private String qes_app_user_id;

    public ContactUsInfo(String name, String email, String suggestion, String userId) {
        this.name = name;
        this.email = email;
        this.suggestion = suggestion;
        this.qes_app_user_id = userId;
    }
}
