package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request that adds a customer message to a return (Tags.AddReturnWebservice). status_code is "1"
 * to reopen a solved return, "2" to mark it solved and "0" to leave its status; the consignment
 * number is "" when the item was not delivered.
 */
public class ReturnMessageInfo {

    private String return_id;
    private String status_code;
    private String customer_consignment_number;
    private String qes_app_user_id;
    private String comment;
    private String app_user_email;

    public ReturnMessageInfo(String returnId, String statusCode, String consignment, String userId,
                             String comment, String email) {
        this.return_id = returnId;
        this.status_code = statusCode;
        this.customer_consignment_number = consignment;
        this.qes_app_user_id = userId;
        this.comment = comment;
        this.app_user_email = email;
    }
}
