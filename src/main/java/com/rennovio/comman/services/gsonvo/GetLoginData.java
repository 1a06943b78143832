package com.rennovio.comman.services.gsonvo;

/**
 * The signed-in (or guest) user as the server sends it and as it is stored on the device:
 * {"data":{"user":{...}}}.
 */
public class GetLoginData {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object of a login answer: the call's status and message and the user.
     */
    public static class Data {

        private String status;
        private String msg;
        private User user;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * The user. is_active is "0" not yet verified, "1" active, "2" guest, "3" failed (error_msg
     * tells why).
     */
    public static class User {

        public String qes_app_user_id;
        private String app_user_email;
        private String app_user_firstname;
        private String app_user_lastname;
        private String app_user_mobileno;
        private String phone_code;
        private String city_name;
        private String is_active;
        private String error_msg;

        public String getQes_app_user_id() {
            return qes_app_user_id;
        }

        public String getApp_user_email() {
            return app_user_email;
        }

        public String getApp_user_firstname() {
            return app_user_firstname;
        }

        public String getApp_user_lastname() {
            return app_user_lastname;
        }

        public String getApp_user_mobileno() {
            return app_user_mobileno;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getError_msg() {
            return error_msg;
        }
    }
}
