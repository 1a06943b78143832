/*
 * Tests the payment screen and what placing an order leads to. setUp signs in user 101, goes
 * through checkout of product 2001 and the review, and waits for the payment screen, so every test
 * starts there with one lamp in the cart. The tests change the payment choice or the server's
 * data, tap place order, then check the screen shown, the server's orders and cart, and the local
 * cart count. Local and server carts are compared line for line.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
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

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Payment, reached from the home's quick add through the cart and the review: cash on
 * delivery places the order and ends on its confirmation with the cart cleared, then continue
 * shopping; an online method goes to the gateway, which answers unpaid; an account the server no
 * longer accepts is signed out, and an order whose cart emptied meanwhile goes back to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPaymentFinalTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        ShopRun.checkout(main, "2001");
        ShopRun.tap(main, R.id.fragment_review_textview_proceed);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentPaymentFinal));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cashOnDeliveryPlacesOrderAndClearsCart() throws Exception {
        // 2500 + 18% tax 450 + standard delivery 150, and 50 for cash on delivery.
        assertTrue(ShopRun.texts(main.findViewById(R.id.fragment_payment_final_radiogroup)).containsAll(
                Arrays.asList("Cash on delivery (+ ₹50.00)", "Card (CCAvenue)")));
        // The grand total shown includes the cash-on-delivery fee, since that method is selected
        // when the screen opens.
        assertEquals("₹3,150.00", text(R.id.fragment_payment_final_textview_grand_total));
        // The note field is typed on the payment screen and must reach the order.
        ShopRun.type(main, R.id.fragment_review_edittext_note, "Leave it at the door");
        placeOrder();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentConfirmOrder));
        Store.Order order = server.store.orders.get(server.store.orders.size() - 1);
        // The four order fields are joined into one string, so a single comparison shows every
        // mismatch at once.
        assertEquals("101 cashondelivery 50.0 Leave it at the door", order.user_id + " " + order.payment_method + " "
                + order.cod_price + " " + order.order_note);
        // The confirmation screen's texts are compared in order, with the real order id.
        assertEquals(Arrays.asList(main.getString(R.string.order_confirmed), "Order #" + order.order_id,
                main.getString(R.string.confirm_order_email_msg), "Continue shopping"),
                ShopRun.texts(ShopRun.shown(main).getView()));
        // After cash on delivery, both the server cart and the local cart for user 101 are empty.
        assertTrue(server.store.cart_items.isEmpty());
        assertEquals(0, new DBService().getTotalCartCount(main, Tags.SUPPLIER_ID, "101"));

        main.findViewById(R.id.fragment_confirmation_continue).performClick();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Brass Table Lamp")));
        // Continue shopping returns to home with an empty back stack, so back does not go to the
        // confirmation or the payment screens.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_badge).getVisibility());
    }

    @Test
    public void onlineMethodGoesToGatewayWhichAnswersUnpaid() throws Exception {
        ShopRun.tap(main.findViewById(R.id.fragment_payment_final_radiogroup), "Card (CCAvenue)");
        // Worked: without the 50 cash-on-delivery fee, 2,500 + 450 tax + 150 delivery = 3,100.00.
        assertEquals("₹3,100.00", text(R.id.fragment_payment_final_textview_grand_total));
        placeOrder();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentConfirmOrder));
        Store.Order order = server.store.orders.get(server.store.orders.size() - 1);
        // The test server's gateway answers unpaid, so the order is stored with payment_status
        // "unpaid".
        assertEquals("ccavenue unpaid", order.payment_method + " " + order.payment_status);
        assertEquals(Arrays.asList(main.getString(R.string.payment_failed_title), "Order #" + order.order_id,
                main.getString(R.string.payment_failed_msg), "Continue shopping"),
                ShopRun.texts(ShopRun.shown(main).getView()));
        // An unpaid online order leaves the cart in place, one line on the server and one locally.
        assertEquals(1, server.store.cart_items.size());
        assertEquals(1, new DBService().getTotalCartCount(main, Tags.SUPPLIER_ID, "101"));
    }

    @Test
    public void accountNoLongerActiveIsSignedOutWithoutOrder() throws Exception {
        int orders = server.store.orders.size();
        // The account is turned inactive on the server after setUp, so only place order sees it.
        server.store.user("101").is_active = "0";
        placeOrder();

        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your account is no longer active. Please sign in again.")));
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ok));

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
        // After OK, the saved user has is_active "2", no order was added, and the local cart for
        // 101 is empty.
        assertEquals("2", new PostParseGet(main).getUserDataObj(main).getData().getUser().getIs_active());
        assertEquals(orders, server.store.orders.size());
        assertEquals(0, new DBService().getTotalCartCount(main, Tags.SUPPLIER_ID, "101"));
    }

    @Test
    public void cartEmptiedMeanwhileGoesBackToCart() throws Exception {
        // The server's cart is emptied while the app still shows the payment screen.
        server.store.cart_items.clear();
        placeOrder();

        assertTrue(ShopRun.waitFor(() -> "Your cart is empty".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The main looper's clock is moved on a second before the cart screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCart));
    }

    @Test
    public void grandTotalOfMillionsKeepsItsCents() throws Exception {
        // Back on the review at a price of 1,046,201.60: + 18% tax 188,316.29, free delivery,
        // and 50 for cash on delivery.
        server.store.product("2001").price = 1046201.60;
        main.onBackPressed();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductReview
                && ShopRun.settled(ShopRun.shown(main))));
        ShopRun.tap(main, R.id.fragment_review_textview_proceed);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentPaymentFinal));

        // Worked: 1,046,201.60 + 188,316.29 + 50 = 1,234,567.89. A float at this size only holds
        // steps of 0.125, so the cents could not be shown exactly.
        assertEquals("₹1,234,567.89", text(R.id.fragment_payment_final_textview_grand_total));
    }

    private void placeOrder() {
        ShopRun.tap(main, R.id.fragment_payment_final_textview_place_order);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
