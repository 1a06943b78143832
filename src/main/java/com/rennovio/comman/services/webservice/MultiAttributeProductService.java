package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.ProductDetailInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Fetches one product's details for the product screen: texts, images, prices, stock and quantity
 * limits, custom options, and for a configurable product its attributes and packages (one per
 * combination of attribute values). The answer's data is the product as a ProductDetailVO.
 */
public class MultiAttributeProductService {

    /**
     * The product described by a product JSON (the data of a details answer); null when there is
     * none or it is not a product.
     */
    public ProductDetailVO parseDirectJSONObject(Context context, JSONObject productJson) {
        if (productJson == null) {
            return null;
        }
        try {
            ProductDetailVO product = new Gson().fromJson(productJson.toString(), ProductDetailVO.class);
            return product != null && product.getProductId() != null ? product : null;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the server for the product. With keepAnswer, a successful answer is also kept in the
     * local response table under responseVO's page. A failed call returns null and sets
     * PostParseGet's error flags.
     */
    public ServerResponseVO getProductDetailVONamePare(Context context, ResponseVO responseVO, String productId,
                                                       String userId, String email, String groupId,
                                                       boolean keepAnswer) {
        JSONObject request = new RequestFactory().getFinalRequestObject(
                new ProductDetailInfo(productId, userId, email, groupId));
        return ServerCall.postFor(AllURL.NEW_CRM1_URL + Tags.GetProductDetailWebservice, request, (gson, answer) -> {
            ServerResponseVO response = gson.fromJson(answer.toString(), ServerResponseVO.class);
            response.setData(parseDirectJSONObject(context, answer.optJSONObject("data")));
            if (keepAnswer && response.getData() != null) {
                responseVO.setResponse(answer.toString());
                new DBService().setResponseInDB(context, responseVO);
            }
            return response;
        });
    }
}
