/*
 * Exercises DBService against the app's SQLite database under Robolectric, feeding it rows as the
 * splash answers would and reading them back through its getters. Currency and phone-code rows go
 * in as lists of column-name maps built by map and list, and cart rows go in as ProductDetailVO
 * objects built by product. Cart writes take no user id, so signIn must store a logged-in user
 * through PostParseGet before them. Reads and counts then take the supplier and user ids
 * explicitly.
 */
package com.rennovio.comman.db.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennovio.comman.services.gsonvo.GetCurrencyData;
import com.rennovio.comman.services.gsonvo.GetPhoneCodeData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.vos.ProductDetailVO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    private Context context;
    private DBService dbService;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // checkAndModify runs on the named database file before the first DBService call, so the
        // calls below find it in place. DBService itself is built with no arguments and is handed
        // the context on each call.
        new DataBaseHelper(context, "Qesdemo.sqlite", context.getPackageName()).checkAndModify();
        dbService = new DBService();
    }

    @Test
    public void currenciesFromTheSplashAreStoredAndReplaced() {
        dbService.insertCurrencyNew(context, list(
                map("currency", "INR", "currency_name", "Indian Rupee", "currency_rate", "1",
                        "currency_symbol", "&#8377;", "base_currency", "INR", "iso2_code", "IN"),
                map("currency", "USD", "currency_name", "US Dollar", "currency_rate", "0.012",
                        "currency_symbol", "$", "base_currency", "INR", "iso2_code", "US")));

        ArrayList<GetCurrencyData.CurrencyDetail> currencies = dbService.getCurrencies(context);
        assertEquals(2, currencies.size());
        // Rows come back in the order they were inserted, so index 1 is the second map, USD.
        GetCurrencyData.CurrencyDetail usd = currencies.get(1);
        assertEquals("USD", usd.getCurrency());
        assertEquals("US Dollar", usd.getCurrency_name());
        assertEquals("0.012", usd.getCurrency_rate());
        assertEquals("$", usd.getCurrency_symbol());
        assertEquals("INR", usd.getBase_currency());
        assertEquals("US", usd.getIso2_code());

        // A second insert replaces the whole set rather than adding to it: two rows before, one
        // after. The EUR row has no iso2_code key, so a missing column is accepted.
        dbService.insertCurrencyNew(context, list(
                map("currency", "EUR", "currency_name", "Euro", "currency_rate", "0.011",
                        "currency_symbol", "&euro;", "base_currency", "INR")));
        currencies = dbService.getCurrencies(context);
        assertEquals(1, currencies.size());
        assertEquals("Euro", currencies.get(0).getCurrency_name());
    }

    @Test
    public void phoneCodesFromTheSplashAreReadBackForTheLoginScreen() {
        dbService.insertPhoneCode(context, list(
                map("id", "1", "code", "IN", "code3", "IND", "phone_code", "91", "name", "India"),
                map("id", "2", "code", "US", "code3", "USA", "phone_code", "1", "name", "United States")));

        ArrayList<GetPhoneCodeData.PhonecodeDetail> codes = dbService.getPhonecodes(context);
        assertEquals(2, codes.size());
        assertEquals("India", codes.get(0).getName());
        assertEquals("IN", codes.get(0).getCode());
        assertEquals("91", codes.get(0).getPhone_code());
        assertEquals("United States", codes.get(1).getName());
    }

    @Test
    public void cartItemsAreAddedUpdatedAndCounted() throws Exception {
        // The add call below takes no user id, yet its row is found under user 7, so it reads the
        // user stored here.
        signIn("7");
        ProductDetailVO shirt = product("101", "SH-1", "Size: M", 1);

        // The arguments are product id, sku, supplier, option string, user and product type. A row
        // matches only when the option string matches too, as the Size: L check shows.
        assertFalse(dbService.isProductAvailableInCart(context, "101", "SH-1", "1", "Size: M", "7", "simple"));
        dbService.addOrUpdateSingleItemToCartDetail(context, shirt, shirt.getOptionstring());
        assertTrue(dbService.isProductAvailableInCart(context, "101", "SH-1", "1", "Size: M", "7", "simple"));
        assertFalse(dbService.isProductAvailableInCart(context, "101", "SH-1", "1", "Size: L", "7", "simple"));
        assertEquals(1, dbService.getTotalCartCount(context, "1", "7"));

        // The same product with the same options is updated in place, other options are a new item.
        shirt.setSelectedQuantity(2);
        dbService.addOrUpdateSingleItemToCartDetail(context, shirt, shirt.getOptionstring());
        // The count is of rows, not units: after the quantity becomes 2, it still counts as 1
        // item.
        assertEquals(1, dbService.getTotalCartCount(context, "1", "7"));
        assertEquals(2, dbService.getAllCartItems(context, "1", "7").get(0).getSelectedQuantity());
        dbService.addOrUpdateSingleItemToCartDetail(context, product("101", "SH-1", "Size: L", 1), "Size: L");
        assertEquals(2, dbService.getTotalCartCount(context, "1", "7"));

        shirt.setSelectedQuantity(5);
        // updateCartQuantity takes the user before the options and the supplier, the reverse of
        // the supplier-then-user order of getTotalCartCount.
        dbService.updateCartQuantity(context, new ArrayList<ProductDetailVO>(Arrays.asList(shirt)), "7", "Size: M", "1");
        assertEquals(5, dbService.getAllCartItems(context, "1", "7").get(0).getSelectedQuantity());

        // Another user's and another supplier's carts are not counted.
        assertEquals(0, dbService.getTotalCartCount(context, "1", "8"));
        assertEquals(0, dbService.getTotalCartCount(context, "2", "7"));

        // deleteAllCartItem also takes the user first, then the supplier.
        dbService.deleteAllCartItem(context, "7", "1");
        assertEquals(0, dbService.getTotalCartCount(context, "1", "7"));
    }

    private void signIn(String userId) throws Exception {
        // The user object sits under data.user, the shape of a login answer.
        JSONObject user = new JSONObject().put("qes_app_user_id", userId).put("is_active", "1");
        new PostParseGet(context).setUserDataObj(context, new JSONObject().put("data", new JSONObject().put("user", user)));
    }

    private static ProductDetailVO product(String magentoId, String sku, String options, int quantity) {
        ProductDetailVO vo = new ProductDetailVO();
        vo.setMagentoId(magentoId);
        vo.setSku(sku);
        vo.setSupplierId("1");
        vo.setProductHomeType("simple");
        vo.setOptionstring(options);
        vo.setSelectedQuantity(quantity);
        return vo;
    }

    @SafeVarargs
    private static ArrayList<HashMap<String, String>> list(HashMap<String, String>... rows) {
        return new ArrayList<HashMap<String, String>>(Arrays.asList(rows));
    }

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Arguments alternate key and value. An odd count makes the last key read past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
