/*
 * Seeds two wishlist items for user 101 on the shop server, signs in and opens the wishlist from
 * the toolbar, waiting until both rows are listed. The tests remove rows through the delete icon
 * and its confirmation dialog. They check the toast, the server's list, the toolbar badge and the
 * empty state, or open a product from a row. list() reads whichever fragment is shown, so it only
 * works while the wishlist is on screen.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The toolbar's wishlist icon opens the user's wishlist, counted on its badge; a product is
 * removed from it or opened, and once it is empty "continue shopping" leads to the home.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentWishListTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Root view of the wishlist fragment, kept from setUp for the empty-state and
     * continue-shopping views.
     */
    private View wishlist;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // Seeded before the app starts, so the first load lists both products.
        wish("1001");
        wish("2001");
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        main.findViewById(R.id.activity_main_imageview_wishlist).performClick();
        // Also waits for two rows, since the list is filled after the fragment's view exists.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentWishList && ShopRun.shown(main).getView() != null
                && list().getChildCount() == 2));
        wishlist = ShopRun.shown(main).getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void removingEveryProductLeadsToContinueShopping() throws Exception {
        // Row 0 is product 1001, the first item seeded.
        assertEquals(Arrays.asList("Oak Dining Chair", "SKU: CH-OAK-01"), ShopRun.texts(list().getChildAt(0)));
        // The badge counts the wishlist's items: 2 here, then 1 after one removal.
        assertEquals("2", badge());

        remove(0);
        assertTrue(ShopRun.waitFor(() -> list().getChildCount() == 1));
        // The toast names the removed product.
        assertEquals("Oak Dining Chair has been removed from your wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.wishlist_items.size());
        assertEquals("1", badge());

        remove(0);
        // After the last removal, the server's list is empty and the empty panel is shown.
        assertTrue(ShopRun.waitFor(() -> server.store.wishlist_items.isEmpty()
                && wishlist.findViewById(R.id.fragment_order_linear_empty).getVisibility() == View.VISIBLE));
        // An empty wishlist hides the badge instead of showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_wishlist_badge).getVisibility());
        // Continue shopping leads back to the home screen.
        wishlist.findViewById(R.id.fragment_order_textview_cart_shopping).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme));
    }

    @Test
    public void refusedRemovalKeepsTheList() throws Exception {
        // Removed meanwhile from another device: the shop refuses to remove it again.
        server.store.wishlist_items.remove(0);
        // The row is still on screen, so the app asks to remove an item the server no longer has.
        remove(0);

        assertTrue(ShopRun.waitFor(() -> "This product is not in your wishlist".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the list stays visible and the empty panel stays hidden.
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, wishlist.findViewById(R.id.fragment_order_linear_empty).getVisibility());
    }

    @Test
    public void productOpensFromTheWishlist() throws Exception {
        // Row 1 is the lamp, product 2001.
        list().getChildAt(1).performClick();

        // The details title joins the product name and SKU with " # ".
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails && ShopRun.shown(main).getView() != null
                && "Brass Table Lamp # LM-BRS-01".equals(((TextView) ShopRun.shown(main).getView()
                .findViewById(R.id.fragment_product_details_new_design_textview_product_name)).getText().toString())));
    }

    /**
     * Adds straight to the server's list for user 101, setting only the user and product ids.
     */
    private void wish(String productId) {
        Store.WishlistItem item = new Store.WishlistItem();
        item.user_id = "101";
        item.productid = productId;
        server.store.wishlist_items.add(item);
    }

    private ListView list() {
        // Casts the shown fragment's view, so it fails if another screen is on top.
        return (ListView) ShopRun.shown(main).getView().findViewById(R.id.fragment_order_listview);
    }

    /** Taps the row's delete icon and confirms. */
    private void remove(int row) {
        // The clock is moved a second ahead before each delete tap, so two removals in one test
        // are a second apart on the app's clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list().getChildAt(row).findViewById(R.id.row_order_list_imageview_delete).performClick();
        // Confirms by tapping the view labelled Yes in the newest dialog.
        ShopRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
    }

    private String badge() {
        return ((TextView) main.findViewById(R.id.activity_main_textview_wishlist_badge)).getText().toString();
    }
}
