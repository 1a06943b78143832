package com.rennovio.views;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * The product screen (FragmentProductDetails) of a product opened from the home, as the tests of
 * its jobs use it: what it shows, its buttons and its custom option fields.
 */
final class ProductScreen {
    final MainActivity main;
    final View view;

    private ProductScreen(MainActivity main, View view) {
        this.main = main;
        this.view = view;
    }

    /** Starts the app and opens the product from the home. */
    static ProductScreen open(String product) throws Exception {
        return open(ShopRun.startApp(), product);
    }

    /** Taps the product on the home and waits until it and its related products show. */
    static ProductScreen open(MainActivity main, String product) throws Exception {
        ShopRun.tap(main.findViewById(R.id.fragment_home_linear_sections), product);
        return shown(main, product);
    }

    /** Goes back from a screen opened from the product, and waits until the product shows again. */
    ProductScreen back() throws Exception {
        main.onBackPressed();
        return shown(main, "back to the product");
    }

    private static ProductScreen shown(MainActivity main, String what) throws Exception {
        assertTrue(what, ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetails
                && ShopRun.shown(main).getView() != null
                && gone(main, R.id.fragment_product_details_new_design_progressbar)
                && gone(main, R.id.fragment_product_details_new_design_pgbProductDetailsRelated)));
        return new ProductScreen(main, ShopRun.shown(main).getView());
    }

    private static boolean gone(MainActivity main, int id) {
        return ShopRun.shown(main).getView().findViewById(id).getVisibility() == View.GONE;
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String price() {
        return text(R.id.fragment_product_details_new_design_textview_main_price);
    }

    /** Taps the screen's view with this id, a second after any earlier tap (ClickGuard drops quicker ones). */
    void tap(int id) {
        ShopRun.tap(main, id);
    }

    void addToCart() {
        tap(R.id.fragment_product_details_new_design_textview_cart);
    }

    /** Opens the chooser of the custom option named name and taps the given choices in it. */
    Dialog choose(String name, String... choices) {
        option(name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String choice : choices) {
            ShopRun.tap(dialog.getWindow().getDecorView(), choice);
        }
        return dialog;
    }

    /** As choose, then confirms the choices with OK (a multiple choice). */
    void chooseAndConfirm(String name, String... choices) {
        choose(name, choices).findViewById(R.id.dialog_singleselection_textview_ok).performClick();
    }

    /** The field of the custom option named name (its hint). */
    EditText option(String name) {
        EditText field = option(view, name);
        if (field == null) {
            throw new AssertionError("no option " + name);
        }
        return field;
    }

    private static EditText option(View view, String name) {
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null
                && ((TextInputLayout) view).getHint().toString().startsWith(name)) {
            return ((TextInputLayout) view).getEditText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = option(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
