package com.rennovio.vos;

import java.util.ArrayList;

/**
 * The app settings answer of the version call: server base URL, splash images, theme, group,
 * chat keys, pull-to-refresh setting and the current version with its update status ("1" must
 * update, "3" may update) and message.
 */
public class AppVersionVO {

    private String baseurl;
    private ArrayList<String> imageUrls;
    private String app_theme;
    private String group_id;
    private String zopimKey;
    private String zopimGuest;
    private String pull_to_refresh;
    private String device_version;
    private String update_status;
    private String update_message;

    public String getBaseurl() {
        return baseurl;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getApp_theme() {
        return app_theme;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getZopimKey() {
        return zopimKey;
    }

    public String getZopimGuest() {
        return zopimGuest;
    }

    public String getPull_to_refresh() {
        return pull_to_refresh;
    }

    public String getDevice_version() {
        return device_version;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public String getUpdate_message() {
        return update_message;
    }
}
