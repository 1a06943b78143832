package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CurrencyInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the shop's currencies. The answer's data is the whole answer as JSON text, which the
 * callers read as {"data":{"details":[...]}}. A failed call returns null and sets PostParseGet's
 * error flags (server unreachable, or answer unusable).
 */
public class FetchCurrencyService {

    public ServerResponseVO fetchCurrencyInfo(Context context, String url, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new CurrencyInfo(email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs currency url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            ServerResponseVO currencyResponse = new Gson().fromJson(response.toString(), ServerResponseVO.class);
            currencyResponse.setData(response.toString());
            return currencyResponse;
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
