package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.StoreAddressInfo;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreAddressVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the stores an order can be picked up from; the answer's data is an ArrayList of
 * StoreAddressVO. A failed call returns null and sets PostParseGet's error flags.
 */
public class GetStoreAddressService {

    public ServerResponseVO getStoreAddress(Context context, String url, String supplierId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new StoreAddressInfo(supplierId, email));
        return ServerCall.postWithData(url, request,
                ServerCall.listData(new TypeToken<ArrayList<StoreAddressVO>>() {
                }.getType()));
    }
}
