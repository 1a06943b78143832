package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.BannerInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.StoreProduct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the banners that changed since the app last stored them. Each banner is a StoreProduct
 * with its image URL and category id ("" when it opens no category). On failure the banners parsed
 * so far are returned, none at worst.
 */
public class GetBannerServiceNew {

    public ArrayList<StoreProduct> getStoreDataNew(Context context, String url, String lastBannerTimestamp) {
        ArrayList<StoreProduct> banners = new ArrayList<StoreProduct>();
        try {
            Utility.debugger("jvs banner url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url,
                    new RequestFactory().getFinalRequestObject(new BannerInfo(lastBannerTimestamp)));
            if (response.optString("status").equalsIgnoreCase("1")) {
                JSONArray bannerList = response.getJSONArray("data");
                for (int i = 0; i < bannerList.length(); i++) {
                    JSONObject item = bannerList.getJSONObject(i);
                    StoreProduct banner = new StoreProduct();
                    banner.setImgUrl(item.getString("image"));
                    banner.setCategoryId(item.optString("category_id"));
                    banners.add(banner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banners;
    }
}
