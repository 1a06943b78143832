package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The shop server's calls for the order review (totals with shipping methods and promo codes, the
 * pickup stores) and for returns (a return is made from an order line; its messages are kept with
 * it; it can be cancelled while open).
 */
class ReviewReturnCalls {

    /** The app's name for store pickup in an order request's delivery_type (R.string.key_pickup). */
    private static final String PICKUP = "pickup";
    private static final String PENDING = "Pending";
    private static final String SOLVED = "Solved";
    private static final String CANCELLED = "Cancelled";

    private final Store store;
    private final Gson gson = new Gson();

    private ReviewReturnCalls(Store store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        ReviewReturnCalls calls = new ReviewReturnCalls(server.store);
        // The app asks for the totals at AllURL.GET_INFO_METHOD_VERSION, getInfo.php with its
        // version (1.0) appended.
        server.calls.put("getInfo_1_0.php", calls::totals);
        server.calls.put("getStoreAddress.php", calls::storeAddresses);
        server.calls.put("addOrderReturn.php", calls::addOrderReturn);
        server.calls.put("getReturnList.php", calls::returnList);
        server.calls.put("getReturnDetail.php", calls::returnDetail);
        server.calls.put("cancelReturn.php", calls::cancelReturn);
        server.calls.put("addReturn.php", calls::addReturnMessage);
    }

    /**
     * getInfo_1_0.php: the totals of the user's cart for the order request being reviewed (the
     * app's PaymentRequestVO: qes_app_user_id, delivery_type, shipping_address, coupon_code). data
     * is the summary row (the app's TaxChargeVO2): subTotal, discount (negative), taxAmount,
     * shipmentAmount (the first method's), the shipping methods for the delivery type
     * (sippingTypeVOs) or, when there are none, why (shippingMessage), the minimum order rule when
     * it is not met (shippingRuleMessage with its amount) and the coupon's verdict (couponStatus "1"
     * accepted, "0" refused, "" no coupon, with couponMessage). Status "7": the cart is empty; "5":
     * an item has not enough stock.
     */
    private JsonObject totals(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (store.user(userId) == null) {
            return ShopServer.failure("Please sign in to place your order");
        }
        List<Store.CartItem> lines = store.cartLines(userId);
        lines.removeIf(line -> store.product(line.productid) == null);
        if (lines.isEmpty()) {
            return ShopServer.status("7", "Your cart is empty");
        }
        double subTotal = 0;
        for (Store.CartItem line : lines) {
            Store.Product product = store.product(line.productid);
            int stock = product.stock();
            if (stock < line.quantity) {
                return ShopServer.status("5", stock <= 0
                        ? product.name + " is out of stock. Please remove it from your cart."
                        : "Only " + stock + " of " + product.name + " are in stock. Please change its quantity in your cart.");
            }
            subTotal += line.quantity * (product.unitPrice() + line.option_price);
        }
        subTotal = round(subTotal);

        double discount = 0;
        String couponStatus = "";
        String couponMessage = "";
        String code = request.get("coupon_code").trim();
        if (!code.isEmpty()) {
            Store.Coupon coupon = coupon(code);
            if (coupon == null) {
                couponStatus = "0";
                couponMessage = "Coupon code " + code + " is not valid";
            } else if (subTotal < coupon.min_subtotal) {
                couponStatus = "0";
                couponMessage = "Coupon " + coupon.code + " needs an order of at least " + amount(coupon.min_subtotal);
            } else {
                double off = "percent".equals(coupon.type) ? subTotal * coupon.value / 100 : coupon.value;
                discount = -round(Math.min(off, subTotal));
                couponStatus = "1";
                couponMessage = "Coupon " + coupon.code + " applied: you save " + amount(-discount);
            }
        }
        double taxAmount = round((subTotal + discount) * store.settings.tax_percent / 100);

        boolean pickup = PICKUP.equals(request.get("delivery_type"));
        JsonElement address = request.body.get("shipping_address");
        JsonArray methods = new JsonArray();
        String shippingMessage = "";
        if (address == null || !address.isJsonObject()) {
            shippingMessage = pickup ? "Please choose a pickup store" : "Please add a delivery address";
        } else if (!pickup
                && store.country(ShopServer.text(address.getAsJsonObject(), "app_user_country_id")) == null) {
            shippingMessage = "We do not deliver to " + ShopServer.text(address.getAsJsonObject(), "country_name");
        } else {
            for (Store.ShippingMethod method : store.shipping_methods) {
                if (method.pickup == pickup) {
                    JsonObject option = new JsonObject();
                    option.addProperty("shippingTitle", method.title);
                    option.addProperty("shippingCode", method.code);
                    option.addProperty("shippingPrice", method.free_from > 0 && subTotal >= method.free_from ? 0 : method.price);
                    // Shipping is not taxed.
                    option.addProperty("shippingTaxAmount", 0);
                    methods.add(option);
                }
            }
            if (methods.size() == 0) {
                shippingMessage = pickup ? "Store pickup is not available" : "Home delivery is not available";
            }
        }
        String ruleMessage = "";
        String ruleAmount = "";
        if (store.settings.min_order_amount > 0 && subTotal + discount < store.settings.min_order_amount) {
            ruleMessage = "The minimum order amount is";
            ruleAmount = ShopServer.plain(store.settings.min_order_amount);
        }

        JsonObject totals = new JsonObject();
        totals.addProperty("subTotal", subTotal);
        totals.addProperty("discount", discount);
        totals.addProperty("taxAmount", taxAmount);
        totals.addProperty("shipmentAmount", methods.size() > 0
                ? methods.get(0).getAsJsonObject().get("shippingPrice").getAsDouble() : 0);
        totals.add("sippingTypeVOs", methods);
        totals.addProperty("shippingMessage", shippingMessage);
        totals.addProperty("shippingMessageAmt", "");
        totals.addProperty("shippingRuleMessage", ruleMessage);
        totals.addProperty("shippingRuleMessageAmt", ruleAmount);
        totals.addProperty("couponStatus", couponStatus);
        totals.addProperty("couponMessage", couponMessage);
        return ShopServer.success("Order totals", totals);
    }

    /** getStoreAddress.php: the stores an order can be picked up from (the app's StoreAddressVO). */
    private JsonObject storeAddresses(ShopServer.Request request) {
        if (store.pickup_stores.isEmpty()) {
            return ShopServer.failure("No pickup store is available");
        }
        return ShopServer.success(store.pickup_stores.size() + " pickup stores", gson.toJsonTree(store.pickup_stores));
    }

    /**
     * addOrderReturn.php: a return of qty pieces of one line (item_id) of the user's order
     * (order_id), with its reason, package condition, resolution wanted, delivery status ("1"
     * received, then with the customer's consignment number), notes (also its first message) and
     * photos (images: [{image: Base64 JPEG}]). A line can be returned up to its quantity, less what
     * open or solved returns of it already hold. data is the new return's id.
     */
    private JsonObject addOrderReturn(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        if (user == null) {
            return ShopServer.failure("Please sign in to return an item");
        }
        Store.Order order = store.userOrder(user.qes_app_user_id, request.get("order_id"));
        if (order == null) {
            return ShopServer.failure("Order #" + request.get("order_id") + " was not found");
        }
        if ("canceled".equalsIgnoreCase(order.status)) {
            return ShopServer.failure("Order #" + order.order_id + " was cancelled");
        }
        Store.OrderItem item = null;
        for (Store.OrderItem candidate : order.items) {
            if (candidate.item_id.equals(request.get("item_id"))) {
                item = candidate;
            }
        }
        if (item == null) {
            return ShopServer.failure("This item is not in order #" + order.order_id);
        }
        int returnable = item.quantity;
        for (Store.Return other : store.returns) {
            if (other.order_id.equals(order.order_id) && other.item_id.equals(item.item_id) && !CANCELLED.equals(other.status)) {
                returnable -= other.qty;
            }
        }
        int qty = (int) ShopServer.number(request.get("qty"));
        if (returnable <= 0) {
            return ShopServer.failure("This item has already been returned");
        }
        if (qty < 1 || qty > returnable) {
            return ShopServer.failure("You can return 1 to " + returnable + " of this item");
        }
        Store.ReturnReason reason = reason(request.get("reason_id"));
        if (reason == null) {
            return ShopServer.failure("Please select a reason for the return");
        }
        String delivered = request.get("delivery_status");
        String consignment = request.get("customer_consignment_number").trim();
        if ("1".equals(delivered) && consignment.isEmpty()) {
            return ShopServer.failure("Please enter the consignment number");
        }
        String now = ShopServer.now();
        Store.Return created = new Store.Return();
        created.return_id = store.newId();
        created.order_id = order.order_id;
        created.item_id = item.item_id;
        created.user_id = user.qes_app_user_id;
        created.productid = item.productid;
        created.product_name = item.name;
        created.product_sku = item.sku;
        created.product_image = item.image;
        created.product_price = item.price;
        created.qty = qty;
        created.reason_id = reason.reason_id;
        created.package_condition = request.get("package_condition");
        created.resolution_type = request.get("resolution_type");
        created.delivery_status = delivered;
        created.customer_consignment_number = "1".equals(delivered) ? consignment : "";
        created.additional_info = request.get("additional_info");
        created.request_date = now;
        JsonElement images = request.body.get("images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement image : images.getAsJsonArray()) {
                if (image.isJsonObject() && !ShopServer.text(image.getAsJsonObject(), "image").isEmpty()) {
                    created.images.add(ShopServer.text(image.getAsJsonObject(), "image"));
                }
            }
        }
        if (!created.additional_info.isEmpty()) {
            created.comments.add(comment(created.additional_info, user.fullName(), now));
        }
        store.returns.add(created);
        return ShopServer.success("Your return request #" + created.return_id + " has been sent",
                new JsonPrimitive(created.return_id));
    }

    /**
     * getReturnList.php: the user's returns, newest first (the app's ReturnVO); none is an empty
     * list.
     */
    private JsonObject returnList(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        if (user == null) {
            return ShopServer.failure("Please sign in to see your returns");
        }
        List<Store.Return> returns = new ArrayList<>();
        for (Store.Return candidate : store.returns) {
            if (candidate.user_id.equals(user.qes_app_user_id)) {
                returns.add(candidate);
            }
        }
        Collections.reverse(returns);
        JsonArray list = new JsonArray();
        for (Store.Return item : returns) {
            JsonObject row = new JsonObject();
            row.addProperty("return_id", item.return_id);
            row.addProperty("order_id", item.order_id);
            row.addProperty("product_id", item.productid);
            row.addProperty("product_name", item.product_name);
            row.addProperty("product_sku", item.product_sku);
            row.addProperty("product_image", request.url(item.product_image));
            row.addProperty("qty", String.valueOf(item.qty));
            row.addProperty("status", item.status);
            row.addProperty("request_date", item.request_date);
            list.add(row);
        }
        return ShopServer.success(list.size() + (list.size() == 1 ? " return" : " returns"), list);
    }

    /**
     * getReturnDetail.php: one return of the user (app_user_email, return_id) as
     * {"data":{"status","msg","detail":{..}}}, the app's GetReturnDetailsData: its product, photos
     * (as URLs on this server) and messages.
     */
    private JsonObject returnDetail(ShopServer.Request request) {
        Store.Return found = userReturn(request.get("app_user_email"), request.get("return_id"));
        JsonObject data = new JsonObject();
        if (found == null) {
            data.addProperty("status", "0");
            data.addProperty("msg", "Return #" + request.get("return_id") + " was not found");
        } else {
            JsonObject detail = new JsonObject();
            detail.addProperty("return_id", found.return_id);
            detail.addProperty("order_id", found.order_id);
            detail.addProperty("status", found.status);
            detail.addProperty("package_condition", found.package_condition);
            detail.addProperty("resolution_type", found.resolution_type);
            detail.addProperty("request_date", found.request_date);
            detail.addProperty("additional_info", found.additional_info);
            detail.addProperty("delivery_status", found.delivery_status);
            detail.addProperty("admin_consignment_number", found.admin_consignment_number);
            detail.addProperty("customer_consignment_number", found.customer_consignment_number);
            JsonObject product = new JsonObject();
            product.addProperty("product_name", found.product_name);
            product.addProperty("product_sku", found.product_sku);
            product.addProperty("product_image", request.url(found.product_image));
            product.addProperty("product_price", ShopServer.plain(found.product_price));
            product.addProperty("product_qty", String.valueOf(found.qty));
            Store.ReturnReason reason = reason(found.reason_id);
            product.addProperty("reason_name", reason != null ? reason.return_reason : "");
            JsonArray products = new JsonArray();
            products.add(product);
            detail.add("products", products);
            JsonArray images = new JsonArray();
            for (int i = 0; i < found.images.size(); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("img_url", request.url("images/returns/" + found.return_id + "_" + (i + 1) + ".jpg"));
                images.add(image);
            }
            detail.add("images", images);
            detail.add("comments", gson.toJsonTree(found.comments));
            data.addProperty("status", "1");
            data.addProperty("msg", "Return #" + found.return_id);
            data.add("detail", detail);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** cancelReturn.php: cancels the user's (app_user_email) return while it is open. */
    private JsonObject cancelReturn(ShopServer.Request request) {
        Store.Return found = userReturn(request.get("app_user_email"), request.get("return_id"));
        if (found == null) {
            return ShopServer.failure("Return #" + request.get("return_id") + " was not found");
        }
        if (!PENDING.equals(found.status)) {
            return ShopServer.failure("Return #" + found.return_id + " is " + found.status.toLowerCase(Locale.ENGLISH)
                    + " and can no longer be cancelled");
        }
        found.status = CANCELLED;
        return ShopServer.success("Return #" + found.return_id + " has been cancelled", JsonNull.INSTANCE);
    }

    /**
     * addReturn.php: adds the user's message (comment) to their return. status_code "1" reopens a
     * solved return, "2" marks it solved, "0" leaves it; a consignment number sent replaces the
     * customer's. The answer's rstatus is the return's status after it, data its messages.
     */
    private JsonObject addReturnMessage(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        Store.Return found = user == null ? null : userReturn(user.app_user_email, request.get("return_id"));
        if (found == null) {
            return ShopServer.failure("Return #" + request.get("return_id") + " was not found");
        }
        String comment = request.get("comment").trim();
        if (comment.isEmpty()) {
            return ShopServer.failure("Please enter your message");
        }
        String statusCode = request.get("status_code");
        if ("1".equals(statusCode) && SOLVED.equals(found.status)) {
            found.status = PENDING;
        } else if ("2".equals(statusCode) && PENDING.equals(found.status)) {
            found.status = SOLVED;
        }
        String consignment = request.get("customer_consignment_number").trim();
        if (!consignment.isEmpty()) {
            found.customer_consignment_number = consignment;
        }
        found.comments.add(comment(comment, user.fullName(), ShopServer.now()));
        JsonObject answer = ShopServer.success("Your message has been sent", gson.toJsonTree(found.comments));
        answer.addProperty("rstatus", found.status);
        return answer;
    }

    /** The return with this id of the user with this e-mail, or null. */
    private Store.Return userReturn(String email, String returnId) {
        Store.User user = store.userByEmail(email);
        if (user == null) {
            return null;
        }
        for (Store.Return candidate : store.returns) {
            if (candidate.return_id.equals(returnId) && candidate.user_id.equals(user.qes_app_user_id)) {
                return candidate;
            }
        }
        return null;
    }

    private Store.ReturnReason reason(String reasonId) {
        for (Store.ReturnReason reason : store.return_reasons) {
            if (reason.reason_id.equals(reasonId)) {
                return reason;
            }
        }
        return null;
    }

    private Store.Coupon coupon(String code) {
        for (Store.Coupon coupon : store.coupons) {
            if (coupon.code.equalsIgnoreCase(code)) {
                return coupon;
            }
        }
        return null;
    }

    private static Store.ReturnComment comment(String text, String name, String date) {
        Store.ReturnComment comment = new Store.ReturnComment();
        comment.comment = text;
        comment.msg_name = name;
        comment.date = date;
        return comment;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** An amount in the shop's base currency as a message shows it, e.g. "INR 1,000.00". */
    private String amount(double value) {
        Store.Currency currency = store.baseCurrency();
        return (currency != null ? currency.currency + " " : "") + String.format(Locale.ENGLISH, "%,.2f", value);
    }
}
