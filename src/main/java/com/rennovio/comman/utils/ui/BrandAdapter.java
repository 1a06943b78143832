/*
 * Adapts BrandVO items into cells built in code: a LinearLayout with the logo ImageView at child 0
 * and the name TextView at child 1. Recycled cells are only rebound, so the orientation picked
 * from the grid flag at creation time holds for every cell. Logos load through Picasso with a
 * placeholder. A tap checks connectivity first and then pushes a product listing fragment, keyed
 * by the brand's id, onto MainActivity.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.views.FragmentProductListing;
import com.rennovio.vos.BrandVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The brands of the brand screen, each with its logo and name; a tap opens the brand's products.
 * In a grid the name sits under the logo, in a list beside it.
 */
public class BrandAdapter extends ArrayAdapter<BrandVO> {

    private final boolean mIsGrid;

    public BrandAdapter(Context context, ArrayList<BrandVO> brands, int layoutResId, boolean isGrid) {
        super(context, layoutResId, brands);
        mIsGrid = isGrid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is assumed to be one of this adapter's LinearLayout cells; the binding
        // below relies on the child order logo, then name.
        LinearLayout cell = (LinearLayout) convertView;
        Context context = getContext();
        if (cell == null) {
            // One unit is 8dp in pixels; at density 2.0 it is 16 px, which makes the logo 192 px
            // square.
            int unit = Math.round(8 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setOrientation(mIsGrid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(unit, unit, unit, unit);
            ImageView logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(logo, new LinearLayout.LayoutParams(unit * 12, unit * 12));
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setGravity(Gravity.CENTER);
            name.setPadding(unit, unit, unit, unit);
            cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final BrandVO brand = getItem(position);
        ImageView logo = (ImageView) cell.getChildAt(0);
        String image = brand.getImage();
        if (image != null && !image.trim().isEmpty()) {
            Picasso.with(context).load(image).placeholder(R.drawable.bg_placeholder).into(logo);
        } else {
            // A recycled cell may still have a pending load for its previous brand, which would
            // otherwise land after the placeholder is set.
            Picasso.with(context).cancelRequest(logo);
            logo.setImageResource(R.drawable.bg_placeholder);
        }
        ((TextView) cell.getChildAt(1)).setText(brand.getName());
        // The listener is replaced on every bind, so a recycled cell opens its current brand
        // rather than the brand it was built for.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrand(brand);
            }
        });
        return cell;
    }

    private void openBrand(BrandVO brand) {
        // The adapter's context must be a MainActivity; any other context fails this cast when a
        // cell is tapped.
        MainActivity activity = (MainActivity) getContext();
        if (!new CommonHelper().check_Internet(activity)) {
            Snackbar.with(activity).text(activity.getString(R.string.error_internet)).show(activity);
            return;
        }
        FragmentProductListing productListing = new FragmentProductListing();
        Bundle bundle = new Bundle();
        bundle.putString(Tags.PRODUCT_NAME, brand.getName());
        // The brand's id goes in under the category key with an empty product key; the listing
        // gets no separate brand field.
        bundle.putString(Tags.PRODUCT_KEY, "");
        bundle.putString(Tags.CATEGORY_KEY, brand.getId());
        bundle.putBoolean("FROM_SEARCH", false);
        productListing.setArguments(bundle);
        activity.addFragment(productListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                productListing.getClass().getName());
    }
}
