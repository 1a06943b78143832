/*
 * Covers email verification after sign-up and after a login by an inactive user, against the shop
 * server. setUp sets a fixed GCM registration id, starts the server and app and opens the login
 * screen; tearDown clears the id and stops the server. The sign-up test checks the locally stored
 * email and password hash and the new server user's inactive flag. It then enters a wrong code,
 * resends and enters the right code, after which the user is active and signed in. The second test
 * adds an inactive user straight to the store and checks the code field's empty and too-short
 * errors.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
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
 * Sign up, then the code sent to the e-mail (FragmentVerification): checks, a wrong code,
 * resend, the right code; a login of a user not yet verified asks for the code too.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentVerificationTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        GCMRegistrar.setRegistrationIdForTest("gcm-device-2");
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        ShopRun.openLogin(main);
    }

    @After
    public void tearDown() {
        GCMRegistrar.setRegistrationIdForTest(null);
        server.stop();
    }

    @Test
    public void signupThenTheEmailedCodeOpensTheAppForTheNewUser() throws Exception {
        ShopRun.tap(main, R.id.fragment_login_temp_textview_signup);
        ShopRun.type(main, R.id.fragment_signup_edittext_firstname, "Mira");
        ShopRun.type(main, R.id.fragment_signup_edittext_lastname, "Rao");
        // The dialing code is typed separately; the verification label later joins it to the
        // number with a dash.
        ShopRun.type(main, R.id.fragment_signup_edittext_phone_code, "+91");
        ShopRun.type(main, R.id.fragment_signup_edittext_phone_number, "9988776655");
        ShopRun.type(main, R.id.fragment_signup_edittext_email_id, "mira@example.com");
        ShopRun.type(main, R.id.fragment_signup_edittext_password, "mira-pass-1");
        ShopRun.type(main, R.id.fragment_signup_edittext_re_type_password, "mira-pass-1");
        ShopRun.tap(main, R.id.fragment_signup_textview_signup);

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentVerification));
        // Sign-up keeps the email and a hash of the password, not the plain password, in this
        // preference file.
        SharedPreferences stored = main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, 0);
        assertEquals("mira@example.com", stored.getString(Tags.TAG_EMAIL_ID, ""));
        assertEquals(Utility.passwordHash("mira-pass-1"), stored.getString(Tags.TAG_PASSWORD, ""));
        // The new account is the one appended last to the store's user list.
        Store.User mira = server.store.users.get(server.store.users.size() - 1);
        // "0" until the right code is entered.
        assertEquals("0", mira.is_active);
        assertEquals(main.getString(R.string.text_verification_code_new, "mira@example.com") + " and +91-9988776655",
                text(R.id.fragment_verification_textview_verification_lable));

        // A four-digit code sure to differ from the real one: "4321" when the code is "1234",
        // "1234" otherwise.
        ShopRun.type(main, R.id.fragment_verification_edittext_verification_code, mira.verification_code.equals("1234") ? "4321" : "1234");
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        assertTrue(ShopRun.waitFor(() -> "The verification code is not correct".equals(ShopRun.error(main, R.id.input_layout_verification))));

        ShopRun.tap(main, R.id.fragment_verification_textview_resend_code);
        assertTrue(ShopRun.waitFor(() -> "A verification code has been sent to mira@example.com"
                .equals(ShadowToast.getTextOfLatestToast())));

        // Read after the resend, so this is the code currently on the server.
        ShopRun.type(main, R.id.fragment_verification_edittext_verification_code, mira.verification_code);
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
        // The server marks the user active once the right code is accepted.
        assertEquals("1", mira.is_active);
        // The app's local user data now holds the new user's id.
        assertEquals(mira.qes_app_user_id, new PostParseGet(main).getUserDataObj(main).getData().getUser()
                .getQes_app_user_id());
        // The visible logout row in the menu shows that the user is signed in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_menu_linear_logout).getVisibility());
    }

    @Test
    public void loginOfAnUnverifiedUserAsksForTheCodeAndChecksItsLength() throws Exception {
        // Added straight to the store as inactive with an empty mobile, so a correct login leads
        // to verification.
        Store.User ravi = new Store.User();
        ravi.qes_app_user_id = "150";
        ravi.app_user_firstname = "Ravi";
        ravi.app_user_email = "ravi@example.com";
        ravi.password = "ravi-pass-1";
        ravi.app_user_mobileno = "";
        ravi.is_active = "0";
        server.store.users.add(ravi);
        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "ravi@example.com");
        ShopRun.type(main, R.id.fragment_login_temp_edittext_password, "ravi-pass-1");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentVerification));
        // With an empty mobile, the label shows only the email part, with no phone number.
        assertEquals(main.getString(R.string.text_verification_code_new, "ravi@example.com"),
                text(R.id.fragment_verification_textview_verification_lable));
        // An empty code gets the generic error; the two-digit code below gets the four-digit
        // error.
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        assertEquals(main.getString(R.string.enter_valid_code), ShopRun.error(main, R.id.input_layout_verification));
        ShopRun.type(main, R.id.fragment_verification_edittext_verification_code, "12");
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        assertEquals(main.getString(R.string.enter_four_digit_valid_code), ShopRun.error(main, R.id.input_layout_verification));
        // Still inactive, since no code was accepted.
        assertEquals("0", ravi.is_active);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
