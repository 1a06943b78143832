/*
 * Runs the home-delivery order review against a local ShopServer: setUp starts the server, puts
 * product 2002 back in stock, starts the app and signs in user 101, and each test checks that
 * product out and then drives the review's views by id. The tests read the grand total, the promo
 * detail line, toasts and the payment screen's arguments. The helpers share the main field and
 * poll the grand total or the detail line instead of sleeping, because the server's replies reach
 * the screen later than the tap that caused them. tearDown stops each test's server.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/**
 * The order review for home delivery shows the user's address, the shipping methods and the
 * totals the server works out, takes and drops a promo code, and goes on to payment; a refused
 * code, a missing address and the minimum order stop it with the server's or the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductReviewTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The stock is changed before startApp, so anything the app loads when it starts already
        // sees the product as available.
        server = ShopRun.startServer();
        // The pendant light (2800 on offer) is the home's quick-add product; it is back in stock.
        server.store.product("2002").available_stock = "10";
        main = ShopRun.startApp();
        // This user's saved address is the one the first test expects on the review, and its id
        // 501 is expected in the payment request.
        ShopRun.signIn(main, server.store.user("101"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reviewShowsAddressAndTotalsTakesShippingAndPromoThenOpensPayment() throws Exception {
        ShopRun.checkout(main, "2002");
        List<String> shown = ShopRun.texts(main.findViewById(R.id.activity_main_container));
        // The list itself is the failure message, so a failing run prints every text the screen
        // held.
        assertTrue(shown.toString(), shown.contains("Asha Patel") && shown.contains("12 Lake Road")
                && shown.contains("Ahmedabad-380009, Gujarat, India"));
        // 2800 + 18% tax 504 + standard delivery 150.
        assertTotal("₹3,454.00");

        // Express adds 250 to the total: 3454 becomes 3704, so express costs 400 where standard
        // costs 150, with tax unchanged.
        ShopRun.tap(main.findViewById(R.id.fragment_review_payment_radiogroup), "Express delivery (1-2 days)");
        assertTotal("₹3,704.00");

        // The code is typed in lower case, but the detail line and the payment request both carry
        // SAVE10, so the code is upper-cased before it is shown and sent.
        applyPromo("save10");
        TextView detail = (TextView) main.findViewById(R.id.fragment_review_textview_promocode_detail);
        assertEquals("Coupon SAVE10 applied: you save INR 280.00", detail.getText().toString());
        // Colours are compared as packed ints, so the expected value is read from the app's
        // resources rather than written out.
        assertEquals(main.getResources().getColor(R.color.dark_green), detail.getCurrentTextColor());
        // 2800 - 280 + 18% tax 453.60; the methods are offered again, the first one chosen.
        assertTotal("₹3,123.60");

        main.findViewById(R.id.fragment_review_textview_proceed).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentPaymentFinal));
        // The total travels as a double, and 3123.60 has no exact binary form, so the value is
        // compared within 0.001.
        assertEquals(3123.60, ShopRun.shown(main).getArguments().getDouble(Tags.REVIEW_TOTAL), 0.001);
        JSONObject request = new JSONObject(ShopRun.shown(main).getArguments().getString(Tags.FINAL_REQUEST_STRING));
        assertEquals("SAVE10", request.getString("coupon_code"));
        // Express was tapped earlier, but the request says standard, because applying the promo
        // offered the methods again with the first one chosen.
        assertEquals("standard", request.getString("shipping_method"));
        assertEquals("501", request.getJSONObject("shipping_address").getString("address_id"));
    }

    @Test
    public void refusedPromoIsShownInRedAndDroppedAndAnAppliedOneCanBeCleared() throws Exception {
        ShopRun.checkout(main, "2002");
        // An empty code is refused with a toast, and applyPromo does not wait for it.
        applyPromo("");
        assertEquals(main.getString(R.string.enter_promocode), ShadowToast.getTextOfLatestToast());

        // FLAT500 needs an order of 3000, and this order's subtotal is 2800, so the server refuses
        // it.
        applyPromo("flat500");
        TextView detail = (TextView) main.findViewById(R.id.fragment_review_textview_promocode_detail);
        assertEquals("Coupon FLAT500 needs an order of at least INR 3,000.00", detail.getText().toString());
        assertEquals(Color.RED, detail.getCurrentTextColor());
        // After a refusal the field is emptied and the total stays at 3454, so a refused code
        // leaves nothing applied.
        assertEquals("", promoField().getText().toString());
        assertTotal("₹3,454.00");

        applyPromo("SAVE10");
        assertTotal("₹3,123.60");
        // The total changes only after a reload, so the next line waits for it instead of
        // asserting at once.
        main.findViewById(R.id.fragment_review_imageview_delete_code).performClick();
        assertTrue(ShopRun.waitFor(() -> total().equals("₹3,454.00")));
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals("", promoField().getText().toString());
    }

    @Test
    public void withoutAnAddressTheOrderCannotGoOn() throws Exception {
        // With the store's addresses cleared before checkout, the review opens with no address at
        // all.
        server.store.addresses.clear();
        ShopRun.checkout(main, "2002");
        assertEquals(main.getString(R.string.alert_delivery_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.add_address),
                ((TextView) main.findViewById(R.id.fragment_review_textview_add_address)).getText().toString());

        // The toast is reset so that the next assertion can only pass if Proceed showed the
        // message again.
        ShadowToast.reset();
        main.findViewById(R.id.fragment_review_textview_proceed).performClick();
        assertEquals(main.getString(R.string.alert_delivery_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.shown(main) instanceof FragmentProductReview);
    }

    @Test
    public void anOrderBelowTheMinimumIsNotSentToPayment() throws Exception {
        // A minimum of 5000 is above this order's 3454, so the review warns on load and blocks
        // Proceed.
        server.store.settings.min_order_amount = 5000;
        ShopRun.checkout(main, "2002");
        assertEquals("The minimum order amount is, ₹5,000.00", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        main.findViewById(R.id.fragment_review_textview_proceed).performClick();
        // The condition holds at once; the call only puts a wait between the click and reading the
        // toast.
        ShopRun.waitFor(() -> true);
        assertEquals("The minimum order amount is, ₹5,000.00", ShadowToast.getTextOfLatestToast());
        assertFalse(ShopRun.shown(main) instanceof FragmentPaymentFinal);
    }

    @Test
    public void anItemOutOfStockOnReloadStopsProceedWithAMessage() throws Exception {
        ShopRun.checkout(main, "2002");
        assertTotal("₹3,454.00");
        // The stock drops only after the review has loaded, so the out-of-stock message comes from
        // the reload that applying a promo starts.
        server.store.product("2002").available_stock = "0";
        promoField().setText("SAVE10");
        ShopRun.tap(main, R.id.fragment_review_textview_apply);
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Pendant Light is out of stock. Please remove it from your cart.")));
        // The OK button is found by its text in the dialog's decor view and tapped, which closes
        // the alert.
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ok));

        ShadowToast.reset();
        ShopRun.tap(main, R.id.fragment_review_textview_proceed);
        ShopRun.waitFor(() -> true);
        assertEquals(main.getString(R.string.msg_unable_to_place_order), ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.shown(main) instanceof FragmentProductReview);
    }

    /**
     * The total is recorded before typing, so the wait ends when the detail line appears, whether
     * the code is accepted or refused, or when the total changes; an empty code ends in a toast
     * with neither, so it gets no wait.
     */
    private void applyPromo(String code) throws Exception {
        final String before = total();
        promoField().setText(code);
        ShopRun.tap(main, R.id.fragment_review_textview_apply);
        if (!code.isEmpty()) {
            ShopRun.waitFor(() -> main.findViewById(R.id.fragment_review_textview_promocode_detail).getVisibility()
                    == View.VISIBLE || !total().equals(before));
        }
    }

    private EditText promoField() {
        return (EditText) main.findViewById(R.id.fragment_review_edittext_promocode);
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.fragment_review_textview_grand_total)).getText().toString();
    }

    /**
     * The wait's result is ignored; the assertEquals after it reports the expected and actual
     * totals when they differ, where assertTrue would report only false.
     */
    private void assertTotal(String expected) throws Exception {
        ShopRun.waitFor(() -> total().equals(expected), 5000);
        assertEquals(expected, total());
    }
}
