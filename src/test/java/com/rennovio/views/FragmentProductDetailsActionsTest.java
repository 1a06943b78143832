/*
 * Tests three actions on the product screen for product 1001, opened through ProductScreen in
 * setUp after the server starts. The wishlist button toggles: the first tap adds the product, the
 * second takes it out, and the server's wishlist and the activity's badge follow each change.
 * Share is checked through the chooser intent that was started. The pincode check uses a dialog
 * whose submit button, alert text and closing are checked for short, blank, refused and accepted
 * pincodes.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The product screen's wishlist button adds the product to the user's wishlist and takes it
 * out again; share hands the product's link to another app; the pincode check tells whether cash
 * on delivery reaches a pincode.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProductDetailsActionsTest {
    private ShopServer server;
    private ProductScreen product;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        product = ProductScreen.open("Oak Dining Chair");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wishlistButtonAddsThenRemovesTheProduct() throws Exception {
        // The badge belongs to the activity, not the product screen, so it is found through
        // product.main.
        TextView badge = (TextView) product.main.findViewById(R.id.activity_main_textview_wishlist_badge);

        product.tap(R.id.fragment_product_details_new_design_linear_add_to_wishlist);
        assertTrue(ShopRun.waitFor(() -> "Added to your wishlist".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.store.wishlist_items.size());
        assertEquals("1001", server.store.wishlist_items.get(0).productid);
        assertEquals("1", badge.getText().toString());

        product.tap(R.id.fragment_product_details_new_design_linear_add_to_wishlist);
        assertTrue(ShopRun.waitFor(() -> "Oak Dining Chair has been removed from your wishlist"
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store.wishlist_items.isEmpty());
        // Once the wishlist is empty the badge is hidden rather than showing "0".
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void shareHandsTheProductLinkToAnotherApp() {
        product.tap(R.id.fragment_product_details_new_design_imageview_share);

        Intent chooser = shadowOf(product.main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey! Check this out.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link is built from the server's own address and port, followed by /products/
        // and the product id 1001.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/products/1001", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pincodeCheckTellsWhereCashOnDeliveryReaches() throws Exception {
        product.tap(R.id.fragment_product_details_new_design_textview_check_cod);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pincode = (EditText) dialog.findViewById(R.id.popup_zipcode_edittext_password);
        View submit = dialog.findViewById(R.id.popup_zipcode_textview_submit);
        TextView alert = (TextView) dialog.findViewById(R.id.popup_zipcode_textview_error_password);

        pincode.setText("38");
        // With only two digits typed, the submit button is disabled.
        assertFalse(submit.isEnabled());
        pincode.setText("   ");
        // Blanks get past the button but not the check on submit, which shows the enter_zipcode
        // alert.
        submit.performClick();
        assertEquals(product.main.getString(R.string.enter_zipcode), alert.getText().toString());

        pincode.setText("560001");
        submit.performClick();
        // A refused pincode shows in the alert and leaves the dialog open for another try.
        assertTrue(ShopRun.waitFor(() -> alert.getText().toString().equals("Cash on delivery is not available at 560001")));
        assertTrue(dialog.isShowing());

        pincode.setText("380009");
        submit.performClick();
        // An accepted pincode closes the dialog and shows the result as a toast instead.
        assertTrue(ShopRun.waitFor(() -> !dialog.isShowing()));
        assertEquals("Cash on delivery is available at 380009", ShadowToast.getTextOfLatestToast());
    }
}
