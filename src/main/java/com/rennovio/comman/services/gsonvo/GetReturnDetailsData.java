/*
 * Gson value objects for the return detail answers, mapped field by field from the JSON keys, so
 * any key the server omits leaves its field null. Only ReturnDetail is parcelable. It goes out as
 * one JSON string carrying its products, images and comments, while the outer answer and Data are
 * plain objects.
 */
package com.rennovio.comman.services.gsonvo;

import com.rennovio.vos.CommentVO;

import java.util.ArrayList;

/**
 * Answer of the return detail calls: {"data":{"status":..,"msg":..,"detail":{return..}}}.
 */
public class GetReturnDetailsData {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object: status ("1" success), message and the return.
     */
    public static class Data {

        private String status;
        private String msg;
        /**
         * Null whenever the answer has no "detail" key, so check it before use.
         */
        private ReturnDetail detail;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public ReturnDetail getDetail() {
            return detail;
        }
    }

    /**
     * One return with its products, photos and messages. Parcelable so it can be handed to the
     * messages screen; it travels as its JSON.
     */
    public static class ReturnDetail extends JsonParcelable {

        /**
         * Order and return ids stay strings exactly as sent; compare them with equals, not ==.
         */
        private String return_id;
        private String order_id;
        private String status;
        private String package_condition;
        private String resolution_type;
        private String request_date;
        private String additional_info;
        private String delivery_status;
        private String admin_consignment_number;
        private String customer_consignment_number;
        /**
         * Uses this file's ItemList, whose keys (product_name, product_price and so on) differ
         * from those of GetOrderDetailsData.ItemList. Parsing into the other type would leave
         * every field null.
         */
        private ArrayList<ItemList> products;
        private ArrayList<Image> images;
        /**
         * Gson also fills the fields declared in CommentVO, since Comments adds none of its own
         * and Gson handles inherited fields.
         */
        private ArrayList<Comments> comments;

        /**
         * The no-argument constructor Gson calls before filling the fields, both when the answer
         * is parsed and when the CREATOR reads a parcel back.
         */
        public ReturnDetail() {
        }

        public String getReturn_id() {
            return return_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getPackage_condition() {
            return package_condition;
        }

        public String getResolution_type() {
            return resolution_type;
        }

        public String getRequest_date() {
            return request_date;
        }

        public String getAdditional_info() {
            return additional_info;
        }

        public String getDelivery_status() {
            return delivery_status;
        }

        public String getAdmin_consignment_number() {
            return admin_consignment_number;
        }

        public String getCustomer_consignment_number() {
            return customer_consignment_number;
        }

        public ArrayList<ItemList> getProducts() {
            return products;
        }

        public ArrayList<Image> getImages() {
            return images;
        }

        public ArrayList<Comments> getComments() {
            return comments;
        }

        /**
         * Rebuilds a ReturnDetail from the JSON string that writeToParcel wrote. The three lists
         * come back as new objects, not the ones that were parcelled.
         */
        public static final Creator<ReturnDetail> CREATOR = JsonParcelable.creator(ReturnDetail.class);
    }

    /**
     * One returned product; product_price is a numeric string.
     */
    public static class ItemList {

        private String product_name;
        private String product_sku;
        private String product_image;
        private String product_price;
        private String product_qty;
        private String reason_name;

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getProduct_qty() {
            return product_qty;
        }

        public String getReason_name() {
            return reason_name;
        }
    }

    /**
     * A photo sent with the return.
     */
    public static class Image {

        /**
         * The photo's address as a string; null when absent.
         */
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }

    /**
     * One message on the return: text, who wrote it and when (the same fields as CommentVO).
     */
    public static class Comments extends CommentVO {
    }
}
