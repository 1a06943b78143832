package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.LogoutInfo;
import com.rennovio.vos.ServerResponseVO;

/**
 * Signs the device's user out on the server. Status "1": signed out; guest_login "1" then means the
 * device goes on as the guest user qes_app_user_id (is_active "2").
 */
public class FetchLogoutInfoService {

    public ServerResponseVO fetchLogoutInformation(Context context, String url, String androidId) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new LogoutInfo(androidId)), null);
    }
}
