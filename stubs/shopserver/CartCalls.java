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

/**
 * The cart, address and checkout calls: quick add to the cart from the home screen, the cart
 * (list, change quantities, remove a line), moving a product to the wishlist, the user's delivery
 * addresses (list, add, change) and a country's states, the account check before an order, sign
 * out, and placing the order, which is made from the user's cart.
 * <p>
 * A cart line is answered as the app's ProductDetailVO: prices, stock and quantity limits come
 * from the product; cart_status "0" (with cart_msg) marks a line the stock cannot cover.
 */
class CartCalls {

    private final Store store;
    private final Gson gson = new Gson();

    private CartCalls(Store store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        CartCalls calls = new CartCalls(server.store);
        server.calls.put("addCartNew.php", calls::addCartNew);
        server.calls.put("getAllCart.php", calls::getAllCart);
        server.calls.put("updateCart.php", calls::updateCart);
        server.calls.put("deleteCart.php", calls::deleteCart);
        server.calls.put("addWishlist.php", calls::addWishlist);
        server.calls.put("getAllAddress.php", calls::getAllAddress);
        server.calls.put("addAddress.php", calls::addAddress);
        server.calls.put("getStates.php", calls::getStates);
        server.calls.put("checkCustomerStatus.php", calls::checkCustomerStatus);
        server.calls.put("signOut.php", calls::signOut);
        server.calls.put("paymentMethod.php", calls::placeOrder);
    }

    /**
     * addCartNew.php: adds each of cart_items ({product_id, sku, quantity}) to the user's cart, to
     * the product's line without options when there is one. A product out of stock, or more than
     * its stock and maximum quantity allow, is refused.
     */
    private JsonObject addCartNew(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (userId.isEmpty()) {
            return ShopServer.failure("Please sign in to add products to your cart");
        }
        JsonArray items = array(request.body, "cart_items");
        if (items.size() == 0) {
            return ShopServer.failure("No product to add");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Store.Product product = store.product(ShopServer.text(item, "product_id"));
            if (product == null) {
                return ShopServer.failure("This product is no longer available");
            }
            if (product.stock() <= 0) {
                return ShopServer.failure(product.name + " is out of stock");
            }
            String sku = ShopServer.text(item, "sku").isEmpty() ? product.sku : ShopServer.text(item, "sku");
            int quantity = Math.max(item.has("quantity") ? item.get("quantity").getAsInt() : 1, 1);
            Store.CartItem line = store.cartLine(userId, product.productid, sku, "", "", Collections.emptyMap());
            int total = quantity + (line != null ? line.quantity : 0);
            if (total > product.maximumQuantity()) {
                return ShopServer.failure("You can order at most " + product.maximumQuantity() + " of " + product.name);
            }
            if (line == null) {
                line = store.newCartLine(userId, product.productid, sku, "", "");
            }
            line.quantity = total;
            names.add(product.name);
        }
        return ShopServer.success(String.join(", ", names) + (names.size() == 1 ? " has" : " have")
                + " been added to your cart", new JsonPrimitive(store.cartLines(userId).size()));
    }

    /**
     * getAllCart.php: the user's cart lines; an empty cart answers status "0". Also sends the
     * messages the app shows when the cart's items allow only pickup or no payment method.
     */
    private JsonObject getAllCart(ShopServer.Request request) {
        List<Store.CartItem> lines = store.cartLines(request.get("qes_app_user_id"));
        if (lines.isEmpty()) {
            return ShopServer.failure("Your cart is empty");
        }
        JsonArray data = new JsonArray();
        for (Store.CartItem line : lines) {
            if (store.product(line.productid) != null) {
                data.add(cartLineJson(request, line));
            }
        }
        JsonObject answer = ShopServer.success(lines.size() + (lines.size() == 1 ? " item" : " items")
                + " in your cart", data);
        answer.addProperty("pickuponly_status_msg",
                "Some items in your cart can only be picked up at the store. Please order them separately.");
        answer.addProperty("no_payment_msg", "No payment method is available for the items in your cart.");
        return answer;
    }

    /**
     * updateCart.php: sets the quantity of each of cart_items (the app's ProductDetailVO: itemId,
     * selectedQuantity) in the user's cart, kept between the product's minimum and what its stock
     * and maximum allow.
     */
    private JsonObject updateCart(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        int updated = 0;
        for (JsonElement element : array(request.body, "cart_items")) {
            JsonObject item = element.getAsJsonObject();
            Store.CartItem line = cartLine(userId, ShopServer.text(item, "itemId"));
            Store.Product product = line == null ? null : store.product(line.productid);
            if (product == null || !item.has("selectedQuantity")) {
                continue;
            }
            int quantity = Math.max(item.get("selectedQuantity").getAsInt(), product.minimumQuantity());
            line.quantity = Math.min(quantity, Math.max(product.maximumQuantity(), 1));
            updated++;
        }
        return ShopServer.success(updated == 0 ? "Nothing to update" : "Your cart has been updated",
                new JsonPrimitive(updated));
    }

    /** deleteCart.php: removes the line item_id (or else the line of product_id) from the user's cart. */
    private JsonObject deleteCart(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        Store.CartItem line = cartLine(userId, request.get("item_id"));
        if (line == null && request.get("item_id").isEmpty()) {
            for (Store.CartItem candidate : store.cartLines(userId)) {
                if (candidate.productid.equals(request.get("product_id"))) {
                    line = candidate;
                    break;
                }
            }
        }
        if (line == null) {
            return ShopServer.failure("This item is no longer in your cart");
        }
        store.cart_items.remove(line);
        Store.Product product = store.product(line.productid);
        return ShopServer.success((product != null ? product.name : "The item") + " has been removed from your cart",
                JsonNull.INSTANCE);
    }

    /** addWishlist.php: adds each of products ({product_id, ...}) to the user's wishlist once. */
    private JsonObject addWishlist(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (userId.isEmpty()) {
            return ShopServer.failure("Please sign in to use your wishlist");
        }
        JsonArray products = array(request.body, "products");
        if (products.size() == 0) {
            return ShopServer.failure("No product to add");
        }
        for (JsonElement element : products) {
            String productId = ShopServer.text(element.getAsJsonObject(), "product_id");
            if (store.product(productId) == null) {
                return ShopServer.failure("This product is no longer available");
            }
            if (!store.inWishlist(userId, productId)) {
                Store.WishlistItem item = new Store.WishlistItem();
                item.user_id = userId;
                item.productid = productId;
                store.wishlist_items.add(item);
            }
        }
        return ShopServer.success("Added to your wishlist", JsonNull.INSTANCE);
    }

    /** getAllAddress.php: the user's delivery addresses (an empty list when there are none). */
    private JsonObject getAllAddress(ShopServer.Request request) {
        JsonArray data = new JsonArray();
        for (Store.Address address : store.addresses) {
            if (address.qes_app_user_id.equals(request.get("qes_app_user_id"))) {
                data.add(addressJson(address));
            }
        }
        return ShopServer.success(data.size() + (data.size() == 1 ? " address" : " addresses"), data);
    }

    /**
     * addAddress.php: a new address of the user, or with address_id a change to one of theirs.
     * is_default "1" makes it the default address, "0" not, "" (a change) keeps it as it was; a
     * user's first address is the default. Answers the address's id as address_id and the address.
     */
    private JsonObject addAddress(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (userId.isEmpty()) {
            return ShopServer.failure("Please sign in to save an address");
        }
        Store.Country country = store.country(request.get("app_user_country_id"));
        if (request.get("app_user_firstname").trim().isEmpty() || request.get("app_user_lastname").trim().isEmpty()
                || request.get("app_user_mobileno").trim().isEmpty()
                || request.get("app_user_address1").trim().isEmpty() || country == null
                || request.get("app_user_city_id").trim().isEmpty() || request.get("app_user_zip_id").trim().isEmpty()) {
            return ShopServer.failure("Please fill in all the required fields");
        }
        Store.Address address;
        String addressId = request.get("address_id");
        if (addressId.isEmpty()) {
            address = new Store.Address();
            address.address_id = store.newId();
            address.qes_app_user_id = userId;
            address.is_default = userAddresses(userId).isEmpty() ? "1" : "0";
            store.addresses.add(address);
        } else {
            address = null;
            for (Store.Address candidate : userAddresses(userId)) {
                if (candidate.address_id.equals(addressId)) {
                    address = candidate;
                }
            }
            if (address == null) {
                return ShopServer.failure("This address was not found");
            }
        }
        address.app_user_firstname = request.get("app_user_firstname").trim();
        address.app_user_lastname = request.get("app_user_lastname").trim();
        address.app_user_company_name = request.get("app_user_company_name").trim();
        address.app_user_mobileno = request.get("app_user_mobileno").trim();
        address.app_user_address1 = request.get("app_user_address1").trim();
        address.app_user_address2 = request.get("app_user_address2").trim();
        address.app_user_city_id = request.get("app_user_city_id").trim();
        address.app_user_zip_id = request.get("app_user_zip_id").trim();
        address.app_user_state_id = request.get("app_user_state_id").trim();
        address.app_user_state_name = request.get("app_user_state_name").trim();
        address.app_user_country_id = country.country_id;
        address.country_name = country.name;
        if (!request.get("is_default").isEmpty()) {
            address.is_default = "1".equals(request.get("is_default")) ? "1" : "0";
        }
        if ("1".equals(address.is_default)) {
            for (Store.Address other : userAddresses(userId)) {
                if (other != address) {
                    other.is_default = "0";
                }
            }
        }
        JsonObject answer = ShopServer.success("Your address has been saved", addressJson(address));
        answer.addProperty("address_id", address.address_id);
        return answer;
    }

    /**
     * getStates.php: {"data":{"status","details":[{region_id,name}]}}, data.status "1" when the
     * country has a state list, "0" when its state is typed in.
     */
    private JsonObject getStates(ShopServer.Request request) {
        Store.Country country = store.country(request.get("country_id"));
        JsonObject data = new JsonObject();
        JsonArray states = country == null ? new JsonArray() : country.states;
        data.addProperty("status", states.size() > 0 ? "1" : "0");
        data.add("details", states);
        return ShopServer.success(states.size() + " states", data);
    }

    /**
     * checkCustomerStatus.php: "1" when the user (id and e-mail) is a verified, signed-in
     * account; "5" otherwise, and the app signs the user out.
     */
    private JsonObject checkCustomerStatus(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        if (user == null || !Store.User.ACTIVE.equals(user.is_active)
                || !user.app_user_email.equalsIgnoreCase(request.get("app_user_email").trim())) {
            return ShopServer.status("5", "Your account is no longer active. Please sign in again.");
        }
        return ShopServer.success("Your account is active", JsonNull.INSTANCE);
    }

    /**
     * signOut.php: signs the device (device_id) out; it goes on as a new guest, answered as
     * qes_app_user_id with is_active "2" and guest_login "1".
     */
    private JsonObject signOut(ShopServer.Request request) {
        Store.User guest = store.newUser("Guest", "", "", "", Store.User.GUEST);
        JsonObject answer = ShopServer.success("You have been signed out", JsonNull.INSTANCE);
        answer.addProperty("qes_app_user_id", guest.qes_app_user_id);
        answer.addProperty("is_active", guest.is_active);
        answer.addProperty("guest_login", "1");
        return answer;
    }

    /**
     * paymentMethod.php: places the order of the signed-in user (qes_app_user_id) from their cart,
     * with the payment method, addresses, shipping, coupon, discount, tax, shipping amount and note
     * of the request. The cart becomes the order's lines. Status "7": the cart is empty or its stock
     * is gone. data and order_id are the order's id.
     * <p>
     * Cash on delivery: the lines' stock is taken and the cart emptied. An online method (one with
     * gateway info) answers the gateway's url; its order stays unpaid, and the cart as it is, until
     * the gateway reports the payment (the gateway is not part of this server, so it never does).
     */
    private JsonObject placeOrder(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        Store.User user = store.user(userId);
        if (user == null || !Store.User.ACTIVE.equals(user.is_active)) {
            return ShopServer.failure("Please sign in to place your order");
        }
        List<Store.CartItem> lines = store.cartLines(userId);
        if (lines.isEmpty()) {
            return ShopServer.status("7", "Your cart is empty");
        }
        JsonObject method = store.paymentMethod(request.get("payment_method"));
        if (method == null) {
            return ShopServer.failure("Please choose a payment method");
        }
        JsonElement shipping = request.body.get("shipping_address");
        if (shipping == null || !shipping.isJsonObject()) {
            return ShopServer.failure("Please add a delivery address");
        }
        double subTotal = 0;
        for (Store.CartItem line : lines) {
            Store.Product product = store.product(line.productid);
            if (product == null || product.stock() < line.quantity) {
                return ShopServer.status("7", (product != null ? product.name : "An item")
                        + " is no longer available in the quantity in your cart. Please review your cart.");
            }
            subTotal += line.quantity * (product.unitPrice() + line.option_price);
        }
        Store.Order order = new Store.Order();
        order.order_id = store.newId();
        order.user_id = userId;
        order.created_at = ShopServer.now();
        order.payment_method = ShopServer.text(method, "paymentValue");
        order.delivery_type = request.get("delivery_type");
        order.shipping_address = shipping.getAsJsonObject();
        JsonElement billing = request.body.get("billing_address");
        order.billing_address = billing != null && billing.isJsonObject() ? billing.getAsJsonObject()
                : shipping.getAsJsonObject();
        order.shipping_method = request.get("shipping_method");
        order.coupon_code = request.get("coupon_code");
        order.order_note = request.get("order_note");
        order.sub_total = subTotal;
        order.discount = ShopServer.number(request.get("discount"));
        order.tax = ShopServer.number(request.get("tax"));
        order.shipping_amount = ShopServer.number(request.get("shipping_amount"));
        order.cod_price = ShopServer.number(ShopServer.text(method, "price"));
        order.grand_total = order.sub_total + order.discount + order.tax + order.shipping_amount + order.cod_price;
        boolean online = method.has("info") && method.get("info").isJsonObject();
        for (Store.CartItem line : lines) {
            Store.Product product = store.product(line.productid);
            Store.OrderItem item = new Store.OrderItem();
            item.item_id = line.item_id;
            item.productid = product.productid;
            item.sku = line.sku;
            item.name = product.name;
            item.image = product.image;
            item.quantity = line.quantity;
            item.price = product.unitPrice() + line.option_price;
            item.attribute_string = line.attribute_string;
            order.items.add(item);
            if (!online) {
                product.available_stock = String.valueOf(product.stock() - line.quantity);
            }
        }
        store.orders.add(order);
        if (!online) {
            store.cart_items.removeAll(lines);
        }
        JsonObject answer = ShopServer.success(online ? "Your order has been placed. Please complete the payment."
                : "Your order has been placed", new JsonPrimitive(order.order_id));
        answer.addProperty("order_id", order.order_id);
        answer.addProperty("url", online ? request.root + "gateway/" + order.payment_method + "?order_id="
                + order.order_id : "");
        return answer;
    }

    /** A cart line as the app's ProductDetailVO. */
    private JsonObject cartLineJson(ShopServer.Request request, Store.CartItem line) {
        Store.Product product = store.product(line.productid);
        boolean configurable = "configurable".equalsIgnoreCase(product.typeid);
        int stock = product.stock();
        // A configurable line's attribute price belongs to the chosen variant's own price.
        JsonObject item = ShopServer.productDetail(request, product, configurable ? line.option_price : 0);
        item.addProperty("itemId", line.item_id);
        item.addProperty("sku", line.sku);
        item.addProperty("supplierId", ShopServer.SUPPLIER_ID);
        item.addProperty("custonoptionPrice", configurable ? 0 : line.option_price);
        item.addProperty("pickupCod", product.pickup_cod);
        item.addProperty("selectedQuantity", line.quantity);
        item.addProperty("selectedPakageId", product.productid);
        item.addProperty("attribute_string", line.attribute_string);
        item.addProperty("optionstring", line.attribute_string);
        item.addProperty("optionStringID", line.option_ids);
        item.addProperty("upcNumber", "");
        if (stock < line.quantity) {
            item.addProperty("cart_status", "0");
            item.addProperty("cart_msg", stock <= 0 ? "This item is out of stock. Please remove it."
                    : "Only " + stock + " of this item are in stock. Please remove it and add it again.");
        } else {
            item.addProperty("cart_status", "1");
            item.addProperty("cart_msg", "");
        }
        return item;
    }

    /** An address as the app's UserDetailsVO (country_id and country_code are the ISO2 code). */
    private JsonObject addressJson(Store.Address address) {
        JsonObject json = gson.toJsonTree(address).getAsJsonObject();
        Store.Country country = store.country(address.app_user_country_id);
        json.addProperty("country_id", country != null ? country.iso2_code : "");
        json.addProperty("country_code", country != null ? country.iso2_code : "");
        return json;
    }

    private Store.CartItem cartLine(String userId, String itemId) {
        for (Store.CartItem line : store.cartLines(userId)) {
            if (line.item_id.equals(itemId)) {
                return line;
            }
        }
        return null;
    }

    private List<Store.Address> userAddresses(String userId) {
        List<Store.Address> addresses = new ArrayList<>();
        for (Store.Address address : store.addresses) {
            if (address.qes_app_user_id.equals(userId)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
