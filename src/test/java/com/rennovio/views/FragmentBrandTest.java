/*
 * One Robolectric test, against a local shop server, opens the brands screen from the main screen
 * and waits for its grid to hold three brands before reading their names. Tapping a brand shows a
 * product listing, and the test waits until that listing's grid holds two products before checking
 * its title and names. grid() looks the grid up on whichever fragment is shown at the time of the
 * call, so each call follows the screen after navigation.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import shopserver.ShopServer;

/** The brands grid shows the shop's brands; a brand opens the listing of its products. */
@RunWith(RobolectricTestRunner.class)
public class FragmentBrandTest {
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
    public void brandOpensItsListing() throws Exception {
        main.findViewById(R.id.activity_main_textview_brands).performClick();
        // getView is checked for null first because grid() reads the shown fragment's view, which
        // may not exist yet.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentBrand && ShopRun.shown(main).getView() != null
                && grid().getChildCount() == 3));
        assertEquals(Arrays.asList("Oakline", "Lumen & Co", "Terra"), ShopRun.texts(grid()));

        ShopRun.tap(grid(), "Lumen & Co");
        // The listing's two products fill its grid, and the title matches the tapped brand.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductListing && ShopRun.shown(main).getView() != null
                && ((ViewGroup) ShopRun.shown(main).getView().findViewById(R.id.fragment_product_listing_gridview)).getChildCount() == 2));
        View listing = ShopRun.shown(main).getView();
        assertEquals("Lumen & Co", ((TextView) listing.findViewById(R.id.fragment_product_listing_textview_title)).getText().toString());
        assertTrue(ShopRun.texts(listing).containsAll(Arrays.asList("Brass Table Lamp", "Pendant Light")));
    }

    private GridView grid() {
        return (GridView) ShopRun.shown(main).getView().findViewById(R.id.fragment_brand_gridview);
    }
}
