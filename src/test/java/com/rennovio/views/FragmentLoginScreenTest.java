/*
 * Tests the e-mail login opened from the side menu, the sign-up form and the seller code dialog
 * against a local shop server, with the app as ShopRun.startApp leaves it. The form tests tap the
 * button again after each change to see the next check's error, so the fields are typed in the
 * order the checks run. tearDown resets the static push registration id and Tags.SUPPLIER_ID, so a
 * changed seller does not carry into the next test.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.StoreProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * E-mail login from the side menu's Login row, with the form's checks, and the push id that the
 * login screen registers goes to the server with the login; the sign-up form's checks; the guest
 * link shows only on the first screen (ShopRun.startApp takes it); change seller.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginScreenTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The push registration id is set before the app starts, and the first test later expects
        // to find it on the server.
        GCMRegistrar.setRegistrationIdForTest("gcm-device-1");
        server = ShopRun.startServer();
        main = ShopRun.startApp();
    }

    @After
    public void tearDown() {
        GCMRegistrar.setRegistrationIdForTest(null);
        // The seller test changes this static to "2", and resetting it to "1" restores the value
        // that test expects at its start.
        Tags.SUPPLIER_ID = "1";
        server.stop();
    }

    @Test
    public void emailLoginOpensTheHomeForTheUserAndSendsThePushId() throws Exception {
        ShopRun.openLogin(main);
        // Tags.mStringGCMID gets the id only after the login screen opens, so it is waited for
        // before logging in.
        assertTrue(ShopRun.waitFor(() -> "gcm-device-1".equals(Tags.mStringGCMID)));
        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "asha@example.com");
        ShopRun.type(main, R.id.fragment_login_temp_edittext_password, "secret123");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
        // The app now holds user 101, and the menu shows its logout row.
        assertEquals("101", user().getQes_app_user_id());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_menu_linear_logout).getVisibility());
        // The email is saved as typed.
        assertEquals("asha@example.com", main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, 0)
                .getString(Tags.TAG_EMAIL_ID, ""));
        // The password is saved as Utility.passwordHash of the typed text.
        assertEquals(Utility.passwordHash("secret123"), main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, 0)
                .getString(Tags.TAG_PASSWORD, ""));
        // The server stored the push id on user 101 as device_token.
        assertEquals("gcm-device-1", server.store.user("101").device_token);
    }

    @Test
    public void loginTakesTheGuestsCartAndItsBadge() throws Exception {
        // As the guest, the test adds product 2001, finding its add button by the product stored
        // in the button's tag.
        ShopRun.find(main.findViewById(R.id.fragment_home_linear_sections), view -> view.getId()
                == R.id.row_product_textview_add_cart && "2001".equals(((StoreProduct) view.getTag()).getProduct_id()))
                .performClick();
        assertTrue(ShopRun.waitFor(() -> cartBadge().isShown()));

        // Logging in as user 101 follows the guest's add-to-cart.
        ShopRun.logIn(main, "asha@example.com", "secret123");
        // The badge still counts one, and the server's cart line now belongs to user 101.
        assertTrue(ShopRun.waitFor(() -> cartBadge().isShown() && "1".equals(cartBadge().getText().toString())));
        assertEquals("101", server.store.cart_items.get(0).user_id);
    }

    @Test
    public void loginFormShowsItsChecksAndTheServersRefusal() throws Exception {
        // Keeps the id held before login, so the test can show that a refused login leaves it
        // unchanged.
        String guestId = user().getQes_app_user_id();
        ShopRun.openLogin(main);
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);
        // An empty email shows the valid-email error on the username layout.
        assertEquals(main.getString(R.string.enter_valid_emailid), ShopRun.error(main, R.id.input_layout_name));

        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "asha@example");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);
        // asha@example gets the same valid-email error.
        assertEquals(main.getString(R.string.enter_valid_emailid), ShopRun.error(main, R.id.input_layout_name));

        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "asha@example.com");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);
        // With a valid email, the empty password gets the enter_new_password error on its own
        // layout.
        assertEquals(main.getString(R.string.enter_new_password), ShopRun.error(main, R.id.input_layout_password));

        ShopRun.type(main, R.id.fragment_login_temp_edittext_password, "wrong-password");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);
        // The server's refusal comes as a toast, the login screen stays, and the held user id is
        // unchanged.
        assertTrue(ShopRun.waitFor(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShopRun.shown(main) instanceof FragmentLoginScreen);
        assertEquals(guestId, user().getQes_app_user_id());
    }

    @Test
    public void signupFormShowsItsChecks() throws Exception {
        // Keeps the user count, so the test can show that a refused sign-up adds no one.
        int users = server.store.users.size();
        ShopRun.openLogin(main);
        ShopRun.tap(main, R.id.fragment_login_temp_textview_signup);
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);
        // With nothing filled, the first name error comes first.
        assertEquals(main.getString(R.string.enter_first_name), ShopRun.error(main, R.id.fragment_signup_input_first_name));

        ShopRun.type(main, R.id.fragment_signup_edittext_firstname, "Mira");
        ShopRun.type(main, R.id.fragment_signup_edittext_lastname, "Rao");
        ShopRun.type(main, R.id.fragment_signup_edittext_phone_number, "98765");
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);
        // The phone 98765 fails with a toast, not a layout error.
        assertEquals(main.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());

        ShopRun.type(main, R.id.fragment_signup_edittext_phone_number, "9988776655");
        ShopRun.type(main, R.id.fragment_signup_edittext_phone_code, "+91");
        ShopRun.type(main, R.id.fragment_signup_edittext_email_id, "mira@example.com");
        ShopRun.type(main, R.id.fragment_signup_edittext_password, "short");
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);
        // The password "short" gets the enter_new_password error on the password layout.
        assertEquals(main.getString(R.string.enter_new_password), ShopRun.error(main, R.id.fragment_signup_input_password));

        ShopRun.type(main, R.id.fragment_signup_edittext_password, "mira-pass-1");
        ShopRun.type(main, R.id.fragment_signup_edittext_re_type_password, "mira-pass-2");
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);
        // A retyped password that differs shows the mismatch in its own text view.
        assertEquals(main.getString(R.string.password_not_match),
                ((TextView) main.findViewById(R.id.fragment_signup_textview_error_retype_password)).getText().toString());

        ShopRun.type(main, R.id.fragment_signup_edittext_email_id, "asha@example.com");
        ShopRun.type(main, R.id.fragment_signup_edittext_re_type_password, "mira-pass-1");
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);
        // With every field valid, the server refuses the email of an existing account.
        assertTrue(ShopRun.waitFor(() -> "An account with this email already exists"
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(users, server.store.users.size());
    }

    @Test
    public void loginScreenFromTheMenuHidesTheGuestLink() throws Exception {
        ShopRun.openLogin(main);
        // Opened from the menu, the login screen hides the guest link.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_signup_textview_guest).getVisibility());
    }

    @Test
    public void changeSellerTakesTheSupplierOfAKnownCode() throws Exception {
        ShopRun.openLogin(main);
        ShopRun.tap(main, R.id.fragment_login_temp_textview_change_seller);
        // An unknown code shows a toast and leaves the supplier at "1".
        enterSellerCode("NOPE");
        assertTrue(ShopRun.waitFor(() -> "No seller has the code NOPE".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", Tags.SUPPLIER_ID);

        enterSellerCode("DECOR22");
        assertTrue(ShopRun.waitFor(() -> "You are now shopping at Decor House".equals(ShadowToast.getTextOfLatestToast())));
        // DECOR22 switches Tags.SUPPLIER_ID to "2".
        assertEquals("2", Tags.SUPPLIER_ID);
    }

    /**
     * Waits for a showing dialog that has the code field, types the code, and taps go.
     */
    private void enterSellerCode(String code) throws Exception {
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sellerid_dialog_edittext_email) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sellerid_dialog_edittext_email)).setText(code);
        dialog.findViewById(R.id.sellerid_dialog_textview_go).performClick();
        // The dialog must close at once, before the server's answer shows as a toast.
        assertFalse(dialog.isShowing());
    }

    private TextView cartBadge() {
        return (TextView) main.findViewById(R.id.activity_main_textview_cart_badge);
    }

    private GetLoginData.User user() {
        // Reads the held user again on each call, so a test sees changes made by login.
        return new PostParseGet(main).getUserDataObj(main).getData().getUser();
    }
}
