/*
 * Holds the editable profile fields, keyed by user_id; RequestFactory sends each one as a JSON key
 * named like the field.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a profile change (Tags.UpdateUserProfileWebservice).
 */
public class UpdateProfileInfo {

    /**
     * Unlike most requests here, the user is named by user_id rather than qes_app_user_id, and no
     * e-mail is sent.
     */
    private String user_id;
    private String first_name;
    private String last_name;
    private String phone_code;
    private String mobile;
    private String city_name;

    public UpdateProfileInfo(String userId, String firstName, String lastName, String phoneCode,
                             String mobile, String cityName) {
        this.user_id = userId;
        this.first_name = firstName;
        this.last_name = lastName;
        this.phone_code = phoneCode;
        this.mobile = mobile;
        this.city_name = cityName;
    }
}
