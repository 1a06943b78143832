package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.RelatedItemsInfo;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Fetches the groups of products related to a product. Each group comes in the shape of a home
 * page section (title, view_type, category_id, item_list) and is read by the home page's section
 * parser; the answer's data is the groups as an ArrayList of StoreCategoryVO.
 */
public class RelatedProductDetailService {

    /**
     * A failed call returns null and sets PostParseGet's error flags.
     */
    public ServerResponseVO getCategoryProduct(Context context, String url, String productId, String userId,
                                               String email) {
        return ServerCall.postWithData(url,
                new RequestFactory().getFinalRequestObject(new RelatedItemsInfo(productId, userId, email)),
                (gson, answer) -> {
                    ArrayList<StoreCategoryVO> categories = new ArrayList<StoreCategoryVO>();
                    JSONArray sections = answer.optJSONArray("data");
                    if (sections != null) {
                        StoreHomePageServiceNewTheme sectionParser = new StoreHomePageServiceNewTheme();
                        for (int i = 0; i < sections.length(); i++) {
                            sectionParser.new MainRunnable(categories, sections.getJSONObject(i)).run();
                        }
                    }
                    return categories;
                });
    }
}
