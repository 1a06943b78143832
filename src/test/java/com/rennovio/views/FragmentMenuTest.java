/*
 * Checks which side-menu rows are shown for a guest and for a signed-in user, and what each row
 * does when tapped. Each test starts a fresh server and app. assertShown compares row visibility
 * with VISIBLE or GONE, and assertOpens taps a row and waits for a given fragment class to be
 * shown. Rows that leave the app are checked through the next activity Robolectric recorded as
 * started. The offline test removes the active network and expects a toast, with no new screen and
 * no new activity.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.controllers.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The side menu shows its rows by the user's state: a guest may log in or clear the history,
 * a signed-in user has orders, address, profile and logout. Each row opens its screen (offline,
 * the internet message instead); share app hands the store link to the share sheet, rate app
 * opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMenuTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestRows() {
        // A fresh app starts as a guest, so these run without any sign-in.
        assertShown(true, R.id.fragment_menu_linear_login, R.id.fragment_menu_linear_clear_history,
                R.id.fragment_menu_linear_settings);
        assertShown(false, R.id.fragment_menu_linear_my_orders, R.id.fragment_menu_linear_profile,
                R.id.fragment_menu_linear_logout);
    }

    @Test
    public void signedInRows() throws Exception {
        JSONObject user = new JSONObject().put("qes_app_user_id", "101").put("app_user_email", "ann@example.com")
                .put("is_active", "1");
        // Saves signed-in login data straight into the app, user 101 with is_active "1", without
        // going through the login screen.
        new PostParseGet(main).setUserDataObj(main, new JSONObject().put("data", new JSONObject().put("user", user)));
        // The menu rows only change after the app is told the guest has become a signed-in user.
        main.enterLoginFromGuest();
        // The condition is always true, so the result is not checked; the call is there only for
        // what it does while waiting.
        ShopRun.waitFor(() -> true);

        assertShown(true, R.id.fragment_menu_linear_my_orders, R.id.fragment_menu_linear_my_address,
                R.id.fragment_menu_linear_returns, R.id.fragment_menu_linear_profile, R.id.fragment_menu_linear_logout);
        assertShown(false, R.id.fragment_menu_linear_login, R.id.fragment_menu_linear_clear_history);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        GCMRegistrar.setRegistrationIdForTest("gcm-menu");
        // Login and settings are tapped while still a guest, because the login row is hidden once
        // signed in.
        assertOpens(R.id.fragment_menu_linear_login, FragmentLoginScreen.class);
        assertOpens(R.id.fragment_menu_linear_settings, FragmentSettings.class);

        // Signs in as the server's first user to reach the signed-in rows.
        ShopRun.signIn(main, server.store.users.get(0));
        assertOpens(R.id.fragment_menu_linear_my_orders, FragmentMyOrders.class);
        // The address screen is opened with the boolean argument "fromMenu" set to true.
        assertTrue(assertOpens(R.id.fragment_menu_linear_my_address, FragmentChangeAddress.class)
                .getArguments().getBoolean("fromMenu"));
        assertOpens(R.id.fragment_menu_linear_returns, FragmentReturnsList.class);
        assertOpens(R.id.fragment_menu_linear_profile, FragmentUpdateProfile.class);
    }

    @Test
    public void shareAppSharesTheStoreLinkAndRateAppOpensTheStorePage() {
        main.findViewById(R.id.fragment_menu_linear_share_app).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share row starts a chooser wrapping the actual ACTION_SEND intent, which is taken
        // from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.rennovio"));

        main.findViewById(R.id.fragment_menu_linear_rate_app).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating goes to a market: URI rather than a web page.
        assertEquals("market://details?id=com.rennovio", store.getDataString());
    }

    @Test
    public void offlineRowsShowTheInternetMessage() {
        // The current screen is taken before going offline, so it can be compared after the taps.
        Object home = ShopRun.shown(main);
        // A null active network is how the test makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        main.findViewById(R.id.fragment_menu_linear_settings).performClick();
        assertEquals(main.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.fragment_menu_linear_rate_app).performClick();
        // Offline, rate app starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(home, ShopRun.shown(main));
    }

    /** Taps the row and waits for the screen it opens; returns that screen. */
    private Fragment assertOpens(int row, Class<?> screen) throws Exception {
        main.findViewById(row).performClick();
        // The row's resource entry name is the failure message, so a failing row names itself.
        assertTrue(main.getResources().getResourceEntryName(row),
                ShopRun.waitFor(() -> screen.isInstance(ShopRun.shown(main))));
        return ShopRun.shown(main);
    }

    private void assertShown(boolean shown, int... rows) {
        for (int row : rows) {
            assertEquals(main.getResources().getResourceEntryName(row), shown ? View.VISIBLE : View.GONE,
                    main.findViewById(row).getVisibility());
        }
    }
}
