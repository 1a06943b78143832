package com.rennovio.vos;

/**
 * One page of the about section: its name and either an external URL or HTML content.
 */
public class AboutPageVO {

    private String page_name;
    private String external_url;
    private String page_content;

    public String getPage_name() {
        return page_name;
    }

    public String getExternal_url() {
        return external_url;
    }

    public String getPage_content() {
        return page_content;
    }
}
