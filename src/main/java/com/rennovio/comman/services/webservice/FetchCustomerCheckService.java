package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserAccountInfo;
import com.rennovio.vos.ServerResponseVO;

/**
 * Asks the server whether the user's account may still place orders. Status "1": it may; "5": it
 * may not (msg says why) and the user has to sign in again.
 */
public class FetchCustomerCheckService {

    public ServerResponseVO fetchCustomerCheckInformation(Context context, String url, String userId, String email) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new UserAccountInfo(userId, email)),
                null);
    }
}
