package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a product's reviews (Tags.GetReviewWebservice).
 */
public class ReviewListInfo {

    private String product_id;

    public ReviewListInfo(String productId) {
        this.product_id = productId;
    }
}
