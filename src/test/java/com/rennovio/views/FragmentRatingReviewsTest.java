/*
 * Drives rating and reviewing an ordered item through the running app against a local ShopServer
 * started for each test. The test opens order RN900 and taps Write a review on its first item. It
 * submits the form with the rating, then the title, then the message missing, and after that a
 * full submission. Then it checks the review stored on the server, goes back to the home screen
 * and checks the product's rating summary and its reviews list. touchStar sets the rating with
 * real touch events, and text reads a view's text by id.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * An ordered item is rated and reviewed from the order's details: refused without a rating,
 * a title or a message, then stored, counted in the product's ratings and listed first among its
 * reviews.
 */
@RunWith(RobolectricTestRunner.class)
// Without native graphics each line of text is tall: on a 470dp screen the order's totals leave its
// item list no room, so the screen is that of a taller phone.
@Config(qualifiers = "h800dp")
public class FragmentRatingReviewsTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reviewIsCheckedThenStoredAndListed() throws Exception {
        // openOrder returns a view that is searched by id for the order's item list.
        ListView items = (ListView) ShopRun.openOrder(main, "RN900").findViewById(R.id.fragment_my_order_details_listview);
        items.getChildAt(0).findViewById(R.id.row_my_order_details_textview_write_review).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentRatingReviews
                && ShopRun.shown(main).getView() != null));
        View form = ShopRun.shown(main).getView();
        assertEquals("How would you rate Oak Dining Chair?", text(form, R.id.fragment_rating_reviews_textview_how_you_rate));

        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review_title)).setText("Great chair");
        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review)).setText("Comfortable and well made.");
        // The title and message are filled in but no star is set, so only the rating check can
        // fail here.
        form.findViewById(R.id.fragment_rating_reviews_textview_submit).performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());

        touchStar((RatingBar) form.findViewById(R.id.fragment_rating_reviews_ratingbar), 2);
        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review_title)).setText(" ");
        form.findViewById(R.id.fragment_rating_reviews_textview_submit).performClick();
        assertEquals("Please enter a title for your review", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review_title)).setText("Great chair");
        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review)).setText("");
        form.findViewById(R.id.fragment_rating_reviews_textview_submit).performClick();
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.fragment_rating_reviews_edittext_review)).setText("Comfortable and well made.");
        form.findViewById(R.id.fragment_rating_reviews_textview_submit).performClick();
        // A successful submit goes back to the order details and gives a thank-you toast naming
        // the product.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentMyOrderDetails));
        assertEquals("Thank you for reviewing Oak Dining Chair", ShadowToast.getTextOfLatestToast());
        // The store appends reviews, so the last entry is the one this test submitted.
        Store.Review review = server.store.reviews.get(server.store.reviews.size() - 1);
        assertEquals("1001", review.product_id);
        assertEquals(2, review.rating);
        assertEquals("Asha Patel", review.name);

        // Two back presses leave the order details and reach the home screen, as the wait below
        // checks.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentHomeNewTheme
                && ShopRun.shown(main).getView() != null
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Oak Dining Chair")));
        ShopRun.tap(ShopRun.shown(main).getView(), "Oak Dining Chair");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails && ShopRun.shown(main).getView() != null
                && ShopRun.shown(main).getView().findViewById(R.id.fragment_product_details_new_design_relative_rating_review_average).getVisibility() == View.VISIBLE));
        View ratings = ShopRun.shown(main).getView()
                .findViewById(R.id.fragment_product_details_new_design_relative_rating_review_average);
        // The new review adds one rating and one review, bringing the counts to 2 each, and the
        // mean shown is 3.
        assertEquals(Arrays.asList("3", "2 Ratings", "2 Reviews"), ShopRun.texts(ratings));

        ratings.performClick();
        // The wait also needs both rows laid out, because getChildAt below reads laid-out rows
        // only.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentRatingReviewsDetails && ShopRun.shown(main).getView() != null
                && ((ListView) ShopRun.shown(main).getView().findViewById(R.id.fragment_rating_reviews_details_listview)).getChildCount() == 2));
        View reviews = ShopRun.shown(main).getView();
        assertEquals("3.0 / 5", text(reviews, R.id.fragment_rating_reviews_details_textview_average_rating));
        // Row 0 is the review just written, so the list shows the newest review first.
        View newest = ((ListView) reviews.findViewById(R.id.fragment_rating_reviews_details_listview)).getChildAt(0);
        assertEquals("2", text(newest, R.id.row_rating_review_textview_start));
        assertEquals("Great chair", text(newest, R.id.row_rating_review_textview_title));
        assertEquals("By Asha Patel", text(newest, R.id.row_rating_review_textview_user_name));
    }

    /** Taps the rating bar on its star-th star, as a finger would. */
    private static void touchStar(RatingBar bar, int star) {
        // Aims at the centre of the star-th star inside the padding: with a width of 250, padding
        // of 5 on each side and 5 stars, the content is 240 wide, and star 2 gives 5 + 240 * 1.5 /
        // 5 = 77.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and one point, 50 ms apart, so the bar sees one tap that
        // sets the rating to that star.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
