package com.rennovio.vos;

/**
 * One of the user's returns as the return list shows it: the return and its order, the returned
 * product, the quantity, the status and when it was asked for ("yyyy-MM-dd HH:mm:ss").
 */
public class ReturnVO {

    private String return_id;
    private String order_id;
    private String product_id;
    private String product_name;
    private String product_sku;
    private String product_image;
    private String qty;
    private String status;
    private String request_date;

    public String getReturn_id() {
        return return_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getQty() {
        return qty;
    }

    public String getStatus() {
        return status;
    }

    public String getRequest_date() {
        return request_date;
    }
}
