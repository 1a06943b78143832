package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;

/**
 * Fetches the stored user's cart from the server in the background (e.g. after a reorder filled
 * it), which makes the local cart the same (see GetAllCartService).
 */
public class FetchCartDataIntentService extends IntentService {

    public FetchCartDataIntentService() {
        super("FetchCartDataIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GetLoginData loginData = new PostParseGet(this).getUserDataObj(this);
        if (loginData.getData() == null || loginData.getData().getUser() == null) {
            return;
        }
        new GetAllCartService().getAllCart(this, AllURL.NEW_CRM1_URL + Tags.GetAllCartWebservice,
                loginData.getData().getUser().getQes_app_user_id(), loginData.getData().getUser().getApp_user_email());
    }
}
