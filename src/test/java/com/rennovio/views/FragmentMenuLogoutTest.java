/*
 * Drives two side-menu actions against a local test server: logout after a sign-in, and clear
 * history for the starting guest. Each test taps a menu row, answers Yes through confirm, then
 * waits for the saved user to change. The checks read the server's user store, the app's local
 * cart and saved login data, and the last notification_action broadcast. Both actions replace the
 * current user, so each test knows the old id before acting and compares against it afterwards.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.StoreProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/**
 * Logout from the side menu goes on as a new guest; a guest clears the history. Both tell
 * the notification count by the notification_action broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMenuLogoutTest {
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
    public void logoutGoesOnAsANewGuest() throws Exception {
        ShopRun.logIn(main, "asha@example.com", "secret123");
        main.findViewById(R.id.fragment_menu_linear_logout).performClick();
        confirm(R.string.msg_sign_app);

        // Reaching the home screen is not enough on its own; the saved user id must also differ
        // from "101", so the wait holds only once the replacement guest has been stored.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme
                && !"101".equals(user().getQes_app_user_id())));
        // The new guest must exist in the server's store with is_active "2", the value the payment
        // test also expects after a forced sign-out.
        assertEquals("2", server.store.user(user().getQes_app_user_id()).is_active);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_menu_linear_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_menu_linear_logout).getVisibility());
        // The email is read with a default of "", so this passes whether the key was removed or
        // set to empty.
        assertEquals("", main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, 0).getString(Tags.TAG_EMAIL_ID, ""));
        // lastNotificationCount returns the raw extra, so the type is compared too: logout must
        // send the empty String, while clear history sends the Integer 0.
        assertEquals("", lastNotificationCount());
    }

    @Test
    public void clearHistoryEmptiesTheGuestsCart() throws Exception {
        // Read before clearing, because clear history replaces the guest and user() would then
        // return the new id.
        String guestId = user().getQes_app_user_id();
        // Matches the add-to-cart button by the product 2001 tagged on it, so the tap hits that
        // product whatever the section order.
        ShopRun.find(main.findViewById(R.id.fragment_home_linear_sections), view -> view.getId()
                == R.id.row_product_textview_add_cart && "2001".equals(((StoreProduct) view.getTag()).getProduct_id()))
                .performClick();
        assertTrue(ShopRun.waitFor(() -> cartCount(guestId) == 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_textview_cart_badge).getVisibility());

        main.findViewById(R.id.fragment_menu_linear_clear_history).performClick();
        confirm(R.string.clear_history_message);
        assertTrue(ShopRun.waitFor(() -> !guestId.equals(user().getQes_app_user_id())));
        // cartCount still asks for the old guest id, so this shows that guest's local rows were
        // deleted, not just that the new guest starts empty.
        assertEquals(0, cartCount(guestId));
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_badge).getVisibility());
        assertEquals(0, lastNotificationCount());
    }

    /** Taps Yes on the shown dialog that asks the question. */
    private void confirm(int question) {
        // Only the most recent dialog is used; checking its question first fails the test instead
        // of tapping Yes on some other dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShopRun.texts(dialog).contains(main.getString(question)));
        ShopRun.tap(dialog, main.getString(R.string.yes));
    }

    private int cartCount(String userId) {
        return new DBService().getTotalCartCount(main, Tags.SUPPLIER_ID, userId);
    }

    private Object lastNotificationCount() {
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // Walks the broadcasts from the newest back, so only the last notification_action counts
        // and earlier ones from start-up or sign-in are skipped.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (main.getString(R.string.notification_action).equals(sent.get(i).getAction())) {
                return sent.get(i).getExtras().get(main.getString(R.string.notification_count));
            }
        }
        // Finding no such broadcast fails the test instead of returning null.
        throw new AssertionError("no notification count was sent");
    }

    private GetLoginData.User user() {
        // Reads the user from the login data the app saved, not from the server, on every call.
        return new PostParseGet(main).getUserDataObj(main).getData().getUser();
    }
}
