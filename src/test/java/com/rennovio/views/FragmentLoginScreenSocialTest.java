/*
 * Tests Google and Facebook sign-in from the login screen against a local shop server. setUp sets
 * a push registration id, starts the app at the login screen and grants the GET_ACCOUNTS
 * permission. Each test sets up the account its sign-in returns and taps that button, and
 * submitPassword() then fills the password popup that follows. tearDown clears the registration id
 * and both sign-in accounts, so no test inherits them.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.plus.Plus;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Google and Facebook sign-in through the stand-ins from the first screen, then the server's
 * social login with the password asked for; a cancelled sign-in stays on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLoginScreenSocialTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The push registration id is set before the server and the app start.
        GCMRegistrar.setRegistrationIdForTest("gcm-device-4");
        server = ShopRun.startServer();
        main = ShopRun.startAtLogin();
        // The accounts permission is granted to the application before any sign-in button is
        // tapped.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void tearDown() {
        GCMRegistrar.setRegistrationIdForTest(null);
        Plus.clearTestAccount();
        LoginManager.clearTestAccount();
        server.stop();
    }

    @Test
    public void googleSignInMakesTheAccountOfItsEmail() throws Exception {
        // The Google account set up here carries an email that no store user has yet.
        Plus.signInForTest("g-77", "Ravi", "Shah", "ravi@example.com", "");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_google_plus);
        // After the tap, the server's social login asks for a password before the account is made.
        submitPassword("ravi-pass-1");

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
        // The new account is the store's last user.
        Store.User ravi = server.store.users.get(server.store.users.size() - 1);
        assertEquals("ravi@example.com", ravi.app_user_email);
        assertEquals("Shah", ravi.app_user_lastname);
        // The app now holds the new account's id.
        assertEquals(ravi.qes_app_user_id, new PostParseGet(main).getUserDataObj(main).getData().getUser()
                .getQes_app_user_id());
    }

    @Test
    public void facebookSignInOfAKnownEmailNeedsItsPassword() throws Exception {
        // Asha's email belongs to an existing store user, so a wrong password is refused with a
        // toast, and the same button is tapped again.
        LoginManager.signInForTest("fb-9", "Asha", "Patel", "asha@example.com");
        ShopRun.tap(main, R.id.fragment_login_temp_textview_facebook);
        submitPassword("not-her-password");
        assertTrue(ShopRun.waitFor(() -> "Incorrect password for asha@example.com"
                .equals(ShadowToast.getTextOfLatestToast())));

        ShopRun.tap(main, R.id.fragment_login_temp_textview_facebook);
        submitPassword("secret123");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
        // The app holds user 101, the existing account, and no new one is made.
        assertEquals("101", new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id());
    }

    @Test
    public void cancelledSignInsStayOnTheLoginScreen() throws Exception {
        int users = server.store.users.size();
        // No account was set up for either sign-in before these taps.
        ShopRun.tap(main, R.id.fragment_login_temp_textview_facebook);
        ShopRun.tap(main, R.id.fragment_login_temp_textview_google_plus);
        // Right after the taps, the latest dialog is the one shown while signing in, and it is
        // still showing.
        Dialog signingIn = ShadowDialog.getLatestDialog();
        assertTrue(signingIn.isShowing());

        assertTrue(ShopRun.waitFor(() -> !signingIn.isShowing()));
        // Once that dialog closes, it is still the latest dialog, so no password popup opened.
        assertEquals("no password asked", signingIn, ShadowDialog.getLatestDialog());
        assertTrue(ShopRun.shown(main) instanceof FragmentLoginScreen);
        // The store's user count is unchanged, so no account was made.
        assertEquals(users, server.store.users.size());
    }

    /** Types the password into the popup the social sign-in asks it with, and submits it. */
    private void submitPassword(String password) throws Exception {
        // Waits for a showing dialog that has the password field, since the popup opens only after
        // the sign-in returns.
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_password_edittext_password) != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.popup_password_edittext_password)).setText(password);
        popup.findViewById(R.id.popup_password_textview_submit).performClick();
    }
}
