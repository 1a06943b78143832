/*
 * Runs the last checkout step. It reads the order total and the request string from the fragment
 * arguments, loads the current supplier's payment types from the local database, and adds one
 * radio button per type, showing the grand total plus the chosen type's surcharge. Tapping place
 * order starts CheckUserActiveProcess, which asks the server for the customer's status and then
 * either opens a dialog that leads to logoutUser or calls placeOrder. placeOrder runs
 * PlaceOrderOnServer through a loader, then sends the user to a payment web view, an order
 * confirmation or back to the cart. The background tasks return null and pass their results
 * through shared fields such as placeOrderResponse, logoutResponse and customerCheckResponse, so
 * each field is written before the main-thread callback that reads it.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchCustomerCheckService;
import com.rennovio.comman.services.webservice.FetchLogoutInfoService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.services.webservice.UploadCart;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.PaymentRequestVO;
import com.rennovio.vos.PaymentTypeVO;
import com.rennovio.vos.PaymentVO;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * The host activity must be a MainActivity, because onCreate casts getActivity() to it and any
 * other host throws ClassCastException.
 */
@SuppressLint("DefaultLocale")
public class FragmentPaymentFinal extends CartFragments {
	private MainActivity mainActivity;
	private View fragmentView=null;
	public static final String FRAGMENT_ID = "26";
	TransparentProgressDialog progressDialog;
	private GetLoginData mGetLoginData;
	private PostParseGet mPostParseGet;
	TextView grandTotalView, grandTotalItemsView, placeOrderView;
	TextView itemTaxTotalView,taxView,shipmentTotalView,subtotalView,discountView;
	EditText noteEditText;
	private SharedPreferences mSharedPreferencesSelectedAddress;
	/**
	 * Order total from the arguments before any payment-type surcharge is added. It stays 0.0 when
	 * the fragment has no arguments.
	 */
	double grandTotal;
	CommonHelper commonHelper;
	DBService dbService;
	LinearLayout bottomLayout;
	ScrollView scrollView;
	RadioGroup.LayoutParams buttonLayoutParams;
	private RadioGroup mRadioGroup;
	TextView noDataView;
	PaymentVO paymentVO;
	Bundle arguments;
	/**
	 * Taken from the note field at click time, so the background request sends the text as it was
	 * when place order was tapped.
	 */
	String orderNote="";
	/**
	 * Each response is set by a background task and read in its main-thread callback. A null
	 * value, or a null status, is handled as a failed call.
	 */
	ServerResponseVO placeOrderResponse,logoutResponse,customerCheckResponse;
	/**
	 * Read under the USER_FIRST_NAME key of the selected-address preferences, with 0 as the
	 * default, both here and on every resume.
	 */
	int selectedAddressId=0;
	SharedPreferences currencyRatePrefs,currencyPrefs;
	private String mStringSupplierId = "";
	private String mStringTotalProducts ="";
	private String mStringFinalRequest = "";
	private String mStringMerchantId="",mStringWorkingKey="",mStringAccessCode="",mStringCurrencySymbol="",mStringCurrency="",mStringInfo="";
	private String mStringAndroidId = "";
	/**
	 * Formatted surcharge of the selected payment type, without the currency sign but with
	 * thousands commas. It is empty when the type has no price, and the commas are stripped before
	 * it is sent.
	 */
	private String mStringCODPrice="";
	private String mStringAppPlatform = "";

	SharedPreferences appPlatformPrefs,commonPaymentPrefs;
	private SharedPreferences mSharedPreferencesSupplier,mSharedPreferencesCCAvenue;
	private SharedPreferences.Editor mEditorSupplierId;

	/**
	 * Stays 0 unless a stored rate string is found. It is passed to every price-formatting helper
	 * call.
	 */
	double currencyRate = 0;
	/**
	 * Numeric surcharge of the selected payment type. It is reset to 0 on each selection change,
	 * so a type without a price never keeps the previous type's value.
	 */
	float codPrice = 0;


	/**
	 * Reads the checkout values passed by the previous screen. Bundle.getString returns null for a
	 * missing key, which would replace the "" defaults of the two string fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
		commonHelper = new CommonHelper();
		paymentVO = new PaymentVO();
		dbService = new DBService();
		arguments = this.getArguments();
		if (arguments != null) {
			grandTotal = arguments.getDouble(Tags.REVIEW_TOTAL);
			mStringTotalProducts = arguments.getString(Tags.FINAL_TOAL_PRODUCT);
			mStringFinalRequest = arguments.getString(Tags.FINAL_REQUEST_STRING);
			Utility.debugger("jvs final req before payment........" + mStringFinalRequest);
			Utility.debugger("jvs final mADoubleGrandTotal..." + grandTotal);

		}
	}

	/**
	 * Binds the views, loads the stored settings, and then builds the payment-type buttons. That
	 * order matters because the button labels need currencyRate and the supplier id read here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_payment_final,
				container, false);

		scrollView=(ScrollView)fragmentView.findViewById(R.id.fragment_payment_final_scrollview);
		noDataView=(TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_no_data);
		bottomLayout=(LinearLayout)fragmentView.findViewById(R.id.fragment_payment_final_linear_bottom);

		mRadioGroup = (RadioGroup)fragmentView.findViewById(R.id.fragment_payment_final_radiogroup);
		noteEditText = (EditText)fragmentView.findViewById(R.id.fragment_review_edittext_note);
		grandTotalView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_grand_total);
		grandTotalItemsView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_grand_total_items);
		placeOrderView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_place_order);
		itemTaxTotalView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_item_tax_total);
		taxView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_tax);
		shipmentTotalView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_item_shipment_total);
		subtotalView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_item_subtotal_total);
		discountView = (TextView)fragmentView.findViewById(R.id.fragment_payment_final_textview_item_discount);

		// This device id is sent with the sign-out request in LogoutExecutor.
		mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,Context.MODE_PRIVATE);
		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
		// The editor is kept so that logoutUser can reset the stored supplier id and name after a
		// sign-out.
		mEditorSupplierId = mSharedPreferencesSupplier.edit();

		appPlatformPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM,Context.MODE_PRIVATE);
		mStringAppPlatform = appPlatformPrefs.getString(Tags.PLATFORMKEY, "");

		currencyRatePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE",Context.MODE_PRIVATE);
		// The stored rate is parsed only when it is non-empty. A non-numeric value would make
		// Double.parseDouble throw a NumberFormatException while the view is being built.
		if(!currencyRatePrefs.getString("","").equalsIgnoreCase("")){
			currencyRate = Double.parseDouble(currencyRatePrefs.getString("",""));
		}

		currencyPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY",Context.MODE_PRIVATE);
		mStringCurrency = currencyPrefs.getString("", "");

		mSharedPreferencesCCAvenue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA",Context.MODE_PRIVATE);
		commonPaymentPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_COMMON_PAYMENT",Context.MODE_PRIVATE);
		mStringAccessCode = mSharedPreferencesCCAvenue.getString(Tags.ACCESS_CODE, "");
		mStringMerchantId = mSharedPreferencesCCAvenue.getString(Tags.MERCHANT_ID, "");
		mStringWorkingKey =  mSharedPreferencesCCAvenue.getString(Tags.WORKING_KEY, "");
		mStringInfo = commonPaymentPrefs.getString(Tags.PAYNETZ_INFO, "");
		mStringCurrencySymbol =  mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE).getString("", "");
		// Replaces the empty GetLoginData made in onCreate with the stored user.
		// CheckUserActiveProcess later reads the user id and email from it.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
		selectedAddressId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);

		grandTotalItemsView.setText(getString(R.string.total_qty,mStringTotalProducts));


		placeOrderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only a snackbar is shown. No request starts and the button stays
				// enabled.
				if (!commonHelper.check_Internet(getActivity()))
					Snackbar.with(mainActivity).text(getString(R.string.error_internet))
							.show(mainActivity);
				else {

					// Disabled so repeated taps cannot start a second check while one is running.
					// Every failure path and the success path of placeOrder enable it again.
					placeOrderView.setEnabled(false);
					orderNote = noteEditText.getText().toString().trim();
					new CheckUserActiveProcess().execute();
				}
			}
		});
		// Payment types are looked up in the local database by the supplier id read above, so
		// switching suppliers changes the list shown.
		paymentVO = dbService.getPaymentTypes(mainActivity,mStringSupplierId);
		// A null result, a null list and an empty list all end the same way: the scroll view and
		// bottom bar are hidden and only the no-data text is shown.
		if(paymentVO != null){
			if(paymentVO.getPaymentTypeVOs()!=null){
				if(paymentVO.getPaymentTypeVOs().size()==0){
					bottomLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}else{
					bottomLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
			}else{
				bottomLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		}else{
			bottomLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		try{
			// If the type list is null, the size call here throws, and the catch below greys out
			// the button instead of building any buttons.
			if(paymentVO != null && paymentVO.getPaymentTypeVOs().size()>0){
				placeOrderView.setEnabled(true);
				placeOrderView.setClickable(true);
				placeOrderView.setAlpha(1);
				for (int i = 0; i < paymentVO.getPaymentTypeVOs().size(); i++) {
					final RadioButton radioButton = new RadioButton(mainActivity);
					// A type with an empty price shows only its label. Otherwise the label is
					// followed by " (+ ", the formatted price and ")". For example, a price string
					// of "40" appears as the label, then " (+ ", the helper's formatting of 40.0
					// at currencyRate, then ")".
					if(paymentVO.getPaymentTypeVOs().get(i).getPrice().equalsIgnoreCase("")){
						radioButton.setText(paymentVO.getPaymentTypeVOs().get(i).getPaymentLbl());
					}else{
						Utility.debugger("jvs extra price...."+Utility.getDecimalFormateForCheckout(mainActivity,Double.parseDouble(paymentVO.getPaymentTypeVOs().get(i).getPrice()),currencyRate,"##,###,##0.00"));
						radioButton.setText(paymentVO.getPaymentTypeVOs().get(i).getPaymentLbl()+" (+ "+Utility.getDecimalFormateForCheckout(mainActivity,Double.parseDouble(paymentVO.getPaymentTypeVOs().get(i).getPrice()),currencyRate,"##,###,##0.00")+")");
					}
				    Drawable d=getResources().getDrawable(R.drawable.radio_button_selector); //to include resource image instead of default image
					d.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton), getResources().getInteger(R.integer.radiobutton)); //set radio button size
					radioButton.setCompoundDrawables(null, null, d, null);
					// the id doubles as the index into the payment types list
					radioButton.setId(i);
					// The default radio circle is made transparent. The selector drawable placed
					// on the right edge serves as the check indicator instead.
					radioButton.setButtonDrawable(android.R.color.transparent);
					radioButton.setBackgroundDrawable(null);

					radioButton.setTextSize(13f);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setGravity(Gravity.LEFT);
					radioButton.setPadding(10, 12, 10, 12);
					// View.setBackground exists only from Jelly Bean (API 16), so older devices
					// use the deprecated setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_divider));
					}else{
						radioButton.setBackground(getResources().getDrawable(R.drawable.custom_divider));
					}
					buttonLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					mRadioGroup.addView(radioButton, buttonLayoutParams);
				}

				// Each selection recomputes codPrice and mStringCODPrice from the type whose index
				// equals checkedId, then updates the shown total. Checking the first button right
				// after the listener is set runs this once, for index 0.
				mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						((RadioButton) mRadioGroup.getChildAt(checkedId)).setChecked(true);
						codPrice = 0;
						for(int i=0;i<paymentVO.getPaymentTypeVOs().size();i++){
							// A non-empty price fills both codPrice and the comma-formatted
							// mStringCODPrice. An empty price clears mStringCODPrice and leaves
							// codPrice at 0.
							if(!paymentVO.getPaymentTypeVOs().get(checkedId).getPrice().equalsIgnoreCase("")){
								codPrice =Float.parseFloat(paymentVO.getPaymentTypeVOs().get(checkedId).getPrice());
								mStringCODPrice = Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity,Float.parseFloat(paymentVO.getPaymentTypeVOs().get(checkedId).getPrice()),currencyRate,"##,###,##0.00");
							}else{
								mStringCODPrice = "";
							}
						}
						Utility.debugger("jvs codVal..." + grandTotal);

						Utility.debugger("jvs codVal..." + codPrice);

						// Example: grandTotal 500.0 with a type priced "40" gives 540.0. With an
						// empty price, codPrice stays 0 and the total stays 500.0.
						grandTotalView.setText(""+Utility.getDecimalFormateForCheckout(mainActivity,grandTotal+codPrice,currencyRate,"##,###,##0.00"));
					}
				});
				((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
			}
		}catch (Exception e) {
			// Any exception while building the list, such as a non-numeric price string or a null
			// list, disables the place order button and dims it to half opacity, while the screen
			// stays visible.
			e.printStackTrace();
			placeOrderView.setEnabled(false);
			placeOrderView.setClickable(false);
			placeOrderView.setAlpha(0.5f);
		}
		ClickGuard.guard(placeOrderView);
		return fragmentView;
	}

	/**
	 * Signs the user out through a loader with id 0, the same id that placeOrder uses.
	 * restartLoader therefore replaces whichever of the two loaders is registered under that id.
	 */
	public void logoutUser(){
		getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
			@Override
			public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
				TaskExecutor executor = new LogoutExecutor(mainActivity, null);
				return new LoaderTask(mainActivity, executor);
			}

			@Override
			public void onLoadFinished(Loader<TaskExecutor> loader,TaskExecutor data) {
				// Runs only while the fragment is attached, since getString and getLoaderManager
				// need an attached fragment.
				if(isAdded()){
					// The loader is destroyed at once so this result is not delivered again and
					// the sign-out steps do not repeat.
					getLoaderManager().destroyLoader(loader.getId());
					if (logoutResponse != null) {
						if (logoutResponse.getStatus() != null) {
							// Only status "1" triggers the local cleanup. Any other status, or a
							// null response, leaves the user signed in with nothing shown.
							if (logoutResponse.getStatus().equalsIgnoreCase("1")) {
								Intent broadcastIntent = new Intent();
								broadcastIntent.putExtra(getString(R.string.notification_count), "");
								broadcastIntent.setAction(getString(R.string.notification_action));
								mainActivity.sendBroadcast(broadcastIntent);
								// Resets the stored supplier to the default Tags.SUPPLIER_ID, with
								// the app name as its name.
								mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
								mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
								mEditorSupplierId.commit();
								mainActivity.getSharedPreferences("SHARED_PREFRENCE_PHONE_CODE_SLECTED",Context.MODE_PRIVATE).edit().clear().commit();
								FragmentLoginScreen.gPlusSignOut();
								FacebookSdk.sdkInitialize(mainActivity);
								LoginManager.getInstance().logOut();
								AccessToken.setCurrentAccessToken(null);
								// Stores a guest user in place of the signed-in one. It keeps the
								// user id and active flag returned by the server and nests them as
								// data, then user, which is the path read through
								// getData().getUser().
								try {
									JSONObject mLoginObject = new JSONObject();
									JSONObject mJsonObject = new JSONObject();
									JSONObject mUserObject = new JSONObject();
									mUserObject.put("qes_app_user_id",logoutResponse.getQes_app_user_id());
									mUserObject.put("app_user_firstname", Tags.GUEST_USER_NAME);
									mUserObject.put("app_user_email", "");
									mUserObject.put("is_active", logoutResponse.getIs_active());
									mJsonObject.put("user",mUserObject);
									mLoginObject.put("data", mJsonObject);
									mPostParseGet.setUserDataObj(mainActivity, mLoginObject);

								} catch (Exception e) {
									e.printStackTrace();
								}

								// The Handler binds to the main looper, because onLoadFinished
								// runs on the main thread. Clearing the stored data and navigating
								// home therefore happen after this callback returns.
								Handler handler = new Handler() {
									public void handleMessage(android.os.Message msg) {
										switch (msg.what) {
											case 1:
												mainActivity.clearTagsSharedPrefData();
												dbService.deleteAllAdressCartAndWishlistItem(mainActivity);
												// A theme of "1" opens FragmentHome, and any other
												// non-empty theme opens FragmentHomeNewTheme. An
												// empty theme clears the data but navigates nowhere.
												if(!Tags.AppTheme.equalsIgnoreCase("")){
													if(Tags.AppTheme.equalsIgnoreCase("1")){
														FragmentHome fragmentHome = new FragmentHome();
														mainActivity.addFragment(fragmentHome, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
													}else{
														FragmentHomeNewTheme fragmentHomeNewTheme = new FragmentHomeNewTheme();
														Bundle bundle = new Bundle();
														bundle.putBoolean(getString(R.string.app_name), false);
														fragmentHomeNewTheme.setArguments(bundle);
														mainActivity.addFragment(fragmentHomeNewTheme, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME_NEW_THEME);

													}
												}
												break;
										}
									}
								};
								handler.sendEmptyMessage(1);
							}
						}
					}
				}

			}

			@Override
			public void onLoaderReset(Loader<TaskExecutor> loader) {

			}
		});
	}

	/**
	 * Looks up the selected type by the checked button id and keeps its payment value in a final
	 * local variable, because the loader callback and the handler inside it read it later.
	 */
	public void placeOrder() {
		int checkedId = mRadioGroup.getCheckedRadioButtonId();
		final String paymentMethod = paymentVO.getPaymentTypeVOs().get(checkedId).getPaymentValue();
		getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
			@Override
			public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
				TaskExecutor executor = new PlaceOrderOnServer(mainActivity, null);
				return new LoaderTask(mainActivity, executor);
			}

			@Override
			public void onLoadFinished(Loader<TaskExecutor> loader,	TaskExecutor data) {
				getLoaderManager().destroyLoader(loader.getId());
				if (placeOrderResponse != null && placeOrderResponse.getStatus() != null) {

					// For status "7", shows the server message and, 1000 ms later, pops the back
					// stack to the cart entry. Flag 0 keeps the cart entry itself. The button
					// stays disabled on this path.
					if (placeOrderResponse.getStatus().equalsIgnoreCase("7")) {
						Snackbar.with(mainActivity).text(placeOrderResponse.getMsg())
								.show(mainActivity);
						Handler handler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
									case 1:
										final Handler h = new Handler();
										final int delay = 1000; //milliseconds
										h.postDelayed(new Runnable(){
											public void run(){
												mainActivity.getSupportFragmentManager().popBackStack(Tags.TAG_FRAGMENT_CART, 0);
											}
										}, delay);
										break;
								}
							}
						};
						handler.sendEmptyMessage(1);
					}else if (placeOrderResponse.getStatus().equalsIgnoreCase("1")) {
						placeOrderView.setEnabled(true);
						Handler handler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
									case 1:

										if(placeOrderResponse.getUrl() !=null && !placeOrderResponse.getUrl().equalsIgnoreCase("")) {
											FragmentPaymentWebview fragmentPaymentWebview = new FragmentPaymentWebview();
											Bundle bundle = new Bundle();
											bundle.putString(Tags.FINAL_ORDER_ID, (String) placeOrderResponse.getData());
											bundle.putString(Tags.FINAL_ORDER_NUMBER, placeOrderResponse.getOrder_id());
											bundle.putString(Tags.PAYMENT_METHOD,paymentMethod);
											// The comparison ignores case, so any casing of
											// "paywithamazon" also passes the extra URL the server
											// returned.
											if(paymentMethod.equalsIgnoreCase("paywithamazon")){
												bundle.putString("amazon_after_loggedin_url",placeOrderResponse.getAmazon_after_loggedin_url());
											}

											// The copy of the request built for the web view sets
											// only the payment method. The COD price, total and
											// note set in PlaceOrderOnServer are not applied to
											// it.
											try {
												PaymentRequestVO paymentRequestVO = new PaymentRequestVO(mStringFinalRequest, mainActivity);
												paymentRequestVO.setPaymentMethod(paymentMethod);
												bundle.putString(Tags.FINAL_REQUEST_STRING, paymentRequestVO.generateFinalObject().toString());
											} catch (Exception e) {
												e.printStackTrace();
											}
											fragmentPaymentWebview.setArguments(bundle);
											mainActivity.addFragment(fragmentPaymentWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENTWEBVIEW);
										}else{
											FragmentConfirmOrder fragmentConfirmOrder = new FragmentConfirmOrder();
											Bundle bundle = new Bundle();
											bundle.putString(Tags.FINAL_ORDER_ID, placeOrderResponse.getOrder_id());
											bundle.putString("codsuccess",getString(R.string.order_confirmed));
											bundle.putBoolean("final_order_status_code", true);
											fragmentConfirmOrder.setArguments(bundle);
											mainActivity.addFragment(fragmentConfirmOrder, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);

										}

										break;
								}
							}
						};
						handler.sendEmptyMessage(1);

					}else {
						// Any other status enables the button again and shows the server's
						// message.
						placeOrderView.setEnabled(true);
						Snackbar.with(mainActivity).text(placeOrderResponse.getMsg())
								.show(mainActivity);
					}
				}else{
					// A null response or null status means the request failed or threw, so a
					// generic message is shown.
					placeOrderView.setEnabled(true);
					Snackbar.with(mainActivity).text("Failed to place order")
							.show(mainActivity);
				}
			}

			@Override
			public void onLoaderReset(Loader<TaskExecutor> loader) {

			}
		});
	}

	/** Exceuter Classes **/
	public class PlaceOrderOnServer extends TaskExecutor {

		protected PlaceOrderOnServer(Context mContext, Bundle mBundle) {
			super(mContext, mBundle);
		}

		@Override
		protected Object runInBackground() {
			int checkedId = mRadioGroup.getCheckedRadioButtonId();
			String paymentMethod = paymentVO.getPaymentTypeVOs().get(checkedId).getPaymentValue();
			try {
				System.out.println("jvs  paymentMethod "+ paymentMethod);
				PaymentRequestVO paymentRequestVO = new PaymentRequestVO(mStringFinalRequest, mainActivity);
				paymentRequestVO.setPaymentMethod(paymentMethod);
				// Commas are removed from the formatted surcharge before sending, so "1,040.00" is
				// sent as "1040.00".
				paymentRequestVO.setCODPrice(mStringCODPrice.replace(",",""));
				Utility.debugger("jvs mStringAppPlatform..."+mStringAppPlatform);
				// Unless the platform is "Free" (ignoring case), the total sent is grandTotal
				// alone, formatted with currencyRate and parsed back. In that case the surcharge
				// reaches the server only through setCODPrice.
				if(!mStringAppPlatform.equalsIgnoreCase("Free")){
					Utility.debugger("jvs in if platform..");
					paymentRequestVO.setGrandTotal(Double.parseDouble(Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity,grandTotal,currencyRate,"##,###,##0.00").replace(",", "")));
				}else{
					// On the "Free" platform a non-zero surcharge is added first. For example,
					// grandTotal 500.0 and codPrice 40 give the formatted value of 540.0, and a
					// result such as "1,234.50" is parsed as 1234.5 after its commas are removed.
					if(codPrice!=0){
						Utility.debugger("jvs in else platform free1.."+Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity,grandTotal+codPrice,currencyRate,"##,###,##0.00"));
						paymentRequestVO.setGrandTotal(Double.parseDouble(Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity,grandTotal+codPrice,currencyRate,"##,###,##0.00").replace(",", "")));
					}else{
						Utility.debugger("jvs in else platform free2.."+grandTotal);
						paymentRequestVO.setGrandTotal(Double.parseDouble(Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity,grandTotal,currencyRate,"##,###,##0.00").replace(",", "")));
					}
				}

				if(!orderNote.equalsIgnoreCase("")){
					paymentRequestVO.setOrderNote(orderNote);
				}else{
					paymentRequestVO.setOrderNote("");
				}
				JSONObject finalRequest = paymentRequestVO.generateFinalObject();
				UploadCart uploadCart = new UploadCart();
				// The request goes to the NEW_CRM1_URL base joined with the payment-method path.
				String url = AllURL.NEW_CRM1_URL+AllURL.PAYMENT_METHOD_URL;
				placeOrderResponse = uploadCart.uploadCartNewPaymentMethod(mainActivity, finalRequest,url);
			} catch (Exception e) {
				e.printStackTrace();
				placeOrderResponse = null;
			}
			return null;
		}
	}

	/**
	 * Sends the device id to the sign-out URL. A failure stores null in logoutResponse, and
	 * logoutUser then skips every cleanup step.
	 */
	public class LogoutExecutor extends TaskExecutor {
		protected LogoutExecutor(Context mContext, Bundle mBundle) {
			super(mContext, mBundle);
		}
		@Override
		protected Object runInBackground() {
			try {
				FetchLogoutInfoService fetchLogoutInfoService = new FetchLogoutInfoService();
				logoutResponse = fetchLogoutInfoService.fetchLogoutInformation(mainActivity, AllURL.NEW_CRM1_URL+Tags.SignOutWebservice, mStringAndroidId);
			} catch (Exception e) {
				logoutResponse = null;
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Checks the customer's status on the server before the order is placed. The progress dialog
	 * is shown on the main thread before the background call and is dismissed in
	 * handleCustomerStatus.
	 */
	public class CheckUserActiveProcess extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new TransparentProgressDialog(mainActivity, 0,false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			fetchCustomerStatus(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			handleCustomerStatus(result);
			super.onPostExecute(result);
		}
		/**
		 * Uses the user id and email of the login data loaded in onCreateView. The result is
		 * stored in customerCheckResponse for onPostExecute.
		 */
		protected Void fetchCustomerStatus(Void... params){
			FetchCustomerCheckService fetchCustomerCheckService = new FetchCustomerCheckService();
			customerCheckResponse = fetchCustomerCheckService.fetchCustomerCheckInformation(mainActivity,AllURL.NEW_CRM1_URL+Tags.CheckCustomerStatusWebservice,mGetLoginData.getData().getUser().getQes_app_user_id(),mGetLoginData.getData().getUser().getApp_user_email());
			return null;
		}
		/**
		 * The dialog is dismissed before the isAdded check, so it closes even if the fragment has
		 * been detached in the meantime.
		 */
		protected void handleCustomerStatus(Void result){
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if(isAdded()) {
				commonHelper.hideKeyboard(mainActivity);
				if (customerCheckResponse != null && customerCheckResponse.getStatus() != null) {
					// Status "5" enables the button again and shows a dialog that cannot be
					// cancelled, whose confirm button starts logoutUser. Any other non-null status
					// goes straight to placeOrder, with the button still disabled.
					if (customerCheckResponse.getStatus().equalsIgnoreCase("5")) {
						placeOrderView.setEnabled(true);
						SweetAlertDialogSingleButton mCustomAlertDialog  = new SweetAlertDialogSingleButton(mainActivity).setContentText(customerCheckResponse.getMsg()).
								setConfirmText(getString(R.string.ok))
								.setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										logoutUser();
									}
								});
						mCustomAlertDialog.setCancelable(false);
						mCustomAlertDialog.show();
					}else{
						placeOrderView.setEnabled(false);
						placeOrder();
					}
				} else {
					// A null response or status enables the button again so the user can retry.
					placeOrderView.setEnabled(true);
					Snackbar.with(mainActivity).text("Failed to place order")
							.show(mainActivity);
				}
			}
		}
	}

	/**
	 * Shows the soft keyboard only when the view actually takes focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	@Override
	public void doWork() { onResumeData(); }

	/**
	 * Hides the activity's options layout and the keyboard, and reads the selected address id
	 * again so a change made on another screen is picked up.
	 */
	public void onResumeData() {
		mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
		commonHelper.hideKeyboard(mainActivity);
		mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
		selectedAddressId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	/**
	 * Dismisses any open progress dialog so it does not outlive the fragment after a check that is
	 * still in progress.
	 */
	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
