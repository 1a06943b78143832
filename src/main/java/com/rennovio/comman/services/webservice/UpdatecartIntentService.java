package com.rennovio.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

/**
 * Sends cart quantity changes in the background, so that they reach the server even when the
 * screen that made them is gone. The Intent carries the UpdateCartVO request as JSON text under
 * "request_string".
 */
public class UpdatecartIntentService extends IntentService {

    public UpdatecartIntentService() {
        super("UpdatecartIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            new UpdateCartService().updateCart(this, intent.getStringExtra("request_string"));
        }
    }
}
