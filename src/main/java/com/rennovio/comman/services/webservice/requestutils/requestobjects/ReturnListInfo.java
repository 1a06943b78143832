/*
 * Identifies the user by both id and e-mail; a null one is left out of the JSON, since Gson skips
 * null fields by default.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the user's returns (Tags.GetReturnListWebservice).
 */
public class ReturnListInfo {

    private String qes_app_user_id;
    private String app_user_email;

    public ReturnListInfo(String userId, String email) {
        this.qes_app_user_id = userId;
        this.app_user_email = email;
    }
}
