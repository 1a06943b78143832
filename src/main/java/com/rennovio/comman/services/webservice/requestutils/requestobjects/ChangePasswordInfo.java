package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a password change (Tags.ChangePasswordWebservice): the signed-in user's email, the
 * current password and the new one typed twice.
 */
public class ChangePasswordInfo {

    private String email;
    private String old_password;
    private String new_password;
    private String confirm_password;

    public ChangePasswordInfo(String email, String oldPassword, String newPassword, String confirmPassword) {
        this.email = email;
        this.old_password = oldPassword;
        this.new_password = newPassword;
        this.confirm_password = confirmPassword;
    }
}
