package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.StoreAddressInfo;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreAddressVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the stores an order can be picked up from; the answer's data is an ArrayList of
 * StoreAddressVO. A failed call returns null and sets PostParseGet's error flags.
 */
public class GetStoreAddressService {

    public ServerResponseVO getStoreAddress(Context context, String url, String supplierId, String email) {
        JSONObject request = new RequestFactory().getFinalRequestObject(new StoreAddressInfo(supplierId, email));
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs store address url..." + url);
            JSONObject response = HttpConnector.getJSONObject(url, request);
            Gson gson = new Gson();
            ServerResponseVO storeResponse = gson.fromJson(response.toString(), ServerResponseVO.class);
            JSONArray stores = response.optJSONArray("data");
            storeResponse.setData(stores == null ? null
                    : gson.<ArrayList<StoreAddressVO>>fromJson(stores.toString(), new TypeToken<ArrayList<StoreAddressVO>>() {
            }.getType()));
            return storeResponse;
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
