/*
 * Runs the pickup-order review screen and builds the payment request. The screen shows the chosen
 * store address from the local database, the cart products, a totals row, a promo code box and the
 * shipping options. doWork calls onResumeData, which calls onFinishUpdateData; that restarts
 * loader 0, whose GetCartData fetches the cart, builds the request with generatePaymentRequest and
 * uploads it off the main thread. onLoadFinished copies the fetched items into the adapter's list,
 * appends the TaxChargeVO2 totals row and calls createShippingMethods. The coupon, shipping and
 * total setters all write to one shared paymentRequest, and Proceed hands its JSON and reviewTotal
 * to FragmentPaymentFinal.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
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
import com.rennovio.vos.StoreAddressVO;
import com.rennovio.vos.SubAttributeVO;
import com.rennovio.vos.TaxChargeVO;
import com.rennovio.vos.TaxChargeVO2;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

// All Selected Products and billing details
public class FragmentProductReviewPickup extends CartFragments implements BundleInterface{
	public static final String FRAGMENT_ID = "24";
	private View fragmentView = null;
	private TextView mTextViewTotalPrice, mTextViewTotalItems, mTextViewAdd1, mTextViewAdd2, mTextViewProceedToPay,
					 mTextViewMobile, mTextViewCountry, mTextViewName, mTextViewAddAddress, mTextViewShippingMessage,
					 mTextViewTitle, mTextViewShippingTitle, mTextViewOrderTitle, mTextViewPromoCodeDetail;
	/**
	 * Package id given to the synthetic "Each" package that getView builds when a product has no
	 * package list.
	 */
	public static final int DEFAULT_PACK_ID = -1111;
	private ListView mListViewReview;
	private SharedPreferences mSharedPreferencesSelectedAddress, mSharedPreferencesLastSelectedAdd,
							  mSharedPreferencesCurrencyValue, mSharedPreferencesSupplier;

	private String mStringAppPlatform = "", mStringSupplierId = "";
	private TextView mTextViewApply;
	private ViewGroup headerView = null;
	private MyBaseAdapter mBaseAdapter;
	private RadioGroup mRadioGroup;

	/**
	 * Grand total shown at the bottom and passed on as Tags.REVIEW_TOTAL. It is subtotal +
	 * discount + tax + shipment, and the discount is added as stored: 100 + -10 + 5 + 20 = 115
	 * when the discount arrives as -10.
	 */
	double reviewTotal = 0;
	TaxChargeVO taxCharge;
	TaxChargeVO2 cartTotals;
	/**
	 * Shipping option whose shipping tax is currently folded into the totals row's tax. The next
	 * selection subtracts that tax first, and it is reset to null whenever a fresh totals row
	 * arrives, so nothing is taken off a new row.
	 */
	private ShippingTypeVO appliedShippingType;
	/**
	 * Written by GetCartData on the loader's background thread and read in onLoadFinished on the
	 * main thread; volatile makes the write visible across the two threads.
	 */
	private volatile boolean cartLoadFailed = false;
	/**
	 * Trimmed text from the last Apply press. Proceed treats an empty value as "no coupon" and
	 * clears the coupon in the request.
	 */
	private String mStringPromocode = "";
	/**
	 * Code of the checked shipping option. While it is empty, Proceed refuses to continue and
	 * shows the shipping message instead.
	 */
	private String mStringSelectedShipping = "";
	/**
	 * The first list is the same instance the adapter renders, so it is changed in place with
	 * clear and addAll and never reassigned. The temp list is refilled, and even replaced, by the
	 * background task before it is copied over.
	 */
	private ArrayList<ProductDetailVO> mProductDetailVOList, mProductDetailVOListTemp;
	private PostParseGet mPostParseGet;
	Bundle arguments;
	double cartTotal = 0;
	ProductDetailVO productDetail;
	private String mStringInfo = "";
	private SharedPreferences mSharedPreferencesCCAvenue;
	private String mStringLat = "";
	private String mStringLong = "";
	private String versionMain = "";
	private GetLoginData mGetLoginData;
	/**
	 * Read from the selected-address preferences under the Tags.USER_FIRST_NAME key. It is the id
	 * passed to getStoreSingleAddressData to pick the pickup store.
	 */
	int selectedAddressId=0;
	DBService storeDbService;
	StoreAddressVO storeAddress;
	JSONObject paymentRequestJson;
	/**
	 * After onCreateView this holds the single selected store address. A null or empty list blocks
	 * Proceed and stops onResumeData from loading the cart, and the list is sent as both the
	 * shipping and the billing address.
	 */
	ArrayList<StoreAddressVO> storeAddressList;
	/**
	 * Shared request object. Coupon, shipping, tax and totals are set on it from the Apply,
	 * delete, radio and loader callbacks, and generateFinalObject serializes whatever it holds at
	 * that moment.
	 */
	PaymentRequestVO paymentRequest;
	/**
	 * Stays 0 when no rate is stored. Every amount shown goes through
	 * Utility.getDecimalFormateForCheckout together with this rate.
	 */
	double currencyRate = 0;
	private SharedPreferences.Editor mEditorSelectedAdd, mEditorSupplierId;
	private SharedPreferences mSharedPreferencesCurrency, mPreferencesAppPlatform;
	private MainActivity mainActivity;
	private String mStringCurrency = "";
	private String currentDateTime = "";
	CoupanCode couponCodes;
	DBService couponDbService;
	private String mStringAndroidId="";
	private String mStringDeliverytype="";
	private ServerResponseVO mServerResponseVOCart, serverResponseVOMain;
	ImageView deleteCodeImage, arrowImage ;
	LinearLayout addressMiddleLayout, addTwoLayout, radioButtonLayout, promoLayout, shipmentMethodsLayout;
	TextInputLayout promoInputLayout;
	CommonHelper commonHelper;
	RelativeLayout promoRelativeLayout, promoMainLayout;
	public static final String PARAM_DATA = "data";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_FIRST_NAME = "firstname";
	public static final String PARAM_LAST_NAME = "lastname";
	public static final String PARAM_PRODUCT_ID = "product_id";

	RadioGroup.LayoutParams radioLayoutParams;
	EditText promoCodeEdit;
	/**
	 * Code actually sent to the server: the coupon table's hidden code when one is set for the
	 * matched entry, otherwise the upper-cased typed code.
	 */
	private String mStringPromocodeToApply = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the host activity to be a MainActivity, otherwise it throws
		// ClassCastException.
		this.mainActivity = (MainActivity) getActivity();
		this.mPostParseGet = new PostParseGet(mainActivity);
		this.mGetLoginData = new GetLoginData();
		this.paymentRequest = new PaymentRequestVO(mainActivity);
		this.storeDbService = new DBService();
		this.commonHelper = new CommonHelper();
		this.productDetail = new ProductDetailVO();
		this.couponDbService = new DBService();
		this.taxCharge = new TaxChargeVO();
		this.cartTotals = new TaxChargeVO2();
		this.storeAddress = new StoreAddressVO();
		this.serverResponseVOMain = new ServerResponseVO();
		this.mProductDetailVOList = new ArrayList<>();
		this.mProductDetailVOListTemp = new ArrayList<>();
		this.storeAddressList = new ArrayList<>();
		this.couponCodes = new CoupanCode();
		// Present only when the caller set arguments; newInstance sets none, which leaves
		// cartTotal at 0 and the strings empty. Bundle.getString returns null for an absent key,
		// so a bundle without these keys leaves the fields null.
		arguments = getArguments();
		if (arguments!=null){
			this.cartTotal = arguments.getDouble(Tags.CART_TOTAL);
			this.mStringDeliverytype = arguments.getString(Tags.DELIVERY_TYPE);
			this.mStringLat = arguments.getString(Tags.latitude);
			this.mStringLong = arguments.getString(Tags.longitude);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the screen and looks up its views, reads the preferences and the selected store
		// address, and registers the delete, Apply, text-watch and Proceed listeners.
		this.fragmentView = inflater.inflate(R.layout.fragment_review, container, false);
		this.mListViewReview = (ListView) this.fragmentView.findViewById(R.id.fragment_review_listview);
		this.mTextViewTotalPrice = (TextView) this.fragmentView.findViewById(R.id.fragment_review_textview_grand_total);
		this.mTextViewTotalItems = (TextView) this.fragmentView.findViewById(R.id.fragment_review_textview_grand_total_items);
		this.mTextViewProceedToPay = (TextView) this.fragmentView.findViewById(R.id.fragment_review_textview_proceed);
		// The address, promo and shipping header is inflated against the list and added as a list
		// header, so it scrolls with the product rows.
		this.headerView = (ViewGroup) inflater.inflate(R.layout.fragment_payment, this.mListViewReview, false);
		// Added before setAdapter below; on older platform versions adding a header after the
		// adapter is set throws.
		this.mListViewReview.addHeaderView(this.headerView);
		this.mTextViewAddAddress = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_add_address);
		this.mTextViewAddAddress.setVisibility(View.GONE);
		this.mTextViewTitle = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_add_address_title);
		this.mTextViewTitle.setText(getString(R.string.store_address));
		this.mTextViewShippingTitle = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_shipping_title);
		this.mTextViewOrderTitle = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_title);
		this.addressMiddleLayout = (LinearLayout) this.headerView.findViewById(R.id.fragment_review_relative_address_middle);
		this.mTextViewName = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_name);
		this.mTextViewMobile = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_mobile);
		this.mTextViewAdd1 = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_address_one);
		this.mTextViewAdd2 = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_address_two);
		this.mTextViewAdd2.setVisibility(View.GONE);
		this.mTextViewCountry = (TextView) this.headerView.findViewById(R.id.fragment_review_textview_country);
		this.addTwoLayout = (LinearLayout)headerView.findViewById(R.id.fragment_review_linear_add_two);
		this.radioButtonLayout = (LinearLayout)headerView.findViewById(R.id.fragment_review_linear_radiobutton);
		this.shipmentMethodsLayout = (LinearLayout)headerView.findViewById(R.id.fragment_review_linear_shipment_mthods);
		this.promoLayout = (LinearLayout)headerView.findViewById(R.id.fragment_review_linear_promo);
		this.promoRelativeLayout = (RelativeLayout)headerView.findViewById(R.id.fragment_review_relative_promo);
		this.promoMainLayout = (RelativeLayout)headerView.findViewById(R.id.fragment_review_relative_promo_main);
		this.mRadioGroup = (RadioGroup)headerView.findViewById(R.id.fragment_review_payment_radiogroup);
		this.arrowImage = (ImageView)headerView.findViewById(R.id.fragment_review_imageview_arrow);
		this.mTextViewPromoCodeDetail = (TextView)headerView.findViewById(R.id.fragment_review_textview_promocode_detail);
		this.mTextViewApply = (TextView) this.fragmentView.findViewById(R.id.fragment_review_textview_apply);
		this.promoInputLayout = (TextInputLayout)fragmentView.findViewById(R.id.fragment_review_textinput);
		this.mTextViewShippingMessage = (TextView) this.fragmentView.findViewById(R.id.fragment_review_textview_shipping_message);
		this.promoCodeEdit = (EditText)fragmentView.findViewById(R.id.fragment_review_edittext_promocode);
		this.deleteCodeImage = (ImageView)fragmentView.findViewById(R.id.fragment_review_imageview_delete_code);
		// The adapter gets the same list object that the loader later refills, so
		// notifyDataSetChanged is enough to show changes.
		this.mBaseAdapter = new MyBaseAdapter(this.mainActivity, R.layout.row_cart, this.mProductDetailVOList);
		mListViewReview.setAdapter(mBaseAdapter);
		this.mSharedPreferencesLastSelectedAdd = this.mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
		this.mEditorSelectedAdd = this.mSharedPreferencesLastSelectedAdd.edit();
		this.mSharedPreferencesSupplier = this.mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
		this.mStringSupplierId = this.mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
		this.mEditorSupplierId = this.mSharedPreferencesSupplier.edit();
		// Login data loaded here is dereferenced later, on the background thread, for the user id,
		// email and names.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		this.mSharedPreferencesSelectedAddress = this.mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
		this.selectedAddressId = this.mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
		this.mSharedPreferencesCCAvenue = this.mainActivity.getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA", Context.MODE_PRIVATE);
		this.mStringInfo = this.mSharedPreferencesCCAvenue.getString(Tags.PAYNETZ_INFO, "");
		this.mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
		this.mStringAppPlatform = this.mPreferencesAppPlatform.getString(Tags.PLATFORMKEY,"");
		this.mSharedPreferencesCurrencyValue = this.mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);
		this.mSharedPreferencesCurrency = this.mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE);
		this.mStringCurrency = this.mSharedPreferencesCurrency.getString("","");
		// The rate is parsed only when non-empty; stored text that is not a number makes
		// Double.parseDouble throw.
		if (!this.mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase("")){
			this.currencyRate = Double.parseDouble(this.mSharedPreferencesCurrencyValue.getString("", ""));
		}
		this.mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The app version name goes into the request. If the package lookup fails, versionMain
		// stays empty and the request still goes out.
		try {
			versionMain = mainActivity.getPackageManager()
					.getPackageInfo(mainActivity.getPackageName(), 0).versionName;

			Utility.debugger("jvs version..."+versionMain);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Only the year-month-day form is kept, taken once at view creation, so a screen left open
		// past midnight still sends the earlier day.
		Date date = Calendar.getInstance().getTime();
		@SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDateTime = dateFormat.format(date);
		this.storeAddressList = this.storeDbService.getStoreAddressData(this.mainActivity);
		if (this.storeAddressList != null && this.storeAddressList.size() == 0 && this.storeAddressList != null && this.storeAddressList.size() > 0){
			this.storeAddress.setPickup_id(this.storeAddressList.get(0).getPickup_id());
			this.storeAddress.setStore_name(this.storeAddressList.get(0).getStore_name());
			this.storeAddress.setStreet(this.storeAddressList.get(0).getStreet());
			this.storeAddress.setCity(this.storeAddressList.get(0).getCity());
			this.storeAddress.setRegion_id(this.storeAddressList.get(0).getRegion_id());
			this.storeAddress.setCountry_name(this.storeAddressList.get(0).getCountry_name());
			this.storeAddress.setCountry_id(this.storeAddressList.get(0).getCountry_name());
			this.storeAddress.setRegion_name(this.storeAddressList.get(0).getRegion_name());
			this.storeAddress.setTelephone(this.storeAddressList.get(0).getTelephone());
			this.storeAddress.setPostcode(this.storeAddressList.get(0).getPostcode());
			this.storeAddress.setEmail(this.storeAddressList.get(0).getEmail());
		}
		// Replaces the list with only the store matching selectedAddressId; the rest of the screen
		// works from this result.
		this.storeAddressList = this.storeDbService.getStoreSingleAddressData(this.mainActivity, this.selectedAddressId);
		// With a store, it fills the name, phone, street and a "city-postcode, region, country"
		// line. Without one, it blanks them and uses INVISIBLE so the header keeps its height.
		if (this.storeAddressList != null && this.storeAddressList.size()>0) {
			// setting values from address vo
			this.mTextViewName.setText(this.storeAddressList.get(0).getStore_name());
			this.mTextViewMobile.setVisibility(View.VISIBLE);
			this.mTextViewMobile.setText(this.storeAddressList.get(0).getTelephone());
			this.mTextViewAdd1.setVisibility(View.VISIBLE);
			this.mTextViewAdd1.setText(this.storeAddressList.get(0).getStreet());
			this.mTextViewCountry.setText(this.storeAddressList.get(0).getCity() + "-" + this.storeAddressList.get(0).getPostcode() + ", " + this.storeAddressList.get(0).getRegion_name() + ", " + this.storeAddressList.get(0).getCountry_name());
		} else {
			this.mTextViewName.setText("");
			this.mTextViewMobile.setText("");
			this.mTextViewMobile.setVisibility(View.INVISIBLE);
			this.mTextViewAdd1.setText("");
			this.mTextViewAdd1.setVisibility(View.INVISIBLE);
			this.mTextViewAdd2.setText("");
			this.mTextViewCountry.setText("");
		}

		// Clears the applied coupon and reloads the totals, but only when the box has text. The
		// soft keyboard is toggled on every press, even when the box is already empty.
		this.deleteCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Utility.debugger("jvs mStringPromocodeToApply..."+mStringPromocodeToApply);
				if (!promoCodeEdit.getText().toString().trim().equalsIgnoreCase("")) {
					promoCodeEdit.setText("");
					deleteCodeImage.setVisibility(View.INVISIBLE);
					FragmentProductReviewPickup.this.mTextViewPromoCodeDetail.setVisibility(View.GONE);
					FragmentProductReviewPickup.this.mStringPromocodeToApply = "";
					FragmentProductReviewPickup.this.paymentRequest.setCouponCode(FragmentProductReviewPickup.this.mStringPromocodeToApply);
					onFinishUpdateData();
				}
			}
		});

		// Applies a promo code when online and the box is non-empty. It chooses which code string
		// to send, stores it on paymentRequest and reloads the totals so the server can price it.
		this.mTextViewApply.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  if (!commonHelper.check_Internet(getActivity())) {
						  Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
					  }else {
						  commonHelper.hideKeyboard(mainActivity);
						  mStringPromocode = promoCodeEdit.getText().toString().trim();
						  if (mStringPromocode.equalsIgnoreCase("")) {
							  Snackbar.with(mainActivity).text(getString(R.string.enter_promocode)).show(mainActivity);
						  } else {
							  // The coupon table is read for Tags.SUPPLIER_ID.
							  couponCodes = couponDbService.getCoupanCodes(mainActivity, Tags.SUPPLIER_ID);
							  try {
								  // With a non-empty table, each non-matching entry sets the typed
								  // code in upper case. If nothing matches, the loop ends and the
								  // reload below sends that code. Typed "save10" against a table
								  // holding only "WINTER" sends "SAVE10".
								  if (couponCodes != null && couponCodes.getPaymentTypeVOs().size() > 0) {
									  for (int i = 0; i < couponCodes.getPaymentTypeVOs().size(); i++) {
										  Utility.debugger("jvs coup code 0...." + couponCodes.getPaymentTypeVOs().get(i).getCoupon_code());
										  Utility.debugger("jvs coup code hid 1...." + couponCodes.getPaymentTypeVOs().get(i).getHidden_coupon_code());

										  // The stored code must equal the upper-cased entry
										  // exactly. "SAVE" does not match a stored "SAVE10",
										  // and a stored lower-case code never matches. The
										  // first match wins: its hidden code is used when set,
										  // otherwise the typed code, and the totals reload once
										  // before returning.
										  if (couponCodes.getPaymentTypeVOs().get(i).getCoupon_code().equals(mStringPromocode.toUpperCase())) {
											  if (!couponCodes.getPaymentTypeVOs().get(i).getHidden_coupon_code().equalsIgnoreCase("")) {
												  mStringPromocodeToApply = couponCodes.getPaymentTypeVOs().get(i).getHidden_coupon_code();
											  } else {
												  mStringPromocodeToApply = mStringPromocode.toUpperCase();
											  }
											  Utility.debugger("jvs IF coup to pass...." + couponCodes.getPaymentTypeVOs().get(i).getHidden_coupon_code());
											  if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
												  paymentRequest.setCouponCode(mStringPromocodeToApply);
												  Utility.debugger("jvs in 11111.");
												  onFinishUpdateData();
											  }
											  return;
										  }else {
											  mStringPromocodeToApply = mStringPromocode.toUpperCase();
											  Utility.debugger("jvs ELSE coup to pass...." + mStringPromocode);
											  if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
												  paymentRequest.setCouponCode(mStringPromocodeToApply);
												  Utility.debugger("jvs in 22222.");
											  }
										  }

									  }
									  // Reached only when no entry matched, so the totals reload
									  // once with the typed code.
									  onFinishUpdateData();
								  } else {
									  mStringPromocodeToApply = mStringPromocode.toUpperCase();
									  if (!mStringPromocodeToApply.equalsIgnoreCase("")) {
										  paymentRequest.setCouponCode(mStringPromocodeToApply);
										  Utility.debugger("jvs in 33333.");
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

		// Keeps the delete icon visible only while the box has text. Clearing the box from code
		// also fires this and hides the icon.
		this.promoCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0){
					deleteCodeImage.setVisibility(View.VISIBLE);
				} else {
					deleteCodeImage.setVisibility(View.INVISIBLE);

				}
			}
		});


		// Proceed checks, in order: connection, a store address, a chosen shipping option, a
		// totals row as the last item, no pending shipping-rule message, and the status of the
		// last upload. It opens the payment screen only when every check passes.
		this.mTextViewProceedToPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				commonHelper.hideKeyboard(FragmentProductReviewPickup.this.mainActivity);
				if (!commonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
				} else {

					if (FragmentProductReviewPickup.this.storeAddressList == null || FragmentProductReviewPickup.this.storeAddressList.size() == 0) {
						Snackbar.with(mainActivity).text(getString(R.string.alert_delivery_msg)).show(mainActivity);
					} else if (mStringSelectedShipping.equalsIgnoreCase("")){
						if (!mTextViewShippingMessage.getText().toString().equalsIgnoreCase("")){
							Snackbar.with(mainActivity).text(mTextViewShippingMessage.getText().toString()).show(mainActivity);
						} else {
							Snackbar.with(mainActivity).text(getString(R.string.msg_unable_to_place_order)).show(mainActivity);
						}
					} else if (mProductDetailVOList.isEmpty()
							|| !(mProductDetailVOList.get(mProductDetailVOList.size() - 1) instanceof TaxChargeVO2)) {
						Snackbar.with(mainActivity).text(getString(R.string.msg_unable_to_place_order)).show(mainActivity);
					} else {
						// This cast relies on the last list element being the totals row, which
						// the check above ensures.
						TaxChargeVO2 vo = (TaxChargeVO2) mProductDetailVOList.get(mProductDetailVOList.size() - 1);
						// A shipping-rule message with an amount blocks checkout. The amount text
						// is parsed as a double and formatted with currencyRate after the message.
						if (vo.getShippingRuleMessage()!=null
							&& !vo.getShippingRuleMessage().equalsIgnoreCase("")
							&& !vo.getShippingRuleMessageAmt().equalsIgnoreCase("")) {
							Snackbar.with(mainActivity).text(vo.getShippingRuleMessage() + ", " +
							Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(vo.getShippingRuleMessageAmt()),
							FragmentProductReviewPickup.this.currencyRate, "##,###,##0.00")).show(mainActivity);
						} else {
							// The status comes from the upload in GetCartData. A null status or
							// "0" stops here; any other status goes on.
							if (serverResponseVOMain != null){
								if (serverResponseVOMain.getStatus() == null) {
									Snackbar.with(mainActivity).text(mainActivity.getResources().getString(R.string.msg_failed_to_place_order)).show(mainActivity);
									return;
								} else if (serverResponseVOMain.getStatus().equalsIgnoreCase("0")){
									Snackbar.with(mainActivity).text(serverResponseVOMain.getMsg()).show(mainActivity);
									return;
								}
							}
							// With no promo typed, any coupon left from an earlier Apply is
							// removed from the request before it is serialized.
							if (mStringPromocode.equalsIgnoreCase("")){
								paymentRequest.setCouponCode("");
								promoCodeEdit.setText("");
							}

							// open the final payment screen through a handler message
							final Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									if (msg.what == 1) {
										FragmentPaymentFinal fragmentPaymentFinal = new FragmentPaymentFinal();
										Bundle bundle = new Bundle();
										bundle.putDouble(Tags.REVIEW_TOTAL, FragmentProductReviewPickup.this.reviewTotal);
										bundle.putString(Tags.FINAL_REQUEST_STRING, FragmentProductReviewPickup.this.paymentRequest.generateFinalObject().toString());
										// Product count excludes the trailing totals row: three
										// products plus the totals row is a list of 4, giving "3".
										bundle.putString(Tags.FINAL_TOAL_PRODUCT, String.valueOf(FragmentProductReviewPickup.this.mProductDetailVOList.size() - 1));
										fragmentPaymentFinal.setArguments(bundle);
										mainActivity.addFragment(fragmentPaymentFinal, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);
									}
								}
							};
							handler.sendEmptyMessage(1);
						}
					}
				}

			}
		});

		ClickGuard.guard(mTextViewProceedToPay);
		ClickGuard.guard(mTextViewApply);
		return this.fragmentView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void createShippingMethods(final ArrayList<ShippingTypeVO> shippingTypes){

		if (shippingTypes!=null && shippingTypes.size()>0){
			radioButtonLayout.setVisibility(View.VISIBLE);
			mTextViewShippingMessage.setVisibility(View.GONE);
			mTextViewProceedToPay.setEnabled(true);
			// Earlier buttons are removed so a reload does not stack a second set.
			mRadioGroup.removeAllViews();
			mRadioGroup.removeAllViewsInLayout();

			for (int i = 0; i < shippingTypes.size(); i++) {
				RadioButton rb = new RadioButton(mainActivity); // dynamically creating RadioButton and adding to RadioGroup.
				rb.setText(shippingTypes.get(i).getShippingTitle());
				rb.setTag(shippingTypes.get(i));

				Drawable d = getResources().getDrawable(R.drawable.radio_button_selector);
				// Square bounds taken from the radiobutton integer resource, shown as the
				// right-hand compound drawable in place of the default button.
				d.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton), getResources().getInteger(R.integer.radiobutton));
				rb.setCompoundDrawables(null, null, d, null);
				// The id equals the list index; onCheckedChanged relies on this to use checkedId
				// both as a child index and as an index into shippingTypes.
				rb.setId(i);
				rb.setButtonDrawable(android.R.color.transparent);
				rb.setBackgroundDrawable(null);

				rb.setTextSize(13);
				rb.setTextColor(Color.BLACK);
				rb.setGravity(Gravity.LEFT);
				rb.setPadding(10, 12, 10, 12);

				// The version check picks setBackgroundDrawable below Jelly Bean and setBackground
				// from Jelly Bean on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_divider));
				} else {
					// use this new method on devices running Jelly Bean or higher.
					rb.setBackground(getResources().getDrawable(R.drawable.custom_divider));
				}

				radioLayoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				mRadioGroup.addView(rb, radioLayoutParams);
			}

			// On each selection it swaps the option's price and shipping tax into the totals row,
			// recomputes reviewTotal and copies the amounts into paymentRequest.
			this.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)

				{
					RadioButton rb = ((RadioButton)mRadioGroup.getChildAt(checkedId));
					rb.setChecked(true);
					mRadioGroup.getCheckedRadioButtonId();
					ShippingTypeVO vo = (ShippingTypeVO)shippingTypes.get(mRadioGroup.getCheckedRadioButtonId());
					int pos = mRadioGroup.getCheckedRadioButtonId();
					mStringSelectedShipping = shippingTypes.get(pos).getShippingCode();
					// Casts the last item, so the totals row must already be appended, as
					// onLoadFinished does before calling this method.
					TaxChargeVO2 vo2 = (TaxChargeVO2) mProductDetailVOList.get(mProductDetailVOList.size() - 1);
					vo2.setShipmentAmount(vo.getShippingPrice());
					// Removes the previous option's shipping tax so switching does not stack
					// taxes. With base tax 5, picking A (tax 2) gives 7; switching to B (tax 3)
					// gives 7 - 2 = 5, then 5 + 3 = 8.
					if (appliedShippingType != null)
						vo2.setTaxAmount(vo2.getTaxAmount() - appliedShippingType.getShippingTaxAmount());
					// The total is taken before the new option's shipping tax is added two steps
					// below. With subtotal 100, discount 0, base tax 5 and an option costing 20
					// with tax 2, the first pick shows 125 and leaves the row's tax at 7.
					reviewTotal = vo2.getSubTotal() + vo2.getDiscount() + vo2.getTaxAmount() + vo2.getShipmentAmount();
					mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, reviewTotal,
							currencyRate, "##,###,##0.00"));
					Utility.debugger("$$$ ONCheckChanged  "+vo.getShippingTaxAmount());
					vo2.setTaxAmount(vo2.getTaxAmount()+vo.getShippingTaxAmount());
					appliedShippingType = vo;
					paymentRequest.setTax(vo2.getTaxAmount());
					paymentRequest.setShippingAmount(vo2.getShipmentAmount());
					paymentRequest.setShippingMethod(vo.getShippingCode());
					paymentRequest.setSubTotal(vo2.getSubTotal());
					paymentRequest.setGrandTotal(reviewTotal);
					// Redraws the list so the totals row shows the new tax and shipment amounts.
					mBaseAdapter.notifyDataSetChanged();
				}
			});
			((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
		} else {
			// With no shipping types, the message and its optional amount appear both in the
			// header text, prefixed with "* ", and in a snackbar. The radio section is hidden,
			// which leaves the selected shipping empty.
			TaxChargeVO2 vo = (TaxChargeVO2)mProductDetailVOList.get(mProductDetailVOList.size() - 1);
			if (!vo.getShippingMessageAmt().equalsIgnoreCase("")){
				mTextViewShippingMessage.setText("* " + vo.getShippingMessage() + " " +
						Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(vo.getShippingMessageAmt()),
								currencyRate, "##,###,##0.00"));
			} else {
				if (!vo.getShippingMessage().equalsIgnoreCase("")){
					mTextViewShippingMessage.setText("* " + vo.getShippingMessage());
				}
			}

			mTextViewShippingMessage.setVisibility(View.VISIBLE);
			radioButtonLayout.setVisibility(View.GONE);
			if (!vo.getShippingMessageAmt().equalsIgnoreCase("")){
				Snackbar.with(mainActivity).text(vo.getShippingMessage() + " " +
						Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(vo.getShippingMessageAmt()),
								currencyRate, "##,###,##0.00")).show(mainActivity);
			} else {
				if (!vo.getShippingMessage().equalsIgnoreCase("")){
					Snackbar.with(mainActivity).text(vo.getShippingMessage()).show(mainActivity);
				}
			}
		}
	}

	/**
	 * Sets no arguments, so onCreate skips reading the cart total, delivery type and coordinates.
	 */
	public static FragmentProductReviewPickup newInstance() {
		return new FragmentProductReviewPickup();
	}

	@Override
	public void doWork() {
		onResumeData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.commonHelper.freeMemory();
	}

	/**
	 * Holds the row's view lookups in the recycled row's tag, so findViewById runs only when a row
	 * is first inflated.
	 */
	static class ViewHolder {
		TextView nameView, itemTotalView, productTypeView, itemQtyView, itemShipmentTotalView, itemTaxTotalView,
				 taxView, subtotalView, discountView;
		ImageView mainImage;
		RelativeLayout catalogTopLayout, catalogPaymentLayout;
	}

	/**
	 * Renders product rows and the single trailing TaxChargeVO2 totals row from one list, telling
	 * them apart with instanceof.
	 */
	public class MyBaseAdapter extends ArrayAdapter<ProductDetailVO> {

		ArrayList<ProductDetailVO> productList;

		public MyBaseAdapter(Context context, int textViewResourceId, ArrayList<ProductDetailVO> objects) {
			super(context, textViewResourceId, objects);
			this.productList = objects;
		}

		@Override
		public int getCount() {
			// Counts every item, the totals row included, so the list shows one row per item.
			return productList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			PackageVO currentPackage = null, token = new PackageVO();
			if (convertView == null) {

				convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_review, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.itemTotalView = (TextView)convertView.findViewById(R.id.row_review_textview_item_total);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.row_review_textview_name);
				viewHolder.productTypeView = (TextView) convertView.findViewById(R.id.row_review_textview_product_type);
				viewHolder.itemQtyView = (TextView) convertView.findViewById(R.id.row_review_textview_item_qty);
				viewHolder.mainImage = (ImageView) convertView.findViewById(R.id.row_review_imageview_main);
				viewHolder.itemTaxTotalView = (TextView)convertView.findViewById(R.id.row_review_textview_item_tax_total);
				viewHolder.taxView = (TextView)convertView.findViewById(R.id.row_review_textview_tax);
				viewHolder.itemShipmentTotalView = (TextView)convertView.findViewById(R.id.row_review_textview_item_shipment_total);
				viewHolder.subtotalView = (TextView)convertView.findViewById(R.id.row_review_textview_item_subtotal_total);
				viewHolder.discountView = (TextView)convertView.findViewById(R.id.row_review_textview_item_discount);
				viewHolder.catalogPaymentLayout = (RelativeLayout)convertView.findViewById(R.id.row_review_linear_catalog_payment);
				viewHolder.catalogTopLayout = (RelativeLayout)convertView.findViewById(R.id.row_review_linear_catalog_top);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A totals row shows only the payment section: subtotal, discount, tax and shipment,
			// each formatted with currencyRate. The shared steps below still run for it as well,
			// using the ProductDetailVO fields it inherits.
			if (this.productList.get(position) instanceof TaxChargeVO2){
				// setting values for payment section
				viewHolder.catalogTopLayout.setVisibility(View.GONE);
				viewHolder.catalogPaymentLayout.setVisibility(View.VISIBLE);
				viewHolder.mainImage.setVisibility(View.GONE);
				TaxChargeVO2 vo = (TaxChargeVO2) this.productList.get(position);
				viewHolder.subtotalView.setText(""+Utility.getDecimalFormateForCheckout(mainActivity, vo.getSubTotal(),
						currencyRate, "##,###,##0.00"));
				viewHolder.discountView.setText(""+Utility.getDecimalFormateForCheckout(mainActivity, vo.getDiscount(),
						currencyRate, "##,###,##0.00"));
				viewHolder.itemTaxTotalView.setText(""+Utility.getDecimalFormateForCheckout(mainActivity, vo.getTaxAmount(),
						currencyRate, "##,###,##0.00"));
				viewHolder.itemShipmentTotalView.setText(""+Utility.getDecimalFormateForCheckout(mainActivity, vo.getShipmentAmount(),
						currencyRate, "##,###,##0.00"));

			} else {
				// setting values
				viewHolder.mainImage.setVisibility(View.VISIBLE);
				viewHolder.catalogTopLayout.setVisibility(View.VISIBLE);
				viewHolder.catalogPaymentLayout.setVisibility(View.GONE);
				String mStringAttributes = "";
				if (this.productList.get(position).getPackageList() != null && this.productList.get(position).getPackageList().size() > 0) {
					for (String key : ((PackageVO) this.productList.get(position).getPackageList().get(0)).getAttributeMap().keySet()) {
						SubAttributeVO subAttributeVO = ((PackageVO) this.productList.get(position).getPackageList().get(0)).getAttributeMap().get(key);
						mStringAttributes += subAttributeVO.getTitle() + ", ";
					}
					mStringAttributes.substring(0, mStringAttributes.length() - 2);
				}
			}

			viewHolder.productTypeView.setText(this.productList.get(position).getAttribute_string());
			viewHolder.nameView.setText(this.productList.get(position).getProduct_name());

			// When packages exist the first one becomes currentPackage; otherwise an "Each"
			// package is built from the item's each price and minimum quantity.
			if (this.productList.get(position).getPackageList() != null && this.productList.get(position).getPackageList().size() > 0) {

				token.setPackageID(this.productList.get(position).getSelectedPakageId());
				int index = this.productList.get(position).getPackageList().indexOf(token);
				currentPackage = this.productList.get(position).getPackageList().get(0);

			} else {
				currentPackage = new PackageVO();
				currentPackage.setPackageName("Each");
				currentPackage.setPackageID(String.valueOf(DEFAULT_PACK_ID));
				currentPackage.setPackagePrice(this.productList.get(position).getEachPrice());
				currentPackage.setMinimumQty(this.productList.get(position).getMinimumQty());
			}

			int quantity;

			// The selected quantity is narrowed to int by the cast, so the row total uses that
			// whole-number value.
			quantity = (int)this.productList.get(position).getSelectedQuantity();
			// Image load errors are logged and leave the placeholder, so the row still shows its text.
			try {
				Picasso.with(mainActivity).load(this.productList.get(position).getImage()).placeholder(R.drawable.bg_placeholder).into(viewHolder.mainImage);
			} catch (Exception e) {
				e.printStackTrace();
				Picasso.with(mainActivity).cancelRequest(viewHolder.mainImage);
				viewHolder.mainImage.setImageResource(R.drawable.bg_placeholder);
			}

			double price = 0 , specialPrice = 0;
			Utility.debugger("jvs review custom...."+this.productList.get(position).getCustonoptionPrice());
			Utility.debugger("jvs review special...."+this.productList.get(position).getSpecialPrice());
			Utility.debugger("jvs review mIntQty...."+quantity);
			Utility.debugger("jvs review discount...."+this.productList.get(position).getDiscount());

			// Unit price: the special price when the discount is non-zero, else the each price,
			// plus any custom option price. With each 50, special 40 and option 5, a discounted
			// item costs 45 and an undiscounted one 55; without the option they cost 40 and 50.
			if (this.productList.get(position).getCustonoptionPrice() != 0) {
				if (this.productList.get(position).getDiscount() != 0) {
					specialPrice = this.productList.get(position).getSpecialPrice();
					price = specialPrice + this.productList.get(position).getCustonoptionPrice();
				} else {
					price = this.productList.get(position).getEachPrice() + this.productList.get(position).getCustonoptionPrice();
				}
			} else {
				if (this.productList.get(position).getDiscount() != 0) {
					price = this.productList.get(position).getSpecialPrice();
				} else {
					price = this.productList.get(position).getEachPrice();
				}
			}

			Utility.debugger("jvs review selectedPrice...."+price);

			// Row total is quantity times unit price, for example 3 × 45 = 135, formatted with
			// currencyRate like the other amounts.
			double total = quantity * price;
			viewHolder.itemQtyView.setText(getString(R.string.qty_value, Integer.toString(quantity)));

			Utility.debugger("jvs review total price...."+total);
			Utility.debugger("jvs review mADoubleCurrencyRate...."+currencyRate);

			viewHolder.itemTotalView.setText(Utility.getDecimalFormateForCheckout(mainActivity,
					total,currencyRate, "##,###,##0.00"));
			return convertView;
		}

	}

	/**
	 * Restarts loader 0, replacing any earlier loader with that id. onCreateLoader runs right away
	 * on the calling thread and drops totals rows from the shown list, so old totals vanish while
	 * the fetch runs.
	 */
	public void onFinishUpdateData() {
		getLoaderManager().restartLoader(0, null,
				new LoaderManager.LoaderCallbacks<TaskExecutor>() {

					@Override
					public Loader<TaskExecutor> onCreateLoader(int loaderId,
															   Bundle args) {

						for (int i = 0; i < FragmentProductReviewPickup.this.mProductDetailVOList.size(); i++) {
							if (FragmentProductReviewPickup.this.mProductDetailVOList.get(i) instanceof TaxChargeVO2){
								FragmentProductReviewPickup.this.mProductDetailVOList.remove(i);
							}
						}
						mBaseAdapter.notifyDataSetChanged();

						// The task gets no bundle; it reads everything it needs from the
						// fragment's fields.
						GetCartData data = new GetCartData(
								FragmentProductReviewPickup.this.mainActivity, null);
						return new LoaderTask<TaskExecutor>(
								FragmentProductReviewPickup.this.mainActivity,
								data);
					}

					@Override
					public void onLoadFinished(
							Loader<TaskExecutor> loader, TaskExecutor data) {
						// Results that arrive after the fragment is detached are dropped, since
						// getString and getResources need it attached.
						if (isAdded()){
							// Destroying the loader stops this same result from being delivered
							// again later.
							getLoaderManager().destroyLoader(0);
							// Errors are checked before anything else: a network error first, then
							// other errors or a failed cart fetch. Only success touches the list.
							if (mPostParseGet.isNetError) {

								Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
							} else if (mPostParseGet.isOtherError || cartLoadFailed) {
								Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);

							} else {
								commonHelper.hideKeyboard(FragmentProductReviewPickup.this.mainActivity);
								// Copies the fetched items into the adapter's own list; assigning
								// the temp list to this field would leave the adapter showing the
								// old items.
								mProductDetailVOList.clear();
								mProductDetailVOList.addAll(mProductDetailVOListTemp);
								mBaseAdapter.notifyDataSetChanged();
								// Upload status handling: "7" shows the message and goes back
								// after 1000 ms, and "5" shows a dialog; both end here. "0" shows
								// the message and hides the shipping options, while any other
								// status appends the totals row.
								if (FragmentProductReviewPickup.this.serverResponseVOMain != null && FragmentProductReviewPickup.this.serverResponseVOMain.getStatus() != null) {
									if (FragmentProductReviewPickup.this.serverResponseVOMain.getStatus().equalsIgnoreCase("7")){
										Snackbar.with(mainActivity).text(FragmentProductReviewPickup.this.serverResponseVOMain.getMsg()).show(mainActivity);
										final Handler handler1 = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												if (msg.what == 1) {
													new Handler().postDelayed(new Runnable() {
														@Override
														public void run() {
															mainActivity.onBackPressed();
														}
													}, 1000);
												}
											}
										};
										handler1.sendEmptyMessage(1);
										return;
									} else if (FragmentProductReviewPickup.this.serverResponseVOMain.getStatus().equalsIgnoreCase("5")) {

										SweetAlertDialogSingleButton sweetAlertDialogSingleButton = new SweetAlertDialogSingleButton(mainActivity)
												.setContentText(FragmentProductReviewPickup.this.serverResponseVOMain.getMsg())
												.setConfirmText(getString(R.string.ok))
												.setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialogSingleButton sDialog) {
														sDialog.dismiss();
													}
												});

										sweetAlertDialogSingleButton.setCancelable(false);
										sweetAlertDialogSingleButton.show();
										return;

									} else if (FragmentProductReviewPickup.this.serverResponseVOMain.getStatus().equalsIgnoreCase("0")){
										Snackbar.with(mainActivity).text(FragmentProductReviewPickup.this.serverResponseVOMain.getMsg()).show(mainActivity);
										radioButtonLayout.setVisibility(View.GONE);
									} else {
										promoMainLayout.setVisibility(View.VISIBLE);
										FragmentProductReviewPickup.this.mTextViewShippingTitle.setVisibility(View.VISIBLE);
										FragmentProductReviewPickup.this.mTextViewOrderTitle.setVisibility(View.VISIBLE);
										FragmentProductReviewPickup.this.shipmentMethodsLayout.setVisibility(View.VISIBLE);
										if (FragmentProductReviewPickup.this.serverResponseVOMain.getData() instanceof TaxChargeVO2)	 {
											FragmentProductReviewPickup.this.cartTotals = (TaxChargeVO2) FragmentProductReviewPickup.this.serverResponseVOMain.getData();
											if (FragmentProductReviewPickup.this.cartTotals!=null) {
												// Appended as the last item, which the Proceed
												// checks, the radio listener and the block below all
												// rely on.
												FragmentProductReviewPickup.this.mProductDetailVOList.add(FragmentProductReviewPickup.this.cartTotals);
												mBaseAdapter.notifyDataSetChanged();
												appliedShippingType = null;
												// Runs the radio listener for the first option, so
												// the row's tax and shipment already include that
												// option when the block below reads them.
												createShippingMethods(FragmentProductReviewPickup.this.cartTotals.getSippingTypeVOs());
											}
										}
									}
								}
								// Copies the totals row's messages and amounts into the request
								// and updates the footer. Its coupon status decides the promo
								// line's color and whether the coupon is cleared.
								if (FragmentProductReviewPickup.this.mProductDetailVOList != null && FragmentProductReviewPickup.this.mProductDetailVOList.size()>0) {
									if (FragmentProductReviewPickup.this.mProductDetailVOList.get(FragmentProductReviewPickup.this.mProductDetailVOList.size()-1) instanceof TaxChargeVO2){
										TaxChargeVO2 vo = (TaxChargeVO2) FragmentProductReviewPickup.this.mProductDetailVOList.get(FragmentProductReviewPickup.this.mProductDetailVOList.size() - 1);
										paymentRequest.setCouponMessage(vo.getCouponMessage());
										paymentRequest.setShippingMessage(vo.getShippingMessage());
										paymentRequest.setShippingMessageAmt(vo.getShippingMessageAmt());
										if (vo.getShippingRuleMessage()!=null){
											paymentRequest.setShippingRuleMessage(vo.getShippingRuleMessage());}
										if (vo.getShippingRuleMessageAmt()!=null){
											paymentRequest.setShippingRuleMessageAmt(vo.getShippingRuleMessageAmt());	}

										paymentRequest.setDiscount(vo.getDiscount());
										paymentRequest.setTax(vo.getTaxAmount());
										paymentRequest.setShippingAmount(vo.getShipmentAmount());
										paymentRequest.setSubTotal(vo.getSubTotal());
										// The shipping-rule snackbar appears here only when there
										// is no plain shipping message.
										if (vo.getShippingMessage().equalsIgnoreCase("") && vo.getShippingRuleMessage()!=null
												&& !vo.getShippingRuleMessage().equalsIgnoreCase("") && !vo.getShippingRuleMessageAmt().equalsIgnoreCase("")) {
											Snackbar.with(mainActivity).text(vo.getShippingRuleMessage() + ", " +
											Utility.getDecimalFormateForCheckout(mainActivity, Double.parseDouble(vo.getShippingRuleMessageAmt()),
											FragmentProductReviewPickup.this.currencyRate, "##,###,##0.00")).show(mainActivity);
										}
										// Recomputed after the default option was applied, so it
										// now includes that option's tax. Following the 100/0/5
										// and 20/2 example, this gives 100 + 0 + 7 + 20 = 127,
										// which is shown and set as the grand total below.
										reviewTotal = vo.getSubTotal() + vo.getDiscount() + vo.getTaxAmount() + vo.getShipmentAmount();
										// set totals
										FragmentProductReviewPickup.this.mTextViewTotalItems.setText(getString(R.string.total_qty,
												(FragmentProductReviewPickup.this.mProductDetailVOList.size()-1)));
										FragmentProductReviewPickup.this.mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, reviewTotal,
												currencyRate, "##,###,##0.00"));

										if (!vo.getCouponStatus().equalsIgnoreCase("")){
											FragmentProductReviewPickup.this.mTextViewPromoCodeDetail.setVisibility(View.VISIBLE);
											FragmentProductReviewPickup.this.mTextViewPromoCodeDetail.setText(vo.getCouponMessage());
											// Status "1" shows the coupon message in green. Status
											// "0" shows it in red and clears both the coupon in
											// the request and the promo box.
											if (vo.getCouponStatus().equalsIgnoreCase("1")){
												FragmentProductReviewPickup.this.mTextViewPromoCodeDetail.setTextColor(getResources().getColor(R.color.dark_green));
											} else if  (vo.getCouponStatus().equalsIgnoreCase("0")){
												FragmentProductReviewPickup.this.mTextViewPromoCodeDetail.setTextColor(Color.RED);
												paymentRequest.setCouponCode("");
												promoCodeEdit.setText("");
											}
										}
									} else {
										FragmentProductReviewPickup.this.mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, reviewTotal,
												currencyRate, "##,###,##0.00"));
										FragmentProductReviewPickup.this.mTextViewTotalItems.setText(getString(R.string.total_qty, FragmentProductReviewPickup.this.mProductDetailVOList.size()));
									}

									// The grand total in the request always ends as reviewTotal,
									// overriding the value the radio listener set.
									paymentRequest.setGrandTotal(reviewTotal);

								}
							}
						}

					}

					@Override
					public void onLoaderReset(Loader<TaskExecutor> loader) {
					}

				});

	}

	@Override
	public Bundle getBundle(Object object) {
		return null;
	}

	/**
	 * Background half of the reload. It fetches the cart, builds the request and uploads it,
	 * leaving its results in fragment fields for onLoadFinished to read.
	 */
	public class GetCartData extends TaskExecutor {

		protected GetCartData(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected Object runInBackground() {

			GetAllCartService getAllCartService = new GetAllCartService();

			// A failed cart fetch is logged and flagged, and the load stops here.
			FragmentProductReviewPickup.this.cartLoadFailed = false;
			FragmentProductReviewPickup.this.mServerResponseVOCart = null;
			try {
				// Sends the user id and email from the login data. A missing login chain throws
				// inside the try, and the check below then reports failure.
				FragmentProductReviewPickup.this.mServerResponseVOCart =
						getAllCartService.getAllCart(mainActivity,
								AllURL.NEW_CRM1_URL +
										Tags.GetAllCartWebservice, FragmentProductReviewPickup.this.mGetLoginData.getData().getUser().getQes_app_user_id(),
										FragmentProductReviewPickup.this.mGetLoginData.getData().getUser().getApp_user_email());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (FragmentProductReviewPickup.this.mServerResponseVOCart == null) {
				FragmentProductReviewPickup.this.cartLoadFailed = true;
				return null;
			}

			DBService storeService = new DBService();
			// The temp list is replaced by the server's cart below.
			FragmentProductReviewPickup.this.mProductDetailVOListTemp.clear();
			if (FragmentProductReviewPickup.this.mGetLoginData != null && FragmentProductReviewPickup.this.mGetLoginData.getData() != null){
				FragmentProductReviewPickup.this.mProductDetailVOListTemp =
						(ArrayList<ProductDetailVO>) FragmentProductReviewPickup.this.mServerResponseVOCart.getData();
			}

			// Built here on the background thread, so the request carries this fetch's products
			// and the current store address.
			FragmentProductReviewPickup.this.paymentRequestJson =
					generatePaymentRequest(mProductDetailVOListTemp);
			System.out.println("jvs Review Reqest Object " + FragmentProductReviewPickup.this.paymentRequestJson);

			UploadCart uploadCart = new UploadCart();
			// Base URL comes from the "PREFRENCE_URLS" preferences; when it is absent, only the
			// method suffix remains.
			String ccAvenueUrl = FragmentProductReviewPickup.this.mainActivity.getSharedPreferences("PREFRENCE_URLS", 0).getString("PREFRENCE_CART_URL", "") + AllURL.GET_INFO_METHOD_VERSION;
			// The upload response becomes serverResponseVOMain, whose status and data drive
			// onLoadFinished and the Proceed checks.
			FragmentProductReviewPickup.this.serverResponseVOMain =
					uploadCart.uploadCartPhase1(FragmentProductReviewPickup.this.mainActivity, FragmentProductReviewPickup.this.paymentRequestJson, ccAvenueUrl);
			// Results go back through fragment fields, not through the return value.
			return null;
		}


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onResumeData(){
		// Stops the floating view service and hides the activity's options bar while this screen
		// is shown.
		mainActivity.stopService(new Intent(mainActivity, FloatingViewService.class));
		mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
		commonHelper.hideKeyboard(mainActivity);
		this.mTextViewPromoCodeDetail.setVisibility(View.GONE);
		// The promo section stays hidden until a successful reload shows it again.
		promoMainLayout.setVisibility(View.GONE);
		// The id is read again here, but the address shown comes from the storeAddressList loaded
		// in onCreateView.
		this.mSharedPreferencesSelectedAddress = this.mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
		this.selectedAddressId = this.mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);

		if (this.storeAddressList != null && this.storeAddressList.size()>0) {
			// setting values from address vo
			this.mTextViewName.setText(this.storeAddressList.get(0).getStore_name());
			this.mTextViewMobile.setVisibility(View.VISIBLE);
			this.mTextViewMobile.setText(this.storeAddressList.get(0).getTelephone());
			this.mTextViewAdd1.setVisibility(View.VISIBLE);
			this.mTextViewAdd1.setText(this.storeAddressList.get(0).getStreet());
			this.mTextViewCountry.setText(this.storeAddressList.get(0).getCity() + "-" + this.storeAddressList.get(0).getPostcode() + ", " + this.storeAddressList.get(0).getRegion_name() + ", " + this.storeAddressList.get(0).getCountry_name());
		} else {
			this.mTextViewName.setText("");
			this.mTextViewMobile.setText("");
			this.mTextViewMobile.setVisibility(View.INVISIBLE);
			this.mTextViewAdd1.setText("");
			this.mTextViewAdd1.setVisibility(View.INVISIBLE);
			this.mTextViewAdd2.setText("");
			this.mTextViewCountry.setText("");
		}
		// Cart and totals load only when a store address exists; otherwise the screen keeps its
		// blank address and empty list.
		if (this.storeAddressList != null && this.storeAddressList.size()>0) {
			this.onFinishUpdateData();
		}
	}



	/**
	 * Fills the shared paymentRequest with user, currency, delivery type, coordinates, device and
	 * app version, products, supplier and date. The store address is used for both shipping and
	 * billing. It runs on the loader thread and needs the login data to hold a user.
	 */
	public JSONObject generatePaymentRequest(ArrayList<ProductDetailVO> productDetailVOs){
		paymentRequest.setUserId(mGetLoginData.getData().getUser().getQes_app_user_id());
		paymentRequest.seteMail(mGetLoginData.getData().getUser().getApp_user_email());
		paymentRequest.setCurrency(mStringCurrency);
		paymentRequest.setDeliveryType(mStringDeliverytype);
		paymentRequest.setLat(mStringLat);
		paymentRequest.setLong(mStringLong);
		// The device id is read again here instead of using mStringAndroidId.
		paymentRequest.setDeviceId(Settings.Secure.getString(mainActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		paymentRequest.setDeviceType(getString(R.string.device_type));
		paymentRequest.setAppVersion(versionMain);
		paymentRequest.setProductDetailVOs(productDetailVOs);
		paymentRequest.setStoreShippingAddressVos(this.storeAddressList,
				mGetLoginData.getData().getUser().getApp_user_firstname(),
				mGetLoginData.getData().getUser().getApp_user_lastname());
		paymentRequest.setSuppilierId(mStringSupplierId);
		paymentRequest.setCurentTime(currentDateTime);


		paymentRequest.setStoreBillingAddressVos(this.storeAddressList,
				mGetLoginData.getData().getUser().getApp_user_firstname(),
				mGetLoginData.getData().getUser().getApp_user_lastname());

		return paymentRequest.generateFinalObject();
	}
}
