/*
 * Shows the signed-in user's shopping cart, lets the user change quantities, remove items or move
 * them to the wishlist, and routes checkout to the next screen. Cart data comes from GetCartData
 * on a loader; its result lands in mCartResponse and is bound to the list through MyBaseAdapter,
 * which shares the same list object as mProductDetailVOList. Quantity buttons mark items with
 * setIsUpdate and set mQtyChanged, and updateTotal recomputes the grand total from that shared
 * list. Pending quantity changes are sent by sendAndUpdateCart (a row tap and onDestroy) or
 * synchronously by CheckoutExecutor before checkout routing. Every loader started on the
 * fragment's loader manager uses id 0, so starting one replaces any other still running.
 */
package com.rennovio.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.LoaderTaskAndroid;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.AddWishlistService;
import com.rennovio.comman.services.webservice.DeleteCartService;
import com.rennovio.comman.services.webservice.FetchCountryData;
import com.rennovio.comman.services.webservice.GetAllCartService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.services.webservice.UpdateCartService;
import com.rennovio.comman.services.webservice.UpdatecartIntentService;
import com.rennovio.comman.services.webservice.requestutils.RequestFactory;
import com.rennovio.comman.services.webservice.requestutils.requestobjects.UpdateCartVO;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.FloatingViewService;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.PaymentRequestVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart screen fragment. Data loading is not started from onResume; the host calls doWork, which
 * runs onResumeData to reload the cart and start or stop the chat overlay service.
 */
@SuppressLint("DefaultLocale")
public class FragmentCart extends ParentFragment implements
		OnClickListener,OnItemSelectedListener, BundleInterface{

	/**
	 * The same value getView writes as the package id of the synthetic "Each" package it builds
	 * for an item that has no package list.
	 */
	public static final int DEFAULT_PACK_ID = -1111;
	public static final String FRAGMENT_ID = "1";
	/**
	 * Request code passed with the permission request in verifyLocationPermissions.
	 */
	private static final int REQUEST_LOCATION = 1;
	/**
	 * Location and phone permissions, requested by verifyLocationPermissions.
	 */
	private static String[] PERMISSIONS_LOCATION = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CALL_PHONE,
	};

	/**
	 * Set in onCreate from getActivity(); nearly every later method dereferences it, so the
	 * fragment must be attached to a MainActivity before any view or loader code runs.
	 */
	private MainActivity mainActivity;

	private View fragmentView = null;

	/**
	 * Read by onItemSelected: while true, the next selection callback is only consumed and resets
	 * it to false. The delayed refresh in onItemSelected sets it back to true, and
	 * sendAndUpdateCart sets it to false.
	 */
	private boolean hasDataSetChanged = true;

	/**
	 * Replaced by the server list on each successful load. The adapter is built on this same list
	 * object, so a removal done through the adapter also changes what updateTotal and the checkout
	 * loop see.
	 */
	private ArrayList<ProductDetailVO> mProductDetailVOList;
	
	private DBService mDbService;
	
	/**
	 * Null until the first load with items; it is rebuilt on every such load. The delayed
	 * refreshes in onClick and onItemSelected call it without a null check.
	 */
	private MyBaseAdapter mBaseAdapter;

	private CommonHelper mCommonHelper;

	private ListView mListViewCart;
	
	/**
	 * Besides service calls, its isNetError and isOtherError flags are read after each cart or
	 * delete loader finishes, and they take precedence over the response objects.
	 */
	private PostParseGet mPostParseGet;
	
	private TextView mTextViewCheckout, mTextViewGrandTotal, mTextViewTotalItems;

	private TextView mTextViewCartEmptyShopping;

	/**
	 * Empty-state panel; shown when the cart has no items and hidden when the list has rows.
	 */
	LinearLayout mLinearLayoutEmpty,mLinearLayoutBottom;

	/**
	 * Header area shown only while the list has items.
	 */
	RelativeLayout mRelativeLayoutTop;

	/**
	 * Written by GetCartData on the loader's worker and read in onLoadFinished. The checkout
	 * dialogs for the "3" and "4" flags also take their message text from it.
	 */
	ServerResponseVO mCartResponse;

	/**
	 * Written by DeleteCartExecutor; set to null before each call, so a failed call leaves null
	 * and the finish callback shows the generic error text.
	 */
	ServerResponseVO mDeleteResponse;

	private SharedPreferences mSharedPreferencesSupplier;

	/**
	 * Replaced in onCreateView by the stored user object. Most calls reach getData().getUser() on
	 * it without null checks; only updateCartQuantity and initializeView test the chain first.
	 */
	GetLoginData mLoginData;

	/**
	 * Chat settings read once in onCreateView. The stop flag is read again in onResumeData, and
	 * all three decide what initializeView does.
	 */
	private SharedPreferences mSharedPreferencesZopimKey, mPreferencesZopimStop,
			mSharedPreferencesZopimGuest;

	private SharedPreferences mSharedPreferencesCurrencyValue;
	/**
	 * The stored delivery type picks the non-"Free" checkout route: "" and "0" go to product
	 * review, "1" to store address, "2" to a pickup-or-delivery choice, and any other value does
	 * nothing.
	 */
	private SharedPreferences mSharedPreferencesDeliveryType;
	
	Bundle mArguments;
	
	/**
	 * mSupplierId defaults to Tags.SUPPLIER_ID and is used only by updateCartQuantity; every
	 * server call and cart-count lookup uses Tags.SUPPLIER_ID directly.
	 */
	String mSupplierId = "",mDeliveryType = "";
	
	private Criteria criteria;
	private Location location;
	private LocationManager locationManager;
	private MyLocationListener mylistener;
	private String provider;
	/**
	 * Captured once in onCreateView from the last known fix and passed to FragmentProductReview.
	 * They stay empty strings when no fix or no permission was available.
	 */
	String mLongitude = "", mLatitude = "";

	private String mStringZopimKey = "";
	private String mStringZopimStop = "";
	private String mStringZopimGuest = "";
	/**
	 * Assigned only inside the checkout pickup-code classification and never cleared, so a
	 * checkout whose codes match no branch keeps the value from the previous run, or "" on the
	 * first run.
	 */
	private String mStringMainStatusFlag = "";
	private SharedPreferences mPreferencesAppPlatform;
	/**
	 * Platform key; "Free" switches checkout routing from the delivery type to the pickup-code
	 * flag.
	 */
	private String mStringAppPlatform = "";

	/**
	 * mCurrencyRate is passed to every price-format call and stays 0 unless the currency
	 * preference held a value in onCreateView.
	 */
	double mCartTotal = 0, mCurrencyRate = 0;

	Dialog mCartDialog;
	/**
	 * Pickup codes collected from the cart items at checkout; duplicates are kept, but only
	 * contains() is ever asked of it.
	 */
	private ArrayList<String> mProductDetailVOListStrings;

	/**
	 * Set by the quantity buttons and row taps and cleared in onResumeData. When false,
	 * sendAndUpdateCart and CheckoutExecutor send nothing.
	 */
	boolean mQtyChanged = false;
	String mStringExtraA = "", mStringExtraB = "";

	ServerResponseVO mWishlistResponse;

	/**
	 * Single-element list handed to AddWishlistData; it is cleared and refilled for each
	 * move-to-wishlist action.
	 */
	ArrayList<ProductVO> mWishlistProducts;

	/**
	 * Creates the helpers and empty lists before any view exists, so updateTotal and the checkout
	 * loop work on an empty list rather than null before the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host is not a MainActivity.
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mCommonHelper = new CommonHelper();
		mProductDetailVOList = new ArrayList<ProductDetailVO>();
		mProductDetailVOListStrings = new ArrayList<String>();
		mDbService = new DBService();
		mLoginData = new GetLoginData();
        mWishlistProducts = new ArrayList<ProductVO>();
		mArguments = getArguments();
	}
	

	/**
	 * Binds the views, reads the stored settings, takes one location snapshot, starts the country
	 * download if needed and wires the empty-cart and checkout buttons. It does not load the cart;
	 * that happens when doWork runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_cart, container,
				false);

		mTextViewCheckout = (TextView) fragmentView
				.findViewById(R.id.fragment_cart_textview_save);
		mTextViewGrandTotal = (TextView) fragmentView
				.findViewById(R.id.fragment_cart_textview_grand_total);
		mTextViewTotalItems = (TextView) fragmentView
				.findViewById(R.id.fragment_cart_textview_grand_total_items);
		mLinearLayoutEmpty = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_cart_relative_empty);
		mTextViewCartEmptyShopping = (TextView) fragmentView
				.findViewById(R.id.fragment_cart_textview_cart_shopping);
		mRelativeLayoutTop = (RelativeLayout) fragmentView
				.findViewById(R.id.fragment_cart_relative_top);
		mLinearLayoutBottom = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_cart_linear_bottom);
		// The bottom bar stays hidden until a load returns status "1".
		mLinearLayoutBottom.setVisibility(View.GONE);
		mListViewCart = (ListView) fragmentView
				.findViewById(R.id.fragment_cart_listview);
		

		
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
		// Falls back to Tags.SUPPLIER_ID when no supplier id is stored.
		mSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
		
		mPreferencesAppPlatform = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
		mStringAppPlatform = mPreferencesAppPlatform.getString(
				Tags.PLATFORMKEY, "");
		
		mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences(
				"SHARED_PREFRENCE_CURRENCY_RATE", 0);
		
		mSharedPreferencesDeliveryType = mainActivity.getSharedPreferences(
				"SHARED_PREFRENCE_DELIVERY_TYPE", 0);
		// An empty default here selects the product-review route at checkout on non-"Free"
		// platforms.
		mDeliveryType = mSharedPreferencesDeliveryType.getString(
				Tags.TAG_SHARED_DELIVERY_TYPE, "");
		
		mSharedPreferencesZopimKey = mainActivity
				.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ZOPIM_KEY,
						Context.MODE_PRIVATE);
		
		mStringZopimKey = mSharedPreferencesZopimKey.getString(
				Tags.ZOPIMKEY, "");
		
		mPreferencesZopimStop = mainActivity.getSharedPreferences(
				"SHARED_PREFRENCE_ZOPIM_STOP", Context.MODE_PRIVATE);
		mStringZopimStop = mPreferencesZopimStop.getString(
				"zopim", "");
		
		
		mSharedPreferencesZopimGuest = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_ZOPIM_GUEST, Context.MODE_PRIVATE);
		mStringZopimGuest = mSharedPreferencesZopimGuest.getString(
				Tags.ZOPIMGUEST, "");
		
		// Coarse accuracy with no cost allowed; used only to choose the provider below.
		criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setCostAllowed(false);
        
        
        if (!mSharedPreferencesCurrencyValue.getString("",
				"").equalsIgnoreCase("")) {
			mCurrencyRate = Double.parseDouble(mSharedPreferencesCurrencyValue
					.getString("", ""));
		}
		
		locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);

        // Get the best location provider based on the criteria
        provider = locationManager.getBestProvider(criteria, false);

        // Location is read only when a provider exists and at least one location permission is
        // granted; otherwise mLatitude and mLongitude stay empty.
        if (provider != null
                && (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            // Getting Current Location
            location = locationManager.getLastKnownLocation(provider);

            // MyLocationListener has empty callbacks, so the updates registered below never change
            // mLatitude or mLongitude; only the snapshot taken here counts.
            mylistener = new MyLocationListener();
            if (location != null) {
                Utility.debugger("jvs location not null..");
                mylistener.onLocationChanged(location);
                // Updates use a minimum interval of 10 ms and a minimum distance of 1 m; the
                // registration is removed in onDestroyView.
                locationManager
                        .requestLocationUpdates(provider, 10, 1, mylistener);
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
            } else {
                // Fallback scan over every enabled provider for the most accurate last fix; it
                // returns null when none has one.
                location = getLastKnownLocation();
                mylistener.onLocationChanged(location);
                locationManager
                        .requestLocationUpdates(provider, 10, 1, mylistener);
                // When the fallback also found nothing, location is null here and the catch leaves
                // both coordinates as empty strings.
                try {
                    mLatitude = String.valueOf(location.getLatitude());
                    mLongitude = String.valueOf(location.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.debugger("jvs location null..");
            }
        }

		// An empty local country table starts FetchCountryData to fill it; nothing here waits for
		// the service to finish.
		if (mDbService.getCountryCount(mainActivity) == 0) {
			Intent intent = new Intent(mainActivity,
					FetchCountryData.class);
			mainActivity.startService(intent);
		}

		mLoginData = mPostParseGet.getUserDataObj(mainActivity);
		
		// The empty-cart link opens the home fragment with the app-name key set to false in its
		// arguments.
		mTextViewCartEmptyShopping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentHomeNewTheme mFragmentHomeNewTheme = new FragmentHomeNewTheme();
				Bundle mBundleHomeNewTheme = new Bundle();
				mBundleHomeNewTheme.putBoolean(
						getString(R.string.app_name), false);
				mFragmentHomeNewTheme.setArguments(mBundleHomeNewTheme);
				mainActivity.addFragment(
						mFragmentHomeNewTheme, false,
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
						Tags.TAG_FRAGMENT_HOME_NEW_THEME);
			}
		});
		// Checkout flow: refuse when offline or when any item is flagged unavailable, then run
		// CheckoutExecutor to push pending quantity changes, then route to the next screen on the
		// main thread.
		mTextViewCheckout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mCommonHelper.check_Internet(getActivity())) {
					// Any item whose cart_status is "0" blocks the whole checkout; getView greys
					// out the same items.
					for (int i = 0; i < mProductDetailVOList.size(); i++) {
						if (mProductDetailVOList.get(i).getCart_status()
								.equalsIgnoreCase("0")) {
							Snackbar
									.with(mainActivity)
									.text(getString(R.string.remove_stock_message))
									.show(mainActivity);
							return;
						}
					}
					
					// For delivery type "1" the permission request fires before the checkout task.
					// It fires when any of the three permissions is denied, and checkout does not
					// wait for the answer.
					if (mDeliveryType.equalsIgnoreCase("1")) {
						if (ActivityCompat.checkSelfPermission(mainActivity,
								Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
								|| ActivityCompat
										.checkSelfPermission(
												mainActivity,
												Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
								|| ActivityCompat.checkSelfPermission(mainActivity,
										Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							verifyLocationPermissions(mainActivity);
						}
					}
					
					// Restarting loader 0 replaces a cart load or delete still running under the
					// same id.
					getLoaderManager().restartLoader(0, null,
							new LoaderCallbacks<TaskExecutor>() {

								@Override
								public Loader<TaskExecutor> onCreateLoader(
										int arg0, Bundle arg1) {
									CheckoutExecutor task = new CheckoutExecutor(
											mainActivity, null);
									return new LoaderTask<TaskExecutor>(mainActivity,
											task);
								}

								@Override
								public void onLoadFinished(
										Loader<TaskExecutor> arg0,
										TaskExecutor arg1) {

									// The payment object is built from the current list but used
									// only for the guest-login branch below.
									final PaymentRequestVO paymentRequestVO = new PaymentRequestVO(
											mainActivity);

									paymentRequestVO
											.setProductDetailVOs(mProductDetailVOList);
									// onLoadFinished runs on the main thread, so this Handler is
									// bound to the main looper; message 1 defers the routing to a
									// later pass of that loop.
									Handler mHandler = new Handler() {
										public void handleMessage(Message msg) {
											if (msg.what == 1) {
												// A user whose is_active is "2" or "0" is sent to
												// the login screen with the serialized payment
												// object, IS_FROM_MIDDLE set to true and the user id
												// under the app-name key, instead of continuing
												// checkout.
												if (mLoginData.getData()
														.getUser()
														.getIs_active()
														.equalsIgnoreCase("2")
														|| mLoginData
																.getData()
																.getUser()
																.getIs_active()
																.equalsIgnoreCase(
																		"0")) {
													FragmentLoginScreen mFragmentLoginScreen = new FragmentLoginScreen();
													Bundle mBundleLoginScreen = new Bundle();
													mBundleLoginScreen
															.putString(
																	Tags.GUEST_INTENT,
																	paymentRequestVO
																			.generateFinalObject()
																			.toString());
													mBundleLoginScreen
															.putBoolean(
																	Tags.IS_FROM_MIDDLE,
																	true);
													mBundleLoginScreen
															.putString(
																	getString(R.string.app_name),
																	mLoginData
																			.getData()
																			.getUser()
																			.getQes_app_user_id());
													mFragmentLoginScreen
															.setArguments(mBundleLoginScreen);
													mainActivity
															.addFragment(
																	mFragmentLoginScreen,
																	true,
																	FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																	mFragmentLoginScreen
																			.getClass()
																			.getName());

												} else {

													// Reduces the cart's pickup codes to one flag. Any
													// "4" yields "4" outright; otherwise larger code
													// sets are tested before smaller ones, so
													// {"0","1","2"} gives "3" before the pair test for
													// {"0","1"}, which would give "0", is reached.
													if (mProductDetailVOList != null
															&& mProductDetailVOList
																	.size() > 0) {

														mProductDetailVOListStrings
																.clear();
														for (int i = 0; i < mProductDetailVOList
																.size(); i++) {
															// Items without a pickup code add nothing; when no
															// item has one, the flag is left as it was.
															if (mProductDetailVOList
																	.get(i)
																	.getPickupCod() != null) {
																mProductDetailVOListStrings
																		.add(mProductDetailVOList
																				.get(i)
																				.getPickupCod());
															}
														}

														if (mProductDetailVOListStrings != null
																&& mProductDetailVOListStrings
																		.size() > 0) {
															
															// Worked example: codes {"0","3"} pass the "4" test,
															// fail every three- and four-code test and first
															// match the "0" and "3" pair, so the flag becomes
															// "2"; codes {"1","1"} reach the single-"1" test and
															// give "0".
															if ( !mProductDetailVOListStrings.contains("4")) {
																
																if (	mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("1") 
																		&& mProductDetailVOListStrings.contains("2") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "3";
																	
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("1")
																		&& mProductDetailVOListStrings.contains("2")) {
																	mStringMainStatusFlag = "3";
																	
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("1") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "2";
																	
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("2") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "3";
																	
																} else if (mProductDetailVOListStrings.contains("1") 
																		&& mProductDetailVOListStrings.contains("2") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "3";
																	
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("1")) {
																	mStringMainStatusFlag = "0";
																	
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("2")) {
																	mStringMainStatusFlag = "1";
																
																} else if (mProductDetailVOListStrings.contains("0") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "2";
																
																} else if (mProductDetailVOListStrings.contains("1") 
																		&& mProductDetailVOListStrings.contains("2")) {
																	mStringMainStatusFlag = "3";
																
																} else if (mProductDetailVOListStrings.contains("1") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "0";
																
																} else if (mProductDetailVOListStrings.contains("2") 
																		&& mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "3";
																	
																} else if (mProductDetailVOListStrings.contains("0")) {
																	mStringMainStatusFlag = "2";
																	
																}else if (mProductDetailVOListStrings.contains("1")) {
																	mStringMainStatusFlag = "0";
																	
																}else if (mProductDetailVOListStrings.contains("2")) {
																	mStringMainStatusFlag = "1";
																	
																}else if (mProductDetailVOListStrings.contains("3")) {
																	mStringMainStatusFlag = "0";
																	
																}
																
															}else{
																mStringMainStatusFlag = "4";
															}
														}
													}
													
													Utility.debugger("jvs pickup status final..."+mStringMainStatusFlag);
													
													// Platforms other than "Free" ignore the computed
													// flag and route by mDeliveryType alone.
													if (!mStringAppPlatform
															.equalsIgnoreCase("Free")) {
														
														// Both "" and "0" open product review with the
														// delivery key, the cart total and the coordinate
														// strings.
														if (mDeliveryType.equalsIgnoreCase("")) {
															FragmentProductReview mFragmentProductReview = new FragmentProductReview();
															Bundle myBundle = new Bundle();
															myBundle.putDouble(
																	Tags.CART_TOTAL,
																	mCartTotal);
															myBundle.putString(
																	Tags.DELIVERY_TYPE,
																	mainActivity
																			.getResources()
																			.getString(
																					R.string.key_delivery));
															myBundle.putString(
																	Tags.latitude,
																	mLatitude);
															myBundle.putString(
																	Tags.longitude,
																	mLongitude);
															mFragmentProductReview
																	.setArguments(myBundle);
															mainActivity
																	.addFragment(
																			mFragmentProductReview,
																			true,
																			FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																			mFragmentProductReview
																					.getClass()
																					.getName());
														} else if(mDeliveryType.equalsIgnoreCase("0")){
															
															FragmentProductReview mFragmentProductReview = new FragmentProductReview();
															Bundle myBundle = new Bundle();
															myBundle.putDouble(
																	Tags.CART_TOTAL,
																	mCartTotal);
															myBundle.putString(
																	Tags.DELIVERY_TYPE,
																	mainActivity
																			.getResources()
																			.getString(
																					R.string.key_delivery));
															myBundle.putString(
																	Tags.latitude,
																	mLatitude);
															myBundle.putString(
																	Tags.longitude,
																	mLongitude);
															mFragmentProductReview
																	.setArguments(myBundle);
															mainActivity
																	.addFragment(
																			mFragmentProductReview,
																			true,
																			FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																			mFragmentProductReview
																					.getClass()
																					.getName());
														}else if(mDeliveryType.equalsIgnoreCase("1")){
															// The store-address screen receives only the cart
															// total, with no delivery key or coordinates.
															FragmentStoreAddress mFragmentStoreAddress = new FragmentStoreAddress();
															Bundle myBundle = new Bundle();
															myBundle.putDouble(
																	Tags.CART_TOTAL,
																	mCartTotal);
															mFragmentStoreAddress
																	.setArguments(myBundle);
															mainActivity
																	.addFragment(
																			mFragmentStoreAddress,
																			true,
																			FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																			mFragmentStoreAddress
																					.getClass()
																					.getName());
														}else if(mDeliveryType.equalsIgnoreCase("2")){
															
															// The permission request is not awaited; the choice
															// dialog opens at once.
															if (ActivityCompat
																	.checkSelfPermission(
																			mainActivity,
																			Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
																	|| ActivityCompat
																			.checkSelfPermission(
																					mainActivity,
																					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
																	|| ActivityCompat
																			.checkSelfPermission(
																					mainActivity,
																					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
																verifyLocationPermissions(mainActivity);
															}
															
															// Confirm ("pickup") opens the store-address screen;
															// cancel ("home delivery") opens product review with
															// the delivery key and coordinates. Touching outside
															// only closes the dialog.
															final SweetAlertDialog deleteCartDialog = new SweetAlertDialog(
																	mainActivity)
																	.setContentText(
																			getString(R.string.select_payment_option))
																	.setConfirmText(
																			getString(R.string.pickup))
																	.setCancelText(
																			getString(R.string.home_delivery))
																	.showCancelButton(
																			true)
																	.setConfirmClickListener(
																			new SweetAlertDialog.OnSweetClickListener() {

																				@Override
																				public void onClick(
																						SweetAlertDialog sDialog) {
																					sDialog.dismissWithAnimation();
																					FragmentStoreAddress mFragmentStoreAddress = new FragmentStoreAddress();
																					Bundle myBundle = new Bundle();
																					myBundle.putDouble(
																							Tags.CART_TOTAL,
																							mCartTotal);
																					mFragmentStoreAddress
																							.setArguments(myBundle);
																					mainActivity
																							.addFragment(
																									mFragmentStoreAddress,
																									true,
																									FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																									mFragmentStoreAddress
																											.getClass()
																											.getName());
																				}
																			})
																	.setCancelClickListener(
																			new SweetAlertDialog.OnSweetClickListener() {
																				@Override
																				public void onClick(
																						SweetAlertDialog arg0) {
																					arg0.dismissWithAnimation();
																					FragmentProductReview mFragmentProductReview = new FragmentProductReview();
																					Bundle myBundle = new Bundle();
																					myBundle.putDouble(
																							Tags.CART_TOTAL,
																							mCartTotal);
																					myBundle.putString(
																							Tags.DELIVERY_TYPE,
																							mainActivity
																									.getResources()
																									.getString(
																											R.string.key_delivery));
																					myBundle.putString(
																							Tags.latitude,
																							mLatitude);
																					myBundle.putString(
																							Tags.longitude,
																							mLongitude);
																					mFragmentProductReview
																							.setArguments(myBundle);
																					mainActivity
																							.addFragment(
																									mFragmentProductReview,
																									true,
																									FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																									mFragmentProductReview
																											.getClass()
																											.getName());
																				}
																			});
															deleteCartDialog
																	.setCancelable(true);
															deleteCartDialog
																	.setCanceledOnTouchOutside(true);
															deleteCartDialog
																	.show();
														}
														
													} else {
														
														// On the "Free" platform the flag routes: "0" to
														// product review, "1" to store address, "3" to an
														// information dialog, "4" to a message with no
														// onward step, and "2" or "" to the
														// pickup-or-delivery choice.
														if (mStringMainStatusFlag.equalsIgnoreCase("0")) {
															
															FragmentProductReview mFragmentProductReview = new FragmentProductReview();
															Bundle myBundle = new Bundle();
															myBundle.putDouble(
																	Tags.CART_TOTAL,
																	mCartTotal);
															myBundle.putString(
																	Tags.DELIVERY_TYPE,
																	mainActivity
																			.getResources()
																			.getString(
																					R.string.key_delivery));
															myBundle.putString(
																	Tags.latitude,
																	mLatitude);
															myBundle.putString(
																	Tags.longitude,
																	mLongitude);
															mFragmentProductReview
																	.setArguments(myBundle);
															mainActivity
																	.addFragment(
																			mFragmentProductReview,
																			true,
																			FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																			mFragmentProductReview
																					.getClass()
																					.getName());
															
														} else if (mStringMainStatusFlag.equalsIgnoreCase("1")) {
															
															FragmentStoreAddress mFragmentStoreAddress = new FragmentStoreAddress();
															Bundle myBundle = new Bundle();
															myBundle.putDouble(
																	Tags.CART_TOTAL,
																	mCartTotal);
															mFragmentStoreAddress
																	.setArguments(myBundle);
															mainActivity
																	.addFragment(
																			mFragmentStoreAddress,
																			true,
																			FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																			mFragmentStoreAddress
																					.getClass()
																					.getName());
															
														} else if (mStringMainStatusFlag.equalsIgnoreCase("3")) {
															
															/* Show dialog */
															mCartDialog = new Dialog(mainActivity);
															// requestWindowFeature has to run before
															// setContentView, as Android requires window
															// features to be set before content is added.
															mCartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
															mCartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
															mCartDialog.setContentView(R.layout.cart_dialog);
															// Touches outside do not close this dialog; its
															// submit button dismisses it and opens nothing
															// further.
															mCartDialog.setCanceledOnTouchOutside(false);
															mCommonHelper.hideKeyboard(mainActivity);

															final TextView mTextViewSubmit = (TextView) mCartDialog
																	.findViewById(R.id.cart_dialog_textview_submit);
															
															TextView mTextViewCartMsg = (TextView) mCartDialog
																	.findViewById(R.id.cart_dialog_textview_cart_msg);
															
															// The message is the pickup-only text from the last
															// cart response.
															mTextViewCartMsg.setText(mCartResponse.getPickuponly_status_msg());

															mTextViewSubmit.setOnClickListener(new OnClickListener() {

																@Override
																public void onClick(View v) {
																	mCartDialog.dismiss();																	
																}
															});
															
															mCartDialog.show();
														} else if (mStringMainStatusFlag.equalsIgnoreCase("4")) {
															// The "4" dialog shows the response's no-payment
															// message and only dismisses on confirm, so checkout
															// stops here.
															final SweetAlertDialogSingleButton deleteCartDialog = new SweetAlertDialogSingleButton(
																	mainActivity)
																	.setContentText(
																			mCartResponse.getNo_payment_msg())
																	.setConfirmText(
																			getString(R.string.ok))
																	.setConfirmClickListener(
																			new SweetAlertDialogSingleButton.OnSweetClickListener() {

																				@Override
																				public void onClick(
																						SweetAlertDialogSingleButton sDialog) {
																					sDialog.dismiss();
																				}
																			});
															deleteCartDialog
																	.setCancelable(true);
															deleteCartDialog
																	.show();
														} else if (mStringMainStatusFlag.equalsIgnoreCase("2") || mStringMainStatusFlag.equalsIgnoreCase("")) {
															// Same pickup-or-delivery choice as the
															// delivery-type "2" route.
															final SweetAlertDialog deleteCartDialog = new SweetAlertDialog(
																	mainActivity)
																	.setContentText(
																			getString(R.string.select_payment_option))
																	.setConfirmText(
																			getString(R.string.pickup))
																	.setCancelText(
																			getString(R.string.home_delivery))
																	.showCancelButton(
																			true)
																	.setConfirmClickListener(
																			new SweetAlertDialog.OnSweetClickListener() {

																				@Override
																				public void onClick(
																						SweetAlertDialog sDialog) {
																					sDialog.dismissWithAnimation();
																					FragmentStoreAddress mFragmentStoreAddress = new FragmentStoreAddress();
																					Bundle myBundle = new Bundle();
																					myBundle.putDouble(
																							Tags.CART_TOTAL,
																							mCartTotal);
																					mFragmentStoreAddress
																							.setArguments(myBundle);
																					mainActivity
																							.addFragment(
																									mFragmentStoreAddress,
																									true,
																									FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																									mFragmentStoreAddress
																											.getClass()
																											.getName());
																				}
																			})
																	.setCancelClickListener(
																			new SweetAlertDialog.OnSweetClickListener() {
																				@Override
																				public void onClick(
																						SweetAlertDialog sDialog) {
																					sDialog.dismissWithAnimation();
																					FragmentProductReview mFragmentProductReview = new FragmentProductReview();
																					Bundle myBundle = new Bundle();
																					myBundle.putDouble(
																							Tags.CART_TOTAL,
																							mCartTotal);
																					myBundle.putString(
																							Tags.DELIVERY_TYPE,
																							mainActivity
																									.getResources()
																									.getString(
																											R.string.key_delivery));
																					myBundle.putString(
																							Tags.latitude,
																							mLatitude);
																					myBundle.putString(
																							Tags.longitude,
																							mLongitude);
																					mFragmentProductReview
																							.setArguments(myBundle);
																					mainActivity
																							.addFragment(
																									mFragmentProductReview,
																									true,
																									FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																									mFragmentProductReview
																											.getClass()
																											.getName());
																				}
																			});
															deleteCartDialog
																	.setCancelable(true);
															deleteCartDialog
																	.setCanceledOnTouchOutside(true);
															deleteCartDialog
																	.show();
														}
													}
												}
											}
										}

									};
									mHandler.sendEmptyMessage(1);

								}

								@Override
								public void onLoaderReset(Loader<TaskExecutor> arg0) {
								}
							});

				} else {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				}
			}
		});
		
		ClickGuard.guard(mTextViewCheckout);
		ClickGuard.guard(mTextViewCartEmptyShopping);

		return fragmentView;
	}

	/**
	 * Child views of one cart row, cached as the row view's tag so that recycled rows skip the
	 * findViewById calls.
	 */
	static class ViewHolder {
		TextView mNameText,mItemTotalText,mPriceMainText, mDiscountText;
		TextView mPriceText;
		TextView mQtyMinusText;
		TextView mQtyPlusText;
		TextView mProductTypeText;
		EditText mQtyEditText;
		SimpleDraweeView mImageView;
		ImageView mDeleteImageView;
		TextView mMsgText;
		RelativeLayout mMainRelative;
		LinearLayout mBottomLayout;
		ImageView mDeliveryIcon;
		ImageView mPickupIcon;
	}
	/**
	 * Loads the cart on loader 0. On finish, error flags win first; status "1" with data fills the
	 * list, updates totals and refreshes the badge from the local cart table; any other status
	 * empties the local cart for this user and supplier; a null response or status shows the empty
	 * state.
	 */
	public void getCartData() {
		getLoaderManager().restartLoader(0, null,
				new LoaderCallbacks<TaskExecutor>() {

					@Override
					public Loader<TaskExecutor> onCreateLoader(int arg0,
							Bundle arg1) {
						GetCartData task = new GetCartData(mainActivity, null);
						return new LoaderTask<TaskExecutor>(mainActivity, task);
					}

					@Override
					public void onLoadFinished(Loader<TaskExecutor> arg0,
							TaskExecutor arg1) {
						// The finish callback can arrive after the fragment is detached; getString
						// and the views would fail then, so everything is skipped.
						if (isAdded()) {
						// Destroys the finished loader so its result is not delivered again when
						// the fragment restarts.
						getLoaderManager().destroyLoader(0);
						if (mPostParseGet.isNetError) {
                            Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
						}else if(mPostParseGet.isOtherError){
                            Snackbar.with(mainActivity)
							.text(getString(R.string.error_response))
							.show(mainActivity);
						}else if (mCartResponse != null && mCartResponse.getStatus() != null) {
							if (mCartResponse.getStatus().equalsIgnoreCase(
									"1")) {
								mLinearLayoutBottom
										.setVisibility(View.VISIBLE);
								if (mCartResponse.getData() != null) {
									if (mProductDetailVOList != null) {
										// Clears the previous list before swapping in the server
										// list; the adapter built below takes this new list
										// object.
										mProductDetailVOList.clear();
									}
									mProductDetailVOList = (ArrayList<ProductDetailVO>) mCartResponse
											.getData();
									if (mProductDetailVOList != null
											&& mProductDetailVOList.size() > 0) {
										// A status "1" response with an empty list still shows the
										// bottom bar, but the "continue shopping" link stays
										// hidden.
										mLinearLayoutEmpty
												.setVisibility(View.GONE);
										mTextViewCartEmptyShopping.setVisibility(View.GONE);
										mRelativeLayoutTop.setVisibility(View.VISIBLE);
										mBaseAdapter = new MyBaseAdapter(
												mainActivity,
												R.layout.row_cart,
												mProductDetailVOList);
										mListViewCart.setAdapter(mBaseAdapter);
									} else {
										mLinearLayoutEmpty
												.setVisibility(View.VISIBLE);
										mTextViewCartEmptyShopping.setVisibility(View.GONE);
										mRelativeLayoutTop.setVisibility(View.GONE);
									}
									// Runs for both the filled and the empty case, so the grand
									// total and item count always match the new list.
									updateTotal();
									DBService mDbService = new DBService();
									
									// The badge count comes from the local cart table, not from
									// the size of the server list.
									int mIntCartCount = mDbService
											.getTotalCartCount(
													mainActivity,
													Tags.SUPPLIER_ID,
													mLoginData.getData()
															.getUser()
															.getQes_app_user_id());
									mainActivity.updateCartCount(mIntCartCount);
								}
							} else {
								mLinearLayoutBottom
								.setVisibility(View.GONE);
								mLinearLayoutEmpty
										.setVisibility(View.VISIBLE);
								mTextViewCartEmptyShopping.setVisibility(View.VISIBLE);
								mRelativeLayoutTop.setVisibility(View.GONE);

								DBService mDbService = new DBService();
								// A non-"1" status is treated as an empty cart, and the local cart
								// rows for this user and Tags.SUPPLIER_ID are deleted to match.
								mDbService.deleteAllCartItem(
										mainActivity,
										mLoginData.getData()
												.getUser()
												.getQes_app_user_id(),
										Tags.SUPPLIER_ID);
								
								int mIntCartCount = mDbService
										.getTotalCartCount(
												mainActivity,
												Tags.SUPPLIER_ID,
												mLoginData.getData()
														.getUser()
														.getQes_app_user_id());
								mainActivity.updateCartCount(mIntCartCount);
							}
						} else {
							mLinearLayoutBottom
							.setVisibility(View.GONE);
							mLinearLayoutEmpty
									.setVisibility(View.VISIBLE);
							mTextViewCartEmptyShopping.setVisibility(View.VISIBLE);
							mRelativeLayoutTop.setVisibility(View.GONE);
						}
					}

					}

					@Override
					public void onLoaderReset(Loader<TaskExecutor> arg0) {
					}
				});
	}

	/**
	 * Data is not reloaded here; reloading goes through doWork and onResumeData.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}	
	
	/**
	 * Package spinner callback. The first call after a refresh is swallowed through
	 * hasDataSetChanged; later calls store the chosen package id on the ProductDetailVO held in
	 * the spinner's tag, then refresh the list.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (hasDataSetChanged) {
			hasDataSetChanged = false;
		} else {
			ProductDetailVO mData = (ProductDetailVO) arg0.getTag();
			// arg2 indexes getPackageList(), so the spinner must be filled from that same list in
			// the same order.
			mData.setSelectedPakageId(mData.getPackageList().get(arg2)
					.getPackageID());

			// The refresh runs on the UI thread about 50 ms later, outside this callback, and it
			// re-arms hasDataSetChanged there.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hasDataSetChanged = true;
							mBaseAdapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Quantity handler that reads the ProductDetailVO from the clicked view's tag. Minus stops at
	 * the selected package's minimum; plus stops at available stock; the list refreshes about 50
	 * ms later on the UI thread.
	 */
	@Override
	public void onClick(View v) {
		ProductDetailVO data = (ProductDetailVO) v.getTag();
		int quantity = data.getSelectedQuantity();
		switch (v.getId()) {

		case R.id.row_cart_textview_qty_minus:

			PackageVO temp = new PackageVO();
			temp.setPackageID(data.getSelectedPakageId());

			// indexOf is given a PackageVO that only carries the selected id; if nothing matches
			// it returns -1 and the get below throws.
			int index = data.getPackageList().indexOf(temp);

			int minimumQty = Integer.parseInt(data.getPackageList().get(index)
					.getMinimumQty());

			// Example: minimum 2 with quantity 2 stays 2; quantity 5 becomes 4.
			if (quantity == minimumQty) {
				data.setSelectedQuantity(minimumQty);
			} else {
				data.setSelectedQuantity(--quantity);
			}
			break;

		case R.id.row_cart_textview_qty_plus:

			// Example: stock 3 with quantity 3 stays 3; quantity 2 becomes 3.
			if (quantity < data.getAvailableStock()) {
				data.setSelectedQuantity(++quantity);
			}else{
				data.setSelectedQuantity(data.getAvailableStock());
			}

			break;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mBaseAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();

	}

	/**
	 * List adapter whose mProducts is the same list object the fragment holds in
	 * mProductDetailVOList, so removals here change the totals and the checkout input.
	 */
	public class MyBaseAdapter extends ArrayAdapter<ProductDetailVO> {

		ArrayList<ProductDetailVO> mProducts;

		public MyBaseAdapter(Context context, int resource,
				ArrayList<ProductDetailVO> objects) {
			super(context, resource, objects);
			this.mProducts = objects;

		}

		@Override
		public int getCount() {
			return mProducts.size();
		}

		/**
		 * Binds one row: pickup icons, availability state, click handlers, price texts, image and
		 * quantity. Every visual property is set on each call because row views are recycled.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			PackageVO mSelectedPackage = new PackageVO();
			if (convertView == null) {
				convertView = mainActivity.getLayoutInflater().inflate(
						R.layout.row_cart, parent, false);
				mHolder = new ViewHolder();
				mHolder.mNameText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_name);
				mHolder.mItemTotalText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_item_total);
				mHolder.mPriceMainText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_item_price_main);
				mHolder.mDiscountText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_item_discount);
				mHolder.mPriceText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_item_price);
				mHolder.mQtyMinusText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_qty_minus);
				mHolder.mQtyPlusText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_qty_plus);
				mHolder.mProductTypeText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_product_type_name);
				mHolder.mQtyEditText = (EditText) convertView
						.findViewById(R.id.row_cart_textview_total_qty);
				mHolder.mImageView = (SimpleDraweeView) convertView
						.findViewById(R.id.row_cart_imageview_main);
				mHolder.mDeleteImageView = (ImageView) convertView
						.findViewById(R.id.row_cart_imageview_delete);
				mHolder.mMsgText = (TextView) convertView
						.findViewById(R.id.row_cart_textview_msg);
				mHolder.mMainRelative = (RelativeLayout) convertView
						.findViewById(R.id.row_cart_main_relative);
				mHolder.mBottomLayout = (LinearLayout) convertView
						.findViewById(R.id.relative_bottom);
				mHolder.mDeliveryIcon = (ImageView) convertView
						.findViewById(R.id.row_cart_delivery);
				mHolder.mPickupIcon = (ImageView) convertView
						.findViewById(R.id.row_cart_pickupstore);

				// These tags are set only when a row view is inflated, so a recycled row keeps the
				// product it was first inflated for; the handlers attached below do not read them.
				mHolder.mQtyMinusText.setTag(mProducts.get(position));
				mHolder.mQtyPlusText.setTag(mProducts.get(position));

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}



			// Pickup codes map to icons: "0" shows delivery and pickup, "1" delivery only, "2"
			// pickup only, "3" hides the bottom bar and both icons, "4" hides only the bar, and
			// null hides the bar. Any other value shows the bar and leaves the icons as the
			// recycled row had them.
			if (mProducts.get(position).getPickupCod() != null) {
				mHolder.mBottomLayout.setVisibility(View.VISIBLE);
				if (mProducts.get(position).getPickupCod()
						.equalsIgnoreCase("0")) {
					mHolder.mDeliveryIcon.setVisibility(View.VISIBLE);
					mHolder.mPickupIcon.setVisibility(View.VISIBLE);
				} else if (mProducts.get(position).getPickupCod()
						.equalsIgnoreCase("1")) {
					mHolder.mDeliveryIcon.setVisibility(View.VISIBLE);
					mHolder.mPickupIcon.setVisibility(View.GONE);
				} else if (mProducts.get(position).getPickupCod()
						.equalsIgnoreCase("2")) {
					mHolder.mDeliveryIcon.setVisibility(View.GONE);
					mHolder.mPickupIcon.setVisibility(View.VISIBLE);
				} else if (mProducts.get(position).getPickupCod()
						.equalsIgnoreCase("3")) {
					mHolder.mDeliveryIcon.setVisibility(View.GONE);
					mHolder.mPickupIcon.setVisibility(View.GONE);
					mHolder.mBottomLayout.setVisibility(View.GONE);
				} else if (mProducts.get(position).getPickupCod()
						.equalsIgnoreCase("4")) {
					mHolder.mBottomLayout.setVisibility(View.GONE);
				}
			} else {
				mHolder.mBottomLayout.setVisibility(View.GONE);
			}
			
			// The delete button's tag is refreshed on every bind; its click handler works from the
			// captured position, not from this tag.
			mHolder.mDeleteImageView.setTag(mProducts.get(position));


			// Status "0" marks an unavailable item: the message shows, the row and buttons are
			// disabled and the image is half transparent. The else branch undoes each of these for
			// recycled rows.
			if (mProducts.get(position).getCart_status()
					.equalsIgnoreCase("0")) {
				mHolder.mMainRelative.setVisibility(View.VISIBLE);
				mHolder.mMsgText.setVisibility(View.VISIBLE);
				mHolder.mMsgText.setText(mProducts.get(position)
						.getCart_msg());
				convertView.setClickable(false);
				convertView.setEnabled(false);
				mHolder.mQtyMinusText.setClickable(false);
				mHolder.mQtyPlusText.setClickable(false);
				mHolder.mQtyMinusText.setEnabled(false);
				mHolder.mQtyPlusText.setEnabled(false);
				mHolder.mImageView.setAlpha(0.5f);
			} else {
				mHolder.mMainRelative.setVisibility(View.GONE);
				mHolder.mMsgText.setVisibility(View.GONE);
				mHolder.mMsgText.setText("");
				convertView.setClickable(true);
				convertView.setEnabled(true);
				mHolder.mQtyMinusText.setClickable(true);
				mHolder.mQtyPlusText.setClickable(true);
				mHolder.mQtyMinusText.setEnabled(true);
				mHolder.mQtyPlusText.setEnabled(true);
				mHolder.mImageView.setAlpha(1.0f);
			}

			// Tapping a row first sends pending quantity changes through the update service, then
			// opens product details by SKU and product id with isFromOrder set to true.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mQtyChanged = true;
					sendAndUpdateCart();
					
					FragmentProductDetails mFragmentProductDetails = new FragmentProductDetails();
					Bundle mBundleProductDetails = new Bundle();
					mBundleProductDetails.putString(Tags.Sku_id,
							mProducts.get(position)
									.getSku());
					mBundleProductDetails.putString(Tags.Product_id,
							mProducts.get(position)
									.getProductId());
					mBundleProductDetails.putBoolean(Tags.isFromOrder, true);
					mBundleProductDetails.putBoolean(Tags.isForSearchHide, false);
					mFragmentProductDetails.setArguments(mBundleProductDetails);
					mainActivity.addFragment(mFragmentProductDetails, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							mFragmentProductDetails.getClass().getName());
					
				}
			});

			// Delete asks whether to move the item to the wishlist (confirm) or remove it
			// (cancel); offline, only a message is shown.
			mHolder.mDeleteImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (!mCommonHelper.check_Internet(getActivity())) {
						Snackbar
								.with(mainActivity)
								.text(getString(R.string.error_internet))
								.show(mainActivity);
					} else {

						final SweetAlertDialog deleteCartDialog = new SweetAlertDialog(
								mainActivity)
								.setContentText(
										getString(R.string.alert_delete_cart_item_new))
								.setConfirmText(
										getString(R.string.move_to_wishlist))
								.setCancelText(getString(R.string.remove))
								.showCancelButton(true)
								.setCancelClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											// Remove: product id and item id go through the loader
											// bundle into DeleteCartExecutor, with the same
											// product passed along.
											@Override
											public void onClick(SweetAlertDialog arg0) {
												arg0.dismiss();

												final Bundle bundle = new Bundle();
												bundle.putString(
														"productid",
														mProducts
																.get(position)
																.getProductId());
												bundle.putString("itemid",
														mProducts.get(position)
																.getItemId());

												getLoaderManager()
														.restartLoader(
																0,
																bundle,
																new LoaderCallbacks<TaskExecutor>() {

																	@Override
																	public Loader<TaskExecutor> onCreateLoader(
																			int arg0,
																			Bundle arg1) {
																		DeleteCartExecutor executor = new DeleteCartExecutor(
																				mainActivity,
																				bundle,
																				mProducts
																						.get(position));
																		return new LoaderTask<TaskExecutor>(
																				mainActivity,
																				executor);
																	}

																	@Override
																	public void onLoadFinished(
																			Loader<TaskExecutor> arg0,
																			TaskExecutor arg1) {
																		
																		if (isAdded()) {

																		getLoaderManager()
																				.destroyLoader(
																						0);
																		

																		if (mPostParseGet.isNetError) {
																            Snackbar.with(mainActivity)
																			.text(getString(R.string.error_internet))
																			.show(mainActivity);
																		}else if(mPostParseGet.isOtherError){
                                                                            Snackbar.with(mainActivity)
																			.text(getString(R.string.error_response))
																			.show(mainActivity);
																		} else if (mDeleteResponse != null
																				&& mDeleteResponse.getStatus() != null) {
																			// On status "1" the item at the captured position is
																			// removed from the shared list, then the list,
																			// totals and badge are refreshed, and the empty
																			// state is shown when nothing is left.
																			if (mDeleteResponse.getStatus().equalsIgnoreCase("1")) {

																				mProducts.remove(position);
																				mBaseAdapter.notifyDataSetChanged();
																				updateTotal();
																				mainActivity.loadCartCount();
																				if (mProducts.size() == 0) {
																					mLinearLayoutEmpty.setVisibility(View.VISIBLE);
																					mTextViewCartEmptyShopping.setVisibility(View.VISIBLE);
																					mRelativeLayoutTop.setVisibility(View.GONE);
																				}
																				Snackbar
																						.with(mainActivity)
																						.text(mDeleteResponse.getMsg())
																						.show(mainActivity);

																			} else {
																				Snackbar
																						.with(mainActivity)
																						.text(mDeleteResponse.getMsg())
																						.show(mainActivity);
																			}
																		} else {

																			// Reached when the response or its status is null; a
																			// null response falls back to the generic error
																			// text.
																			Snackbar
																					.with(mainActivity)
																					.text(mDeleteResponse != null
																							? mDeleteResponse.getMsg()
																							: getString(R.string.error_response))
																					.show(mainActivity);
																		}
																		
																	}
																	}

																	@Override
																	public void onLoaderReset(
																			Loader<TaskExecutor> arg0) {
																	}
																});
											}
										})
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											// Move to wishlist: marks the item with
											// setIsInOrderList, copies its ids, image, SKU, name
											// and UPC into a ProductVO, and sends it with
											// AddWishlistData. Only after the wishlist add returns
											// status "1" is the item deleted from the cart.
											@Override
											public void onClick(
													SweetAlertDialog sDialog) {
												sDialog.dismissWithAnimation();
												mProducts.get(position)
														.setIsInOrderList(true);

												final ProductVO mTempWishListProduct = new ProductVO();
												mTempWishListProduct
														.setIsAvailable(true);
												mTempWishListProduct
														.setProduct_id(mProducts
																.get(position)
																.getProductId());
												mTempWishListProduct
														.setSupplier_id(mProducts
																.get(position)
																.getSupplierId());
												mTempWishListProduct
														.setProductdetailtype(mProducts
																.get(position)
																.getProductdetailtype());
												mTempWishListProduct
														.setImage(mProducts
																.get(position)
																.getImage());
												mTempWishListProduct
														.setSku(mProducts
																.get(position)
																.getSku());
												mTempWishListProduct
														.setName(mProducts
																.get(position)
																.getProduct_name());
												mTempWishListProduct
														.setUpc(mProducts
																.get(position)
																.getUpcNumber());

												

												// Clearing first means only this product is sent.
												mWishlistProducts.clear();
												mWishlistProducts.add(mTempWishListProduct);

												// This loader runs on the activity's framework
												// loader manager, a different manager from the
												// fragment's, so its id 0 does not replace the
												// fragment's loader 0 and onStop does not destroy
												// it.
												mainActivity.getLoaderManager()
														.restartLoader(
																0,
																null,
																new android.app.LoaderManager.LoaderCallbacks<TaskExecutor>() {

																	@Override
																	public android.content.Loader<TaskExecutor> onCreateLoader(
																			int arg0,
																			Bundle arg1) {
																		AddWishlistData task = new AddWishlistData(
																				mainActivity,
																				null);
																		return new LoaderTaskAndroid<TaskExecutor>(
																				mainActivity,
																				task);
																	}

																	@Override
																	public void onLoadFinished(
																			android.content.Loader<TaskExecutor> arg0,
																			TaskExecutor arg1) {
																		// Any exception in the callback chain is printed and
																		// dropped, with no message to the user.
																		try {

																			mainActivity.getLoaderManager()
																					.destroyLoader(
																							0);

																			// A non-"1" or missing wishlist status leaves the
																			// cart unchanged and shows nothing.
																			if (mWishlistResponse != null
																					&& mWishlistResponse
																							.getStatus() != null
																					&& mWishlistResponse
																							.getStatus()
																							.equalsIgnoreCase(
																									"1")) {
																				// The moved product is recorded in the local order
																				// table for this user before the cart delete starts.
																				DBService service = new DBService();
																				service.insertSingleOrderItem(
																						mainActivity,
																						mTempWishListProduct,
																						mLoginData
																								.getData()
																								.getUser()
																								.getQes_app_user_id());

																				

																				final Bundle bundle = new Bundle();
																				bundle.putString(
																						"productid",
																						mProducts
																								.get(position)
																								.getProductId());
																				bundle.putString(
																						"itemid",
																						mProducts
																								.get(position)
																								.getItemId());

																				// Same delete-and-refresh sequence as the plain
																				// remove branch, run on the fragment's loader 0.
																				getLoaderManager()
																						.restartLoader(
																								0,
																								bundle,
																								new LoaderCallbacks<TaskExecutor>() {

																									@Override
																									public Loader<TaskExecutor> onCreateLoader(
																											int arg0,
																											Bundle arg1) {
																										DeleteCartExecutor executor = new DeleteCartExecutor(
																												mainActivity,
																												bundle,
																												mProducts
																														.get(position));
																										return new LoaderTask<TaskExecutor>(
																												mainActivity,
																												executor);
																									}

																									@Override
																									public void onLoadFinished(
																											Loader<TaskExecutor> arg0,
																											TaskExecutor arg1) {
																										
																										if (isAdded()) {

																										getLoaderManager()
																												.destroyLoader(
																														0);

																										if (mPostParseGet.isNetError) {
																								            Snackbar.with(mainActivity)
																											.text(getString(R.string.error_internet))
																											.show(mainActivity);
																										} else if(mPostParseGet.isOtherError){
                                                                                                            Snackbar.with(mainActivity)
																											.text(getString(R.string.error_response))
																											.show(mainActivity);
																										}else if (mDeleteResponse != null
																												&& mDeleteResponse
																														.getStatus() != null) {
																											if (mDeleteResponse
																													.getStatus()
																													.equalsIgnoreCase(
																															"1")) {

																												mProducts
																														.remove(position);
																												mBaseAdapter
																														.notifyDataSetChanged();
																												updateTotal();
																												mainActivity.loadCartCount();
																												if (mProducts
																														.size() == 0) {
																													mLinearLayoutEmpty
																															.setVisibility(View.VISIBLE);
																													mTextViewCartEmptyShopping
																													.setVisibility(View.VISIBLE);
																													mRelativeLayoutTop
																															.setVisibility(View.GONE);
																												}
																												Snackbar
																														.with(mainActivity)
																														.text(mDeleteResponse
																																.getMsg())
																														.show(mainActivity);

																											} else {
																												Snackbar
																														.with(mainActivity)
																														.text(mDeleteResponse
																																.getMsg())
																														.show(mainActivity);
																											}
																										} else {

																											Snackbar
																													.with(mainActivity)
																													.text(mDeleteResponse != null
																															? mDeleteResponse.getMsg()
																															: getString(R.string.error_response))
																													.show(mainActivity);
																										}
																										}
																									}

																									@Override
																									public void onLoaderReset(
																											Loader<TaskExecutor> arg0) {
																									}
																								});
																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																		}

																	}

																	@Override
																	public void onLoaderReset(
																			android.content.Loader<TaskExecutor> arg0) {
																	}
																});
											}
										});

						deleteCartDialog.setCanceledOnTouchOutside(true);
						deleteCartDialog.show();

					}
				}
			});

			mHolder.mNameText.setText(mProducts.get(position)
					.getProduct_name());
			// Clears the discount text and the strike-through left by a recycled row before the
			// discount test below.
			mHolder.mDiscountText.setText("");
			mHolder.mPriceMainText.setText("");
			mHolder.mPriceMainText.setPaintFlags(mHolder.mPriceMainText
					.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			// A discount is shown only for "simple" or "configurable" items whose discount's
			// string form is neither empty nor "0.0"; the each-price is then shown struck through
			// beside the "% OFF" text.
			if (mProducts.get(position).getProductHomeType() != null
					&& (mProducts.get(position).getProductHomeType()
							.equalsIgnoreCase("simple") || mProducts
							.get(position).getProductHomeType()
							.equalsIgnoreCase("configurable"))) {
				if (String.valueOf(mProducts.get(position)
						.getDiscount()) != null
						&& !String.valueOf(
								mProducts.get(position).getDiscount())
								.equalsIgnoreCase("")
						&& !String.valueOf(
								mProducts.get(position).getDiscount())
								.equalsIgnoreCase("0.0")) {
					mHolder.mDiscountText.setText(Utility
							.getDecimalFormateForCheckoutWithoutCurrency(
									mainActivity,
									Double.valueOf(mProducts.get(position)
											.getDiscount()), 0, "##,###,##0.00")
							+ "% OFF");
					mHolder.mPriceMainText.setText(Utility
							.getDecimalFormateForCheckout(mainActivity,
									mProducts.get(position).getEachPrice(),
									mCurrencyRate, "##,###,##0.00"));
					mHolder.mPriceMainText.setPaintFlags(mHolder.mPriceMainText
							.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}

			// With a package list the first package becomes the selected package. Without one, a
			// synthetic "Each" package is built with id DEFAULT_PACK_ID, the each-price and the
			// item's minimum quantity.
			if (mProducts.get(position).getPackageList() != null
					&& mProducts.get(position).getPackageList().size() > 0) {
				PackageVO temp = new PackageVO();
				temp.setPackageID(mProducts.get(position)
						.getSelectedPakageId());
				int index = mProducts.get(position).getPackageList()
						.indexOf(temp);
				mSelectedPackage = mProducts.get(position).getPackageList()
						.get(0);
			} else {
				mSelectedPackage.setPackageName("Each");
				mSelectedPackage.setPackageID(String.valueOf(-1111));
				mSelectedPackage.setPackagePrice(mProducts.get(position)
						.getEachPrice());
				mSelectedPackage.setMinimumQty(mProducts.get(position)
						.getMinimumQty());
			}
			mHolder.mProductTypeText.setText(mProducts.get(position)
					.getAttribute_string());
			// The line total is quantity times the unit price plus the custom-option price, with
			// the special price used when it is non-zero. Example: quantity 3, special price 10
			// and option price 2 give 3 × 12 = 36. With an option price of 0 the inner branches
			// give the same figures.
			int quantity = mProducts.get(position).getSelectedQuantity();
			double itemTotal = 0;

			if (mProducts.get(position).getCustonoptionPrice() != 0) {
				if (mProducts.get(position).getSpecialPrice() != 0) {
					mHolder.mPriceText
							.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProducts
									.get(position).getSpecialPrice()
									+ mProducts.get(position).getCustonoptionPrice(), mCurrencyRate,
									"##,###,##0.00"));
					itemTotal = quantity
							* (mProducts.get(position).getSpecialPrice() + mProducts
									.get(position).getCustonoptionPrice());
					Utility.debugger("jvs in if 88..."
							+ mProducts.get(position).getSpecialPrice());

				} else {
					mHolder.mPriceText
							.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProducts
									.get(position).getEachPrice()
									+ mProducts.get(position).getCustonoptionPrice(), mCurrencyRate,
									"##,###,##0.00"));
					itemTotal = quantity
							* (mProducts.get(position).getEachPrice() + mProducts
									.get(position).getCustonoptionPrice());
					Utility.debugger("jvs in if 99..."
							+ mProducts.get(position).getEachPrice());
				}
			} else {
				if (mProducts.get(position).getSpecialPrice() != 0) {
					mHolder.mPriceText
							.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProducts
									.get(position).getSpecialPrice()
									+ mProducts.get(position).getCustonoptionPrice(), mCurrencyRate,
									"##,###,##0.00"));
					itemTotal = quantity
							* (mProducts.get(position).getSpecialPrice() + mProducts
									.get(position).getCustonoptionPrice());
					Utility.debugger("jvs in else 88..."
							+ mProducts.get(position).getEachPrice());
				} else {
					mHolder.mPriceText
							.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProducts
									.get(position).getEachPrice()
									+ mProducts.get(position).getCustonoptionPrice(), mCurrencyRate,
									"##,###,##0.00"));
					itemTotal = quantity
							* (mProducts.get(position).getEachPrice() + mProducts
									.get(position).getCustonoptionPrice());
					Utility.debugger("jvs in else 99..."
							+ mProducts.get(position).getEachPrice());
				}
			}

			// Fresco loads the image progressively and reuses the view's old controller; a failure
			// such as a null URL is printed and the view keeps its current image.
			try {

				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
						Uri.parse(mProducts.get(position).getImage()))
						.setProgressiveRenderingEnabled(true).build();
				PipelineDraweeControllerBuilder builder = Fresco
						.newDraweeControllerBuilder().setImageRequest(request)
						.setOldController(mHolder.mImageView.getController());
				AbstractDraweeController controller = builder.build();
				mHolder.mImageView.setController(controller);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The quantity field only displays; it is disabled, so changes come from the minus and
			// plus buttons.
			mHolder.mQtyEditText.setText(Integer.toString(quantity));
			mHolder.mQtyEditText.setEnabled(false);
			
			CustomTextWatcher mWatcher = new CustomTextWatcher(mHolder.mQtyEditText, mHolder.mItemTotalText,mProductDetailVOList.get(position));

			mHolder.mItemTotalText.setText(Utility
					.getDecimalFormateForCheckout(mainActivity, itemTotal, mCurrencyRate,
							"##,###,##0.00"));

			// A new listener per bind takes a snapshot of the item's current quantity and the
			// selected package.
			CustomeClickListener mCustomeClickListener = new CustomeClickListener(
					mProducts.get(position), mSelectedPackage,
					mHolder.mQtyEditText, mHolder.mItemTotalText);

			mHolder.mQtyMinusText.setOnClickListener(mCustomeClickListener);
			mHolder.mQtyPlusText.setOnClickListener(mCustomeClickListener);
            ClickGuard.guard(convertView);
			ClickGuard.guard(mHolder.mDeleteImageView);
			return convertView;
		}

	}

	/**
	 * Spinner adapter that shows only each package's name in the text1 view of spinner_text.
	 */
	public class PackageSpinnerAdapter extends ArrayAdapter<PackageVO> {

		ArrayList<PackageVO> mPackages;

		public PackageSpinnerAdapter(Context context, int resource,
				ArrayList<PackageVO> objects) {
			super(context, resource, objects);
			this.mPackages = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainActivity.getLayoutInflater().inflate(
						R.layout.spinner_text, parent, false);
			}

			TextView mTextViewName = (TextView) convertView
					.findViewById(R.id.text1);
			String name = mPackages.get(position).getPackageName();
			mTextViewName.setText(name);

			return convertView;
		}
	}

	/**
	 * Text watcher that raises the typed quantity to the item's minimum, writes the result to the
	 * item and the field, updates the line total from the selected package price and recomputes
	 * the grand total.
	 */
	class CustomTextWatcher implements TextWatcher {

		EditText mQtyEditText;
		ProductDetailVO mProductDetail;
		TextView mPriceTextView;
		boolean mUpdating = false;

		public CustomTextWatcher(EditText qtyEditText, TextView priceTextView,
				ProductDetailVO productDetail) {
			this.mQtyEditText = qtyEditText;
			this.mProductDetail = productDetail;
			this.mPriceTextView = priceTextView;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Writing the corrected value into the field fires afterTextChanged again; mUpdating
			// turns that nested call into a no-op.
			if (!mUpdating) {
				int qty = 0;
				try {
					qty = Integer.parseInt(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
					// Text that is not a number counts as 1, and an unparseable minimum also
					// counts as 1.
					qty = 1;
				}
				int minimumQty = 0;
				try {
					minimumQty = Integer.parseInt(mProductDetail.getMinimumQty());
				} catch (Exception e) {
					e.printStackTrace();
					minimumQty = 1;
				}
				// never go below the minimum quantity
				if (qty >= minimumQty) {
					minimumQty = qty;
				}
				// Example: typed "5" with minimum "3" gives 5; typed "2" gives 3.
				mProductDetail.setSelectedQuantity(minimumQty);
				mUpdating = true;
				mQtyEditText.setText(String.valueOf(minimumQty));
				mUpdating = false;
				mPriceTextView.setText(Utility.getDecimalFormateForCheckout(mainActivity, minimumQty * mProductDetail.getSelectedPackagePrice(), mCurrencyRate,
						"##,###,##0.00"));
				
				updateTotal();
			}
		}

	}

	/**
	 * Per-row listener for the minus and plus buttons. It keeps its own quantity copy, starting
	 * from the item's value at bind time, and writes each change back to the item, the quantity
	 * field and the line-total text before recomputing the grand total.
	 */
	public class CustomeClickListener implements OnClickListener {
		ProductDetailVO mProductDetail;
		PackageVO mPackage;
		int mQuantity;
		EditText mTextViewQty;
		int mMinQty;

		CustomeClickListener(ProductDetailVO productDetail, PackageVO thePack,
				EditText qty, TextView price) {
			this.mProductDetail = productDetail;
			this.mTextViewQty = qty;
			this.mPriceTextView = price;
			this.mPackage = thePack;
			this.mQuantity = productDetail.getSelectedQuantity();
			try {
				// An unparseable minimum quantity falls back to 1.
				mMinQty = Integer.parseInt(productDetail.getMinimumQty());
			} catch (Exception e) {
				mMinQty = 1;
				e.printStackTrace();
			}
		}

		TextView mPriceTextView;

		@Override
		public void onClick(View v) {
			// The item is marked for update before the connectivity check, so an offline tap still
			// flags it even though the quantity does not change.
			mProductDetail.setIsUpdate(true);
			switch (v.getId()) {
			case R.id.row_cart_textview_qty_minus:
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
					return;
				}
				
				mQtyChanged = true;
				
				// Example: minimum 2 with quantity 3 becomes 2; a second tap keeps 2.
				if (mQuantity > mMinQty) {
					--mQuantity;
				} else {
					mQuantity = mMinQty;
				}
				mProductDetail.setSelectedQuantity(mQuantity);
				mTextViewQty.setText(String.valueOf(mQuantity));

				// Same unit-price rule as getView: quantity × option price plus quantity ×
				// (special price if non-zero, else each-price).
				double mightMeasure = 0;
				if (mProductDetail.getCustonoptionPrice() != 0) {
					if (mProductDetail.getSpecialPrice() != 0) {
						double mightMeasure1 = mProductDetail.getSelectedQuantity()*mProductDetail.getCustonoptionPrice();
						double mightMeasure2 = mProductDetail.getSelectedQuantity()*mProductDetail.getSpecialPrice();
						mightMeasure = mightMeasure1 + mightMeasure2;
					} else {
						double mightMeasure1 = mProductDetail.getSelectedQuantity()*mProductDetail.getCustonoptionPrice();
						double mightMeasure2 = mProductDetail.getSelectedQuantity()*mProductDetail.getEachPrice();
						mightMeasure = (mightMeasure1 + mightMeasure2);
					}
				} else {
					if (mProductDetail.getSpecialPrice() != 0) {
						mightMeasure = (mProductDetail.getSelectedQuantity()) * mProductDetail.getSpecialPrice();
					} else {
						mightMeasure = mProductDetail.getSelectedQuantity()*mProductDetail.getEachPrice();
					}
				}

				mPriceTextView.setText(Utility.getDecimalFormateForCheckout(mainActivity,
						mightMeasure, mCurrencyRate, "##,###,##0.00"));

				break;
			case R.id.row_cart_textview_qty_plus:
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
					return;
				}
				
				mQtyChanged = true;
				
				// The cap is the maximum quantity when stock reaches it, otherwise the stock; a
				// null or blank maximum caps at stock. Example: maximum "5" with stock 10 stops at
				// 5, while stock 3 stops at 3. Zero stock leaves the quantity as it is, and a
				// non-numeric maximum throws NumberFormatException.
				if (mProductDetail.getAvailableStock() > 0) {
					if (mProductDetail.getMaximumQty() != null) {
						if (!mProductDetail.getMaximumQty()
								.equalsIgnoreCase("")) {
							if (mProductDetail.getAvailableStock() >= Integer
									.parseInt(mProductDetail.getMaximumQty())) {
								if (mQuantity >= Integer.parseInt(mProductDetail.getMaximumQty())) {
									mQuantity = Integer.parseInt(mProductDetail.getMaximumQty());
								} else {
									++mQuantity;
								}
							} else {
								if (mProductDetail.getAvailableStock() < Integer
										.parseInt(mProductDetail.getMaximumQty())) {
									if (mQuantity >= mProductDetail.getAvailableStock()) {
										mQuantity = mProductDetail.getAvailableStock();
									} else {
										++mQuantity;
									}
								}
							}
						} else {
							if (mQuantity >= mProductDetail.getAvailableStock()) {
								mQuantity = mProductDetail.getAvailableStock();
							} else {
								++mQuantity;
							}
						}
					} else {
						if (mQuantity >= mProductDetail.getAvailableStock()) {
							mQuantity = mProductDetail.getAvailableStock();
						} else {
							++mQuantity;
						}
					}
				}
				mProductDetail.setSelectedQuantity(mQuantity);
				double mightMeasured = 0;

				if (mProductDetail.getCustonoptionPrice() != 0) {
					if (mProductDetail.getSpecialPrice() != 0) {
						double mightMeasured1 = mProductDetail.getSelectedQuantity()
								* mProductDetail.getCustonoptionPrice();
						double mightMeasured2 = mProductDetail.getSelectedQuantity()
								* mProductDetail.getSpecialPrice();
						mightMeasured = mightMeasured1 + mightMeasured2;
					} else {
						double mightMeasured1 = mProductDetail.getSelectedQuantity()
								* mProductDetail.getCustonoptionPrice();
						double mightMeasured2 = mProductDetail.getSelectedQuantity()
								* mProductDetail.getEachPrice();
						mightMeasured = (mightMeasured1 + mightMeasured2);
					}
				} else {
					if (mProductDetail.getSpecialPrice() != 0) {
						mightMeasured = (mProductDetail.getSelectedQuantity()) * mProductDetail.getSpecialPrice();
					} else {
						mightMeasured = mProductDetail.getSelectedQuantity()
								* mProductDetail.getEachPrice();
					}
				}
				mTextViewQty.setText(String.valueOf(mQuantity));
				mPriceTextView.setText(Utility.getDecimalFormateForCheckout(mainActivity,
						mightMeasured, mCurrencyRate, "##,###,##0.00"));
				break;
			}
			// Reached after either button, but not after an offline return.
			updateTotal();
		}

	}

	/**
	 * Callback from BundleInterface; it runs the reload in onResumeData.
	 */
	@Override
	public void doWork() {
		 onResumeData();
	}
	
	/**
	 * Prepares the activity chrome, re-reads the chat stop flag, clears the pending-change flag,
	 * starts the cart load and starts or stops the chat service. The load is asynchronous, so
	 * initializeView runs before the cart arrives.
	 */
	public void onResumeData() {
		if (mainActivity.mRelativeLayoutOptions != null) {
			mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
		}
		if (mainActivity.toolbar != null) {
			mainActivity.toolbar.setVisibility(View.VISIBLE);
		}
		mCommonHelper.hideKeyboard(mainActivity);
		mPreferencesZopimStop = mainActivity.getSharedPreferences(
				"SHARED_PREFRENCE_ZOPIM_STOP", Context.MODE_PRIVATE);
		mStringZopimStop = mPreferencesZopimStop.getString(
				"zopim", "");
		// Clearing the flag here means quantity edits made before this reload are not sent later
		// unless changed again.
		mQtyChanged = false;
		getCartData();
		initializeView();
	}

	/**
	 * Sums every line of the shared list and writes the grand total and the line count.
	 * Configurable items ignore the custom-option price; other items add quantity × option price.
	 * Example: a configurable item with quantity 2, special 0 and each 15 gives 30, and a simple
	 * item with quantity 1, special 8 and option 2 gives 10, so the total is 40.
	 */
	public void updateTotal() {
		double finalPrice = 0;
		for (int i = 0; i < mProductDetailVOList.size(); i++) {

			double mightMeasure = 0;
			if (mProductDetailVOList.get(i).getTypeId()
					.equalsIgnoreCase("configurable")) {
				if (mProductDetailVOList.get(i).getSpecialPrice() != 0) {
					mightMeasure = (mProductDetailVOList.get(i).getSelectedQuantity()) 
							* mProductDetailVOList.get(i).getSpecialPrice();
				} else {
					mightMeasure = (mProductDetailVOList.get(i).getSelectedQuantity())
							* mProductDetailVOList.get(i).getEachPrice();
				}
			} else {
				if (mProductDetailVOList.get(i).getCustonoptionPrice() != 0) {
					if (mProductDetailVOList.get(i).getSpecialPrice() != 0) {
						double mightMeasure1 = (mProductDetailVOList.get(i).getSelectedQuantity() )
								* mProductDetailVOList.get(i).getCustonoptionPrice();
						double mightMeasure2 = (mProductDetailVOList.get(i).getSelectedQuantity()) 
								* mProductDetailVOList.get(i).getSpecialPrice();
						mightMeasure = mightMeasure1 + mightMeasure2;
						Utility.debugger("jvs g2 innn 33....");
					} else {
						double mightMeasure1 = (mProductDetailVOList.get(i).getSelectedQuantity())
								* mProductDetailVOList.get(i).getCustonoptionPrice();
						double mightMeasure2 = (mProductDetailVOList.get(i).getSelectedQuantity())
								* mProductDetailVOList.get(i).getEachPrice();
						mightMeasure = (mightMeasure1 + mightMeasure2);
						Utility.debugger("jvs g2 innn 44....");
					}
					Utility.debugger("jvs g innn...."
							+ mProductDetailVOList.get(i).getSelectedQuantity());
					Utility.debugger("jvs g innn00...."
							+ mProductDetailVOList.get(i).getEachPrice());
					Utility.debugger("jvs g innn11...."
							+ mProductDetailVOList.get(i).getSpecialPrice());
					Utility.debugger("jvs g innn22...."
							+ mProductDetailVOList.get(i).getCustonoptionPrice());
				} else {
					if (mProductDetailVOList.get(i).getSpecialPrice() != 0) {
						mightMeasure = (mProductDetailVOList.get(i).getSelectedQuantity())
								* (mProductDetailVOList.get(i).getSpecialPrice());
						Utility.debugger("jvs g2 innn 66....");
					} else {
						mightMeasure = mProductDetailVOList.get(i).getSelectedQuantity()
								* mProductDetailVOList.get(i).getEachPrice();
						Utility.debugger("jvs g2 innn 77....");
					}
					Utility.debugger("jvs g1 innn...."
							+ mProductDetailVOList.get(i).getSelectedQuantity());
					Utility.debugger("jvs g1 innn00...."
							+ mProductDetailVOList.get(i).getEachPrice());
					Utility.debugger("jvs g1 innn11...."
							+ mProductDetailVOList.get(i).getSpecialPrice());
					Utility.debugger("jvs g1 innn22...."
							+ mProductDetailVOList.get(i).getCustonoptionPrice());
				}
			}

			finalPrice = finalPrice + mightMeasure;

		}

		Utility.debugger("jvs g mDoubleFinalPrice...." + finalPrice);
		mTextViewGrandTotal.setText(Utility
				.getDecimalFormateForCheckout(mainActivity, finalPrice, mCurrencyRate,
						"##,###,##0.00"));
		// The count label shows the number of lines, not the sum of quantities.
		mTextViewTotalItems.setText(getString(R.string.total_qty,
				mProductDetailVOList.size()));
	}

	/**
	 * Pending quantity changes are handed to the update service when the fragment is destroyed;
	 * the service runs on its own, apart from the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        Utility.debugger("jvs on destroy call...");

        sendAndUpdateCart();

		mCommonHelper.freeMemory();
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cart or delete load still running when the fragment stops is dropped, and its finish
		// callback does not run.
		getLoaderManager().destroyLoader(0);
		Utility.debugger("jvs on stop call...");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Utility.debugger("jvs on destroyview call...");
		// mylistener is set only when the location block in onCreateView ran, hence the null
		// check.
		if (locationManager != null && mylistener != null) {
			locationManager.removeUpdates(mylistener);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

    /**
     * Collects every item flagged with isUpdate and passes the request JSON under "request_string"
     * to UpdatecartIntentService. It clears neither mQtyChanged nor the items' flags, so a later
     * call sends the same items again.
     */
    public void sendAndUpdateCart() {
        Utility.debugger("jvs hasQtyChanged..." + mQtyChanged);
        if (mQtyChanged) {
            ArrayList<ProductDetailVO> tempList = new ArrayList<ProductDetailVO>(
                    0);

            Utility.debugger("jvs update tempList size..."
                    + tempList.size());

            Utility.debugger("jvs update mProductDetailVOList size..."
                    + mProductDetailVOList.size());

            for (ProductDetailVO data : mProductDetailVOList) {
                if (data.isUpdate()) {
                    tempList.add(data);
                }
            }

            Intent intent = new Intent(mainActivity,
                    UpdatecartIntentService.class);
            intent.putExtra("request_string", generateRequestJSON(tempList,
                    mLoginData.getData().getUser().getApp_user_email(),
                    mLoginData.getData().getUser().getQes_app_user_id(),
                    Tags.SUPPLIER_ID));
            mainActivity.startService(intent);

            hasDataSetChanged = false;
        }
    }

	/**
	 * Wraps the changed items and user identity in UpdateCartVO and returns the RequestFactory
	 * envelope as a string; an empty list still gives a request.
	 */
	public String generateRequestJSON(ArrayList<ProductDetailVO> mTempList,
			String app_user_email, String qes_app_user_id, String supplierId) {
		RequestFactory mRequestFactory = new RequestFactory();
		return mRequestFactory.getFinalRequestObject(
				new UpdateCartVO(mTempList, app_user_email, qes_app_user_id,
						supplierId)).toString();

	}
	
	/**
	 * Writes quantities to the local cart table when the list and user data are present. Each pass
	 * hands the whole list together with item i's attribute string and mSupplierId.
	 */
	public void updateCartQuantity() {
		DBService mDbService = new DBService();
		if (mProductDetailVOList != null
				&& mProductDetailVOList.size() > 0 && mLoginData != null && mLoginData.getData() != null && mLoginData.getData().getUser() != null) {
			for (int i = 0; i < mProductDetailVOList.size(); i++) {
				mDbService.updateCartQuantity(mainActivity,
						mProductDetailVOList, mLoginData.getData()
								.getUser().getQes_app_user_id(),
						mProductDetailVOList.get(i)
								.getAttribute_string(), mSupplierId);
			}
			
		}
		super.onPause();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns null, so a caller of BundleInterface gets no arguments from this fragment.
	 */
	@Override
	public Bundle getBundle(Object mFragment) {
		return null;
	}

	/**
	 * Background delete of one cart line. The constructor reads "productid" and "itemid", so the
	 * bundle must not be null.
	 */
	public class DeleteCartExecutor extends TaskExecutor {

		String mProductId, mItemId;
		ProductDetailVO mProductDetail;

		protected DeleteCartExecutor(Context context, Bundle bundle, ProductDetailVO productDetail) {
			super(context, bundle);
			this.mProductId = bundle.getString("productid");
			this.mItemId = bundle.getString("itemid");
			this.mProductDetail = productDetail;
		}

		@Override
		protected Object runInBackground() {
			DeleteCartService service;
			try {
				service = new DeleteCartService();

				// The result reaches onLoadFinished only through mDeleteResponse, since
				// executeTask returns null. If the call throws, the field is left null.
				mDeleteResponse = null;
				// The endpoint is NEW_CRM1_URL followed by the delete path, and the call is made
				// with the user's email and id.
				mDeleteResponse = service.deleteCart(mainActivity,
						AllURL.NEW_CRM1_URL
								+ Tags.DeleteCartWebservice, mLoginData
								.getData().getUser().getApp_user_email(),
						mLoginData.getData().getUser().getQes_app_user_id(),
						mProductId, mItemId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Background fetch of the whole cart for the current user.
	 */
	public class GetCartData extends TaskExecutor {

		protected GetCartData(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected Object runInBackground() {
			GetAllCartService service = new GetAllCartService();
			try {
				// The result is passed back only through mCartResponse. If the call throws, the
				// field is left null.
				mCartResponse = null;
				// The endpoint is NEW_CRM1_URL followed by the get-all-cart path; note the
				// argument order of user id and then email.
				mCartResponse = service.getAllCart(mainActivity,
						AllURL.NEW_CRM1_URL
								+ Tags.GetAllCartWebservice,
						mLoginData.getData().getUser().getQes_app_user_id(), mLoginData.getData().getUser()
								.getApp_user_email());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Runs before checkout routing. When quantities changed, it sends the flagged items through
	 * UpdateCartService on the loader's worker and waits for it, ignoring the result, so the
	 * server has the new quantities before the next screen opens.
	 */
	public class CheckoutExecutor extends TaskExecutor {

		protected CheckoutExecutor(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected Object runInBackground() {

			Utility.debugger("jvs hasQtyChanged..." + mQtyChanged);
			if (mQtyChanged) {
				ArrayList<ProductDetailVO> tempList = new ArrayList<ProductDetailVO>(
						0);
				for (ProductDetailVO data : mProductDetailVOList) {
					if (data.isUpdate()) {
						tempList.add(data);
					}
				}

				UpdateCartService updateService = new UpdateCartService();
				updateService.updateCart(
						mainActivity,
						generateRequestJSON(tempList,
								mLoginData.getData().getUser()
										.getApp_user_email(),
								mLoginData.getData().getUser()
										.getQes_app_user_id(),
								Tags.SUPPLIER_ID));
			}
			return null;
		}

	}

	/**
	 * Its callbacks do nothing, so the registered updates never change the stored coordinates.
	 */
	private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location location) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Returns the enabled provider's last fix with the smallest accuracy radius, or null when none
     * has one. Example: a GPS fix at 20 m beats a network fix at 50 m.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {

            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null
                    || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

	/**
	 * Checks the two location permissions. When either is missing, it requests the entries
	 * of PERMISSIONS_LOCATION with request code 1. The request is asynchronous, so the caller
	 * carries on without the answer.
	 */
	public static void verifyLocationPermissions(Activity activity) {
		// Check if we have location permissions
		int permissionCOARSE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
		int permissionFine = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

		// A missing CALL_PHONE permission alone does not trigger the request, even though the
		// requested array includes it.
		if (permissionCOARSE != PackageManager.PERMISSION_GRANTED || permissionFine != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_LOCATION,
					REQUEST_LOCATION
			);
		}
	}

	/**
	 * Runs only when a chat key is stored. A stop flag of "false" stops FloatingViewService.
	 * Otherwise, with user data, it starts the service in mode "2" (guest flag "1" and is_active
	 * "2"), mode "1" with name, email and phone (guest flag "1" with any other is_active), or mode
	 * "3" (other guest flag), always passing the key.
	 */
	private void initializeView() {
		if (!mStringZopimKey.equalsIgnoreCase("")) {
			if (mStringZopimStop.equalsIgnoreCase("false")) {

				mainActivity.stopService(new Intent(mainActivity,
						FloatingViewService.class));
			} else {
				if (mLoginData != null && mLoginData.getData() != null
						&& mLoginData.getData().getUser() != null) {
					Utility.debugger("jvs service call");
					if (mStringZopimGuest.equalsIgnoreCase("1")) {

						if (mLoginData.getData().getUser().getIs_active()
								.equalsIgnoreCase("2")) {
							Intent mIntent = new Intent(mainActivity,
									FloatingViewService.class);
							mIntent.putExtra("startzopim", "2");
							mIntent.putExtra("startzopimkey", mStringZopimKey);
							mainActivity.startService(mIntent);
						} else {
							Intent mIntent = new Intent(mainActivity,
									FloatingViewService.class);
							mIntent.putExtra("startzopim", "1");
							mIntent.putExtra("startzopimkey", mStringZopimKey);
							mIntent.putExtra(
									"startzopimname",
									mLoginData.getData().getUser()
											.getApp_user_firstname()
											+ " "
											+ mLoginData.getData().getUser()
													.getApp_user_lastname());
							mIntent.putExtra("startzopimemail", mLoginData
									.getData().getUser().getApp_user_email());
							mIntent.putExtra("startzopimphone", mLoginData
									.getData().getUser().getApp_user_mobileno());
							mainActivity.startService(mIntent);
						}
					} else {
						Intent mIntent = new Intent(mainActivity,
								FloatingViewService.class);
						mIntent.putExtra("startzopim", "3");
						mIntent.putExtra("startzopimkey", mStringZopimKey);
						mainActivity.startService(mIntent);
					}
				}
			}
		}
	}

	/**
	 * Background wishlist add for the single product in mWishlistProducts. The result comes back
	 * only through mWishlistResponse, which is not cleared before the call.
	 */
	public class AddWishlistData extends TaskExecutor {

		protected AddWishlistData(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected Object runInBackground() {
			AddWishlistService service = new AddWishlistService();
			mWishlistResponse = service.addWishlist(mainActivity,
					mWishlistProducts, mLoginData.getData().getUser()
							.getApp_user_email(),
					mLoginData.getData().getUser().getQes_app_user_id(),
					Tags.SUPPLIER_ID);
			return null;
		}

	}

}
