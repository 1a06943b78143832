package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddressInfo;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.UserDetailsVO;

/**
 * Stores a new delivery address for the user on the server. Status "1": saved; address_id is the
 * new address's id and the data the address as stored (a UserDetailsVO).
 */
public class AddSingleAddressService {

    public ServerResponseVO addSingleAddress(Context context, String url, String email, String userId,
                                             String state, String city, String address1, String address2,
                                             String company, String zip, String firstName, String lastName,
                                             String mobile, String countryId, String stateId, String isDefault) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new AddressInfo(null, email, userId,
                state, city, address1, address2, company, zip, firstName, lastName, mobile, countryId, stateId,
                isDefault)), UserDetailsVO.class);
    }
}
