/*
 * Pages through a list of image URLs, each page a fresh ImageView that Picasso fills and that also
 * serves as the page's key object.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The product screen's picture gallery: one page per image URL.
 */
public class ProductDetailBannerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<String> mImageUrls;

    public ProductDetailBannerAdapter(Context context, ArrayList<String> imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the ImageView that instantiateItem returned for that page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        String url = mImageUrls.get(position);
        // A null or blank URL leaves the page as an empty ImageView.
        if (url != null && !url.trim().isEmpty()) {
            Picasso.with(mContext).load(url).into(imageView);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged drops and rebuilds every page, so edits to the
        // URL list always show.
        return POSITION_NONE;
    }
}
