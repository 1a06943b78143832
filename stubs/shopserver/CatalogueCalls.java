package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalogue, wishlist, order and review calls: the category tree, the brands, a product
 * listing (of a category, a brand or a search word, with its price range and attribute filters),
 * the user's wishlist, the user's orders (list, one order with its tracking steps, cancel with
 * the password, order again into the cart), and a product's reviews (list, and add one for a
 * product the user ordered).
 * <p>
 * A listing's products are answered in the keys of the app's ProductDetailVO, categories in those
 * of CategoryVO, brands of BrandVO, wishlist entries of GetOrderData.ProductList and reviews of
 * GetReviewVO. The order calls answer {"data":{"status","msg","details":[order]}} in the keys of
 * GetOrderDetailsData.OrderDetails.
 */
class CatalogueCalls {

    /** An order's tracking steps, in order; an order's status says how far it got. */
    private static final String[] TRACK_STEPS = {"Order placed", "Processing", "Shipped", "Delivered"};
    private static final String[] TRACK_STATUSES = {"pending", "processing", "shipped", "complete"};

    private final Store store;

    private CatalogueCalls(Store store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        CatalogueCalls calls = new CatalogueCalls(server.store);
        server.calls.put("getCategory.php", calls::categories);
        server.calls.put("getBrands.php", calls::brands);
        server.calls.put("getProductList.php", calls::productList);
        server.calls.put("getWishlist.php", calls::wishlist);
        server.calls.put("getOrders.php", calls::orders);
        server.calls.put("getOrderDetail.php", calls::orderDetail);
        server.calls.put("cancelOrder.php", calls::cancelOrder);
        server.calls.put("reOrder.php", calls::reOrder);
        server.calls.put("getReview.php", calls::reviews);
        server.calls.put("addReview.php", calls::addReview);
    }

    // ---- catalogue ----

    /** getCategory.php: the category tree, the top categories with their sub-categories. */
    private JsonObject categories(ShopServer.Request request) {
        JsonArray tree = categoryTree("0", 0);
        return ShopServer.success(tree.size() + " categories", tree);
    }

    private JsonArray categoryTree(String parentId, int level) {
        JsonArray list = new JsonArray();
        for (Store.Category category : store.categories) {
            if (category.parent_id.equals(parentId)) {
                JsonObject json = new JsonObject();
                json.addProperty("stringCategoryId", category.category_id);
                json.addProperty("stringCategoryName", category.name);
                json.addProperty("stringIsActive", "1");
                json.addProperty("level", level);
                json.add("arrayListCategory", categoryTree(category.category_id, level + 1));
                list.add(json);
            }
        }
        return list;
    }

    /**
     * getBrands.php: the brands that have products in category_id and its sub-categories (every
     * brand when category_id is empty). This shop has one kind of brand, so brand_type does not
     * narrow them.
     */
    private JsonObject brands(ShopServer.Request request) {
        String categoryId = request.get("category_id");
        JsonArray list = new JsonArray();
        for (Store.Brand brand : store.brands) {
            boolean hasProducts = false;
            for (Store.Product product : store.products) {
                if (product.brand_id.equals(brand.brand_id)
                        && (categoryId.isEmpty() || inCategory(product, categoryId))) {
                    hasProducts = true;
                }
            }
            if (hasProducts) {
                JsonObject json = new JsonObject();
                json.addProperty("id", brand.brand_id);
                json.addProperty("name", brand.name);
                json.addProperty("image", request.url(brand.image));
                list.add(json);
            }
        }
        return ShopServer.success(list.size() == 0 ? "No brands found"
                : list.size() + (list.size() == 1 ? " brand" : " brands"), list);
    }

    /**
     * getProductList.php: the products of category_id, which names a category (with its
     * sub-categories), a brand, or a product (the products of its category); or, with
     * product_key, those whose name or sku contains it. Of these, those priced within
     * min_price..max_price ("0": no bound) and having, for each code of filters, an attribute of
     * that name with one of the chosen values. min_price/max_price of the answer span the products
     * before the price filter; filters are the attributes of those products with their values.
     */
    private JsonObject productList(ShopServer.Request request) {
        String key = request.get("category_id");
        String word = request.get("product_key").trim().toLowerCase(Locale.ROOT);
        String title;
        List<Store.Product> base = new ArrayList<>();
        if (!word.isEmpty()) {
            title = request.get("product_key").trim();
            for (Store.Product product : store.products) {
                if (product.name.toLowerCase(Locale.ROOT).contains(word)
                        || product.sku.toLowerCase(Locale.ROOT).contains(word)) {
                    base.add(product);
                }
            }
        } else if (store.category(key) != null) {
            title = store.category(key).name;
            for (Store.Product product : store.products) {
                if (inCategory(product, key)) {
                    base.add(product);
                }
            }
        } else if (brand(key) != null) {
            title = brand(key).name;
            for (Store.Product product : store.products) {
                if (product.brand_id.equals(key)) {
                    base.add(product);
                }
            }
        } else if (store.product(key) != null) {
            Store.Category category = store.category(store.product(key).category_id);
            title = category != null ? category.name : store.product(key).name;
            for (Store.Product product : store.products) {
                if (product.category_id.equals(store.product(key).category_id)) {
                    base.add(product);
                }
            }
        } else {
            return ShopServer.failure("This category was not found");
        }

        double minPrice = 0;
        double maxPrice = 0;
        for (int i = 0; i < base.size(); i++) {
            double price = base.get(i).unitPrice();
            minPrice = i == 0 ? price : Math.min(minPrice, price);
            maxPrice = i == 0 ? price : Math.max(maxPrice, price);
        }
        double low = ShopServer.number(request.get("min_price"));
        double high = ShopServer.number(request.get("max_price"));
        JsonObject chosen = request.body.has("filters") && request.body.get("filters").isJsonObject()
                ? request.body.getAsJsonObject("filters") : new JsonObject();
        String userId = request.get("qes_app_user_id");
        JsonArray products = new JsonArray();
        for (Store.Product product : base) {
            double price = product.unitPrice();
            if ((low > 0 && price < low) || (high > 0 && price > high) || !hasChosenValues(product, chosen)) {
                continue;
            }
            products.add(listingItem(request, product, userId));
        }

        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("min_price", minPrice);
        data.addProperty("max_price", maxPrice);
        data.add("products", products);
        data.add("filters", filters(base));
        return ShopServer.success(products.size() + (products.size() == 1 ? " product" : " products"), data);
    }

    /** Whether the product is in the category or one of its sub-categories. */
    private boolean inCategory(Store.Product product, String categoryId) {
        Store.Category category = store.category(product.category_id);
        while (category != null) {
            if (category.category_id.equals(categoryId)) {
                return true;
            }
            category = store.category(category.parent_id);
        }
        return false;
    }

    private Store.Brand brand(String brandId) {
        for (Store.Brand brand : store.brands) {
            if (brand.brand_id.equals(brandId)) {
                return brand;
            }
        }
        return null;
    }

    /** The attributes of the products as filters: code and label the attribute's name, its values. */
    private JsonArray filters(List<Store.Product> products) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (Store.Product product : products) {
            for (JsonElement element : product.attributes) {
                JsonObject attribute = element.getAsJsonObject();
                String name = attribute.get("name").getAsString();
                if (!values.containsKey(name)) {
                    values.put(name, new ArrayList<String>());
                }
                for (JsonElement option : attribute.getAsJsonArray("options")) {
                    String label = option.getAsJsonObject().get("label").getAsString();
                    if (!values.get(name).contains(label)) {
                        values.get(name).add(label);
                    }
                }
            }
        }
        JsonArray filters = new JsonArray();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            JsonObject filter = new JsonObject();
            filter.addProperty("code", entry.getKey());
            filter.addProperty("label", entry.getKey());
            JsonArray subTypes = new JsonArray();
            for (String label : entry.getValue()) {
                JsonObject subType = new JsonObject();
                subType.addProperty("label", label);
                subType.addProperty("selected", false);
                subTypes.add(subType);
            }
            filter.add("filterSubTypeVOs", subTypes);
            filters.add(filter);
        }
        return filters;
    }

    /** Whether the product has, for each chosen filter code, that attribute with a chosen value. */
    private static boolean hasChosenValues(Store.Product product, JsonObject chosen) {
        for (Map.Entry<String, JsonElement> filter : chosen.entrySet()) {
            JsonArray wanted = filter.getValue().getAsJsonArray();
            if (wanted.size() == 0) {
                continue;
            }
            boolean found = false;
            for (JsonElement element : product.attributes) {
                JsonObject attribute = element.getAsJsonObject();
                if (!attribute.get("name").getAsString().equals(filter.getKey())) {
                    continue;
                }
                for (JsonElement option : attribute.getAsJsonArray("options")) {
                    for (JsonElement value : wanted) {
                        if (option.getAsJsonObject().get("label").getAsString().equals(value.getAsString())) {
                            found = true;
                        }
                    }
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** A listed product as the app's ProductDetailVO; inOrderList when it is in the user's wishlist. */
    private JsonObject listingItem(ShopServer.Request request, Store.Product product, String userId) {
        boolean inWishlist = store.inWishlist(userId, product.productid);
        JsonObject item = ShopServer.productDetail(request, product, 0);
        item.addProperty("supplierId", ShopServer.SUPPLIER_ID);
        item.addProperty("upcNumber", "");
        item.addProperty("imageMain", request.url(product.image));
        List<Store.Review> reviews = productReviews(product.productid);
        long ratings = reviews.stream().filter(review -> review.rating > 0).count();
        // The count of ratings, as in the product's details; the list shows it in its rating box.
        item.addProperty("total_rating", ratings == 0 ? "" : String.valueOf(ratings));
        item.addProperty("total_reviews", String.valueOf(reviews.size()));
        item.addProperty("is_in_wishlist", inWishlist ? "1" : "0");
        item.addProperty("inOrderList", inWishlist);
        return item;
    }

    // ---- wishlist ----

    /** getWishlist.php: the products in the user's wishlist, in the order they were added. */
    private JsonObject wishlist(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (store.user(userId) == null) {
            return ShopServer.failure("Please sign in to see your wishlist");
        }
        JsonArray list = new JsonArray();
        for (Store.WishlistItem item : store.wishlist_items) {
            Store.Product product = store.product(item.productid);
            if (item.user_id.equals(userId) && product != null) {
                JsonObject json = new JsonObject();
                json.addProperty("productid", product.productid);
                json.addProperty("product_id", product.productid);
                json.addProperty("sku", product.sku);
                json.addProperty("name", product.name);
                json.addProperty("image", request.url(product.image));
                json.addProperty("productdetailtype", product.product_detail_type);
                list.add(json);
            }
        }
        return ShopServer.success(list.size() == 0 ? "Your wishlist is empty"
                : list.size() + (list.size() == 1 ? " product" : " products") + " in your wishlist", list);
    }

    // ---- orders ----

    /**
     * getOrders.php: the user's orders, newest first, with the shop's return reasons (reason) and
     * return policy (policy).
     */
    private JsonObject orders(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (store.user(userId) == null) {
            return orderAnswer("0", "Please sign in to see your orders", null);
        }
        JsonArray details = new JsonArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order order = store.orders.get(i);
            if (order.user_id.equals(userId)) {
                details.add(orderJson(request, order));
            }
        }
        JsonObject answer = orderAnswer("1", details.size() == 0 ? "You have not placed any orders yet"
                : details.size() + (details.size() == 1 ? " order" : " orders"), details);
        JsonArray reasons = new JsonArray();
        for (Store.ReturnReason reason : store.return_reasons) {
            JsonObject json = new JsonObject();
            json.addProperty("reason_id", reason.reason_id);
            json.addProperty("return_reason", reason.return_reason);
            reasons.add(json);
        }
        JsonObject data = answer.getAsJsonObject("data");
        data.add("reason", reasons);
        data.addProperty("policy", store.settings.return_policy);
        return answer;
    }

    /** getOrderDetail.php: the user's order order_id. */
    private JsonObject orderDetail(ShopServer.Request request) {
        Store.Order order = store.userOrder(request.get("qes_app_user_id"), request.get("order_id"));
        if (order == null) {
            return orderAnswer("0", "This order was not found", null);
        }
        JsonArray details = new JsonArray();
        details.add(orderJson(request, order));
        return orderAnswer("1", "Order #" + orderCode(order), details);
    }

    /**
     * cancelOrder.php: cancels the user's order order_code once the user's e-mail and password
     * match; only a pending order can be cancelled. Its items go back into stock.
     */
    private JsonObject cancelOrder(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        if (user == null || !user.app_user_email.equalsIgnoreCase(request.get("app_user_email").trim())) {
            return orderAnswer("0", "Please sign in again to cancel this order", null);
        }
        if (!user.password.equals(request.get("password"))) {
            return orderAnswer("0", "The password is incorrect", null);
        }
        Store.Order order = null;
        for (Store.Order candidate : store.orders) {
            if (candidate.user_id.equals(user.qes_app_user_id) && orderCode(candidate).equals(request.get("order_code"))) {
                order = candidate;
            }
        }
        if (order == null) {
            return orderAnswer("0", "This order was not found", null);
        }
        if (!"pending".equalsIgnoreCase(order.status)) {
            return orderAnswer("0", "This order is " + displayStatus(order.status).toLowerCase(Locale.ROOT)
                    + " and can no longer be cancelled", null);
        }
        order.status = "canceled";
        order.updated_at = ShopServer.now();
        for (Store.OrderItem item : order.items) {
            Store.Product product = store.product(item.productid);
            if (product != null) {
                product.available_stock = String.valueOf(product.stock() + item.quantity);
            }
        }
        JsonArray details = new JsonArray();
        details.add(orderJson(request, order));
        return orderAnswer("1", "Your order #" + orderCode(order) + " has been cancelled", details);
    }

    /**
     * reOrder.php: puts the items of the user's order order_id in the user's cart again (added to
     * a line of the same product and choice), as far as the stock and the product's maximum allow.
     */
    private JsonObject reOrder(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        Store.Order order = store.userOrder(userId, request.get("order_id"));
        if (order == null) {
            return orderAnswer("0", "This order was not found", null);
        }
        int added = 0;
        for (Store.OrderItem item : order.items) {
            Store.Product product = store.product(item.productid);
            if (product == null) {
                continue;
            }
            Store.CartItem line = null;
            for (Store.CartItem candidate : store.cartLines(userId)) {
                if (candidate.productid.equals(item.productid) && candidate.sku.equals(item.sku)
                        && candidate.attribute_string.equals(item.attribute_string)) {
                    line = candidate;
                }
            }
            int quantity = Math.min((line == null ? 0 : line.quantity) + item.quantity, product.maximumQuantity());
            if (quantity <= 0 || (line != null && quantity <= line.quantity)) {
                continue;
            }
            if (line == null) {
                line = store.newCartLine(userId, item.productid, item.sku, item.attribute_string, "");
                line.option_price = Math.max(item.price - product.unitPrice(), 0);
            }
            line.quantity = quantity;
            added++;
        }
        if (added == 0) {
            return orderAnswer("0", "The items of this order are out of stock", null);
        }
        return orderAnswer("1", added == order.items.size() ? "The items of your order are in your cart"
                : added + " of the items of your order are in your cart; the others are out of stock", null);
    }

    /** The order calls' answer, {"status","msg","data":{"status","msg","details"}}. */
    private static JsonObject orderAnswer(String status, String msg, JsonArray details) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("msg", msg);
        data.add("details", details != null ? details : new JsonArray());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static String orderCode(Store.Order order) {
        return "RN" + order.order_id;
    }

    /** "pending" shown as "Pending". */
    private static String displayStatus(String status) {
        return status.isEmpty() ? status : status.substring(0, 1).toUpperCase(Locale.ROOT) + status.substring(1);
    }

    /** An order as the app's GetOrderDetailsData.OrderDetails. */
    private JsonObject orderJson(ShopServer.Request request, Store.Order order) {
        JsonObject address = order.shipping_address != null ? order.shipping_address : new JsonObject();
        boolean pickup = address.has("store_name");
        Store.Currency currency = store.baseCurrency();
        JsonObject json = new JsonObject();
        json.addProperty("id", order.order_id);
        json.addProperty("order_code", orderCode(order));
        json.addProperty("status", displayStatus(order.status));
        json.addProperty("updated_date", order.updated_at != null ? order.updated_at : order.created_at);
        json.addProperty("currency_symbol", currency != null ? currency.currency_symbol : "");
        json.addProperty("grand_total", String.valueOf(order.grand_total));
        json.addProperty("subtotal", String.valueOf(order.sub_total));
        json.addProperty("shipping", String.valueOf(order.shipping_amount));
        json.addProperty("cod_price", order.cod_price > 0 ? String.valueOf(order.cod_price) : "");
        json.addProperty("tax", String.valueOf(order.tax));
        json.addProperty("discount", String.valueOf(order.discount));
        json.addProperty("coupon_code", order.coupon_code);
        json.addProperty("delivery_type", pickup ? "Pickup" : "Delivery");
        json.addProperty("store_name", ShopServer.text(address, "store_name"));
        json.addProperty("latitude", ShopServer.text(address, "latitude"));
        json.addProperty("longitude", ShopServer.text(address, "longitude"));
        json.addProperty("payment_method", paymentLabel(order.payment_method));
        json.addProperty("shipping_method", shippingTitle(order.shipping_method));
        json.addProperty("tracking_name", order.tracking_name);
        json.addProperty("tracking_id", order.tracking_id);
        json.addProperty("tracking_url", order.tracking_url);

        JsonObject delivery = new JsonObject();
        String name = (ShopServer.text(address, "app_user_firstname") + " "
                + ShopServer.text(address, "app_user_lastname")).trim();
        delivery.addProperty("ship_fullname", name);
        if (pickup) {
            delivery.addProperty("ship_address", ShopServer.text(address, "street"));
            delivery.addProperty("ship_city", ShopServer.text(address, "city"));
            delivery.addProperty("ship_state", ShopServer.text(address, "region_name"));
            delivery.addProperty("ship_zipcode", ShopServer.text(address, "postcode"));
        } else {
            String street = ShopServer.text(address, "app_user_address1");
            if (!ShopServer.text(address, "app_user_address2").isEmpty()) {
                street += ", " + ShopServer.text(address, "app_user_address2");
            }
            delivery.addProperty("ship_address", street);
            delivery.addProperty("ship_city", ShopServer.text(address, "app_user_city_id"));
            delivery.addProperty("ship_state", ShopServer.text(address, "app_user_state_name"));
            delivery.addProperty("ship_zipcode", ShopServer.text(address, "app_user_zip_id"));
        }
        delivery.addProperty("ship_country", ShopServer.text(address, "country_name"));
        json.add("delivery_address", delivery);

        boolean returnable = "yes".equalsIgnoreCase(store.settings.return_system) && "complete".equalsIgnoreCase(order.status);
        JsonArray items = new JsonArray();
        for (Store.OrderItem item : order.items) {
            JsonObject itemJson = new JsonObject();
            itemJson.addProperty("item_id", item.item_id);
            itemJson.addProperty("product_id", item.productid);
            itemJson.addProperty("name", item.name);
            itemJson.addProperty("sku", item.sku);
            itemJson.addProperty("image", request.url(item.image));
            itemJson.addProperty("qty", String.valueOf(item.quantity));
            itemJson.addProperty("price", String.valueOf(item.price));
            itemJson.addProperty("attribute_string", item.attribute_string);
            itemJson.addProperty("product_return", returnable && !hasOpenReturn(order, item) ? "1" : "0");
            items.add(itemJson);
        }
        json.add("item_list", items);

        int reached = 0;
        for (int i = 0; i < TRACK_STATUSES.length; i++) {
            if (TRACK_STATUSES[i].equalsIgnoreCase(order.status)) {
                reached = i;
            }
        }
        JsonArray steps = new JsonArray();
        for (int i = 0; i < TRACK_STEPS.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("name", TRACK_STEPS[i]);
            step.addProperty("status", i <= reached ? "1" : "0");
            String date = "";
            if (i == 0) {
                date = order.created_at.substring(0, 10);
            } else if (i == reached && order.updated_at != null) {
                date = order.updated_at.substring(0, 10);
            }
            step.addProperty("date", date);
            steps.add(step);
        }
        // The screen draws every step but the last and counts progress out of the steps before
        // it, so the steps end with an end step, never done.
        JsonObject end = new JsonObject();
        end.addProperty("name", "");
        end.addProperty("status", "0");
        end.addProperty("date", "");
        steps.add(end);
        json.add("track_order", steps);
        return json;
    }

    /** Whether the order line has a return that was not cancelled. */
    private boolean hasOpenReturn(Store.Order order, Store.OrderItem item) {
        for (Store.Return itemReturn : store.returns) {
            if (itemReturn.order_id.equals(order.order_id) && itemReturn.item_id.equals(item.item_id)
                    && !"Cancelled".equalsIgnoreCase(itemReturn.status)) {
                return true;
            }
        }
        return false;
    }

    private String paymentLabel(String paymentValue) {
        if (paymentValue == null) {
            return "";
        }
        JsonObject method = store.paymentMethod(paymentValue);
        return method != null ? ShopServer.text(method, "paymentLbl") : paymentValue;
    }

    private String shippingTitle(String code) {
        for (Store.ShippingMethod method : store.shipping_methods) {
            if (method.code.equals(code)) {
                return method.title;
            }
        }
        return code == null ? "" : code;
    }

    // ---- reviews ----

    /** getReview.php: the reviews of product_id, newest first; status "0" when it has none. */
    private JsonObject reviews(ShopServer.Request request) {
        List<Store.Review> reviews = productReviews(request.get("product_id"));
        if (reviews.isEmpty()) {
            return ShopServer.failure("No reviews yet");
        }
        JsonArray list = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Store.Review review = reviews.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("rating", String.valueOf(review.rating));
            json.addProperty("review_title", review.review_title);
            json.addProperty("review_description", review.review_description);
            json.addProperty("name", review.name);
            json.addProperty("created_at", review.created_at.substring(0, 10));
            list.add(json);
        }
        return ShopServer.success(list.size() + (list.size() == 1 ? " review" : " reviews"), list);
    }

    /**
     * addReview.php: stores the review of product_id by a signed-in user who ordered it: rating a
     * whole 1..5, a title and a text.
     */
    private JsonObject addReview(ShopServer.Request request) {
        Store.User user = store.user(request.get("qes_app_user_id"));
        if (user == null || Store.User.GUEST.equals(user.is_active)) {
            return ShopServer.failure("Please sign in to write a review");
        }
        Store.Product product = store.product(request.get("product_id"));
        if (product == null) {
            return ShopServer.failure("This product is no longer available");
        }
        if (!ordered(user.qes_app_user_id, product.productid)) {
            return ShopServer.failure("You can review only products you have ordered");
        }
        int rating;
        try {
            rating = Integer.parseInt(request.get("rating").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return ShopServer.failure("Please rate the product from 1 to 5 stars");
        }
        if (request.get("review_title").trim().isEmpty() || request.get("review_description").trim().isEmpty()) {
            return ShopServer.failure("Please enter a title and your review");
        }
        Store.Review review = new Store.Review();
        review.product_id = product.productid;
        review.user_id = user.qes_app_user_id;
        review.name = request.get("name").trim().isEmpty() ? user.fullName() : request.get("name").trim();
        review.rating = rating;
        review.review_title = request.get("review_title").trim();
        review.review_description = request.get("review_description").trim();
        review.created_at = ShopServer.now();
        store.reviews.add(review);
        return ShopServer.success("Thank you for reviewing " + product.name, JsonNull.INSTANCE);
    }

    /** Whether the user has an order, not cancelled, with the product. */
    private boolean ordered(String userId, String productId) {
        for (Store.Order order : store.orders) {
            if (order.user_id.equals(userId) && !"canceled".equalsIgnoreCase(order.status)) {
                for (Store.OrderItem item : order.items) {
                    if (item.productid.equals(productId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private List<Store.Review> productReviews(String productId) {
        List<Store.Review> reviews = new ArrayList<>();
        for (Store.Review review : store.reviews) {
            if (review.product_id.equals(productId)) {
                reviews.add(review);
            }
        }
        return reviews;
    }
}
