package com.rennovio.controllers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Tags;
import com.rennovio.views.ParentFragment;

import java.util.Locale;

/**
 * The app's shell: toolbar with the search icon and the wishlist and cart badges, the side menu
 * (drawer) and the container in which every screen is shown.
 */
public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RelativeLayout mRelativeLayoutOptions;
    public ImageView mImageViewSearch;
    public TextView mTextViewWishlistBadge;
    private TextView mTextViewCartBadge;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
        mRelativeLayoutOptions = (RelativeLayout) findViewById(R.id.activity_main_relative_options);
        mImageViewSearch = (ImageView) findViewById(R.id.activity_main_imageview_search);
        mTextViewWishlistBadge = (TextView) findViewById(R.id.activity_main_textview_wishlist_badge);
        mTextViewCartBadge = (TextView) findViewById(R.id.activity_main_textview_cart_badge);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // A screen is "shown" each time it resumes in the container: first display, back from a
        // later screen, or the app brought back to the front.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        if (f.getId() == R.id.activity_main_container && f instanceof ParentFragment) {
                            ((ParentFragment) f).setDrawerStatus();
                            ((ParentFragment) f).doWork();
                        }
                    }
                }, false);

        if (savedInstanceState == null) {
            enterApplication();
        }
    }

    /**
     * Shows the fragment in the screen container in place of the current one, optionally on the
     * back stack so that Back returns to the current one.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, int transition, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(transition);
        transaction.replace(R.id.activity_main_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the app for the stored user: the counts on the badges.
     */
    public void enterApplication() {
        checkCartCount();
        updateWishListCountNavigation();
    }

    /**
     * A guest has just signed in: the badges now count the signed-in user's cart and wishlist.
     */
    public void enterLoginFromGuest() {
        checkCartCount();
        updateWishListCountNavigation();
    }

    /**
     * Shows the number of items in the cart on the cart badge (hidden at 0).
     */
    public void updateCartCount(int count) {
        mTextViewCartBadge.setText(String.valueOf(count));
        mTextViewCartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts the stored user's cart items in the local DB and shows the count on the cart badge.
     */
    public void checkCartCount() {
        updateCartCount(new DBService().getTotalCartCount(this, Tags.SUPPLIER_ID, userId()));
    }

    /**
     * Counts the stored user's wishlist items in the local DB and shows the count on the wishlist
     * badge (hidden at 0).
     */
    public void updateWishListCountNavigation() {
        int count = new DBService().getWishlistCount(this, userId());
        mTextViewWishlistBadge.setText(String.valueOf(count));
        mTextViewWishlistBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Forgets the signed-in user kept in Tags and the user id kept in the login preferences.
     */
    public void clearTagsSharedPrefData() {
        Tags.User_Id = "";
        Tags.User_name = "";
        Tags.Email_Id = "";
        getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_LOGIN, MODE_PRIVATE).edit()
                .remove(Tags.TAG_USER_ID).commit();
    }

    /**
     * Pops every screen off the back stack (carried out after the current work).
     */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the back stack down to zero entries at once, so that a screen added next is the only
     * one.
     */
    public void clearBackStackZero() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Empties the back stack at once and removes the screen left in the container.
     */
    public void removeAllBackFragments() {
        clearBackStackZero();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commitNowAllowingStateLoss();
        }
    }

    /**
     * Lets the side menu be opened (swipe or toolbar button).
     */
    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    /**
     * Keeps the side menu closed and hides its toolbar button.
     */
    public void disableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Switches the app's texts to the language with this code and shows the shell in it.
     */
    public void setLanguage(String languageCode) {
        Tags.LANGUAGE_CODE = languageCode;
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        toolbar.setTitle(R.string.app_name);
    }

    /**
     * Back closes the side menu when it is open, otherwise returns to the previous screen (or
     * leaves the app from the first one).
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The stored user's id, or "" when nobody is stored.
     */
    private String userId() {
        GetLoginData loginData = new PostParseGet(this).getUserDataObj(this);
        if (loginData.getData() != null && loginData.getData().getUser() != null) {
            return loginData.getData().getUser().getQes_app_user_id();
        }
        return "";
    }
}
