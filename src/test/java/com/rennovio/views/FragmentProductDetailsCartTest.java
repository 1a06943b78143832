/*
 * Tests adding to the cart from the product screen of products 1001 and 2001 and one out-of-stock
 * product, opened through ProductScreen. setUp only starts the server, so each test first changes
 * the store (shop type, option order, limits, users) and then opens the screen. Prices are checked
 * with the lamp's base of 2,500.00: Charcoal +150, Dimmer switch +400, engraving text +300.
 * Results are read from the server's cart lines: option ids, attribute text, custom text, option
 * price and quantity. The last test removes the guest from the server, so adding to the cart signs
 * the app out to a new guest.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.PostParseGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Custom options (single choice, multiple choice, text) and the quantity set the price and go
 * into the cart with the product; then the button leads to the cart. Required options, stock and
 * the shop's limits are checked; a user the shop no longer knows is signed out to a new guest.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductDetailsCartTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void optionsAndQuantityGoIntoTheCartThenTheButtonOpensIt() throws Exception {
        // A B2B shop shows the quantity stepper.
        server.store.settings.app_type = "B2B";
        ProductScreen product = ProductScreen.open("Brass Table Lamp");

        // With a required choice left empty, nothing is sent and the mandatory-options toast is
        // shown.
        product.addToCart();
        assertEquals(product.main.getString(R.string.alert_all_mandatory_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.cart_items.isEmpty());

        // Worked prices: 2,500 + 150 = 2,650; with the dimmer +400, 3,050; with engraving text
        // +300, 3,350.
        product.choose("Shade colour", "Charcoal ₹150.00");
        assertEquals("Charcoal ₹150.00", product.option("Shade colour").getText().toString());
        assertEquals("₹2,650.00", product.price());
        product.chooseAndConfirm("Extras", "Dimmer switch ₹400.00");
        assertEquals("₹3,050.00", product.price());
        product.option("Engraving text").setText("For Ann");
        assertEquals("₹3,350.00", product.price());
        product.tap(R.id.fragment_product_details_new_design_textview_qty_plus);
        assertEquals("2", product.text(R.id.fragment_product_details_new_design_textview_total_qty));

        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 1));
        Store.CartItem line = server.store.cart_items.get(0);
        // Option ids list Charcoal (722) and the dimmer (731); the engraving text is not among
        // them, and attribute_string names only the chosen values.
        assertEquals("722,731", line.option_ids);
        assertEquals("Charcoal - Dimmer switch", line.attribute_string);
        assertEquals(2, line.quantity);
        assertTrue(ShopRun.waitFor(() -> "Brass Table Lamp has been added to your cart".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful add the same button reads "Go to cart", and the next tap opens the
        // cart without adding a second line.
        assertEquals("Go to cart", product.text(R.id.fragment_product_details_new_design_textview_cart));

        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentCart));
        assertEquals(1, server.store.cart_items.size());
    }

    @Test
    public void aRequiredTextBeforeTheChoicesIsCheckedAndGoesIntoTheCartWithItsPrice() throws Exception {
        Store.Product lamp = server.store.product("2001");
        // Moves the engraving option, index 2, to the front and makes it required, so a text field
        // comes before the choices.
        JsonObject engraving = lamp.custom_options.remove(2).getAsJsonObject();
        engraving.addProperty("is_require", "1");
        JsonArray options = new JsonArray();
        options.add(engraving);
        options.addAll(lamp.custom_options);
        lamp.custom_options = options;
        ProductScreen product = ProductScreen.open("Brass Table Lamp");

        product.choose("Shade colour", "Charcoal ₹150.00");
        product.chooseAndConfirm("Extras", "Dimmer switch ₹400.00");
        product.addToCart();
        assertEquals(product.main.getString(R.string.alert_all_mandatory_msg), ShadowToast.getTextOfLatestToast());
        product.option("Engraving text").setText("For Ann");
        assertEquals("₹3,350.00", product.price());

        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 1));
        Store.CartItem line = server.store.cart_items.get(0);
        assertEquals("722,731", line.option_ids);
        // The typed text is stored in custom_text under the key "71".
        assertEquals(Collections.singletonMap("71", "For Ann"), line.custom_text);
        // Worked: 150 + 400 + 300 = 850 as the line's option price, so the text's price is not
        // lost when the text comes first.
        assertEquals(150 + 400 + 300, line.option_price, 0);
    }

    @Test
    public void aTextAreaKeepsTheChosenOptionsInThePrice() throws Exception {
        // Turns the engraving option into an area; typing adds 300 (2,950) and clearing removes it
        // again (2,650), while Charcoal stays counted.
        server.store.product("2001").custom_options.get(2).getAsJsonObject().addProperty("type", "area");
        ProductScreen product = ProductScreen.open("Brass Table Lamp");

        product.choose("Shade colour", "Charcoal ₹150.00");
        product.option("Engraving text").setText("For Ann");
        assertEquals("₹2,950.00", product.price());
        product.option("Engraving text").setText("");
        assertEquals("₹2,650.00", product.price());
    }

    @Test
    public void aChoiceMadeAfterTheDescriptionAndBackCounts() throws Exception {
        ProductScreen product = ProductScreen.open("Brass Table Lamp");
        // Goes to the full description and back; later taps go to the screen returned by back().
        product.tap(R.id.fragment_product_details_new_design_relative_product_detail_lable);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductDetailFullDescription));
        ProductScreen back = product.back();

        back.choose("Shade colour", "Ivory");
        back.addToCart();
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 1));
        // Ivory alone gives option id 721.
        assertEquals("721", server.store.cart_items.get(0).option_ids);
    }

    @Test
    public void anExtraTakenOutAgainLeavesThePriceAndTheCart() throws Exception {
        ProductScreen product = ProductScreen.open("Brass Table Lamp");

        // Confirming Extras with nothing ticked keeps the base price of 2,500.00.
        product.chooseAndConfirm("Extras");
        assertEquals("₹2,500.00", product.price());
        product.choose("Shade colour", "Charcoal ₹150.00");
        product.chooseAndConfirm("Extras", "Dimmer switch ₹400.00");
        // A second tap on the dimmer unticks it, so the field empties and the price returns to
        // 2,650.
        product.chooseAndConfirm("Extras", "Dimmer switch ₹400.00");
        assertEquals("", product.option("Extras").getText().toString());
        assertEquals("₹2,650.00", product.price());

        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 1));
        // Only Charcoal (722) reaches the cart.
        assertEquals("722", server.store.cart_items.get(0).option_ids);
        product.choose("Shade colour", "Ivory");
        // Switching to Ivory, which carries no extra price, brings the price back to 2,500.00.
        assertEquals("₹2,500.00", product.price());
    }

    @Test
    public void anExtraConfirmedAgainAfterTheShadeIsClearedKeepsItsPrice() throws Exception {
        ProductScreen product = ProductScreen.open("Brass Table Lamp");

        product.chooseAndConfirm("Extras", "Dimmer switch ₹400.00");
        product.choose("Shade colour", "Charcoal ₹150.00");
        // The user taps the clear icon at the right end of the Shade colour field.
        EditText shade = product.option("Shade colour");
        long now = SystemClock.uptimeMillis();
        // The touch goes down and up one pixel inside the field's right edge, where the clear icon
        // is drawn.
        shade.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shade.getRight() - 1, 1, 0));
        shade.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shade.getRight() - 1, 1, 0));
        assertEquals("", shade.getText().toString());

        // The Extras chooser opens again with the dimmer still ticked, and OK keeps it.
        product.chooseAndConfirm("Extras");
        assertEquals("Dimmer switch ₹400.00", product.option("Extras").getText().toString());
        // Worked: base 2,500 + dimmer 400 = 2,900, with the cleared shade adding nothing.
        assertEquals("₹2,900.00", product.price());
    }

    @Test
    public void outOfStockProductIsNotSent() throws Exception {
        ProductScreen product = ProductScreen.open("Pendant Light");
        assertEquals("Out of stock", product.text(R.id.fragment_product_details_new_design_textview_stock));

        product.addToCart();
        // An out-of-stock product is refused locally, before any request, so the server cart stays
        // empty.
        assertEquals(product.main.getString(R.string.product_out_of_stock_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.cart_items.isEmpty());
    }

    @Test
    public void quantityIsKeptWithinTheLimitsAndTheShopRefusesMore() throws Exception {
        server.store.settings.app_type = "B2B";
        // A minimum of 2 sets the starting quantity and the floor for minus.
        server.store.product("1001").minimum_quantity = "2";
        ProductScreen product = ProductScreen.open("Oak Dining Chair");
        EditText quantity = (EditText) product.view.findViewById(R.id.fragment_product_details_new_design_textview_total_qty);

        // Minus stops at the minimum of 2.
        assertEquals("2", quantity.getText().toString());
        product.tap(R.id.fragment_product_details_new_design_textview_qty_minus);
        assertEquals("2", quantity.getText().toString());

        // Above the stock of 25, the quantity is cut to the maximum of 10, and + stops there.
        quantity.setText("50");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("10", quantity.getText().toString());
        product.tap(R.id.fragment_product_details_new_design_textview_qty_plus);
        assertEquals("10", quantity.getText().toString());

        // Within the stock the typed quantity stays; the shop then refuses more than its maximum.
        quantity.setText("20");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("20", quantity.getText().toString());
        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> "You can order at most 10 of Oak Dining Chair".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store.cart_items.isEmpty());
        // After the refusal the button still reads "Add to cart".
        assertEquals("Add to cart", product.text(R.id.fragment_product_details_new_design_textview_cart));
    }

    @Test
    public void anEmptiedQuantityKeepsThePreviousOneForPlusAndMinus() throws Exception {
        server.store.settings.app_type = "B2B";
        ProductScreen product = ProductScreen.open("Oak Dining Chair");
        EditText quantity = (EditText) product.view.findViewById(R.id.fragment_product_details_new_design_textview_total_qty);

        // The user types 4, then clears the field before tapping + and then -.
        quantity.setText("4");
        quantity.setText("");
        // Worked: the last value 4 is kept when the field is emptied, so plus gives 5; emptied
        // again, minus works from 5 and gives 4.
        product.tap(R.id.fragment_product_details_new_design_textview_qty_plus);
        assertEquals("5", quantity.getText().toString());
        quantity.setText("");
        product.tap(R.id.fragment_product_details_new_design_textview_qty_minus);
        assertEquals("4", quantity.getText().toString());
    }

    @Test
    public void userTheShopNoLongerKnowsIsSignedOutToANewGuest() throws Exception {
        ProductScreen product = ProductScreen.open("Oak Dining Chair");
        // The id of the starting guest is removed from the server's users, so the next cart
        // request comes from an unknown user.
        String guest = user(product);
        server.store.users.remove(server.store.user(guest));

        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your session has ended. Please sign in again.")));
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), product.main.getString(R.string.ok));

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentHomeNewTheme));
        // OK leads to home with a new guest that exists on the server, and nothing was added to
        // the cart.
        assertNotEquals(guest, user(product));
        assertNotNull(server.store.user(user(product)));
        assertTrue(server.store.cart_items.isEmpty());
    }

    private static String user(ProductScreen product) {
        // Reads the user id from the login data the app saved, so it reflects any replacement
        // guest.
        return new PostParseGet(product.main).getUserDataObj(product.main).getData().getUser().getQes_app_user_id();
    }
}
