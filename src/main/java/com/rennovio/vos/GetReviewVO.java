/*
 * Read-only holder of one product review: five string fields with getters and no setters or logic.
 */
package com.rennovio.vos;

/**
 * One customer review of a product; rating is "1".."5".
 */
public class GetReviewVO {

    private String rating;
    private String review_title;
    private String review_description;
    private String name;
    /**
     * Kept as the server's string; it is not parsed into a date here.
     */
    private String created_at;

    public String getRating() {
        return rating;
    }

    public String getReview_title() {
        return review_title;
    }

    public String getReview_description() {
        return review_description;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }
}
