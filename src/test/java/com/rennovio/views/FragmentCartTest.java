/*
 * Robolectric tests seed cart lines straight into the server's store through line(), then open the
 * cart from the toolbar icon and wait until its list has rows. userId is read from the app's
 * stored user data in setUp, with no sign-in, and every seeded line uses it so the server's cart
 * belongs to the app's user. Rows are found by the product name they show. Checks read row texts,
 * totals, the toolbar badge, the latest toast and server.store, which the app changes on remove,
 * move to wishlist and checkout.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The cart, opened from the toolbar's cart icon: its lines and total, the quantity buttons
 * within the product's limits (sent at checkout), remove, move to the wishlist, the empty cart's
 * way back to the shop, and a line the stock cannot cover, which stops checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentCartTest {
    private ShopServer server;
    private MainActivity main;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        // Read before any line is seeded, since line() stamps every cart line with this id.
        userId = new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsLinesAndTotal() throws Exception {
        line("1001", 2);
        line("3001", 1);
        openCart();

        List<String> chairRow = ShopRun.texts(row("Oak Dining Chair"));
        // 2 chairs at ₹3,999.00 give ₹7,998.00, shown beside the list price ₹4,500.00 and the
        // discount.
        assertTrue(chairRow.toString(), chairRow.containsAll(Arrays.asList("11.00% OFF", "₹3,999.00", "₹4,500.00",
                "2", "₹7,998.00")));
        assertTrue(ShopRun.texts(row("Ceramic Vase")).contains("₹900.00"));
        // ₹7,998.00 plus ₹900.00 gives ₹8,898.00. The count is 2 because it counts lines, not the
        // 3 pieces.
        assertEquals("Total (2 items)", text(R.id.fragment_cart_textview_grand_total_items));
        assertEquals("₹8,898.00", text(R.id.fragment_cart_textview_grand_total));
    }

    @Test
    public void quantityStaysWithinLimitsAndCheckoutSendsIt() throws Exception {
        Store.CartItem chairs = line("1001", 9);
        Store.CartItem vase = line("3001", 1);
        openCart();

        tapTwice(row("Oak Dining Chair").findViewById(R.id.row_cart_textview_qty_plus));
        tapTwice(row("Ceramic Vase").findViewById(R.id.row_cart_textview_qty_minus));

        // Two pluses from 9 reach only 10, and 10 x ₹3,999.00 = ₹39,990.00; two minuses leave the
        // vase at 1. With the vase the total is ₹40,890.00.
        assertTrue(ShopRun.texts(row("Oak Dining Chair")).containsAll(Arrays.asList("10", "₹39,990.00")));
        assertTrue(ShopRun.texts(row("Ceramic Vase")).contains("1"));
        assertEquals("₹40,890.00", text(R.id.fragment_cart_textview_grand_total));
        // The server still holds 9, so the buttons change the quantity only on screen until
        // checkout.
        assertEquals(9, chairs.quantity);

        // A registration id is set for the test before checkout runs.
        GCMRegistrar.setRegistrationIdForTest("gcm-guest");
        main.findViewById(R.id.fragment_cart_textview_save).performClick();

        // Checkout leads to the login screen, and by then the server holds the quantities from the
        // screen: 10 chairs and 1 vase.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentLoginScreen));
        assertEquals(10, chairs.quantity);
        assertEquals(1, vase.quantity);
    }

    @Test
    public void removeTakesLineOut() throws Exception {
        line("1001", 1);
        line("3001", 2);
        openCart();

        row("Ceramic Vase").findViewById(R.id.row_cart_imageview_delete).performClick();
        // The delete icon opens a dialog, and its "Remove" entry is tapped by its text.
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.remove));

        assertTrue(ShopRun.waitFor(() -> "Ceramic Vase has been removed from your cart".equals(
                String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(1, server.store.cart_items.size());
        assertEquals("1001", server.store.cart_items.get(0).productid);
        assertFalse(ShopRun.texts(main.findViewById(R.id.fragment_cart_listview)).contains("Ceramic Vase"));
        // After removal the count and total cover only the one chair line at ₹3,999.00.
        assertEquals("Total (1 items)", text(R.id.fragment_cart_textview_grand_total_items));
        assertEquals("₹3,999.00", text(R.id.fragment_cart_textview_grand_total));
    }

    @Test
    public void rowReusedAfterRemoveShowsNoStaleDiscount() throws Exception {
        line("1001", 1);
        line("3001", 1);
        openCart();
        View chairRow = row("Oak Dining Chair");

        chairRow.findViewById(R.id.row_cart_imageview_delete).performClick();
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.remove));
        assertTrue(ShopRun.waitFor(() -> !ShopRun.texts(main.findViewById(R.id.fragment_cart_listview))
                .contains("Oak Dining Chair")));

        View vaseRow = row("Ceramic Vase");
        // The list reuses the removed chair's row view for the vase, so the row must be fully
        // reset.
        assertSame(chairRow, vaseRow);
        List<String> texts = ShopRun.texts(vaseRow);
        // The vase, shown without a discount, must carry none of the chair's discount, list price
        // or strike-through.
        assertFalse(texts.toString(), texts.contains("11.00% OFF") || texts.contains("₹4,500.00"));
        TextView mainPrice = (TextView) vaseRow.findViewById(R.id.row_cart_textview_item_price_main);
        assertEquals(0, mainPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void moveLastLineToWishlistThenBackToShop() throws Exception {
        line("3001", 1);
        openCart();

        row("Ceramic Vase").findViewById(R.id.row_cart_imageview_delete).performClick();
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.move_to_wishlist));

        // Moving the only line empties the server's cart, and the cart shows its empty state with
        // the way back to the shop.
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.isEmpty()
                && main.findViewById(R.id.fragment_cart_textview_cart_shopping).isShown()));
        assertEquals(1, server.store.wishlist_items.size());
        assertEquals(userId + " 3001", server.store.wishlist_items.get(0).user_id + " "
                + server.store.wishlist_items.get(0).productid);
        // The wishlist line is kept both on the server and in the app's local database.
        assertEquals(1, new DBService().getWishlistCount(main, userId));
        assertTrue(main.findViewById(R.id.fragment_cart_relative_empty).isShown());

        main.findViewById(R.id.fragment_cart_textview_cart_shopping).performClick();

        // The shop button leads back to the home screen, waited for until it shows "Lighting".
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Lighting")));
    }

    @Test
    public void badgeFollowsTheServersCart() throws Exception {
        line("1001", 1);
        line("3001", 2);
        openCart();
        // The badge counts lines: 2 lines, one of them with 2 pieces, show "2", then "1" after a
        // remove, and the badge hides once the last line is moved.
        assertTrue(ShopRun.waitFor(() -> "2".equals(badge())));

        row("Ceramic Vase").findViewById(R.id.row_cart_imageview_delete).performClick();
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.remove));
        assertTrue(ShopRun.waitFor(() -> "1".equals(badge())));

        row("Oak Dining Chair").findViewById(R.id.row_cart_imageview_delete).performClick();
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.move_to_wishlist));
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.isEmpty() && badge().isEmpty()));
    }

    @Test
    public void lineBeyondStockStopsCheckout() throws Exception {
        line("1001", 3);
        // Stock is set below the 3 pieces in the cart, so that line carries the stock message.
        server.store.product("1001").available_stock = "2";
        openCart();

        assertTrue(ShopRun.texts(row("Oak Dining Chair")).contains(
                "Only 2 of this item are in stock. Please remove it and add it again."));
        main.findViewById(R.id.fragment_cart_textview_save).performClick();
        ShopRun.waitFor(() -> true);

        assertEquals(main.getString(R.string.remove_stock_message), ShadowToast.getTextOfLatestToast());
        // The toast asks for the line's removal, and the cart stays on screen, so checkout went no
        // further.
        assertTrue(ShopRun.shown(main) instanceof FragmentCart);
    }

    /** Puts a line of the product into the user's cart on the server, as an earlier visit left it. */
    private Store.CartItem line(String productId, int quantity) {
        Store.CartItem line = new Store.CartItem();
        line.item_id = server.store.newId();
        line.user_id = userId;
        line.productid = productId;
        // The sku is copied from the stored product, so productId must name a product the store
        // has.
        line.sku = server.store.product(productId).sku;
        line.quantity = quantity;
        server.store.cart_items.add(line);
        return line;
    }

    private void openCart() throws Exception {
        main.findViewById(R.id.activity_main_imageview_cart).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCart
                && ((ListView) main.findViewById(R.id.fragment_cart_listview)).getChildCount() > 0));
    }

    /** The cart's row that shows the product's name. */
    private View row(String name) {
        return ShopRun.row(main.findViewById(R.id.fragment_cart_listview), name);
    }

    /** The toolbar's cart badge, "" when hidden. */
    private String badge() {
        TextView badge = (TextView) main.findViewById(R.id.activity_main_textview_cart_badge);
        // A badge that is not VISIBLE reads as "", which badgeFollowsTheServersCart expects once
        // the cart is empty.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void tapTwice(View view) {
        view.performClick();
        // Lets 1 second of main-looper time pass and queued work run between the two taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
