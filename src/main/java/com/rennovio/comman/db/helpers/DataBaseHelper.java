/*
 * Opens or creates the app's SQLite file through SQLiteOpenHelper. The first getWritableDatabase
 * call on a missing file runs onCreate, which executes the CREATE TABLE statements in array order.
 * Later opens at the same version run neither onCreate nor onUpgrade.
 */
package com.rennovio.comman.db.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database ("Qesdemo.sqlite"): the lists fetched at start (currencies,
 * countries, phone codes), the payment types, coupons and home page answer, and the user's cart,
 * wishlist and addresses (and the pickup stores). DBService reads and writes it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Package-private so that DBService can build a new helper for this file on each of its calls.
     */
    static final String DB_NAME = "Qesdemo.sqlite";
    /**
     * Existing files keep the tables they were created with. Edits to CREATE_TABLES reach only new
     * installs, because onCreate runs only for a new file and onUpgrade changes nothing.
     */
    private static final int DB_VERSION = 1;

    /**
     * DBService writes column names as string literals, so they must match the statements below.
     */
    static final String TABLE_CURRENCY = "currency";
    static final String TABLE_COUNTRY = "country";
    static final String TABLE_PHONE_CODE = "phone_code";
    static final String TABLE_PAYMENT_TYPE = "payment_type";
    static final String TABLE_COUPON = "coupon";
    static final String TABLE_RESPONSE = "response";
    static final String TABLE_CART = "cart";
    static final String TABLE_WISHLIST = "wishlist";
    static final String TABLE_ADDRESS = "address";
    static final String TABLE_STORE_ADDRESS = "store_address";

    /**
     * Replacing by key needs a primary key. With a text key on payment_type and response,
     * replaceOrThrow swaps the row for the same supplier or page. On address, a null address_id in
     * insertAddress gets SQLite's next rowid, and that rowid is returned.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE " + TABLE_CURRENCY + " (currency TEXT, currency_name TEXT, currency_rate TEXT,"
                    + " currency_symbol TEXT, base_currency TEXT, iso2_code TEXT)",
            "CREATE TABLE " + TABLE_COUNTRY + " (country_id TEXT, iso2_code TEXT, iso3_code TEXT,"
                    + " name TEXT)",
            "CREATE TABLE " + TABLE_PHONE_CODE + " (id TEXT, code TEXT, code3 TEXT, phone_code TEXT,"
                    + " name TEXT)",
            "CREATE TABLE " + TABLE_PAYMENT_TYPE + " (supplier_id TEXT PRIMARY KEY, param_json TEXT)",
            "CREATE TABLE " + TABLE_COUPON + " (supplier_id TEXT, coupon_code TEXT, hidden_coupon_code TEXT)",
            "CREATE TABLE " + TABLE_RESPONSE + " (page_id TEXT PRIMARY KEY, request_params TEXT,"
                    + " response_id TEXT, response TEXT)",
            "CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                    + " supplier_id TEXT, product_id TEXT, sku TEXT, option_string TEXT, home_type TEXT,"
                    + " quantity INTEGER, option_price REAL, data TEXT)",
            "CREATE TABLE " + TABLE_WISHLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                    + " product_id TEXT, sku TEXT, productdetailtype TEXT, data TEXT)",
            "CREATE TABLE " + TABLE_ADDRESS + " (address_id INTEGER PRIMARY KEY, data TEXT)",
            "CREATE TABLE " + TABLE_STORE_ADDRESS + " (pickup_id INTEGER PRIMARY KEY, data TEXT)"
    };

    /**
     * packageName is not used; the null factory gives default cursors.
     */
    public DataBaseHelper(Context context, String dbFile, String packageName) {
        super(context, dbFile, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes sure the database file exists with all its tables, creating it on first run.
     */
    public void checkAndModify() {
        // Opening runs onCreate on a missing file; close then releases this helper's connection.
        getWritableDatabase();
        close();
    }
}
