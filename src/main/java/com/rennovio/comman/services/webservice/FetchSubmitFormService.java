package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.SubmitFormInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends a product inquiry (request for a price) to the shop; the answer's status and msg tell
 * whether it was taken. A failed call returns null and sets PostParseGet's error flags (server
 * unreachable, or answer unusable).
 */
public class FetchSubmitFormService {

    public ServerResponseVO fetchSubmitForm(Context context, String url, String firstName, String lastName,
                                            String email, String city, String mobile, String message,
                                            String userId, String productId, String productSku,
                                            String productName) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new SubmitFormInfo(firstName, lastName,
                email, city, mobile, message, userId, productId, productSku, productName));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs submit form url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            return new Gson().fromJson(response.toString(), ServerResponseVO.class);
        } catch (IOException e) {
            e.printStackTrace();
            PostParseGet.isNetError = true;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            PostParseGet.isOtherError = true;
            return null;
        }
    }
}
