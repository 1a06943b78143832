/*
 * Tests changing the delivery address at checkout against a local shop server. setUp adds a
 * second, non-default address for user 101 to the server's store, signs that user in and checks
 * out product 2001, so each test starts on the review screen. The test opens the address list and
 * checks which row carries the default mark. It then picks the other address and follows it to the
 * review, the saved selection and the order request that the payment screen receives.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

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

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Choosing the delivery address in checkout: the review's Change lists the user's addresses,
 * the default one marked; tapping another makes it the address the order goes to, back on the
 * review.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangeAddressTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // This is a second address for user 101, built field by field, and its id 502 is the one
        // the test later expects to see everywhere.
        Store.Address office = new Store.Address();
        office.address_id = "502";
        office.qes_app_user_id = "101";
        office.app_user_firstname = "Asha";
        office.app_user_lastname = "Patel";
        office.app_user_mobileno = "9876543210";
        office.app_user_address1 = "3 Park Street";
        office.app_user_city_id = "Mumbai";
        office.app_user_zip_id = "400001";
        office.app_user_state_id = "2";
        office.app_user_state_name = "Maharashtra";
        office.app_user_country_id = "IN";
        office.country_name = "India";
        // With is_default "0" this address stays unmarked, so the list shows one marked row and
        // one unmarked row.
        office.is_default = "0";
        // The address goes into the store before startApp, so the store holds it from the app's
        // first request on.
        server.store.addresses.add(office);
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        ShopRun.checkout(main, "2001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chooseAnotherAddressForDelivery() throws Exception {
        ShopRun.tap(main, R.id.fragment_review_textview_add_address);
        // The list is read only once it has two rows: the user's existing address and the one
        // added in setUp.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentChangeAddress
                && ((ListView) main.findViewById(R.id.fragment_change_address_listview)).getChildCount() == 2));
        // A row is found by its text, which joins the address parts with commas and the city and
        // zip with a dash, for example 3 Park Street, Mumbai-400001, Maharashtra, India.
        View home = row("12 Lake Road, Navrangpura, Ahmedabad-380009, Gujarat, India");
        View office = row("3 Park Street, Mumbai-400001, Maharashtra, India");
        assertTrue(home.findViewById(R.id.row_change_address_textview_default).isShown());
        assertFalse(office.findViewById(R.id.row_change_address_textview_default).isShown());
        assertFalse(((CompoundButton) office.findViewById(R.id.row_change_address_radio)).isChecked());

        // The tap goes to the row itself, not to its radio button.
        office.performClick();

        // The review must be showing again, must be settled, and must already show the new street
        // before the stored selection is checked.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductReview
                && ShopRun.settled(ShopRun.shown(main))
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("3 Park Street")));
        // The selected address id is kept as an int under Tags.USER_FIRST_NAME in the
        // selected-address preferences, so "502" reads back as 502, and a missing value would read
        // as the default 0.
        assertEquals(502, main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, 0)
                .getInt(Tags.USER_FIRST_NAME, 0));
        ShopRun.tap(main, R.id.fragment_review_textview_proceed);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentPaymentFinal));
        // The payment screen receives the order as a JSON string argument, and its
        // shipping_address must carry the picked id.
        JSONObject request = new JSONObject(ShopRun.shown(main).getArguments().getString(Tags.FINAL_REQUEST_STRING));
        assertEquals("502", request.getJSONObject("shipping_address").getString("address_id"));
    }

    /**
     * Looks up, through ShopRun.row, the row in the address list that shows the given text.
     */
    private View row(String address) {
        return ShopRun.row(main.findViewById(R.id.fragment_change_address_listview), address);
    }
}
