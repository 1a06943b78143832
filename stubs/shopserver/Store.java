package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server's data: settings, currencies, countries, users, categories, products, banners and
 * home page sections, pickup stores, shipping methods, coupons and return reasons, and the users'
 * carts, wishlists, addresses, orders and returns, seeded from store.json
 * (next to this class) and kept in memory; the calls change them. Field names
 * are the keys of store.json. Parts that no call reads yet (a user's details, product attributes
 * and options, a country's states) are kept as read for the calls that will use them.
 */
public class Store {

    /** Shop-wide settings: version and theme, home page flags, social links, payment methods. */
    public static class Settings {
        public String app_theme;
        public String group_id;
        public String zopimKey;
        public String zopimGuest;
        public String pull_to_refresh;
        public String device_version;
        public String update_status;
        public String update_message;
        public List<String> intro_images = new ArrayList<>();
        public String app_type;
        public String platform;
        public String image_size_large;
        public String wishlist_price;
        public String call_for_price;
        public String inquiry_form;
        public String return_system;
        public String delivery_type;
        public String image_scale;
        public String add_button_show;
        public String android_app_link;
        public String ios_app_link;
        public String zipcode_check;
        public String facebook_url;
        public String google_url;
        public String twitter_url;
        public String youtube_url;
        /** When the banners last changed, "yyyy-MM-dd HH:mm:ss". */
        public String banners_updated;
        public JsonArray payment_methods = new JsonArray();
        /** The about-us text (HTML). */
        public String about_details = "";
        /** The shop's return policy, shown on the return form. */
        public String return_policy = "";
        /** The tax on an order's goods, percent of the sub total after the discount. */
        public double tax_percent;
        /** The least an order's goods may come to after the discount; 0 for no minimum. */
        public double min_order_amount;
    }

    public static class Currency {
        public String currency;
        public String currency_name;
        public String currency_rate;
        public String currency_symbol;
        public String base_currency;
        public String iso2_code;
    }

    public static class Country {
        public String country_id;
        public String iso2_code;
        public String iso3_code;
        public String name;
        public JsonArray states = new JsonArray();
    }

    public static class User {
        /** is_active of an account whose e-mail is not verified yet, of a verified one, of a guest. */
        public static final String NOT_VERIFIED = "0";
        public static final String ACTIVE = "1";
        public static final String GUEST = "2";
        public static final int MIN_PASSWORD_LENGTH = 8;

        public String qes_app_user_id;
        public String app_user_firstname;
        public String app_user_lastname;
        public String app_user_email;
        public String password;
        public String app_user_mobileno;
        public String city_name;
        public String is_active;
        public String phone_code = "";
        /** The code last sent to the user's e-mail, "" when none is pending. */
        public String verification_code = "";
        /** Set when a code was checked, until the password is reset with it. */
        public boolean reset_allowed;
        /** The push registration id (GCM) of the device the user last signed in on; "" for none. */
        public String device_token = "";

        /** First and last name, e.g. "Asha Patel". */
        public String fullName() {
            return (app_user_firstname + " " + app_user_lastname).trim();
        }
    }

    /** A seller (supplier) of the shop, chosen in the app by its code. */
    public static class Seller {
        public String seller_code;
        public String seller_id;
        public String name;
    }

    public static class Category {
        public String category_id;
        public String name;
        public String parent_id;
        public String image;
    }

    public static class Product {
        public String productid;
        public String sku;
        public String name;
        public String category_id;
        public double price;
        /** The offer price; 0 when the product has none. */
        public double specialprice;
        public String available_stock;
        public String typeid;
        public String product_detail_type;
        public String minimum_quantity;
        public String maximum_quantity;
        public String pickup_cod;
        public String product_pickuponly;
        public String image;
        public String description;
        /** The product's brand (a Brand's brand_id), "" when it has none. */
        public String brand_id = "";
        public JsonArray attributes = new JsonArray();
        public JsonArray custom_options = new JsonArray();
        /** Short HTML description shown on the product screen; "" for none. */
        public String short_description = "";
        /** More pictures after image. */
        public List<String> gallery = new ArrayList<>();
        /** The return policy as shown, e.g. "10 days"; "" for none. */
        public String return_days = "";
        /** Cash on delivery: "0" not available, "1" available (pincode check), "2" available, "3" not shown. */
        public String cashondelivery = "1";
        /** Form links of the product (e.g. a size chart): name and url. */
        public JsonArray forms = new JsonArray();
        /** A web page that the product's home item opens instead of the product; "" for none. */
        public String external_url = "";

        /** The price of one piece: the offer price when the product has one. */
        public double unitPrice() {
            return onOffer(price, specialprice) ? specialprice : price;
        }

        public int stock() {
            return (int) ShopServer.number(available_stock);
        }

        /** The least one cart line may hold: the minimum quantity, at least 1. */
        public int minimumQuantity() {
            return Math.max((int) ShopServer.number(minimum_quantity), 1);
        }

        /** The most one cart line may hold: the stock, and the maximum quantity when there is one. */
        public int maximumQuantity() {
            int maximum = (int) ShopServer.number(maximum_quantity);
            return maximum > 0 ? Math.min(stock(), maximum) : stock();
        }
    }

    /**
     * One variant of a configurable product: one option of each of its attributes. Its id and sku
     * are the product's id and sku followed by the option ids ("1002-501-601"); its prices are the
     * product's plus the options' extra prices (specialprice 0 when the product has no offer).
     */
    public static class Variant {
        public String variant_id;
        public String sku;
        /** The option labels, e.g. "Grey, Large". */
        public String name;
        public double price;
        public double specialprice;
        /** attribute_id to the chosen option ({option_id, label, price}). */
        public Map<String, JsonObject> options = new LinkedHashMap<>();
    }

    public static class Banner {
        public String banner_id;
        public String title;
        public String image;
        public String category_id = "";
        public String productid = "";
        /** A web page that the banner opens, before its product or category; "" for none. */
        public String external_url = "";
    }

    /**
     * A home page section. Its items are the banners named in banner_ids, then the products named in
     * product_ids; with neither, the products of category_id.
     */
    public static class Section {
        public String title;
        public String view_type;
        public String category_id = "";
        public List<String> banner_ids = new ArrayList<>();
        public List<String> product_ids = new ArrayList<>();
    }

    /**
     * A line of a user's cart: a product (for a configurable one, the chosen variant's sku), the
     * chosen attributes and custom options as shown and their price per piece, and the quantity.
     */
    public static class CartItem {
        public String item_id;
        public String user_id;
        public String productid;
        public String sku;
        public int quantity;
        public String attribute_string = "";
        public String option_ids = "";
        public double option_price;
        /** The text typed in each text option, by option id. */
        public Map<String, String> custom_text = new LinkedHashMap<>();
    }

    /** A product in a user's wishlist. */
    public static class WishlistItem {
        public String user_id;
        public String productid;
    }

    /** A delivery address of a user; the field names are the app's address keys. */
    public static class Address {
        public String address_id;
        public String qes_app_user_id;
        public String app_user_firstname = "";
        public String app_user_lastname = "";
        public String app_user_company_name = "";
        public String app_user_mobileno = "";
        public String app_user_contactno = "";
        public String app_user_address1 = "";
        public String app_user_address2 = "";
        public String app_user_city_id = "";
        public String app_user_zip_id = "";
        public String app_user_state_id = "";
        public String app_user_state_name = "";
        /** The country's id in the countries list. */
        public String app_user_country_id = "";
        public String country_name = "";
        public String is_default = "0";
    }

    /** A line of an order, as the cart held it when the order was placed. */
    public static class OrderItem {
        public String item_id;
        public String productid;
        public String sku;
        public String name;
        public String image;
        public int quantity;
        /** The price of one piece, options included. */
        public double price;
        public String attribute_string = "";
    }

    /**
     * An order made from a user's cart. status: "pending" when placed, "canceled"; payment_status
     * "paid" or "unpaid" (an online payment that did not go through leaves it unpaid).
     */
    public static class Order {
        public String order_id;
        public String user_id;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String created_at;
        public String status = "pending";
        public String payment_method;
        public String payment_status = "unpaid";
        public String delivery_type = "";
        public JsonObject shipping_address;
        public JsonObject billing_address;
        public String shipping_method = "";
        public String coupon_code = "";
        public String order_note = "";
        /** When the status last changed, "yyyy-MM-dd HH:mm:ss"; null until it changes. */
        public String updated_at;
        /** The courier of a shipped order, its consignment number and tracking page; "" before. */
        public String tracking_name = "";
        public String tracking_id = "";
        public String tracking_url = "";
        public double sub_total;
        public double discount;
        public double tax;
        public double shipping_amount;
        public double cod_price;
        public double grand_total;
        public List<OrderItem> items = new ArrayList<>();
    }

    /** A language the app can be shown in. */
    public static class Language {
        public String langid;
        public String langname;
        public String langcode;
    }

    /** A page of the about screen: an external URL, or else HTML content. */
    public static class Page {
        public String page_name;
        public String external_url = "";
        public String page_content = "";
    }

    /** A message sent with the contact-us form; user_id is "" when sent by nobody signed in. */
    public static class ContactMessage {
        public String name;
        public String email;
        public String suggestion;
        public String user_id;
    }

    /** A brand of the catalogue; its products name it in brand_id. */
    public static class Brand {
        public String brand_id;
        public String name;
        public String image = "";
    }

    /** A user's review of a product: rating 1..5, title and text, and when it was written. */
    public static class Review {
        public String product_id;
        public String user_id;
        public String name;
        public int rating;
        public String review_title;
        public String review_description;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String created_at;
    }

    /** A price inquiry about a product, sent with the inquiry form. */
    public static class Inquiry {
        public String first_name;
        public String last_name;
        public String email;
        public String city;
        public String mobile;
        public String message;
        public String user_id;
        public String product_id;
        public String product_sku;
        public String product_name;
    }

    /** A store an order can be picked up from; latitude and longitude place it on a map. */
    public static class PickupStore {
        public String pickup_id;
        public String store_name;
        public String street;
        public String city;
        public String postcode;
        public String region_id;
        public String region_name;
        public String country_id;
        public String country_name;
        public String telephone;
        public String email;
        public String latitude;
        public String longitude;
    }

    /**
     * A way to get an order to the customer: a delivery method, or (pickup true) the collection of
     * an order at the pickup store. It costs price, and nothing once the sub total reaches free_from
     * (0: never free).
     */
    public static class ShippingMethod {
        public String code;
        public String title;
        public double price;
        public double free_from;
        public boolean pickup;
    }

    /** A promo code: type "percent" (value percent off the sub total) or "fixed" (value off). */
    public static class Coupon {
        public String code;
        public String type;
        public double value;
        /** The least sub total the code applies to. */
        public double min_subtotal;
    }

    /** A reason a customer may give for a return. */
    public static class ReturnReason {
        public String reason_id;
        public String return_reason;
    }

    /** A message on a return, by the customer (their name) or the shop ("Admin"). */
    public static class ReturnComment {
        public String comment;
        public String msg_name;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String date;
    }

    /**
     * A return of some pieces of an order line, with a copy of the line's product. status:
     * "Pending" while open, "Solved", "Cancelled". delivery_status "1" when the customer received
     * the item (customer_consignment_number is then the consignment they send it back with), "0"
     * when not. images are the photos sent with it, Base64 JPEG.
     */
    public static class Return {
        public String return_id;
        public String order_id;
        public String item_id;
        public String user_id;
        public String productid;
        public String product_name;
        public String product_sku;
        public String product_image;
        public double product_price;
        public int qty;
        public String reason_id;
        public String package_condition;
        public String resolution_type;
        public String delivery_status;
        public String customer_consignment_number = "";
        public String admin_consignment_number = "";
        public String additional_info;
        public String status = "Pending";
        /** "yyyy-MM-dd HH:mm:ss". */
        public String request_date;
        public List<String> images = new ArrayList<>();
        public List<ReturnComment> comments = new ArrayList<>();
    }

    public Settings settings = new Settings();
    public List<Currency> currencies = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    /** The pincodes that cash on delivery reaches. */
    public List<String> cod_pincodes = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Section> sections = new ArrayList<>();
    public List<Seller> sellers = new ArrayList<>();
    public List<CartItem> cart_items = new ArrayList<>();
    public List<WishlistItem> wishlist_items = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<PickupStore> pickup_stores = new ArrayList<>();
    public List<ShippingMethod> shipping_methods = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<ReturnReason> return_reasons = new ArrayList<>();
    public List<Return> returns = new ArrayList<>();
    public List<Language> languages = new ArrayList<>();
    public List<Page> pages = new ArrayList<>();
    public List<ContactMessage> contact_messages = new ArrayList<>();
    public List<Inquiry> inquiries = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Review> reviews = new ArrayList<>();
    /** The last id handed out for a new cart line, address, order or return. */
    public long last_id = 1000;

    /** Reads store.json from the class path, next to this class. */
    public static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("store.json");
        if (in == null) {
            throw new IOException("shopserver/store.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Store.class);
        }
    }

    public Product product(String productId) {
        for (Product product : products) {
            if (product.productid.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public Category category(String categoryId) {
        for (Category category : categories) {
            if (category.category_id.equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    public Banner banner(String bannerId) {
        for (Banner banner : banners) {
            if (banner.banner_id.equals(bannerId)) {
                return banner;
            }
        }
        return null;
    }

    /** A new id for a cart line, address or order. */
    public String newId() {
        last_id++;
        return String.valueOf(last_id);
    }

    public User user(String userId) {
        for (User user : users) {
            if (user.qes_app_user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this e-mail (ignoring case and surrounding blanks), or null. */
    public User userByEmail(String email) {
        String wanted = email.trim();
        if (wanted.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (wanted.equalsIgnoreCase(user.app_user_email)) {
                return user;
            }
        }
        return null;
    }

    /** A new user with a new id, added to the users. */
    public User newUser(String firstName, String lastName, String email, String password, String isActive) {
        User user = new User();
        user.qes_app_user_id = newId();
        user.app_user_firstname = firstName.trim();
        user.app_user_lastname = lastName.trim();
        user.app_user_email = email;
        user.password = password;
        user.app_user_mobileno = "";
        user.city_name = "";
        user.is_active = isActive;
        users.add(user);
        return user;
    }

    public boolean inWishlist(String userId, String productId) {
        for (WishlistItem item : wishlist_items) {
            if (item.user_id.equals(userId) && item.productid.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    public List<CartItem> cartLines(String userId) {
        List<CartItem> lines = new ArrayList<>();
        for (CartItem line : cart_items) {
            if (line.user_id.equals(userId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The user's line of the product (sku) with these attributes and custom options, or null. */
    public CartItem cartLine(String userId, String productId, String sku, String attributeString, String optionIds,
                             Map<String, String> customText) {
        for (CartItem line : cartLines(userId)) {
            if (line.productid.equals(productId) && line.sku.equals(sku) && line.attribute_string.equals(attributeString)
                    && line.option_ids.equals(optionIds) && line.custom_text.equals(customText)) {
                return line;
            }
        }
        return null;
    }

    /** A new, empty line of the user's cart, added to the cart lines. */
    public CartItem newCartLine(String userId, String productId, String sku, String attributeString,
                                String optionIds) {
        CartItem line = new CartItem();
        line.item_id = newId();
        line.user_id = userId;
        line.productid = productId;
        line.sku = sku;
        line.attribute_string = attributeString;
        line.option_ids = optionIds;
        cart_items.add(line);
        return line;
    }

    /** The user's order with this id, or null. */
    public Order userOrder(String userId, String orderId) {
        for (Order order : orders) {
            if (order.user_id.equals(userId) && order.order_id.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The country with this id (or ISO2 code), or null. */
    public Country country(String countryId) {
        for (Country country : countries) {
            if (country.country_id.equals(countryId) || country.iso2_code.equals(countryId)) {
                return country;
            }
        }
        return null;
    }

    /** The shop's payment method whose paymentValue is this, or null. */
    public JsonObject paymentMethod(String paymentValue) {
        for (JsonElement element : settings.payment_methods) {
            JsonObject method = element.getAsJsonObject();
            if (!paymentValue.isEmpty() && paymentValue.equals(ShopServer.text(method, "paymentValue"))) {
                return method;
            }
        }
        return null;
    }

    /** The variants of a configurable product, in attribute order; none for another product. */
    public List<Variant> variants(Product product) {
        List<Variant> variants = new ArrayList<>();
        if (!"configurable".equals(product.typeid) || product.attributes.size() == 0) {
            return variants;
        }
        Variant start = new Variant();
        start.variant_id = product.productid;
        start.sku = product.sku;
        start.name = "";
        start.price = product.price;
        start.specialprice = product.specialprice;
        variants.add(start);
        for (JsonElement attributeElement : product.attributes) {
            JsonObject attribute = attributeElement.getAsJsonObject();
            List<Variant> extended = new ArrayList<>();
            for (Variant variant : variants) {
                for (JsonElement optionElement : attribute.getAsJsonArray("options")) {
                    JsonObject option = optionElement.getAsJsonObject();
                    String optionId = option.get("option_id").getAsString();
                    double extra = option.has("price") ? option.get("price").getAsDouble() : 0;
                    Variant next = new Variant();
                    next.variant_id = variant.variant_id + "-" + optionId;
                    next.sku = variant.sku + "-" + optionId;
                    next.name = variant.name.isEmpty() ? option.get("label").getAsString()
                            : variant.name + ", " + option.get("label").getAsString();
                    next.price = variant.price + extra;
                    next.specialprice = product.specialprice > 0 ? variant.specialprice + extra : 0;
                    next.options.putAll(variant.options);
                    next.options.put(attribute.get("attribute_id").getAsString(), option);
                    extended.add(next);
                }
            }
            variants = extended;
        }
        return variants;
    }

    /** The variant of a configurable product with this id or sku, or null. */
    public Variant variant(Product product, String idOrSku) {
        for (Variant variant : variants(product)) {
            if (variant.variant_id.equals(idOrSku) || variant.sku.equals(idOrSku)) {
                return variant;
            }
        }
        return null;
    }

    /** Whether specialprice is an offer on price: set and lower. */
    public static boolean onOffer(double price, double specialprice) {
        return specialprice > 0 && specialprice < price;
    }

    /** The whole percent off of the offer price; 0 without an offer. */
    public static long discount(double price, double specialprice) {
        return onOffer(price, specialprice) ? Math.round((price - specialprice) * 100 / price) : 0;
    }

    public Currency baseCurrency() {
        for (Currency currency : currencies) {
            if ("1".equals(currency.base_currency)) {
                return currency;
            }
        }
        return currencies.isEmpty() ? null : currencies.get(0);
    }
}
