package com.rennovio.comman.services.webservice.requestutils.requestobjects;

import com.rennovio.vos.ImageVO;

import java.util.ArrayList;

/**
 * Request of a new return (Tags.AddOrderReturnWebservice): the order item, how many are returned
 * and why, the package condition, the resolution wanted, whether the item was delivered ("1") or
 * not ("0") with the customer's consignment number, notes and the photos taken.
 */
public class AddReturnInfo {

    private String order_id;
    private String item_id;
    private String qty;
    private String reason_id;
    private String qes_app_user_id;
    private String customer_consignment_number;
    private String additional_info;
    private String package_condition;
    private String delivery_status;
    private String resolution_type;
    private String app_user_email;
    private ArrayList<ImageVO> images;

    public AddReturnInfo(String orderId, String itemId, String qty, String reasonId, String userId,
                         String consignmentNumber, String information, String packageCondition,
                         String deliveredFlag, String resolutionType, String email, ArrayList<ImageVO> images) {
        this.order_id = orderId;
        this.item_id = itemId;
        this.qty = qty;
        this.reason_id = reasonId;
        this.qes_app_user_id = userId;
        this.customer_consignment_number = consignmentNumber;
        this.additional_info = information;
        this.package_condition = packageCondition;
        this.delivery_status = deliveredFlag;
        this.resolution_type = resolutionType;
        this.app_user_email = email;
        this.images = images;
    }
}
