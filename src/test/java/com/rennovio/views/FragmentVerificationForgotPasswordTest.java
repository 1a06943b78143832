/*
 * Walks the forgot-password flow from the login screen against the shop server. setUp gives
 * GCMRegistrar a fixed registration id, starts the server and app and opens the login screen;
 * tearDown clears the id and stops the server. The main test reads user 101's verification code
 * from the server, types a wrong code and then the right one, sets a new password and logs in with
 * it. The second test checks that an unknown email stays on the login screen and shows the
 * server's message.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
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
 * Forgot password: the code sent to the e-mail (FragmentVerificationForgotPassword: resend,
 * verify), a new password (FragmentResetPassword), then login with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentVerificationForgotPasswordTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fixed registration id for this class; tearDown resets it to null so it does not carry
        // into other tests.
        GCMRegistrar.setRegistrationIdForTest("gcm-device-3");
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
    public void emailedCodeThenANewPasswordThatLogsIn() throws Exception {
        Store.User asha = server.store.user("101");
        // The username field supplies the email the reset is requested for.
        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "asha@example.com");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_forgotpassword);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentVerificationForgotPassword));
        // The label is the verification text for the email, followed by the user's dialing code
        // and mobile.
        assertEquals(main.getString(R.string.text_verification_code_new, "asha@example.com") + " and +91-9876543210",
                ((TextView) main.findViewById(R.id.fragment_verification_textview_verification_lable)).getText().toString());

        ShopRun.tap(main, R.id.fragment_verification_textview_resend_code);
        assertTrue(ShopRun.waitFor(() -> "A verification code has been sent to asha@example.com"
                .equals(ShadowToast.getTextOfLatestToast())));
        // A four-digit code sure to differ from the real one: "4321" when the code is "1234",
        // "1234" otherwise.
        ShopRun.type(main, R.id.fragment_verification_edittext_verification_code,
                asha.verification_code.equals("1234") ? "4321" : "1234");
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        // The server rejects a wrong code, and the message shows on the code field's layout.
        assertTrue(ShopRun.waitFor(() -> "The verification code is not correct"
                .equals(ShopRun.error(main, R.id.input_layout_verification))));

        // The code is read from the server after the resend, so it matches even if the resend
        // replaced it.
        ShopRun.type(main, R.id.fragment_verification_edittext_verification_code, asha.verification_code);
        ShopRun.tap(main, R.id.fragment_verification_textview_submit);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentResetPassword));
        ShopRun.type(main, R.id.fragment_reset_password_edittext_password, "fresh-pass-9");
        // The confirmation differs by one character, so the form reports the mismatch on the
        // confirm field.
        ShopRun.type(main, R.id.fragment_reset_password_edittext_confirm, "fresh-pass-8");
        ShopRun.tap(main, R.id.fragment_reset_password_textview_save);
        assertEquals(main.getString(R.string.password_not_match),
                ShopRun.error(main, R.id.fragment_reset_password_input_confirm));

        ShopRun.type(main, R.id.fragment_reset_password_edittext_confirm, "fresh-pass-9");
        ShopRun.tap(main, R.id.fragment_reset_password_textview_save);
        // A saved password returns to the login screen, and the login below types only the
        // password before logging in.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentLoginScreen));
        assertEquals("Your password has been changed. Please login.", ShadowToast.getTextOfLatestToast());
        // The server's user now holds the new password as typed.
        assertEquals("fresh-pass-9", asha.password);

        ShopRun.type(main, R.id.fragment_login_temp_edittext_password, "fresh-pass-9");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_login);
        // Reaching the home screen shows the new password works.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
    }

    @Test
    public void unknownEmailGetsTheServersMessage() throws Exception {
        ShopRun.type(main, R.id.fragment_login_temp_edittext_username, "nobody@example.com");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_forgotpassword);
        // The toast text is the server's message for an email with no account.
        assertTrue(ShopRun.waitFor(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShopRun.shown(main) instanceof FragmentLoginScreen);
    }
}
