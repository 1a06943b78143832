/*
 * Drives the price-inquiry path against a shop server started for each test. setUp hides prices,
 * sets a call number and turns the inquiry form on; tearDown stops the server. Each test then
 * launches the app and reaches the product page. openForm stores the activity in main, which
 * submit and the assertions read, so openForm must run before submit. Outcomes are read from
 * toasts, field errors, the shown fragment, the dialer intent and the server's stored inquiries.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Where the shop shows no prices, the product's call button asks for the price: through the
 * inquiry form (FragmentSubmitForm, with its checks; the shop stores the inquiry) or the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSubmitFormTest {
    /**
     * A new server for each test; its store is changed directly to set the settings and read back
     * to see what the app stored.
     */
    private ShopServer server;
    /**
     * Set only by openForm; it stays null in the two dialer tests, which use ProductScreen's own
     * activity instead.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The settings below are set after the server starts and before any app is launched, so
        // every test's product page loads with them.
        server = ShopRun.startServer();
        // "0" hides prices, which puts the call button on the product page that the tests tap.
        server.store.settings.wishlist_price = "0";
        // The number expected in the dialer intent's tel: URI; the last test blanks it to get the
        // alert instead.
        server.store.settings.call_for_price = "07940001234";
        // "1" makes the call button open the form; the dialer test sets it to "0".
        server.store.settings.inquiry_form = "1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestInquiryIsCheckedThenStoredAndTheFormCloses() throws Exception {
        openForm(ShopRun.startApp());

        // An empty form fails on the first name first, and that check reports through a toast, not
        // a field error.
        submit();
        assertEquals(main.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());
        ShopRun.type(main, R.id.fragment_submit_form_edittext_user_first_name, "Ravi");
        ShopRun.type(main, R.id.fragment_submit_form_edittext_user_last_name, "Shah");
        // "ravi@" has no domain, so the email check fails; this error lands on the input layout,
        // unlike the name and phone errors.
        ShopRun.type(main, R.id.fragment_submit_form_edittext_email, "ravi@");
        submit();
        assertEquals(main.getString(R.string.enter_valid_emailid), ShopRun.error(main, R.id.fragment_submit_form_input_layout_email));
        ShopRun.type(main, R.id.fragment_submit_form_edittext_email, "ravi@example.com");
        // Five digits fail the mobile check; the ten digits typed next pass it.
        ShopRun.type(main, R.id.fragment_submit_form_edittext_phone, "98765");
        submit();
        assertEquals(main.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
        ShopRun.type(main, R.id.fragment_submit_form_edittext_phone, "9876500000");
        ShopRun.type(main, R.id.fragment_submit_form_edittext_city, "Surat");
        submit();
        // With every other field valid, the empty message still blocks the submit, and the next
        // line shows nothing reached the server.
        assertEquals(main.getString(R.string.review_message), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.inquiries.isEmpty());

        ShopRun.type(main, R.id.fragment_submit_form_edittext_suggestion, "Price for 6 chairs?");
        submit();
        // A successful submit goes back to the product details; waitFor polls until the server's
        // answer has been handled.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails));
        // The toast names the product the form was opened from.
        assertEquals("Thank you. We will send you the price of Oak Dining Chair soon.", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only inquiry, since the list was empty before this submit.
        Store.Inquiry inquiry = server.store.inquiries.get(0);
        assertEquals("1001", inquiry.product_id);
        assertEquals("CH-OAK-01", inquiry.product_sku);
        assertEquals("ravi@example.com", inquiry.email);
        assertEquals("Price for 6 chairs?", inquiry.message);
        // A guest's inquiry carries an empty user id, not null.
        assertEquals("", inquiry.user_id);
    }

    @Test
    public void signedInUsersFormIsFilledInAndTheInquiryIsTheirs() throws Exception {
        MainActivity started = ShopRun.startApp();
        // Signing in before the product is opened lets the form fill itself from user 101's
        // profile.
        ShopRun.signIn(started, server.store.user("101"));
        openForm(started);

        // Only the message is typed here, so the prefilled fields must already pass every check
        // for the submit to go through.
        assertEquals("Asha", ((EditText) main.findViewById(R.id.fragment_submit_form_edittext_user_first_name)).getText().toString());
        ShopRun.type(main, R.id.fragment_submit_form_edittext_suggestion, "Is there a bulk price?");
        submit();
        // This test waits on the server's list rather than on the screen.
        assertTrue(ShopRun.waitFor(() -> !server.store.inquiries.isEmpty()));
        assertEquals("101", server.store.inquiries.get(0).user_id);
        // No mobile was typed, so this value comes from the profile prefill.
        assertEquals("9876543210", server.store.inquiries.get(0).mobile);
    }

    @Test
    public void withoutTheFormTheCallButtonOpensTheDialer() throws Exception {
        // Set before ProductScreen.open launches its own app, so the page loads with the form off.
        server.store.settings.inquiry_form = "0";
        ProductScreen product = ProductScreen.open("Oak Dining Chair");

        product.tap(R.id.fragment_product_details_linear_buttons_call);
        // Robolectric records started activities instead of running them; the next one recorded is
        // the call button's intent.
        Intent dial = shadowOf(product.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with the configured number only fills in the dialer; it does not place the
        // call.
        assertEquals("tel:07940001234", dial.getDataString());
    }

    @Test
    public void withoutANumberTheCallButtonOnlySaysSo() throws Exception {
        // inquiry_form is still "1" here, yet an empty number keeps the button from opening either
        // the form or the dialer.
        server.store.settings.call_for_price = "";
        ProductScreen product = ProductScreen.open("Oak Dining Chair");

        product.tap(R.id.fragment_product_details_linear_buttons_call);
        assertEquals(product.main.getString(R.string.call_number_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product.main).getNextStartedActivity());
        assertTrue(ShopRun.shown(product.main) instanceof FragmentProductDetails);
    }

    /**
     * The form tests start here: keeps the activity in main, opens the product and taps its call
     * button.
     */
    private void openForm(MainActivity started) throws Exception {
        main = started;
        ProductScreen product = ProductScreen.open(main, "Oak Dining Chair");
        product.tap(R.id.fragment_product_details_linear_buttons_call);
        // Also waits for the submit view, because the fragment can be shown before its layout is
        // in place.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentSubmitForm
                && main.findViewById(R.id.fragment_submit_form_textview_submit) != null));
    }

    /**
     * Reads main, so openForm must have run first.
     */
    private void submit() {
        ShopRun.tap(main, R.id.fragment_submit_form_textview_submit);
    }
}
