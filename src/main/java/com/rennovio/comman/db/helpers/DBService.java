package com.rennovio.comman.db.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennovio.comman.services.gsonvo.GetCountryData;
import com.rennovio.comman.services.gsonvo.GetCurrencyData;
import com.rennovio.comman.services.gsonvo.GetOrderData;
import com.rennovio.comman.services.gsonvo.GetPhoneCodeData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
import com.rennovio.vos.CoupanCode;
import com.rennovio.vos.PaymentVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.StoreAddressVO;
import com.rennovio.vos.StoreProduct;
import com.rennovio.vos.UserDetailsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the local database (DataBaseHelper): currencies, countries, phone codes,
 * payment types, coupons, the home page answer, the cart, the wishlist and the addresses.
 * Cart, wishlist and address rows keep their value object as JSON next to the columns they are
 * looked up by; key columns hold trimmed text, "" for none.
 */
public class DBService {

    /** One connection at a time: the screens, loaders and services all write here. */
    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();

    private interface DbWork<R> {
        R run(SQLiteDatabase db);
    }

    private static <R> R withDb(Context context, DbWork<R> work) {
        synchronized (LOCK) {
            DataBaseHelper helper = new DataBaseHelper(context, DataBaseHelper.DB_NAME, context.getPackageName());
            try {
                return work.run(helper.getWritableDatabase());
            } finally {
                helper.close();
            }
        }
    }

    // ---- currencies, countries, phone codes ----

    /**
     * Replaces the stored currencies; each map holds currency, currency_name, currency_rate,
     * currency_symbol, base_currency and optionally iso2_code.
     */
    public void insertCurrencyNew(Context context, ArrayList<HashMap<String, String>> currencies) {
        replaceRows(context, DataBaseHelper.TABLE_CURRENCY, currencies);
    }

    public ArrayList<GetCurrencyData.CurrencyDetail> getCurrencies(Context context) {
        return readRows(context, DataBaseHelper.TABLE_CURRENCY, GetCurrencyData.CurrencyDetail.class);
    }

    /**
     * Replaces the stored countries; each map holds country_id, iso2_code, iso3_code and name.
     */
    public void insertCountryNew(Context context, ArrayList<HashMap<String, String>> countries) {
        replaceRows(context, DataBaseHelper.TABLE_COUNTRY, countries);
    }

    public ArrayList<GetCountryData.CountryDetail> getCountries(Context context) {
        return readRows(context, DataBaseHelper.TABLE_COUNTRY, GetCountryData.CountryDetail.class);
    }

    public int getCountryCount(Context context) {
        return withDb(context, db -> (int) DatabaseUtils.queryNumEntries(db, DataBaseHelper.TABLE_COUNTRY));
    }

    /**
     * Replaces the stored phone codes; each map holds id, code, code3, phone_code and name.
     */
    public void insertPhoneCode(Context context, ArrayList<HashMap<String, String>> phoneCodes) {
        replaceRows(context, DataBaseHelper.TABLE_PHONE_CODE, phoneCodes);
    }

    public ArrayList<GetPhoneCodeData.PhonecodeDetail> getPhonecodes(Context context) {
        return readRows(context, DataBaseHelper.TABLE_PHONE_CODE, GetPhoneCodeData.PhonecodeDetail.class);
    }

    /** Deletes all rows of the table and inserts one row per map (map keys are column names). */
    private void replaceRows(Context context, final String table, final ArrayList<HashMap<String, String>> rows) {
        withDb(context, db -> {
            db.beginTransaction();
            try {
                db.delete(table, null, null);
                for (HashMap<String, String> row : rows) {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, String> entry : row.entrySet()) {
                        values.put(entry.getKey(), entry.getValue());
                    }
                    db.insertOrThrow(table, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    /** All rows of the table, in insertion order, each read into type by its column names. */
    private <T> ArrayList<T> readRows(Context context, final String table, final Class<T> type) {
        return withDb(context, db -> {
            ArrayList<T> list = new ArrayList<T>();
            Cursor cursor = db.query(table, null, null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    JsonObject row = new JsonObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                    }
                    list.add(GSON.fromJson(row, type));
                }
            } finally {
                cursor.close();
            }
            return list;
        });
    }

    // ---- payment types, coupons, home page answer ----

    /**
     * Stores the supplier's payment methods JSON, replacing what was stored for that supplier.
     */
    public void insertPaymentTypes(Context context, PaymentVO paymentVO) {
        final ContentValues values = new ContentValues();
        values.put("supplier_id", key(paymentVO.getSupplierID()));
        values.put("param_json", paymentVO.getParamJSON());
        withDb(context, db -> db.replaceOrThrow(DataBaseHelper.TABLE_PAYMENT_TYPE, null, values));
    }

    /**
     * The supplier's stored payment methods, or null when none are stored.
     */
    public PaymentVO getPaymentTypes(Context context, final String supplierId) {
        String json = withDb(context, db -> firstString(db, "SELECT param_json FROM "
                + DataBaseHelper.TABLE_PAYMENT_TYPE + " WHERE supplier_id = ?", key(supplierId)));
        if (json == null) {
            return null;
        }
        PaymentVO paymentVO = new PaymentVO();
        paymentVO.setSupplierID(supplierId);
        paymentVO.setParamJSON(json);
        return paymentVO;
    }

    /**
     * The supplier's stored coupon codes (an empty list when there are none).
     */
    public CoupanCode getCoupanCodes(Context context, final String supplierId) {
        return withDb(context, db -> {
            CoupanCode coupanCode = new CoupanCode();
            Cursor cursor = db.rawQuery("SELECT coupon_code, hidden_coupon_code FROM "
                    + DataBaseHelper.TABLE_COUPON + " WHERE supplier_id = ? ORDER BY rowid",
                    new String[]{key(supplierId)});
            try {
                while (cursor.moveToNext()) {
                    coupanCode.getPaymentTypeVOs().add(new CoupanCode.Coupon(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
            return coupanCode;
        });
    }

    /**
     * Stores a server answer under its page id, replacing the one stored before for that page.
     */
    public void setResponseInDB(Context context, ResponseVO responseVO) {
        final ContentValues values = new ContentValues();
        values.put("page_id", key(responseVO.getPageId()));
        values.put("request_params", responseVO.getRequestParams());
        values.put("response_id", responseVO.getResponseId());
        values.put("response", responseVO.getResponse());
        withDb(context, db -> db.replaceOrThrow(DataBaseHelper.TABLE_RESPONSE, null, values));
    }

    // ---- cart ----

    private static final String CART_ITEM = "user_id = ? AND supplier_id = ? AND product_id = ? AND sku = ?";

    /**
     * Puts a product from the details or listing screens in the signed-in user's cart for the
     * product's supplier (the current supplier when the product names none), or rewrites its row
     * when that product with this option string is already there.
     */
    public void addOrUpdateSingleItemToCartDetail(Context context, ProductDetailVO vo, String optionString) {
        String userId = new PostParseGet(context).getUserDataObj(context).getData().getUser().getQes_app_user_id();
        ContentValues values = new ContentValues();
        values.put("user_id", key(userId));
        values.put("supplier_id", key(vo.getSupplierId() != null ? vo.getSupplierId() : Tags.SUPPLIER_ID));
        values.put("product_id", key(vo.getMagentoId()));
        values.put("sku", key(vo.getSku()));
        values.put("option_string", key(optionString));
        values.put("home_type", key(vo.getProductHomeType()));
        values.put("quantity", vo.getSelectedQuantity());
        values.put("option_price", vo.getCustonoptionPrice());
        values.put("data", GSON.toJson(vo));
        putCartRow(context, values);
    }

    /**
     * Puts a product added from the home screen in the user's cart for the current supplier, with
     * its minimum quantity, or rewrites its row when it is already there.
     */
    public void addOrUpdateSingleItemToCartHomeScreen(Context context, StoreProduct product, String userId) {
        int quantity = 1;
        try {
            quantity = Integer.parseInt(product.getMinimum_qty().trim());
        } catch (RuntimeException e) {
            // no usable minimum: one piece
        }
        ContentValues values = new ContentValues();
        values.put("user_id", key(userId));
        values.put("supplier_id", key(Tags.SUPPLIER_ID));
        values.put("product_id", key(product.getProduct_id()));
        values.put("sku", key(product.getSku()));
        values.put("option_string", "");
        values.put("home_type", key(product.getHomeType()));
        values.put("quantity", quantity);
        values.put("option_price", 0d);
        values.put("data", GSON.toJson(product));
        putCartRow(context, values);
    }

    private void putCartRow(Context context, final ContentValues values) {
        withDb(context, db -> {
            String[] args = {values.getAsString("user_id"), values.getAsString("supplier_id"),
                    values.getAsString("product_id"), values.getAsString("sku"), values.getAsString("option_string")};
            int updated = db.update(DataBaseHelper.TABLE_CART, values, CART_ITEM + " AND option_string = ?", args);
            if (updated == 0) {
                db.insertOrThrow(DataBaseHelper.TABLE_CART, null, values);
            }
            return null;
        });
    }

    /**
     * Whether the user's cart for the supplier holds this product with this option string and
     * home type.
     */
    public boolean isProductAvailableInCart(Context context, String productId, String sku, String supplierId,
                                            String optionString, String userId, String homeType) {
        return countRows(context, DataBaseHelper.TABLE_CART,
                CART_ITEM + " AND option_string = ? AND home_type = ?",
                key(userId), key(supplierId), key(productId), key(sku), key(optionString), key(homeType)) > 0;
    }

    /**
     * Whether the user's cart for the supplier holds this product with this home type, whatever
     * options it was added with (the home screen's check; optionString is not compared).
     */
    public boolean isProductAvailableInCartNew(Context context, String productId, String sku, String supplierId,
                                               String optionString, String userId, String homeType) {
        return countRows(context, DataBaseHelper.TABLE_CART, CART_ITEM + " AND home_type = ?",
                key(userId), key(supplierId), key(productId), key(sku), key(homeType)) > 0;
    }

    /**
     * The number of items (rows) in the user's cart for the supplier.
     */
    public int getTotalCartCount(Context context, String supplierId, String userId) {
        return countRows(context, DataBaseHelper.TABLE_CART, "user_id = ? AND supplier_id = ?",
                key(userId), key(supplierId));
    }

    public ArrayList<ProductDetailVO> getAllCartItems(Context context, final String supplierId, final String userId) {
        return withDb(context, db -> readData(db, "SELECT data FROM " + DataBaseHelper.TABLE_CART
                + " WHERE user_id = ? AND supplier_id = ? ORDER BY _id", ProductDetailVO.class, key(userId), key(supplierId)));
    }

    /**
     * Rewrites the stored row of each listed product (found by its magento id and sku, with the
     * given option string) with the product and its selected quantity.
     */
    public void updateCartQuantity(Context context, final ArrayList<ProductDetailVO> products, final String userId,
                                   final String attributeString, final String supplierId) {
        withDb(context, db -> {
            for (ProductDetailVO vo : products) {
                ContentValues values = new ContentValues();
                values.put("quantity", vo.getSelectedQuantity());
                values.put("data", GSON.toJson(vo));
                db.update(DataBaseHelper.TABLE_CART, values, CART_ITEM + " AND option_string = ?",
                        new String[]{key(userId), key(supplierId), key(vo.getMagentoId()), key(vo.getSku()),
                                key(attributeString)});
            }
            return null;
        });
    }

    /**
     * Makes the signed-in user's cart rows for the current supplier the server's cart lines, at
     * once: no other read or write of the database comes in between.
     */
    public void replaceCartItems(Context context, final String userId, final ArrayList<ProductDetailVO> lines) {
        synchronized (LOCK) {
            deleteAllCartItem(context, userId, Tags.SUPPLIER_ID);
            for (ProductDetailVO line : lines) {
                addOrUpdateSingleItemToCartDetail(context, line, line.getOptionstring());
            }
        }
    }

    public void deleteAllCartItem(Context context, final String userId, final String supplierId) {
        withDb(context, db -> db.delete(DataBaseHelper.TABLE_CART, "user_id = ? AND supplier_id = ?",
                new String[]{key(userId), key(supplierId)}));
    }

    /**
     * The custom options price stored with the product's latest cart row, whole units; 0 when the
     * product is not in the cart.
     */
    public int getOptionTotal(Context context, final String magentoId) {
        String price = withDb(context, db -> firstString(db, "SELECT option_price FROM " + DataBaseHelper.TABLE_CART
                + " WHERE product_id = ? ORDER BY _id DESC LIMIT 1", key(magentoId)));
        return price == null ? 0 : (int) Double.parseDouble(price);
    }

    // ---- wishlist (order list) ----

    /**
     * Adds a product to the user's wishlist, replacing its earlier row.
     */
    public void insertSingleOrderItem(Context context, final ProductVO product, final String userId) {
        withDb(context, db -> {
            db.delete(DataBaseHelper.TABLE_WISHLIST, "user_id = ? AND product_id = ?",
                    new String[]{key(userId), key(product.getProduct_id())});
            db.insertOrThrow(DataBaseHelper.TABLE_WISHLIST, null, wishlistRow(userId, product.getProduct_id(),
                    product.getSku(), product.getProductdetailtype(), GSON.toJson(product)));
            return null;
        });
    }

    /**
     * Replaces the user's wishlist with the server's list.
     */
    public void insertAllWishlist(Context context, final ArrayList<GetOrderData.ProductList> products, final String userId) {
        withDb(context, db -> {
            db.beginTransaction();
            try {
                db.delete(DataBaseHelper.TABLE_WISHLIST, "user_id = ?", new String[]{key(userId)});
                for (GetOrderData.ProductList item : products) {
                    db.insertOrThrow(DataBaseHelper.TABLE_WISHLIST, null, wishlistRow(userId, item.getProduct_id(),
                            item.getSku(), item.getProductdetailtype(), GSON.toJson(item)));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    private static ContentValues wishlistRow(String userId, String productId, String sku, String detailType, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", key(userId));
        values.put("product_id", key(productId));
        values.put("sku", key(sku));
        values.put("productdetailtype", key(detailType));
        values.put("data", data);
        return values;
    }

    /**
     * Removes the wishlist entry's product (by its product_id).
     */
    public void deleteSingleItem(Context context, final GetOrderData.ProductList item) {
        withDb(context, db -> db.delete(DataBaseHelper.TABLE_WISHLIST, "product_id = ?",
                new String[]{key(item.getProduct_id())}));
    }

    /**
     * Removes the product from the wishlist by its product id and detail type.
     */
    public void deleteSingleOrderItem(Context context, final ProductVO product) {
        withDb(context, db -> db.delete(DataBaseHelper.TABLE_WISHLIST, "product_id = ? AND productdetailtype = ?",
                new String[]{key(product.getProduct_id()), key(product.getProductdetailtype())}));
    }

    /**
     * The wishlisted product with this sku, or null when it is not in the wishlist.
     */
    public ProductVO getProductFromOrderList(Context context, final String sku) {
        ArrayList<ProductVO> found = withDb(context, db -> readData(db, "SELECT data FROM "
                + DataBaseHelper.TABLE_WISHLIST + " WHERE sku = ? LIMIT 1", ProductVO.class, key(sku)));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The number of products in the user's wishlist.
     */
    public int getWishlistCount(Context context, String userId) {
        return countRows(context, DataBaseHelper.TABLE_WISHLIST, "user_id = ?", key(userId));
    }

    // ---- addresses ----

    /**
     * Stores an address under addressId (the server's numeric id; a new local id when null),
     * replacing the address stored under that id. Returns the address's id, -1 when it could not
     * be stored.
     */
    public int insertAddress(Context context, UserDetailsVO address, String addressId) {
        final ContentValues values = new ContentValues();
        values.put("address_id", addressId);
        values.put("data", GSON.toJson(address));
        return withDb(context, db -> (int) db.insertWithOnConflict(DataBaseHelper.TABLE_ADDRESS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    /**
     * Replaces the stored addresses with the server's list.
     */
    public void insertAllAddress(Context context, final ArrayList<UserDetailsVO> addresses) {
        withDb(context, db -> {
            db.beginTransaction();
            try {
                db.delete(DataBaseHelper.TABLE_ADDRESS, null, null);
                for (UserDetailsVO address : addresses) {
                    ContentValues values = new ContentValues();
                    values.put("address_id", address.getAddress_id());
                    values.put("data", GSON.toJson(address));
                    db.insertOrThrow(DataBaseHelper.TABLE_ADDRESS, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    public ArrayList<UserDetailsVO> getAddressData(Context context) {
        return withDb(context, db -> readData(db, "SELECT data FROM " + DataBaseHelper.TABLE_ADDRESS
                + " ORDER BY address_id", UserDetailsVO.class));
    }

    /**
     * The address stored under addressId, as a list of one (empty when there is none).
     */
    public ArrayList<UserDetailsVO> getSingleAddressData(Context context, final int addressId) {
        return withDb(context, db -> readData(db, "SELECT data FROM " + DataBaseHelper.TABLE_ADDRESS
                + " WHERE address_id = ?", UserDetailsVO.class, String.valueOf(addressId)));
    }

    /**
     * Replaces the stored pickup stores with the server's list.
     */
    public void insertAllStoreAddress(Context context, final ArrayList<StoreAddressVO> stores) {
        withDb(context, db -> {
            db.beginTransaction();
            try {
                db.delete(DataBaseHelper.TABLE_STORE_ADDRESS, null, null);
                for (StoreAddressVO store : stores) {
                    ContentValues values = new ContentValues();
                    values.put("pickup_id", store.getPickup_id());
                    values.put("data", GSON.toJson(store));
                    db.insertOrThrow(DataBaseHelper.TABLE_STORE_ADDRESS, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    public ArrayList<StoreAddressVO> getStoreAddressData(Context context) {
        return withDb(context, db -> readData(db, "SELECT data FROM " + DataBaseHelper.TABLE_STORE_ADDRESS
                + " ORDER BY pickup_id", StoreAddressVO.class));
    }

    /**
     * The pickup store stored under pickupId, as a list of one (empty when there is none).
     */
    public ArrayList<StoreAddressVO> getStoreSingleAddressData(Context context, final int pickupId) {
        return withDb(context, db -> readData(db, "SELECT data FROM " + DataBaseHelper.TABLE_STORE_ADDRESS
                + " WHERE pickup_id = ?", StoreAddressVO.class, String.valueOf(pickupId)));
    }

    /**
     * Forgets the user's addresses, cart and wishlist (on logout).
     */
    public void deleteAllAdressCartAndWishlistItem(Context context) {
        withDb(context, db -> {
            db.delete(DataBaseHelper.TABLE_ADDRESS, null, null);
            db.delete(DataBaseHelper.TABLE_CART, null, null);
            db.delete(DataBaseHelper.TABLE_WISHLIST, null, null);
            return null;
        });
    }

    // ---- helpers ----

    private static String key(String value) {
        return value == null ? "" : value.trim();
    }

    private static int countRows(Context context, final String table, final String where, final String... args) {
        return withDb(context, db -> (int) DatabaseUtils.queryNumEntries(db, table, where, args));
    }

    private static String firstString(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Reads the JSON in the first column of each row into type. */
    private static <T> ArrayList<T> readData(SQLiteDatabase db, String sql, Class<T> type, String... args) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
