/*
 * Drives the product details screen of "Oak Dining Chair" against a local shop server and follows
 * its links to other screens. Each test opens the product through ProductScreen and taps a
 * control. It then polls with ShopRun.waitFor until the fragment MainActivity shows has the
 * expected type and content. The server is started before and stopped after every test, so the
 * review added in one test does not reach the others. Going back uses onBackPressed and then
 * re-reads the shown fragment's view instead of reusing the first one.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * From a product, its related products open and "View all" lists the related category; the
 * full description (FragmentProductDetailFullDescription), the product's forms
 * (FragmentFormWebview) and its reviews (FragmentRatingReviewsDetails) open.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductDetailsLinksTest {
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
    public void relatedProductOpensAndViewAllListsItsCategory() throws Exception {
        // The related section must hold both groups: the same-category group headed "More from
        // Chairs" with Armchair, and the "You may also like" group with the coffee table.
        ProductScreen product = ProductScreen.open("Oak Dining Chair");
        View related = product.view.findViewById(R.id.fragment_product_details_new_design_related_container);
        List<String> shown = ShopRun.texts(related);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("More from Chairs", "Armchair", "You may also like",
                "Walnut Coffee Table")));

        // "View all" opens the Chairs listing. The wait holds until the grid has exactly two
        // products, the chair itself and Armchair, so the text check below reads a filled grid.
        ShopRun.tap(related, "View all");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductListing
                && ((GridView) product.main.findViewById(R.id.fragment_product_listing_gridview)).getCount() == 2));
        assertTrue(ShopRun.texts(product.main.findViewById(R.id.fragment_product_listing_gridview))
                .containsAll(Arrays.asList("Oak Dining Chair", "Armchair")));

        // Back returns to the details fragment. relatedOf looks the related container up again
        // because the details view shown after going back need not be product.view.
        product.main.onBackPressed();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductDetails
                && ShopRun.texts(relatedOf(product.main)).contains("Armchair")));
        ShopRun.tap(relatedOf(product.main), "Armchair");
        // The wait matches the name with its SKU, "Armchair # CH-ARM-02", which tells the newly
        // opened details page apart from the related tile that only reads "Armchair".
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductDetails
                && ShopRun.texts(ShopRun.shown(product.main).getView()).contains("Armchair # CH-ARM-02")));
    }

    /**
     * Finds the related container in whatever fragment MainActivity shows now, so callers get the
     * current view after navigating.
     */
    private static View relatedOf(MainActivity main) {
        return ShopRun.shown(main).getView().findViewById(R.id.fragment_product_details_new_design_related_container);
    }

    @Test
    public void descriptionAndFormsOpenTheirPages() throws Exception {
        ProductScreen product = ProductScreen.open("Oak Dining Chair");

        // The product detail label opens the full description, whose first two texts are the name
        // and the description. The description is trimmed so surrounding whitespace in the shown
        // text does not fail the match.
        product.tap(R.id.fragment_product_details_new_design_relative_product_detail_lable);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductDetailFullDescription));
        List<String> page = ShopRun.texts(ShopRun.shown(product.main).getView());
        assertEquals("Oak Dining Chair", page.get(0));
        assertEquals("Solid oak dining chair with a curved backrest.", page.get(1).trim());

        product.main.onBackPressed();
        // This wait is not asserted; the tap that follows looks for the form link in whichever
        // fragment is shown.
        ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentProductDetails);
        ShopRun.tap(ShopRun.shown(product.main).getView(), "Bulk order form");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentFormWebview));
        // The form page's WebView is the first child of the fragment's root view. Robolectric's
        // shadow records the last URL it loaded, which must be the bulk order form.
        WebView form = (WebView) ((ViewGroup) ShopRun.shown(product.main).getView()).getChildAt(0);
        assertEquals("https://www.rennovio.example/forms/bulk-order", shadowOf(form).getLastLoadedUrl());
    }

    @Test
    public void reviewsOpenWithEveryReviewOfTheProduct() throws Exception {
        // Adds a second, 5-star review of product 1001 before the screen opens. With the existing
        // 4-star review this gives "2 Ratings" and an average of (4 + 5) / 2 = 4.5, checked as
        // "4.5 / 5" on the reviews page.
        Store.Review review = new Store.Review();
        review.product_id = "1001";
        review.user_id = "101";
        review.name = "Asha Patel";
        review.rating = 5;
        review.review_title = "Beautiful finish";
        review.review_description = "The oil finish looks great.";
        review.created_at = "2024-02-20 10:00:00";
        server.store.reviews.add(review);
        ProductScreen product = ProductScreen.open("Oak Dining Chair");
        assertEquals("2 Ratings", product.text(R.id.fragment_product_details_new_design_textview_total_ratings));

        product.tap(R.id.fragment_product_details_new_design_relative_rating_review_average);
        // Waiting for the new review's title makes sure the list holds the added review before all
        // its texts are read.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(product.main) instanceof FragmentRatingReviewsDetails
                && ShopRun.texts(ShopRun.shown(product.main).getView()).contains("Beautiful finish")));
        List<String> shown = ShopRun.texts(ShopRun.shown(product.main).getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Oak Dining Chair", "4.5 / 5", "Sturdy and comfortable",
                "Beautiful finish")));
    }
}
