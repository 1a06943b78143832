/*
 * Runs checkout in a shop set to store pickup and checks the screens that follow: the store list,
 * the pickup review and the payment screen. setUp switches the shop's delivery type, gives product
 * 2002 stock and signs in user 101. ShopRun.checkout then lands on FragmentStoreAddress, and
 * pickStore clicks a store by name to open the review. The out-of-stock tests set the stock to 0
 * on the server at two points: before the review first loads, or before it reloads for a promo
 * code. Both expect the server's message in a dialog and a refused proceed.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.StoreAddressVO;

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
 * In a shop that delivers by store pickup, checkout lists the pickup stores; the chosen
 * store is the address of the pickup review, whose totals carry no delivery charge, and the
 * order goes on to payment for pickup there. A cart item out of stock stops the review.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductReviewPickupTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // Delivery type "1" sends checkout to the store list. Product 2002 gets stock so its
        // checkout can start; the tests later set it to "0" to make it out of stock.
        server.store.settings.delivery_type = "1";
        server.store.product("2002").available_stock = "10";
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenStoreIsReviewedForPickupThenPaymentOpens() throws Exception {
        ShopRun.checkout(main, "2002");
        assertTrue(ShopRun.shown(main) instanceof FragmentStoreAddress);
        List<String> stores = ShopRun.texts(main.findViewById(R.id.fragment_store_address_listview));
        assertTrue(stores.toString(), stores.contains("Rennovio Ahmedabad") && stores.contains("Rennovio Mumbai"));

        // Choosing Mumbai opens the pickup review. The wait also needs ShopRun.settled on the
        // shown fragment before the address and totals are read.
        pickStore("Rennovio Mumbai");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductReviewPickup
                && ShopRun.settled(ShopRun.shown(main))));
        List<String> shown = ShopRun.texts(main.findViewById(R.id.activity_main_container));
        assertTrue(shown.toString(), shown.contains("Rennovio Mumbai") && shown.contains("8 Linking Road, Bandra")
                && shown.contains("Mumbai-400050, Maharashtra, India") && shown.contains("Pick up at the store"));
        // 2800 + 18% tax 504, nothing for pickup.
        assertEquals("₹3,304.00", text(R.id.fragment_review_textview_grand_total));

        // Proceed hands the order to FragmentPaymentFinal as a JSON string argument under
        // Tags.FINAL_REQUEST_STRING. That JSON must name pickup delivery and the storepickup
        // method, carry the chosen store as the shipping address and the signed-in user's name as
        // billing.
        main.findViewById(R.id.fragment_review_textview_proceed).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentPaymentFinal));
        JSONObject request = new JSONObject(ShopRun.shown(main).getArguments().getString(Tags.FINAL_REQUEST_STRING));
        assertEquals("pickup", request.getString("delivery_type"));
        assertEquals("storepickup", request.getString("shipping_method"));
        assertEquals("Rennovio Mumbai", request.getJSONObject("shipping_address").getString("store_name"));
        assertEquals("Asha", request.getJSONObject("billing_address").getString("app_user_firstname"));
    }

    @Test
    public void anItemOutOfStockStopsTheReviewWithTheServersMessage() throws Exception {
        ShopRun.checkout(main, "2002");
        // Stock drops to 0 after checkout starts but before a store is picked, so the review's
        // first load gets the server's out-of-stock message in a dialog.
        server.store.product("2002").available_stock = "0";
        pickStore("Rennovio Ahmedabad");
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Pendant Light is out of stock. Please remove it from your cart.")));
        // Once OK closes the dialog the review stays shown, and proceed is refused with the
        // unable-to-place-order toast.
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.fragment_review_textview_proceed).performClick();
        assertEquals(main.getString(R.string.msg_unable_to_place_order), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemOutOfStockOnReloadStopsProceedWithAMessage() throws Exception {
        ShopRun.checkout(main, "2002");
        pickStore("Rennovio Ahmedabad");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductReviewPickup
                && ShopRun.settled(ShopRun.shown(main)) && text(R.id.fragment_review_textview_grand_total).equals("₹3,304.00")));
        // Here the review first loads with stock, as the 3,304 total shows. Stock drops
        // afterwards, and applying promo code SAVE10 makes the review ask the server again, which
        // now reports the item out of stock.
        server.store.product("2002").available_stock = "0";
        ((EditText) main.findViewById(R.id.fragment_review_edittext_promocode)).setText("SAVE10");
        ShopRun.tap(main, R.id.fragment_review_textview_apply);
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Pendant Light is out of stock. Please remove it from your cart.")));
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ok));

        // Clears earlier toasts so the check below can only match a toast raised by this proceed
        // tap.
        ShadowToast.reset();
        ShopRun.tap(main, R.id.fragment_review_textview_proceed);
        // The condition holds at once; the call only gives ShopRun.waitFor's own processing a turn
        // before the toast and the shown fragment are checked.
        ShopRun.waitFor(() -> true);
        assertEquals(main.getString(R.string.msg_unable_to_place_order), ShadowToast.getTextOfLatestToast());
        // A refused proceed must leave the user on the pickup review rather than move on to
        // payment.
        assertTrue(ShopRun.shown(main) instanceof FragmentProductReviewPickup);
    }

    /**
     * Clicks the list row whose StoreAddressVO has the given store name, passing the adapter's id
     * for that position. With no match the test fails and names the store.
     */
    private void pickStore(String name) {
        ListView stores = (ListView) main.findViewById(R.id.fragment_store_address_listview);
        for (int i = 0; i < stores.getCount(); i++) {
            if (((StoreAddressVO) stores.getItemAtPosition(i)).getStore_name().equals(name)) {
                stores.performItemClick(stores.getChildAt(i), i, stores.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no store " + name);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
