package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a Google or Facebook login (Tags.SocialLoginWebservice): the network's account (e-mail,
 * names, id; social_type Tags.SOCIAL_GOOGLE or SOCIAL_FACEBOOK), the password chosen for the shop
 * account, the guest id the app was using ("" for none) and the device with its push token.
 */
public class SocialLoginInfo {

    private String email;
    private String password;
    private String android_id;
    private String device_token;
    private String first_name;
    private String last_name;
    private String profile_image;
    private String social_id;
    private String social_type;
    private String guest_id;
    private String device_type;

    public SocialLoginInfo(String email, String password, String androidId, String deviceToken,
                           String firstName, String lastName, String profileImage, String socialId,
                           String socialType, String guestId, String deviceType) {
        this.email = email;
        this.password = password;
        this.android_id = androidId;
        this.device_token = deviceToken;
        this.first_name = firstName;
        this.last_name = lastName;
        this.profile_image = profileImage;
        this.social_id = socialId;
        this.social_type = socialType;
        this.guest_id = guestId;
        this.device_type = deviceType;
    }
}
