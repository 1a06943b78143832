/*
 * Builds the account menu screen: it inflates a set of row layouts, decides which rows are visible
 * from the stored login data and two preference values, and gives each row a click handler. Most
 * rows check connectivity first and show a snackbar when offline; otherwise they push another
 * screen onto MainActivity, share or rate the app, clear local data, or sign out. Sign-out runs
 * through a loader: LogoutExecutor calls the logout service off the main thread and leaves the
 * reply in serverResponseVO, which onLoadFinished reads to wipe local state and then route to the
 * login or home screen. onCreate must run before onCreateView, because it sets mainActivity and
 * mPostParseGet, which the view setup uses.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchLogoutInfoService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.FloatingViewService;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.api.ZopimChatApi;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Menu fragment. It keeps references to its row views, set in onCreateView, and preference handles
 * that the sign-out path writes. It also holds the logout reply, which is passed from the loader's
 * worker to the main-thread callback through a field.
 */
@SuppressLint("DefaultLocale")
public class FragmentMenu extends NonCartFragment implements BundleInterface {
    public static final String FRAGMENT_ID = "6";
    /**
     * Set in onCreate by casting getActivity(). The host must therefore be a MainActivity, or the
     * cast throws ClassCastException.
     */
    private MainActivity mainActivity;
    private View fragmentView = null;
    /**
     * Replaced from stored user data in onCreateView and onResumeData. When it is null, or its
     * getData() is null, the visibility block in onCreateView is skipped.
     */
    private GetLoginData mGetLoginData;
    private PostParseGet mPostParseGet;
    private LinearLayout mLinearLayoutProfile;
    private LinearLayout mLinearLayoutLogin;
    private LinearLayout mLinearLayoutRateApp;
    private LinearLayout mLinearLayoutShareApp;
    private LinearLayout mLinearLayoutLogout;
    private LinearLayout mLinearLayoutReturns;
    private LinearLayout mLinearLayoutMyOrders;
    private LinearLayout mLinearLayoutMyAddress;
    private LinearLayout mLinearLayoutSettings;
    private LinearLayout mLinearLayoutClearHistory;
    private SharedPreferences mSharedPreferencesSupplier, mSharedPreferencesGroupID;
    private SharedPreferences mPreferencesWishlistPrice;
    private SharedPreferences mPreferencesReturnSystem;

    /**
     * Editors kept so the sign-out path can reset the supplier id and group id without reopening
     * the preference files.
     */
    private SharedPreferences.Editor mEditorGroupID;
    private SharedPreferences.Editor mEditorSupplierId;
    /**
     * The "favoritelist" preference file. Sign-out only writes an empty "favoritecount" into it.
     */
    SharedPreferences favoriteListPreferences;
    SharedPreferences.Editor favoriteListEditor;
    /**
     * mStringAndroidId holds the device's Settings.Secure.ANDROID_ID. LogoutExecutor sends it to
     * the logout service.
     */
    private String mStringSupplierId = "", mStringAndroidId = "";
    /**
     * Defaults to a single space when the key is missing. A missing value therefore never equals
     * "0", and a user with is_active "2" sees the Clear History row.
     */
    private String mStringWishlistPrice = "";
    /**
     * Also defaults to a single space. Only the value "Yes" (any letter case) makes the Returns
     * row visible in the signed-in branch.
     */
    private String mStringReturnSystem = "";
    /**
     * Written by LogoutExecutor.runInBackground and read in onLoadFinished. A null here, or a
     * status other than "1", makes the logout callback do nothing.
     */
    private ServerResponseVO serverResponseVO;

    CommonHelper commonHelper;

    DBService dbService;

    /**
     * Creates the helpers once per fragment instance. PostParseGet takes the activity as context,
     * so the cast to MainActivity comes first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        dbService = new DBService();
        commonHelper = new CommonHelper();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        fragmentView = inflater.inflate(R.layout.fragment_menu, container, false);
        mLinearLayoutMyOrders = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_my_orders);
        mLinearLayoutMyAddress = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_my_address);
        mLinearLayoutReturns = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_returns);
        mLinearLayoutProfile = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_profile);
        mLinearLayoutLogin = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_login);
        mLinearLayoutRateApp = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_rate_app);
        mLinearLayoutShareApp = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_share_app);
        mLinearLayoutSettings = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_settings);
        mLinearLayoutLogout = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_logout);
        mLinearLayoutClearHistory = (LinearLayout) fragmentView.findViewById(R.id.fragment_menu_linear_clear_history);


        // Mode 0 is Context.MODE_PRIVATE. The supplier editor created here is the one the sign-out
        // path later commits to.
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mEditorSupplierId = mSharedPreferencesSupplier.edit();
        // This overwrites the empty GetLoginData built in onCreate with the user data stored by
        // PostParseGet. The visibility rules below read this object.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // This device id is sent to the logout service as the device parameter.
        mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

        favoriteListPreferences = mainActivity.getSharedPreferences("favoritelist", mainActivity.MODE_PRIVATE);
        favoriteListEditor = favoriteListPreferences.edit();
        mPreferencesWishlistPrice = mainActivity.getSharedPreferences("SHARED_PREFRENCE_WISHLIST_PRICE",
                mainActivity.MODE_PRIVATE);
        // The wishlist price is read once per view creation. Changing it later has no effect on
        // row visibility until the view is recreated.
        mStringWishlistPrice = mPreferencesWishlistPrice.getString(Tags.TAG_WISHLIST_PRICE, " ");
        Utility.debugger("jvs mStringWishlistPrice adapter...." + mStringWishlistPrice);

        mSharedPreferencesGroupID = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_GROUP_ID, 0);
        mEditorGroupID = mSharedPreferencesGroupID.edit();

        mPreferencesReturnSystem = mainActivity.getSharedPreferences("SHARED_PREFRENCE_RETURN_SYSTEM",
                mainActivity.MODE_PRIVATE);
        // The return-system flag is read once per view creation, like the wishlist price.
        mStringReturnSystem = mPreferencesReturnSystem.getString(Tags.TAG_RETURN_SYSTEM, " ");

        Utility.debugger("jvs mStringReturnSystem..." + mStringReturnSystem);

        Utility.debugger("jvs mStringReturnSystem..." + mStringReturnSystem);

        if (mGetLoginData != null && mGetLoginData.getData() != null)
            Utility.debugger("jvs user status ..." + mGetLoginData.getData().getUser().getIs_active());
        // With no stored login data, no setVisibility call runs, so every row keeps the visibility
        // declared in the layout file.
        if (mGetLoginData != null && mGetLoginData.getData() != null) {
            // An is_active value of "2" gets the signed-out layout: Login, Rate, Share and
            // Settings are visible, and Orders, Address, Returns, Profile and Logout are hidden.
            // Clear History depends on the wishlist price. For example, price "0" hides it, and
            // price "12" or a missing key (" ") shows it.
            if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                //Clear History should be displayed only when Wishlist Price is not 0
                if (mStringWishlistPrice.equalsIgnoreCase("0")) {
                    mLinearLayoutClearHistory.setVisibility(View.GONE);
                } else {
                    mLinearLayoutClearHistory.setVisibility(View.VISIBLE);
                }

                // The Login row is shown only for this state. In the other branch it is hidden.
                mLinearLayoutLogin.setVisibility(View.VISIBLE);
                mLinearLayoutMyOrders.setVisibility(View.GONE);
                mLinearLayoutMyAddress.setVisibility(View.GONE);
                mLinearLayoutReturns.setVisibility(View.GONE);
                mLinearLayoutProfile.setVisibility(View.GONE);
                mLinearLayoutRateApp.setVisibility(View.VISIBLE);
                mLinearLayoutShareApp.setVisibility(View.VISIBLE);
                mLinearLayoutSettings.setVisibility(View.VISIBLE);
                mLinearLayoutLogout.setVisibility(View.GONE);
            } else {
                // Any other is_active value gets the signed-in layout. Orders is always shown.
                // Returns is shown when the wishlist price is "0"; otherwise it needs the
                // return-system flag to be "Yes". For example, price "5" with flag "no" hides
                // Returns, and price "0" with flag "no" shows it.
                if (mStringWishlistPrice.equalsIgnoreCase("0")) {
                    Utility.debugger("jvs in if.....");
                    mLinearLayoutMyOrders.setVisibility(View.VISIBLE);
                    mLinearLayoutReturns.setVisibility(View.VISIBLE);
                } else {
                    Utility.debugger("jvs in else....." + mStringReturnSystem);
                    mLinearLayoutMyOrders.setVisibility(View.VISIBLE);
                    if (mStringReturnSystem.equalsIgnoreCase("Yes"))
                        mLinearLayoutReturns.setVisibility(View.VISIBLE);
                    else
                        mLinearLayoutReturns.setVisibility(View.GONE);
                }
                mLinearLayoutLogin.setVisibility(View.GONE);
                mLinearLayoutMyAddress.setVisibility(View.VISIBLE);

                mLinearLayoutProfile.setVisibility(View.VISIBLE);
                mLinearLayoutRateApp.setVisibility(View.VISIBLE);
                mLinearLayoutShareApp.setVisibility(View.VISIBLE);
                mLinearLayoutSettings.setVisibility(View.VISIBLE);
                mLinearLayoutLogout.setVisibility(View.VISIBLE);
                // Clear History is always hidden for this state, whatever the wishlist price.
                mLinearLayoutClearHistory.setVisibility(View.GONE);
            }
        }

        // Opens the login screen when online. The bundle sets IS_FROM_MIDDLE to true and passes
        // the current user id under a key equal to the app_name string. This reads
        // mGetLoginData.getData(), which is the object loaded when the view was created or last
        // resumed.
        mLinearLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentLoginScreen mFragmentLoginScreen = new FragmentLoginScreen();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
                    mBundle.putString(getString(R.string.app_name), mGetLoginData.getData().getUser().getQes_app_user_id());
                    mFragmentLoginScreen.setArguments(mBundle);
                    mainActivity.addFragment(mFragmentLoginScreen,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentLoginScreen.getClass().getName());
                }
            }
        });

        // Clear History asks for confirmation but skips the connectivity check, because all its
        // work is local.
        mLinearLayoutClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(mainActivity)
                        .setContentText(getString(R.string.clear_history_message))
                        .setConfirmText(getString(R.string.yes))
                        .setCancelText(getString(R.string.no))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The steps run in this order. First the app switches to a guest
                                // login. Then the address, cart and wishlist rows are deleted.
                                // Only after that are the cart and wishlist counters refreshed, so
                                // they read the emptied tables. Last, a broadcast sets the
                                // notification count to 0.
                                mainActivity.loginAsGuestUser();
                                new DBService().deleteAllAdressCartAndWishlistItem(mainActivity);
                                mainActivity.checkCartCount();
                                mainActivity.updateWishListCountNavigation();
                                Intent mIntent = new Intent();
                                // The count extra goes out as the int 0 with the app's
                                // notification action, so receivers of that action reset their
                                // badge.
                                mIntent.putExtra(getString(R.string.notification_count), 0);
                                mIntent.setAction(getString(R.string.notification_action));
                                mainActivity.sendBroadcast(mIntent);

                                // The dialog is dismissed only after all the local clearing above
                                // has run.
                                sweetAlertDialog.dismissWithAnimation();
                            }

                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });


        // Opens the orders screen when online. It uses the same addFragment call, with the flag
        // set to true and the class name as tag, that the other row handlers use.
        mLinearLayoutMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentMyOrders mFragmentMyOrders = new FragmentMyOrders();
                    mainActivity.addFragment(mFragmentMyOrders,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentMyOrders.getClass().getName());
                }
            }
        });

        // Opens the address screen with "fromMenu" set to true, so that screen can tell it was
        // reached from this menu.
        mLinearLayoutMyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentChangeAddress mFragmentChangeAddress = new FragmentChangeAddress();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("fromMenu", true);
                    mFragmentChangeAddress.setArguments(mBundle);

                    mainActivity.addFragment(mFragmentChangeAddress,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentChangeAddress.getClass().getName());
                }
            }
        });

        // Opens the returns list when online. The local variable name is reused from the address
        // handler, but the fragment is a FragmentReturnsList.
        mLinearLayoutReturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentReturnsList mFragmentChangeAddress = new FragmentReturnsList();
                    mainActivity.addFragment(mFragmentChangeAddress,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentChangeAddress.getClass().getName());
                }
            }
        });

        // Share needs no connectivity check. It sends a plain-text ACTION_SEND with the app name
        // as subject and a message that contains a store listing address built from
        // Tags.PACKAGENAME, and lets the user pick the target app from a chooser.
        mLinearLayoutShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n" +
                                    "https://play.google.com/store/apps/details?id=" + Tags.PACKAGENAME);

                    startActivity(Intent.createChooser(sharingIntent,
                            "Share via"));
                } catch (Exception t) {
                    t.toString();
                }
            }
        });

        mLinearLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentUpdateProfile mFragmentUpdateProfile = new FragmentUpdateProfile();
                    mainActivity.addFragment(mFragmentUpdateProfile,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentUpdateProfile.getClass().getName());
                }
            }
        });


        // Rating checks connectivity, then calls commonHelper.launchPlaystore with the activity.
        mLinearLayoutRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    commonHelper.launchPlaystore(mainActivity);
                }
            }
        });

        // Opens the settings screen when online, in the same way as the other navigation rows.
        mLinearLayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentSettings mFragmentSettings = new FragmentSettings();
                    mainActivity.addFragment(mFragmentSettings,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentSettings.getClass().getName());
                }
            }
        });

        // Connectivity is checked before the confirmation dialog appears, because sign-out depends
        // on a server call whose reply decides everything that follows.
        mLinearLayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    new SweetAlertDialog(mainActivity)
                            .setContentText(getString(R.string.msg_sign_app))
                            .setConfirmText(getString(R.string.yes))
                            .setCancelText(getString(R.string.no))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The dialog is dismissed at once, without animation, before
                                    // the loader starts the network request.
                                    sweetAlertDialog.dismiss();
                                    // restartLoader with id 0 drops any earlier loader with that
                                    // id. Each confirmed tap therefore starts a new logout request
                                    // instead of receiving a cached result. No argument bundle is
                                    // passed.
                                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                                        @Override
                                        public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                                                   Bundle arg1) {
                                            // The executor gets no data bundle. It is wrapped in a
                                            // LoaderTask bound to the activity, and that
                                            // LoaderTask is the loader whose completion triggers
                                            // onLoadFinished.
                                            LogoutExecutor mExecutor = new LogoutExecutor(mainActivity, null);
                                            return new LoaderTask<>(mainActivity, mExecutor);
                                        }

                                        @Override
                                        public void onLoadFinished(Loader<TaskExecutor> arg0,
                                                                   TaskExecutor arg1) {
                                            // The result can arrive after the fragment is
                                            // detached. Then getString and getLoaderManager would
                                            // throw, so the whole cleanup is skipped.
                                            if (isAdded()) {
                                                // The loader is destroyed first, so LoaderManager
                                                // does not hand the same finished result back on a
                                                // later start and run the cleanup a second time.
                                                getLoaderManager().destroyLoader(0);
                                                // The outcome comes from the serverResponseVO field,
                                                // not from the loader's TaskExecutor argument. Only
                                                // a non-null response with status "1" (any case)
                                                // continues. A null status or any other value leaves
                                                // local data untouched and shows nothing.
                                                if (serverResponseVO != null) {
                                                    if (serverResponseVO.getStatus() != null)
                                                        if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                                                            Utility.debugger("jvs serverResponseVO.getGuest_login()....." + serverResponseVO.getGuest_login());
                                                            // The cleanup from here to the guest_login check
                                                            // runs for every successful logout. It removes
                                                            // database rows, clears the favourite count, empties
                                                            // the notification badge and resets supplier and
                                                            // group ids.
                                                            new DBService().deleteAllAdressCartAndWishlistItem(mainActivity);
                                                            mainActivity.updateWishListCountNavigation();
                                                            favoriteListEditor.putString("favoritecount", "");
                                                            favoriteListEditor.commit();

                                                            Intent mIntent = new Intent();
                                                            // Unlike Clear History, this path puts an empty
                                                            // string, not an int, into the notification count
                                                            // extra.
                                                            mIntent.putExtra(getString(R.string.notification_count), "");
                                                            mIntent.setAction(getString(R.string.notification_action));
                                                            mainActivity.sendBroadcast(mIntent);

                                                            // The supplier id goes back to Tags.SUPPLIER_ID, and
                                                            // the supplier name goes back to the app name, so
                                                            // later requests use the default supplier.
                                                            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
                                                            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
                                                            mEditorSupplierId.commit();

                                                            mEditorGroupID.putString(Tags.GROUP_ID, "");
                                                            mEditorGroupID.commit();

                                                            // Both preference files are cleared completely, not
                                                            // key by key, and committed synchronously.
                                                            mainActivity.getSharedPreferences("SHARED_PREFRENCE_PHONE_CODE_SLECTED", mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                            mainActivity.getSharedPreferences("savesellerid", mainActivity.MODE_PRIVATE).edit().clear().commit();

                                                            //google plus signout

                                                            FragmentLoginScreen.gPlusSignOut();
                                                            //facebook signout
                                                            FacebookSdk.sdkInitialize(mainActivity);
                                                            LoginManager.getInstance().logOut();
                                                            AccessToken.setCurrentAccessToken(null);

                                                            // Stops FloatingViewService, so no floating view
                                                            // stays on screen once the user has signed out.
                                                            mainActivity.stopService(new Intent(mainActivity, FloatingViewService.class));

                                                            // guest_login decides where the user ends up. "0"
                                                            // fully signs out to the login screen. Any other
                                                            // non-null value stores a guest user and goes to the
                                                            // home screen. A null value stops after the shared
                                                            // cleanup above, with no navigation.
                                                            if (serverResponseVO.getGuest_login() != null)
                                                                if (serverResponseVO.getGuest_login().equalsIgnoreCase("0")) {
                                                                    // The work is posted through a Handler created on
                                                                    // the main thread, and message 1 is sent. It then
                                                                    // runs after onLoadFinished returns, which matters
                                                                    // because FragmentManager rejects transactions
                                                                    // committed from inside onLoadFinished.
                                                                    new Handler() {
                                                                        @Override
                                                                        public void handleMessage(Message msg) {
                                                                            if (msg.what == 1) {
                                                                                // ZopimChatApi.start returns the chat session. If
                                                                                // that session has not ended yet, it is ended so the
                                                                                // next user does not inherit the conversation.
                                                                                ChatApi chatApi = ZopimChatApi.start(mainActivity);
                                                                                if (!chatApi.hasEnded()) {
                                                                                    chatApi.endChat();
                                                                                }

                                                                                mainActivity.clearTagsSharedPrefData();

                                                                                // The stored email, email id and password preference
                                                                                // files are each cleared in full, so no saved
                                                                                // credentials survive a full sign-out.
                                                                                mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                mainActivity.getSharedPreferences(Tags.TAG_EMAIL_ID, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                mainActivity.getSharedPreferences(Tags.TAG_PASSWORD, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                dbService.deleteAllAdressCartAndWishlistItem(mainActivity);

                                                                                // Two files on external storage, named after the app
                                                                                // and "Recently " plus the app name, are overwritten
                                                                                // with an empty string. If either write fails, the
                                                                                // stack trace is printed and the remaining steps
                                                                                // still run.
                                                                                String sdCardPath = Environment
                                                                                        .getExternalStorageDirectory()
                                                                                        .toString();
                                                                                try {
                                                                                    FileUtils.write(new File(sdCardPath + "/" + mainActivity.getString(R.string.app_name)), "");

                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                try {
                                                                                    FileUtils.write(new File(sdCardPath + "/" + "Recently " + mainActivity.getString(R.string.app_name)), "");

                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                try {
                                                                                    // The MYID preference file is cleared only in this
                                                                                    // branch, inside its own try, so a failure there
                                                                                    // does not stop the navigation below.
                                                                                    mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }

                                                                                // Goes to the login screen with IS_FROM_MIDDLE set
                                                                                // to true. It passes false for the addFragment flag
                                                                                // that the row handlers pass as true, and uses
                                                                                // Tags.TAG_FRAGMENT_LOGIN as the tag.
                                                                                FragmentLoginScreen mFragmentLoginScreen = new FragmentLoginScreen();
                                                                                Bundle mBundle = new Bundle();
                                                                                mBundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
                                                                                mFragmentLoginScreen.setArguments(mBundle);
                                                                                mainActivity.addFragment(mFragmentLoginScreen,
                                                                                        false,
                                                                                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                                        Tags.TAG_FRAGMENT_LOGIN);
                                                                            }
                                                                        }
                                                                    }.sendEmptyMessage(1);
                                                                } else {
                                                                    // Builds {"data":{"user":{"qes_app_user_id":…,
                                                                    // "app_user_firstname":GUEST_USER_NAME,
                                                                    // "app_user_email":"", "is_active":…}}} from the
                                                                    // server reply. It stores this with setUserDataObj,
                                                                    // the store that getUserDataObj reads in
                                                                    // onCreateView and onResumeData, so the app
                                                                    // continues as a guest.
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject();
                                                                        JSONObject jsonObjectData = new JSONObject();
                                                                        JSONObject jsonObjectUser = new JSONObject();
                                                                        jsonObjectUser.put("qes_app_user_id", serverResponseVO.getQes_app_user_id());
                                                                        jsonObjectUser.put("app_user_firstname", Tags.GUEST_USER_NAME);
                                                                        jsonObjectUser.put("app_user_email", "");
                                                                        jsonObjectUser.put("is_active", serverResponseVO.getIs_active());
                                                                        jsonObjectData.put("user", jsonObjectUser);
                                                                        jsonObject.put("data", jsonObjectData);
                                                                        mPostParseGet.setUserDataObj(mainActivity, jsonObject);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    // Deferred in the same way, and for the same reason,
                                                                    // as the full sign-out branch. This one keeps the
                                                                    // MYID preference, calls enterLoginFromGuest and
                                                                    // ends on a home screen instead of the login screen.
                                                                    new Handler() {
                                                                        @Override
                                                                        public void handleMessage(Message msg) {
                                                                            if (msg.what == 1) {
                                                                                ChatApi chatApi = ZopimChatApi.start(mainActivity);
                                                                                if (!chatApi.hasEnded()) {
                                                                                    chatApi.endChat();
                                                                                }

                                                                                mainActivity.clearTagsSharedPrefData();

                                                                                mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                mainActivity.getSharedPreferences(Tags.TAG_EMAIL_ID, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                mainActivity.getSharedPreferences(Tags.TAG_PASSWORD, mainActivity.MODE_PRIVATE).edit().clear().commit();
                                                                                dbService.deleteAllAdressCartAndWishlistItem(mainActivity);


                                                                                String sdCardPath = Environment
                                                                                        .getExternalStorageDirectory()
                                                                                        .toString();
                                                                                try {
                                                                                    FileUtils.write(new File(sdCardPath + "/" + mainActivity.getString(R.string.app_name)), "");

                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                try {
                                                                                    FileUtils.write(new File(sdCardPath + "/" + "Recently " + mainActivity.getString(R.string.app_name)), "");

                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }

                                                                                mainActivity.enterLoginFromGuest();
                                                                                // Tags.AppTheme selects the home screen. An empty
                                                                                // value navigates nowhere. "1" opens FragmentHome.
                                                                                // Any other value opens FragmentHomeNewTheme with
                                                                                // false stored under the app-name key.
                                                                                if (!Tags.AppTheme.equalsIgnoreCase("")) {
                                                                                    if (Tags.AppTheme.equalsIgnoreCase("1")) {
                                                                                        FragmentHome mFragmentHome = new FragmentHome();
                                                                                        mainActivity.addFragment(mFragmentHome,
                                                                                                false,
                                                                                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                                                Tags.TAG_FRAGMENT_HOME);
                                                                                    } else {
                                                                                        FragmentHomeNewTheme mFragmentHomeNewTheme = new FragmentHomeNewTheme();
                                                                                        Bundle mBundle = new Bundle();
                                                                                        mBundle.putBoolean(getString(R.string.app_name), false);
                                                                                        mFragmentHomeNewTheme.setArguments(mBundle);
                                                                                        mainActivity.addFragment(mFragmentHomeNewTheme,
                                                                                                false,
                                                                                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                                                Tags.TAG_FRAGMENT_HOME_NEW_THEME);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }.sendEmptyMessage(1);

                                                                }

                                                        }
                                                }
                                            }
                                        }

                                        // Nothing needs releasing here, because the result lives
                                        // in serverResponseVO and not in the loader.
                                        @Override
                                        public void onLoaderReset(Loader<TaskExecutor> arg0) {

                                        }
                                    });
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                // Cancelling only closes the dialog. No request starts and no
                                // local data changes.
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
        return fragmentView;
    }

    /**
     * Returns no bundle for any argument.
     */
    @Override
    public Bundle getBundle(Object clazz) {
        return null;
    }

    /**
     * Runs the same refresh as onResume when the host calls doWork.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Reloads the stored login data but does not recompute row visibility, which is set only in
     * onCreateView. It then shows the activity's options area, search icon and toolbar, each after
     * a null check because the activity may not have created it.
     */
    public void onResumeData() {
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        }

        if (mainActivity.mImageViewSearch != null) {
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        }
        if (mainActivity.toolbar != null) {
            mainActivity.toolbar.setVisibility(View.VISIBLE);
        }
    }


    //loader
    public class LogoutExecutor extends TaskExecutor {

        /**
         * The data bundle is handed unchanged to TaskExecutor. The only caller in this class
         * passes null for it.
         */
        protected LogoutExecutor(Context context, Bundle data) {
            super(context, data);

        }


        /**
         * This runs on the loader's worker thread. It returns null and hands its result back only
         * through the outer field serverResponseVO, which onLoadFinished reads instead of the
         * loader result. The field is cleared before each call, so if the call throws, the
         * exception is printed and the field stays null, and nothing further happens.
         */
        @Override
        protected Object runInBackground() {
            serverResponseVO = null;
            try {
                FetchLogoutInfoService mFetchLogoutInfoService = new FetchLogoutInfoService();
                // The request address is AllURL.NEW_CRM1_URL followed by Tags.SignOutWebservice,
                // and the device's ANDROID_ID is sent with it.
                serverResponseVO = mFetchLogoutInfoService.fetchLogoutInformation(mainActivity, AllURL.NEW_CRM1_URL + Tags.SignOutWebservice, mStringAndroidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
