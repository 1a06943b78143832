/*
 * Gson value objects for the order detail answers. Each field is named after its JSON key, so
 * renaming one silently breaks the mapping, and any key the server leaves out stays null. The
 * outer object, with every nested order, address, item and step, is parcelled as one JSON string
 * through JsonParcelable. ItemList can also be parcelled on its own.
 */
package com.rennovio.comman.services.gsonvo;

import java.util.ArrayList;

/**
 * Answer of the order detail calls (details, cancel, reorder):
 * {"data":{"status":..,"msg":..,"details":[{order..}]}}. Parcelable so a screen can hand it on;
 * it travels as its JSON.
 */
public class GetOrderDetailsData extends JsonParcelable {

    /**
     * Null when the answer has no "data" key, so check it before calling getData().getDetails().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the parcel. Gson skips
     * static fields by default, so this field is not written into the JSON.
     */
    public static final Creator<GetOrderDetailsData> CREATOR = JsonParcelable.creator(GetOrderDetailsData.class);

    /**
     * The "data" object: status ("1" success), message and the orders.
     */
    public static class Data {

        private String status;
        private String msg;
        private ArrayList<OrderDetails> details;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Returns the live list, not a copy, so changes made through it show up in any later
         * parcel of this answer. It is null when the "details" key is absent.
         */
        public ArrayList<OrderDetails> getDetails() {
            return details;
        }
    }

    /**
     * One order. Amounts are numeric strings.
     */
    public static class OrderDetails {

        /**
         * Gson fills these private fields by reflection. The nested classes are static, so it can
         * build them without an enclosing instance.
         */
        private String id;
        private String order_code;
        private String status;
        private String updated_date;
        private String currency_symbol;
        /**
         * Amount fields stay strings as sent. A caller that adds or compares them must parse them
         * and handle null or non-numeric text itself; for example, Double.parseDouble(null)
         * throws.
         */
        private String grand_total;
        private String subtotal;
        private String shipping;
        private String cod_price;
        private String tax;
        private String discount;
        private String coupon_code;
        private String delivery_type;
        private String store_name;
        private String payment_method;
        private String shipping_method;
        private String tracking_name;
        private String tracking_id;
        private String tracking_url;
        /**
         * Coordinates arrive as strings too, and are null when the server omits them.
         */
        private String latitude;
        private String longitude;
        private DeliveryAddress delivery_address;
        private ArrayList<ItemList> item_list;
        /**
         * Tracking steps come in the order the server lists them, because Gson keeps JSON array
         * order.
         */
        private ArrayList<TrackOrder> track_order;

        public String getId() {
            return id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in this class, so status is the one field code can change in place.
         * Parcelling re-serialises the current fields, so a changed value travels with the
         * enclosing GetOrderDetailsData.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getShipping() {
            return shipping;
        }

        public String getCod_price() {
            return cod_price;
        }

        public String getTax() {
            return tax;
        }

        public String getDiscount() {
            return discount;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public String getTracking_name() {
            return tracking_name;
        }

        public String getTracking_id() {
            return tracking_id;
        }

        public String getTracking_url() {
            return tracking_url;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public DeliveryAddress getDelivery_address() {
            return delivery_address;
        }

        public ArrayList<ItemList> getItem_list() {
            return item_list;
        }

        public ArrayList<TrackOrder> getTrack_order() {
            return track_order;
        }
    }

    /**
     * Where an order goes.
     */
    public static class DeliveryAddress {

        private String ship_fullname;
        private String ship_address;
        private String ship_city;
        private String ship_state;
        private String ship_country;
        private String ship_zipcode;

        public String getShip_fullname() {
            return ship_fullname;
        }

        public String getShip_address() {
            return ship_address;
        }

        public String getShip_city() {
            return ship_city;
        }

        public String getShip_state() {
            return ship_state;
        }

        public String getShip_country() {
            return ship_country;
        }

        public String getShip_zipcode() {
            return ship_zipcode;
        }
    }

    /**
     * One ordered item; qty and price are numeric strings, product_return "1" when the item may
     * be returned. Parcelable so it can be handed to the return and review screens.
     */
    public static class ItemList extends JsonParcelable {

        /**
         * An ItemList parcelled on its own carries only these fields, not the order it came from.
         */
        private String item_id;
        private String product_id;
        private String name;
        private String sku;
        private String image;
        private String qty;
        private String price;
        private String attribute_string;
        /**
         * A missing key gives null here, so write "1".equals(getProduct_return()) to avoid a
         * NullPointerException.
         */
        private String product_return;

        /**
         * An explicit no-argument constructor, which Gson uses to create the object before it
         * fills the fields.
         */
        public ItemList() {
        }

        public String getItem_id() {
            return item_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }

        public String getImage() {
            return image;
        }

        public String getQty() {
            return qty;
        }

        public String getPrice() {
            return price;
        }

        public String getAttribute_string() {
            return attribute_string;
        }

        public String getProduct_return() {
            return product_return;
        }

        /**
         * Decodes the string into an ItemList only, so it must read a parcel written by an
         * ItemList, not by the enclosing answer.
         */
        public static final Creator<ItemList> CREATOR = JsonParcelable.creator(ItemList.class);
    }

    /**
     * One step of an order's tracking: its name, "1" when reached, and the date it was reached.
     */
    public static class TrackOrder {

        private String name;
        /**
         * A step's status is a string. Test it with "1".equals(status), since an absent key leaves
         * it null.
         */
        private String status;
        private String date;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
