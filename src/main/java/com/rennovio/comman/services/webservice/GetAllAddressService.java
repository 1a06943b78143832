package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UserAccountInfo;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.UserDetailsVO;

import java.util.ArrayList;

/**
 * Fetches the user's delivery addresses from the server. Status "1": the data is an ArrayList of
 * UserDetailsVO (empty when the user has none).
 */
public class GetAllAddressService {

    public ServerResponseVO getAllAddress(Context context, String url, String userId, String email) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new UserAccountInfo(userId, email)),
                new TypeToken<ArrayList<UserDetailsVO>>() {
                }.getType());
    }
}
