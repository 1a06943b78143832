package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.PincodeInfo;
import com.rennovio.vos.ServerResponseVO;

/**
 * Asks whether cash on delivery reaches a pincode. Status "1": it does; otherwise the message
 * says why not. Either way msg is the text to show.
 */
public class FetchCODInfoService {

    /**
     * A failed call returns null and sets PostParseGet's error flags.
     */
    public ServerResponseVO fetchCODInformation(Context context, String url, String zipcode) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new PincodeInfo(zipcode)), null);
    }
}
