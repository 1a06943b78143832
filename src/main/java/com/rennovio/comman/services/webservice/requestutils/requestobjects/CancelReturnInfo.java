/*
 * Names the return by id and the user by e-mail only; each field becomes a JSON key of the same
 * name.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request to cancel a return (Tags.CancelReturnWebservice).
 */
public class CancelReturnInfo {

    private String return_id;
    private String app_user_email;

    public CancelReturnInfo(String returnId, String email) {
        this.return_id = returnId;
        this.app_user_email = email;
    }
}
