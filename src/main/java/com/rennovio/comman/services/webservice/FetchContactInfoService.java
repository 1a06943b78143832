package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ContactUsInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the contact-us form to the shop; the answer's status and msg tell whether it was taken. A
 * failed call returns null and sets PostParseGet's error flags (server unreachable, or answer
 * unusable).
 */
public class FetchContactInfoService {

    public ServerResponseVO fetchContactUsInformation(Context context, String url, String name, String email,
                                                      String suggestion, String userId) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ContactUsInfo(name, email, suggestion, userId));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs contact us url..." + url);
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
