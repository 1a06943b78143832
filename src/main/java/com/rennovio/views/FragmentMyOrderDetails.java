/*
 * Shows one order's details and lets the user cancel it, reorder it, track it, review an item or
 * start a return. onCreate reads the order id, return reasons and policy from the arguments;
 * onCreateView reads the preferences and login data, then starts GetOrderDetailProcess, whose
 * result fills the header from the first returned detail and the list from every detail's items.
 * The cancel and reorder actions each run their own AsyncTask; both write the shared
 * mGetOrderDetailsData field. All three tasks replace the shared progressDialog. Cancel and
 * reorder read orderDetailsList.get(0), so they depend on the order having loaded first.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData.ItemList;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData.OrderDetails;
import com.rennovio.comman.services.gsonvo.GetReasonData;
import com.rennovio.comman.services.webservice.FetchCancelOrderService;
import com.rennovio.comman.services.webservice.FetchCartDataIntentService;
import com.rennovio.comman.services.webservice.FetchGetOrderDetailService;
import com.rennovio.comman.services.webservice.FetchReOrderService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ProductDetailVO;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.unbescape.html.HtmlEscape;

import static com.rennovio.comman.utils.Utility.debugger;
import static com.rennovio.comman.utils.Utility.getDecimalFormateForCheckout;
import static com.rennovio.comman.utils.Utility.getDecimalFormateForCheckoutWithoutCurrency;

/**
 * Screen fragment for a single order; the order to show is identified by the Tags.MYORDER_INTENT
 * string argument, and getBundle supplies nothing for BundleInterface.
 */
@SuppressLint("DefaultLocale")
public class FragmentMyOrderDetails extends NonCartFragment implements
		BundleInterface {

	/**
	 * Containers for the cancel, reorder and track actions; fillOrderData and the cancel result
	 * toggle their visibility rather than the text views inside them.
	 */
	private LinearLayout mLinearLayoutCancel, mLinearLayoutReorder,
	mLinearLayoutTrack;
	private RelativeLayout mRelativeLayoutMain, mRelativeLayoutCODPrice;
	/**
	 * mGetOrderData holds the fetched order and is also handed whole to the track screen;
	 * mGetOrderDetailsData holds the latest cancel or reorder response and is shared by both of
	 * those tasks.
	 */
	private GetOrderDetailsData mGetOrderData, mGetOrderDetailsData;
	private MainActivity mainActivity;
	private MyBaseAdapter mBaseAdapter;
	private CommonHelper mCommonHelper;
	private PostParseGet mPostParseGet;
	private GetLoginData mGetLoginData;
	private SharedPreferences mSharedPreferencesSupplier;
	private SharedPreferences mPreferencesAppPlatform, mPreferencesWishlistPrice;
	ListView listView;
	TextView dateText, orderNumberText,totalText,taxText,
	codPriceText,reorderText,discountText,statusText,  subTotalText,
	shippingText, trackText,cancelText,couponText;
	/**
	 * Details returned for the order; only index 0 feeds the header and the cancel and reorder
	 * requests.
	 */
	ArrayList<OrderDetails> orderDetailsList;
	/**
	 * Flattened item rows from every detail; the same list instance backs the adapter.
	 */
	ArrayList<ItemList> itemList;
	Dialog passwordDialog;
	/**
	 * Shared by all three tasks: each onPreExecute replaces it, and onDestroy dismisses whichever
	 * one was created last.
	 */
	TransparentProgressDialog progressDialog;
	ProductDetailVO productDetail;
	DBService dbService;
	public static final String FRAGMENT_ID = "23";
	private View fragmentView = null;
	/**
	 * mStringCurrencySymbolFinal is set by fillOrderData and read by the adapter to choose a price
	 * format; mStringPasswordDialog is written on the UI thread by the dialog and read by the
	 * cancel task in the background.
	 */
	private String mStringSupplierId = "", mStringAppPlatform = "",
			mStringCurrencySymbolFinal = "", mStringPasswordDialog = "",
			mStringOrderId = "",mStringPolicy="";
	/**
	 * A stored value of "2" or "0" hides the reorder action on the free platform.
	 */
	private String mStringWishlistPrice = "";
	/**
	 * Return reasons taken from the arguments and passed on unchanged to the return form.
	 */
	GetReasonData reasonData;
	Bundle arguments;
	int selectedPosition = 0;

	/**
	 * Creates the helpers and empty holders, then reads the arguments; it must run before
	 * onCreateView, which uses the order id to start the fetch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mCommonHelper = new CommonHelper();
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
		reasonData=new GetReasonData();

		mGetOrderData = new GetOrderDetailsData();
		orderDetailsList = new ArrayList<OrderDetails>();
		itemList = new ArrayList<ItemList>();
		mGetOrderDetailsData = new GetOrderDetailsData();
		productDetail = new ProductDetailVO();
		dbService = new DBService();
		arguments = getArguments();
		// Without arguments the order id, policy and reason data keep their defaults: an empty
		// string, an empty string and a new GetReasonData.
		if(arguments!=null)
		{
		mStringOrderId=arguments.getString(Tags.MYORDER_INTENT);
		// Bundle.getParcelable returns null when the key is absent, so a bundle without
		// "reason_data" replaces the default object with null.
		reasonData=arguments.getParcelable("reason_data");
		mStringPolicy=arguments.getString("policy");
		debugger("jvs get mStringPolicy ..."+mStringPolicy);
		}
		
	}

	/**
	 * Binds the views, loads settings and login data, starts the order fetch and wires the three
	 * action buttons; it runs again each time the view is rebuilt, so the order is fetched again
	 * each time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		fragmentView = inflater.inflate(
				R.layout.fragment_my_order_details_new, container, false);

		listView = (ListView) fragmentView
				.findViewById(R.id.fragment_my_order_details_listview);
		mRelativeLayoutMain = (RelativeLayout) fragmentView
				.findViewById(R.id.fragment_my_order_details_relative_main);
		// The main panel stays hidden until fillOrderData has a non-empty detail list, so an empty
		// or failed fetch never shows blank totals.
		mRelativeLayoutMain.setVisibility(View.GONE);

		mLinearLayoutCancel = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_my_order_details_linear_cancel);
		mLinearLayoutReorder = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_my_order_details_linear_reorder);
		mLinearLayoutTrack = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_my_order_details_linear_track_reorder);
		mRelativeLayoutCODPrice = (RelativeLayout) fragmentView
				.findViewById(R.id.fragment_my_order_details_relative_cod_lable);

		dateText =  (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_date);
		orderNumberText =  (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_order_number);
		totalText= (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_total);
		subTotalText =  (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_sub_total);
		shippingText =  (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_shipping_handling);
		codPriceText =  (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_codprice);
		statusText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_status);
		taxText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_tax);
		discountText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_discount);
		couponText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_discount_coupon);
		cancelText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_cancel);
		reorderText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_reorder);
		trackText = (TextView) fragmentView
				.findViewById(R.id.fragment_my_order_details_textview_track);
		reorderText.setText(getString(R.string.reorder));

		// Supplier id and platform are read here, before the fetch starts, because the background
		// request and fillOrderData both use them; missing keys give empty strings.
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
		mStringSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, "");
		mPreferencesAppPlatform = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, 0);
		mStringAppPlatform = mPreferencesAppPlatform.getString(
				Tags.PLATFORMKEY, "");

		mPreferencesWishlistPrice = mainActivity.getSharedPreferences(
				"SHARED_PREFRENCE_WISHLIST_PRICE", 0);
		mStringWishlistPrice = mPreferencesWishlistPrice.getString(Tags.TAG_WISHLIST_PRICE, "");
		debugger("jvs mStringWishlistPrice adapter...."+mStringWishlistPrice);

		// Login data has to be in place before the task runs, since the background fetch reads the
		// user id from it.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		new GetOrderDetailProcess().execute();

		// Reorder asks for confirmation first; only the confirm button starts ReOrderDataProcess,
		// and the cancel button just dismisses the alert.
		reorderText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SweetAlertDialog(mainActivity)
				.setContentText(getString(R.string.alert_re_order))
				.setConfirmText(getString(R.string.yes))
				.setCancelText(getString(R.string.no))
				.showCancelButton(true)
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sDialog) {
								sDialog.dismiss();
								new ReOrderDataProcess()
								.execute();

							}
						})
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();

							}
						}).show();
			}
		});

		// The password dialog opens only when CommonHelper reports an internet connection;
		// otherwise a snackbar error is shown and nothing is sent.
		cancelText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar
							.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				} else {
					dialogCancelOrder();
				}
			}
		});

		// The track screen gets the whole fetched response, not just the order id.
		trackText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentTrackOrder orderTrackDetails = new FragmentTrackOrder();
				Bundle bundle = new Bundle();
				bundle.putParcelable(Tags.MYORDER_INTENT, mGetOrderData);
				orderTrackDetails.setArguments(bundle);
				mainActivity.addFragment(orderTrackDetails, true,
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
						orderTrackDetails.getClass().getName());
			}
		});

		ClickGuard.guard(reorderText);
		ClickGuard.guard(cancelText);
		ClickGuard.guard(trackText);

		return fragmentView;
	}

	/**
	 * Fills the header from the first detail: date, totals in one of two currency formats, status,
	 * and which actions appear. It then rebuilds the item list from every detail and shows the
	 * main panel. An empty or null list leaves the screen untouched.
	 */
	public void fillOrderData() {
		if (orderDetailsList != null && orderDetailsList.size() > 0) {
			
			String datelast = orderDetailsList.get(0).getUpdated_date();
			// Reformats the stored update time into weekday, month, day and year. On a
			// ParseException the date text keeps its previous value and the rest of the header
			// still fills.
			SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat outputformat = new SimpleDateFormat("EEE, MMM, d, yyyy");
			Date date;
			String output = null;
			try {
				date = inputformat.parse(datelast);
				output = outputformat.format(date);
				dateText.setText(output);
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
			// The symbol arrives HTML-escaped and is unescaped here. A null, empty or literal
			// "null" value collapses to "", and that selects the second branch below, which uses
			// the helper's own currency formatting in place of a prefixed symbol.
			mStringCurrencySymbolFinal = HtmlEscape
					.unescapeHtml(orderDetailsList.get(0).getCurrency_symbol());
			if (mStringCurrencySymbolFinal == null
					|| mStringCurrencySymbolFinal.equalsIgnoreCase("")
					|| mStringCurrencySymbolFinal.equalsIgnoreCase("null"))
				mStringCurrencySymbolFinal = "";
			if (!mStringCurrencySymbolFinal.equalsIgnoreCase("")) {

				// In this branch grand total, shipping, subtotal and discount are parsed with no
				// empty check, so the response must carry numeric strings for them; only tax falls
				// back to zero when empty.
				totalText.setText(mStringCurrencySymbolFinal
						+ getDecimalFormateForCheckoutWithoutCurrency(
						mainActivity, Double.parseDouble(orderDetailsList
								.get(0).getGrand_total()), 0.00d,
						"##,###,##0.00"));
				shippingText.setText(mStringCurrencySymbolFinal
						+ getDecimalFormateForCheckoutWithoutCurrency(
						mainActivity, Double.parseDouble(orderDetailsList
								.get(0).getShipping()), 0.00d,
						"##,###,##0.00"));
				// The COD row is shown only when a COD price is present and non-empty, and it is
				// hidden otherwise.
				if (orderDetailsList.get(0).getCod_price() != null
						&& !orderDetailsList.get(0).getCod_price()
						.equalsIgnoreCase("")) {

					mRelativeLayoutCODPrice.setVisibility(View.VISIBLE);
					codPriceText
							.setText(mStringCurrencySymbolFinal
									+ getDecimalFormateForCheckoutWithoutCurrency(
									mainActivity, Double
											.parseDouble(orderDetailsList
													.get(0).getCod_price()),
									0.00d, "##,###,##0.00"));
				} else {
					mRelativeLayoutCODPrice.setVisibility(View.GONE);
				}

				subTotalText
						.setText(mStringCurrencySymbolFinal
								+ getDecimalFormateForCheckoutWithoutCurrency(
								mainActivity, Double
										.parseDouble(orderDetailsList.get(0)
												.getSubtotal()), 0.00d,
								"##,###,##0.00"));

				if (!orderDetailsList.get(0).getTax().equalsIgnoreCase("")) {
					taxText.setText(mStringCurrencySymbolFinal
							+ getDecimalFormateForCheckoutWithoutCurrency(
							mainActivity, Double.parseDouble(orderDetailsList
									.get(0).getTax()), 0.00d,
							"##,###,##0.00"));
				} else {
					taxText.setText(mStringCurrencySymbolFinal
							+ getDecimalFormateForCheckoutWithoutCurrency(
							mainActivity, Double.parseDouble("0"), 0.00d,
							"##,###,##0.00"));
				}
				discountText.setText(mStringCurrencySymbolFinal
						+ getDecimalFormateForCheckoutWithoutCurrency(
						mainActivity, Double.parseDouble(orderDetailsList.get(
								0).getDiscount()), 0.00d, "##,###,##0.00"));
				
				// A null coupon code leaves the coupon label's visibility unchanged; an empty code
				// hides it; any other code is shown as "(Coupon Code : CODE)".
				if( orderDetailsList.get(0).getCoupon_code()!=null ){
					
					if(orderDetailsList.get(0).getCoupon_code().equalsIgnoreCase("")){
						couponText.setVisibility(View.GONE);
					}else{
						couponText.setVisibility(View.VISIBLE);
						if (orderDetailsList.get(0).getCoupon_code() != null && !orderDetailsList.get(0).getCoupon_code().equalsIgnoreCase("")) {
							couponText.setText("(Coupon Code : " + orderDetailsList.get(0).getCoupon_code()+")");
						}else{
							couponText.setVisibility(View.GONE);
						}
					}						
				}

			} else {

				// Without a symbol, empty grand total and shipping fall back to zero; subtotal,
				// tax and discount are parsed directly and must be numeric.
				if (!orderDetailsList.get(0).getGrand_total()
						.equalsIgnoreCase("")) {

					totalText.setText(getDecimalFormateForCheckout(mainActivity,
							Double.parseDouble(orderDetailsList.get(0)
									.getGrand_total()), 0.00d,
							"##,###,##0.00"));
				} else {
					totalText.setText(getDecimalFormateForCheckout(mainActivity,
							Double.parseDouble("0"), 0.00d,
							"##,###,##0.00"));
				}

				if (!orderDetailsList.get(0).getShipping()
						.equalsIgnoreCase("")) {

					shippingText.setText(getDecimalFormateForCheckout(
							mainActivity, Double.parseDouble(orderDetailsList
									.get(0).getShipping()), 0.00d,
							"##,###,##0.00"));
				} else {
					shippingText.setText(getDecimalFormateForCheckout(
							mainActivity, Double.parseDouble("0"), 0.00d,
							"##,###,##0.00"));
				}

				if (orderDetailsList.get(0).getCod_price() != null
						&& !orderDetailsList.get(0).getCod_price()
						.equalsIgnoreCase("")) {
					mRelativeLayoutCODPrice.setVisibility(View.VISIBLE);
					codPriceText.setText(getDecimalFormateForCheckout(
							mainActivity, Double.parseDouble(orderDetailsList
									.get(0).getCod_price()), 0.00d,
							"##,###,##0.00"));
				} else {
					mRelativeLayoutCODPrice.setVisibility(View.GONE);
				}

				subTotalText.setText(getDecimalFormateForCheckout(mainActivity,
						Double.parseDouble(orderDetailsList.get(0)
								.getSubtotal()), 0.00d, "##,###,##0.00"));
				taxText.setText(getDecimalFormateForCheckout(mainActivity,
						Double.parseDouble(orderDetailsList.get(0).getTax()),
						0.00d, "##,###,##0.00"));
				discountText.setText(getDecimalFormateForCheckout(mainActivity,
						Double.parseDouble(orderDetailsList.get(0)
								.getDiscount()), 0.00d, "##,###,##0.00"));
				
				if( orderDetailsList.get(0).getCoupon_code()!=null ){
					
					if(orderDetailsList.get(0).getCoupon_code().equalsIgnoreCase("")){
						couponText.setVisibility(View.GONE);
					}else{
						couponText.setVisibility(View.VISIBLE);
						couponText.setText("(Coupon Code : " + orderDetailsList.get(0).getCoupon_code()+")");
					}						
				}

			}

			// Order code and status are shown the same way in both currency branches.
			orderNumberText.setText("#" + orderDetailsList.get(0).getOrder_code());
			statusText.setText(orderDetailsList.get(0).getStatus());

	
			// Cancel is offered only when the status, ignoring case, is none of Canceled,
			// Cancelled, Complete, Completed, Closed or Processing. For example, "Pending" shows
			// it. INVISIBLE keeps the row's space in the layout.
			if (!orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Canceled")
					&& !orderDetailsList.get(0).getStatus().equalsIgnoreCase("Cancelled")
					&& !orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Complete")
					&& !orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Completed")
					&& !orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Closed")
					&& !orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Processing")) {

				mLinearLayoutCancel.setVisibility(View.VISIBLE);
				cancelText.setText(getString(R.string.dialog_cancel));
			} else {
				cancelText.setText("");
				mLinearLayoutCancel.setVisibility(View.INVISIBLE);
			}

			debugger("jvs plast....."+mStringAppPlatform);
			// Track and reorder appear only on the "Free" platform for orders that are not
			// cancelled. Reorder also needs a wishlist-price value other than "2" or "0". For
			// example, platform "Free", status "Pending" and value "1" show both; on any other
			// platform both stay invisible.
			if (mStringAppPlatform.equalsIgnoreCase("Free")) {

				if (!orderDetailsList.get(0).getStatus()
						.equalsIgnoreCase("Canceled")
						&& !orderDetailsList.get(0).getStatus()
						.equalsIgnoreCase("Cancelled")) {

					if (mStringWishlistPrice
							.equalsIgnoreCase("2")
							|| mStringWishlistPrice
							.equalsIgnoreCase("0")) {
						mLinearLayoutReorder.setVisibility(View.GONE);

					} else {

						mLinearLayoutReorder.setVisibility(View.VISIBLE);

					}
					mLinearLayoutTrack.setVisibility(View.VISIBLE);
					debugger("jvs com1.....");
				} else {
					mLinearLayoutTrack.setVisibility(View.INVISIBLE);
					mLinearLayoutReorder.setVisibility(View.INVISIBLE);
					debugger("jvs com0.....");
				}

			} else {

				mLinearLayoutTrack.setVisibility(View.INVISIBLE);
				mLinearLayoutReorder.setVisibility(View.INVISIBLE);
				debugger("jvs com2.....");
			}

	
			
			
			// Pending shows in red, Complete or Completed in dark green, and every other status in
			// black.
			if (orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Pending")) {

				statusText.setTextColor(getResources().getColor(
						R.color.red_color));

			} else if (orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Complete")
					|| orderDetailsList.get(0).getStatus()
					.equalsIgnoreCase("Completed")) {
				statusText.setTextColor(getResources().getColor(
						R.color.dark_green));

			} else {
				statusText.setTextColor(getResources().getColor(
						R.color.black_color));
			}


			// The header fields come only from the first OrderDetails. Item rows are merged from
			// every entry, in order; the order is loaded again each time the view is built (on the
			// way back), so the rows start afresh.
			itemList.clear();
			for (int i = 0; i < orderDetailsList.size(); i++) {
				if (orderDetailsList.get(i).getItem_list() != null
						&& orderDetailsList.get(i).getItem_list().size() > 0) {
					itemList.addAll(orderDetailsList.get(i).getItem_list());
				}

			}

			// A fresh adapter is created on each fill; it reads mStringCurrencySymbolFinal, which
			// has already been set above for this order.
			mBaseAdapter = new MyBaseAdapter(mainActivity,
					R.layout.row_my_order_details, itemList);
			listView.setAdapter(mBaseAdapter);

			// The panel is shown only now, after every field has been set.
			mRelativeLayoutMain.setVisibility(View.VISIBLE);

		}

	}
	/**
	 * Builds a titleless, transparent-background dialog that asks for the account password before
	 * cancelling. The email field is prefilled from login data, so getData().getUser() must be
	 * present. Submitting a non-empty trimmed password stores it, closes the dialog and starts
	 * UpdateOrderDataProcess; an empty one shows the alert text and keeps the dialog open.
	 */
	public void dialogCancelOrder() {
		passwordDialog = new Dialog(mainActivity);
		passwordDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must be kept.
		passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passwordDialog.setContentView(R.layout.popup_order_password);

		// Touches outside do not dismiss it; only the close icon or a successful submit does.
		passwordDialog.setCanceledOnTouchOutside(false);

		TextView cancelOrderText = (TextView) passwordDialog
				.findViewById(R.id.popup_order_password_textview_cancel_order);
		final TextView alertText = (TextView) passwordDialog
				.findViewById(R.id.popup_order_password_textview_alert);

		EditText emailEdit = (EditText) passwordDialog
				.findViewById(R.id.popup_order_password_edittext_email);
		final EditText passwordEdit = (EditText) passwordDialog.findViewById(R.id.popup_order_password_edittext_password);

		ImageView closeImage = (ImageView) passwordDialog
				.findViewById(R.id.popup_order_password_imageview_close);
		final CheckBox eyeCheckBox = (CheckBox) passwordDialog
				.findViewById(R.id.popup_order_password_imageview_eye_login);

		emailEdit.setText(mGetLoginData.getData().getUser().getApp_user_email());

		// Toggles the password field between hidden and plain text
		eyeCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Swapping the transformation method moves the cursor, so setSelection
						// puts it back at the end of the text in both states.
						if (isChecked) {
							eyeCheckBox
									.setBackground(getResources()
											.getDrawable(
													R.drawable.ic_password_eye_blue));
							passwordEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							passwordEdit.setSelection(passwordEdit.getText()
									.length());
						} else {

							eyeCheckBox.setBackground(getResources()
									.getDrawable(R.drawable.ic_password_eye));

							passwordEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							passwordEdit.setSelection(passwordEdit.getText()
									.length());
						}
					}
				});

		cancelOrderText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mStringPasswordDialog=passwordEdit.getText().toString().trim();
				if (mStringPasswordDialog.equalsIgnoreCase("")) {
					alertText.setVisibility(View.VISIBLE);
					alertText.setTextColor(getResources().getColor(
							R.color.blue_color));
				} else {
					alertText.setVisibility(View.INVISIBLE);
					passwordDialog.dismiss();
					new UpdateOrderDataProcess().execute();
				}

			}
		});

		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
			}
		});

		// The field can take focus only after show(); the soft keyboard is then forced open so the
		// user can type at once.
		passwordDialog.show();
		passwordEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Row adapter over itemList. Each row shows the image, line total, quantity, attributes, name
	 * with SKU, and review and return links.
	 */
	public class MyBaseAdapter extends ArrayAdapter<ItemList> {
		ArrayList<ItemList> items;

		public MyBaseAdapter(Context context, int textViewResourceId,
		                     ArrayList<ItemList> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		@Override
		public int getCount() {
			// Reports the size of the list passed in, which is the fragment's itemList.
			return items.size();
		}

		@Override
		public View getView(final int position, View convertView,
		                    ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mainActivity.getLayoutInflater().inflate(
						R.layout.row_my_order_details, parent, false);

				viewHolder.priceText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_price);
				viewHolder.qtyText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_qty);
				viewHolder.skuText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_sku);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_name);
				viewHolder.writeReviewText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_write_review);
				viewHolder.returnText = (TextView) convertView
						.findViewById(R.id.row_my_order_details_textview_return);

				viewHolder.mainImage = (ImageView) convertView
						.findViewById(R.id.row_my_order_details_imageview_main);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The click handlers read the item from the view's tag, not from the captured
			// position.
			viewHolder.writeReviewText.setTag(items.get(position));
			viewHolder.returnText.setTag(items.get(position));


			// Any exception while building the image request is logged and leaves the placeholder,
			// so one bad image URL does not break the row.
			try {
				Picasso.with(getActivity()).load(items.get(position).getImage())
						.placeholder(R.drawable.bg_placeholder)
						.into(viewHolder.mainImage);
			} catch (Exception ex) {
				ex.printStackTrace();
				Picasso.with(getActivity()).cancelRequest(viewHolder.mainImage);
				viewHolder.mainImage.setImageResource(R.drawable.bg_placeholder);
			}

			// Line total is quantity times unit price, both parsed from strings; for example, qty
			// "2" and price "9.5" give 19.0, which then gets the same symbol or helper formatting
			// as the header.
			double priceByQty=Double.parseDouble(items.get(position).getQty())*Double.parseDouble(items.get(position).getPrice());

			if (!mStringCurrencySymbolFinal.equalsIgnoreCase("")) {
				viewHolder.priceText
						.setText(mStringCurrencySymbolFinal
								+ getDecimalFormateForCheckoutWithoutCurrency(
								mainActivity, priceByQty, 0.00d,
								"##,###,##0.00"));

			} else {

				viewHolder.priceText.setText(getDecimalFormateForCheckout(
						mainActivity,priceByQty, 0.00d,
						"##,###,##0.00"));
			}

			// Quantity is shown as the raw string from the response, not reformatted.
			viewHolder.qtyText.setText(items.get(position).getQty());	        	

			viewHolder.skuText.setText(items.get(position).getAttribute_string());
			viewHolder.nameText.setText(items.get(position).getName()+" #"+items.get(position).getSku());

			// Return is offered only when product_return is "1"; any other non-null value hides
			// it, and null leaves the row's current visibility as it is.
			if(items.get(position).getProduct_return()!=null)
			{
				if(items.get(position).getProduct_return().equalsIgnoreCase("1")) {
					viewHolder.returnText.setVisibility(View.VISIBLE);
				}
				else {
					viewHolder.returnText.setVisibility(View.GONE);
				}
			}


			viewHolder.writeReviewText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ItemList orderDetailsItem = (ItemList) v.getTag();

					// The review screen receives the item under the app-name string as its bundle
					// key.
					FragmentRatingReviews ratingReviews = new FragmentRatingReviews();
					Bundle bundle = new Bundle();
					bundle.putParcelable(getString(R.string.app_name),
							orderDetailsItem);
					ratingReviews.setArguments(bundle);
					mainActivity.addFragment(ratingReviews, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							ratingReviews.getClass().getName());
				}

			});

			viewHolder.returnText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ItemList orderDetailsItem = (ItemList) v.getTag();

					// The return form gets the item plus the order id, return reasons and policy
					// that this fragment received in its own arguments.
					FragmentAddReturnForm returnForm = new FragmentAddReturnForm();
					Bundle bundle = new Bundle();
					bundle.putParcelable(getString(R.string.app_name),
							orderDetailsItem);
					bundle.putString("orderid",mStringOrderId);
					bundle.putParcelable("reason_data",reasonData);
					bundle.putString("policy",mStringPolicy);
					returnForm.setArguments(bundle);
					mainActivity.addFragment(returnForm, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							returnForm.getClass().getName());
				}

			});
			ClickGuard.guard(viewHolder.returnText);
			ClickGuard.guard(viewHolder.writeReviewText);

			return convertView;
		}

	}

	/**
	 * Per-row view references, cached in the row's tag so findViewById runs only when a row is
	 * first inflated.
	 */
	public class ViewHolder {

		ImageView mainImage;
		TextView skuText, nameText, priceText,qtyText, writeReviewText, returnText;
	}

	/**
	 * Returns a fragment with no arguments; the order id then stays empty unless arguments are set
	 * before onCreate.
	 */
	public static FragmentMyOrderDetails newInstance() {
		return new FragmentMyOrderDetails();
	}


	/**
	 * Clears the deeplink preference file and dismisses the last progress dialog so it does not
	 * outlive the screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0).edit().clear().commit();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}


	/**
	 * Reapplies the shared toolbar state when MainActivity calls this fragment's work hook.
	 */
	@Override
	public void doWork() {
		super.doWork();
		onResumeData();
	}

	/**
	 * Makes the activity's options bar, search icon and toolbar visible; each is null-checked
	 * because the activity may not have created it.
	 */
	public void onResumeData() {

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

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	/**
	 * Fetches the order. The request runs off the UI thread; the result is applied back on the UI
	 * thread only if the fragment is still attached.
	 */
	public class GetOrderDetailProcess extends
			AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			// Shows a non-cancelable progress dialog on the UI thread before the request starts.
			progressDialog = new TransparentProgressDialog(mainActivity, 0,
					false);
			progressDialog.show();
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(Void... params) {
			return fetchOrderDetailsInBackground(params);
		}


		@Override
		protected void onPostExecute(Void result) {

			onOrderDetailsResult(result);

		}

		/**
		 * Runs on the background thread, writing mGetOrderData for onPostExecute to read; it needs
		 * the supplier id, the logged-in user id and the order id already set.
		 */
		protected Void fetchOrderDetailsInBackground(Void... params) {
			FetchGetOrderDetailService mFetchShippingAddedAddress = new FetchGetOrderDetailService();
			mGetOrderData = mFetchShippingAddedAddress.fetchGetOrdersDetail(
					mainActivity, mStringSupplierId, mGetLoginData.getData()
							.getUser().getQes_app_user_id(), mStringOrderId);

			return null;
		}

		/**
		 * Always dismisses the progress dialog first, then applies the result only while
		 * isAdded(), since getString and getResources need an attached fragment.
		 */
		protected void onOrderDetailsResult(Void result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (isAdded()) {

				if (mGetOrderData != null && mGetOrderData.getData() != null) {

					// A status of "1" means success; any other status shows the server's message
					// as a snackbar and leaves the screen unchanged.
					if (mGetOrderData.getData().getStatus().equalsIgnoreCase("1")) {

						// Clearing before adding makes a reload replace the previous details
						// instead of appending to them.
						orderDetailsList.clear();
						orderDetailsList.addAll(mGetOrderData.getData()
								.getDetails());

						if (orderDetailsList != null
								&& orderDetailsList.size() > 0) {

							fillOrderData();
						}

					} else {
						Snackbar
								.with(mainActivity)
								.text(mGetOrderData.getData().getMsg())
								.show(mainActivity);
					}
				}
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Sends the cancel request with the order code, user id, email and typed password, then
	 * updates the screen on success.
	 */
	public class UpdateOrderDataProcess extends
			AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			progressDialog = new TransparentProgressDialog(mainActivity, 0,
					false);
			progressDialog.show();
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(Void... params) {
			return cancelOrderInBackground(params);
		}


		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {

			onCancelOrderResult(result);

		}

		protected Void cancelOrderInBackground(Void... params) {
			FetchCancelOrderService mFetchCancelOrderService = new FetchCancelOrderService();
			// Reads orderDetailsList.get(0), so the order must have loaded; the password comes
			// from the field set by the dialog just before this task was started.
			mGetOrderDetailsData = mFetchCancelOrderService.cancelOrders(
					mainActivity, orderDetailsList.get(0).getOrder_code(),
					mGetLoginData.getData().getUser().getQes_app_user_id(),
					mGetLoginData.getData().getUser().getApp_user_email(),mStringPasswordDialog);

			return null;
		}

		/**
		 * On success it marks the order cancelled here and on MainActivity's selected order, and
		 * hides all three actions. The status text is spelled "Cancelled" on the "Free" platform
		 * and "Canceled" otherwise. The server message is shown in both cases.
		 */
		@SuppressLint("NewApi")
		protected void onCancelOrderResult(Void result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (isAdded()) {

				if (mGetOrderDetailsData != null
						&& mGetOrderDetailsData.getData() != null) {

					if (mGetOrderDetailsData.getData().getStatus()
							.equalsIgnoreCase("1")) {

						if (mStringAppPlatform.equalsIgnoreCase("Free")) {

							statusText.setText("Cancelled");
							statusText.setTextColor(Color.BLACK);
							mLinearLayoutCancel.setVisibility(View.INVISIBLE);
							mLinearLayoutReorder.setVisibility(View.INVISIBLE);
							mLinearLayoutTrack.setVisibility(View.INVISIBLE);

							mainActivity.getSelectedOrder().setStatus("Cancelled");

							Snackbar
									.with(mainActivity)
									.text(mGetOrderDetailsData.getData()
											.getMsg())
									.show(mainActivity);

						} else{
							statusText.setText("Canceled");
							statusText.setTextColor(Color.BLACK);
							mLinearLayoutReorder.setVisibility(View.INVISIBLE);
							mLinearLayoutTrack.setVisibility(View.INVISIBLE);
							mLinearLayoutCancel.setVisibility(View.INVISIBLE);
							mainActivity.getSelectedOrder().setStatus("Canceled");

							Snackbar
									.with(mainActivity)
									.text(mGetOrderDetailsData.getData()
											.getMsg())
									.show(mainActivity);

						}


					} else {
						Snackbar
								.with(mainActivity)
								.text(mGetOrderDetailsData.getData().getMsg())
								.show(mainActivity);
					}
				}
			}

			super.onPostExecute(result);
		}

	}


	/**
	 * Asks the server to reorder this order's items and, on success, refreshes the cart.
	 */
	public class ReOrderDataProcess extends
			AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			progressDialog = new TransparentProgressDialog(mainActivity, 0,
					false);
			progressDialog.show();
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(Void... params) {
			return doReOrderInBackground(params);
		}


		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {

			onReOrderResult(result);

		}

		protected Void doReOrderInBackground(Void... params) {
			FetchReOrderService reOrderService = new FetchReOrderService();
			// Reorder sends the detail's id, while cancel sends its order code.
			mGetOrderDetailsData = reOrderService
					.reOrders(mainActivity,
							orderDetailsList.get(0).getId(),
							mGetLoginData.getData().getUser()
									.getQes_app_user_id());

			return null;
		}

		@SuppressLint("NewApi")
		protected void onReOrderResult(Void result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (isAdded()) {

				if (mGetOrderDetailsData != null
						&& mGetOrderDetailsData.getData() != null) {

					if (mGetOrderDetailsData.getData().getStatus()
							.equalsIgnoreCase("1")) {


						Snackbar
								.with(mainActivity)
								.text(mGetOrderDetailsData.getData().getMsg())
								.show(mainActivity);

						// After a successful reorder, starts the cart-fetch service and asks the
						// activity to reload its cart count.
						Intent mIntentGetCartData = new Intent(mainActivity, FetchCartDataIntentService.class);
						mainActivity.startService(mIntentGetCartData);
						mainActivity.loadCartCount();

					} else {
						Snackbar
								.with(mainActivity)
								.text(mGetOrderDetailsData.getData().getMsg())
								.show(mainActivity);
					}
				}
			}

			super.onPostExecute(result);
		}

	}


	/**
	 * Returns null; this screen passes nothing through the BundleInterface hook.
	 */
	@Override
	public Bundle getBundle(Object param) {
		return null;
	}

}
