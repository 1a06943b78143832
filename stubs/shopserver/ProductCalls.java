/*
 * Handlers registered under call names in the server's call map turn a ShopServer.Request into a
 * JsonObject, reading and changing the shared Store. productDetail starts from
 * ShopServer.productDetail and adds keys worked out from the Store: ratings averaged to one
 * decimal, wishlist state, custom options and, for the configurable type only, attributes and one
 * package per variant. relatedItems walks every product, grouping those of the same category first
 * and those under the same top category second. addCart checks each cart item in order and stops
 * at the first failure, adding to a matching line's quantity up to the product's maximum.
 * deleteWishlist removes the first matching wishlist entry, and pincodeChecker accepts six digits
 * found in the Store's cash-on-delivery list.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product screen's calls: a product's details (built from the store's product and its
 * reviews: pictures, prices, stock, ratings, custom options, and for a configurable product its
 * attributes and one package per variant), its related products, adding it to the user's cart,
 * removing it from the user's wishlist and the cash-on-delivery check of a pincode.
 * <p>
 * A product's details are answered in the keys of the app's ProductDetailVO (and PackageVO,
 * AttributeVO, SubAttributeVO, CustomOptionVO, OptionVO), which the app reads with Gson.
 */
class ProductCalls {

    private static final String CONFIGURABLE = "configurable";
    /** Custom option types that are chosen from values (the others are typed text). */
    private static final List<String> CHOICE_TYPES = Arrays.asList("drop_down", "radio", "checkbox", "multiple");

    private final ShopServer server;
    private final Store store;

    private ProductCalls(ShopServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ShopServer server) {
        ProductCalls calls = new ProductCalls(server);
        server.calls.put("getProductDetail.php", calls::productDetail);
        server.calls.put("relatedItems.php", calls::relatedItems);
        server.calls.put("addCart.php", calls::addCart);
        server.calls.put("deleteWishlist.php", calls::deleteWishlist);
        server.calls.put("pincodeChecker.php", calls::pincodeChecker);
    }

    /** getProductDetail.php: the product product_id as the app's ProductDetailVO. */
    private JsonObject productDetail(ShopServer.Request request) {
        Store.Product product = store.product(request.get("product_id"));
        if (product == null) {
            return ShopServer.failure("This product is no longer available");
        }
        return ShopServer.success(product.name, productJson(request, product));
    }

    private JsonObject productJson(ShopServer.Request request, Store.Product product) {
        boolean configurable = CONFIGURABLE.equals(product.typeid);
        Store.Category category = store.category(product.category_id);
        JsonObject json = ShopServer.productDetail(request, product, 0);
        json.addProperty("main_title", category != null ? category.name : "");
        json.addProperty("description", product.description.isEmpty() ? "" : "<p>" + product.description + "</p>");
        json.addProperty("shortdescription", product.short_description);
        json.addProperty("imageMain", request.url(product.image));
        json.addProperty("smallImageUrl", request.url(product.image));
        json.addProperty("url", request.root + "products/" + product.productid);
        JsonArray images = new JsonArray();
        images.add(request.url(product.image));
        for (String image : product.gallery) {
            images.add(request.url(image));
        }
        json.add("imageUrls", images);
        json.addProperty("configurable", configurable);
        json.addProperty("stockStatus", product.stock() > 0 ? "1" : "0");
        json.addProperty("return_days", product.return_days);
        json.addProperty("cashondelivery", product.cashondelivery);
        json.addProperty("pickupCod", product.pickup_cod);
        int ratings = 0;
        int reviews = 0;
        double ratingSum = 0;
        for (Store.Review review : store.reviews) {
            if (review.product_id.equals(product.productid)) {
                if (review.rating > 0) {
                    ratings++;
                    ratingSum += review.rating;
                }
                if (review.review_description != null && !review.review_description.trim().isEmpty()) {
                    reviews++;
                }
            }
        }
        json.addProperty("total_rating", String.valueOf(ratings));
        json.addProperty("total_reviews", String.valueOf(reviews));
        json.addProperty("avg_rating",
                ratings == 0 ? "0" : String.valueOf(Math.round(ratingSum * 10 / ratings) / 10.0));
        json.addProperty("is_in_wishlist",
                store.inWishlist(request.get("qes_app_user_id"), product.productid) ? "1" : "0");
        json.add("customOptionList", customOptions(product));
        JsonArray forms = new JsonArray();
        for (JsonElement element : product.forms) {
            JsonObject form = element.getAsJsonObject();
            JsonObject formJson = new JsonObject();
            formJson.addProperty("name", form.get("name").getAsString());
            formJson.addProperty("url", request.url(form.get("url").getAsString()));
            forms.add(formJson);
        }
        json.add("formURLList", forms);
        JsonArray packages = new JsonArray();
        JsonArray attributes = new JsonArray();
        JsonObject values = new JsonObject();
        if (configurable) {
            for (JsonElement element : product.attributes) {
                JsonObject attribute = element.getAsJsonObject();
                String key = attribute.get("attribute_id").getAsString();
                JsonObject attributeJson = new JsonObject();
                attributeJson.addProperty("key", key);
                attributeJson.addProperty("title", attribute.get("name").getAsString());
                attributes.add(attributeJson);
                JsonArray attributeValues = new JsonArray();
                for (JsonElement option : attribute.getAsJsonArray("options")) {
                    JsonObject value = subAttribute(option.getAsJsonObject());
                    value.addProperty("available", true);
                    value.addProperty("selected", false);
                    attributeValues.add(value);
                }
                values.add(key, attributeValues);
            }
            for (Store.Variant variant : store.variants(product)) {
                packages.add(packageJson(product, variant));
            }
        }
        json.add("packageList", packages);
        json.add("attributeList", attributes);
        json.add("subAttributeVOHashMap", values);
        return json;
    }

    /** A variant as the app's PackageVO; its ids are the variant's id. */
    private JsonObject packageJson(Store.Product product, Store.Variant variant) {
        int stock = product.stock();
        JsonObject json = new JsonObject();
        json.addProperty("packageID", variant.variant_id);
        json.addProperty("uniqueID", variant.variant_id);
        json.addProperty("subProductId", variant.variant_id);
        json.addProperty("packageName", variant.name);
        json.addProperty("packagePrice", variant.price);
        json.addProperty("specialPrice", Store.onOffer(variant.price, variant.specialprice) ? variant.specialprice : 0);
        json.addProperty("discount", Store.discount(variant.price, variant.specialprice));
        json.addProperty("stockStatus", stock > 0 ? 1 : 0);
        json.addProperty("availableStock", stock);
        json.addProperty("minimumQty", product.minimum_quantity);
        json.addProperty("maximumQty", product.maximum_quantity);
        json.add("imageUrls", new JsonArray());
        JsonObject attributeMap = new JsonObject();
        for (Map.Entry<String, JsonObject> option : variant.options.entrySet()) {
            attributeMap.add(option.getKey(), subAttribute(option.getValue()));
        }
        json.add("attributeMap", attributeMap);
        JsonObject details = new JsonObject();
        details.addProperty("variant_id", variant.variant_id);
        details.addProperty("sku", variant.sku);
        details.addProperty("name", variant.name);
        json.addProperty("packageDetialJSON", details.toString());
        return json;
    }

    private static JsonObject subAttribute(JsonObject option) {
        JsonObject json = new JsonObject();
        json.addProperty("id", option.get("option_id").getAsString());
        json.addProperty("title", option.get("label").getAsString());
        return json;
    }

    /** The product's custom options as the app's CustomOptionVO list, each with its values. */
    private JsonArray customOptions(Store.Product product) {
        JsonArray options = new JsonArray();
        for (JsonElement element : product.custom_options) {
            JsonObject option = element.getAsJsonObject();
            JsonObject json = new JsonObject();
            json.addProperty("id", option.get("option_id").getAsString());
            json.addProperty("name", option.get("title").getAsString());
            json.addProperty("type", option.get("type").getAsString());
            String required = ShopServer.text(option, "is_require");
            json.addProperty("is_required", required.isEmpty() ? "0" : required);
            json.addProperty("price", option.has("price") ? option.get("price").getAsDouble() : 0);
            JsonArray values = new JsonArray();
            if (option.has("values")) {
                for (JsonElement valueElement : option.getAsJsonArray("values")) {
                    JsonObject value = valueElement.getAsJsonObject();
                    JsonObject valueJson = new JsonObject();
                    valueJson.addProperty("name", value.get("title").getAsString());
                    valueJson.addProperty("value", value.get("value_id").getAsString());
                    valueJson.addProperty("price", value.has("price") ? value.get("price").getAsDouble() : 0);
                    values.add(valueJson);
                }
            }
            json.add("mOptionVOs", values);
            options.add(json);
        }
        return options;
    }

    /**
     * relatedItems.php: groups of products related to product_id, each in the shape of a home page
     * section: the other products of its category (with the category, so the app offers "View
     * all"), then the other products under the same top category (category_id "0").
     */
    private JsonObject relatedItems(ShopServer.Request request) {
        Store.Product product = store.product(request.get("product_id"));
        if (product == null) {
            return ShopServer.failure("This product is no longer available");
        }
        Store.Category category = store.category(product.category_id);
        String top = topCategory(product.category_id);
        List<Store.Product> sameCategory = new ArrayList<>();
        List<Store.Product> sameFamily = new ArrayList<>();
        for (Store.Product other : store.products) {
            if (other.productid.equals(product.productid)) {
                continue;
            }
            if (other.category_id.equals(product.category_id)) {
                sameCategory.add(other);
            } else if (!top.isEmpty() && top.equals(topCategory(other.category_id))) {
                sameFamily.add(other);
            }
        }
        JsonArray sections = new JsonArray();
        if (!sameCategory.isEmpty()) {
            String title = "More from " + (category != null ? category.name : "this category");
            sections.add(section(request, sections.size(), title, product.category_id, sameCategory));
        }
        if (!sameFamily.isEmpty()) {
            sections.add(section(request, sections.size(), "You may also like", "0", sameFamily));
        }
        return ShopServer.success(sections.size() == 0 ? "No related products" : "Related products", sections);
    }

    private JsonObject section(ShopServer.Request request, int index, String title, String categoryId,
                               List<Store.Product> products) {
        JsonObject section = new JsonObject();
        section.addProperty("index", index);
        section.addProperty("title", title);
        section.addProperty("view_type", "products_horizontal");
        section.addProperty("category_id", categoryId);
        JsonArray items = new JsonArray();
        for (Store.Product product : products) {
            items.add(server.productItem(request, product));
        }
        section.add("item_list", items);
        return section;
    }

    /** The id of the top category above categoryId (itself when it has no parent); "" if unknown. */
    private String topCategory(String categoryId) {
        Store.Category category = store.category(categoryId);
        while (category != null && !"0".equals(category.parent_id) && store.category(category.parent_id) != null) {
            category = store.category(category.parent_id);
        }
        return category != null ? category.category_id : "";
    }

    /**
     * addCart.php: adds each of cart_items (the app's ProductDetailVO: productId, the chosen
     * package in magentoId for a configurable product, the chosen custom option values in
     * optionStringID, selectedQuantity) to the user's cart, to its line when the same choice is
     * there. The text typed in a text option comes in custom_option; it is kept with the line and
     * its option's price charged. Status "5": the user is unknown to the shop (the app signs out).
     */
    private JsonObject addCart(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        if (store.user(userId) == null) {
            return ShopServer.status("5", "Your session has ended. Please sign in again.");
        }
        JsonElement itemsElement = request.body.get("cart_items");
        if (itemsElement == null || !itemsElement.isJsonArray() || itemsElement.getAsJsonArray().size() == 0) {
            return ShopServer.failure("No product to add");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement element : itemsElement.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Store.Product product = store.product(ShopServer.text(item, "productId"));
            if (product == null) {
                return ShopServer.failure("This product is no longer available");
            }
            String sku = product.sku;
            String attributeString = ShopServer.text(item, "optionstring").trim();
            String optionIds = "";
            Map<String, String> texts = new LinkedHashMap<>();
            double optionPrice;
            if (CONFIGURABLE.equals(product.typeid)) {
                Store.Variant variant = store.variant(product, ShopServer.text(item, "magentoId"));
                if (variant == null) {
                    variant = store.variant(product, ShopServer.text(item, "selectedPakageId"));
                }
                if (variant == null) {
                    return ShopServer.failure("Please choose the options of " + product.name);
                }
                sku = variant.sku;
                attributeString = variant.name;
                optionPrice = variant.price - product.price;
            } else {
                List<String> chosen = new ArrayList<>();
                for (String id : ShopServer.text(item, "optionStringID").split(",")) {
                    if (!id.trim().isEmpty()) {
                        chosen.add(id.trim());
                    }
                }
                String missing = missingChoice(product, chosen);
                if (missing != null) {
                    return ShopServer.failure("Please choose " + missing);
                }
                optionPrice = 0;
                for (String id : chosen) {
                    JsonObject value = optionValue(product, id);
                    if (value == null) {
                        return ShopServer.failure("An option of " + product.name + " is no longer available");
                    }
                    optionPrice += value.has("price") ? value.get("price").getAsDouble() : 0;
                }
                optionIds = String.join(",", chosen);
                for (JsonObject option : typedOptions(product, request.body, texts)) {
                    optionPrice += option.has("price") ? option.get("price").getAsDouble() : 0;
                }
            }
            if (product.stock() <= 0) {
                return ShopServer.failure(product.name + " is out of stock");
            }
            int quantity = item.has("selectedQuantity") ? item.get("selectedQuantity").getAsInt() : 0;
            int minimum = product.minimumQuantity();
            if (quantity < minimum) {
                return ShopServer.failure("Please order at least " + minimum + " of " + product.name);
            }
            Store.CartItem line = store.cartLine(userId, product.productid, sku, attributeString, optionIds, texts);
            int total = quantity + (line != null ? line.quantity : 0);
            int allowed = product.maximumQuantity();
            if (total > allowed) {
                return ShopServer.failure("You can order at most " + allowed + " of " + product.name);
            }
            if (line == null) {
                line = store.newCartLine(userId, product.productid, sku, attributeString, optionIds);
                line.custom_text = texts;
            }
            line.quantity = total;
            line.option_price = optionPrice;
            names.add(product.name);
        }
        return ShopServer.success(String.join(", ", names) + (names.size() == 1 ? " has" : " have")
                + " been added to your cart", JsonNull.INSTANCE);
    }

    /**
     * The text options of the product with a text in custom_option ({attribute_id, value} pairs,
     * put as the text changes, so an option's last pair holds its text); each text goes into texts
     * under its option id.
     */
    private static List<JsonObject> typedOptions(Store.Product product, JsonObject body, Map<String, String> texts) {
        Map<String, String> typed = new LinkedHashMap<>();
        JsonElement pairs = body.get("custom_option");
        if (pairs != null && pairs.isJsonArray()) {
            for (JsonElement pair : pairs.getAsJsonArray()) {
                typed.put(ShopServer.text(pair.getAsJsonObject(), "attribute_id"), ShopServer.text(pair.getAsJsonObject(), "value"));
            }
        }
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement element : product.custom_options) {
            JsonObject option = element.getAsJsonObject();
            String text = typed.getOrDefault(ShopServer.text(option, "option_id"), "").trim();
            if (!CHOICE_TYPES.contains(ShopServer.text(option, "type")) && !text.isEmpty()) {
                texts.put(ShopServer.text(option, "option_id"), text);
                options.add(option);
            }
        }
        return options;
    }

    /** The title of a required choice option of the product that none of chosen answers, or null. */
    private static String missingChoice(Store.Product product, List<String> chosen) {
        for (JsonElement element : product.custom_options) {
            JsonObject option = element.getAsJsonObject();
            if (!"1".equals(ShopServer.text(option, "is_require"))
                    || !CHOICE_TYPES.contains(ShopServer.text(option, "type"))) {
                continue;
            }
            boolean answered = false;
            for (JsonElement value : option.getAsJsonArray("values")) {
                answered |= chosen.contains(ShopServer.text(value.getAsJsonObject(), "value_id"));
            }
            if (!answered) {
                return ShopServer.text(option, "title");
            }
        }
        return null;
    }

    /** The custom option value of the product with this value id, or null. */
    private static JsonObject optionValue(Store.Product product, String valueId) {
        for (JsonElement element : product.custom_options) {
            JsonObject option = element.getAsJsonObject();
            if (option.has("values")) {
                for (JsonElement value : option.getAsJsonArray("values")) {
                    if (valueId.equals(ShopServer.text(value.getAsJsonObject(), "value_id"))) {
                        return value.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** deleteWishlist.php: takes product_id out of the user's wishlist. */
    private JsonObject deleteWishlist(ShopServer.Request request) {
        String userId = request.get("qes_app_user_id");
        String productId = request.get("product_id");
        for (Store.WishlistItem item : store.wishlist_items) {
            if (item.user_id.equals(userId) && item.productid.equals(productId)) {
                store.wishlist_items.remove(item);
                Store.Product product = store.product(productId);
                return ShopServer.success((product != null ? product.name : "The product")
                        + " has been removed from your wishlist", JsonNull.INSTANCE);
            }
        }
        return ShopServer.failure("This product is not in your wishlist");
    }

    /** pincodeChecker.php: whether cash on delivery reaches pincode. */
    private JsonObject pincodeChecker(ShopServer.Request request) {
        String pincode = request.get("pincode").trim();
        if (!pincode.matches("\\d{6}")) {
            return ShopServer.failure("Please enter a valid 6-digit pincode");
        }
        if (store.cod_pincodes.contains(pincode)) {
            return ShopServer.success("Cash on delivery is available at " + pincode, JsonNull.INSTANCE);
        }
        return ShopServer.failure("Cash on delivery is not available at " + pincode);
    }
}
