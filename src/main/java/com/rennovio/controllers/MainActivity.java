package com.rennovio.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.FetchGuestUserInfoService;
import com.rennovio.comman.services.webservice.GetAllCartService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.views.FragmentAboutNewPage;
import com.rennovio.views.FragmentAboutUs;
import com.rennovio.views.FragmentBrand;
import com.rennovio.views.FragmentCart;
import com.rennovio.views.FragmentCategoryList;
import com.rennovio.views.FragmentFeedback;
import com.rennovio.views.FragmentHome;
import com.rennovio.views.FragmentHomeNewTheme;
import com.rennovio.views.FragmentLoginScreen;
import com.rennovio.views.FragmentMenu;
import com.rennovio.views.FragmentWishList;
import com.rennovio.views.ParentFragment;
import com.rennovio.vos.ServerResponseVO;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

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
    private GetOrderDetailsData.OrderDetails mSelectedOrder;

    /**
     * A tap on the chat head of a user whom the chat doesn't know yet (FloatingViewService's
     * "zopimlogin" broadcast): a guest signs in first; a signed-in user gets the chat with their
     * visitor info.
     */
    private final BroadcastReceiver mZopimLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GetLoginData.User user = new PostParseGet(MainActivity.this).getUserDataObj(MainActivity.this).getData().getUser();
            if (user.getIs_active().equalsIgnoreCase("2")) {
                FragmentLoginScreen fragment = new FragmentLoginScreen();
                Bundle bundle = new Bundle();
                bundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
                fragment.setArguments(bundle);
                addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, FragmentLoginScreen.class.getName());
            } else {
                ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                        .name(user.getApp_user_firstname() + " " + user.getApp_user_lastname())
                        .email(user.getApp_user_email())
                        .phoneNumber(user.getApp_user_mobileno())
                        .build());
                ZopimChat.init(getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ZOPIM_KEY, MODE_PRIVATE)
                        .getString(Tags.ZOPIMKEY, ""));
                startActivity(new Intent(MainActivity.this, ZopimChatActivity.class));
            }
        }
    };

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
        showOnClick(R.id.activity_main_imageview_cart, FragmentCart.class);
        showOnClick(R.id.activity_main_imageview_wishlist, FragmentWishList.class);
        showOnClick(R.id.activity_main_textview_categories, FragmentCategoryList.class);
        showOnClick(R.id.activity_main_textview_brands, FragmentBrand.class);
        findViewById(R.id.activity_main_textview_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(Tags.AppTheme.equalsIgnoreCase("1") ? FragmentAboutUs.class : FragmentAboutNewPage.class);
            }
        });
        showOnClick(R.id.activity_main_textview_contact_us, FragmentFeedback.class);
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
            if (userId().isEmpty()) {
                addFragment(new FragmentLoginScreen(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_LOGIN);
            } else {
                enterApplication();
            }
        }
    }

    /**
     * A tap on the view opens a new screen of this class, on the back stack under its class name.
     */
    private void showOnClick(int viewId, final Class<? extends Fragment> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(screen);
            }
        });
    }

    /**
     * Opens a new screen of this class, on the back stack under its class name.
     */
    private void show(Class<? extends Fragment> screen) {
        addFragment(Fragment.instantiate(this, screen.getName()), true,
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN, screen.getName());
    }

    /**
     * Shows the fragment in the screen container in place of the current one, optionally on the
     * back stack so that Back returns to the current one; the side menu closes.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, int transition, String tag) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(transition);
        transaction.replace(R.id.activity_main_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the app for the stored user: the side menu for that user, the counts on the badges and
     * the home screen of the app's theme.
     */
    public void enterApplication() {
        enterLoginFromGuest();
        if (Tags.AppTheme.equalsIgnoreCase("1")) {
            addFragment(new FragmentHome(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
        } else {
            FragmentHomeNewTheme fragment = new FragmentHomeNewTheme();
            Bundle bundle = new Bundle();
            bundle.putBoolean(getString(R.string.app_name), false);
            fragment.setArguments(bundle);
            addFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME_NEW_THEME);
        }
    }

    /**
     * A user has just signed in: the side menu and the badges now follow the signed-in user, the
     * cart badge the server's cart.
     */
    public void enterLoginFromGuest() {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_menu, new FragmentMenu())
                .commitAllowingStateLoss();
        loadCartCount();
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
     * Loads the stored user's cart from the server, which makes the user's cart rows in the local
     * DB its lines, then shows their count on the cart badge.
     */
    public void loadCartCount() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                GetLoginData.User user = new PostParseGet(MainActivity.this).getUserDataObj(MainActivity.this).getData().getUser();
                new GetAllCartService().getAllCart(MainActivity.this, AllURL.NEW_CRM1_URL + Tags.GetAllCartWebservice,
                        user.getQes_app_user_id(), user.getApp_user_email());
                return new DBService().getTotalCartCount(MainActivity.this, Tags.SUPPLIER_ID, user.getQes_app_user_id());
            }

            @Override
            protected void onPostExecute(Integer count) {
                updateCartCount(count);
            }
        }.execute();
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
     * The order last opened from the orders list; its status is changed there when the order
     * details screen cancels it, so the list shows the new status.
     */
    public GetOrderDetailsData.OrderDetails getSelectedOrder() {
        return mSelectedOrder;
    }

    public void setSelectedOrder(GetOrderDetailsData.OrderDetails order) {
        mSelectedOrder = order;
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
     * Starts a new guest session (the guest call), stores the guest as the user, as the login
     * screen's guest login does, and opens the app for the guest.
     */
    public void loginAsGuestUser() {
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String deviceType = getString(R.string.device_type);
        new AsyncTask<Void, Void, ServerResponseVO>() {
            @Override
            protected ServerResponseVO doInBackground(Void... params) {
                return new FetchGuestUserInfoService().fetchGuestUserInformation(MainActivity.this,
                        AllURL.NEW_CRM1_URL + Tags.GuestUserWebservice, androidId, Tags.mStringGCMID, deviceType);
            }

            @Override
            protected void onPostExecute(ServerResponseVO response) {
                if (response == null) {
                    Snackbar.with(MainActivity.this).text(getString(PostParseGet.isNetError
                            ? R.string.error_internet : R.string.error_response)).show(MainActivity.this);
                } else if (!"1".equalsIgnoreCase(response.getStatus())) {
                    Snackbar.with(MainActivity.this).text(response.getMsg()).show(MainActivity.this);
                } else {
                    try {
                        JSONObject user = new JSONObject();
                        user.put("qes_app_user_id", response.getQes_app_user_id());
                        user.put("app_user_firstname", Tags.GUEST_USER_NAME);
                        user.put("app_user_email", "");
                        user.put("is_active", 2);
                        new PostParseGet(MainActivity.this).setUserDataObj(MainActivity.this,
                                new JSONObject().put("data", new JSONObject().put("user", user)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    enterApplication();
                }
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mZopimLoginReceiver, new IntentFilter("com.tutorialspoint.CUSTOM_INTENT"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mZopimLoginReceiver);
        super.onPause();
    }

    /**
     * Hands the results of the Google account picker and of the Facebook login to the login screen
     * when it is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof FragmentLoginScreen) {
            FragmentLoginScreen.myActivityResult(requestCode, resultCode, data);
            FragmentLoginScreen.fbActivityResult(requestCode, resultCode, data);
        }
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
