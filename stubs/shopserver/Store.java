package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop server's data: settings, currencies, countries, users, categories, products, banners and
 * home page sections, seeded from store.json (next to this class) and kept in memory. Field names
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
        public String qes_app_user_id;
        public String app_user_firstname;
        public String app_user_lastname;
        public String app_user_email;
        public String password;
        public String app_user_mobileno;
        public String city_name;
        public String is_active;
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
        public JsonArray attributes = new JsonArray();
        public JsonArray custom_options = new JsonArray();
    }

    public static class Banner {
        public String banner_id;
        public String title;
        public String image;
        public String category_id = "";
        public String productid = "";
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

    public Settings settings = new Settings();
    public List<Currency> currencies = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Section> sections = new ArrayList<>();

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

    public Currency baseCurrency() {
        for (Currency currency : currencies) {
            if ("1".equals(currency.base_currency)) {
                return currency;
            }
        }
        return currencies.isEmpty() ? null : currencies.get(0);
    }
}
