package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddCartInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.views.FragmentProductDetails;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Puts products from the product screen into the user's cart on the server, each with its chosen
 * package, custom options and quantity (the text typed in the product screen's text options from
 * its custom-option JSON). Status "1": they are in the cart; "5": the user's session
 * is no longer valid and they must sign in again.
 */
public class AddCartService {

    /**
     * A failed call returns null and sets PostParseGet's error flags.
     */
    public ServerResponseVO addCart(Context context, ArrayList<ProductDetailVO> products, String email,
                                    String userId, String supplierId) {
        return ServerCall.post(AllURL.NEW_CRM1_URL + Tags.AddCartWebservice,
                new RequestFactory().getFinalRequestObject(new AddCartInfo(products, email, userId, supplierId,
                        FragmentProductDetails.customOptionSingleSelection())),
                null);
    }
}
