/*
 * Runs the app's launch screen. It prepares device details and preference files, then asks a
 * version endpoint for settings, trying each base URL in `baseUrls` in turn until one returns a
 * response. A good reply sets the versioned service URLs and stores theme, group and other
 * settings, then may show an update dialog. Otherwise the `fetchHomeData` worker thread fills
 * local tables, downloads banner images and finally hands control back to the UI thread. From
 * there the screen either goes through the storage-permission flow to `IntroductionScreen` or goes
 * straight to `MainActivity`. Background executors pass their results through the
 * `versionResponse` and `currencyResponse` fields, which the loader callbacks read once loading
 * finishes.
 */
package com.rennovio.controllers;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.android.device.DeviceName;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.db.helpers.DataBaseHelper;
import com.rennovio.comman.loaders.LoaderTaskAndroidWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.FetchCountryData;
import com.rennovio.comman.services.webservice.FetchCurrencyService;
import com.rennovio.comman.services.webservice.FetchSocialURLIntentService;
import com.rennovio.comman.services.webservice.FetchVersionInfoService;
import com.rennovio.comman.services.webservice.GetBannerServiceNew;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CircularProgressBar;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.vos.AppVersionVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity that moves in one direction: onCreate starts the version request, its loader
 * callback starts the worker thread, and the worker thread's last step chooses the next screen.
 * Most fields are filled in onCreate and read later by callbacks, so onCreate has to run its setup
 * before callURL is reached.
 */
public class ActivitySplashScreen extends Activity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only results
     * that carry this value.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code used when opening the system app-details settings screen; onActivityResult
     * checks the permission again only for this code.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    TextView poweredByText;
    ImageView logoImage;

    /**
     * Read from the intro preferences under "FROM_SPLASH" with default true. True sends
     * runOnUIThread through check_permission to IntroductionScreen; false opens MainActivity
     * directly.
     */
    boolean fromSplash = true;
    /* SharedPreferences */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSharedPreferenceRegId;
    /**
     * Holds the time the banner images were last downloaded, saved under
     * Tags.TAG_DATE_STAMP_BANNER after a successful banner download.
     */
    private SharedPreferences mSharedPreferenceBannerTime;
    SharedPreferences.Editor loginFirstEditor;
    private SharedPreferences mSharedPreferencesLoginFirst;
    private SharedPreferences mSharedPreferencesAppTheme;
    private SharedPreferences mSharedPreferencesDialog;
    private SharedPreferences mSharedPreferencesAppVersion;
    private SharedPreferences mSharedPreferencesDialogValue;
    private SharedPreferences mSharedPreferencesGroupID;
    private SharedPreferences mSharedPreferencesZopimKey;
    private SharedPreferences mSharedPreferencesZopimGuest;
    private SharedPreferences mSharedPreferencesPullToRefresh;
    private SharedPreferences mSharedPreferencesDeeplink;
    private SharedPreferences mSharedPreferencesSupplierId;
    private SharedPreferences.Editor mEditorGroupID;
    private SharedPreferences.Editor mEditorBanner;
    private SharedPreferences.Editor mEditorSupplierId;
    private SharedPreferences.Editor mEditorZopimKey;
    private SharedPreferences.Editor mEditorZopimGuest;
    private SharedPreferences.Editor mEditorDialogTheme;
    private SharedPreferences.Editor mEditorAppVersion;
    private SharedPreferences.Editor mEditorDialog;
    private SharedPreferences.Editor mEditorPullToRefresh;
    private SharedPreferences.Editor mEditorDeeplink;
    /* String */
    private String mStringAppVersion = "";
    /**
     * Last saved banner time, or "" when none has been saved yet; it is passed unchanged to the
     * banner service.
     */
    private String mStringBannerTime = "";
    /**
     * Today's date as yyyy-MM-dd, sent with the version request.
     */
    private String mStringCurrentDate = "";
    AppVersionVO appVersionInfo;
    /* ServerResponseVO */
    ServerResponseVO versionResponse;
    /**
     * Written by CurrencyDataExecutor in the background and read in the currency loader's
     * onLoadFinished; nothing is saved while it is null.
     */
    ServerResponseVO currencyResponse;
    /**
     * Banner list returned by the banner service in fetchHomeData; each entry gives the image URL
     * and category id used to build the downloaded file's name.
     */
    ArrayList<StoreProduct> bannerProducts;
    ArrayList<StoreCategoryVO> storeCategories;
    /* CommonHelper */
    CommonHelper commonHelper;
    /* CircularProgressBar */
    CircularProgressBar progressBar;
    /* boolean value */
    boolean appDialogShown = false;
    /* Integer */
    int screenWidth = 0;
    /**
     * Used by the currency loader to insert currency rows.
     */
    DBService countryDbService;
    /**
     * Used by saveCountryFromAssets to insert country rows.
     */
    DBService currencyDbService;
    /**
     * Index into baseUrls. It starts at 0 and goes up by one each time a version request gives no
     * usable response.
     */
    int urlIndex = 0;
    /* URL Array List */
    ArrayList<String> imageUrls;
    /**
     * Candidate base URLs in the order they are tried; the first is the stored "base_url" setting,
     * or the string resource when that setting is absent.
     */
    ArrayList<String> baseUrls;
    /* Get device resolution */
    String screenResolution = "";
    /**
     * Sent to MainActivity as the "deeplink" extra; the version callback sets it before any route
     * that reaches the next screen.
     */
    String deeplink = "";
    /**
     * Installed version name, for example "2.1". The version callback turns its dots into
     * underscores to build the versioned URL and method names. It stays "" if the package lookup
     * fails.
     */
    String versionName = "";
    GetLoginData loginData;
    PostParseGet postParseGet;
    /**
     * Preference file whose key permissions[0] becomes true once a permission request path has
     * run. check_permission later uses it to pick the settings-screen route.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set to true just before the app-details settings screen opens. It stops onStop from
     * finishing the activity and lets onPostResume check the permission again when the user
     * returns.
     */
    private boolean sentToSettings = false;
    /**
     * Storage permissions checked and requested together. onActivityResult and onPostResume check
     * only index 0.
     */
    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Work that runs on a separate thread, started only from the version loader callback once the
     * version checks are done. Steps run in this order: database check, phone codes from assets,
     * currency loader posted to the UI thread, two background services, supplier preferences,
     * banner download unless the theme is "2", and finally the next-screen decision posted to the
     * UI thread.
     */
    public Runnable fetchHomeData = new Runnable() {
        @Override
        public void run() {
            // The database helper runs before the phone-code insert below, so its checkAndModify
            // step comes before any table writes in this thread.
            new DataBaseHelper(ActivitySplashScreen.this, "Qesdemo.sqlite", getPackageName()).checkAndModify();
            savePhoneAssets();
            // The currency loader is started through the UI thread because it uses the activity's
            // LoaderManager and its callbacks. It can use loader id 0 because the version callback
            // destroys its own loader 0 before this thread is started.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currencyDataExecute();
                }
            });
            Intent in = new Intent(ActivitySplashScreen.this, FetchSocialURLIntentService.class);
            startService(in);
            Intent intent_country = new Intent(ActivitySplashScreen.this, FetchCountryData.class);
            startService(intent_country);
            // Stores the fixed supplier id and the app name each time this thread runs;
            // deleteOldPreferences clears this file after a version change.
            mSharedPreferencesSupplierId = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, MODE_PRIVATE);
            mEditorSupplierId = mSharedPreferencesSupplierId.edit();
            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
            mEditorSupplierId.commit();
            // Tags.AppTheme was read back from the theme preferences in the version callback
            // before this thread started. Banners are fetched for every theme value except "2".
            if (!Tags.AppTheme.equalsIgnoreCase("2")) {
                GetBannerServiceNew getBannerService = new GetBannerServiceNew();
                Utility.debugger("jvs get banner time in splash...." + mStringBannerTime);
                try {
                    // The last banner time goes with the request, so the service receives the time
                    // of the previous successful download, or "" on first run.
                    bannerProducts = getBannerService.getStoreDataNew(ActivitySplashScreen.this,
                            AllURL.NEW_CRM1_URL + Tags.GetBannersWebservice, mStringBannerTime);
                    Utility.debugger("jvs category size...." + bannerProducts.size());
                    // Old files are deleted and a new time is saved only when at least one banner
                    // came back; an empty list leaves the folder and the saved time unchanged.
                    if (bannerProducts != null && bannerProducts.size() > 0) {
                        // Empties the banner folder before the new downloads are queued, so files
                        // from an earlier banner set are not left among the new ones.
                        File directory = new File(Environment.getExternalStorageDirectory() + File.separator
                                + getString(R.string.folder_name));
                        if (directory.exists()) {
                            File[] files = directory.listFiles();
                            for (File file : files) {
                                file.delete();
                            }
                        }
                        for (int i = 0; i < bannerProducts.size(); i++) {
                            Utility.debugger("jvs cat idsss....." + bannerProducts.get(i).getCategoryId());
                            String filename;
                            // File name is the category id, a "+", then the last path part of the
                            // image URL. For example, category "12" with URL ".../img/a.png" gives
                            // "12+a.png". An empty category id gives "0+a.png".
                            if (!bannerProducts.get(i).getCategoryId().equalsIgnoreCase(""))
                                filename = bannerProducts.get(i).getCategoryId() + "+"
                                        + bannerProducts.get(i).getImgUrl().substring(
                                        bannerProducts.get(i).getImgUrl().lastIndexOf('/') + 1,
                                        bannerProducts.get(i).getImgUrl().length());
                            else
                                filename = "0+" + bannerProducts.get(i).getImgUrl().substring(
                                        bannerProducts.get(i).getImgUrl().lastIndexOf('/') + 1,
                                        bannerProducts.get(i).getImgUrl().length());
                            /* Downloading images */
                            downloadFile((bannerProducts.get(i).getImgUrl()), filename);
                        }
                        // The saved time uses hour pattern kk, which counts 1 to 24, so the hour
                        // after midnight is written as 24 rather than 00.
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                        String formattedDate = df.format(c);
                        mEditorBanner.putString(Tags.TAG_DATE_STAMP_BANNER, formattedDate);
                        mEditorBanner.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /* Continue on the UI thread */
            runOnUiThread(runOnUIThread);
        }
    };

    /**
     * Final step after fetchHomeData, run on the UI thread. It either goes through the permission
     * check or opens MainActivity and finishes this screen.
     */
    public Runnable runOnUIThread = new Runnable() {
        @Override
        public void run() {
            if (fromSplash)
                check_permission();
            else {
                Intent intent = new Intent(ActivitySplashScreen.this, MainActivity.class);
                // deeplink is always set by the version callback before fetchHomeData starts, so
                // MainActivity receives its current value.
                intent.putExtra("deeplink", deeplink);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_eselling);
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        /* Initializing */
        postParseGet = new PostParseGet(this);
        countryDbService = new DBService();
        currencyDbService = new DBService();
        bannerProducts = new ArrayList<>();
        storeCategories = new ArrayList<>();
        commonHelper = new CommonHelper();
        imageUrls = new ArrayList<>();
        baseUrls = new ArrayList<>();
        loginData = new GetLoginData();
        /* Check if app has been just now updated */
        deleteOldPreferences();
        // Replaces the empty object created above; GetVersionInfoExecutor uses it to decide
        // whether to send the user's email.
        loginData = postParseGet.getUserDataObj(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        Utility.debugger("jvs width...." + screenWidth);
        // Asks the DeviceName library for a readable model name. On success the callback stores it
        // in Tags.ANDROID_DEVICE_NAME, which the version request sends. On error the value is left
        // as it was.
        DeviceName.Request request = DeviceName.with(this).setCodename(Build.DEVICE);
        request.setModel(Build.MODEL);
        request.request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                if (error == null) {
                    Tags.ANDROID_DEVICE_NAME = info.getName().toString();
                    Utility.debugger("jvs device...." + info.getName().toString());
                }
            }
        });
        try {
            // A NameNotFoundException leaves versionName as "", and then the versioned URLs built
            // from it get an empty suffix.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Utility.debugger("jvs version..." + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        screenResolution = CommonHelper.getScreenResolution(getApplicationContext());
        appVersionInfo = new AppVersionVO();
        progressBar = (CircularProgressBar) findViewById(R.id.progressbar_circular);
        logoImage = (ImageView) findViewById(R.id.quick_eselling_imageview_logo);
        poweredByText = (TextView) findViewById(R.id.quick_eselling_textview_powered_by);
        Tags.PACKAGENAME = getApplicationContext().getPackageName();
        // The device's ANDROID_ID is sent with the version request as the device identifier.
        Tags.ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Date currentTime = Calendar.getInstance().getTime();
        mStringCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        /* Preferences */
        mSharedPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, MODE_PRIVATE);
        // deleteOldPreferences may have just cleared this file, in which case the default true
        // applies.
        fromSplash = mSharedPreferences.getBoolean("FROM_SPLASH", true);
        mSharedPreferenceRegId = PreferenceManager.getDefaultSharedPreferences(this);
        mSharedPreferenceBannerTime = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_TIME_STAMP_BANNER, MODE_PRIVATE);
        mEditorBanner = mSharedPreferenceBannerTime.edit();
        // "" when no banner download has been saved yet.
        mStringBannerTime = mSharedPreferenceBannerTime.getString(Tags.TAG_DATE_STAMP_BANNER, "");
        mSharedPreferencesAppTheme = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_THEME, MODE_PRIVATE);
        mEditorDialogTheme = mSharedPreferencesAppTheme.edit();
        mSharedPreferencesDeeplink = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, MODE_PRIVATE);
        mEditorDeeplink = mSharedPreferencesDeeplink.edit();
        mSharedPreferencesAppVersion = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
        mEditorAppVersion = mSharedPreferencesAppVersion.edit();
        // Writes the bundled app_version string into the version preferences every launch. It is
        // read back just below as mStringAppVersion, so the update check compares the server's
        // device_version with this resource value.
        mEditorAppVersion.putString(Tags.APP_VERSION_KEY, getString(R.string.app_version));
        mEditorAppVersion.commit();
        mSharedPreferencesDialogValue = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DIALOG, MODE_PRIVATE);
        // Reads whether the optional-update dialog has already been answered; false when the key
        // is absent.
        if (mSharedPreferencesDialogValue != null) {
            appDialogShown = mSharedPreferencesDialogValue.getBoolean(Tags.APP_DIALOG, false);
            Utility.debugger("jvs isToshow in shared..." + appDialogShown);
        }
        // Same file as mSharedPreferencesDialogValue; its editor saves the flag when the
        // optional-update dialog is answered.
        mSharedPreferencesDialog = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DIALOG, MODE_PRIVATE);
        mEditorDialog = mSharedPreferencesDialog.edit();
        mStringAppVersion = mSharedPreferencesAppVersion.getString(Tags.APP_VERSION_KEY, "");
        mSharedPreferencesLoginFirst = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        loginFirstEditor = mSharedPreferencesLoginFirst.edit();
        // Sets "hasLoggedIn" to true on every launch, in the file that deleteOldPreferences clears
        // after a version change.
        loginFirstEditor.putBoolean("hasLoggedIn", true);
        loginFirstEditor.commit();
        mSharedPreferencesGroupID = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_GROUP_ID, MODE_PRIVATE);
        mEditorGroupID = mSharedPreferencesGroupID.edit();
        mSharedPreferencesZopimKey = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ZOPIM_KEY, MODE_PRIVATE);
        mEditorZopimKey = mSharedPreferencesZopimKey.edit();
        mSharedPreferencesZopimGuest = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ZOPIM_GUEST, MODE_PRIVATE);
        mEditorZopimGuest = mSharedPreferencesZopimGuest.edit();
        mSharedPreferencesPullToRefresh = getSharedPreferences("pulltorefresh", MODE_PRIVATE);
        mEditorPullToRefresh = mSharedPreferencesPullToRefresh.edit();
        /* Base URLs tried in order until one answers; the first is the setting "base_url" */
        AllURL.BASE_URL = mSharedPreferenceRegId.getString("base_url", getString(R.string.base_url));
        baseUrls.add(AllURL.BASE_URL);
        baseUrls.add("https://api-one.example/");
        baseUrls.add("https://api-two.example/");
        baseUrls.add("https://api-three.example/");
        // The stored registration id is copied to Tags only when it is non-empty, so an empty
        // setting leaves Tags.mStringGCMID unchanged.
        if (!mSharedPreferenceRegId.getString(Tags.REG_ID, "").equalsIgnoreCase("")) {
            Tags.mStringGCMID = mSharedPreferenceRegId.getString(Tags.REG_ID, "");
        }
        // Logs a Base64 SHA digest of each signing certificate in the package. Every failure is
        // logged and launch continues.
        try {
            for (Signature signature : getPackageManager().getPackageInfo(Tags.PACKAGENAME,
                    PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Utility.debugger("jvs hash key.." + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        // Starts with the first base URL; later URLs are tried only from the version loader
        // callback.
        callURL(urlIndex);
    }

    /* Get version info */
    public void callURL(int index) {
        if (baseUrls.size() > index) {
            AllURL.BASE_URL = baseUrls.get(index);
            loadVersionData();
        } else {
            progressBar.setVisibility(View.GONE);
            callExitAppSweetAlertDialog();
        }
    }

    /* Get version info */
    public void loadVersionData() {
        if (!commonHelper.check_Internet(this)) {
            SweetAlertDialogSingleButton sweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                    .setContentText(getString(R.string.error_internet))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    });
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        } else {
            // restartLoader replaces any existing loader 0, so the executor runs again with the
            // new AllURL.BASE_URL on each retry.
            getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                    GetVersionInfoExecutor asyncTaskExecutor = new GetVersionInfoExecutor(ActivitySplashScreen.this, null);
                    return new LoaderTaskAndroidWithoutProgressDialog<TaskExecutor>(ActivitySplashScreen.this, asyncTaskExecutor);
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                    try {
                        // Destroys loader 0 first so the same id is free for the currency loader
                        // started later from fetchHomeData.
                        getLoaderManager().destroyLoader(0);
                        // Three outcomes: status "1" goes on with the settings, any other status
                        // shows the server message and finishes, and a null response or status
                        // tries the next base URL.
                        if (versionResponse != null && versionResponse.getStatus() != null) {
                            if (versionResponse.getStatus().equalsIgnoreCase("1")) {
                                appVersionInfo = (AppVersionVO) versionResponse.getData();
                                // A successful status with a missing or empty baseurl shows the
                                // exit dialog instead of trying another URL.
                                if (appVersionInfo != null && appVersionInfo.getBaseurl() != null
                                        && !appVersionInfo.getBaseurl().equalsIgnoreCase("")) {
                                    AllURL.NEW_CRM1_URL = appVersionInfo.getBaseurl().substring(0,
                                            appVersionInfo.getBaseurl().length() - 1) + "_"
                                            + versionName.replace(".", "_") + "/";
                                    // Puts the version suffix before ".php". For example, with
                                    // version "2.1" a method named "info.php" becomes
                                    // "info_2_1.php".
                                    AllURL.GET_INFO_METHOD_VERSION = AllURL.GET_INFO_METHOD.replace(".php",
                                            "_" + versionName.replace(".", "_") + ".php");
                                    AllURL.ORDER_METHOD_VERSION = AllURL.ORDER_METHOD.replace(".php",
                                            "_" + versionName.replace(".", "_") + ".php");
                                    if (appVersionInfo.getImageUrls() != null && appVersionInfo.getImageUrls().size() > 0) {
                                        imageUrls.addAll(appVersionInfo.getImageUrls());
                                        Utility.debugger("jvs mArrayListImageArray size...." + imageUrls.size());
                                    }
                                    // The theme is stored here and read back into Tags.AppTheme
                                    // further down; fetchHomeData checks it to decide whether to
                                    // fetch banners.
                                    mEditorDialogTheme.putString(Tags.THEME, appVersionInfo.getApp_theme());
                                    mEditorDialogTheme.putString(Tags.CRMURL, AllURL.NEW_CRM1_URL);
                                    mEditorDialogTheme.commit();
                                    mEditorGroupID.putString(Tags.GROUP_ID, appVersionInfo.getGroup_id());
                                    mEditorGroupID.commit();
                                    // A null or empty key from the server is stored as "", so the
                                    // Tags.ZOPIMKEY entry always holds a string after this step.
                                    if (appVersionInfo.getZopimKey() != null) {
                                        if (!appVersionInfo.getZopimKey().equalsIgnoreCase("")) {
                                            mEditorZopimKey.putString(Tags.ZOPIMKEY, appVersionInfo.getZopimKey());
                                            mEditorZopimKey.commit();
                                        } else {
                                            mEditorZopimKey.putString(Tags.ZOPIMKEY, "");
                                            mEditorZopimKey.commit();
                                        }
                                    } else {
                                        mEditorZopimKey.putString(Tags.ZOPIMKEY, "");
                                        mEditorZopimKey.commit();
                                    }
                                    Utility.debugger("jvs pull refresh splash..." + appVersionInfo.getPull_to_refresh());
                                    // A missing pull_to_refresh value is stored as "1".
                                    if (appVersionInfo.getPull_to_refresh() != null) {
                                        mEditorPullToRefresh.putString("pulltorefreshkey", appVersionInfo.getPull_to_refresh());
                                        mEditorPullToRefresh.commit();
                                    } else {
                                        mEditorPullToRefresh.putString("pulltorefreshkey", "1");
                                        mEditorPullToRefresh.commit();
                                    }
                                    // Same rule as the key above: null or empty becomes "".
                                    if (appVersionInfo.getZopimGuest() != null) {
                                        if (!appVersionInfo.getZopimGuest().equalsIgnoreCase("")) {
                                            mEditorZopimGuest.putString(Tags.ZOPIMGUEST, appVersionInfo.getZopimGuest());
                                            mEditorZopimGuest.commit();
                                        } else {
                                            mEditorZopimGuest.putString(Tags.ZOPIMGUEST, "");
                                            mEditorZopimGuest.commit();
                                        }
                                    } else {
                                        mEditorZopimGuest.putString(Tags.ZOPIMGUEST, "");
                                        mEditorZopimGuest.commit();
                                    }
                                    Tags.AppTheme = mSharedPreferencesAppTheme.getString(Tags.THEME, "");
                                    Utility.debugger("jvs appTheme...." + Tags.AppTheme);
                                    Utility.debugger("jvs NEW_CRM1_URL...." + AllURL.NEW_CRM1_URL);
                                    // Both branches set deeplink to "" and save it. The incoming
                                    // URI is only logged.
                                    if (getIntent().getData() != null) {
                                        Uri uri = ActivitySplashScreen.this.getIntent().getData();
                                        Utility.debugger("jvs splash0..." + uri);
                                        Utility.debugger("jvs splash1..." + uri.getQuery());
                                        deeplink = "";
                                        Utility.debugger("jvs mStringDeeplinkingID splash11..." + deeplink);
                                        mEditorDeeplink.putString("deeplink", deeplink);
                                        mEditorDeeplink.commit();
                                    } else {
                                        Utility.debugger("jvs uri null....");
                                        deeplink = "";
                                        mEditorDeeplink.putString("deeplink", deeplink);
                                        mEditorDeeplink.commit();
                                    }
                                    Utility.debugger("jvs String AppVersion...." + mStringAppVersion);
                                    // Compares the bundled app version string with the server's
                                    // device_version; when they match, the flow continues without
                                    // an update dialog. Otherwise update_status "1" shows a dialog
                                    // that can't be dismissed and only opens the store page, "3"
                                    // shows a dialog at most once, and any other value continues.
                                    if (!mStringAppVersion.equalsIgnoreCase(appVersionInfo.getDevice_version())) {
                                        // For status "1" fetchHomeData is never started, so the
                                        // launch flow stops at this dialog.
                                        if (appVersionInfo.getUpdate_status().equalsIgnoreCase("1")) {
                                            try {
                                                // Clears the dialog preferences, so the once-only
                                                // flag for a later optional update starts as false
                                                // again.
                                                SharedPreferences preferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DIALOG, 0);
                                                preferences.edit().clear().commit();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SweetAlertDialogSingleButton sweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                                                    .setContentText(appVersionInfo.getUpdate_message())
                                                    .setConfirmText(getString(R.string.update))
                                                    .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                            launchPlaystore();
                                                        }
                                                    });
                                            sweetAlertDialog.setCancelable(false);
                                            sweetAlertDialog.show();
                                        } else if (appVersionInfo.getUpdate_status().equalsIgnoreCase("3")) {
                                            // The flag was loaded in onCreate from the dialog
                                            // preferences; when it is true the optional dialog is
                                            // skipped.
                                            if (appDialogShown == true) {
                                                new Thread(fetchHomeData).start();
                                            } else {
                                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivitySplashScreen.this)
                                                        .setContentText(appVersionInfo.getUpdate_message())
                                                        .setConfirmText(getString(R.string.update))
                                                        .setCancelText(getString(R.string.dialog_cancel))
                                                        .showCancelButton(true)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                                launchPlaystore();
                                                                // Either button saves the flag as true, so the
                                                                // optional dialog is not shown on later launches
                                                                // until a forced update clears it.
                                                                appDialogShown = true;
                                                                mEditorDialog.putBoolean(Tags.APP_DIALOG, appDialogShown);
                                                                mEditorDialog.commit();
                                                            }
                                                        })
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                                // Cancel continues the normal launch flow, while
                                                                // Update opens the store page and does not start
                                                                // fetchHomeData.
                                                                new Thread(fetchHomeData).start();
                                                                appDialogShown = true;
                                                                mEditorDialog.putBoolean(Tags.APP_DIALOG, appDialogShown);
                                                                mEditorDialog.commit();
                                                            }
                                                        });
                                                sweetAlertDialog.setCancelable(false);
                                                sweetAlertDialog.show();
                                            }
                                        } else {
                                            new Thread(fetchHomeData).start();
                                        }
                                    } else {
                                        new Thread(fetchHomeData).start();
                                    }
                                } else
                                    callExitAppSweetAlertDialog();
                            } else {
                                // The server answered with a status other than "1". Its message is
                                // shown and the activity finishes, and no other base URL is tried.
                                progressBar.setVisibility(View.GONE);
                                SweetAlertDialogSingleButton sweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                                        .setContentText(versionResponse.getMsg())
                                        .setConfirmText(getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        });
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.show();
                            }
                        } else {
                            /* No usable response: try the next base URL */
                            urlIndex++;
                            callURL(urlIndex);
                            Utility.debugger("jvs mIntURLindex..." + urlIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* SweetAlertDialog for exit app */
    public void callExitAppSweetAlertDialog() {
        SweetAlertDialogSingleButton sweetAlertDialogExit = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                .setContentText(getString(R.string.error_response))
                .setConfirmText(getString(R.string.dialog_ok))
                .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                });
        sweetAlertDialogExit.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!sentToSettings)
            finish();
    }

    /* Download file in local storage */
    public void downloadFile(String url, String fileName) {
        File direct = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.folder_name));
        // mkdirs creates any missing parent folders as well; the old banner files in this folder
        // are deleted only in fetchHomeData.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager dm = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(getString(R.string.app_name))
                .setDescription(getString(R.string.app_name))
                .setDestinationInExternalPublicDir(File.separator + getString(R.string.folder_name), fileName);
        // enqueue returns once the request is queued, so the file may not exist yet when this
        // method returns.
        dm.enqueue(request);
    }

    /**
     * Reads "countrylist.json" from assets as UTF-8 using a single read into a buffer sized by
     * available(). It returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("countrylist.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same as loadJSONFromAsset, but for "phone.json"; savePhoneAssets parses the result.
     */
    public String loadPhoneJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("phone.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /* get currency list */
    public void currencyDataExecute() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                CurrencyDataExecutor asyncTaskExecutor = new CurrencyDataExecutor(ActivitySplashScreen.this, null);
                return new LoaderTaskAndroidWithoutProgressDialog<TaskExecutor>(ActivitySplashScreen.this, asyncTaskExecutor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                try {
                    getLoaderManager().destroyLoader(0);
                    // Nothing is saved when the response is null or the status is not "1".
                    if (currencyResponse != null && currencyResponse.getStatus() != null) {
                        if (currencyResponse.getStatus().equalsIgnoreCase("1")) {
                            try {
                                // The response data is turned into text and parsed as an object of
                                // the form {"data":{"details":[...]}}.
                                JSONObject response = new JSONObject(String.valueOf(currencyResponse.getData()));
                                JSONObject jsonData = response.getJSONObject("data");
                                JSONArray jsonDetail = jsonData.getJSONArray("details");
                                HashMap<String, String> hashMap = null;
                                ArrayList<HashMap<String, String>> currencyDetails = new ArrayList<>();
                                Utility.debugger("jvs cur size..." + jsonDetail.length());
                                for (int i = 0; i < jsonDetail.length(); i++) {
                                    JSONObject jsonobject = jsonDetail.getJSONObject(i);
                                    // Each entry needs currency, currency_name, currency_rate,
                                    // currency_symbol and base_currency. A missing one throws
                                    // JSONException, which is caught below, and then no currency
                                    // row is inserted at all.
                                    String currency = jsonobject.getString("currency");
                                    String currency_name = jsonobject.getString("currency_name");
                                    String currency_rate = jsonobject.getString("currency_rate");
                                    String currency_symbol = jsonobject.getString("currency_symbol");
                                    String base_currency = jsonobject.getString("base_currency");
                                    // iso2_code is optional and is stored as "" when the entry
                                    // doesn't have it.
                                    String iso2_code = "";
                                    if (jsonobject.has("iso2_code")) {
                                        iso2_code = jsonobject.getString("iso2_code");
                                    }
                                    hashMap = new HashMap<String, String>();
                                    hashMap.put("currency", currency);
                                    hashMap.put("currency_name", currency_name);
                                    hashMap.put("currency_rate", currency_rate);
                                    hashMap.put("currency_symbol", currency_symbol);
                                    hashMap.put("base_currency", base_currency);
                                    hashMap.put("iso2_code", iso2_code);
                                    currencyDetails.add(hashMap);
                                }
                                // All parsed rows are passed in a single insert call after the
                                // loop has finished.
                                currencyDbService.insertCurrencyNew(ActivitySplashScreen.this, currencyDetails);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /* get country list */
    public void saveCountryFromAssets() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(loadJSONFromAsset());
            JSONObject jsonData = obj.getJSONObject("data");
            JSONArray jsonDetail = jsonData.getJSONArray("detail");
            HashMap<String, String> hashMap = null;
            ArrayList<HashMap<String, String>> countryDetails = new ArrayList<>();
            for (int i = 0; i < jsonDetail.length(); i++) {
                JSONObject jsonobject = jsonDetail.getJSONObject(i);
                String country_id = jsonobject.getString("country_id");
                String iso2_code = jsonobject.getString("iso2_code");
                String iso3_code = jsonobject.getString("iso3_code");
                String name = jsonobject.getString("name");
                hashMap = new HashMap<String, String>();
                hashMap.put("country_id", country_id);
                hashMap.put("iso2_code", iso2_code);
                hashMap.put("iso3_code", iso3_code);
                hashMap.put("name", name);
                countryDetails.add(hashMap);
            }
            countryDbService.insertCountryNew(ActivitySplashScreen.this, countryDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* get phone codes list */
    public void savePhoneAssets() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(loadPhoneJSONFromAsset());
            JSONObject jsonData = obj.getJSONObject("data");
            JSONArray jsonDetail = jsonData.getJSONArray("detail");
            HashMap<String, String> hashMap = null;
            ArrayList<HashMap<String, String>> phoneDetails = new ArrayList<>();
            for (int i = 0; i < jsonDetail.length(); i++) {
                JSONObject jsonobject = jsonDetail.getJSONObject(i);
                String id = jsonobject.getString("id");
                String code = jsonobject.getString("code");
                String code3 = jsonobject.getString("code3");
                String name = jsonobject.getString("name");
                String phone_code = jsonobject.getString("phone_code");
                hashMap = new HashMap<String, String>();
                hashMap.put("id", id);
                hashMap.put("code", code);
                hashMap.put("code3", code3);
                hashMap.put("phone_code", phone_code);
                hashMap.put("name", name);
                phoneDetails.add(hashMap);
            }
            DBService dbService = new DBService();
            dbService.insertPhoneCode(ActivitySplashScreen.this, phoneDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store page for this package with ACTION_VIEW. When no app can handle the intent,
     * it shows a snackbar instead.
     */
    private void launchPlaystore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Tags.PACKAGENAME);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.with(this).text("Sorry, Unable to find application").show(this);
        }
    }

    /* Clear stored preferences when the installed version changed */
    public void deleteOldPreferences() {
        PackageManager packageManager = getPackageManager();
        String currentVersion = "";
        try {
            currentVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences versionPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
        if (versionPreferences != null) {
            // For example, stored "2.0" and installed "2.1" trigger the clearing. Stored "2.1" and
            // installed "2.1" leave everything as it is.
            if (!versionPreferences.getString("VERSION_ID", "").equalsIgnoreCase(currentVersion)) {
                try {
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_LOGIN_PREF, 0).edit().clear().commit();
                    getSharedPreferences("MyPrefsFile", 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, 0).edit().clear().commit();
                    // Clearing the intro file resets "FROM_SPLASH", so onCreate reads its default
                    // of true after an update.
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_LOGIN, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_TYPE, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, 0).edit().clear().commit();
                    getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0).edit().clear().commit();
                    getSharedPreferences("PREFRENCE_URLS", 0).edit().clear().commit();
                    getSharedPreferences("SHARED_PREFRENCE_CURRENCY", 0).edit().clear().commit();
                    getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA", 0).edit().clear().commit();
                    getSharedPreferences("SHARED_PREFRENCE_CURRENCY_NAME", 0).edit().clear().commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The new version is saved even if clearing threw part way, so a failed clear is
                // not tried again on the next launch.
                SharedPreferences.Editor editor = versionPreferences.edit();
                editor.putString("VERSION_ID", currentVersion);
                editor.commit();
            }
        } else {
            // This branch runs only when the version preferences object is null. It clears the
            // my-id file and saves the current version.
            SharedPreferences appVersionPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
            SharedPreferences myIdPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID, MODE_PRIVATE);
            if (myIdPreferences != null) {
                myIdPreferences.edit().clear().commit();
            }
            SharedPreferences.Editor editor = appVersionPreferences.edit();
            editor.putString("VERSION_ID", currentVersion);
            editor.commit();
        }
    }

    /* check permission android marshmallow */
    public void check_permission() {
        if (ActivityCompat.checkSelfPermission(ActivitySplashScreen.this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(ActivitySplashScreen.this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            // already have a permission. call intro activity
            Intent intent = new Intent(ActivitySplashScreen.this, IntroductionScreen.class);
            intent.putStringArrayListExtra("images", imageUrls);
            startActivity(intent);
            finish();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ActivitySplashScreen.this, permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(ActivitySplashScreen.this, permissions[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySplashScreen.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ActivitySplashScreen.this, permissions, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissions[0], false)) {
                // Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySplashScreen.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // just request the permission
                ActivityCompat.requestPermissions(ActivitySplashScreen.this, permissions, PERMISSION_CALLBACK_CONSTANT);
            }
            // Saved after whichever route ran. On a first call the flag is false, so the request
            // is made directly and the flag becomes true. A later call with no rationale then
            // takes the settings route.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // check if all permissions are granted
            boolean allgranted = false;
            // allgranted stays false when grantResults is empty, which happens if the request was
            // cancelled. The loop stops at the first denial.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
            if (allgranted) {
                Intent intent = new Intent(ActivitySplashScreen.this, IntroductionScreen.class);
                intent.putStringArrayListExtra("images", imageUrls);
                startActivity(intent);
                finish();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(ActivitySplashScreen.this, permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(ActivitySplashScreen.this, permissions[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySplashScreen.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ActivitySplashScreen.this, permissions, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // When no rationale is allowed, the activity shows a toast and does not move to
                // another screen.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(ActivitySplashScreen.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ActivitySplashScreen.this, IntroductionScreen.class);
                intent.putStringArrayListExtra("images", imageUrls);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(ActivitySplashScreen.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Got Permission
                Intent intent = new Intent(ActivitySplashScreen.this, IntroductionScreen.class);
                intent.putStringArrayListExtra("images", imageUrls);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Background task for the currency loader. It calls the currency service at NEW_CRM1_URL and
     * stores the reply in currencyResponse, returning null because the callback reads that field.
     */
    public class CurrencyDataExecutor extends TaskExecutor {
        protected CurrencyDataExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            try {
                FetchCurrencyService fetchCurrencyService = new FetchCurrencyService();
                // NEW_CRM1_URL was built in the version callback, which runs before fetchHomeData
                // starts this loader.
                currencyResponse = fetchCurrencyService.fetchCurrencyInfo(ActivitySplashScreen.this,
                        AllURL.NEW_CRM1_URL + Tags.GetAllCurrenicesWebservice, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Background task for the version loader. It sends device, date, screen and user details to
     * the current AllURL.BASE_URL plus the API version path, and stores the reply in
     * versionResponse.
     */
    public class GetVersionInfoExecutor extends TaskExecutor {
        protected GetVersionInfoExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // The email is sent only when a logged-in user object is present; otherwise the same
            // request is sent with "" in its place.
            if (loginData != null && loginData.getData() != null && loginData.getData().getUser() != null) {
                try {
                    FetchVersionInfoService fetchVersionInfoService = new FetchVersionInfoService();
                    // Uses the base URL that callURL set for this try. A thrown exception leaves
                    // versionResponse unchanged, which is null until a request succeeds, and a
                    // null makes the callback try the next URL.
                    versionResponse = fetchVersionInfoService.fetchVersionInformation(ActivitySplashScreen.this,
                            AllURL.BASE_URL + AllURL.API_VERSION, Tags.ANDROID_ID, mStringCurrentDate,
                            String.valueOf(screenWidth), getString(R.string.device_type),
                            loginData.getData().getUser().getApp_user_email(), Tags.ANDROID_DEVICE_NAME,
                            screenResolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FetchVersionInfoService fetchVersionInfoService = new FetchVersionInfoService();
                    versionResponse = fetchVersionInfoService.fetchVersionInformation(ActivitySplashScreen.this,
                            AllURL.BASE_URL + AllURL.API_VERSION, Tags.ANDROID_ID, mStringCurrentDate,
                            String.valueOf(screenWidth), getString(R.string.device_type), "",
                            Tags.ANDROID_DEVICE_NAME, screenResolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
