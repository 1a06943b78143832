/*
 * Checks what the product details screen shows for products served by a local shop server, which
 * is started fresh for each test. Most tests open a product with ProductScreen and read its views
 * by id. The configurable-product tests also tap attribute values and add to cart, then check the
 * cart line stored on the server. The last test starts the app itself and removes the product from
 * the server's store before tapping it on the home screen.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * A product opened from the home shows its pictures, prices, stock and ratings; a
 * configurable product shows its attributes (once, also when one comes back to it) and takes the
 * price of the variant they make up;
 * a product the shop no longer has shows the shop's message and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductDetailsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void simpleProductShowsItsPicturesPricesStockAndRatings() throws Exception {
        ProductScreen product = ProductScreen.open("Oak Dining Chair");

        assertEquals("Oak Dining Chair # CH-OAK-01", product.text(R.id.fragment_product_details_new_design_textview_product_name));
        // The top pager's adapter count is the number of product pictures.
        assertEquals(3, ((ViewPager) product.view.findViewById(R.id.fragment_product_details_new_design_viewpager_top))
                .getAdapter().getCount());
        // A price of 3,999 against the crossed-out 4,500 is a saving of 501, about 11.1% of 4,500,
        // shown as "11%" over two lines.
        assertEquals("₹3,999.00", product.price());
        assertEquals("₹4,500.00", product.text(R.id.fragment_product_details_new_design_textview_discount_price));
        assertEquals("11%\nOFF", product.text(R.id.fragment_product_details_new_design_textview_discount_value));
        assertEquals("In stock", product.text(R.id.fragment_product_details_new_design_textview_stock));
        assertEquals("4", product.text(R.id.fragment_product_details_new_design_textview_star));
        assertEquals("1 Ratings", product.text(R.id.fragment_product_details_new_design_textview_total_ratings));
    }

    @Test
    public void configurableProductTakesThePriceOfTheChosenVariant() throws Exception {
        ProductScreen product = ProductScreen.open("Armchair");
        View attributes = product.view.findViewById(R.id.fragment_product_details_new_design_linear_main_attributes);
        List<String> shown = ShopRun.texts(attributes);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Color", "Grey", "Blue", "Mustard", "Size", "Standard", "Large")));
        // Before any attribute is chosen the screen shows the base price. Adding to cart then only
        // raises the choose-options toast and puts nothing in the cart, which is why the cart
        // holds exactly one line later.
        assertEquals("₹12,000.00", product.price());

        product.addToCart();
        assertEquals(product.main.getString(R.string.alert_configurable_option), ShadowToast.getTextOfLatestToast());

        // Blue and Large together pick one variant. Its price of 13,500 replaces the base price,
        // and its SKU and attribute text are what the server's cart line stores.
        ShopRun.tap(attributes, "Blue");
        ShopRun.tap(attributes, "Large");
        assertEquals("₹13,500.00", product.price());
        assertEquals("In stock", product.text(R.id.fragment_product_details_new_design_textview_stock));
        product.addToCart();
        assertTrue(ShopRun.waitFor(() -> server.store.cart_items.size() == 1));
        Store.CartItem line = server.store.cart_items.get(0);
        assertEquals("CH-ARM-02-502-602", line.sku);
        assertEquals("Blue, Large", line.attribute_string);
    }

    @Test
    public void configurableProductShowsItsAttributesOnceWhenComingBack() throws Exception {
        ProductScreen product = ProductScreen.open("Armchair");
        MainActivity main = product.main;
        // Goes to the related category listing and back twice. product is reassigned from back()
        // each round, so the next round and the final check read the details view shown after
        // returning.
        for (int i = 0; i < 2; i++) {
            ShopRun.tap(product.view.findViewById(R.id.fragment_product_details_new_design_related_container), "View all");
            assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductListing));
            product = product.back();
        }
        List<String> shown = ShopRun.texts(product.view.findViewById(R.id.fragment_product_details_new_design_linear_main_attributes));
        // Each attribute heading must appear exactly once; a count above one means that coming
        // back added the attribute rows again.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Color"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Size"));
    }

    @Test
    public void productTheShopNoLongerHasShowsItsMessageAndCloses() throws Exception {
        // The app starts while product 1001 still exists, so the home section lists it. Removing
        // it afterwards means the details request finds no product.
        MainActivity main = ShopRun.startApp();
        server.store.products.remove(server.store.product("1001"));
        ShopRun.tap(main.findViewById(R.id.fragment_home_linear_sections), "Oak Dining Chair");

        assertTrue(ShopRun.waitFor(() -> "This product is no longer available".equals(ShadowToast.getTextOfLatestToast())));
        // Advances the main looper by a second so delayed work after the toast runs; after that
        // the home fragment must be shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShopRun.shown(main) instanceof FragmentHomeNewTheme);
    }
}
