package com.rennovio.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetCurrencyData;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetPhoneCodeData;
import com.rennovio.comman.services.gsonvo.GetSignupData;
import com.rennovio.comman.services.webservice.FetchCountryData;
import com.rennovio.comman.services.webservice.FetchCurrencyService;
import com.rennovio.comman.services.webservice.FetchForgotPasswordService;
import com.rennovio.comman.services.webservice.FetchGuestUserInfoService;
import com.rennovio.comman.services.webservice.FetchLoginUserInfoService;
import com.rennovio.comman.services.webservice.FetchSellerID;
import com.rennovio.comman.services.webservice.FetchSignupUserInfoService;
import com.rennovio.comman.services.webservice.FetchSocialLoginInfoService;
import com.rennovio.comman.services.webservice.FetchVersionInfoService;
import com.rennovio.comman.services.webservice.FetchViewProfileService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.ConnectionDetector;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.WakeLocker;
import com.rennovio.comman.utils.ui.FloatingViewService;
import com.rennovio.controllers.GCMClientManager;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.AppVersionVO;
import com.rennovio.vos.ServerResponseVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

/**
 * Implements TextWatcher itself so that the country search box in DialogPhoneCode can filter the
 * adapter. It also implements the GoogleApiClient connection callbacks that drive Google sign-in,
 * ResultCallback for People results, and BundleInterface, whose getBundle returns null here.
 */
public class FragmentLoginScreen extends CartFragments implements TextWatcher, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>, BundleInterface   {


    public static final String FRAGMENT_ID = "5";
    /**
     * Created in the Facebook onSuccess callback and stopped inside its own first profile-change
     * callback, so each login tracks at most one change.
     */
    ProfileTracker profileTracker;
    Bundle fbRequestParams;
    /**
     * Holds the Graph API reply parsed in the Facebook me-request callback; the id, first_name,
     * last_name and email fields are copied out of it.
     */
    JSONObject fbUserJson;
    Profile currentProfile;

    /**
     * Password typed into whichever social password dialog was submitted last; both
     * GoogleLoginExecutor and FacebookLoginExecutor send it as the account password.
     */
    String enteredPassword = "";

    /**
     * These three views exist only while the dialog built by DialogPhoneCode is shown; each
     * opening of the dialog replaces them.
     */
    EditText countrySearchEdit;
    ListView countryListView;
    Dialog countryDialog;
    /**
     * Stays null until the phone-code dialog first opens, which is why onTextChanged checks it
     * before filtering.
     */
    private MyBaseAdapter mBaseAdapter;

    /**
     * Static so that the static helpers fbSignout and verifyStoragePermissions callers can reach
     * the activity; it is reassigned in every onCreate.
     */
    private static MainActivity mainActivity;
    private View fragmentView = null;
    /**
     * Taken from the IS_FROM_MIDDLE argument; when true it hides the guest button and it is
     * forwarded to FragmentVerification in every bundle built for it.
     */
    private boolean mBooleanVerification = false;
    /**
     * Set by myActivityResult to the request code of the returning sign-in activity and passed on
     * to the Google error dialog in onConnectionFailed.
     */
    private static int request_code;
    AppVersionVO appVersion;


    /**
     * Request code used with PERMISSIONS_STORAGE; the grant result goes to the activity passed to
     * verifyStoragePermissions, not to this fragment's onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested as one batch; the array holds five permissions, while verifyStoragePermissions
     * decides whether to ask by checking only four of them.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA , Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};


    /************Gcm *************/
    GCMClientManager gcmClientManager;

    /**
     * Reloaded from the arguments in both onCreate and onResumeData.
     */
    private String mStringNotificationKey = "";


    /*******
     * Login
     */

    private ImageView mTextViewGooglePlus, mTextViewFacebook;
    private TextView mTextViewForgotPasswordLogin, mTextViewLoginButton,
            mTextViewSignupBottom, mTextViewLoginGuest,mTextViewLoginChangeSeller;
    private EditText mEditTextEmailIDLogin, mEditTextPasswordLogin;
    private CheckBox mImageViewEyesLogin;

    RadioButton selectedRadioButton;

    /**
     * The three fields ending in Pref are loaded from the email preferences file in onCreateView
     * and compared against the typed login in the login click handler; mStringCartInfoData comes
     * from the GUEST_INTENT argument and decides whether a successful login opens the cart.
     */
    private String mStringEmailIDLogin = "", mStringPasswordLogin = "", mStringEmailIDLoginPref = "", mStringPasswordLoginPref = "", mStringDeviceIdPref = "", mStringCartInfoData = "";

    /**
     * Google account name, filled in setPersonalInfo or onRequestPermissionsResult and read by
     * GoogleLoginExecutor; static so it survives re-creation of the fragment.
     */
    public static String mStringSocialEmail = "";
    /**
     * Built in onCreate, connected in onStart and onResumeData, disconnected in onStop; static so
     * that gPlusSignOut and myActivityResult, both static, can use it.
     */
    public static GoogleApiClient google_api_client;
    /**
     * Last failed connection result, stored by onConnectionFailed and consumed by
     * resolveSignInError to launch the resolution activity.
     */
    private ConnectionResult connection_result;
    public static GoogleApiAvailability google_api_availability;
    /**
     * Request code for the sign-in resolution activity; myActivityResult acts only when the
     * returned code equals it.
     */
    public static int GOOGLE_SIGN_IN_CODE = 0;
    /**
     * True from the moment the user taps a Google button until onConnected or a cancelled
     * resolution resets it; onConnectionFailed only starts a resolution while it is true.
     */
    private static boolean is_signInBtn_clicked = false;
    /**
     * True while a resolution activity is open, so that another connection failure does not launch
     * a second one; cleared in myActivityResult or when launching fails.
     */
    private static boolean is_intent_inprogress;
    /**
     * Seller code saved under "newsellerid" in "savesellerid"; supplierIDDialog compares a newly
     * typed code with it to decide whether a server lookup is needed.
     */
    String savedSellerId = "";
    /**
     * Seller id saved under "newdsellerid" in "savedsellerid" after a successful lookup; reused as
     * Tags.SUPPLIER_ID when the same code is typed again.
     */
    String savedOldSellerId = "";
    String currencySymbol = "";

    /**
     * Written by GetSellerIDProcess.doInBackground and read in its onPostExecute.
     */
    ServerResponseVO sellerIdResponse;


    /**
     * Static because fbActivityResult is static; created in facebookLogin and fed every activity
     * result it receives.
     */
    static CallbackManager callbackManager;

    /**
     * Static because myActivityResult dismisses it; shown when Google sign-in starts and dismissed
     * on each Google exit path that is reached.
     */
    static ProgressDialog progressDialog;

    /**
     * Request code for the GET_ACCOUNTS request made in setPersonalInfo and matched in
     * onRequestPermissionsResult; it is not assigned here, so it keeps Java's default of 0.
     */
    public static int REQUEST_CODE_ASK_PERMISSIONS;


    /**
     * Kept so that onResumeData can tell whether the fragment was started with arguments.
     */
    Bundle arguments;
    /**
     * Sign up
     */

    private TextView mTextViewSignupButton, mTextViewForgotPasswordSignup,
            mTextViewLoginBottom, mTextViewErrorPasswordSignup,
            mTextViewErrorConfirmPasswordSignup;



    private ImageView mTextViewGooglePlusSignup, mTextViewFacebookSignup;

    private EditText mEditTextFirstName, mEditTextLastName,
            mEditTextPhoneCode, mEditTextEmailIDSignup,
            mEditTextPasswordSignup, mEditTextConfirmPasswordSignup, mEditTextPhoneNumber;

    private CheckBox mImageViewEyes;

    /**
     * Seller code read by GetSellerIDProcess.doInBackground; set in the seller dialog before the
     * task starts.
     */
    String enteredSellerCode = "";

    private LinearLayout mLinearLayoutEmail, mLinearLayoutSignup;


    /**
     * Social login
     */


    private String mStringSocialFirstName = "", mStringSocialLastName = "",
            mStringSocialId = "";

    /**
     * Filled from the Facebook Graph reply and sent by FacebookLoginExecutor.
     */
    private String mStringFbSocialFirstName = "", mStringFbSocialLastName = "",
            mStringFbSocialEmail = "", mStringFbSocialId = "";

    /**
     * Besides building requests, its isNetError and isOtherError flags are read first in every
     * onLoadFinished to choose between an error message and the normal result.
     */
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    /**
     * Each of these is assigned inside an executor's runInBackground and read in the matching
     * onLoadFinished; serverResponseVO is shared by the guest, login, sign-up and both
     * forgot-password flows.
     */
    private ServerResponseVO serverResponseVO, serverResponseVOSocial, serverResponseVOSocialFB, serverResponseVOAppVersion, currencyResponse,serverResponseVOUserProfile;

    private SharedPreferences.Editor loginPrefsEditor;


    String simCountryIso = "";
    String guestLoginFlag = "";

    /**
     * Cached session data; refreshed from PostParseGet after every successful server call and
     * dereferenced without null checks in loginProcess, getUserLoginData and getUserDataSignup.
     */
    private GetLoginData mGetLoginData;
    private GetSignupData mGetSignupData;
    private SharedPreferences mSharedPreferencesID;
    private SharedPreferences.Editor mEditorID;
    private SharedPreferences mSharedPreferencesSellerID;
    private SharedPreferences.Editor mEditorSellerID;
    private SharedPreferences mSharedPreferencesIntro;
    private SharedPreferences.Editor mEditorIntro;
    private SharedPreferences mSharedPreferencesAppTheme;
    String appTheme = "";
    private SharedPreferences mSharedPreferencesGuestLogin;
    private SharedPreferences mSharedPreferencesLogin;

    private SharedPreferences mSharedPreferencesLoginEmail;
    private SharedPreferences.Editor mEditorEmail;
    private SharedPreferences mSharedPreferenceLogin;
    private SharedPreferences.Editor mEditorSupplierId;
    private SharedPreferences mSharedPreferencesSupplierId;

    /**
     * Preferences file that receives the user id and the GCM registration id after login;
     * onCreateView reads the saved REG_ID back into Tags.mStringGCMID.
     */
    private SharedPreferences mSharedPreferencesLoginID;
    private SharedPreferences.Editor mEditorLoginId;
    /**
     * Opens the same file as mSharedPreferencesLoginEmail; it is the read side for the saved
     * email, password hash and device id that the login click compares against.
     */
    private SharedPreferences mSharedPreferencesLoginEmailValue;
    private SharedPreferences.Editor mEditorGroupID;
    private SharedPreferences mSharedPreferencesGroupID;

    /**
     * Stores the list position of the last phone code picked in the country dialog.
     */
    private SharedPreferences sharedPreferencesSlectedItem;

    private SharedPreferences.Editor mEditorSlecetedItem;


    private Boolean saveLogin;
    private String mStringConfirmPasswordSignup = "", mStringPasswordSignup = "", mStringEmailIDSignup = "",
            mStringLastName = "", mStringFirstName = "", mStringPhoneCode = "", mStringMobile = "";

    /**
     * mStringAndroidId is the Settings.Secure.ANDROID_ID sent with guest, login, sign-up and
     * social requests; mStringGuestId comes from the arguments and, when not empty, is sent so the
     * server can link the guest session.
     */
    private String mStringAndroidId = "", mStringGuestId = "", mStringCountryName = "";


    /**
     * Shared by all AsyncTasks here; each onPreExecute replaces it with a new overlay and its
     * onPostExecute dismisses whichever overlay the field then holds.
     */
    private TransparentProgressDialog progressOverlay;


    /**
     * showNext moves from the login form to the sign-up form and showPrevious moves back; the two
     * LinearLayouts are also toggled so only one form is visible.
     */
    private ViewFlipper viewFlipper;

    private TextInputLayout inputLayoutName, inputLayoutPassword, inputLayoutFirstName, inputLayoutLastName,
            inputLayoutSignupEmail, inputLayoutSignupPassword, inputLayoutRetypePassword, inputLayoutPhoneNumber, inputLayoutPhoneCode;

    /**
     * Loaded from the local database in onCreateView; it backs the country dialog adapter and the
     * SIM-based default code, and phoneCodeNames holds the names in the same order.
     */
    ArrayList<GetPhoneCodeData.PhonecodeDetail> phoneCodeDetails;
    ArrayList<String> phoneCodeNames;

    DBService dbService,dbServiceCurrency;

    String screenResolution = "";

    /**
     * Index under which the adapter saves the last picked row, or -1 when nothing has been saved.
     */
    int selectedPhoneCodeIndex = 0;

    ArrayList<GetCurrencyData.CurrencyDetail> currencyDetails;

    ArrayList<String> currencyIsoCodes;

    /**
     * Reused by the seller-code dialog and the Google password dialog, so opening one replaces the
     * reference to the other.
     */
    Dialog activeDialog;
    /**
     * Kept separate from activeDialog so the Facebook password dialog can be dismissed
     * independently.
     */
    Dialog facebookPasswordDialog;

    /**
     * Creates the helpers and lists every other method uses, reads the arguments, builds the
     * Google client before onStart connects it, seeds the GCM id and prepares the shared progress
     * dialog; it also asks for runtime permissions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        appVersion = new AppVersionVO();
        mGetLoginData = new GetLoginData();
        mGetSignupData = new GetSignupData();
        dbService = new DBService();
        dbServiceCurrency = new DBService();
        phoneCodeDetails = new ArrayList<>();
        phoneCodeNames = new ArrayList<>();
        currencyDetails = new ArrayList<>();
        currencyIsoCodes = new ArrayList<>();

        // getArguments can be null when the fragment was created without a bundle, so every key is
        // read only inside this check.
        arguments = getArguments();
        if (arguments != null) {
            mStringNotificationKey = getArguments().getString("notificationkey");
            mStringCartInfoData = getArguments().getString(Tags.GUEST_INTENT);
            mBooleanVerification = getArguments().getBoolean(Tags.IS_FROM_MIDDLE);
            // The guest id is stored under the app_name string resource used as a key;
            // FragmentVerification later receives it under GUEST_ACTIVE.
            mStringGuestId = getArguments().getString(getString(R.string.app_name));
        }

        // Must run here because onStart calls connect on google_api_client without a null check.
        buidNewGoogleApiClient();

        // Only asks GCMRegistrar when no id is held yet; onCreateView later overwrites this value
        // with the id saved at the last login.
        if (Tags.mStringGCMID.equalsIgnoreCase("")) {
            Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
        }


        // Recreated on every onCreate and stored in the static field, so the dialog always belongs
        // to the current activity.
        progressDialog = new ProgressDialog(mainActivity);
        progressDialog.setMessage("Signing in....");


         // Permissions are requested in both branches; the difference is that StrictMode is
         // relaxed only when at least one of the four permissions is already granted.
         if (ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED&& ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED&& ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

             verifyStoragePermissions(mainActivity);

        } else {

            verifyStoragePermissions(mainActivity);
            // permitAll turns off StrictMode detection for this thread, so disk and network work
            // on the main thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Exposes the IS_FROM_MIDDLE flag read from the arguments.
     */
    public boolean getInnerFlag() {
        return mBooleanVerification;
    }


    /**
     * Inflates the combined login/sign-up layout, binds every view, loads saved seller, theme,
     * guest, GCM and credential values from SharedPreferences, registers for GCM, wires every
     * listener, derives a default phone code and currency symbol from the SIM country, and finally
     * applies ClickGuard to the main buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(
                R.layout.fragment_login_temp, container,
                false);

        // Both forms live in one layout inside this ViewFlipper; the login form is the one shown
        // first.
        viewFlipper = (ViewFlipper) fragmentView.findViewById(R.id.fragment_login_temp_viewFlipper);
        /************************ LOGIN **************************/
        mLinearLayoutEmail = (LinearLayout) fragmentView.findViewById(R.id.fragment_login_temp_linear_main);

        /************************ SIGNUP **************************/
        mLinearLayoutSignup = (LinearLayout) fragmentView.findViewById(R.id.fragment_signup_linear_main);

        // Computed once here and sent with every version request by GetVersionInfoExecutor.
        screenResolution = mCommonHelper.getScreenResolution(mainActivity);

        inputLayoutName = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_name);
        inputLayoutPassword = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_password);
        inputLayoutFirstName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_first_name);
        inputLayoutLastName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_last_name);
        inputLayoutSignupEmail = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_email_id);
        inputLayoutSignupPassword = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_password);
        inputLayoutRetypePassword = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_re_type_password);
        inputLayoutPhoneNumber = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_phone_number);
        inputLayoutPhoneCode = (TextInputLayout) fragmentView.findViewById(R.id.fragment_signup_input_phone_code);


        mEditTextEmailIDLogin = (EditText) fragmentView.findViewById(R.id.fragment_login_temp_edittext_username);
        mEditTextPasswordLogin = (EditText) fragmentView.findViewById(R.id.fragment_login_temp_edittext_password);
        // Starts the password fields masked; the eye check boxes switch between this and plain
        // text.
        mEditTextPasswordLogin.setTransformationMethod(new PasswordTransformationMethod());
        mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_firstname);
        mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_lastname);
        mEditTextEmailIDSignup = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_email_id);
        mEditTextPasswordSignup = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_password);
        mEditTextPhoneCode = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_phone_code);
        mEditTextPhoneNumber = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_phone_number);
        mEditTextPasswordSignup.setTransformationMethod(new PasswordTransformationMethod());
        mEditTextConfirmPasswordSignup = (EditText) fragmentView.findViewById(R.id.fragment_signup_edittext_re_type_password);
        mEditTextConfirmPasswordSignup.setTransformationMethod(new PasswordTransformationMethod());



        /************************ Login Variable Initialization **************************/
        mTextViewLoginButton = (TextView) fragmentView.findViewById(R.id.fragment_login_temp_textview_login);
        /************************ Signup Variable Initialization **************************/
        mTextViewSignupButton = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_signup);

        mTextViewForgotPasswordLogin = (TextView) fragmentView.findViewById(R.id.fragment_login_temp_textview_forgotpassword);
        mTextViewForgotPasswordSignup = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_forgotpassword);
        mTextViewGooglePlus = (ImageView) fragmentView.findViewById(R.id.fragment_login_temp_textview_google_plus);
        mTextViewFacebook = (ImageView) fragmentView.findViewById(R.id.fragment_login_temp_textview_facebook);
        mTextViewGooglePlusSignup = (ImageView) fragmentView.findViewById(R.id.fragment_signup_imageview_google_plus);
        mTextViewFacebookSignup = (ImageView) fragmentView.findViewById(R.id.fragment_signup_imageview_facebook);
        mTextViewSignupBottom = (TextView) fragmentView.findViewById(R.id.fragment_login_temp_textview_signup);
        mTextViewLoginBottom = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_login);
        mTextViewErrorPasswordSignup = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_error_password);
        mTextViewErrorConfirmPasswordSignup = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_error_retype_password);
        mTextViewLoginGuest = (TextView) fragmentView.findViewById(R.id.fragment_signup_textview_guest);
        mTextViewLoginChangeSeller = (TextView) fragmentView.findViewById(R.id.fragment_login_temp_textview_change_seller);
        mImageViewEyes = (CheckBox) fragmentView.findViewById(R.id.fragment_signup_imageview_eye);
        mImageViewEyesLogin = (CheckBox) fragmentView.findViewById(R.id.fragment_signup_imageview_eye_login);


        // Underlines the whole "change seller" label by spanning from 0 to its full length.
        SpannableString content = new SpannableString(getString(R.string.change_seller));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mTextViewLoginChangeSeller.setText(content);

        // The two seller files use different names and keys: the typed code goes to
        // "savesellerid"/"newsellerid" and the resolved id to "savedsellerid"/"newdsellerid".
        mSharedPreferencesID = mainActivity.getSharedPreferences("savesellerid", 0);
        mEditorID = mSharedPreferencesID.edit();

        mSharedPreferencesSellerID = mainActivity.getSharedPreferences("savedsellerid", 0);
        mEditorSellerID = mSharedPreferencesSellerID.edit();

        // Both values default to an empty string, which makes supplierIDDialog always run a lookup
        // the first time.
        if (mSharedPreferencesID != null) {
            savedSellerId = mSharedPreferencesID.getString("newsellerid", "");
            Utility.debugger("jvs saved code..." + savedSellerId);
        }
        if (mSharedPreferencesSellerID != null) {
            savedOldSellerId = mSharedPreferencesSellerID.getString("newdsellerid", "");
            Utility.debugger("jvs saved old code..." + savedOldSellerId);
        }

        // Writes FROM_SPLASH as false each time this view is created.
        mSharedPreferencesIntro = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, 0);
        mEditorIntro = mSharedPreferencesIntro.edit();
        mEditorIntro.putBoolean("FROM_SPLASH", false);
        mEditorIntro.commit();

        mSharedPreferencesAppTheme = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_THEME, 0);
        // Read and logged only; nothing else here depends on it.
        appTheme = mSharedPreferencesAppTheme.getString(Tags.THEME, "");
        Utility.debugger("jvs login app theme...." + appTheme);


        // guestLoginFlag decides further down whether the guest button is shown: "1" shows it, any
        // other non-empty value hides it.
        mSharedPreferencesGuestLogin = mainActivity.getSharedPreferences("SHARED_PREFRENCE_GUESST_LOGIN", 0);

        guestLoginFlag = mSharedPreferencesGuestLogin.getString(Tags.TAG_GUEST_LOGIN, "");

        Utility.debugger("jvs login guest login...." + guestLoginFlag);

        mSharedPreferencesLoginID = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_LOGIN, 0);
        mEditorLoginId = mSharedPreferencesLoginID.edit();
        // Replaces the id obtained in onCreate with the one saved at the last login, which is an
        // empty string if none was saved.
        Tags.mStringGCMID = mSharedPreferencesLoginID.getString(Tags.REG_ID, "");

        sharedPreferencesSlectedItem = mainActivity.getSharedPreferences("SHARED_PREFRENCE_PHONE_CODE_SLECTED", 0);
        // Uses the same key the adapter click writes with putInt, so the saved index round-trips;
        // -1 when nothing is stored.
        selectedPhoneCodeIndex = sharedPreferencesSlectedItem.getInt("", -1);
        mEditorSlecetedItem = sharedPreferencesSlectedItem.edit();


        mSharedPreferencesLoginEmail = mainActivity
                .getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL,
                        0);
        mEditorEmail = mSharedPreferencesLoginEmail.edit();
        mSharedPreferenceLogin = mainActivity
                .getSharedPreferences(Tags.TAG_SHARED_LOGIN_PREF,
                        0);
        loginPrefsEditor = mSharedPreferenceLogin.edit();
        mSharedPreferencesSupplierId = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        mEditorSupplierId = mSharedPreferencesSupplierId.edit();

        saveLogin = mSharedPreferenceLogin.getBoolean(
                getString(R.string.save_login), false);
        // May already hold a user from an earlier session; the guest click uses it to decide
        // whether to call the server.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // Device identifier sent with guest, login, sign-up and social requests.
        mStringAndroidId = Settings.Secure.getString(
                mainActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // 0 - private mode
        mSharedPreferencesLoginEmailValue = mainActivity
                .getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL,
                        0);
        // The password is stored as Utility.passwordHash of the text, so the login click hashes
        // the typed password before comparing.
        mStringEmailIDLoginPref = mSharedPreferencesLoginEmailValue
                .getString(Tags.TAG_EMAIL_ID, "");
        mStringPasswordLoginPref = mSharedPreferencesLoginEmailValue
                .getString(Tags.TAG_PASSWORD, "");

        mStringDeviceIdPref = mSharedPreferencesLoginEmailValue
                .getString(Tags.TAG_DEVICE_ID_PREF, "");

        // Sets BACK_FLAG_NEW to true in the default preferences every time this view is created.
        mSharedPreferencesLogin = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        mSharedPreferencesLogin.edit()
                .putBoolean(Tags.BACK_FLAG_NEW, true).commit();

        mSharedPreferencesGroupID = mainActivity
                .getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_GROUP_ID,
                        0);
        mEditorGroupID = mSharedPreferencesGroupID.edit();

        // Replaces the empty list from onCreate with the database rows; phoneCodeNames is rebuilt
        // from them in the same order.
        phoneCodeDetails = dbService.getPhonecodes(mainActivity);
        phoneCodeNames.clear();
        if (phoneCodeDetails!=null && phoneCodeDetails.size()>0)
        {
            for(int i=0;i<phoneCodeDetails.size();i++)
            {
                phoneCodeNames.add(phoneCodeDetails.get(i).getName());
            }
        }


        /***********************register gcm******************************/
        gcmClientManager = new GCMClientManager(mainActivity, Tags.SENDER_ID);
        // Registration may finish after the view is shown; success writes the new id into
        // Tags.mStringGCMID and failure clears it, so the click handlers read whatever state it
        // has reached.
        gcmClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {


            // Overwrites any id read from preferences with the freshly returned one.
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                Utility.debugger("jvs DEVICE TOKEN" + registrationId);
                Tags.mStringGCMID = registrationId;
                Utility.debugger("jvs DEVICEEE success" + Tags.mStringGCMID);

            }

            // Clearing the id means the next button press runs a GCMRegister task before
            // contacting the server.
            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
                Tags.mStringGCMID = "";
                Utility.debugger("jvs  DEVICEEE failure" + ex);
            }
        });

        /**************** facebook initial call *******************/
        facebookLogin();
        // facebookLogin has just registered the login callback on a new CallbackManager; the slide
        // animations set here apply to both showNext and showPrevious.
        viewFlipper.setInAnimation(mainActivity, android.R.anim.slide_in_left);
        viewFlipper.setOutAnimation(mainActivity, android.R.anim.slide_out_right);





        // Opening the seller dialog needs the network because a new code is resolved on the
        // server.
        mTextViewLoginChangeSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {
                    supplierIDDialog();
                }
            }
        });

        // Toggles the sign-up password between masked and plain text and swaps the eye icon to
        // match.
        mImageViewEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checked
                if (isChecked) {
                    mImageViewEyes.setBackground(getResources().getDrawable(R.drawable.ic_password_eye_blue));
                    mEditTextPasswordSignup.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    mEditTextPasswordSignup.setSelection(mEditTextPasswordSignup.getText().length());

                } else {
                    mImageViewEyes.setBackground(getResources().getDrawable(R.drawable.ic_password_eye));
                    mEditTextPasswordSignup.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextPasswordSignup.setSelection(mEditTextPasswordSignup.getText().length());
                }

            }
        });

        // Same toggle as above, applied to the login password field.
        mImageViewEyesLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checked
                if (isChecked) {
                    mImageViewEyesLogin.setBackground(getResources().getDrawable(R.drawable.ic_password_eye_blue));
                    mEditTextPasswordLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditTextPasswordLogin.setSelection(mEditTextPasswordLogin.getText().length());

                } else {
                    mImageViewEyesLogin.setBackground(getResources().getDrawable(R.drawable.ic_password_eye));
                    mEditTextPasswordLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextPasswordLogin.setSelection(mEditTextPasswordLogin.getText().length());
                }

            }
        });

        mTextViewSignupBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The LinearLayout visibility is changed as well as the flipper child, and the
                // keyboard is opened on the first-name field.
                viewFlipper.showNext();


                mLinearLayoutSignup.setVisibility(View.VISIBLE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mCommonHelper.showKeyboard(mainActivity, mEditTextFirstName);
            }
        });

        // Returns to the login form and focuses the email field with the keyboard open.
        mTextViewLoginBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewFlipper.showPrevious();
                mLinearLayoutSignup.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.VISIBLE);
                mCommonHelper.showKeyboard(mainActivity, mEditTextEmailIDLogin);
            }
        });

        // The phone-code field is filled by picking from the country dialog rather than by typing.
        mEditTextPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPhoneCode();
            }
        });




        ////////// edit text listeners //////////

        mEditTextEmailIDLogin.addTextChangedListener(new MyTextWatcher(mEditTextEmailIDLogin));
        // MyTextWatcher picks a validator by the id of the view it was built with; the sign-up
        // first name, last name and email fields get their own instances below.
        mEditTextPasswordLogin.addTextChangedListener(new MyTextWatcher(mEditTextPasswordLogin));

///////////////// -----------------signup  listeneres-------------  /////////////
        mEditTextFirstName.addTextChangedListener(new MyTextWatcher(mEditTextFirstName));
        mEditTextLastName.addTextChangedListener(new MyTextWatcher(mEditTextLastName));
        mEditTextEmailIDSignup.addTextChangedListener(new MyTextWatcher(mEditTextEmailIDSignup));
        // Gives live feedback on the sign-up password: the hint line keeps the same text, turning
        // red below 8 characters and grey from 8 up.
        mEditTextPasswordSignup.addTextChangedListener(new TextWatcher() {

            // Both before and on change only refresh the cached sign-up email; the password checks
            // run in afterTextChanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStringEmailIDSignup = mEditTextEmailIDSignup.getText().toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mStringEmailIDSignup = mEditTextEmailIDSignup.getText().toString().trim();

            }

            // Example: typing "abc12" leaves length 5, so the hint goes red; at "abc12345" (8) it
            // turns grey.
            @Override
            public void afterTextChanged(Editable s) {
                mStringConfirmPasswordSignup = mEditTextConfirmPasswordSignup.getText().toString().trim();
                if (s.length() > 0) {
                    if (s.length() < 8) {
                        mTextViewErrorPasswordSignup.setText(getString(R.string.password_min_characters));
                        mTextViewErrorPasswordSignup.setTextColor(Color.RED);

                    } else {
                        mTextViewErrorPasswordSignup.setText(getString(R.string.password_min_characters));
                        mTextViewErrorPasswordSignup.setTextColor(getResources().getColor(R.color.text_grey_color));

                    }

                    // When a confirmation has already been typed and it differs from the new
                    // password, compared ignoring case here, the confirm-password error line is
                    // hidden.
                    if (!mStringConfirmPasswordSignup.equalsIgnoreCase("")) {
                        if (!s.toString().equalsIgnoreCase(mStringConfirmPasswordSignup)) {
                            mCommonHelper.showError(mTextViewErrorConfirmPasswordSignup, View.GONE, "");

                        }
                    }

                } else {
                    mTextViewErrorPasswordSignup.setTextColor(getResources().getColor(R.color.text_grey_color));
                }

            }

        });

        // On the keyboard's Done action a non-empty confirmation hides the confirm error line.
        mEditTextConfirmPasswordSignup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mStringConfirmPasswordSignup = mEditTextConfirmPasswordSignup.getText().toString().trim();
                    if (!mStringConfirmPasswordSignup.equalsIgnoreCase("")) {
                        mCommonHelper.showError(mTextViewErrorConfirmPasswordSignup, View.GONE, "");
                    }
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });

        // Compares the confirmation with the current sign-up password exactly (case-sensitive)
        // after every edit.
        mEditTextConfirmPasswordSignup.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the password each time because either field may have changed since the
                // last check.
                mStringPasswordSignup = mEditTextPasswordSignup.getText().toString().trim();
                if (s.length() > 0) {
                    // Example: password "Secret123" and confirmation "secret123" differ by case,
                    // so the red "not match" line is shown.
                    if (s.toString().equals(mStringPasswordSignup)) {
                        mTextViewErrorConfirmPasswordSignup.setTextColor(Color.BLACK);
                    } else {
                        mCommonHelper.showError(mTextViewErrorConfirmPasswordSignup, View.VISIBLE, getString(R.string.password_not_match));
                        mTextViewErrorConfirmPasswordSignup.setTextColor(Color.RED);
                    }
                } else {
                    // An empty confirmation hides the error line instead of reporting a mismatch.
                    mCommonHelper.showError(mTextViewErrorConfirmPasswordSignup, View.GONE, "");
                }

            }

        });


        /*****GOOGLE plus*******/
        mTextViewGooglePlus.setOnClickListener(new View.OnClickListener() {

            // Needs a connection, then a GCM id; if the id is missing GCMRegisterGoogle obtains it
            // and calls gPlusSignIn itself on success.
            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {

                    if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                        new GCMRegisterGoogle().execute();
                    }else {
                        gPlusSignIn();
                    }
                }

            }
        });


        // Same behaviour as the Google button on the login form.
        mTextViewGooglePlusSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {

                    if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                        new GCMRegisterGoogle().execute();
                    }else {
                        gPlusSignIn();
                    }
                }
            }
        });



        /****Facebook*******/
        mTextViewFacebook.setOnClickListener(new View.OnClickListener() {

            // If no GCM id is held yet, GCMRegisterFacebook gets one and then starts the Facebook
            // login from its onPostExecute.
            @Override
            public void onClick(View v) {

                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    new GCMRegisterFacebook().execute();
                } else {
                    // The reply comes back through fbActivityResult into the callbackManager
                    // registered in facebookLogin, whose onSuccess continues the flow.
                    LoginManager.getInstance().logInWithReadPermissions(
                            mainActivity,
                            Arrays.asList("public_profile", "user_friends", "email"));

                }
            }


        });


        // Same behaviour as the Facebook button on the login form.
        mTextViewFacebookSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    new GCMRegisterFacebook().execute();
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(
                            mainActivity,
                            Arrays.asList("public_profile", "user_friends", "email"));

                }
            }
        });


        /*****Login On click*******/
        mTextViewLoginButton.setOnClickListener(new View.OnClickListener() {

            // Login runs only after both validators pass; the email validator runs first so its
            // error is shown even when the password is also empty.
            @Override
            public void onClick(View v) {


                // Re-read on each tap because failed logins and guest registration write a new
                // device id into this preference after the view was created.
                mStringDeviceIdPref = mSharedPreferencesLoginEmailValue
                        .getString(Tags.TAG_DEVICE_ID_PREF, "");

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {
                    mStringEmailIDLogin = mEditTextEmailIDLogin.getText()
                            .toString().trim();
                    mStringPasswordLogin = mEditTextPasswordLogin.getText()
                            .toString().trim();
                    if (validateEmail()) {
                        // The email is known to be non-empty at this point, so the error state on
                        // the email layout is cleared.
                        if (mStringEmailIDLogin.length() > 0) {
                            inputLayoutName.setErrorEnabled(false);
                        }
                        if (validateLoginPassword()) {
                            System.out.println("jvs login tag gcm........" + Tags.mStringGCMID);
                            // Takes the direct path when the typed email, the hash of the typed
                            // password and the current GCM id all equal the values saved at the
                            // last successful login.
                            if (mStringEmailIDLogin.equalsIgnoreCase(mStringEmailIDLoginPref)
                                    && Utility.passwordHash(mStringPasswordLogin)
                                    .equalsIgnoreCase(mStringPasswordLoginPref)
                                    && Tags.mStringGCMID
                                    .equalsIgnoreCase(mStringDeviceIdPref)
                                    ) {
                                System.out.println("jvs login in if....");
                                loginExecute();
                            } else {

                                System.out.println("jvs login in else....");

                                // Otherwise a missing GCM id is obtained first; GCMRegisterLogin
                                // calls loginExecute itself once an id is available.
                                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                                    // login continues from the GCM task if registered
                                    new GCMRegisterLogin().execute();
                                }else {
                                    loginExecute();
                                }
                            }
                        }
                    }

                }
            }


        });
        /*****Sign on click*******/

        mTextViewSignupButton.setOnClickListener(new View.OnClickListener() {

            // Checks run in this order and stop at the first failure: first name, last name,
            // mobile present, mobile length, email, password present, password length, phone code,
            // confirmation match.
            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {

                    mStringFirstName = mEditTextFirstName.getText().toString().trim();
                    mStringLastName = mEditTextLastName.getText().toString().trim();
                    mStringEmailIDSignup = mEditTextEmailIDSignup.getText().toString().trim();
                    mStringPasswordSignup = mEditTextPasswordSignup.getText().toString().trim();
                    mStringConfirmPasswordSignup = mEditTextConfirmPasswordSignup.getText().toString().trim();
                    mStringMobile = mEditTextPhoneNumber.getText().toString().trim();
                    mStringPhoneCode = mEditTextPhoneCode.getText().toString().trim();

                    // The && chain stops at the first failing validator, so only that field shows
                    // an error.
                    if (validateFirstName() && validateLastName() && validateMobile()) {
                        // Example: a mobile of "12345678" has 8 characters and is rejected with
                        // invalid_mobile; "123456789" passes.
                        if (mStringMobile.length() < 9) {
                            Snackbar.with(mainActivity)
                                    .text(getString(R.string.invalid_mobile))
                                    .show(mainActivity);
                        } else {

                            if (validateSignUpEmail() && validateSignupPassword()) {

                                // validateSignupPassword only checks for empty input; the
                                // 8-character minimum is enforced here.
                                if (mStringPasswordSignup.length() < 8) {
                                    mTextViewErrorPasswordSignup.setTextColor(Color.RED);
                                    mCommonHelper.showError(mTextViewErrorPasswordSignup, View.VISIBLE, getString(R.string.password_min_characters));
                                    inputLayoutSignupPassword.setError(getString(R.string.enter_new_password));
                                    requestFocus(mEditTextPasswordSignup);
                                } else {
                                    // validateMobile already rejected an empty mobile, so this
                                    // branch is taken only when the phone code is empty;
                                    // validatePhoneCode then shows its error and nothing is
                                    // submitted.
                                    if(!mStringMobile.equalsIgnoreCase("") && mStringPhoneCode.equalsIgnoreCase(""))
                                    {
                                        validatePhoneCode();
                                    }
                                    else if (!mStringConfirmPasswordSignup.equals(mStringPasswordSignup)) {
                                        mCommonHelper.showError(mTextViewErrorConfirmPasswordSignup, View.VISIBLE, getString(R.string.password_not_match));
                                    }
                                    else {

                                        // Without a GCM id the sign-up waits for
                                        // GCMRegisterSignUp, which calls signupExecute when an id
                                        // is available.
                                        if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                                            new GCMRegisterSignUp().execute();
                                        }else {
                                            signupExecute();
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

            }

        });



        // Reuses the login email field; the server sends a reset code and the verification
        // fragment opens on success.
        mTextViewForgotPasswordLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The email is validated again here because this button can be pressed without the
                // login button ever being used.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {
                    mStringEmailIDLogin = mEditTextEmailIDLogin.getText()
                            .toString().trim();
                    if (validateEmail()) {
                        forgotPasswordLoginExecute();


                    }
                }
            }
        });


        // An empty flag leaves the guest button as the layout declares it.
        if (!guestLoginFlag.equalsIgnoreCase("")) {
            if (guestLoginFlag.equalsIgnoreCase("1")) {
                mTextViewLoginGuest.setVisibility(View.VISIBLE);
            } else {
                mTextViewLoginGuest.setVisibility(View.GONE);
            }
        }
        // When arriving with IS_FROM_MIDDLE set, the guest button is hidden whatever the flag
        // says.
        if (mBooleanVerification) {
            mTextViewLoginGuest.setVisibility(View.GONE);
        }
        // Guest entry needs a connection and a GCM id; GCMRegisterGuest saves the id and calls
        // guestExecute when none is held yet.
        mTextViewLoginGuest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {


                    if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                        new GCMRegisterGuest().execute();
                    }else{
                        // A cached user means a session already exists; only an is_active of "2",
                        // the value guestExecute stores for a guest, pops back to the previous
                        // screen, and any other cached user leaves the click without effect.
                        if (mGetLoginData != null
                                && mGetLoginData.getData() != null
                                && mGetLoginData.getData().getUser() != null) {
                            if (mGetLoginData
                                    .getData()
                                    .getUser()
                                    .getIs_active()
                                    .equalsIgnoreCase("2")) {
                                mainActivity.getSupportFragmentManager()
                                        .popBackStack();
                            }
                        } else {
                            // With no cached user the server creates a guest session.
                            guestExecute();
                        }
                    }
                }
            }
        });

        // Getting SIM Country ISO if present
        int simState = ((TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // The SIM country is read only in the READY state; every other state just logs and leaves
        // simCountryIso empty.
        switch (simState) {
            case (TelephonyManager.SIM_STATE_ABSENT):
                Utility.debugger("jvs SIM_STATE_ABSENT");
                break;
            case (TelephonyManager.SIM_STATE_UNKNOWN):
                Utility.debugger("jvs SIM_STATE_UNKNOWN");
                break;

            case (TelephonyManager.SIM_STATE_NETWORK_LOCKED):
                Utility.debugger("jvs SIM_STATE_NETWORK_LOCKED");
                break;
            case (TelephonyManager.SIM_STATE_PIN_REQUIRED):
                Utility.debugger("jvs SIM_STATE_PIN_REQUIRED");
                break;
            case (TelephonyManager.SIM_STATE_PUK_REQUIRED):
                Utility.debugger("jvs SIM_STATE_PUK_REQUIRED");
                break;
            case (TelephonyManager.SIM_STATE_READY): {
                Utility.debugger("jvs SIM_STATE_READY");
                TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // getSimCountryIso returns a lower-case ISO country code, which is why it is
                // compared ignoring case below and upper-cased for the currency table.
                simCountryIso = tm.getSimCountryIso();
                Utility.debugger("jvs >>> country code..." + simCountryIso);

                // The locale country and language are only logged.
                String localeName = mainActivity.getResources().getConfiguration().locale.getCountry();
                String language = mainActivity.getResources().getConfiguration().locale.getISO3Language();
                Utility.debugger("jvs >>> locale ..." + localeName);
                Utility.debugger("jvs >>> locale ..." + language);

                if (!simCountryIso.equalsIgnoreCase("")) {
                    for (int i = 0; i < phoneCodeDetails.size(); i++) {
                        // Every row is checked and each match rewrites the field, so the last
                        // matching row wins. Example: SIM iso "gb" matching a row with code "GB"
                        // and phone_code "44" fills "+44".
                        if (phoneCodeDetails.get(i).getCode().equalsIgnoreCase(simCountryIso)) {
                            mEditTextPhoneCode.setText("+" + phoneCodeDetails.get(i).getPhone_code());
                        }
                    }
                }
                break;
            }
        }

        // The currency symbol is derived only when the SIM country is known and no symbol has been
        // saved yet.
        if (!simCountryIso.equalsIgnoreCase("")) {
            SharedPreferences sharedPreferencesCurrencySymbol = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL", 0);
            // Read and written with the same key, so the symbol saved below is found here on later
            // views.
            currencySymbol = sharedPreferencesCurrencySymbol.getString("", "");
            if (currencySymbol.equalsIgnoreCase("")) {


                // Reads the currency rows inserted earlier by currencyDataExecute.
                currencyDetails = dbService.getCurrencies(mainActivity);
                Utility.debugger("jvs mGetCurrencyDetails ...." + currencyDetails.size());
                Utility.debugger("jvs mcountrycode...." + simCountryIso.toUpperCase());

                if (currencyDetails != null && currencyDetails.size() > 0) {
                    for (int i = 0; i < currencyDetails.size(); i++) {
                        Utility.debugger("jvs iso code2..." + currencyDetails.get(i).getIso2_code());

                        // Compares with equals after upper-casing the SIM code, so "in" from the
                        // SIM matches an iso2_code of "IN"; each match rewrites the saved symbol.
                        if (currencyDetails.get(i).getIso2_code().equals(simCountryIso.toUpperCase())) {
                            try {
                                SharedPreferences.Editor currencySymbolEditor = mainActivity.getSharedPreferences
                                        ("SHARED_PREFRENCE_CURRENCY_SYMBOL", 0).edit();
                                currencySymbolEditor.putString("", currencyDetails.get(i).getCurrency_symbol());
                                currencySymbolEditor.commit();
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Reread from preferences so the last committed symbol is used.
                    currencySymbol = sharedPreferencesCurrencySymbol.getString("", "");

                    // The stored symbol is unescaped from HTML entities before becoming the
                    // app-wide currency label; with no matching row the label is set from the
                    // empty default.
                    Tags.LABEL_DOLLAR_SIGN = HtmlEscape.unescapeHtml(currencySymbol);
                }

            }

        }

        // Applied after the listeners have been set on these five views.
        ClickGuard.guard(mTextViewLoginButton);
        ClickGuard.guard(mTextViewSignupButton);
        ClickGuard.guard(mTextViewForgotPasswordLogin);
        ClickGuard.guard(mTextViewLoginGuest);
        ClickGuard.guard(mTextViewLoginChangeSeller);
        
        // The same view is kept in fragmentView.
        return fragmentView;
    }


    /**
     * Builds a fresh dialog each time, in activeDialog, asking for a seller code and letting the
     * user pick a server address from a radio group; the picked address becomes AllURL.BASE_URL
     * for every later request.
     */
    public void supplierIDDialog() {
        activeDialog = new Dialog(mainActivity);
        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before setContentView, which is why the calls are
        // in this order.
        activeDialog.setContentView(R.layout.sellerid_dialog);
        // Only the cancel button or a submit closes the dialog; touches outside are ignored.
        activeDialog.setCanceledOnTouchOutside(false);

        TextView submit = (TextView) activeDialog
                .findViewById(R.id.sellerid_dialog_textview_go);


        TextView cancel = (TextView) activeDialog
                .findViewById(R.id.sellerid_dialog_textview_cancel);
        cancel.setText(getString(R.string.dialog_cancel));

        final EditText sellerId = (EditText) activeDialog
                .findViewById(R.id.sellerid_dialog_edittext_email);


        // The text of the checked radio button is used directly as the base URL.
        final RadioGroup radioGroup = (RadioGroup) activeDialog.findViewById(R.id.radiourls);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only shows a toast and keeps the dialog open.
                enteredSellerCode = sellerId.getText().toString().trim();
                if (enteredSellerCode.equalsIgnoreCase("")) {
                    Toast.makeText(mainActivity,"Please Enter Code",Toast.LENGTH_SHORT).show();
                } else {

                    // getCheckedRadioButtonId returns the id of the checked button, looked up
                    // again in the dialog to read its label.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    selectedRadioButton = (RadioButton) activeDialog.findViewById(selectedId);


                    String selected_Url = (String) selectedRadioButton.getText();
                    Utility.debugger("jvs selected url..." + selected_Url);
                    // Set before the lookup starts, since GetSellerIDProcess builds its URL from
                    // BASE_URL.
                    AllURL.BASE_URL = selected_Url;


                    // The typed code is saved before the server has checked it.
                    mEditorID.putString("newsellerid", sellerId.getText().toString().trim());
                    mEditorID.commit();
                    // savedSellerId was read in onCreateView, so the comparison is against the
                    // code saved before this screen opened. Example: saved "AB12", typed "AB12"
                    // reuses the stored seller id with no network call; typed "CD34" starts a
                    // lookup.
                    if (!savedSellerId.equalsIgnoreCase("")) {
                        if (savedSellerId.equalsIgnoreCase(sellerId.getText().toString().trim())) {
                            Tags.SUPPLIER_ID = savedOldSellerId;

                        } else {
                            mCommonHelper.hideKeyboard(mainActivity);
                            new GetSellerIDProcess().execute();
                        }
                    } else {
                        mCommonHelper.hideKeyboard(mainActivity);
                        new GetSellerIDProcess().execute();
                    }
                    // The dialog closes right after the lookup starts; on failure onPostExecute
                    // reopens it.
                    activeDialog.dismiss();
                }

            }
        });

        // Cancel discards the typed code without saving it.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });

        activeDialog.show();
    }


    /**
     * Resolves the typed seller code on the server and, on success, makes the returned id the
     * current supplier and reloads seller-dependent data.
     */
    public class GetSellerIDProcess extends AsyncTask<Void, Void, Void> {

        /**
         * A full-screen overlay is shown while the lookup runs.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Runs on the AsyncTask worker thread; the reply is stored in sellerIdResponse for
            // onPostExecute.
            FetchSellerID service = new FetchSellerID();
            sellerIdResponse = service.fetchSellerIDInformation(
                    mainActivity,
                    AllURL.BASE_URL + AllURL.SELLERFROMCODE_VERSION, enteredSellerCode, getString(R.string.device_type));

        return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            mCommonHelper.hideKeyboard(mainActivity);
            // A null reply, when the service returned nothing, only dismisses the overlay.
            if (sellerIdResponse != null) {

                // Status "1" means the code was accepted; any other status reopens the dialog with
                // the server message.
                if (sellerIdResponse.getStatus().equalsIgnoreCase("1")) {
                    // An empty seller id skips all reloading but the server message is still
                    // shown.
                    if (!sellerIdResponse.getSeller_id().equalsIgnoreCase("")) {
                        Tags.SUPPLIER_ID = sellerIdResponse.getSeller_id();
                        mEditorSellerID.putString("newdsellerid", sellerIdResponse.getSeller_id());
                        mEditorSellerID.commit();

                        // The currency loader uses id 1 and the version loader id 0, so both run
                        // side by side; loadVersionData with all flags false only stores the group
                        // id.
                        currencyDataExecute();
                        loadVersionData(false, false, false, false);
                        // Starts FetchCountryData, which refreshes the country phone codes.
                        Intent countryPhoneCodeIntent = new Intent(mainActivity, FetchCountryData.class);
                        mainActivity.startService(countryPhoneCodeIntent);
                        String location = Environment.getExternalStorageDirectory().toString();
                        try {
                            // FileUtils.write with empty text creates the file or truncates it,
                            // leaving an empty file named after the app in external storage; the
                            // "Recently" file is emptied the same way.
                            FileUtils.write(new File(location + "/" + getString(R.string.app_name)), "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            FileUtils.write(new File(location + "/Recently " + getString(R.string.app_name)), "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Snackbar.with(mainActivity)
                            .text(sellerIdResponse.getMsg())
                            .show(mainActivity);


                } else {


                    // A rejected code brings the dialog back so the user can try again.
                    supplierIDDialog();
                    Snackbar.with(mainActivity)
                            .text(sellerIdResponse.getMsg())
                            .show(mainActivity);

                }
            }
            // super is called last, after all result handling.
            super.onPostExecute(param);
        }

    }


    /**
     * Downloads the currency table through loader 1 and stores it in the local database.
     */
    public void currencyDataExecute() {
        // restartLoader discards any earlier loader with id 1, so a second call replaces a running
        // one.
        getLoaderManager().restartLoader(1, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        // CurrencyDataExecutor leaves its reply in currencyResponse; the executor
                        // passed to onLoadFinished is not used.
                        CurrencyDataExecutor mExecutor = new CurrencyDataExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        try {
                            // Destroyed before handling the result so a later restartLoader(1)
                            // always creates a new loader.
                            getLoaderManager().destroyLoader(1);
                            // Each of these checks guards against a reply with no status.
                            if (currencyResponse != null && currencyResponse.getStatus() != null && currencyResponse.getStatus().equalsIgnoreCase("1")) {
                                try {
                                    // The reply is rendered to a string and reparsed; its
                                    // data.details array holds one object per currency.
                                    JSONObject jsonObject = new JSONObject(String.valueOf(currencyResponse.getData()));
                                    JSONObject mObject = jsonObject.getJSONObject("data");
                                    JSONArray mArray = mObject.getJSONArray("details");
                                    ArrayList<HashMap<String, String>> mDataList = new ArrayList<>();
                                    Utility.debugger("jvs cur size..." + mArray.length());
                                    for (int j = 0; j < mArray.length(); j++) {

                                        JSONObject mInnerObject = mArray.getJSONObject(j);
                                        String mCurrency = mInnerObject.getString("currency");
                                        String mCurrencyName = mInnerObject.getString("currency_name");
                                        String mCurrencyRate = mInnerObject.getString("currency_rate");
                                        String mCurrencySymbol = mInnerObject.getString("currency_symbol");
                                        String mCurrencyBase = mInnerObject.getString("base_currency");


                                        // Each row keeps the five fields under the same names as
                                        // in the reply. Example: an entry with currency "USD" and
                                        // currency_rate "1" becomes a map with those two keys plus
                                        // currency_name, currency_symbol and base_currency.
                                        HashMap<String, String> mHashMap = new HashMap<>();
                                        mHashMap.put("currency", mCurrency);
                                        mHashMap.put("currency_name", mCurrencyName);
                                        mHashMap.put("currency_rate", mCurrencyRate);
                                        mHashMap.put("currency_symbol", mCurrencySymbol);
                                        mHashMap.put("base_currency", mCurrencyBase);
                                        mDataList.add(mHashMap);


                                    }
                                    // The rows are inserted only after the whole array parsed; any
                                    // missing key raises a JSONException first and nothing is
                                    // inserted.
                                    dbServiceCurrency.insertCurrencyNew(mainActivity, mDataList);


                                } catch (Exception e) {
                                    // Parsing errors are printed and otherwise ignored.
                                    e.printStackTrace();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    /**
     * Facebook Login
     */
    public void facebookLogin() {

        // Only logs the cached user's is_active value.
        if (mGetLoginData != null
                && mGetLoginData.getData() != null
                && mGetLoginData.getData().getUser() != null) {
            Utility.debugger("jvs facebookLogin called is active value..." + mGetLoginData.getData().getUser().getIs_active());
        }



        // The SDK is initialised before CallbackManager.Factory.create and LoginManager are used.
        FacebookSdk.sdkInitialize(mainActivity);
        // A new manager is created on every call, replacing the one fbActivityResult forwards to.
        callbackManager = CallbackManager.Factory.create();
        // The callback registered here continues every Facebook login started from this screen: it
        // fetches the profile, then asks for a password.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // The tracker keeps the profile only when both old and new are present,
                        // then stops itself and takes Profile.getCurrentProfile, which replaces
                        // the earlier assignment.
                        profileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                if (currentProfile != null && oldProfile != null) {
                                    FragmentLoginScreen.this.currentProfile = currentProfile;
                                }

                                profileTracker.stopTracking();
                                FragmentLoginScreen.this.currentProfile =  Profile.getCurrentProfile();
                            }
                        };
                        profileTracker.startTracking();

                        GraphRequest request;
                        // Asks the Graph API for the logged-in user with the access token from the
                        // login result.
                        request = GraphRequest
                                .newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(
                                                    JSONObject object,
                                                    GraphResponse response) {
                                                Utility.debugger("jvs LoginActivity FACEBOOK....."
                                                        + response
                                                        .getRawResponse()
                                                        .toString());

                                                // The raw response text is parsed directly rather
                                                // than using the JSONObject argument.
                                                String Object = response.getRawResponse().toString();
                                                Utility.debugger("jvs Response getRawResponse object..." + Object);
                                                Utility.debugger("jvs FACEBOOOKKK JSSSOOONNN...." + Object);
                                                // Nothing happens when the raw response is absent.
                                                if (Object != null)
                                                {
                                                    try {

                                                        // getString throws JSONException when a field is
                                                        // missing; in that case no password dialog opens.
                                                        // Example: a user who declined the email permission
                                                        // gets no email field, so the flow stops here.
                                                        fbUserJson = new JSONObject(Object);
                                                        mStringFbSocialId = fbUserJson.getString("id");
                                                        mStringFbSocialFirstName = fbUserJson
                                                                .getString("first_name");
                                                        mStringFbSocialLastName = fbUserJson
                                                                .getString("last_name");
                                                        mStringFbSocialEmail = fbUserJson
                                                                .getString("email");

                                                        // The password dialog is the next step;
                                                        // loginFacebook runs only once a valid password is
                                                        // submitted.
                                                        passwordDialogFacebook();

                                                    } catch (JSONException e) {

                                                        e.printStackTrace();
                                                    }


                                                }
                                            }
                                        });
                        // The field list decides which keys the reply carries; the id, name and
                        // email keys read above must be listed here.
                        fbRequestParams = new Bundle();
                        fbRequestParams.putString("fields",
                                "id,first_name,last_name,email,gender");
                        request.setParameters(fbRequestParams);
                        // executeAsync returns immediately and onCompleted runs later.
                        request.executeAsync();
                    }

                    // A cancelled login leaves the screen unchanged.
                    @Override
                    public void onCancel() {
                    }

                    // Errors are only printed.
                    @Override
                    public void onError(FacebookException e) {

                        System.out.println("ERROR FACEBOOK" + e);
                    }
                });
    }



    /**
     * Asks for a password of at least 8 characters to send with the Facebook social login, then
     * calls loginFacebook.
     */
    public void passwordDialogFacebook() {
        facebookPasswordDialog = new Dialog(mainActivity);
        facebookPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        facebookPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        facebookPasswordDialog.setContentView(R.layout.popup_password);
        // The dialog closes only through submit or the close icon.
        facebookPasswordDialog.setCanceledOnTouchOutside(false);

        final TextView submit = (TextView) facebookPasswordDialog
                .findViewById(R.id.popup_password_textview_submit);
        final TextView errorPassword = (TextView) facebookPasswordDialog
                .findViewById(R.id.popup_password_textview_error_password);



        // This TextInputLayout is looked up but not used further.
        TextInputLayout inputLayoutPassword = (TextInputLayout) facebookPasswordDialog.findViewById(R.id.popup_password_input_layout_password);
        final EditText enterPassword= (EditText)facebookPasswordDialog.findViewById(R.id.popup_password_edittext_password);
        ImageView close= (ImageView)facebookPasswordDialog.findViewById(R.id.popup_password_imageview_close);

        final CheckBox pwdThree = (CheckBox) facebookPasswordDialog
                .findViewById(R.id.popup_password_imageview_eye_login);

        // Same plain-text toggle as the main forms, applied to the dialog's password field.
        pwdThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checked
                if (isChecked) {
                    pwdThree.setBackground(getResources().getDrawable(R.drawable.ic_password_eye_blue));
                    enterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    enterPassword.setSelection(enterPassword.getText().length());

                } else {
                    pwdThree.setBackground(getResources().getDrawable(R.drawable.ic_password_eye));
                    enterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    enterPassword.setSelection(enterPassword.getText().length());
                }

            }
        });


        // Submit is enabled only while the text has at least 8 characters. Example: after 7
        // characters it stays grey and disabled; the 8th character turns it blue and enables it.
        enterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so this disables submit while
                // the field is still empty.
                if (s.length() == 0) {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged sees the text after the edit and covers all three cases: empty,
                // shorter than 8, and 8 or more.
                if (s.length() == 0) {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                } else if (s.length() >= 8) {
                    // Enabling alone is not enough for a TextView; clickable is set as well.
                    submit.setTextColor(getResources().getColor(R.color.blue_color));

                    submit.setEnabled(true);
                    submit.setClickable(true);

                } else {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The length is checked again after trimming, because the watcher counts spaces. Example:
        // eight spaces enable the button but trim to an empty string and only recolour the error
        // line.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the shared field that FacebookLoginExecutor reads.
                enteredPassword = enterPassword.getText().toString().trim();
                if (enteredPassword.equalsIgnoreCase("")) {
                    errorPassword.setTextColor(getResources().getColor(R.color.blue_color));
                } else if (enteredPassword.length() < 8) {
                    errorPassword.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    // The dialog is dismissed before the request starts.
                    facebookPasswordDialog.dismiss();
                    loginFacebook();
                }


            }
        });

        // Closing only dismisses the dialog; the Facebook session stays signed in until fbSignout
        // runs.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                facebookPasswordDialog.dismiss();
            }
        });


        // Shown from the Graph callback.
        facebookPasswordDialog.show();
    }


    /**
     * Google PLus
     */

    private void buidNewGoogleApiClient() {
        // Requests the Plus API with the login and profile scopes; this fragment receives the
        // connection and failure callbacks.
        google_api_client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE).build();
    }

    /**
     * Called once the client connects, whether on screen start or after a resolution; the profile
     * is read immediately.
     */
    public void onConnected(Bundle arg0) {
        // Cleared so that later connection failures do not start another resolution on their own.
        is_signInBtn_clicked = false;

        getProfileInfo();

    }

    /**
     * Starts Google sign-in on a user tap unless a connection attempt is already in progress.
     */
    private void gPlusSignIn() {
        // A connect already in progress will end in onConnected or onConnectionFailed, so no
        // second attempt is made.
        if (!google_api_client.isConnecting()) {
            // The flag lets onConnectionFailed launch the resolution if the failure arrives after
            // this tap.
            is_signInBtn_clicked = true;
            progressDialog.show();
            resolveSignInError();

        }
    }

    /**
     * A suspended connection is restarted right away.
     */
    public void onConnectionSuspended(int arg0) {
        google_api_client.connect();

    }

    /**
     * A failure without resolution shows the Play Services error dialog; one with a resolution is
     * kept and launched only if the user has tapped sign-in and no resolution is already open.
     */
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution() && google_api_availability != null) {
            google_api_availability.getErrorDialog(mainActivity,
                    result.getErrorCode(), request_code).show();
        } else {
            // Prevents a second resolution activity while one is already showing.
            if (!is_intent_inprogress) {
                connection_result = result;
                if (is_signInBtn_clicked) {
                    resolveSignInError();
                }
            }

        }
    }

    /**
     * Launches the account chooser or consent screen held by the last connection result; nothing
     * happens when no failure with a resolution has been recorded yet.
     */
    private void resolveSignInError() {
        if (connection_result != null && connection_result.hasResolution()) {
            try {
                // Set before launching so that failures arriving meanwhile are ignored.
                is_intent_inprogress = true;
                connection_result.startResolutionForResult(getActivity(),
                        GOOGLE_SIGN_IN_CODE);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution cannot be started, the flag is cleared and a fresh connection
                // attempt is made.
                is_intent_inprogress = false;
                google_api_client.connect();
            }
        }
    }

    /**
     * Clears the default account so the next sign-in asks again, then disconnects; nothing happens
     * when the client is not connected.
     */
    public static void gPlusSignOut() {
        if (google_api_client != null && google_api_client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(google_api_client);
            google_api_client.disconnect();
        }
    }
    /**
     * Initialises the SDK first because this static method can run before facebookLogin, then logs
     * out and clears the current access token.
     */
    public static void fbSignout() {

        FacebookSdk.sdkInitialize(mainActivity);
        LoginManager.getInstance().logOut();
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * getCurrentPerson is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void getProfileInfo() {
        try {
            // A null person means the profile could not be read; the user is signed out and told
            // so.
            if (Plus.PeopleApi.getCurrentPerson(google_api_client) != null) {
                Person per = Plus.PeopleApi.getCurrentPerson(google_api_client);
                setPersonalInfo(per);

            } else {
                // The progress shown by gPlusSignIn is dismissed on this path.
                progressDialog.dismiss();
                gPlusSignOut();
                Snackbar.with(mainActivity)
                        .text(getString(R.string.google_no_personal_info_available))
                        .show(mainActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects name, email and id from the Google profile, asking for GET_ACCOUNTS first on
     * Android 6 and later, then opens the password dialog.
     */
    private void setPersonalInfo(Person per) {

        if (mGetLoginData != null
                && mGetLoginData.getData() != null
                && mGetLoginData.getData().getUser() != null) {
        }

        // Given and family names become the first and last name sent with the social login.
        mStringSocialFirstName = per.getName().getGivenName();
        mStringSocialLastName = per.getName().getFamilyName();

        // From Android 6 the account name needs GET_ACCOUNTS at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainActivity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
            {
                // the account name is read in onRequestPermissionsResult
                requestPermissions(new String[] {  Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_ASK_PERMISSIONS);
                // Returns early; onRequestPermissionsResult reads the account name and opens the
                // dialog if the permission is granted.
                return;
            }else{
                mStringSocialEmail = Plus.AccountApi.getAccountName(google_api_client);
            }

        }else {
            // Below Android 6 the manifest permission is enough.
            mStringSocialEmail = Plus.AccountApi.getAccountName(google_api_client);
        }


        mStringSocialId = per.getId();

        // Dismissed before either outcome is shown.
        progressDialog.dismiss();
        // An empty or null account name ends the flow with an error message.
        if (mStringSocialEmail != null && !mStringSocialEmail.equalsIgnoreCase("")) {

            passwordDialogGoogle();
        } else {


            Snackbar.with(mainActivity)
                    .text(getString(R.string.google_login_error))
                    .show(mainActivity);
        }
    }

    /**
     * Handles only the GET_ACCOUNTS request made in setPersonalInfo; every other request code is
     * passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Example: on a grant the account name is read and the password dialog opens; on a denial
        // the progress is dismissed and an error shown.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, continue.
                Utility.debugger("jvs version MMM Percmission granted....");
                // The profile id and names were already stored by setPersonalInfo before it
                // returned early.
                mStringSocialEmail = Plus.AccountApi.getAccountName(google_api_client);
                progressDialog.dismiss();
                if (mStringSocialEmail != null && !mStringSocialEmail.equalsIgnoreCase("")) {
                    passwordDialogGoogle();
                } else {


                    Snackbar.with(mainActivity)
                            .text(getString(R.string.google_login_error))
                            .show(mainActivity);
                    return;
                }

            } else {
                // Null-checked here because this can run after the static dialog has been
                // replaced.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Snackbar.with(mainActivity)
                        .text(getString(R.string.google_login_error))
                        .show(mainActivity);
                return;
            }
        }
        // Reached only for other request codes, because both branches above return.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    /**
     * Same password dialog as the Facebook one, built in activeDialog; a valid submit calls
     * loginGoogle.
     */
    public void passwordDialogGoogle() {
        // Storing it in activeDialog replaces any seller dialog reference.
        activeDialog = new Dialog(mainActivity);
        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(R.layout.popup_password);
        activeDialog.setCanceledOnTouchOutside(false);

        final TextView submit = (TextView) activeDialog
                .findViewById(R.id.popup_password_textview_submit);
        final TextView errorPassword = (TextView) activeDialog
                .findViewById(R.id.popup_password_textview_error_password);



        TextInputLayout inputLayoutPassword = (TextInputLayout) activeDialog.findViewById(R.id.popup_password_input_layout_password);
        final EditText enterPassword= (EditText)activeDialog.findViewById(R.id.popup_password_edittext_password);
        ImageView close= (ImageView)activeDialog.findViewById(R.id.popup_password_imageview_close);

        final CheckBox pwdThree = (CheckBox) activeDialog
                .findViewById(R.id.popup_password_imageview_eye_login);

        pwdThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checked
                if (isChecked) {
                    pwdThree.setBackground(getResources().getDrawable(R.drawable.ic_password_eye_blue));
                    enterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    enterPassword.setSelection(enterPassword.getText().length());

                } else {
                    pwdThree.setBackground(getResources().getDrawable(R.drawable.ic_password_eye));
                    enterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    enterPassword.setSelection(enterPassword.getText().length());
                }

            }
        });


        enterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 0) {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                } else if (s.length() >= 8) {
                    submit.setTextColor(getResources().getColor(R.color.blue_color));

                    submit.setEnabled(true);
                    submit.setClickable(true);

                } else {
                    submit.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submit.setEnabled(false);
                    submit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same trimmed 8-character check as the Facebook dialog.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enterPassword.getText().toString().trim();
                if (enteredPassword.equalsIgnoreCase("")) {
                    errorPassword.setTextColor(getResources().getColor(R.color.blue_color));
                } else if (enteredPassword.length() < 8) {
                    errorPassword.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    // enteredPassword is set before loginGoogle starts the loader that reads it.
                    activeDialog.dismiss();
                    loginGoogle();
                }


            }
        });

        // Closing leaves the Google client connected.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activeDialog.dismiss();
            }
        });


        activeDialog.show();
    }

    /**
     * Static and uses only static fields, so it can be called without an instance; it acts only
     * for GOOGLE_SIGN_IN_CODE.
     */
    public static void myActivityResult(int requestCode, int responseCode,
                                        Intent intent) {
        // Other request codes are ignored here.
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            request_code = requestCode;
            // A cancelled resolution clears the tap flag and hides the progress, so a later
            // failure does not relaunch the chooser.
            if (responseCode != Activity.RESULT_OK) {
                is_signInBtn_clicked = false;
                progressDialog.dismiss();

            }
            // The resolution is finished in any case, so the client reconnects; success then
            // arrives in onConnected.
            is_intent_inprogress = false;
            if (!google_api_client.isConnecting()) {
                google_api_client.connect();
            }

        }
    }


    /**
     * Forwards every activity result to the Facebook CallbackManager, which picks out its own
     * request codes.
     */
    public static void fbActivityResult(int requestCode, int responseCode,
                                        Intent intent) {
        // callbackManager is null until facebookLogin has run at least once.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /*
    * Result of requesting the visible circles.
    */
    public void onResult(People.LoadPeopleResult peopleData) {
        // On success the names and image URLs are read into local lists; on failure the status is
        // logged.
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            ArrayList<String> circles = new ArrayList<String>();
            ArrayList<String> personId = new ArrayList<String>();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                    circles.add(personBuffer.get(i).getDisplayName());
                    personId.add(personBuffer.get(i).getImage().getUrl());
                }
            } finally {
                // The buffer is released in finally so it is freed even if reading an entry
                // throws.
                personBuffer.release();
            }
        } else {
            Utility.debugger("jvs Error requesting visible circles: "
                    + peopleData.getStatus());
        }
    }


    /**
     * Requests version and group data through loader 0; the four flags choose what happens after a
     * successful reply and are checked in order login, sign-up, Facebook, Google.
     */
    public void loadVersionData(final boolean fromLogin, final boolean fromSignup, final boolean fromFacebook, final boolean fromGoogle) {
        // Using id 0 replaces any flow loader still on it; the callers destroy their own loader 0
        // before calling here.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        GetVersionInfoExecutor mExecutor = new GetVersionInfoExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        // isAdded guards against the fragment having been detached while the
                        // request ran.
                        if (isAdded()) {
                            // Destroyed first so the next restartLoader(0) in the chain builds a
                            // new loader.
                            getLoaderManager().destroyLoader(0);
                            // Network and parse errors stop the chain here, so loginProcess or
                            // signupProcess never runs.
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                // A reply without status also stops the chain silently.
                                if (serverResponseVOAppVersion != null
                                        && serverResponseVOAppVersion.getStatus() != null) {
                                    if (serverResponseVOAppVersion.getStatus()
                                            .equalsIgnoreCase("1")) {
                                        // On status "1" the group id from the reply is saved; any
                                        // other status saves an empty group id, and the chain
                                        // continues either way.
                                        appVersion = (AppVersionVO) serverResponseVOAppVersion.getData();
                                        mEditorGroupID.putString(Tags.GROUP_ID, appVersion.getGroup_id());
                                        mEditorGroupID.commit();


                                        Utility.debugger("jvs version in if...." + appVersion.getGroup_id());
                                    } else {
                                        mEditorGroupID.putString(Tags.GROUP_ID, "");
                                        mEditorGroupID.commit();
                                        Utility.debugger("jvs version in else...." + appVersion.getGroup_id());

                                    }
                                    // fromLogin, fromFacebook and fromGoogle all end in
                                    // loginProcess; only fromSignup goes to signupProcess.
                                    if (fromLogin) {
                                        Utility.debugger("jvs version isfrom login...");

                                        // The next step is posted to the main thread's queue, so
                                        // it runs after onLoadFinished has returned.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    loginProcess();

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else if (fromSignup) {
                                        Utility.debugger("jvs version isFromSignup...");
                                        // User id and email are taken from the sign-up reply in
                                        // serverResponseVO, which the profile request has not
                                        // replaced.
                                        Tags.User_Id = serverResponseVO.getQes_app_user_id();
                                        Tags.Email_Id = serverResponseVO.getEmail();
                                        Utility.debugger("jvs signup email version...." + Tags.Email_Id);
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    signupProcess();

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else if (fromFacebook) {
                                        // The Facebook path reaches loginProcess exactly like
                                        // email login.
                                        Utility.debugger("jvs version isFromFacebook...");

                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    loginProcess();

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else if (fromGoogle) {
                                        Utility.debugger("jvs version isFromGoogle...");
                                        Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    loginProcess();

                                                }
                                            }
                                        };
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Creates a guest session on the server through loader 0, saves a synthetic guest user locally
     * and enters the app.
     */
    public void guestExecute() {

        // Shares loader id 0 with the other flows.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        GuestUserExecutor mExecutor = new GuestUserExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            // Destroyed before handling so later flows can restart id 0.
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (serverResponseVO != null
                                        && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus()
                                            .equalsIgnoreCase("1")) {

                                        try {

                                            // Builds the same shape PostParseGet stores for a real
                                            // user, {data: {user: {...}}}, with the guest name and
                                            // an empty email.
                                            JSONObject parentObject = new JSONObject();
                                            JSONObject dataObject = new JSONObject();
                                            JSONObject userObject = new JSONObject();

                                            userObject.put("qes_app_user_id", serverResponseVO.getQes_app_user_id());
                                            userObject.put("app_user_firstname", Tags.GUEST_USER_NAME);
                                            userObject.put("app_user_email", "");
                                            // is_active 2 marks the guest; the guest button checks
                                            // for "2" to recognise an existing guest session.
                                            userObject.put("is_active", 2);
                                            dataObject.put("user", userObject);
                                            parentObject.put("data", dataObject);
                                            // A failure to build or save the object is only
                                            // printed, and the app is still entered below.
                                            mPostParseGet.setUserDataObj(mainActivity, parentObject);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Posted so the fragment removal and app entry happen
                                        // after onLoadFinished returns.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // The current supplier id and the app name are saved
                                                    // as the supplier for the session.
                                                    mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
                                                    mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
                                                    mEditorSupplierId.commit();
                                                    // Back fragments are removed before entering the app
                                                    // so the login screen is not left behind.
                                                    mainActivity.removeAllBackFragments();
                                                    mainActivity.enterApplication();
                                                    // Social sessions are closed so a later login starts
                                                    // fresh.
                                                    gPlusSignOut();
                                                    fbSignout();

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);


                                    } else {
                                        // A status other than "1" shows the server message and
                                        // keeps the user here.
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVO.getMsg())
                                                .show(mainActivity);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Empties the two app files in external storage, then logs in with email and password through
     * loader 0; success saves the user and continues in loadVersionData.
     */
    public void loginExecute() {
        // The same two-file reset runs before every login, sign-up, password reset and social
        // request.
        String location = Environment.getExternalStorageDirectory()
                .toString();

        try {
            // Write errors are printed and the request still starts.
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // LoginUserExecutor reads mStringEmailIDLogin and mStringPasswordLogin, so they must be
        // set before this call.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {

                        LoginUserExecutor mExecutor = new LoginUserExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            // Destroyed first because loadVersionData restarts loader 0.
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (serverResponseVO != null
                                        && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus()
                                            .equalsIgnoreCase("1")) {

                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        // The server's data is saved, then read back so
                                        // mGetLoginData reflects what was stored.
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVO.getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                        // fromLogin makes loadVersionData finish with
                                        // loginProcess.
                                        loadVersionData(true, false, false, false);


                                    } else {
                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVO
                                                        .getMsg())
                                                .show(mainActivity);
                                        // On a rejected login the current GCM id is saved as the
                                        // device id, so the next tap compares against it.
                                        mEditorEmail.putString(
                                                Tags.TAG_DEVICE_ID_PREF,
                                                Tags.mStringGCMID);
                                        mEditorEmail.commit();

                                        // Social sessions are closed after a failure as well.
                                        gPlusSignOut();
                                        fbSignout();

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Empties the two app files, then registers the user through loader 0; success saves the user,
     * then fetches the profile before the version step.
     */
    public void signupExecute() {

        String location = Environment.getExternalStorageDirectory()
                .toString();

        try {
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // SignupUserExecutor reads the sign-up fields cached by the sign-up click handler.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        SignupUserExecutor mExecutor = new SignupUserExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (serverResponseVO != null
                                        && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus()
                                            .equalsIgnoreCase("1")) {
                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        // The first save uses the sign-up reply;
                                        // loadUserProfileData later replaces it with the full
                                        // profile.
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVO.getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

                                        // The next step is posted so it runs after this loader
                                        // callback has returned.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // Set before loadUserProfileData because
                                                    // ViewUserProfileExecutor sends Tags.User_Id.
                                                    Tags.User_Id = serverResponseVO.getQes_app_user_id();
                                                    Tags.Email_Id = serverResponseVO.getEmail();
                                                    Utility.debugger("jvs signup email...." + Tags.Email_Id );

                                                    // Continues with the profile request; it reuses
                                                    // loader 0, which was destroyed above.
                                                    loadUserProfileData();

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else {
                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        // A rejected sign-up shows the server message and keeps
                                        // the form as filled in.
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVO
                                                        .getMsg())
                                                .show(mainActivity);

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Empties the two app files, then asks the server to send a reset code for the login email;
     * success opens FragmentVerificationForgotPassword.
     */
    public void forgotPasswordLoginExecute() {
        String location = Environment.getExternalStorageDirectory()
                .toString();

        try {
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // ForgotPasswordLoginExecutor sends mStringEmailIDLogin, set by the forgot-password click.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        ForgotPasswordLoginExecutor mExecutor = new ForgotPasswordLoginExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (serverResponseVO != null
                                        && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus()
                                            .equalsIgnoreCase("1")) {
                                        // The reply's data is saved as user data so the mobile
                                        // number can be read from mGetLoginData.
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVO.getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                        // The fragment is added from a posted message, after
                                        // onLoadFinished returns.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    FragmentVerificationForgotPassword forgotPassword = new FragmentVerificationForgotPassword();
                                                    Bundle bundle = new Bundle();
                                                    // The email is passed under the app_name string key,
                                                    // and the user's mobile number under PHONE_CODE.
                                                    bundle.putString(getString(R.string.app_name), mStringEmailIDLogin);

                                                    bundle.putString(Tags.PHONE_CODE, mGetLoginData.getData().getUser().
                                                            getApp_user_mobileno());


                                                    forgotPassword.setArguments(bundle);
                                                    // Added with back-stack entry true, so back returns
                                                    // to this screen.
                                                    mainActivity
                                                            .addFragment(
                                                                    forgotPassword,
                                                                    true,
                                                                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                    forgotPassword
                                                                            .getClass()
                                                                            .getName());

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else {
                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVO
                                                        .getMsg())
                                                .show(mainActivity);

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same reset-code request as forgotPasswordLoginExecute but for the sign-up email field.
     */
    public void forgetPasswordSignupExecute() {
        String location = Environment.getExternalStorageDirectory()
                .toString();

        try {
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // ForgotPasswordSignupExecutor sends mStringEmailIDSignup.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        ForgotPasswordSignupExecutor mExecutor = new ForgotPasswordSignupExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (serverResponseVO != null
                                        && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus()
                                            .equalsIgnoreCase("1")) {
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVO.getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    FragmentVerificationForgotPassword forgotPassword = new FragmentVerificationForgotPassword();
                                                    Bundle bundle = new Bundle();
                                                    // The sign-up email is passed under the app_name
                                                    // key; both following puts use the PHONE_CODE key.
                                                    bundle.putString(getString(R.string.app_name), mStringEmailIDSignup);
                                                    bundle.putString(Tags.PHONE_CODE, mGetLoginData.getData().getUser().
                                                            getApp_user_mobileno());
                                                    bundle.putString(Tags.PHONE_CODE, mGetLoginData.getData().getUser().
                                                            getPhone_code());
                                                    forgotPassword.setArguments(bundle);
                                                    mainActivity
                                                            .addFragment(
                                                                    forgotPassword,
                                                                    true,
                                                                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                    forgotPassword
                                                                            .getClass()
                                                                            .getName());

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else {
                                        mCommonHelper
                                                .hideKeyboard(mainActivity);
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVO
                                                        .getMsg())
                                                .show(mainActivity);

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the full profile of Tags.User_Id after sign-up, saves it as user data and continues
     * with loadVersionData in sign-up mode.
     */
    public void loadUserProfileData() {

        // Uses loader 0, destroyed by signupExecute's callback before this call.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        ViewUserProfileExecutor mExecutor = new ViewUserProfileExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                // A missing reply, missing status, or status other than "1" ends
                                // the sign-up chain here without a message.
                                if (serverResponseVOUserProfile != null
                                        && serverResponseVOUserProfile.getStatus() != null) {
                                    if (serverResponseVOUserProfile.getStatus()
                                            .equalsIgnoreCase("1")) {

                                        // Saving and the next loader start are posted so they run
                                        // after this callback returns.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // Replaces the data saved from the sign-up reply
                                                    // with the fuller profile.
                                                    mPostParseGet.setUserDataObjs(mainActivity,
                                                            serverResponseVOUserProfile.getData());
                                                    mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                                    // fromSignup makes loadVersionData end in
                                                    // signupProcess.
                                                    loadVersionData(false, true, false, false);

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Empties the two app files, then sends the Google profile and dialog password as a social
     * login through loader 0; success continues in loadVersionData with the Google flag.
     */
    public void loginGoogle() {
        String location = Environment.getExternalStorageDirectory()
                .toString();
        try {
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Hides the keyboard left open by the password dialog.
        mCommonHelper.hideKeyboard(mainActivity);
        // GoogleLoginExecutor reads mStringSocialEmail, enteredPassword and the stored Google
        // names and id.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {
                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {

                        GoogleLoginExecutor mExecutor = new GoogleLoginExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                // serverResponseVOSocial keeps its earlier value if the executor
                                // made no request, so a result from an earlier attempt may be read
                                // here.
                                if (serverResponseVOSocial != null
                                        && serverResponseVOSocial.getStatus() != null) {
                                    if (serverResponseVOSocial.getStatus()
                                            .equalsIgnoreCase("1")) {

                                        mCommonHelper.hideKeyboard(mainActivity);
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVOSocial
                                                        .getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

                                        // Posted so the next loader starts after this callback
                                        // returns.
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // fromGoogle ends in loginProcess.
                                                    loadVersionData(false, false, false, true);

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        mCommonHelper.hideKeyboard(mainActivity);
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVOSocial
                                                        .getMsg())
                                                .show(mainActivity);
                                        // A rejected social login saves the current GCM id as the
                                        // device id, like a rejected email login.
                                        mEditorEmail.putString(
                                                Tags.TAG_DEVICE_ID_PREF,
                                                Tags.mStringGCMID);
                                        mEditorEmail.commit();

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Empties the two app files, then sends the Facebook profile and dialog password as a social
     * login through loader 0; success continues in loadVersionData with the Facebook flag.
     */
    public void loginFacebook() {
        String location = Environment.getExternalStorageDirectory()
                .toString();

        try {
            FileUtils.write(
                    new File(location + "/"
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileUtils.write(
                    new File(location + "/Recently "
                            + mainActivity
                            .getString(R.string.app_name)),
                    "");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // FacebookLoginExecutor reads the Facebook fields filled from the Graph reply.
        getLoaderManager().restartLoader(0, null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {


                        FacebookLoginExecutor mExecutor = new FacebookLoginExecutor(
                                mainActivity, null);
                        return new LoaderTask<TaskExecutor>(mainActivity,
                                mExecutor);
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                // Uses its own response field, so a Google result cannot be
                                // mistaken for a Facebook one.
                                if (serverResponseVOSocialFB != null
                                        && serverResponseVOSocialFB.getStatus() != null) {
                                    if (serverResponseVOSocialFB.getStatus()
                                            .equalsIgnoreCase("1")) {
                                        mCommonHelper.hideKeyboard(mainActivity);
                                        mPostParseGet.setUserDataObjs(
                                                mainActivity,
                                                serverResponseVOSocialFB
                                                        .getData());
                                        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                        Handler handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // fromFacebook ends in loginProcess.
                                                    loadVersionData(false, false, true, false);

                                                }
                                            }

                                        };
                                        handler.sendEmptyMessage(1);

                                    } else {
                                        mCommonHelper.hideKeyboard(mainActivity);
                                        Snackbar.with(mainActivity)
                                                .text(serverResponseVOSocialFB
                                                        .getMsg())
                                                .show(mainActivity);
                                        // On rejection the current GCM id is saved as the device
                                        // id.
                                        mEditorEmail.putString(
                                                Tags.TAG_DEVICE_ID_PREF,
                                                Tags.mStringGCMID);
                                        mEditorEmail.commit();
                                    }

                                }
                            }
                        }
                    }
                });
    }


    /**
     * Fetches all currencies; the reply is stored in currencyResponse, and runInBackground returns
     * null because currencyDataExecute reads the field.
     */
    public class CurrencyDataExecutor extends TaskExecutor {

        protected CurrencyDataExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Exceptions are printed and leave currencyResponse unchanged.
         */
        @Override
        protected Object runInBackground() {
            try {

                FetchCurrencyService service = new FetchCurrencyService();
                // The URL is built from NEW_CRM1_URL, not from the BASE_URL picked in the seller
                // dialog.
                currencyResponse = service.fetchCurrencyInfo(
                        mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GetAllCurrenicesWebservice,"");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /*******
     * GUEST
     **********/
    public class GuestUserExecutor extends TaskExecutor {

        protected GuestUserExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Registers a guest with the device id, GCM id and device type; the reply goes to
         * serverResponseVO.
         */
        @Override
        protected Object runInBackground() {
            try {
                FetchGuestUserInfoService service = new FetchGuestUserInfoService();
                // Tags.mStringGCMID must already be set; guestExecute is reached only when it is
                // non-empty.
                serverResponseVO = service.fetchGuestUserInformation(
                        mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GuestUserWebservice,
                        mStringAndroidId, Tags.mStringGCMID, getString(R.string.device_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * LOGIN
     **********/
    public class LoginUserExecutor extends TaskExecutor {

        protected LoginUserExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Signs in with the cached email and password; the guest id, when present, is sent so the
         * server can join the guest session.
         */
        @Override
        protected Object runInBackground() {

            try {
                FetchLoginUserInfoService service = new FetchLoginUserInfoService();
                // A null guest id from the arguments is normalised to an empty string, so the
                // check below never sees null.
                if (mStringGuestId == null) {
                    mStringGuestId = "";
                }
                Utility.debugger("jvs login mStringGuestId..." + mStringGuestId);
                if (mStringGuestId != null) {
                    // With no guest id a single space is sent in the guest position instead of an
                    // empty string.
                    if (mStringGuestId
                            .equalsIgnoreCase("")) {
                        Utility.debugger("jvs login URL...." + AllURL.NEW_CRM1_URL + Tags.SigninWebservice);
                        // The GCM id and ANDROID_ID go with every login request.
                        serverResponseVO = service
                                .fetchLoginUserInformation(
                                        mainActivity,
                                        AllURL.NEW_CRM1_URL + Tags.SigninWebservice,
                                        mStringEmailIDLogin,
                                        " ", mStringPasswordLogin,
                                        mStringAndroidId,
                                        Tags.mStringGCMID, getString(R.string.device_type));
                    } else {
                        Utility.debugger("jvs login URL....." + AllURL.NEW_CRM1_URL + Tags.SigninWebservice);
                        // The same request with the guest id in that position.
                        serverResponseVO = service
                                .fetchLoginUserInformation(
                                        mainActivity,
                                        AllURL.NEW_CRM1_URL + Tags.SigninWebservice,
                                        mStringEmailIDLogin,
                                        mStringGuestId,
                                        mStringPasswordLogin,
                                        mStringAndroidId,
                                        Tags.mStringGCMID, getString(R.string.device_type));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * FORGOT PASSWORD AT LOGIN
     **********/
    public class ForgotPasswordLoginExecutor extends TaskExecutor {

        protected ForgotPasswordLoginExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Asks the server to send a reset code to the login email; the reply goes to
         * serverResponseVO.
         */
        @Override
        protected Object runInBackground() {

            try {
                FetchForgotPasswordService service = new FetchForgotPasswordService();

                // mStringEmailIDLogin was set and validated by the forgot-password click before
                // this runs.
                serverResponseVO = service
                        .forgotPassword(
                                mainActivity,
                                AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice,
                                mStringEmailIDLogin);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * FORGOT PASSWORD AT SIGNUP
     **********/
    public class ForgotPasswordSignupExecutor extends TaskExecutor {

        protected ForgotPasswordSignupExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Same request for the sign-up email field.
         */
        @Override
        protected Object runInBackground() {

            try {
                FetchForgotPasswordService service = new FetchForgotPasswordService();

                serverResponseVO = service
                        .forgotPassword(
                                mainActivity,
                                AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice,
                                mStringEmailIDSignup);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * SIGN UP
     **********/
    public class SignupUserExecutor extends TaskExecutor {

        protected SignupUserExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Registers the user with the sign-up fields cached by the sign-up click handler; the
         * reply goes to serverResponseVO.
         */
        @Override
        protected Object runInBackground() {

            // The phone code is dropped when no mobile number was entered, so a code alone is
            // never sent.
            if(mStringMobile.equalsIgnoreCase(""))
            {
                mStringPhoneCode="";
            }

            try {

                FetchSignupUserInfoService service = new FetchSignupUserInfoService();
                // The plain password is sent here; only the saved copy in preferences is hashed.
                serverResponseVO = service
                        .fetchSignupUserInformation(mainActivity,
                                AllURL.NEW_CRM1_URL + Tags.SignupWebservice,
                                mStringEmailIDSignup,
                                mStringPasswordSignup,
                                mStringAndroidId,
                                Tags.mStringGCMID, mStringFirstName,
                                mStringLastName, mStringPhoneCode, mStringMobile,
                                getString(R.string.device_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * VIEW USER PROFILE
     **********/
    public class ViewUserProfileExecutor extends TaskExecutor {

        protected ViewUserProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Loads the profile for Tags.User_Id, which signupExecute sets just before this loader
         * starts.
         */
        @Override
        protected Object runInBackground() {
            try {
                FetchViewProfileService service = new FetchViewProfileService();
                // The reply goes to its own field so serverResponseVO keeps the sign-up reply that
                // loadVersionData reads.
                serverResponseVOUserProfile = service.fetchViewProfileInfo(
                        mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice,
                        Tags.User_Id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * GET VERSION APP INFO
     **********/
    public class GetVersionInfoExecutor extends TaskExecutor {

        protected GetVersionInfoExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Chooses the request by whether a user is cached.
         */
        @SuppressWarnings("static-access")
        @Override
        protected Object runInBackground() {
            // With a cached user the request carries the user's email and an empty first argument;
            // otherwise it carries Tags.ANDROID_ID and an empty email.
            if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
                try {
                    FetchVersionInfoService service = new FetchVersionInfoService();
                    serverResponseVOAppVersion = service
                            .fetchVersionInformation(
                                    mainActivity,
                                    AllURL.BASE_URL + AllURL.API_VERSION, "", "",
                                    "", getString(R.string.device_type),mGetLoginData.getData().getUser().
                                            getApp_user_email(),Tags.ANDROID_DEVICE_NAME,screenResolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FetchVersionInfoService service = new FetchVersionInfoService();
                    // Both variants send the device type, device name and the screen resolution
                    // measured in onCreateView.
                    serverResponseVOAppVersion = service
                            .fetchVersionInformation(
                                    mainActivity,
                                    AllURL.BASE_URL + AllURL.API_VERSION, Tags.ANDROID_ID, "", "",
                                    getString(R.string.device_type),"",Tags.ANDROID_DEVICE_NAME,screenResolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /*******
     * SOCIAL LOGIN
     **********/
    public class GoogleLoginExecutor extends TaskExecutor {

        protected GoogleLoginExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Sends the Google profile with the dialog password; a null guest id becomes empty, and a
         * non-empty one is passed so the server can link the guest session.
         */
        @Override
        protected Object runInBackground() {

            try {

                FetchSocialLoginInfoService service = new FetchSocialLoginInfoService();


                // Normalised so the check below never sees null.
                if (mStringGuestId == null) {
                    mStringGuestId = "";
                }
                if (mStringGuestId != null) {
                    // With no Google email no request is made and serverResponseVOSocial is not
                    // assigned.
                    if (mStringSocialEmail != null
                            && !mStringSocialEmail
                            .equalsIgnoreCase("")) {
                        // Both calls are identical except for the guest id argument.
                        if (mStringGuestId
                                .equalsIgnoreCase("")) {
                            serverResponseVOSocial = service
                                    .fetchSocialLoginInformation(
                                            mainActivity,
                                            AllURL.NEW_CRM1_URL +
                                                    Tags.SocialLoginWebservice,
                                            mStringSocialEmail,
                                            enteredPassword,
                                            mStringAndroidId,
                                            Tags.mStringGCMID,
                                            mStringSocialFirstName,
                                            mStringSocialLastName,
                                            "",
                                            mStringSocialId,
                                            Tags.SOCIAL_GOOGLE, "", getString(R.string.device_type));
                        } else {
                            serverResponseVOSocial = service
                                    .fetchSocialLoginInformation(
                                            mainActivity,
                                            AllURL.NEW_CRM1_URL +
                                                    Tags.SocialLoginWebservice,
                                            mStringSocialEmail,
                                            enteredPassword,
                                            mStringAndroidId,
                                            Tags.mStringGCMID,
                                            mStringSocialFirstName,
                                            mStringSocialLastName,
                                            "",
                                            mStringSocialId,
                                            Tags.SOCIAL_GOOGLE, mStringGuestId,
                                            getString(R.string.device_type));

                        }

                    } else {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.google_login_error))
                                .show(mainActivity);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*******
     * SOCIAL LOGIN
     **********/
    public class FacebookLoginExecutor extends TaskExecutor {

        protected FacebookLoginExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Sends the Facebook profile with the dialog password; the guest id is handled as in the
         * Google executor.
         */
        @Override
        protected Object runInBackground() {

            try {

                FetchSocialLoginInfoService service = new FetchSocialLoginInfoService();

                if (mStringGuestId == null) {
                    mStringGuestId = "";
                }
                if (mStringGuestId != null) {
                    // Both calls differ only in the guest id argument.
                    if (mStringGuestId
                            .equalsIgnoreCase("")) {
                        serverResponseVOSocialFB = service
                                .fetchSocialLoginInformation(
                                        mainActivity,
                                        AllURL.NEW_CRM1_URL + Tags.SocialLoginWebservice,
                                        mStringFbSocialEmail,
                                        enteredPassword,
                                        mStringAndroidId,
                                        Tags.mStringGCMID,
                                        mStringFbSocialFirstName,
                                        mStringFbSocialLastName,
                                        "", mStringFbSocialId,
                                        Tags.SOCIAL_FACEBOOK, "", getString(R.string.device_type)
                                        );
                    } else {
                        serverResponseVOSocialFB = service
                                .fetchSocialLoginInformation(
                                        mainActivity,
                                        AllURL.NEW_CRM1_URL + Tags.SocialLoginWebservice,
                                        mStringFbSocialEmail,
                                        enteredPassword,
                                        mStringAndroidId,
                                        Tags.mStringGCMID,
                                        mStringFbSocialFirstName,
                                        mStringFbSocialLastName,
                                        "",
                                        mStringFbSocialId,
                                        Tags.SOCIAL_FACEBOOK, mStringGuestId, getString(R.string.device_type)
                                );

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads the login email straight from the field, so it works whether or not
     * mStringEmailIDLogin has been refreshed; returns true only for a non-empty address accepted
     * by CommonHelper.isValidEmail.
     */
    private boolean validateEmail() {
        boolean flag = false;
        String email = mEditTextEmailIDLogin.getText().toString().trim();
        // Trimmed first, so an address of spaces counts as empty.
        if (email.isEmpty() || !mCommonHelper.isValidEmail(email)) {

            inputLayoutName.setError(getString(R.string.enter_valid_emailid));
            requestFocus(mEditTextEmailIDLogin);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutName.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Same check for the sign-up email field, reporting on the sign-up email layout.
     */
    private boolean validateSignUpEmail() {
        boolean flag = false;
        String email = mEditTextEmailIDSignup.getText().toString().trim();
        if (email.isEmpty() || !mCommonHelper.isValidEmail(email)) {

            inputLayoutSignupEmail.setError(getString(R.string.enter_valid_emailid));
            requestFocus(mEditTextEmailIDSignup);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutSignupEmail.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Returns false for an empty or all-space first name and shows the error on its layout.
     */
    private boolean validateFirstName() {
        boolean flag = false;
        if (mEditTextFirstName.getText().toString().trim().isEmpty()) {
            inputLayoutFirstName.setError(getString(R.string.enter_first_name));
            requestFocus(mEditTextFirstName);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            // The error text is cleared before disabling the error area.
            inputLayoutFirstName.setError(null);
            inputLayoutFirstName.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Same check for the last name.
     */
    private boolean validateLastName() {
        boolean flag = false;
        if (mEditTextLastName.getText().toString().trim().isEmpty()) {
            inputLayoutLastName.setError(getString(R.string.enter_last_name));
            requestFocus(mEditTextLastName);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutLastName.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Only checks that a mobile number is present; the 9-character minimum is applied in the
     * sign-up click.
     */
    private boolean validateMobile() {
        boolean flag = false;
        if (mEditTextPhoneNumber.getText().toString().trim().isEmpty()) {
            inputLayoutPhoneNumber.setError(getString(R.string.enter_mobile_number));
            requestFocus(mEditTextPhoneNumber);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutPhoneNumber.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Only checks that a login password is present; there is no length rule for login.
     */
    private boolean validateLoginPassword() {
        boolean flag = false;
        if (mEditTextPasswordLogin.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.enter_new_password));
            requestFocus(mEditTextPasswordLogin);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutPassword.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Empty input both turns the hint line red and sets the layout error; length is checked later
     * in the sign-up click.
     */
    private boolean validateSignupPassword() {
        boolean flag = false;
        // Trimmed, so a password of spaces counts as empty.
        if (mEditTextPasswordSignup.getText().toString().trim().isEmpty()) {
            mTextViewErrorPasswordSignup.setTextColor(Color.RED);
            mCommonHelper.showError(mTextViewErrorPasswordSignup, View.VISIBLE, getString(R.string.password_min_characters));
            inputLayoutSignupPassword.setError(getString(R.string.enter_new_password));
            requestFocus(mEditTextPasswordSignup);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutSignupPassword.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Checks an arbitrary password field and layout; unlike the other validators it hides the
     * keyboard only on success.
     */
    private boolean validateSignupDialogPassword(EditText editText,TextInputLayout loginInputLayoutPassword) {
        boolean flag = false;
        if (editText.getText().toString().trim().isEmpty()) {
            loginInputLayoutPassword.setError(getString(R.string.min_character_setting));
            requestFocus(editText);
        } else {
            mCommonHelper.hideKeyboard(mainActivity);
            loginInputLayoutPassword.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }


    /**
     * Requires at least 10 characters after trimming. Example: "987654321" (9) fails and
     * "9876543210" passes.
     */
    private boolean validatePhoneNumber() {
        boolean flag = false;
        if (mEditTextPhoneNumber.getText().toString().trim().length() < 10) {
            inputLayoutPhoneNumber.setError(getString(R.string.elert_10_digit_number));
            requestFocus(mEditTextPhoneNumber);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutPhoneNumber.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }

    /**
     * Shows the literal error "Code" on the phone-code layout when the field is empty.
     */
    private boolean validatePhoneCode() {
        boolean flag = false;
        if (mEditTextPhoneCode.getText().toString().trim().isEmpty()) {
            inputLayoutPhoneCode.setError("Code");
            requestFocus(mEditTextPhoneCode);
            mCommonHelper.hideKeyboard(mainActivity);
        } else {
            inputLayoutPhoneCode.setErrorEnabled(false);
            flag = true;
        }

        return flag;
    }


    /**
     * Asks the soft keyboard to stay visible only when the view accepted focus.
     */
    private void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus, and then the window mode is
        // left alone.
        if (view.requestFocus()) {
            mainActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /*
    * EDITTEXT LISTENER
    * */

    private class MyTextWatcher implements TextWatcher {

        /**
         * The view whose id selects the validator in afterTextChanged.
         */
        private View view;

        /**
         * Private, so only this fragment creates watchers.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs the validator matching the watched view's id after each edit; ids without a case
         * leave the text unchecked.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // The cases are the ids of TextInputLayouts, compared against the id of the view given
            // to the constructor.
            switch (view.getId()) {
                case R.id.input_layout_name:
                    validateEmail();
                    break;
                case R.id.input_layout_password:
                    validateLoginPassword();
                    break;

                case R.id.fragment_signup_input_first_name:
                    validateFirstName();
                    break;

                case R.id.fragment_signup_input_last_name:
                    validateLastName();
                    break;
                case R.id.fragment_signup_input_phone_number:
                    validateMobile();
                    break;

                case R.id.fragment_signup_input_email_id:
                    validateSignUpEmail();
                    break;

                case R.id.fragment_signup_input_password:
                    validateSignupPassword();
                    break;
            }
        }
    }

    /**
     * Connects the Google client whenever the fragment starts; onConnectionFailed or onConnected
     * follows.
     */
    @Override
    public void onStart() {
        super.onStart();

        // google_api_client was built in onCreate, which always runs before onStart.
        google_api_client.connect();
    }

    /**
     * Disconnects only when connected, pairing with the connect in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting an unconnected client is avoided by this check.
        if (google_api_client.isConnected()) {
            google_api_client.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    /**
     * Shared by onResume and doWork: stops the floating view service, hides the toolbar, refreshes
     * the notification key and GCM id, and reconnects Google if needed.
     */
    public void onResumeData() {
        // The floating view service is stopped whenever this screen becomes active.
        mainActivity
                .stopService(new Intent(mainActivity, FloatingViewService.class));
        // Hides the activity's toolbar while this screen is shown.
        mainActivity.toolbar.setVisibility(View.GONE);
        System.gc();
        if (arguments != null) {
            mStringNotificationKey = getArguments().getString("notificationkey");
        }

        // Refreshes only an empty id, so an id already obtained is kept.
        if (Tags.mStringGCMID.equalsIgnoreCase("")) {
            Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
        }
        // Reconnects only when not connected, so a connect already started in onStart is not
        // repeated.
        if (!google_api_client.isConnected()) {
            google_api_client.connect();
        }


    }
    /**
     * Runs the same refresh as doWork each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Called through the CartFragments base class; it repeats the resume refresh.
     */
    @Override
    public void doWork() {
        System.gc();
        onResumeData();

    }

    /**
     * Final sign-up step: closes social sessions, marks the login as saved with the sign-up email,
     * then stores credentials and routes the user in getUserDataSignup.
     */
    public void signupProcess() {
        gPlusSignOut();
        fbSignout();
        // Saved under the save_login and username keys of the login preferences file.
        loginPrefsEditor.putBoolean(getString(R.string.save_login), true);
        loginPrefsEditor.putString(getString(R.string.username),
                mStringEmailIDSignup);
        loginPrefsEditor.commit();
        // Must follow the preference writes, since it may leave this screen.
        getUserDataSignup();
    }

    /**
     * Final step for email and social login: copies the user into Tags, saves the user id, GCM id,
     * email, password hash and device id, then routes the user.
     */
    public void loginProcess() {
        gPlusSignOut();
        fbSignout();
        // mGetLoginData was refreshed by the loader that preceded this call, so these values
        // belong to the user just signed in.
        Tags.User_Id = mGetLoginData.getData().getUser().
                getQes_app_user_id();
        Tags.User_name = mGetLoginData.getData().getUser().
                getApp_user_firstname();

        Tags.Email_Id = mGetLoginData.getData().getUser().
                getApp_user_email();

        // The username saved is the login email field, even on the social paths.
        loginPrefsEditor.putBoolean(getString(R.string.save_login), true);
        loginPrefsEditor.putString(getString(R.string.username),
                mStringEmailIDLogin);
        loginPrefsEditor.commit();
        // The GCM id saved here is the one onCreateView reads back into Tags on later visits.
        mEditorLoginId.putString(Tags.TAG_USER_ID,
                mGetLoginData.getData().getUser()
                        .getQes_app_user_id());
        mEditorLoginId.putString(Tags.REG_ID,
                Tags.mStringGCMID);
        mEditorLoginId.commit();
        // These three values are what the login click compares against to take its direct path
        // next time.
        mEditorEmail.putString(Tags.TAG_EMAIL_ID,
                mStringEmailIDLogin);
        // Only the hash of the typed password is stored, matching the hash computed in the login
        // click.
        mEditorEmail.putString(Tags.TAG_PASSWORD,
                Utility.passwordHash(mStringPasswordLogin));
        mEditorEmail.putString(Tags.TAG_DEVICE_ID_PREF,
                Tags.mStringGCMID);
        mEditorEmail.commit();
        // Routing runs after everything is committed.
        getUserLoginData();
    }

    /**
     * Routes a signed-in user by is_active: "0" opens email verification, "3" shows the server's
     * error, anything else enters the app or the cart.
     */
    public void getUserLoginData() {


        // getIs_active is compared as a string; a user without the field makes this dereference
        // fail.
        if (mGetLoginData
                .getData()
                .getUser()
                .getIs_active()
                .equalsIgnoreCase("0")) {

            // The verification screen receives the user's email, cart data, guest id and the
            // IS_FROM_MIDDLE flag.
            FragmentVerification fragmentVerification = new FragmentVerification();
            Bundle bundle = new Bundle();
            bundle.putString(Tags.KEY, mGetLoginData
                    .getData()
                    .getUser()
                    .getApp_user_email());
            // The cart data travels under the app_name string key.
            bundle.putString(getString(R.string.app_name), mStringCartInfoData);
            bundle.putString(Tags.GUEST_ACTIVE, mStringGuestId);
            bundle.putBoolean(Tags.IS_FROM_MIDDLE, mBooleanVerification);
            fragmentVerification.setArguments(bundle);
            mainActivity
                    .addFragment(
                            fragmentVerification,
                            true,
                            android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            fragmentVerification.getClass()
                                    .getName());
        } else if (mGetLoginData.getData().getUser().getIs_active()
                .equalsIgnoreCase("3")) {

            // "3" keeps the user on this screen with the message supplied by the server.
            Snackbar.with(mainActivity)
                    .text(mGetLoginData
                            .getData()
                            .getUser().getError_msg())
                    .show(mainActivity);

        } else {
            // Both back stacks are cleared before entering the app so back does not return to
            // login.
            mainActivity.clearBackStack();
            mainActivity.clearBackStackZero();


            // Saves the current supplier id and the app name as the user's supplier.
            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
            mEditorSupplierId.commit();

            // Null cart data and empty cart data both enter the app normally; only non-empty cart
            // data goes through enterLoginFromGuest and opens FragmentCart.
            if (mStringCartInfoData != null) {
                // An empty string means there was no cart to continue.
                if (mStringCartInfoData.equalsIgnoreCase("")) {
                    mainActivity.clearBackStack();
                    mainActivity.enterApplication();

                } else {
                    // The cart screen is added on top after the activity switches from guest to
                    // logged-in.
                    mainActivity.enterLoginFromGuest();
                    FragmentCart frag = new FragmentCart();
                    mainActivity
                            .addFragment(
                                    frag,
                                    true,
                                    android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                    frag.getClass().getName());
                }
            } else {
                mainActivity.enterApplication();
            }


        }
    }


    /**
     * Builds a country list dialog with a search box; picking a row fills the phone-code field.
     */
    public void DialogPhoneCode() {

        countryDialog = new Dialog(mainActivity);
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countryDialog.setContentView(R.layout.dialog_country);
        countryDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        countrySearchEdit = (EditText) countryDialog.findViewById(R.id.dialog_country_autocomplettext);
        // The fragment itself is the search box's TextWatcher; its onTextChanged feeds the
        // adapter's filter.
        countrySearchEdit.addTextChangedListener(this);
        countryListView = (ListView) countryDialog.findViewById(R.id.dialog_country_listview);


        // The adapter starts with the whole list loaded from the database.
        mBaseAdapter = new MyBaseAdapter(mainActivity,
                R.layout.row_title,
              phoneCodeDetails);

        countryListView.setAdapter(mBaseAdapter);

        countryDialog.show();

    }

    /**
     * Nothing is needed before the change; filtering happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Filters on each change; the filter runs asynchronously and publishes into the adapter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mBaseAdapter != null)
            mBaseAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * Caches the title view of each row so getView does not look it up again.
     */
    static class ViewHolder {
        TextView title;

    }

    /**
     * Shows phone-code rows from searchItems, the current filtered list, while originalItems stays
     * the full list the filter searches.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetPhoneCodeData.PhonecodeDetail> {


        ArrayList<GetPhoneCodeData.PhonecodeDetail> originalItems, searchItems;
        private Filter filter;

        /**
         * The list is passed both to ArrayAdapter and to the two fields.
         */
        public MyBaseAdapter(Context context, int textViewResourceId, ArrayList<GetPhoneCodeData.PhonecodeDetail> items) {
            super(context, textViewResourceId, items);

            // Both fields start as the same list object; setSearchDataSet later gives searchItems
            // its own copy.
            this.originalItems = items;
            this.searchItems = items;
        }

        /**
         * CustomFilter copies this list before each search so filtering never alters it.
         */
        public ArrayList<GetPhoneCodeData.PhonecodeDetail> getOriginalDataSet() {
            return this.originalItems;
        }

        public ArrayList<GetPhoneCodeData.PhonecodeDetail> getSearchDataSet() {
            return this.searchItems;
        }

        /**
         * Copies the incoming list and refreshes the ListView.
         */
        public void setSearchDataSet(ArrayList<GetPhoneCodeData.PhonecodeDetail> list) {
            this.searchItems = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        /**
         * One filter is created lazily and reused for every search.
         */
        @Override
        public Filter getFilter() {

            if (filter == null)
                filter = new CustomFilter(this);

            return filter;
        }

        /**
         * Counts the filtered list, so the ListView shows only matching rows.
         */
        @Override
        public int getCount() {
            return searchItems.size();
        }

        /**
         * Recycles row views through the ViewHolder and attaches a click listener that applies the
         * chosen code.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates and tags a row only when no recycled view is offered.
            if (convertView == null) {
                // Get the layout inflater
                LayoutInflater inflater = mainActivity.getLayoutInflater();

                // Inflate the layout
                convertView = inflater.inflate(R.layout.row_title, parent, false);

                holder = new ViewHolder();

                // initialise the various view components
                holder.title = (TextView) convertView.findViewById(R.id.row_name_textview_name);
                convertView.setTag(holder);
            } else {
                // Get the view holder to prevent a new instantiation
                holder = (ViewHolder) convertView.getTag();
            }
            // set the info for the view
            holder.title.setText(searchItems.get(position).getName());

            // A new listener is attached on every bind so it captures the current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from searchItems, the list being shown, so a click in a filtered list
                    // picks the row the user sees.
                    mStringCountryName = searchItems.get(position).getName();
                    mStringPhoneCode = searchItems.get(position).getPhone_code();
                    mEditTextPhoneCode.setText("+" + mStringPhoneCode);
                    // The saved index is the position in the filtered list at the time of the
                    // click.
                    selectedPhoneCodeIndex = position;
                    mEditorSlecetedItem.putInt("", selectedPhoneCodeIndex);
                    mEditorSlecetedItem.commit();
                    // The dialog closes and the keyboard hides once a code is chosen.
                    countryDialog.dismiss();
                    mCommonHelper.hideKeyboard(mainActivity);
                }
            });

            return convertView;
        }

    }

    /**
     * Case-insensitive substring search over phone-code names for MyBaseAdapter.
     */
    private class CustomFilter extends Filter {

        MyBaseAdapter adapter;

        public CustomFilter(MyBaseAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        /**
         * Runs off the main thread and returns a new list; the adapter's original list is only
         * copied, never changed.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            Utility.debugger(" filter called ");
            // An empty search returns a copy of the full list.
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                constraint = constraint.toString().toLowerCase(Locale.getDefault()).trim();

                // A copy is returned so later filtering cannot change the list held by results.
                ArrayList<GetPhoneCodeData.PhonecodeDetail> tmplist = new ArrayList<>(adapter.getOriginalDataSet());
                results.values = tmplist;
                results.count = tmplist.size();
            } else {

                // The query is lower-cased and trimmed before matching.
                String prefix = constraint.toString().toLowerCase(Locale.getDefault()).trim();
                ArrayList<GetPhoneCodeData.PhonecodeDetail> tmplist = new ArrayList<>(adapter.getOriginalDataSet());
                ArrayList<GetPhoneCodeData.PhonecodeDetail> filterList = new ArrayList<>();
                int count = tmplist.size();

                GetPhoneCodeData.PhonecodeDetail filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = tmplist.get(i);
                    // Names are lower-cased with the same locale as the query.
                    String value = filterableString.getName().toLowerCase(Locale.getDefault());
                    Utility.debugger("value: " + value + " prefix: " + prefix + " compare: " + value.contains(prefix));
                    // Matches anywhere in the name. Example: "ind" keeps "India" and "Indonesia"
                    // but drops "Ireland".
                    if (value.contains(prefix)) {
                        filterList.add(filterableString);
                    }
                }

                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }


        /**
         * Runs on the main thread and hands the result list to the adapter, which copies it and
         * notifies the ListView.
         */
        @Override
        protected void publishResults(CharSequence contraint, final FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            adapter.setSearchDataSet((ArrayList<GetPhoneCodeData.PhonecodeDetail>) results.values);
        }

    }


    /**
     * Saves the GCM id, sign-up email, password hash and device id, then routes a new user by the
     * data status and is_active.
     */
    public void getUserDataSignup() {
        // Written before routing so the saved device id matches the id used for sign-up.
        mEditorLoginId.putString(Tags.REG_ID,
                Tags.mStringGCMID);
        mEditorLoginId.commit();
        mEditorEmail.putString(Tags.TAG_EMAIL_ID,
                mStringEmailIDSignup);
        mEditorEmail.putString(Tags.TAG_PASSWORD,
                Utility.passwordHash(mStringPasswordSignup));
        mEditorEmail.putString(Tags.TAG_DEVICE_ID_PREF,
                Tags.mStringGCMID);
        mEditorEmail.commit();
        // The data-level status is checked first; is_active is read only when it is "1" or in the
        // else branches.
        if (mGetLoginData
                .getData()
                .getStatus()
                .equalsIgnoreCase("1")) {
            // A new account with is_active "0" goes to verification with the cart data, guest id,
            // chosen phone code and IS_FROM_MIDDLE flag.
            if (mGetLoginData
                    .getData()
                    .getUser()
                    .getIs_active()
                    .equalsIgnoreCase("0")) {
                FragmentVerification fragmentVerification = new FragmentVerification();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.app_name), mStringCartInfoData);
                bundle.putString(Tags.GUEST_ACTIVE, mStringGuestId);
                bundle.putString(Tags.PHONE_CODE, mStringPhoneCode);
                bundle.putBoolean(Tags.IS_FROM_MIDDLE, mBooleanVerification);
                fragmentVerification.setArguments(bundle);
                mainActivity
                        .addFragment(
                                fragmentVerification,
                                true,
                                android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                fragmentVerification.getClass().getName());
            } else {
                // Any other is_active with status "1" enters the app the same way getUserLoginData
                // does.
                mainActivity.clearBackStack();
                mainActivity.clearBackStackZero();

                mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
                mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
                mEditorSupplierId.commit();


                if (mStringCartInfoData != null) {
                    if (mStringCartInfoData.equalsIgnoreCase("")) {
                        mainActivity.clearBackStack();
                        mainActivity.enterApplication();

                    } else {
                        mainActivity.enterLoginFromGuest();
                        FragmentCart frag = new FragmentCart();
                        mainActivity
                                .addFragment(
                                        frag,
                                        true,
                                        android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                        frag.getClass().getName());
                    }
                } else {
                    mainActivity.enterApplication();
                }

            }
        } else if (mGetLoginData
                .getData()
                .getUser()
                .getIs_active()
                .equalsIgnoreCase("3")) {
            // With a status other than "1", is_active "3" shows the user-level error message.
            Snackbar.with(mainActivity)
                    .text(mGetLoginData
                            .getData()
                            .getUser().getError_msg())
                    .show(mainActivity);
        } else if (mGetLoginData
                .getData()
                .getUser()
                .getIs_active()
                .equalsIgnoreCase("1")) {
            // is_active "1" with a failing status shows the data-level message instead.
            Snackbar.with(mainActivity)
                    .text(mGetLoginData
                            .getData()
                            .getMsg())
                    .show(mainActivity);
        } else {
            // Every remaining case also opens the verification screen.
            FragmentVerification fragmentVerification = new FragmentVerification();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.app_name), mStringCartInfoData);
            bundle.putString(Tags.GUEST_ACTIVE, mStringGuestId);
            bundle.putString(Tags.PHONE_CODE, mStringPhoneCode);
            bundle.putBoolean(Tags.IS_FROM_MIDDLE, mBooleanVerification);
            fragmentVerification.setArguments(bundle);
            mainActivity
                    .addFragment(
                            fragmentVerification,
                            true,
                            android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            fragmentVerification.getClass().getName());
        }
    }


    /**********
     * GCM registration before login
     ***********/
    public class GCMRegisterLogin extends AsyncTask<Void, Void, Void> {

        /**
         * Shows the overlay while GCM registration is attempted; the login continues in
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread; without a connection it does nothing and onPostExecute
         * reports the missing id.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // checkDevice and checkManifest verify the device and app setup before registering.
            if (new ConnectionDetector(getActivity())
                    .isConnectingToInternet()) {
                // Make sure the device has the proper dependencies.
                GCMRegistrar.checkDevice(getActivity());

                // Make sure the manifest was properly set
                GCMRegistrar.checkManifest(getActivity());

                // Registers mBroadcastMessageReceiver for "display_message"; onDestroy unregisters
                // it.
                mainActivity.registerReceiver(mBroadcastMessageReceiver,
                        new IntentFilter("display_message"));

                // Get GCM registration id
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    // Registration is started only when no id is held.
                    GCMRegistrar.register(getActivity(), Tags.SENDER_ID);
                }

            }
            return null;
        }

        /**
         * Dismisses the overlay, then reads whatever id GCMRegistrar has stored; an id continues
         * the login, and no id shows the connection error.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            // Skipped when the fragment has been detached, because loaders and resources need it
            // attached.
            if (FragmentLoginScreen.this.isAdded()) {
                // Reads the registration id stored by GCMRegistrar into Tags.mStringGCMID.
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
                }
                // Continues exactly as a direct tap would, with loginExecute.
                if (!Tags.mStringGCMID.equalsIgnoreCase("")) {
                    loginExecute();

                } else {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);

                }
            }
            super.onPostExecute(result);
        }
    }

    /**********
     * GCM registration before sign up
     ***********/
    public class GCMRegisterSignUp extends AsyncTask<Void, Void, Void> {

        /**
         * Same GCM step as GCMRegisterLogin, ending in signupExecute.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (new ConnectionDetector(getActivity())
                    .isConnectingToInternet()) {
                // Make sure the device has the proper dependencies.
                GCMRegistrar.checkDevice(getActivity());

                // Make sure the manifest was properly set
                GCMRegistrar.checkManifest(getActivity());

                mainActivity.registerReceiver(mBroadcastMessageReceiver,
                        new IntentFilter("display_message"));

                // Get GCM registration id
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    GCMRegistrar.register(getActivity(), Tags.SENDER_ID);
                }

            }
            return null;
        }

        /**
         * An id continues the sign-up; no id shows the connection error and leaves the form filled
         * in.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            if (FragmentLoginScreen.this.isAdded()) {
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
                }
                // signupExecute reads the sign-up fields already cached by the click handler.
                if (!Tags.mStringGCMID.equalsIgnoreCase("")) {
                    signupExecute();

                } else {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);

                }
            }
            super.onPostExecute(result);
        }
    }

    /**********
     * GCM registration before guest login
     ***********/
    public class GCMRegisterGuest extends AsyncTask<Void, Void, Void> {

        /**
         * Same GCM step, ending in guestExecute.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (new ConnectionDetector(getActivity())
                    .isConnectingToInternet()) {
                // Make sure the device has the proper dependencies.
                GCMRegistrar.checkDevice(getActivity());

                // Make sure the manifest was properly set
                GCMRegistrar.checkManifest(getActivity());

                mainActivity.registerReceiver(mBroadcastMessageReceiver,
                        new IntentFilter("display_message"));

                // Get GCM registration id
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    GCMRegistrar.register(getActivity(), Tags.SENDER_ID);
                }

            }
            return null;
        }

        /**
         * Unlike the login task, this one saves the id as the device id before creating the guest
         * session.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            if (FragmentLoginScreen.this.isAdded()) {
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
                }
                if (!Tags.mStringGCMID.equalsIgnoreCase("")) {
                    // The saved device id is the value the login click later compares with.
                    mEditorEmail.putString(Tags.TAG_DEVICE_ID_PREF,
                            Tags.mStringGCMID);
                    mEditorEmail.commit();
                    guestExecute();

                } else {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);

                }
            }
            super.onPostExecute(result);
        }
    }


    /**********
     * GCM registration before Google login
     ***********/
    public class GCMRegisterGoogle extends AsyncTask<Void, Void, Void> {

        /**
         * Same GCM step, ending in gPlusSignIn.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (new ConnectionDetector(getActivity())
                    .isConnectingToInternet()) {
                // Make sure the device has the proper dependencies.
                GCMRegistrar.checkDevice(getActivity());

                // Make sure the manifest was properly set
                GCMRegistrar.checkManifest(getActivity());

                mainActivity.registerReceiver(mBroadcastMessageReceiver,
                        new IntentFilter("display_message"));

                // Get GCM registration id
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {

                    GCMRegistrar.register(getActivity(), Tags.SENDER_ID);

                }

            }
            return null;
        }

        /**
         * gPlusSignIn starts the Google resolution once an id exists.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            if (FragmentLoginScreen.this.isAdded()) {
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
                }
                if (!Tags.mStringGCMID.equalsIgnoreCase("")) {
                    // Calls gPlusSignIn directly, with no second connectivity check.
                    gPlusSignIn();
                } else {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                }
            }
            super.onPostExecute(result);
        }
    }


    /**********
     * GCM registration before Facebook login
     ***********/
    public class GCMRegisterFacebook extends AsyncTask<Void, Void, Void> {

        /**
         * Same GCM step, ending in the Facebook login dialog.
         */
        @Override
        protected void onPreExecute() {
            progressOverlay = new TransparentProgressDialog(
                    mainActivity, 0, false);
            progressOverlay.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (new ConnectionDetector(getActivity())
                    .isConnectingToInternet()) {
                // Make sure the device has the proper dependencies.
                GCMRegistrar.checkDevice(getActivity());

                // Make sure the manifest was properly set
                GCMRegistrar.checkManifest(getActivity());

                mainActivity.registerReceiver(mBroadcastMessageReceiver,
                        new IntentFilter("display_message"));

                // Get GCM registration id
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {

                    GCMRegistrar.register(getActivity(), Tags.SENDER_ID);

                }

            }
            return null;
        }

        /**
         * An id starts the Facebook login with the same read permissions as the buttons.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressOverlay != null) {
                progressOverlay.dismiss();
            }
            if (FragmentLoginScreen.this.isAdded()) {
                if (Tags.mStringGCMID.equalsIgnoreCase("")) {
                    Tags.mStringGCMID = GCMRegistrar.getRegistrationId(mainActivity);
                }
                if (!Tags.mStringGCMID.equalsIgnoreCase("")) {
                    // The result returns through fbActivityResult and the callback registered in
                    // facebookLogin.
                    LoginManager.getInstance()
                            .logInWithReadPermissions(mainActivity,
                                    Arrays.asList("public_profile",
                                            "user_friends", "email"));
                } else {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);

                }
            }
            super.onPostExecute(result);
        }
    }


    /**********************
     * BROADCAST FOR GCM
     ****************/
    private BroadcastReceiver mBroadcastMessageReceiver = new BroadcastReceiver() {
        // Reads the message extra, then acquires and immediately releases a wake lock through
        // WakeLocker.
        @Override
        public void onReceive(Context context, Intent intent) {

            // getExtras returns null for an intent with no extras, which would make this call
            // throw.
            intent.getExtras().getString("message");

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getActivity());

            // Releasing wake lock
            WakeLocker.release();

        }
    };

    /**
     * Unregisters the GCM receiver before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which happens when no GCMRegister task ran.
            mainActivity.unregisterReceiver(mBroadcastMessageReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard as the view goes away so it does not stay over the next screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonHelper.hideKeyboard(mainActivity);
        // Resets the window's soft input mode, which requestFocus may have set to always visible.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Implements BundleInterface; this screen supplies no bundle and returns null.
     */
    @Override
    public Bundle getBundle(Object object) {
        return null;
    }


    /**
     * Asks for the permissions in PERMISSIONS_STORAGE when any of fine location, camera, call
     * phone or coarse location is missing.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission_fine_location = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_camera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permission_call_phone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        int permission_coarse_location = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);


        // One missing permission is enough to request the whole array again; when all four are
        // granted nothing is requested.
        if (permission_fine_location != PackageManager.PERMISSION_GRANTED || permission_camera != PackageManager.PERMISSION_GRANTED ||  permission_call_phone != PackageManager.PERMISSION_GRANTED ||  permission_coarse_location != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

}
