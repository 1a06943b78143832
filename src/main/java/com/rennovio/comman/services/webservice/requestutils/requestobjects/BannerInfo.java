package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the banner list (Tags.GetBannersWebservice): when the app last stored the banners,
 * "yyyy-MM-dd kk:mm:ss", or "" if never.
 */
public class BannerInfo {

    private String last_banner_time;

    public BannerInfo(String lastBannerTime) {
        this.last_banner_time = lastBannerTime;
    }
}
