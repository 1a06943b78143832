package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.TaxChargeVO2;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the checkout's order request (PaymentRequestVO) to the cart server. A failed call returns
 * null and sets PostParseGet's error flags (server unreachable, or answer unusable).
 */
public class UploadCart {

    /**
     * Asks for the order's totals: the answer's data, when it is an object, is the summary row
     * (TaxChargeVO2: sub total, discount, tax, shipping methods and the server's shipping and
     * coupon messages). Status "0" is a refusal with a message, "5" a message to confirm, "7" a
     * cart that cannot be ordered.
     */
    public ServerResponseVO uploadCartPhase1(Context context, JSONObject request, String url) {
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("dbg review totals url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO totalsResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONObject data = response.optJSONObject("data");
            totalsResponse.setData(data == null ? null : gson.fromJson(data.toString(), TaxChargeVO2.class));
            return totalsResponse;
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

    /**
     * Places the order with the chosen payment method. Status "1": placed; order_id and the data
     * (a String) are the order's id, and a non-empty url is the online payment's gateway. "7": the
     * cart cannot be ordered any more; any other status is a refusal with a message.
     */
    public ServerResponseVO uploadCartNewPaymentMethod(Context context, JSONObject request, String url) {
        return ServerCall.post(url, request, null);
    }
}
