/*
 * Drives the checkout review screen: it shows the chosen delivery address, lists the cart rows
 * with a totals summary row at the end, offers shipping methods as radio buttons and takes a promo
 * code before handing a payment request to FragmentPaymentFinal. The host calls doWork, which runs
 * onResumeData. That method refreshes the address from the local database, then either starts the
 * cart load in onFinishUpdateData or first fetches addresses in getAllAddresses. GetCartData runs
 * on loader id 0 off the main thread, fills a temporary list and uploads a request built by
 * generatePaymentRequest. The finish callback copies that list into the adapter's list, appends
 * the TaxChargeVO2 summary and calls createShippingMethods. paymentRequest,
 * mProductDetailVOListMain and serverResponseVOMain are shared by all of these steps.
 */
package com.rennovio.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetAllAddressService;
import com.rennovio.comman.services.webservice.GetAllCartService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.services.webservice.UploadCart;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.FloatingViewService;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CoupanCode;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.PaymentRequestVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.ShippingTypeVO;
import com.rennovio.vos.TaxChargeVO;
import com.rennovio.vos.TaxChargeVO2;
import com.rennovio.vos.UserDetailsVO;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The host activity must be a MainActivity, because onCreate casts getActivity() to it and later
 * code uses its addFragment, onBackPressed and options layout.
 */
public class FragmentProductReview extends CartFragments implements BundleInterface {


    public final static String FRAGMENT_ID = "24";
    public static final String PARAM_POSTCODE = "postcode";
    public static final String PARAM_REGION = "region";
    public static final String PARAM_REGION_ID = "region_id";
    public static final String PARAM_COUNTRY_ID = "country_id";
    public static final String PARAM_TELEPHONE = "telephone";
    public static final String PARAM_STREET = "street";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_FIRST_NAME = "firstname";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_BILLING_ADDRESS = "billing_address";
    public static final String PARAM_SHIPPING_ADDRESS = "shipping_address";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_PRODUCT_ID = "product_id";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_PICKUP_ID = "pickup_id";
    public static final String PARAM_STORE_NAME = "store_name";
    /**
     * Package id given to the "Each" package that getView builds when a product has no package
     * list; it is stored in its string form "-1111".
     */
    public static final int DEFAULT_PACK_ID = -1111;


    private View fragmentView = null;
    private ViewGroup headerView = null;
    /**
     * Address list that decides the screen state. After onCreateView and onResumeData it holds
     * only the row for selectedAddressId; after getAllAddresses it holds every stored address.
     * Whether it is empty decides which address screen a tap opens and whether proceeding or
     * loading the cart is allowed.
     */
    ArrayList<UserDetailsVO> addressList;
    private ListView mListViewReview;
    private RadioGroup mRadioGroup;
    RadioGroup.LayoutParams radioLayoutParams;
    /**
     * Backing list of the adapter. It holds the cart products and, after a successful load, one
     * TaxChargeVO2 summary row as its last element. The proceed handler, createShippingMethods and
     * the radio listener all read the last element as that summary, so the order must be kept.
     */
    private ArrayList<ProductDetailVO> mProductDetailVOListMain;
    private MyBaseAdapter mBaseAdapter;
    private SharedPreferences.Editor mEditorSelectedAdd;
    private SharedPreferences mSharedPreferencesLastSelectedAdd, mSharedPreferencesSelectedAddress, mPreferencesAppPlatform, mSharedPreferencesSupplier, mSharedPreferencesCurrency, mSharedPreferencesCurrencyValue, mSharedPreferencesCCAvenue;
    private SharedPreferences.Editor mEditorSupplierId;
    /**
     * Filled on the loader's background thread by GetCartData and copied into the adapter's list
     * only in onLoadFinished, so the list the ListView observes changes only on the main thread.
     */
    private ArrayList<ProductDetailVO> mProductDetailVOListTemp;
    ProductDetailVO productDetail;
    TaxChargeVO taxCharge;
    TaxChargeVO2 taxCharge2;
    UserDetailsVO userDetails;
    private TextView mTextViewTotalPrice, mTextViewTotalItems, mTextViewProceedToPay, mTextViewAddAddress, mTextViewName, mTextViewMobile, mTextViewAdd1, mTextViewAdd2, mTextViewCountry, mTextViewApply,
            mTextViewShippingTitle, mTextViewOrderTitle, mTextViewShippingMessage, mTextViewPromoCodeDetail;
    LinearLayout linearAddressTwo, linearRadioButton, linearShipmentMethods, linearAddressMiddle, linearPromo;
    RelativeLayout relativePromo, relativePromoMain;
    ImageView imageViewArrow, imageViewDeleteCode;
    /**
     * Grand total shown in the footer and sent onward. It is recomputed from the summary row on
     * each cart load and again on each shipping choice.
     */
    double grandTotal = 0.0, cartTotal = 0.0;
    private GetLoginData mGetLoginData;
    private String mStringAppPlatform = "", mStringSupplierId = "";
    /**
     * mStringPromocode is the raw text last applied and mStringPromocodeToApply is the code
     * actually set on the request. mStringSelectedShipping is the shipping code of the checked
     * radio button; while it is empty, proceeding is refused.
     */
    private String mFirst = "", mLast = "", mStringPromocode = "", mStringPromocodeToApply = "", mStringSelectedShipping = "", mStringInfo = "", mStringDeliverytype = "", mStringLat = "", mStringLong = "";
    /**
     * Local database id of the address the user last selected, read from preferences; it is 0 when
     * none has been saved.
     */
    int selectedAddressId = 0;
    /**
     * Passed to every price-formatting call on this screen; it stays 0.0 when no rate is stored.
     */
    double currencyRate = 0.0;
    private String mStringCurrency = "";
    private String currentDateTime = "";
    private String mStringAndroidId = "";
    private String versionMain = "";
    private PostParseGet mPostParseGet;
    /**
     * Raw cart response, written on the background thread and read right after in the same task.
     */
    private ServerResponseVO mServerResponseVOCart;
    DBService dbService;
    DBService dbServiceCoupon;
    /**
     * Result of the cart upload. Its status string ("0", "5", "7" or another value) picks the
     * outcome in onLoadFinished and also gates the proceed button.
     */
    private ServerResponseVO serverResponseVOMain;
    private ServerResponseVO serverResponseVOAddress;
    JSONObject paymentRequestJson;
    EditText editTextPromoCode;
    Bundle arguments;
    /**
     * Request builder shared by every step. generatePaymentRequest sets user, device and cart
     * fields; the coupon handlers set the coupon; the load callback and the shipping listener set
     * the amounts; proceed serialises the result into the next fragment's arguments.
     */
    PaymentRequestVO paymentRequest;
    TextInputLayout promoCodeInputLayout;
    CoupanCode coupanCode;
    CommonHelper commonHelper;
    private MainActivity mainActivity;


    public FragmentProductReview() {
        // Required empty public constructor
    }

    public static FragmentProductReview newInstance() {
        return new FragmentProductReview();
    }

    /**
     * Entry point the host calls to refresh the screen. It relies on onCreateView having run,
     * because onResumeData touches header views and preferences set up there.
     */
    @Override
    public void doWork() {
        Utility.debugger("dbg on do work....");
        onResumeData();

    }

    /**
     * Creates the helper objects and empty value objects once per fragment instance, so later
     * callbacks can use them without null checks. It then reads the delivery type and coordinates
     * from the arguments; generatePaymentRequest sends these on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        paymentRequest = new PaymentRequestVO(mainActivity);
        dbService = new DBService();
        dbServiceCoupon = new DBService();
        commonHelper = new CommonHelper();
        productDetail = new ProductDetailVO();
        taxCharge = new TaxChargeVO();
        taxCharge2 = new TaxChargeVO2();
        userDetails = new UserDetailsVO();
        serverResponseVOMain = new ServerResponseVO();
        serverResponseVOAddress = new ServerResponseVO();
        mProductDetailVOListMain = new ArrayList<>();
        mProductDetailVOListTemp = new ArrayList<>();
        addressList = new ArrayList<>();
        coupanCode = new CoupanCode();


        // When there are no arguments, the delivery type and coordinates keep their empty-string
        // defaults. A key missing from a non-null bundle makes getString return null and getDouble
        // return 0.0 instead.
        arguments = getArguments();
        if (arguments != null) {
            cartTotal = arguments.getDouble(Tags.CART_TOTAL);
            mStringDeliverytype = arguments.getString(Tags.DELIVERY_TYPE);
            mStringLat = arguments.getString(Tags.latitude);
            mStringLong = arguments.getString(Tags.longitude);

        }
    }

    /**
     * Builds the view tree, shows the saved address and wires every click handler. No network load
     * starts here; the cart is fetched only when doWork runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_review, container, false);


        mListViewReview = (ListView) fragmentView.findViewById(R.id.fragment_review_listview);
        mTextViewTotalPrice = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_grand_total);
        mTextViewTotalItems = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_grand_total_items);
        mTextViewProceedToPay = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_proceed);


        // The payment layout is inflated with the list as parent only to get matching layout
        // params, then added as a header so it scrolls with the rows. It is added before
        // setAdapter, which older platform versions require.
        headerView = (ViewGroup) inflater.inflate(R.layout.fragment_payment, mListViewReview, false);
        mListViewReview.addHeaderView(headerView);

        mTextViewAddAddress = (TextView) headerView.findViewById(R.id.fragment_review_textview_add_address);
        mTextViewShippingTitle = (TextView) headerView.findViewById(R.id.fragment_review_textview_shipping_title);
        mTextViewOrderTitle = (TextView) headerView.findViewById(R.id.fragment_review_textview_title);
        linearAddressMiddle = (LinearLayout) headerView.findViewById(R.id.fragment_review_relative_address_middle);
        mTextViewName = (TextView) headerView.findViewById(R.id.fragment_review_textview_name);
        mTextViewMobile = (TextView) headerView.findViewById(R.id.fragment_review_textview_mobile);
        mTextViewAdd1 = (TextView) headerView.findViewById(R.id.fragment_review_textview_address_one);
        mTextViewAdd2 = (TextView) headerView.findViewById(R.id.fragment_review_textview_address_two);
        mTextViewCountry = (TextView) headerView.findViewById(R.id.fragment_review_textview_country);

        linearAddressTwo = (LinearLayout) headerView.findViewById(R.id.fragment_review_linear_add_two);
        linearRadioButton = (LinearLayout) headerView.findViewById(R.id.fragment_review_linear_radiobutton);
        linearShipmentMethods = (LinearLayout) headerView.findViewById(R.id.fragment_review_linear_shipment_mthods);
        linearPromo = (LinearLayout) headerView.findViewById(R.id.fragment_review_linear_promo);
        relativePromo = (RelativeLayout) headerView.findViewById(R.id.fragment_review_relative_promo);
        relativePromoMain = (RelativeLayout) headerView.findViewById(R.id.fragment_review_relative_promo_main);
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.fragment_review_payment_radiogroup);
        imageViewArrow = (ImageView) headerView.findViewById(R.id.fragment_review_imageview_arrow);
        mTextViewPromoCodeDetail = (TextView) headerView.findViewById(R.id.fragment_review_textview_promocode_detail);
        mTextViewApply = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_apply);
        promoCodeInputLayout = (TextInputLayout) fragmentView.findViewById(R.id.fragment_review_textinput);
        mTextViewShippingMessage = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_shipping_message);
        editTextPromoCode = (EditText) fragmentView.findViewById(R.id.fragment_review_edittext_promocode);
        imageViewDeleteCode = (ImageView) fragmentView.findViewById(R.id.fragment_review_imageview_delete_code);

        // The adapter is given the same list object as mProductDetailVOListMain, so changing that
        // list and calling notifyDataSetChanged is enough to redraw the rows.
        mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_review, mProductDetailVOListMain);
        mListViewReview.setAdapter(mBaseAdapter);

        // This opens the same preference file as mSharedPreferencesSelectedAddress below; its
        // editor is where a newly inserted address id would be stored as the selection.
        mSharedPreferencesLastSelectedAdd = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        mEditorSelectedAdd = mSharedPreferencesLastSelectedAdd.edit();


        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Supplier id saved elsewhere in the app; it is empty when absent and is sent in the
        // payment request.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mEditorSupplierId = mSharedPreferencesSupplier.edit();

        // Replaces the empty GetLoginData created in onCreate with the stored session. Both
        // background tasks and generatePaymentRequest read getData().getUser() from it, so a
        // logged-in user is expected.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        // The selected address id is stored as an int under the Tags.USER_FIRST_NAME key, with 0
        // as the default.
        selectedAddressId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);

        mSharedPreferencesCCAvenue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA", Context.MODE_PRIVATE);
        mStringInfo = mSharedPreferencesCCAvenue.getString(Tags.PAYNETZ_INFO, "");

        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");

        mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);
        mSharedPreferencesCurrency = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE);
        mStringCurrency = mSharedPreferencesCurrency.getString("", "");
        // The rate is parsed only when the stored text is non-empty, so currencyRate otherwise
        // stays 0.0; text that is not a number would throw NumberFormatException here.
        if (!mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase(""))
            currencyRate = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("", ""));
        mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The app's version name goes into the payment request; if the package lookup fails,
            // it stays an empty string.
            versionMain = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
            Utility.debugger("dbg version..." + versionMain);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Formats today's date with the pattern yyyy-MM-dd and the default locale; the result is
        // sent as the request's current time and has no time-of-day part.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        currentDateTime = df1.format(c);


        addressList = dbService.getAddressData(mainActivity);
        if (addressList != null && addressList.size() == 0) {
            if (addressList != null && addressList.size() > 0) {

                userDetails.setQes_app_user_id(addressList.get(0).getQes_app_user_id());
                userDetails.setApp_user_firstname(addressList.get(0).getApp_user_firstname());
                userDetails.setApp_user_lastname(addressList.get(0).getApp_user_lastname());
                userDetails.setApp_user_company_name(addressList.get(0).getApp_user_company_name());
                userDetails.setApp_user_mobileno(addressList.get(0).getApp_user_mobileno());
                userDetails.setApp_user_contactno(addressList.get(0).getApp_user_contactno());
                userDetails.setApp_user_address1(addressList.get(0).getApp_user_address1());
                userDetails.setApp_user_address2(addressList.get(0).getApp_user_address2());
                userDetails.setCountry_name(addressList.get(0).getCountry_name());
                userDetails.setApp_user_state_name(addressList.get(0).getApp_user_state_name());
                userDetails.setApp_user_country_id(addressList.get(0).getApp_user_country_id());
                userDetails.setApp_user_city_id(addressList.get(0).getApp_user_city_id());
                userDetails.setApp_user_zip_id(addressList.get(0).getApp_user_zip_id());

                userDetails.setApp_user_state_id(addressList.get(0).getApp_user_state_id());
                userDetails.setIs_default(addressList.get(0).getIs_default());

                int insertAddress = dbService.insertAddress(mainActivity, userDetails, userDetails.getAddress_id());
                mEditorSelectedAdd.putInt(Tags.USER_FIRST_NAME, insertAddress);
                mEditorSelectedAdd.commit();

            }
        }
        // Keeps only the address whose id was saved as the selection; if nothing matches, the
        // empty-state branch below clears the header.
        addressList = dbService.getSingleAddressData(mainActivity, selectedAddressId);
        mFirst = "";
        mLast = "";
        if (addressList != null && addressList.size() > 0) {

            // An address with an empty mobile number is shown as if no address existed, and the
            // button reads add rather than change.
            if (!addressList.get(0).getApp_user_mobileno().equalsIgnoreCase("")) {

                mTextViewAddAddress.setText(getString(R.string.change));

                // Capitalises only the first letter, so "abc" becomes "Abc". The emptiness test is
                // needed because substring(0, 1) on an empty string would throw.
                if (!addressList.get(0).getApp_user_firstname().equalsIgnoreCase(""))
                    mFirst = addressList.get(0).getApp_user_firstname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_firstname().substring(1);
                if (!addressList.get(0).getApp_user_lastname().equalsIgnoreCase(""))
                    mLast = addressList.get(0).getApp_user_lastname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_lastname().substring(1);
                else
                    mLast = "";


                mTextViewName.setText(mFirst + " " + mLast);
                mTextViewMobile.setVisibility(View.VISIBLE);
                mTextViewMobile.setText(addressList.get(0).getApp_user_mobileno());
                mTextViewAdd1.setVisibility(View.VISIBLE);
                mTextViewAdd1.setText(addressList.get(0).getApp_user_address1());
                if (!addressList.get(0).getApp_user_address2().equals("")) {
                    linearAddressTwo.setVisibility(View.VISIBLE);
                    mTextViewAdd2.setText(addressList.get(0).getApp_user_address2());
                } else
                    linearAddressTwo.setVisibility(View.GONE);

                Utility.debugger("dbg state name....." + addressList.get(0).getApp_user_state_name());
                // City and zip are joined with a hyphen and the state is included only when it is
                // non-empty. For example, city C, zip 123 and country X give "C-123, X".
                if (addressList.get(0).getApp_user_state_name().equalsIgnoreCase("")) {
                    mTextViewCountry.setText(addressList.get(0).getApp_user_city_id() + "-" + addressList.get(0).getApp_user_zip_id() + ", " + addressList.get(0).getCountry_name());
                } else {
                    mTextViewCountry.setText(addressList.get(0).getApp_user_city_id() + "-" + addressList.get(0).getApp_user_zip_id() + ", " + addressList.get(0).getApp_user_state_name() + ", " + addressList.get(0).getCountry_name());
                }
            } else {

                mTextViewAddAddress.setText(getString(R.string.add_address));
                mTextViewName.setText("");
                mTextViewMobile.setText("");
                mTextViewMobile.setVisibility(View.INVISIBLE);
                mTextViewAdd1.setText("");
                mTextViewAdd1.setVisibility(View.INVISIBLE);
                mTextViewAdd2.setText("");
                mTextViewCountry.setText("");
            }
        } else {
            mTextViewAddAddress.setText(getString(R.string.add_address));
            mTextViewName.setText("");
            mTextViewMobile.setText("");
            mTextViewMobile.setVisibility(View.INVISIBLE);
            mTextViewAdd1.setText("");
            mTextViewAdd1.setVisibility(View.INVISIBLE);
            mTextViewAdd2.setText("");
            mTextViewCountry.setText("");
        }

        // Removes the applied coupon: it clears the field and both the local and request coupon
        // values, then reloads the cart so the server recalculates the totals without it. Nothing
        // happens when the field is already empty. toggleSoftInput flips the keyboard state rather
        // than only showing it.
        imageViewDeleteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                Utility.debugger("dbg mStringPromocodeToApply..." + mStringPromocodeToApply);
                if (!editTextPromoCode.getText().toString().trim().equalsIgnoreCase("")) {

                    editTextPromoCode.setText("");
                    imageViewDeleteCode.setVisibility(View.INVISIBLE);
                    mTextViewPromoCodeDetail.setVisibility(View.GONE);
                    mStringPromocodeToApply = "";
                    paymentRequest.setCouponCode(mStringPromocodeToApply);
                    onFinishUpdateData();

                }
            }
        });

        // Applies the typed promo code by checking it against the locally stored coupons and then
        // reloading the cart, so the server reports whether it is valid. This needs a network
        // connection and non-empty input.
        mTextViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    commonHelper.hideKeyboard(mainActivity);
                    mStringPromocode = editTextPromoCode.getText().toString().trim();
                    if (mStringPromocode.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_promocode)).show(mainActivity);
                    } else {
                        // Coupons are read from the local database for Tags.SUPPLIER_ID. Any
                        // exception from the lookup or the loop is caught below, and no reload
                        // follows it.
                        coupanCode = dbServiceCoupon.getCoupanCodes(mainActivity, Tags.SUPPLIER_ID);
                        try {

                            if (coupanCode != null && coupanCode.getPaymentTypeVOs().size() > 0) {
                                for (int i = 0; i < coupanCode.getPaymentTypeVOs().size(); i++) {
                                    Utility.debugger("dbg coup code 0...." + coupanCode.getPaymentTypeVOs().get(i).getCoupon_code());
                                    Utility.debugger("dbg coup code hid 1...." + coupanCode.getPaymentTypeVOs().get(i).getHidden_coupon_code());
                                    // Matching compares the stored code with the input
                                    // uppercased, so the input must equal a whole stored code. A
                                    // match prefers the hidden code when it is non-empty and
                                    // reloads at once.
                                    if (coupanCode.getPaymentTypeVOs().get(i).getCoupon_code().equals(mStringPromocode.toUpperCase())) {
                                        if (!coupanCode.getPaymentTypeVOs().get(i).getHidden_coupon_code().equalsIgnoreCase(""))
                                            mStringPromocodeToApply = coupanCode.getPaymentTypeVOs().get(i).getHidden_coupon_code();
                                        else
                                            mStringPromocodeToApply = mStringPromocode.toUpperCase();
                                        Utility.debugger("dbg IF coup to pass...." + coupanCode.getPaymentTypeVOs().get(i).getHidden_coupon_code());
                                        if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
                                            paymentRequest.setCouponCode(mStringPromocodeToApply);
                                            Utility.debugger("dbg in 11111.");
                                            onFinishUpdateData();
                                        }
                                        return;
                                    } else {
                                        mStringPromocodeToApply = mStringPromocode.toUpperCase();
                                        Utility.debugger("dbg ELSE coup to pass...." + mStringPromocode);
                                        if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
                                            paymentRequest.setCouponCode(mStringPromocodeToApply);
                                            Utility.debugger("dbg in 22222.");
                                        }
                                    }
                                }
                                // Reached only when no stored coupon matched. The request already
                                // holds the uppercased input, and the reply's coupon status
                                // (handled in onLoadFinished) decides whether it stays.
                                onFinishUpdateData();

                            } else {
                                // With no stored coupons, the input is sent uppercased, so
                                // "save10" goes out as "SAVE10".
                                mStringPromocodeToApply = mStringPromocode.toUpperCase();
                                if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
                                    paymentRequest.setCouponCode(mStringPromocodeToApply);
                                    Utility.debugger("dbg in 33333.");
                                    onFinishUpdateData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Keeps the clear icon visible only while the promo field has text, which matches the
        // guard in the icon's click handler.
        editTextPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    imageViewDeleteCode.setVisibility(View.VISIBLE);
                else
                    imageViewDeleteCode.setVisibility(View.INVISIBLE);
            }
        });

        // Needs a network connection. With an address loaded it opens FragmentChangeAddress;
        // otherwise it opens FragmentAddAddress with isFromEdit false so that screen creates a new
        // address.
        mTextViewAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (addressList != null && addressList.size() > 0) {
                    FragmentChangeAddress address = new FragmentChangeAddress();
                    mainActivity.addFragment(address, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, address.getClass()
                            .getName());
                } else {
                    FragmentAddAddress fragmentAddAddress = new FragmentAddAddress();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(Tags.isFromEdit, false);
                    fragmentAddAddress.setArguments(bundle);
                    mainActivity.addFragment(fragmentAddAddress, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentAddAddress.getClass()
                            .getName());
                }
            }
        });

        // The address area acts only when no address is loaded, opening the add-address screen.
        // With an address present, tapping it does nothing; the change button handles that case.
        linearAddressMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (addressList == null || addressList.size() == 0) {
                    FragmentAddAddress fragmentAddAddress = new FragmentAddAddress();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(Tags.isFromEdit, false);
                    fragmentAddAddress.setArguments(bundle);
                    mainActivity.addFragment(fragmentAddAddress, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentAddAddress.getClass()
                            .getName());
                }
            }
        });

        // Checks run in this order, and the first failure shows a snackbar and stops: network, an
        // address present, shipping methods present, no shipping message, a method chosen, the
        // summary row last with no pending shipping-rule message, and a usable upload status. Only
        // then is the final payment screen opened.
        mTextViewProceedToPay.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {

                                                         commonHelper.hideKeyboard(mainActivity);
                                                         if (!commonHelper.check_Internet(getActivity())) {
                                                             Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                                         } else if (addressList != null && addressList.size() != 0) {

                                                             // Null shipping types mean the last load produced no
                                                             // methods, so the shipping message text is shown
                                                             // instead; that text may be empty.
                                                             if (taxCharge2.getSippingTypeVOs() == null) {

                                                                 Snackbar.with(mainActivity).text(mTextViewShippingMessage.getText().toString()).show(mainActivity);

                                                             } else {


                                                                 // createShippingMethods clears this message when
                                                                 // methods exist and fills it when none do, so any
                                                                 // text here means shipping cannot be used.
                                                                 if (mTextViewShippingMessage.getText().toString().length() != 0) {

                                                                     Snackbar.with(mainActivity).text(mTextViewShippingMessage.getText().toString()).show(mainActivity);
                                                                 } else {
                                                                     Utility.debugger("dbg mStringSelectedShipping...." + mStringSelectedShipping);
                                                                     // Stays empty until the radio listener runs for a
                                                                     // checked method.
                                                                     if (mStringSelectedShipping.equalsIgnoreCase("")) {
                                                                         if (!mTextViewShippingMessage.getText().toString().equalsIgnoreCase(""))
                                                                             Snackbar.with(mainActivity).text(mTextViewShippingMessage.getText().toString()).show(mainActivity);
                                                                         else
                                                                             Snackbar.with(mainActivity).text(getString(R.string.msg_unable_to_place_order)).show(mainActivity);
                                                                     } else {


                                                                         if (mProductDetailVOListMain != null && mProductDetailVOListMain.size() > 0 && mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1) instanceof TaxChargeVO2) {
                                                                             // Runs only when the summary row is last, so the
                                                                             // cast below holds. A
                                                                             // non-empty shipping rule message with an amount
                                                                             // blocks the order and shows the message with the
                                                                             // formatted amount.
                                                                             TaxChargeVO2 taxChargeVO2 = (TaxChargeVO2) mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1);
                                                                             if (taxChargeVO2.getShippingRuleMessage() != null && !taxChargeVO2.getShippingRuleMessage().equalsIgnoreCase("") && !taxChargeVO2.getShippingRuleMessageAmt().equalsIgnoreCase("")) {
                                                                                 Snackbar.with(mainActivity).text(taxChargeVO2.getShippingRuleMessage() + ", " + Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(taxChargeVO2.getShippingRuleMessageAmt()), currencyRate, "##,###,##0.00")).show(mainActivity);
                                                                                 return;
                                                                             }
                                                                         } else {
                                                                             Snackbar.with(mainActivity).text(getString(R.string.msg_unable_to_place_order)).show(mainActivity);
                                                                             return;
                                                                         }

                                                                         // A null status means the upload gave no usable
                                                                         // reply; GetCartData puts a fresh ServerResponseVO
                                                                         // here when the cart fetch fails.
                                                                         if (serverResponseVOMain != null && serverResponseVOMain.getStatus() == null) {
                                                                             Snackbar.with(mainActivity).text(mainActivity.getResources().getString(R.string.msg_failed_to_place_order)).show(mainActivity);
                                                                             return;
                                                                         }
                                                                         else if (serverResponseVOMain != null && (serverResponseVOMain.getStatus().equalsIgnoreCase("0"))) {
                                                                             Snackbar.with(mainActivity).text(serverResponseVOMain.getMsg()).show(mainActivity);
                                                                             return;
                                                                         } else {

                                                                             // If no code was ever applied, the request's coupon
                                                                             // is cleared so the final object carries none.
                                                                             if (mStringPromocode.equalsIgnoreCase("")) {
                                                                                 paymentRequest.setCouponCode("");
                                                                                 editTextPromoCode.setText("");
                                                                             }

                                                                             // The handler is bound to the main thread's looper,
                                                                             // so the fragment transaction runs on a later pass
                                                                             // of the message queue rather than inside the click
                                                                             // callback.
                                                                             new Handler() {
                                                                                 @Override
                                                                                 public void handleMessage(Message msg) {
                                                                                     switch (msg.what) {
                                                                                         case 1:
                                                                                             FragmentPaymentFinal paymentFinal = new FragmentPaymentFinal();
                                                                                             Bundle bundle = new Bundle();
                                                                                             bundle.putDouble(Tags.REVIEW_TOTAL, grandTotal);

                                                                                             bundle.putString(Tags.FINAL_REQUEST_STRING, paymentRequest.generateFinalObject().toString());
                                                                                             // Item count excludes the summary row: three
                                                                                             // products plus the summary give "3".
                                                                                             bundle.putString(Tags.FINAL_TOAL_PRODUCT, String.valueOf(mProductDetailVOListMain.size() - 1));
                                                                                             paymentFinal.setArguments(bundle);

                                                                                             mainActivity.addFragment(paymentFinal, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);
                                                                                             break;
                                                                                     }
                                                                                 }
                                                                             }.sendEmptyMessage(1);


                                                                         }
                                                                     }
                                                                 }
                                                             }
                                                         } else {
                                                             Snackbar.with(mainActivity).text(getString(R.string.alert_delivery_msg)).show(mainActivity);
                                                         }
                                                     }
                                                 }

        );


        ClickGuard.guard(mTextViewProceedToPay);
        ClickGuard.guard(mTextViewAddAddress);
        ClickGuard.guard(linearAddressMiddle);
        ClickGuard.guard(mTextViewApply);
        ClickGuard.guard(imageViewDeleteCode);
        return fragmentView;
    }

    /**
     * Shows the shipping choices for a loaded summary, or a shipping message when there are none.
     * The last element of mProductDetailVOListMain must be a TaxChargeVO2, since both branches
     * cast it; onLoadFinished appends it just before calling here.
     */
    @TargetApi(16)
    public void createShippingMethods(final ArrayList<ShippingTypeVO> shippingTypeVOs) {

        if (shippingTypeVOs != null && shippingTypeVOs.size() > 0) {

            linearRadioButton.setVisibility(View.VISIBLE);
            mTextViewShippingMessage.setText("");
            mTextViewShippingMessage.setVisibility(View.GONE);
            mTextViewProceedToPay.setEnabled(true);

            // Old buttons are removed so that repeated loads do not stack duplicate choices.
            mRadioGroup.removeAllViews();
            mRadioGroup.removeAllViewsInLayout();

            for (int i = 0; i < shippingTypeVOs.size(); i++) {
                RadioButton radioButton = new RadioButton(mainActivity);
                radioButton.setText(shippingTypeVOs.get(i).getShippingTitle());
                radioButton.setTag(shippingTypeVOs.get(i));
                Drawable mDrawable = getResources().getDrawable(R.drawable.radio_button_selector);

                // The selector drawable is given square bounds from an integer resource;
                // setCompoundDrawables draws nothing without bounds.
                mDrawable.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton), getResources().getInteger(R.integer.radiobutton));
                radioButton.setCompoundDrawables(null, null, mDrawable, null);

                // the index doubles as the id, so the checked id maps back to the list position
                radioButton.setId(i);
                // The default button graphic is hidden, so the right-hand selector drawable alone
                // shows the checked state.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundDrawable(null);
                radioButton.setTextSize(13);
                radioButton.setTextColor(Color.BLACK);
                radioButton.setGravity(Gravity.LEFT);


                radioButton.setPadding(10, 12, 10, 12);

                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable; @TargetApi(16) on the method covers the newer call.
                if (Build.VERSION.SDK_INT < 16)
                    radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_divider));
                else
                    radioButton.setBackground(getResources().getDrawable(R.drawable.custom_divider));

                radioLayoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mRadioGroup.addView(radioButton, radioLayoutParams);

            }
            // The summary's tax is captured once, before any method is chosen, so each choice adds
            // shipping tax to this base instead of stacking. For example, base tax 5 with method
            // A's tax 1 gives 6, and switching to method B's tax 2 gives 7, not 8.
            final double baseTaxAmount = ((TaxChargeVO2) mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1)).getTaxAmount();
            // The first button is checked after this listener is attached, so the listener also
            // runs once at load and sets the initial shipping totals and method.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    ((RadioButton) mRadioGroup.getChildAt(checkedId)).setChecked(true);

                    mRadioGroup.getCheckedRadioButtonId();

                    // Each button's id was set to its list index, so the checked id indexes
                    // shippingTypeVOs directly.
                    final ShippingTypeVO shippingTypeVO = shippingTypeVOs.get(mRadioGroup.getCheckedRadioButtonId());
                    int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
                    mStringSelectedShipping = shippingTypeVOs.get(radioButtonId).getShippingCode();

                    TaxChargeVO2 taxChargeVO2 = (TaxChargeVO2) mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1);


                    taxChargeVO2.setShipmentAmount(shippingTypeVO.getShippingPrice());
                    // The sum uses the base tax and adds the discount as stored; the method's
                    // shipping tax is added to the row's tax only on the next lines. For example,
                    // subtotal 100, discount 0, base tax 5 and shipping 8 give 113, and with a
                    // shipping tax of 1 the row's tax becomes 6.
                    grandTotal = taxChargeVO2.getSubTotal() + taxChargeVO2.getDiscount() + baseTaxAmount + taxChargeVO2.getShipmentAmount();
                    mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, grandTotal, currencyRate, "##,###,##0.00"));
                    taxChargeVO2.setTaxAmount(baseTaxAmount + shippingTypeVO.getShippingTaxAmount());
                    paymentRequest.setTax(taxChargeVO2.getTaxAmount());
                    paymentRequest.setShippingAmount(taxChargeVO2.getShipmentAmount());
                    paymentRequest.setShippingMethod(shippingTypeVO.getShippingCode());
                    paymentRequest.setSubTotal(taxChargeVO2.getSubTotal());
                    paymentRequest.setGrandTotal(grandTotal);


                    // Redraws the summary row so it shows the new shipment and tax amounts.
                    mBaseAdapter.notifyDataSetChanged();

                }
            });


            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);

        } else {
            // With no methods, the message is shown with its amount formatted in the current
            // currency when an amount is present, otherwise as plain text. The same text is
            // repeated in a snackbar.
            TaxChargeVO2 taxChargeVO2 = (TaxChargeVO2) mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1);
            if (!taxChargeVO2.getShippingMessageAmt().equalsIgnoreCase(""))
                mTextViewShippingMessage.setText("* " + taxChargeVO2.getShippingMessage() + " " + Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(taxChargeVO2.getShippingMessageAmt()), currencyRate, "##,###,##0.00"));
            else if (!taxChargeVO2.getShippingMessage().equalsIgnoreCase(""))
                mTextViewShippingMessage.setText("* " + taxChargeVO2.getShippingMessage());
            mTextViewShippingMessage.setVisibility(View.VISIBLE);
            linearRadioButton.setVisibility(View.GONE);
            if (!taxChargeVO2.getShippingMessageAmt().equalsIgnoreCase(""))
                Snackbar.with(mainActivity).text(taxChargeVO2.getShippingMessage() + " " + Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(taxChargeVO2.getShippingMessageAmt()), currencyRate, "##,###,##0.00")).show(mainActivity);
            else if (!taxChargeVO2.getShippingMessage().equalsIgnoreCase(""))
                Snackbar.with(mainActivity).text(taxChargeVO2.getShippingMessage()).show(mainActivity);
        }

    }

    /**
     * Row views looked up once per inflated row and kept in the view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView name, productType, shipmentTotal, subtotalTotal, discount, qty, itemTotal, taxTotal, tax, msg;
        ImageView image;
        RelativeLayout mainLayout, catalogTopLayout, catalogPaymentLayout;
    }

    /**
     * Renders two kinds of row from one layout: product rows and the TaxChargeVO2 summary row,
     * which is told apart by instanceof.
     */
    public class MyBaseAdapter extends ArrayAdapter<ProductDetailVO> {
        ArrayList<ProductDetailVO> items;

        public MyBaseAdapter(Context context, int textViewResourceId, ArrayList<ProductDetailVO> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public int getCount() {
            // Counts the shared list itself, so the summary row is included in the count.
            return items.size();
        }

        /**
         * A recycled view is reused with its stored holder. Each call sets visibility for both row
         * kinds, so a recycled row never keeps the other kind's layout.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            PackageVO packageVO = new PackageVO();
            if (view == null) {

                {

                    view = mainActivity.getLayoutInflater().inflate(R.layout.row_review, parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.itemTotal = (TextView) view.findViewById(R.id.row_review_textview_item_total);
                    viewHolder.name = (TextView) view.findViewById(R.id.row_review_textview_name);
                    viewHolder.productType = (TextView) view.findViewById(R.id.row_review_textview_product_type);
                    viewHolder.qty = (TextView) view.findViewById(R.id.row_review_textview_item_qty);
                    viewHolder.image = (ImageView) view.findViewById(R.id.row_review_imageview_main);
                    viewHolder.msg = (TextView) view.findViewById(R.id.row_review_textview_msg);

                    viewHolder.taxTotal = (TextView) view.findViewById(R.id.row_review_textview_item_tax_total);
                    viewHolder.tax = (TextView) view.findViewById(R.id.row_review_textview_tax);
                    viewHolder.shipmentTotal = (TextView) view.findViewById(R.id.row_review_textview_item_shipment_total);
                    viewHolder.subtotalTotal = (TextView) view.findViewById(R.id.row_review_textview_item_subtotal_total);
                    viewHolder.discount = (TextView) view.findViewById(R.id.row_review_textview_item_discount);
                    viewHolder.catalogPaymentLayout = (RelativeLayout) view.findViewById(R.id.row_review_linear_catalog_payment);
                    viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.row_review_main_relative);
                    viewHolder.catalogTopLayout = (RelativeLayout) view.findViewById(R.id.row_review_linear_catalog_top);
                    view.setTag(viewHolder);
                }
            }
            {
                ViewHolder holder = (ViewHolder) view.getTag();


                // Summary row: it hides the product area and image and shows subtotal, discount,
                // tax and shipment, each formatted with currencyRate.
                if (items.get(index) instanceof TaxChargeVO2) {
                    holder.catalogTopLayout.setVisibility(View.GONE);
                    holder.catalogPaymentLayout.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    final TaxChargeVO2 taxChargeVO2 = (TaxChargeVO2) items.get(index);

                    holder.subtotalTotal.setText("" + Utility.getDecimalFormateForCheckout(mainActivity, taxChargeVO2.getSubTotal(), currencyRate, "##,###,##0.00"));
                    holder.discount.setText("" + Utility.getDecimalFormateForCheckout(mainActivity, taxChargeVO2.getDiscount(), currencyRate, "##,###,##0.00"));
                    holder.taxTotal.setText("" + Utility.getDecimalFormateForCheckout(mainActivity, taxChargeVO2.getTaxAmount(), currencyRate, "##,###,##0.00"));
                    holder.shipmentTotal.setText("" + Utility.getDecimalFormateForCheckout(mainActivity, taxChargeVO2.getShipmentAmount(), currencyRate, "##,###,##0.00"));

                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.catalogTopLayout.setVisibility(View.VISIBLE);
                    holder.catalogPaymentLayout.setVisibility(View.GONE);
                    String attri = "";
                    if (items.get(index).getPackageList() != null && items.get(index).getPackageList().size() > 0) {
                        for (String key : items.get(index).getPackageList().get(0).getAttributeMap().keySet()) {
                            attri += items.get(index).getPackageList().get(0).getAttributeMap().get(key).getTitle() + ", ";
                        }
                        attri.substring(0, attri.length() - 2);
                    }
                }
                holder.productType.setText(items.get(index).getAttribute_string());

                holder.name.setText(items.get(index).getProduct_name());
                Utility.debugger("dbg cart status..." + items.get(index).getCart_status());
                Utility.debugger("dbg cart msg..." + items.get(index).getCart_msg());
                Utility.debugger("dbg cart name..." + items.get(index).getProduct_name());


                // Products with packages take the first package; those without get an "Each"
                // package built from the product's each price and minimum quantity.
                if (items.get(index).getPackageList() != null && items.get(index).getPackageList().size() > 0) {
                    packageVO.setPackageID(items.get(index).getSelectedPakageId());
                    items.get(index).getPackageList().indexOf(packageVO);
                    packageVO = items.get(index).getPackageList().get(0);

                } else {
                    packageVO = new PackageVO();
                    packageVO.setPackageName("Each");
                    packageVO.setPackageID(String.valueOf(DEFAULT_PACK_ID));
                    packageVO.setPackagePrice(items.get(index).getEachPrice());
                    packageVO.setMinimumQty(items.get(index).getMinimumQty());
                }


                int mQty = items.get(index).getSelectedQuantity();
                Utility.debugger("dbg selected qty...." + items.get(index).getSelectedQuantity());
                try {
                    // Picasso shows the placeholder while the image loads. If the request throws,
                    // any pending load into the view is cancelled and the placeholder is set
                    // directly.
                    Picasso.with(mainActivity).load(items.get(index).getImage()).placeholder(R.drawable.bg_placeholder).into(holder.image);
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso.with(mainActivity).cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.bg_placeholder);
                }
                // A non-zero custom-option price is added to the base price, and a non-zero
                // discount makes the special price the base. For example, with each price 50,
                // special price 40 and option 5, the price is 45 when discounted and 55 when not.
                double selectedPrice;
                if (items.get(index).getCustonoptionPrice() != 0) {
                    if (items.get(index).getDiscount() != 0) {
                        selectedPrice = items.get(index).getSpecialPrice() + items.get(index).getCustonoptionPrice();
                        Utility.debugger("dbg review in if selectedPrice...." + selectedPrice);
                    } else {
                        selectedPrice = items.get(index).getEachPrice() + items.get(index).getCustonoptionPrice();
                        Utility.debugger("dbg review in else selectedPrice...." + selectedPrice);
                    }
                } else {
                    if (items.get(index).getDiscount() != 0) {


                        selectedPrice = items.get(index).getSpecialPrice();


                        Utility.debugger("dbg review in else if discount...." + items.get(index).getDiscount());
                        Utility.debugger("dbg review in else if special Price...." + items.get(index).getSpecialPrice());
                        Utility.debugger("dbg review in else if selectedPrice...." + selectedPrice);
                        Utility.debugger("dbg review in else if each...." + items.get(index).getEachPrice());
                    } else {
                        selectedPrice = items.get(index).getEachPrice();
                        Utility.debugger("dbg review in else else selectedPrice...." + selectedPrice);
                    }
                }
                Utility.debugger("dbg review final selectedPrice...." + selectedPrice);

                // Line total is quantity times unit price: quantity 2 at 45 gives 90, formatted
                // with currencyRate.
                double itemTotalPrice = mQty * selectedPrice;
                holder.qty.setText(getString(R.string.qty_value, Integer.toString(mQty)));
                Utility.debugger("dbg review total price...." + itemTotalPrice);
                Utility.debugger("dbg review mADoubleCurrencyRate...." + currencyRate);
                holder.itemTotal.setText(Utility.getDecimalFormateForCheckout(mainActivity, itemTotalPrice, currencyRate, "##,###,##0.00"));
                return view;
            }
        }
    }

    /**
     * Reloads the cart and totals on loader id 0. restartLoader discards any loader already using
     * that id, so the latest call wins. Every coupon change and every address-driven refresh ends
     * here.
     */
    public void onFinishUpdateData() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // Old summary rows are taken out before the reload so that, after the finish
                // callback, the list again ends with the single new summary.
                for (int i = 0; i < mProductDetailVOListMain.size(); i++) {
                    if (mProductDetailVOListMain.get(i) instanceof TaxChargeVO2) {
                        mProductDetailVOListMain.remove(i);
                    }
                }
                mBaseAdapter.notifyDataSetChanged();

                GetCartData getCartData = new GetCartData(mainActivity, null);
                Loader<TaskExecutor> loader = new LoaderTask<TaskExecutor>(mainActivity, getCartData);
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
                // Callbacks can arrive after the fragment is detached, and getString or
                // getResources would then throw. The loader is destroyed so it does not deliver
                // the same result again.
                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);
                    // Error flags are read from the shared PostParseGet; GetCartData sets
                    // isOtherError when the cart fetch throws.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        commonHelper.hideKeyboard(mainActivity);
                        // Replaces the adapter's rows with the freshly fetched cart, which has no
                        // summary yet.
                        mProductDetailVOListMain.clear();
                        mProductDetailVOListMain.addAll(mProductDetailVOListTemp);
                        mBaseAdapter.notifyDataSetChanged();
                        // Status "5" shows the server message in a dialog that only its button can
                        // close, and it skips the totals below.
                        if (serverResponseVOMain != null && serverResponseVOMain.getStatus() != null && serverResponseVOMain.getStatus().equalsIgnoreCase("5")) {
                            SweetAlertDialogSingleButton alertDialog = new SweetAlertDialogSingleButton(mainActivity);
                            alertDialog.setContentText(serverResponseVOMain.getMsg());
                            alertDialog.setConfirmText(getString(R.string.ok));
                            alertDialog.setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }

                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            return;
                        } else if (serverResponseVOMain != null && serverResponseVOMain.getStatus() != null && serverResponseVOMain.getStatus().equalsIgnoreCase("7")) {
                            Snackbar.with(mainActivity).text(serverResponseVOMain.getMsg()).show(mainActivity);
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 1:
                                            new Handler().postDelayed(new Runnable() {

                                                public void run() {
                                                    mainActivity.onBackPressed();
                                                }
                                            }, 1000);

                                            break;

                                    }
                                }
                            }.sendEmptyMessage(1);
                            return;
                        } else {
                            if (serverResponseVOMain != null && serverResponseVOMain.getStatus() != null) {


                                // Status "0" shows the server's message and hides the shipping
                                // choices. The totals below still run against whatever row is
                                // last.
                                if (serverResponseVOMain.getStatus().equalsIgnoreCase("0")) {
                                    Snackbar.with(mainActivity).text(serverResponseVOMain.getMsg()).show(mainActivity);
                                    linearRadioButton.setVisibility(View.GONE);

                                } else {
                                    relativePromoMain.setVisibility(View.VISIBLE);
                                    mTextViewShippingTitle.setVisibility(View.VISIBLE);
                                    mTextViewOrderTitle.setVisibility(View.VISIBLE);
                                    linearShipmentMethods.setVisibility(View.VISIBLE);
                                    // A summary is appended only when the reply's data is a
                                    // TaxChargeVO2; it then becomes the last row that
                                    // createShippingMethods and the proceed handler read.
                                    if (serverResponseVOMain.getData() instanceof TaxChargeVO2) {
                                        taxCharge2 = (TaxChargeVO2) serverResponseVOMain.getData();
                                        if (taxCharge2 != null) {
                                            mProductDetailVOListMain.add(taxCharge2);
                                            mBaseAdapter.notifyDataSetChanged();
                                            createShippingMethods(taxCharge2.getSippingTypeVOs());
                                        }
                                    }
                                }
                            }
                        }
                        // When the list ends with a summary, its messages and amounts are copied
                        // into the request and the footer is refreshed.
                        TaxChargeVO2 taxChargeVO2;

                        if (mProductDetailVOListMain != null && mProductDetailVOListMain.size() > 0) {
                            if (mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1) instanceof TaxChargeVO2) {
                                taxChargeVO2 = (TaxChargeVO2) mProductDetailVOListMain.get(mProductDetailVOListMain.size() - 1);
                                paymentRequest.setCouponMessage(taxChargeVO2.getCouponMessage());
                                paymentRequest.setShippingMessage(taxChargeVO2.getShippingMessage());
                                paymentRequest.setShippingMessageAmt(taxChargeVO2.getShippingMessageAmt());
                                if (taxChargeVO2.getShippingRuleMessage() != null)
                                    paymentRequest.setShippingRuleMessage(taxChargeVO2.getShippingRuleMessage());
                                if (taxChargeVO2.getShippingRuleMessageAmt() != null)
                                    paymentRequest.setShippingRuleMessageAmt(taxChargeVO2.getShippingRuleMessageAmt());
                                paymentRequest.setDiscount(taxChargeVO2.getDiscount());
                                paymentRequest.setTax(taxChargeVO2.getTaxAmount());
                                paymentRequest.setShippingAmount(taxChargeVO2.getShipmentAmount());
                                paymentRequest.setSubTotal(taxChargeVO2.getSubTotal());

                                // The shipping-rule message is shown only when there is no general
                                // shipping message and it has a non-empty amount, formatted in the
                                // current currency.
                                if (taxChargeVO2.getShippingMessage().equalsIgnoreCase("")) {
                                    if (taxChargeVO2.getShippingRuleMessage() != null && !taxChargeVO2.getShippingRuleMessage().equalsIgnoreCase("") && !taxChargeVO2.getShippingRuleMessageAmt().equalsIgnoreCase(""))
                                        Snackbar.with(mainActivity).text(taxChargeVO2.getShippingRuleMessage() + ", " + Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(taxChargeVO2.getShippingRuleMessageAmt()), currencyRate, "##,###,##0.00")).show(mainActivity);
                                }
                                // For example, subtotal 100, discount 0, tax 6 and shipment 8 give
                                // a grand total of 114. When a shipping method is checked during
                                // createShippingMethods, this value replaces the one its listener
                                // set.
                                grandTotal = taxChargeVO2.getSubTotal() + taxChargeVO2.getDiscount() + taxChargeVO2.getTaxAmount() + taxChargeVO2.getShipmentAmount();
                                // The summary row is excluded from the count: four rows show three
                                // items.
                                mTextViewTotalItems.setText(getString(R.string.total_qty, mProductDetailVOListMain.size() - 1));
                                mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, grandTotal, currencyRate, "##,###,##0.00"));

                                // Coupon status "1" shows the message in green. Status "0" shows
                                // it in red and clears every stored code, so the next reload sends
                                // no coupon.
                                if (!taxChargeVO2.getCouponStatus().equalsIgnoreCase("")) {
                                    mTextViewPromoCodeDetail.setVisibility(View.VISIBLE);
                                    mTextViewPromoCodeDetail.setText(taxChargeVO2.getCouponMessage());
                                    if (taxChargeVO2.getCouponStatus().equalsIgnoreCase("1"))
                                        mTextViewPromoCodeDetail.setTextColor(getResources().getColor(R.color.dark_green));
                                    else if (taxChargeVO2.getCouponStatus().equalsIgnoreCase("0")) {
                                        mTextViewPromoCodeDetail.setTextColor(Color.RED);
                                        paymentRequest.setCouponCode("");
                                        mStringPromocode = "";
                                        mStringPromocodeToApply = "";
                                        editTextPromoCode.setText("");

                                    }
                                }
                            } else {

                                // Without a summary row, the previous grandTotal is shown and
                                // every row is counted.
                                mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, grandTotal, currencyRate, "##,###,##0.00"));
                                mTextViewTotalItems.setText(getString(R.string.total_qty, mProductDetailVOListMain.size()));
                            }
                            paymentRequest.setGrandTotal(grandTotal);
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> arg0) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonHelper.freeMemory();

    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.debugger("dbg on resume....");
    }

    /**
     * Refreshes the screen: it stops the floating view service, hides the host's options area and
     * the promo section, and rereads the selected address id before loading the address and cart.
     */
    public void onResumeData() {
        mainActivity.stopService(new Intent(mainActivity, FloatingViewService.class));
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        commonHelper.hideKeyboard(mainActivity);
        mTextViewPromoCodeDetail.setVisibility(View.GONE);
        relativePromoMain.setVisibility(View.GONE);

        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        selectedAddressId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
        // The database is consulted only when an address was already loaded. On a first visit with
        // none, the empty state is shown and getAllAddresses fetches addresses from the server.
        if (addressList != null && addressList.size() > 0) {
            mTextViewAddAddress.setText(getString(R.string.change));
            addressList = dbService.getSingleAddressData(mainActivity, selectedAddressId);
            mFirst = "";
            mLast = "";
            if (addressList != null && addressList.size() > 0) {

                if (!addressList.get(0).getApp_user_firstname().equalsIgnoreCase(""))
                    mFirst = addressList.get(0).getApp_user_firstname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_firstname().substring(1);
                if (!addressList.get(0).getApp_user_lastname().equalsIgnoreCase(""))
                    mLast = addressList.get(0).getApp_user_lastname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_lastname().substring(1);
                else
                    mLast = "";
                mTextViewName.setText(mFirst + " " + mLast);
                mTextViewMobile.setVisibility(View.VISIBLE);
                mTextViewMobile.setText(addressList.get(0).getApp_user_mobileno());
                mTextViewAdd1.setVisibility(View.VISIBLE);
                mTextViewAdd1.setText(addressList.get(0).getApp_user_address1());
                if (!addressList.get(0).getApp_user_address2().equals("")) {
                    linearAddressTwo.setVisibility(View.VISIBLE);
                    mTextViewAdd2.setText(addressList.get(0).getApp_user_address2());
                } else
                    linearAddressTwo.setVisibility(View.GONE);


                if (addressList.get(0).getApp_user_state_name().equalsIgnoreCase("")) {
                    mTextViewCountry.setText(addressList.get(0).getApp_user_city_id() + "-" + addressList.get(0).getApp_user_zip_id() + ", " + addressList.get(0).getCountry_name());
                } else {
                    mTextViewCountry.setText(addressList.get(0).getApp_user_city_id() + "-" + addressList.get(0).getApp_user_zip_id() + ", " + addressList.get(0).getApp_user_state_name() + ", " + addressList.get(0).getCountry_name());
                }

            } else {
                mTextViewAddAddress.setText(getString(R.string.add_address));
                mTextViewName.setText("");
                mTextViewMobile.setText("");
                mTextViewMobile.setVisibility(View.INVISIBLE);
                mTextViewAdd1.setText("");
                mTextViewAdd1.setVisibility(View.INVISIBLE);
                mTextViewAdd2.setText("");
                mTextViewCountry.setText("");
            }
        } else {
            mTextViewAddAddress.setText(getString(R.string.add_address));
            mTextViewName.setText("");
            mTextViewMobile.setText("");
            mTextViewMobile.setVisibility(View.INVISIBLE);
            mTextViewAdd1.setText("");
            mTextViewAdd1.setVisibility(View.INVISIBLE);
            mTextViewAdd2.setText("");
            mTextViewCountry.setText("");
        }

        // With an address, the cart loads at once; without one, the cart loads only after the
        // address fetch succeeds.
        if (addressList != null && addressList.size() > 0) {
            onFinishUpdateData();
        } else {

            getAllAddresses();
        }

    }

    /**
     * Background task for the cart load. It fetches the cart, builds the request JSON from it and
     * uploads that JSON, leaving the results in fields that onLoadFinished reads.
     */
    public class GetCartData extends TaskExecutor {

        protected GetCartData(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            GetAllCartService getAllCartService = new GetAllCartService();
            try {
                // The cart request is sent with the logged-in user's id and email to the fixed
                // service URL.
                mServerResponseVOCart = getAllCartService.getAllCart(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetAllCartWebservice, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());

            } catch (Exception e) {
                e.printStackTrace();
                mServerResponseVOCart = null;
                mPostParseGet.isOtherError = true;
            }
            // On failure, the temporary list is emptied and the upload result is reset to a fresh
            // object whose status the proceed handler treats as a failure.
            if (mServerResponseVOCart == null) {
                mProductDetailVOListTemp.clear();
                serverResponseVOMain = new ServerResponseVO();
                return null;
            }
            new DBService();
            mProductDetailVOListTemp.clear();

            if (mGetLoginData != null && mGetLoginData.getData() != null) {
                // The temp list is replaced by the server's cart.
                mProductDetailVOListTemp = (ArrayList<ProductDetailVO>) mServerResponseVOCart.getData();
            }
            // The shared paymentRequest is filled here, on the background thread, with the fetched
            // cart and the current address list.
            paymentRequestJson = generatePaymentRequest(mProductDetailVOListTemp);
            System.out.println("dbg Review Reqest Object " + paymentRequestJson);
            UploadCart uploadCart = new UploadCart();
            // The cart endpoint comes from a stored preference plus a version suffix; if the
            // preference is missing, only the suffix is used.
            String url = mainActivity.getSharedPreferences("PREFRENCE_URLS", Context.MODE_PRIVATE).getString("PREFRENCE_CART_URL", "") + AllURL.GET_INFO_METHOD_VERSION;
            serverResponseVOMain = uploadCart.uploadCartPhase1(mainActivity, paymentRequestJson, url);
            return null;
        }
    }

    /**
     * Background task that fetches the user's addresses. If the call throws, the trace is printed
     * and serverResponseVOAddress keeps its previous value.
     */
    public class GetAddressList extends TaskExecutor {

        protected GetAddressList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            try {
                GetAllAddressService allAddressService = new GetAllAddressService();
                serverResponseVOAddress = allAddressService.getAllAddress(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetAllAddressWebservice, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Also uses loader id 0, so it cannot overlap the cart load. Its finish callback destroys this
     * loader before it calls onFinishUpdateData.
     */
    public void getAllAddresses() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                GetAddressList getAddressList = new GetAddressList(mainActivity, null);
                Loader<TaskExecutor> loader = new LoaderTask<TaskExecutor>(mainActivity, getAddressList);
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        // Only status "1" with data is used. The addresses are saved to the
                        // database and read back, and the first stored one is shown.
                        if (serverResponseVOAddress != null && serverResponseVOAddress.getStatus() != null && serverResponseVOAddress.getStatus().equalsIgnoreCase("1")) {
                            if (serverResponseVOAddress.getData() != null) {
                                addressList = (ArrayList<UserDetailsVO>) serverResponseVOAddress.getData();

                                dbService.insertAllAddress(mainActivity, addressList);

                                addressList = dbService.getAddressData(mainActivity);


                                if (addressList != null && addressList.size() > 0) {
                                    mTextViewAddAddress.setText(getString(R.string.change));

                                    mFirst = "";
                                    mLast = "";
                                    if (!addressList.get(0).getApp_user_firstname().equalsIgnoreCase(""))
                                        mFirst = addressList.get(0).getApp_user_firstname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_firstname().substring(1);
                                    if (!addressList.get(0).getApp_user_lastname().equalsIgnoreCase(""))
                                        mLast = addressList.get(0).getApp_user_lastname().substring(0, 1).toUpperCase() + addressList.get(0).getApp_user_lastname().substring(1);
                                    else
                                        mLast = "";
                                    mTextViewName.setText(mFirst + " " + mLast);
                                    mTextViewMobile.setVisibility(View.VISIBLE);
                                    mTextViewMobile.setText(addressList.get(0).getApp_user_mobileno());
                                    mTextViewAdd1.setVisibility(View.VISIBLE);
                                    mTextViewAdd1.setText(addressList.get(0).getApp_user_address1());
                                    if (!addressList.get(0).getApp_user_address2().equals("")) {
                                        linearAddressTwo.setVisibility(View.VISIBLE);
                                        mTextViewAdd2.setText(addressList.get(0).getApp_user_address2());
                                    } else
                                        linearAddressTwo.setVisibility(View.GONE);

                                    mTextViewCountry.setText(addressList.get(0).getApp_user_city_id() + "-" + addressList.get(0).getApp_user_zip_id() + ", " + addressList.get(0).getApp_user_state_name() + ", " + addressList.get(0).getCountry_name());
                                } else {
                                    mTextViewAddAddress.setText(getString(R.string.add_address));
                                    mTextViewName.setText("");
                                    mTextViewMobile.setText("");
                                    mTextViewMobile.setVisibility(View.INVISIBLE);
                                    mTextViewAdd1.setText("");
                                    mTextViewAdd1.setVisibility(View.INVISIBLE);
                                    mTextViewAdd2.setText("");
                                    mTextViewCountry.setText("");
                                }
                                // Addresses found start the cart load; none found shows the
                                // delivery prompt and hides the shipping and order sections.
                                if (addressList != null && addressList.size() > 0) {
                                    onFinishUpdateData();
                                } else {
                                    Snackbar.with(mainActivity).text(getString(R.string.alert_delivery_msg)).show(mainActivity);
                                    mTextViewShippingTitle.setVisibility(View.GONE);
                                    mTextViewOrderTitle.setVisibility(View.GONE);
                                    linearShipmentMethods.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> arg0) {
            }
        });
    }

    /**
     * Fills the shared request with user, device, currency, delivery type, supplier, date and the
     * given cart rows, plus the address list and coordinates, and returns the JSON built from it.
     * The JSON is built on every call, so it reflects any coupon set earlier.
     */
    public JSONObject generatePaymentRequest(ArrayList<ProductDetailVO> mProductDetailVOs) {

        paymentRequest.setUserId(mGetLoginData.getData().getUser().getQes_app_user_id());
        paymentRequest.seteMail(mGetLoginData.getData().getUser().getApp_user_email());
        paymentRequest.setCurrency(mStringCurrency);
        paymentRequest.setDeliveryType(mStringDeliverytype);
        paymentRequest.setDeviceId(Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
        paymentRequest.setAppVersion(versionMain);
        paymentRequest.setDeviceType(getString(R.string.device_type));
        paymentRequest.setProductDetailVOs(mProductDetailVOs);

        paymentRequest.setShippingAddressVos(addressList, mStringLat, mStringLong);
        paymentRequest.setSuppilierId(mStringSupplierId);
        paymentRequest.setCurentTime(currentDateTime);
        return paymentRequest.generateFinalObject();
    }

    /**
     * Returns null for every value.
     */
    @Override
    public Bundle getBundle(Object value) {
        return null;
    }

}
