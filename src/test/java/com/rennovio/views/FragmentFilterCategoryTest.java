/*
 * Tests the product listing's filter screen for Furniture and Chairs, with user 101 signed in.
 * openFilter() taps the listing's filter link and waits until the filter titles have rows. The
 * done button applies the filter and returns to the listing, and products() reads that listing
 * back as the names in its grid. The tests narrow by a colour value and then reset, narrow by
 * dragging the price bar's upper end to the middle, and check that the price narrowing still holds
 * after visiting another category and coming back.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/**
 * The listing's filter screen shows the products' price range and attribute filters; a chosen
 * value or a narrowed price range, applied, narrows the listing, and reset clears the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFilterCategoryTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Holds the current listing view; products() replaces it each time it reads a listing, so
     * openFilter() taps the filter link on the screen now shown.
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
    public void chosenValueNarrowsTheListingUntilReset() throws Exception {
        View filter = openFilter();
        // The screen's texts in order are the header buttons, the three filter titles, and then
        // the low and high prices of the listing, ₹3,999.00 and ₹12,000.00.
        assertEquals(Arrays.asList("Reset", "Filter", "Apply", "Price", "Color", "Size", "₹3,999.00", "₹12,000.00"),
                ShopRun.texts(filter));
        ListView titles = (ListView) filter.findViewById(R.id.lstFilterTitles_category);
        // Clicking the first row of the titles list fills the value list with the colours Grey,
        // Blue and Mustard.
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        // The condition is true at once, so this call only makes the single pass of waitFor before
        // the value list is read.
        ShopRun.waitFor(() -> true);
        assertEquals(Arrays.asList("Grey", "Blue", "Mustard"), ShopRun.texts(filter.findViewById(R.id.lstFilterSubTypes_category)));
        // Picks Blue; nothing is applied until the done button is clicked.
        ShopRun.tap(filter.findViewById(R.id.lstFilterSubTypes_category), "Blue");
        filter.findViewById(R.id.fragment_filter_new_category_imageview_done).performClick();
        // The listing comes back with Armchair alone, and waitFor retries until the returned
        // listing's grid shows that.
        assertTrue(ShopRun.waitFor(() -> products().equals(Arrays.asList("Armchair"))));

        filter = openFilter();
        // Reset first asks in a dialog, and tapping that dialog's Reset clears the chosen value
        // before done reloads both chairs.
        filter.findViewById(R.id.fragment_filter_new_category_textview_reset).performClick();
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Reset");
        filter.findViewById(R.id.fragment_filter_new_category_imageview_done).performClick();
        assertTrue(ShopRun.waitFor(() -> products().equals(Arrays.asList("Oak Dining Chair", "Armchair"))));
    }

    @Test
    public void narrowedPriceRangeNarrowsTheListing() throws Exception {
        View filter = openFilter();
        View bar = filter.findViewById(R.id.fragment_filter_new_category_seekbar_price);
        // The drag starts one pixel inside the bar's right padding, at the upper end, and stops at
        // half the bar's width.
        drag(bar, bar.getWidth() - bar.getPaddingRight() - 1, bar.getWidth() / 2f);
        // The low price stays at the minimum, while the high price is only checked to start with
        // ₹, since its exact value depends on the bar's width in pixels.
        assertEquals("₹3,999.00", ((TextView) filter.findViewById(R.id.fragment_filter_new_category_edittext_low_price)).getText().toString());
        assertTrue(((TextView) filter.findViewById(R.id.fragment_filter_new_category_edittext_heigh_price)).getText().toString().startsWith("₹"));
        filter.findViewById(R.id.fragment_filter_new_category_imageview_done).performClick();
        // The lowered upper price keeps Oak Dining Chair and drops Armchair.
        assertTrue(ShopRun.waitFor(() -> products().equals(Arrays.asList("Oak Dining Chair"))));
    }

    @Test
    public void priceRangeStaysAfterAnotherListingAndBack() throws Exception {
        View filter = openFilter();
        View bar = filter.findViewById(R.id.fragment_filter_new_category_seekbar_price);
        drag(bar, bar.getWidth() - bar.getPaddingRight() - 1, bar.getWidth() / 2f);
        filter.findViewById(R.id.fragment_filter_new_category_imageview_done).performClick();
        assertTrue(ShopRun.waitFor(() -> products().equals(Arrays.asList("Oak Dining Chair"))));

        // Another listing from the side menu's categories, then back to the tree and to Chairs.
        ShopRun.openCategory(main, "Lighting");
        main.onBackPressed();
        // Back from the Lighting listing lands on the category tree.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCategoryList));
        main.onBackPressed();
        // A second back reaches the Chairs listing again, and the listing must be settled, because
        // the next line reads its grid without waiting.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductListing && ShopRun.settled(ShopRun.shown(main))));
        // Read once, the listing that comes back must still apply the narrowed price.
        assertEquals(Arrays.asList("Oak Dining Chair"), products());
    }

    /**
     * Returns the filter's view only once its titles list has rows, so callers can click a title
     * right away.
     */
    private View openFilter() throws Exception {
        listing.findViewById(R.id.fragment_product_listing_textview_filter).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentFilterCategory && ShopRun.shown(main).getView() != null
                && ((ListView) ShopRun.shown(main).getView().findViewById(R.id.lstFilterTitles_category)).getChildCount() > 0));
        return ShopRun.shown(main).getView();
    }

    /** The names of the products the listing shows, once it shows again. */
    private List<String> products() {
        List<String> names = new ArrayList<String>();
        // When another screen is shown, or the listing has no view yet, the list comes back empty,
        // which the callers' waitFor treats as not yet matching.
        if (ShopRun.shown(main) instanceof FragmentProductListing && ShopRun.shown(main).getView() != null) {
            listing = ShopRun.shown(main).getView();
            GridView grid = (GridView) listing.findViewById(R.id.fragment_product_listing_gridview);
            // Reads only the grid's child views, that is, the items laid out at that moment.
            for (int i = 0; i < grid.getChildCount(); i++) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.row_catlog_textview_name)).getText().toString());
            }
        }
        return names;
    }

    /** Drags a finger on the view from x to x. */
    private static void drag(View view, float from, float to) {
        // All three events touch at half the view's height, so y stays inside the view.
        float y = view.getHeight() / 2f;
        // Down, move and up share one down time and lie 50 ms apart in event time, making a single
        // gesture, and a meta state of 0 means no modifier keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
    }
}
