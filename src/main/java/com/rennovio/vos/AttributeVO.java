package com.rennovio.vos;

/**
 * One attribute a configurable product varies by (e.g. colour): its key and title.
 */
public class AttributeVO {

    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
