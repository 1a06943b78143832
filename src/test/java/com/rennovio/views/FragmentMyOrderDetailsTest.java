/*
 * Tests the order details screen reached from My orders, plus cancelling a pending order and
 * reordering. setUp only starts the server and picks its first order. Each test changes that order
 * or the store settings first, then open() starts the app, signs in user 101 and opens order
 * RN900, so the app loads the changed data. Cancelling goes through a password dialog driven by
 * cancelWith. Results are checked both on screen and in the server's store.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * My orders (side menu) lists the user's orders and opens one's details. A pending order
 * is cancelled with the user's password; an order is put in the cart again (reorder, shown on the
 * "Free" platform).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyOrderDetailsTest {
    private ShopServer server;
    private MainActivity main;
    private Store.Order order;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // The store's first order is the one open() shows as RN900; tests change its fields
        // directly.
        order = server.store.orders.get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myOrdersOpensAnOrdersDetails() throws Exception {
        View details = open();

        // Worked totals: sub total 8,898.00 plus 18% tax 1,601.64 plus the 50.00 cash-on-delivery
        // fee gives 10,549.64, with no delivery charge.
        assertEquals("#RN900", text(details, R.id.fragment_my_order_details_textview_order_number));
        assertEquals("Complete", text(details, R.id.fragment_my_order_details_textview_status));
        assertEquals("₹8,898.00", text(details, R.id.fragment_my_order_details_textview_sub_total));
        assertEquals("₹50.00", text(details, R.id.fragment_my_order_details_textview_codprice));
        assertEquals("₹10,549.64", text(details, R.id.fragment_my_order_details_textview_total));
        ListView items = (ListView) details.findViewById(R.id.fragment_my_order_details_listview);
        // Two order lines: the chair shown here at 2 × 3,999.00 = 7,998.00, and a second line
        // worth the remaining 900.00 of the sub total.
        assertEquals(2, items.getAdapter().getCount());
        View chair = items.getAdapter().getView(0, null, items);
        assertEquals("Oak Dining Chair #CH-OAK-01", text(chair, R.id.row_my_order_details_textview_name));
        assertEquals("2", text(chair, R.id.row_my_order_details_textview_qty));
        assertEquals("₹7,998.00", text(chair, R.id.row_my_order_details_textview_price));
        // A completed order can no longer be cancelled; reorder and track are for the Free platform.
        assertFalse(shown(details, R.id.fragment_my_order_details_linear_cancel));
        assertFalse(shown(details, R.id.fragment_my_order_details_linear_reorder));
        assertFalse(shown(details, R.id.fragment_my_order_details_linear_track_reorder));
    }

    @Test
    public void cancelAsksForThePasswordAndCancelsThePendingOrder() throws Exception {
        // Status and platform are changed before open(), because the app only reads them when it
        // loads the order.
        order.status = "pending";
        server.store.settings.platform = "Free";
        View details = open();
        assertEquals("Pending", text(details, R.id.fragment_my_order_details_textview_status));

        // An empty password keeps the dialog open with its alert, and the email field is filled
        // with the signed-in user's address.
        Dialog dialog = cancelWith("");
        assertTrue(dialog.isShowing());
        assertTrue(shown(dialog.getWindow().getDecorView(), R.id.popup_order_password_textview_alert));
        assertEquals("asha@example.com", text(dialog.getWindow().getDecorView(), R.id.popup_order_password_edittext_email));

        // The first dialog is closed so that the next cancelWith opens a new one.
        dialog.findViewById(R.id.popup_order_password_imageview_close).performClick();
        dialog = cancelWith("wrong");
        // A wrong password closes the dialog; the server's answer comes back as a toast and the
        // order stays "pending".
        assertFalse(dialog.isShowing());
        assertTrue(ShopRun.waitFor(() -> "The password is incorrect".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("pending", order.status);

        cancelWith("secret123");
        assertTrue(ShopRun.waitFor(() -> "Cancelled".equals(text(details, R.id.fragment_my_order_details_textview_status))));
        // The screen shows "Cancelled" while the store keeps the spelling "canceled".
        assertEquals("canceled", order.status);
        assertEquals("Your order #RN900 has been cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(details, R.id.fragment_my_order_details_linear_cancel));
        assertFalse(shown(details, R.id.fragment_my_order_details_linear_reorder));

        // Going back must show the list with the new status, not a stale copy.
        main.onBackPressed();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentMyOrders
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Cancelled")));
    }

    @Test
    public void reorderPutsTheOrdersItemsInTheCart() throws Exception {
        server.store.settings.platform = "Free";
        View details = open();

        details.findViewById(R.id.fragment_my_order_details_textview_reorder).performClick();
        // The reorder dialog is answered by its visible "Yes" text.
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");

        // Reorder copies the order's lines into the server cart: product 1001 with quantity 2,
        // then 3001.
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 2));
        assertEquals("1001", server.store.cart_items.get(0).productid);
        assertEquals(2, server.store.cart_items.get(0).quantity);
        assertEquals("3001", server.store.cart_items.get(1).productid);
        assertTrue(ShopRun.waitFor(() -> "The items of your order are in your cart".equals(ShadowToast.getTextOfLatestToast())));
        TextView badge = (TextView) main.findViewById(R.id.activity_main_textview_cart_badge);
        // The badge reads "2" for two lines, although the quantities add up to 3.
        assertTrue(ShopRun.waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString())));
    }

    private View open() throws Exception {
        // The app is started here, not in setUp, so every change a test makes to the store comes
        // before the app first loads.
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        return ShopRun.openOrder(main, "RN900");
    }

    /** Taps Cancel on the order, types the password into the dialog and taps its Cancel order. */
    private Dialog cancelWith(String password) {
        // Moves the app's clock one second on before each Cancel tap, so successive calls in one
        // test are a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShopRun.shown(main).getView().findViewById(R.id.fragment_my_order_details_textview_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popup_order_password_edittext_password)).setText(password);
        dialog.findViewById(R.id.popup_order_password_textview_cancel_order).performClick();
        return dialog;
    }

    private static String text(View root, int id) {
        // Reads the shown text of a TextView found under the given root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
