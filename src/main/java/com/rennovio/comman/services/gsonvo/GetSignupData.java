package com.rennovio.comman.services.gsonvo;

/**
 * Answer of the about-us call: {"data":{"about_details":"..."}}.
 */
public class GetSignupData {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object; about_details is the about-us text (HTML).
     */
    public static class Data {

        private String about_details;

        public String getAbout_details() {
            return about_details;
        }
    }
}
