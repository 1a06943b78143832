package com.rennovio.comman.services.webservice;

import android.content.Context;

import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.AddReviewInfo;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.ServerResponseVO;

/**
 * Sends the user's review of a product they ordered. Status "1": the review is stored. A failed
 * call returns null and sets PostParseGet's error flags.
 */
public class AddReviewService {

    public ServerResponseVO addReview(Context context, String productId, String userId, String email, String name,
                                      String rating, String title, String message) {
        return ServerCall.post(AllURL.NEW_CRM1_URL + Tags.AddReviewWebservice,
                new RequestFactory().getFinalRequestObject(
                        new AddReviewInfo(productId, userId, email, name, rating, title, message)),
                null);
    }
}
