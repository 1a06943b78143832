package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddressInfo;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.UserDetailsVO;

/**
 * Changes one of the user's delivery addresses on the server. An empty isDefault keeps whether it
 * is the default address. Status "1": saved; address_id is its id and the data the address as
 * stored (a UserDetailsVO).
 */
public class EditSingleAddressService {

    public ServerResponseVO editSingleAddress(Context context, String url, String addressId, String email,
                                              String userId, String state, String city, String address1,
                                              String address2, String company, String zip, String firstName,
                                              String lastName, String mobile, String countryId, String stateId,
                                              String isDefault) {
        return ServerCall.post(url, new RequestFactory().getFinalRequestObject(new AddressInfo(addressId, email,
                userId, state, city, address1, address2, company, zip, firstName, lastName, mobile, countryId,
                stateId, isDefault)), UserDetailsVO.class);
    }
}
