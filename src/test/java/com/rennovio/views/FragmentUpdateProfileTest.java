/*
 * Checks the profile screen against the shop server's user 101. setUp logs in with that user's
 * stored email and password, taps the menu's Profile row and waits until the fragment has settled,
 * so each test starts on a loaded form. After saving, the save test reads both the server's user
 * object and the app's locally stored user data. The checks test confirms that rejected input
 * leaves the server's copy unchanged.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.PostParseGet;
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
 * The side menu's Profile row shows the signed-in user's profile (FragmentUpdateProfile) and
 * saves the changes.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentUpdateProfileTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * The server's own user object, whose fields show afterwards what a save stored.
     */
    private Store.User asha;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        asha = server.store.user("101");
        // Logs in through ShopRun.logIn with the stored email and password, not through
        // ShopRun.signIn.
        ShopRun.logIn(main, asha.app_user_email, asha.password);
        main.findViewById(R.id.fragment_menu_linear_profile).performClick();
        // settled waits until the fragment has finished loading, so the field values asserted
        // below are present.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentUpdateProfile
                && ShopRun.settled(ShopRun.shown(main))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileShowsTheUserAndSavesTheChanges() throws Exception {
        // The email is read from a TextView, unlike the editable fields below.
        assertEquals("asha@example.com", text(R.id.fragment_update_profile_textview_email));
        assertEquals("Ahmedabad", text(R.id.fragment_update_profile_edittext_city));
        assertEquals("Patel", text(R.id.fragment_update_profile_edittext_last_name));

        ShopRun.type(main, R.id.fragment_update_profile_edittext_city, "Surat");
        ShopRun.type(main, R.id.fragment_update_profile_edittext_mobile, "9123456780");
        ShopRun.tap(main, R.id.fragment_update_profile_textview_save);
        // The toast comes only after the server answers, hence the wait.
        assertTrue(ShopRun.waitFor(() -> "Your profile has been updated".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Surat", asha.city_name);
        assertEquals("9123456780", asha.app_user_mobileno);
        // The saved city is also written to the app's local user data, read back here through
        // PostParseGet.
        assertEquals("Surat", new PostParseGet(main).getUserDataObj(main).getData().getUser().getCity_name());
    }

    @Test
    public void profileFormChecksKeepTheServersProfile() throws Exception {
        // A cleared first name fails the first check, with the error on its input layout.
        ShopRun.type(main, R.id.fragment_update_profile_edittext_first_name, "");
        ShopRun.tap(main, R.id.fragment_update_profile_textview_save);
        assertEquals(main.getString(R.string.enter_first_name),
                ShopRun.error(main, R.id.fragment_update_profile_input_first_name));

        ShopRun.type(main, R.id.fragment_update_profile_edittext_first_name, "Asha");
        // Five digits fail the mobile check.
        ShopRun.type(main, R.id.fragment_update_profile_edittext_mobile, "98765");
        ShopRun.tap(main, R.id.fragment_update_profile_textview_save);
        assertEquals(main.getString(R.string.invalid_mobile),
                ShopRun.error(main, R.id.fragment_update_profile_input_mobile));
        // The server still holds the seeded mobile, so neither failed save was sent.
        assertEquals("9876543210", asha.app_user_mobileno);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
