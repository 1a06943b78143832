/*
 * Holds a product review, which RequestFactory turns into a JSON body whose keys are these field
 * names, so renaming a field changes what the server receives.
 */
package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that adds a user's review of a product they ordered: rating "1".."5", title and text
 * (Tags.AddReviewWebservice).
 */
public class AddReviewInfo {

    private String product_id;
    private String qes_app_user_id;
    private String app_user_email;
    private String name;
    /**
     * The rating is sent as text, one of "1" to "5", not as a number.
     */
    private String rating;
    private String review_title;
    private String review_description;

    public AddReviewInfo(String productId, String userId, String email, String name, String rating,
                         String title, String description) {
        this.product_id = productId;
        this.qes_app_user_id = userId;
        this.app_user_email = email;
        this.name = name;
        this.rating = rating;
        this.review_title = title;
        this.review_description = description;
    }
}
