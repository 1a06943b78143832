/*
 * Tests the home screen's section strips against a local shop server, with the app as
 * ShopRun.startApp leaves it and no sign-in. row() finds a strip item by the product name it
 * shows, and addButton() finds that item's add-to-cart text. The tests follow a product tap to its
 * details and a banner tap to a web page. They also check a quick add against the server's cart,
 * the local cart database and the cart badge, and check that an out-of-stock product is refused.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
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
 * The home's product strips: a tap on a product opens it, a tap on a banner with a web page
 * opens the page; quick add puts a simple product in the cart (the server's cart, the local cart
 * and the cart badge), and a product out of stock is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeNewThemeTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Holds the id of the user the app holds after start; the cart lines on the server and in the
     * local cart are checked against it.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        userId = new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tapOnProductOpensIt() throws Exception {
        // Taps the whole strip item, not its add button.
        row("Oak Dining Chair").performClick();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails));
        // The product id reaches the details screen as a fragment argument under Tags.Product_id.
        assertEquals("1001", ShopRun.shown(main).getArguments().getString(Tags.Product_id));
        // The details fill in after the screen shows, so the test waits for the SKU line.
        assertTrue(ShopRun.waitFor(() -> ShopRun.texts(ShopRun.shown(main).getView()).contains("SKU: CH-OAK-01")));
    }

    @Test
    public void tapOnBannerWithAWebPageOpensIt() throws Exception {
        // Takes the first view ShopRun.find matches as an item list; that list's child at index 1
        // is the banner the assertion ties to banner 2.
        View offers = ShopRun.find(main.findViewById(R.id.fragment_home_linear_sections),
                view -> view.getId() == R.id.row_home_section_linear_items);
        ((ViewGroup) offers).getChildAt(1).performClick();

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentWebviewGeneral
                && ShopRun.shown(main).getView() != null));
        WebView page = (WebView) ShopRun.shown(main).getView().findViewById(R.id.fragment_payment_webview_webview);
        // The web view's last loaded URL must equal banner 2's external_url as the server's store
        // holds it.
        assertEquals(server.store.banner("2").external_url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void quickAddPutsProductInCart() throws Exception {
        TextView lamp = addButton("Brass Table Lamp");
        lamp.performClick();

        assertTrue(ShopRun.waitFor(() -> "Brass Table Lamp has been added to your cart".equals(
                String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The server must hold exactly one cart line.
        assertEquals(1, server.store.cart_items.size());
        Store.CartItem line = server.store.cart_items.get(0);
        // The user, product and quantity are joined into one string, so a failure shows all three,
        // for example "<userId> 2001 1".
        assertEquals(userId + " 2001 1", line.user_id + " " + line.productid + " " + line.quantity);
        // The local cart must also hold product 2001 with SKU LM-BRS-01, for this supplier and
        // user, as a simple product.
        assertTrue(new DBService().isProductAvailableInCartNew(main, "2001", "LM-BRS-01", Tags.SUPPLIER_ID, "",
                userId, "simple"));
        TextView badge = (TextView) main.findViewById(R.id.activity_main_textview_cart_badge);
        // The badge is visible and counts one line.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The added product's add text turns white, while another product's add text stays
        // blue_color.
        assertEquals(Color.WHITE, lamp.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.blue_color), addButton("Pendant Light").getCurrentTextColor());
    }

    @Test
    public void quickAddOfProductOutOfStockIsRefused() throws Exception {
        addButton("Pendant Light").performClick();

        assertTrue(ShopRun.waitFor(() -> "Pendant Light is out of stock".equals(
                String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // A refused add leaves the server cart empty, the local count at 0, and the badge GONE.
        assertTrue(server.store.cart_items.isEmpty());
        assertEquals(0, new DBService().getTotalCartCount(main, Tags.SUPPLIER_ID, userId));
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_badge).getVisibility());
    }

    /** The home's row (in any section's strip) that shows the product's name. */
    private View row(String name) {
        // Matches a view whose parent is a strip's item list and whose texts include the name; the
        // parent check picks the item itself rather than its inner views or the whole strip.
        View row = ShopRun.find(main.findViewById(R.id.fragment_home_linear_sections), view -> view.getParent() != null
                && ((View) view.getParent()).getId() == R.id.row_home_section_linear_items
                && ShopRun.texts(view).contains(name));
        // Fails with the missing name in the message, rather than with a NullPointerException in a
        // caller.
        if (row == null) {
            throw new AssertionError("no row shows " + name);
        }
        return row;
    }

    private TextView addButton(String name) {
        return (TextView) row(name).findViewById(R.id.row_product_textview_add_cart);
    }
}
