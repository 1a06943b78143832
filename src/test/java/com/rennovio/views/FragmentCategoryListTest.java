/*
 * Drives the category tree through the app against a local shop server. The test opens Furniture
 * and then Chairs to reach a listing, and goes back to the tree. It then checks that a tap on
 * Furniture expands its sub-categories and that a second tap collapses them. Each test gets its
 * own server and app from setUp, and tearDown stops the server.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import shopserver.ShopServer;

/**
 * The category tree shows the top categories; a category with sub-categories opens and closes
 * them, and a category without opens its product listing.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentCategoryListTest {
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
    public void subCategoryOpensItsListing() throws Exception {
        // The listing is reached by opening Furniture and then its sub-category Chairs, and its
        // title and product count are read from that view.
        View listing = ShopRun.openCategory(main, "Furniture", "Chairs");

        assertEquals("Chairs", ((TextView) listing.findViewById(R.id.fragment_product_listing_textview_title)).getText().toString());
        assertEquals("2 products", ((TextView) listing.findViewById(R.id.fragment_product_listing_textview_count)).getText().toString());
        main.onBackPressed();
        // The tree is read only once the shown fragment is the tree and its view already lists
        // Decor, so the test never reads the listing or a tree that is still empty.
        ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCategoryList && ShopRun.shown(main).getView() != null
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Decor"));
        View tree = ShopRun.shown(main).getView();
        // Collapsed, the tree shows the three top categories, with the ▼ marker after Furniture,
        // the one with a sub-category.
        assertEquals(Arrays.asList("Furniture", "▼", "Lighting", "Decor"), ShopRun.texts(tree));
        ShopRun.tap(tree, "Furniture");
        // Expanding shows at once: the marker turns to ▲ and Chairs comes right after Furniture,
        // before Lighting.
        assertEquals(Arrays.asList("Furniture", "▲", "Chairs", "Lighting", "Decor"), ShopRun.texts(tree));
        // A second of clock time passes between the two taps on Furniture, so the taps are not
        // close together in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShopRun.tap(tree, "Furniture");
        // Unlike expanding, collapsing is waited for, and its result is asserted through the value
        // waitFor returns.
        assertTrue(ShopRun.waitFor(() -> ShopRun.texts(tree).equals(Arrays.asList("Furniture", "▼", "Lighting", "Decor"))));
    }
}
