package com.rennovio.comman.services.gsonvo;

/**
 * Phone codes list; the app keeps only its entries, {@link PhonecodeDetail}.
 */
public class GetPhoneCodeData {

    /**
     * One country's dialling code: country name, ISO2 code and phone code (without "+").
     */
    public static class PhonecodeDetail {

        private String name;
        private String code;
        private String phone_code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPhone_code() {
            return phone_code;
        }
    }
}
