/*
 * Runs the introduction slideshow shown before the main screen. A ViewPager's IntroductionAdapter
 * creates one ImageView per URL. The images list is read once in onCreate and shared by the
 * adapter and the Next button, so both agree on the page count.
 */
package com.rennovio.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennovio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The first-run introduction: the images of the version answer (Intent extra "images"), one a
 * page. "Next" turns the page, and on the last page, like "Skip", opens MainActivity.
 */
public class IntroductionScreen extends Activity {
    private ArrayList<String> images;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // A missing extra becomes an empty list, giving a pager with no pages.
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<String>();
        }
        mViewPager = (ViewPager) findViewById(R.id.activity_introduction_viewpager);
        mViewPager.setAdapter(new IntroductionAdapter());
        findViewById(R.id.activity_introduction_textview_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
        findViewById(R.id.activity_introduction_textview_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is size - 1. With 3 images, Next on page 2 fails 2 < 2 and opens
                // the main screen. With none, 0 < -1 fails, so Next opens it at once.
                if (mViewPager.getCurrentItem() < images.size() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else {
                    openMainActivity();
                }
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the introduction, so Back from MainActivity does not return to it.
        finish();
    }

    /**
     * One page per image URL, each an ImageView that Picasso fills.
     */
    private class IntroductionAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(IntroductionScreen.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The placeholder shows until the image has loaded.
            Picasso.with(IntroductionScreen.this).load(images.get(position))
                    .placeholder(R.drawable.bg_placeholder).into(imageView);
            // The ImageView is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
