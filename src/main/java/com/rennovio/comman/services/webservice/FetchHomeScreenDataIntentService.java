package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ResponseVO;

/**
 * Fetches the home page again in the background after the user's data changed (e.g. the
 * wishlist), as the home screen asks for it, so the stored home page answer and the shop
 * settings it carries are current. On failure the stored answer stays as it is.
 */
public class FetchHomeScreenDataIntentService extends IntentService {

    public FetchHomeScreenDataIntentService() {
        super("FetchHomeScreenDataIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String merchantId = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE)
                .getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
        new StoreHomePageServiceNewTheme().getStoreData(this, AllURL.NEW_CRM1_URL + Tags.HomePageWebservice,
                merchantId, Tags.PACKAGENAME, String.valueOf(metrics.densityDpi),
                String.valueOf(metrics.widthPixels), new ResponseVO(), true);
    }
}
