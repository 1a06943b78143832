package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.TaxChargeVO2;

import org.json.JSONObject;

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
        return ServerCall.postWithData(url, request, ServerCall.objectData(TaxChargeVO2.class));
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
