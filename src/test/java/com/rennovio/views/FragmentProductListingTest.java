/*
 * Exercises the Chairs product listing for signed-in user 101 against a local shop server. setUp
 * starts the server and the app, signs in, opens Furniture then Chairs, and keeps the listing's
 * root view in listing. The helpers read grid cells by position and badge texts from MainActivity.
 * Tests tap views inside the cells directly and check both the screen and the server store's
 * wishlist and cart lists.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import shopserver.ShopServer;

/**
 * A signed-in user's product listing shows as a grid or a list (the list with the ratings);
 * a product opens from it, goes into and out of the wishlist, and a simple product goes into the
 * cart (a configurable one opens its details to be chosen).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductListingTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Root view of the Chairs listing opened in setUp. It is never re-read, so the tests use it
     * only while the listing is shown.
     */
    private View listing;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        listing = ShopRun.openCategory(main, "Furniture", "Chairs");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gridOrListAndAProductOpens() throws Exception {
        // Cell 0 is the Oak Dining Chair. In the first layout its texts are the name, the price,
        // the old price and the discount, and the rating star block is hidden.
        assertEquals(Arrays.asList("Oak Dining Chair", "₹3,999.00", "₹4,500.00", "11.00% OFF"), ShopRun.texts(cell(0)));
        assertEquals(View.GONE, cell(0).findViewById(R.id.row_catlog_relative_star).getVisibility());

        // After the view-type tap the label reads "Grid", naming the other layout. The cells then
        // gain rating texts, among them "(1)" for a single rating.
        listing.findViewById(R.id.fragment_product_listing_textview_view_type).performClick();
        assertEquals("Grid", ((TextView) listing.findViewById(R.id.fragment_product_listing_textview_view_type)).getText().toString());
        assertTrue(ShopRun.waitFor(() -> ShopRun.texts(cell(0)).containsAll(Arrays.asList("1", "(1)"))));

        cell(1).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails && ShopRun.shown(main).getView() != null
                && "Armchair # CH-ARM-02".equals(((TextView) ShopRun.shown(main).getView()
                .findViewById(R.id.fragment_product_details_new_design_textview_product_name)).getText().toString())));
    }

    @Test
    public void wishlistToggleAndAddToCart() throws Exception {
        cell(0).findViewById(R.id.row_catlog_imageview_favorite).performClick();
        assertEquals("Product added to Wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.waitFor(() -> "1".equals(badge(R.id.activity_main_textview_wishlist_badge))));
        assertEquals("1001", server.store.wishlist_items.get(0).productid);

        // Spaces the two taps on the same icon a second apart in Robolectric's clock, so they are
        // not back to back in simulated time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        cell(0).findViewById(R.id.row_catlog_imageview_favorite).performClick();
        // A second tap on the heart removes the item. The wait checks both that the server's
        // wishlist is empty and that the badge is hidden once it is.
        assertEquals("Product removed from Wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.waitFor(() -> server.store.wishlist_items.isEmpty()
                && main.findViewById(R.id.activity_main_textview_wishlist_badge).getVisibility() == View.GONE));

        // For a simple product the cart icon adds one unit of 1001 straight to the server cart,
        // and the cart badge shows 1.
        cell(0).findViewById(R.id.row_catlog_imageview_cart).performClick();
        assertTrue(ShopRun.waitFor(() -> "Oak Dining Chair has been added to your cart".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1001", server.store.cart_items.get(0).productid);
        assertEquals(1, server.store.cart_items.get(0).quantity);
        assertEquals("1", badge(R.id.activity_main_textview_cart_badge));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Tapping the cart icon of a product that is already in the cart opens FragmentCart.
        cell(0).findViewById(R.id.row_catlog_imageview_cart).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCart));
    }

    @Test
    public void configurableProductOpensItsDetailsFromTheCartIcon() throws Exception {
        // Cell 1 is the configurable Armchair. Its cart icon opens the details screen for choosing
        // options, and the server cart stays empty.
        cell(1).findViewById(R.id.row_catlog_imageview_cart).performClick();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails));
        assertTrue(server.store.cart_items.isEmpty());
    }

    private GridView grid() {
        return (GridView) listing.findViewById(R.id.fragment_product_listing_gridview);
    }

    /**
     * A grid child's index equals its adapter position only while the first row is at the top,
     * which holds because these tests never scroll.
     */
    private View cell(int position) {
        return grid().getChildAt(position);
    }

    private String badge(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
