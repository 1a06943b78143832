package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddCartNewInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;

import java.util.ArrayList;

/**
 * Quick add from the home screen: puts the products into the user's cart on the server, each with
 * its minimum quantity (one when it has none). The answer's status "1" means they were added.
 */
public class AddCartServiceNew {

    public ServerResponseVO addCart(Context context, ArrayList<StoreProduct> products, String email,
                                    String userId, String supplierId) {
        ArrayList<AddCartNewInfo.Item> items = new ArrayList<AddCartNewInfo.Item>();
        for (StoreProduct product : products) {
            int quantity = 1;
            try {
                quantity = Integer.parseInt(product.getMinimum_qty().trim());
            } catch (RuntimeException e) {
                // no usable minimum: one piece
            }
            items.add(new AddCartNewInfo.Item(product.getProduct_id(), product.getSku(), quantity));
        }
        return ServerCall.post(AllURL.NEW_CRM1_URL + Tags.AddCartNewWebservice,
                new RequestFactory().getFinalRequestObject(new AddCartNewInfo(items, email, userId, supplierId)),
                null);
    }
}
