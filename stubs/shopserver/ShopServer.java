package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the shop's backend: an HTTP server on the loopback address that
 * answers the app's calls from a store kept in memory (see Store, seeded from store.json).
 * <p>
 * A call is chosen by the last segment of the request path, whatever comes before it, so the app's
 * base URL ("http://127.0.0.1:PORT/api/") and the versioned URL it derives from the version answer
 * ("http://127.0.0.1:PORT/api_1_0/") reach the same calls. A request is the JSON body posted by the
 * app's service for that call; the answer has the JSON shape that the app's parser for that call
 * reads. Each call is one handler method, registered in the constructor under its path name.
 * The photos that returns were sent with are served at the addresses that the return details give.
 */
public class ShopServer {

    /** One call of the app: computes the answer from the request and the store. */
    interface Call {
        JsonObject answer(Request request);
    }

    /** A posted JSON body, with the server's root URL as the client addressed it. */
    static class Request {
        final JsonObject body;
        /** "http://host:port/", from the request's Host header. */
        final String root;

        Request(JsonObject body, String root) {
            this.body = body;
            this.root = root;
        }

        /** The body's value for key as text, "" when it is missing or null. */
        String get(String key) {
            return text(body, key);
        }

        /** The absolute URL of a store path such as "images/p1001.png". */
        String url(String path) {
            return path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") ? path : root + path;
        }
    }

    /** The path under which the app's base URL points at this server. */
    private static final String API_PATH = "api/";
    /** The address of a photo kept with a return: the return's id and the photo's number. */
    private static final Pattern RETURN_PHOTO = Pattern.compile("/images/returns/([^/]+)_(\\d{1,9})\\.jpg");
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The app stamps its last banner fetch with hours 1-24. */
    private static final String APP_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";
    /** The shop's own supplier id (the app's Tags.SUPPLIER_ID). */
    static final String SUPPLIER_ID = "1";

    public final Store store;
    private final HttpServer server;
    final Map<String, Call> calls = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Reads the store and binds 127.0.0.1:port (0 picks a free port); start() begins serving. */
    public ShopServer(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        calls.put("getVersion.php", this::version);
        calls.put("getAllCurrenices.php", this::currencies);
        calls.put("getBanners.php", this::banners);
        calls.put("getSocialUrl.php", this::socialUrls);
        calls.put("getCountries.php", this::countries);
        calls.put("homePage.php", this::homePage);
        AccountCalls.register(this);
        PageCalls.register(this);
        ProductCalls.register(this);
        CartCalls.register(this);
        ReviewReturnCalls.register(this);
        CatalogueCalls.register(this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] photo = returnPhoto(path);
        if (photo != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, photo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(photo);
            }
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Call call = calls.get(name);
        int code;
        JsonObject answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + getPort();
            }
            String text = readBody(exchange.getRequestBody());
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (call == null) {
                code = 404;
                answer = failure("Unknown call " + name);
            } else {
                synchronized (store) {
                    answer = call.answer(new Request(body, "http://" + host + "/"));
                }
                code = 200;
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = failure(e.toString());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The photo that a return was sent with, at the address that the return's details hand out
     * (images/returns/<return id>_<n>.jpg, n from 1); null for any other path.
     */
    private byte[] returnPhoto(String path) {
        Matcher matcher = RETURN_PHOTO.matcher(path);
        if (!matcher.matches()) {
            return null;
        }
        int n = Integer.parseInt(matcher.group(2));
        synchronized (store) {
            for (Store.Return kept : store.returns) {
                if (kept.return_id.equals(matcher.group(1)) && n >= 1 && n <= kept.images.size()) {
                    return Base64.getMimeDecoder().decode(kept.images.get(n - 1));
                }
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The common answer {"status":"1","msg":msg,"data":data}. */
    static JsonObject success(String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    static JsonObject failure(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("msg", msg);
        return answer;
    }

    /** A failure answer with its own status, e.g. "5": the app signs the user out. */
    static JsonObject status(String status, String msg) {
        JsonObject answer = failure(msg);
        answer.addProperty("status", status);
        return answer;
    }

    /** The object's value for key as text, "" when it is missing or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A number sent or kept as text; 0 when it is not one. */
    static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A number as the app shows it: no decimals when whole, e.g. "500" or "89.9". */
    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The time now as the store keeps times. */
    static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * getVersion.php: the app's settings for this start. baseurl is this server's API URL as the
     * client reached it; the intro images are absolute URLs on this server.
     */
    private JsonObject version(Request request) {
        Store.Settings settings = store.settings;
        JsonObject data = new JsonObject();
        data.addProperty("baseurl", request.root + API_PATH);
        data.addProperty("app_theme", settings.app_theme);
        data.addProperty("group_id", settings.group_id);
        data.addProperty("zopimKey", settings.zopimKey);
        data.addProperty("zopimGuest", settings.zopimGuest);
        data.addProperty("pull_to_refresh", settings.pull_to_refresh);
        data.addProperty("device_version", settings.device_version);
        data.addProperty("update_status", settings.update_status);
        data.addProperty("update_message", settings.update_message);
        JsonArray images = new JsonArray();
        for (String image : settings.intro_images) {
            images.add(request.url(image));
        }
        data.add("imageUrls", images);
        return success("Version information", data);
    }

    /** getAllCurrenices.php: {"status","msg","data":{"details":[currency...]}}. */
    private JsonObject currencies(Request request) {
        JsonObject data = new JsonObject();
        data.add("details", gson.toJsonTree(store.currencies));
        return success(store.currencies.size() + " currencies", data);
    }

    /**
     * getBanners.php: every banner when they changed after the client's last fetch
     * (last_banner_time, "" on the first fetch), otherwise none.
     */
    private JsonObject banners(Request request) {
        JsonArray list = new JsonArray();
        if (changedSince(store.settings.banners_updated, request.get("last_banner_time"))) {
            for (Store.Banner banner : store.banners) {
                list.add(bannerItem(request, banner));
            }
        }
        return success(list.size() + " banners", list);
    }

    private static boolean changedSince(String updated, String lastFetch) {
        try {
            Date fetched = new SimpleDateFormat(APP_TIME_FORMAT).parse(lastFetch);
            return new SimpleDateFormat(TIME_FORMAT).parse(updated).after(fetched);
        } catch (ParseException e) {
            return true;
        }
    }

    /** getSocialUrl.php: the shop's social page links, "" for a network it is not on. */
    private JsonObject socialUrls(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("facebook_url", store.settings.facebook_url);
        data.addProperty("google_url", store.settings.google_url);
        data.addProperty("twitter_url", store.settings.twitter_url);
        data.addProperty("youtube_url", store.settings.youtube_url);
        return success("Social links", data);
    }

    /** getCountries.php: the countries the shop delivers to. */
    private JsonObject countries(Request request) {
        JsonArray list = new JsonArray();
        for (Store.Country country : store.countries) {
            JsonObject item = new JsonObject();
            item.addProperty("country_id", country.country_id);
            item.addProperty("iso2_code", country.iso2_code);
            item.addProperty("iso3_code", country.iso3_code);
            item.addProperty("name", country.name);
            list.add(item);
        }
        return success(list.size() + " countries", list);
    }

    /**
     * homePage.php: {"data":{status, shop flags, currency, details:[section...]}}, the shape
     * StoreHomePageServiceNewTheme parses; the sections and their items come from the store.
     */
    private JsonObject homePage(Request request) {
        Store.Settings settings = store.settings;
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("app_type", settings.app_type);
        data.addProperty("platform", settings.platform);
        data.add("payment_methods", settings.payment_methods);
        data.addProperty("cart_url", request.root + API_PATH);
        data.addProperty("image_size_large", settings.image_size_large);
        data.addProperty("wishlist_price", settings.wishlist_price);
        data.addProperty("call_for_price", settings.call_for_price);
        data.addProperty("inquiry_form", settings.inquiry_form);
        data.addProperty("return_system", settings.return_system);
        data.addProperty("delivery_type", settings.delivery_type);
        data.addProperty("image_scale", settings.image_scale);
        data.addProperty("add_button_show", settings.add_button_show);
        data.addProperty("android_app_link", settings.android_app_link);
        data.addProperty("ios_app_link", settings.ios_app_link);
        data.addProperty("zipcode_check", settings.zipcode_check);
        Store.Currency currency = store.baseCurrency();
        if (currency != null) {
            data.addProperty("currency", currency.currency);
            data.addProperty("currency_symbol", currency.currency_symbol);
        }
        JsonArray details = new JsonArray();
        for (int i = 0; i < store.sections.size(); i++) {
            Store.Section section = store.sections.get(i);
            JsonObject sectionJson = new JsonObject();
            sectionJson.addProperty("index", i);
            sectionJson.addProperty("title", section.title);
            sectionJson.addProperty("view_type", section.view_type);
            sectionJson.addProperty("category_id", section.category_id);
            JsonArray items = new JsonArray();
            for (String bannerId : section.banner_ids) {
                Store.Banner banner = store.banner(bannerId);
                if (banner != null) {
                    items.add(bannerItem(request, banner));
                }
            }
            for (String productId : section.product_ids) {
                Store.Product product = store.product(productId);
                if (product != null) {
                    items.add(productItem(request, product));
                }
            }
            if (section.banner_ids.isEmpty() && section.product_ids.isEmpty() && !section.category_id.isEmpty()) {
                for (Store.Product product : store.products) {
                    if (product.category_id.equals(section.category_id)) {
                        items.add(productItem(request, product));
                    }
                }
            }
            sectionJson.add("item_list", items);
            details.add(sectionJson);
        }
        data.add("details", details);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** A banner as a list item: opens its web page, else its product, else its category. */
    private JsonObject bannerItem(Request request, Store.Banner banner) {
        JsonObject item = new JsonObject();
        item.addProperty("banner_id", banner.banner_id);
        item.addProperty("name", banner.title);
        item.addProperty("image", request.url(banner.image));
        item.addProperty("category_id", banner.category_id);
        item.addProperty("productid", banner.productid);
        item.addProperty("external_url", banner.external_url);
        return item;
    }

    /** A product as a home page item; discount is the whole percent off when it has an offer price. */
    JsonObject productItem(Request request, Store.Product product) {
        boolean onOffer = Store.onOffer(product.price, product.specialprice);
        Store.Category category = store.category(product.category_id);
        JsonObject item = new JsonObject();
        item.addProperty("productid", product.productid);
        item.addProperty("sku", product.sku);
        item.addProperty("name", product.name);
        item.addProperty("price", product.price);
        item.addProperty("specialprice", onOffer ? plain(product.specialprice) : "");
        item.addProperty("discount", String.valueOf(Store.discount(product.price, product.specialprice)));
        item.addProperty("image", request.url(product.image));
        item.addProperty("category_id", product.category_id);
        item.addProperty("category_name", category != null ? category.name : "");
        item.addProperty("typeid", product.typeid);
        item.addProperty("product_home_type", product.typeid);
        item.addProperty("product_detail_type", product.product_detail_type);
        item.addProperty("available_stock", product.available_stock);
        item.addProperty("minimum_quantity", product.minimum_quantity);
        item.addProperty("maximum_quantity", product.maximum_quantity);
        item.addProperty("pickup_cod", product.pickup_cod);
        item.addProperty("product_pickuponly", product.product_pickuponly);
        item.addProperty("external_url", product.external_url);
        return item;
    }

    /**
     * A product in the keys of the app's ProductDetailVO that every product answer has: ids, name,
     * picture, type, prices (plus variantPrice, a chosen variant's extra), discount, stock and
     * quantity limits.
     */
    static JsonObject productDetail(Request request, Store.Product product, double variantPrice) {
        boolean onOffer = Store.onOffer(product.price, product.specialprice);
        JsonObject item = new JsonObject();
        item.addProperty("productId", product.productid);
        item.addProperty("magentoId", product.productid);
        item.addProperty("sku", product.sku);
        item.addProperty("product_name", product.name);
        item.addProperty("image", request.url(product.image));
        item.addProperty("typeId", product.typeid);
        item.addProperty("productHomeType", product.typeid);
        item.addProperty("productdetailtype", product.product_detail_type);
        item.addProperty("eachPrice", product.price + variantPrice);
        item.addProperty("specialPrice", onOffer ? product.specialprice + variantPrice : 0);
        item.addProperty("discount", Store.discount(product.price, product.specialprice));
        item.addProperty("availableStock", product.stock());
        item.addProperty("minimumQty", product.minimum_quantity);
        item.addProperty("maximumQty", product.maximum_quantity);
        return item;
    }

    /** Runs the server for manual tries: java shopserver.ShopServer [port], port 8080 by default. */
    public static void main(String[] args) throws IOException {
        ShopServer shopServer = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        shopServer.start();
        System.out.println("Shop server at http://127.0.0.1:" + shopServer.getPort() + "/" + API_PATH);
    }
}
