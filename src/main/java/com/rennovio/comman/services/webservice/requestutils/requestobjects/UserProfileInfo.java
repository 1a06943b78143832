package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a user's profile (Tags.ViewUserProfileWebservice).
 */
public class UserProfileInfo {

    private String user_id;

    public UserProfileInfo(String userId) {
        this.user_id = userId;
    }
}
