package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.CurrencyInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Fetches the shop's currencies. The answer's data is the whole answer as JSON text, which the
 * callers read as {"data":{"details":[...]}}. A failed call returns null and sets PostParseGet's
 * error flags (server unreachable, or answer unusable).
 */
public class FetchCurrencyService {

    public ServerResponseVO fetchCurrencyInfo(Context context, String url, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new CurrencyInfo(email));
        return ServerCall.postWithData(url, request, (gson, answer) -> answer.toString());
    }
}
