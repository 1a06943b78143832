package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Fetches the stored user's cart from the server in the background (e.g. after a reorder filled
 * it) and makes the local cart the same: the user's local cart lines are replaced by the
 * server's. When the call fails the local cart stays as it is.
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
        String userId = loginData.getData().getUser().getQes_app_user_id();
        ServerResponseVO response = new GetAllCartService().getAllCart(this, AllURL.NEW_CRM1_URL + Tags.GetAllCartWebservice,
                userId, loginData.getData().getUser().getApp_user_email());
        if (response == null || response.getStatus() == null) {
            return;
        }
        DBService dbService = new DBService();
        dbService.deleteAllCartItem(this, userId, Tags.SUPPLIER_ID);
        if ("1".equals(response.getStatus()) && response.getData() != null) {
            for (ProductDetailVO line : (ArrayList<ProductDetailVO>) response.getData()) {
                dbService.addOrUpdateSingleItemToCartDetail(this, line, line.getOptionstring());
            }
        }
    }
}
