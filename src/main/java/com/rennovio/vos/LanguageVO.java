package com.rennovio.vos;

/**
 * One language the app can be shown in: id, name and locale code.
 */
public class LanguageVO {

    private String langid;
    private String langname;
    private String langcode;

    public String getLangid() {
        return langid;
    }

    public String getLangname() {
        return langname;
    }

    public String getLangcode() {
        return langcode;
    }
}
