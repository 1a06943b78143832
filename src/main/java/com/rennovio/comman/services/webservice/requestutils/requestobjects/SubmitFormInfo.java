package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a product inquiry (Tags.SubmitFormInquiryWebservice): the sender's details and
 * message, the user's id ("" when not signed in) and the product asked about.
 */
public class SubmitFormInfo {

    private String first_name;
    private String last_name;
    private String email;
    private String city;
    private String mobile;
    private String message;
    private String qes_app_user_id;
    private String product_id;
    private String product_sku;
    private String product_name;

    public SubmitFormInfo(String firstName, String lastName, String email, String city, String mobile,
                          String message, String userId, String productId, String productSku,
                          String productName) {
        this.first_name = firstName;
        this.last_name = lastName;
        this.email = email;
        this.city = city;
        this.mobile = mobile;
        this.message = message;
        this.qes_app_user_id = userId;
        this.product_id = productId;
        this.product_sku = productSku;
        this.product_name = productName;
    }
}
