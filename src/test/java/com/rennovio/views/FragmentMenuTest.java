package com.rennovio.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

import shopserver.ShopServer;

/**
 * J3: the side menu shows its rows by the user's state: a guest may log in or clear the history,
 * a signed-in user has orders, address, profile and logout.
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
        assertShown(true, R.id.fragment_menu_linear_login, R.id.fragment_menu_linear_clear_history,
                R.id.fragment_menu_linear_settings);
        assertShown(false, R.id.fragment_menu_linear_my_orders, R.id.fragment_menu_linear_profile,
                R.id.fragment_menu_linear_logout);
    }

    @Test
    public void signedInRows() throws Exception {
        JSONObject user = new JSONObject().put("qes_app_user_id", "101").put("app_user_email", "ann@example.com")
                .put("is_active", "1");
        new PostParseGet(main).setUserDataObj(main, new JSONObject().put("data", new JSONObject().put("user", user)));
        main.enterLoginFromGuest();
        ShopRun.waitFor(() -> true);

        assertShown(true, R.id.fragment_menu_linear_my_orders, R.id.fragment_menu_linear_my_address,
                R.id.fragment_menu_linear_returns, R.id.fragment_menu_linear_profile, R.id.fragment_menu_linear_logout);
        assertShown(false, R.id.fragment_menu_linear_login, R.id.fragment_menu_linear_clear_history);
    }

    private void assertShown(boolean shown, int... rows) {
        for (int row : rows) {
            assertEquals(main.getResources().getResourceEntryName(row), shown ? View.VISIBLE : View.GONE,
                    main.findViewById(row).getVisibility());
        }
    }
}
