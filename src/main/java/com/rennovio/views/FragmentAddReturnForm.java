/*
 * Shows a return request form for one ordered item, checks the user's choices and posts them, with
 * up to three photos, through FetchAddReturnInfoService. onCreate reads the order item, order id,
 * policy text and reason list from the fragment arguments. onCreateView fills the header and wires
 * each control, and the listeners copy choices into plain string fields. Photos pass through
 * camera or gallery intents, an optional crop activity and onActivityResult, and end up as Base64
 * JPEG text in the static imageData1..3 fields, which the submit handler reads and onDestroy
 * clears. Submitting runs SubmitReturnDataProcess, which sends the collected fields in the
 * background and leaves the screen when the status is "1".
 */
package com.rennovio.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.gsonvo.GetReasonData;
import com.rennovio.comman.services.webservice.FetchAddReturnInfoService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.CropOption;
import com.rennovio.comman.utils.ui.CropOptionAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ImageVO;
import com.rennovio.vos.ServerResponseVO;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in fields, not in the views: each picker or checkbox listener copies its choice
 * into a string such as packageCondition or agreed. The submit handler checks those strings and
 * treats "" as not chosen.
 */
@SuppressLint("DefaultLocale")
public class FragmentAddReturnForm extends NonCartFragment
{
	/******************* MAIN ACTIVITY *******************/
	private MainActivity mainActivity;

	/******************* COMMAN CLASS *******************/
	private PostParseGet mPostParseGet;
	
	/**
	 * mTextViewReturPolicy and mTextViewPolicy are bound to the same layout id in onCreateView,
	 * and only mTextViewReturPolicy gets a click listener.
	 */
	private TextView mTextViewReturPolicy, 
	mTextViewName,
	mTextViewQtyValue,
	mTextViewPrice, 
	mTextViewQtyMinus, 
	mTextViewQtyPlus, 
	mTextViewSubmit,
	mTextViewPolicy;

	public static final String FRAGMENT_ID = "1";
	private View fragmentView = null;
	private CommonHelper mCommonHelper;
	private SharedPreferences mSharedPreferencesSupplier;
	/**
	 * Created in SubmitReturnDataProcess.onPreExecute and dismissed in onPostExecute. onDestroy
	 * also dismisses it, so a request still running when the fragment is destroyed does not leave
	 * it on screen.
	 */
	TransparentProgressDialog progressDialog;

	/**
	 * dialogReason rebuilds these on every call. The adapter's row click dismisses reasonDialog,
	 * so the field must refer to the dialog currently shown.
	 */
	Dialog reasonDialog;
	TextView dialogTitle;
	EditText dialogSearchEdit;
	ListView reasonListView;
	ReturnAdapter reasonAdapter;
	/***************** BUNDLE AND GSON PARSE DATA **************/
	ServerResponseVO serverResponse;
	GetLoginData loginData;
	/**
	 * Reasons shown in the reason dialog, copied from reasonData in onCreateView. When the list is
	 * empty, tapping the reason field shows an alert instead of the dialog.
	 */
	private ArrayList<GetReasonData.ReasonDetails> mProductDetailVOList;
	/**
	 * Replaced by the parcelable stored under the app_name string key when arguments exist. A
	 * missing key makes it null, which leaves the header unfilled and orderedQty at 1.
	 */
	GetOrderDetailsData.ItemList orderItem;
	GetReasonData reasonData;
	Bundle arguments;
	JSONArray jsonItems;
	/**
	 * Each of these stays "" until its control sets it, and "" is what the submit checks look for.
	 * deliveredFlag has three states: "" before a delivery status is picked, "1" for a status
	 * equal to Delivered ignoring case, and "0" for any other.
	 */
	String quantity = "", reasonId = "", reasonText = "", consignmentNumber = "" , information = "" , packageCondition = "" , deliveryStatus = "" , deliveredFlag="" , resolutionType = "",
	 agreed = "", supplierId = "", orderId = "" , returnPolicy ="";
	/**
	 * intQty tracks the quantity field between taps. orderedQty caps it and is parsed from the
	 * order item's quantity string, so "3" allows returns of 1 to 3.
	 */
	int intQty = 1, orderedQty = 1;

	/**************** CONTROLS OF LAYOUT ***************/
	EditText quantityEdit , reasonEdit , packageEdit , resolutionEdit , deliveryStatusEdit , consignmentEdit, infoEdit;
	ImageView image1View , image2View , image3View , deleteImage1Button , 
			deleteImage2Button , deleteImage3Button , mainImageView;
	RelativeLayout imageLayout1 , imageLayout2 , imageLayout3;
	CheckBox agreeCheckBox;
	LinearLayout consignmentLayout , priceLayout;
	TextView uploadImageText;

	/******************* CAMERA AND IMAGE **********************/
	String imageName1;
	/**
	 * Request codes per photo slot: 100, 200 and 300 are camera, gallery and crop for slot 1. Slot
	 * 2 adds 1 to each and slot 3 adds 2, and onActivityResult routes on these values alone.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int RESULT_LOAD_IMAGE1 = 200;
	private static final int CROP_FROM_CAMERA1 = 300;
	/************ CAMERA 2 ****************/
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE2 = 101;
	private static final int RESULT_LOAD_IMAGE2 = 201;
	private static final int CROP_FROM_CAMERA2 = 301;
	/************ CAMERA 3 ****************/
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE3 = 102;
	private static final int RESULT_LOAD_IMAGE3 = 202;
	private static final int CROP_FROM_CAMERA3 = 302;
	/**
	 * Holds either the file URI the camera writes to or the content URI a gallery pick returns.
	 * doCrop passes it to the crop activity, and the crop result deletes any file at its path.
	 */
	private Uri fileUri1;
	private Uri fileUri2;
	private Uri fileUri3;
	/**
	 * Request code and the three permissions that verifyStoragePermissions asks for together.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	static String imageName2;
	static String imageName3;

	/***************** IMAGE STRINGS FOR CONVERTING TO JSON *******************/
	static String imageData1 = "";
	/**
	 * For each slot, "" means empty. While a photo is being processed the field briefly holds a
	 * file path, then the Base64 JPEG text. The three fields are static, so they outlive one
	 * fragment instance, which is why onDestroy and a successful submit reset them.
	 */
	static String imageData2 = "";
	static String imageData3 = "";
	/**
	 * Rebuilt on each valid submit from the non-empty image strings, in slot order, and passed to
	 * the service. A form with photos only in slots 1 and 3 sends two entries.
	 */
	private ArrayList<ImageVO> mImageVOArrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Cast once here and used by every listener and by the async task, so this fragment must
		// be hosted by MainActivity.
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mCommonHelper = new CommonHelper();
		mImageVOArrayList = new ArrayList<ImageVO>();
		loginData = new GetLoginData();
		orderItem = new GetOrderDetailsData.ItemList();
		// The defaults built above remain only when there are no arguments. With arguments, each
		// getter replaces its default, and a missing key yields null.
		arguments = getArguments();
		jsonItems=new JSONArray();
		reasonData = new GetReasonData();
		mProductDetailVOList = new ArrayList<GetReasonData.ReasonDetails>();
		if(arguments != null)
		{
			orderItem = arguments.getParcelable(getString(R.string.app_name));
			orderId = arguments.getString("orderid");
			returnPolicy = arguments.getString("policy");
			reasonData = arguments.getParcelable("reason_data");
		}
		// Asks for all three permissions when any is missing. The request does not block, so the
		// form still loads and the camera or gallery steps can run before the user answers.
		if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			verifyStoragePermissions(mainActivity);
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		} else {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Every view is bound before any listener is set, because the listeners below refer to
		// these fields.
		fragmentView = inflater.inflate(R.layout.fragment_return_form, container, false);
		mTextViewReturPolicy = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_returnpolicy);
		mTextViewName = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_name);
		mTextViewQtyValue = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_qty_value);
		priceLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_form_linear_price);
		mTextViewPrice = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_price_value);
		mTextViewQtyMinus = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_qty_minus);
		quantityEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_textview_total_qty);
		mTextViewQtyPlus = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_qty_plus);
		reasonEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_reason);
		packageEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_package);
		resolutionEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_resolutiontype);
		deliveryStatusEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_delivery_status);
		consignmentEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_consignment_number_status);
		infoEdit = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_information);
		image1View = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview1);
		image2View = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview2);
		image3View = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview3);
		deleteImage1Button = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview1_delete);
		deleteImage2Button = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview2_delete);
		deleteImage3Button = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview3_delete);
		imageLayout1 = (RelativeLayout) fragmentView.findViewById(R.id.fragment_return_form_img1);
		imageLayout2 = (RelativeLayout) fragmentView.findViewById(R.id.fragment_return_form_img2);
		imageLayout3 = (RelativeLayout) fragmentView.findViewById(R.id.fragment_return_form_img3);
		uploadImageText = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_upload_image);
		mTextViewPolicy = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_returnpolicy);
		agreeCheckBox = (CheckBox) fragmentView.findViewById(R.id.fragment_return_form_checkbox_agree);
		mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_return_form_textview_submit_request);
		consignmentLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_form_relative_consignment_number);
		mainImageView = (ImageView) fragmentView.findViewById(R.id.fragment_return_form_imageview_main);
		
		// The supplier id falls back to Tags.SUPPLIER_ID when none is stored.
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
		supplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
		// Starts the return quantity at 1, matching the initial value of intQty.
		quantityEdit.setText("1");
		// Clearing before addAll keeps a recreated view from adding the reasons a second time.
		mProductDetailVOList.clear();
		mProductDetailVOList.addAll(reasonData.getData().getReason());
		Utility.debugger("jvs size...."+mProductDetailVOList.size());
		if(orderItem != null)
		{
			// getQty must hold a plain integer string such as "3", because parseInt throws on
			// anything else.
			orderedQty = Integer.parseInt(orderItem.getQty());
			Utility.debugger("jvs orderedQty..."+orderedQty);

			mTextViewName.setText(orderItem.getName()+" #"+orderItem.getSku());
			mTextViewQtyValue.setText(orderItem.getQty());
			// A failure inside this try only prints a stack trace. The placeholder shows until the
			// image arrives.
			try {
				Picasso.with(getActivity()).load(orderItem.getImage()).placeholder(R.drawable.bg_placeholder)
				.into(mainImageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The attribute text fills the price row, and a null or empty value hides the whole
			// row instead.
			if(orderItem.getAttribute_string() != null) {
				if (!orderItem.getAttribute_string().equalsIgnoreCase("")) {
					mTextViewPrice.setText(orderItem.getAttribute_string());
				}else {
					priceLayout.setVisibility(View.GONE);
				}
			}else {
				priceLayout.setVisibility(View.GONE);
			}
		}
		// Data of the logged-in user, read here and used by the background task for the user id
		// and email.
		loginData = mPostParseGet.getUserDataObj(mainActivity);
		// Each of the three pickers below lists a string array resource, stores the chosen entry
		// in its field and shows it in its EditText. The keyboard is hidden before each dialog
		// opens.
		packageEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				mCommonHelper.hideKeyboard(mainActivity);
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle(R.string.select_package_condition);
				final String[] conditions = getResources().getStringArray(R.array.string_array_package_condition);
				builder.setItems(conditions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						packageCondition = conditions[which];
						packageEdit.setText(packageCondition);
					}
				});
				builder.create().show();
			}
		});

		resolutionEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				mCommonHelper.hideKeyboard(mainActivity);
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle(R.string.select_resolution_type);
				final String[] conditions = getResources().getStringArray(R.array.string_array_resolution_type);
				builder.setItems(conditions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						resolutionType = conditions[which];
						resolutionEdit.setText(resolutionType);
					}
				});
				builder.create().show();
			}
		});

		// Picking the entry equal to Delivered, ignoring case, shows the consignment row and sets
		// deliveredFlag to "1". Any other entry hides the row and sets "0", and submit then drops
		// any consignment text.
		deliveryStatusEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				mCommonHelper.hideKeyboard(mainActivity);
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle(R.string.select_delivery_status);
				final String[] conditions = getResources().getStringArray(R.array.string_array_delivery_status);
				builder.setItems(conditions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deliveryStatus = conditions[which];
						deliveryStatusEdit.setText(deliveryStatus);
						if(deliveryStatus.equalsIgnoreCase("Delivered")){
							consignmentLayout.setVisibility(View.VISIBLE);
							deliveredFlag = "1";
						}else {
							consignmentLayout.setVisibility(View.GONE);
							deliveredFlag = "0";
						}
					}
				});
				builder.create().show();
			}
		});

		// Opens the reason list only when at least one reason exists, and otherwise shows an
		// alert.
		reasonEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				if(mProductDetailVOList != null && mProductDetailVOList.size()> 0){
				dialogReason();
				} else {
					Snackbar.with(mainActivity).text(getString(R.string.alert_reason_not_available)).show(mainActivity);
				}
			}
		});
		
		// Quantity changes are refused while check_Internet reports no connection. A value above 1
		// and no higher than orderedQty drops by one: with orderedQty 3, "2" becomes 1 and "1"
		// stays 1.
		mTextViewQtyMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				if (!mCommonHelper.check_Internet(getActivity()))
				{
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
				}
				else {
					// Reads the current text, so a typed value counts. Empty or non-numeric text
					// keeps the last quantity.
					try {
						intQty = Integer.parseInt(quantityEdit.getText().toString().trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				Utility.debugger("jvs mIntQty minus...."+intQty);
				Utility.debugger("jvs morderedQty minus...."+orderedQty);
				if (intQty > 1) {
					if (orderedQty >= intQty) {
						--intQty;
					}
				} else {
					intQty = intQty;
				}
				quantityEdit.setText(String.valueOf(intQty));
				}
			}
		});
		
		// Adds one while below orderedQty and otherwise clamps to orderedQty. With orderedQty 3,
		// "2" becomes 3 and a typed "7" also becomes 3. Text that does not parse keeps the last
		// intQty.
		mTextViewQtyPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity()))
				{
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
				}
				else {
					try {
						intQty = Integer.parseInt(quantityEdit.getText().toString().trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				Utility.debugger("jvs mIntQty plus...."+intQty);
				Utility.debugger("jvs morderedQty plus...."+orderedQty);
				if (intQty < orderedQty) {
					++intQty;
				} else {
					intQty = orderedQty;
				}
				quantityEdit.setText(String.valueOf(intQty));
				}
			}
		});
		
		// agreed is "1" while the box is checked and "" when unchecked, so unchecking after
		// checking makes submit fail the agreement check again.
		agreeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
           {
        	   if(isChecked) agreed = "1";
        	   else agreed = "";
           }
       });
		
		mTextViewSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The typed fields are read when the button is tapped. The picker values were
				// already stored by their dialogs.
				if (!mCommonHelper.check_Internet(getActivity()))
				{
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
				}
				else {
					quantity = quantityEdit.getText().toString().trim();
					consignmentNumber = consignmentEdit.getText().toString().trim();
					information = infoEdit.getText().toString().trim();
					// When the status is not Delivered, any typed consignment text is dropped, so
					// the server gets an empty consignment number.
					if(deliveredFlag.equalsIgnoreCase("0")){
						consignmentNumber = "";
					}
					// Checks run in this order and only the first failing one is shown. The
					// quantity must be within 1..orderedQty; the consignment check applies only
					// when the status is delivered.
					int returnQty = quantity.matches("[0-9]+") ? Integer.parseInt(quantity) : 0;
					// returnQty is 0 for text that is not all digits, such as "", "-2" or "1.5",
					// so those fail here instead of throwing in parseInt. For example, orderedQty
					// 2 with text "3" passes this check and fails the next.
					if (returnQty < 1) {
						Snackbar.with(mainActivity).text(getString(R.string.min_qty, "1")).show(mainActivity);
					} else if (returnQty > orderedQty) {
						Snackbar.with(mainActivity).text(getString(R.string.max_qty, String.valueOf(orderedQty))).show(mainActivity);
					} else if (deliveredFlag.equalsIgnoreCase("1") && consignmentNumber.equalsIgnoreCase("")) {
						Snackbar.with(mainActivity).text(getString(R.string.alert_consignment_number)).show(mainActivity);
					} else if (reasonId.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.reason_alert)).show(mainActivity);
					}
					else if (packageCondition.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.package_condition_alert)).show(mainActivity);
					}
					else if (resolutionType.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.resolution_type_alert)).show(mainActivity);
					}
					else if (deliveredFlag.equalsIgnoreCase(""))
					{
						// Reached only when no delivery status was picked, since picking any entry
						// sets deliveredFlag to "1" or "0".
						Snackbar.with(mainActivity).text(getString(R.string.delivery_status_alert)).show(mainActivity);
					}
					else if (information.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.info_alert)).show(mainActivity);
					}
					else if(agreed.equalsIgnoreCase(""))
					{
						Snackbar.with(mainActivity).text(getString(R.string.agree_alert)).show(mainActivity);
					}
					else
					{
							// The photos taken go with the request, one per filled slot.
							mImageVOArrayList.clear();
							// Slots are scanned from 1 to 3 and empty ones are skipped, so a gap
							// adds no empty entry.
							for (String imageData : new String[]{imageData1, imageData2, imageData3}) {
								if (!imageData.equalsIgnoreCase("")) mImageVOArrayList.add(new ImageVO(imageData));
							}
							/*----------------------------- Calling Webservice --------------------*/
							new SubmitReturnDataProcess().execute();
					}
				}
			}
		});
		
		// Opens FragmentCommonDescription with the policy text under the app_name string key, the
		// same key this fragment's own arguments use for the order item.
		mTextViewReturPolicy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
	                FragmentCommonDescription fragmentCommonDescription = new FragmentCommonDescription();
	                Bundle bundle = new Bundle();
	                bundle.putString(getString(R.string.app_name), returnPolicy);
	                fragmentCommonDescription.setArguments(bundle);
	                mainActivity.addFragment(fragmentCommonDescription, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentCommonDescription.getClass().getName());
			}
		});
		// Each delete button empties its slot's string, hides the slot's layout and resets its
		// preview to the placeholder. The upload text is shown again because at least one slot is
		// now free.
		deleteImage1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageLayout1.setVisibility(View.GONE);
				imageData1 = "";
				deleteImage1Button.setVisibility(View.GONE);
				image1View.setImageResource(R.drawable.bg_placeholder);
				uploadImageText.setVisibility(View.VISIBLE);
			}
		});
		deleteImage2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageLayout2.setVisibility(View.GONE);
				imageData2 = "";
				deleteImage2Button.setVisibility(View.GONE);
				image2View.setImageResource(R.drawable.bg_placeholder);
				uploadImageText.setVisibility(View.VISIBLE);
			}
		});
		deleteImage3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageLayout3.setVisibility(View.GONE);
				imageData3 = "";
				deleteImage3Button.setVisibility(View.GONE);
				image3View.setImageResource(R.drawable.bg_placeholder);
				uploadImageText.setVisibility(View.VISIBLE);
			}
		});

		image1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		image2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		image3View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Opens the source chooser for the lowest empty slot, checked in order 1, 2, 3. When all
		// three hold data the tap does nothing, and the text is hidden in that state after a
		// capture.
		uploadImageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Utility.debugger("jvs mStringImage1...."+imageData1);
				Utility.debugger("jvs mStringImage2...."+imageData2);
				Utility.debugger("jvs mStringImage3...."+imageData3);
				if(imageData1.equalsIgnoreCase("")) {
					selectDialouge1();
				}else if(imageData2.equalsIgnoreCase("")) {
					selectDialouge2();
				}else if(imageData3.equalsIgnoreCase("")) {
					selectDialouge3();
				}
			}
		});
		
		// Applies ClickGuard.guard to the submit, picker, upload, delete and policy controls. The
		// reason rows are guarded separately in ReturnAdapter.getView.
		ClickGuard.guard(mTextViewSubmit);
		ClickGuard.guard(reasonEdit);
		ClickGuard.guard(deliveryStatusEdit);
		ClickGuard.guard(resolutionEdit);
		ClickGuard.guard(packageEdit);
		ClickGuard.guard(uploadImageText);
		ClickGuard.guard(deleteImage3Button);
		ClickGuard.guard(deleteImage2Button);
		ClickGuard.guard(deleteImage1Button);
		ClickGuard.guard(mTextViewReturPolicy);
		return fragmentView;
	}
	/**
	 * *************************** Select Dialogue for multiple image upload **************************************
	 */
	public void selectDialouge1(){

		// Option order matters, because the listener maps index 0 to the camera and index 1 to the
		// gallery.
		final CharSequence[] option = {getString(R.string.camera), getString(R.string.from_gallery), getString(R.string.dialog_cancel)};

		/******************* GET THE VALUE FROM DIALOG *******************/
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.select_option));

		builder.setItems(option, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{

				// Builds a target file under ImageDirectory on external storage and passes its
				// file URI as EXTRA_OUTPUT. The camera writes the full photo there, and
				// onActivityResult reads it back through fileUri1.
				if (which == 0) {
					File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "ImageDirectory");
					if (!mediaStorageDir.exists()) {
						mediaStorageDir.mkdirs();
					}

					// The pattern gives names such as IMG_yyyyMMdd_HHmm.jpg at minute resolution,
					// so two captures within the same minute map to the same path.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
					File mediaFile;
					String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
					mediaFile = new File(directory_path);
					fileUri1 = Uri.fromFile(mediaFile);
					System.out.println("directory_path "+mediaFile.getAbsolutePath());
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri1);
					startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
				} 
				else if(which == 1)
				{
					// From API 21 the picker opens the MediaStore images collection directly, and
					// older versions use an ACTION_GET_CONTENT chooser. Both return under
					// RESULT_LOAD_IMAGE1, where the URI goes to doCrop.
					if(Build.VERSION.SDK_INT>=21)
					{
						Intent galleryIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE1); 
					}
					else 
					{
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						try 
						{
							intent.putExtra("return-data", true);
							startActivityForResult(Intent.createChooser(intent, "Complete action using"), RESULT_LOAD_IMAGE1);
						}

						catch (ActivityNotFoundException e) 
						{
							e.printStackTrace();
						}
					}
				}
				else if(which == 3)
				{
					dialog.dismiss();
				}
			}
		});
		builder.show();
		}
		/**
		 * ************************************************* DIALOG FOR CAPURE PIC AND SELECT FROM GALLERY 2222222 *********************************************************************
		 */
		public void selectDialouge2(){

		// Same flow as selectDialouge1, for slot 2, using fileUri2 and the codes 101, 201 and 301.
		final CharSequence[] option = {getString(R.string.camera), getString(R.string.from_gallery), getString(R.string.dialog_cancel)};

		/******************* GET THE VALUE FROM DIALOG *******************/
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.select_option));

		builder.setItems(option, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{

			if (which == 0) 
			{
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "ImageDirectory");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
				File mediaFile;
				String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
				mediaFile = new File(directory_path);
				fileUri2 = Uri.fromFile(mediaFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri2);
				startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE2);
			} else if(which == 1)
			{

				if(Build.VERSION.SDK_INT>=21)
				{
					Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE2); // Requestcode is used to pick image from gallery
				}
				else 
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					try
					{
						intent.putExtra("return-data", true);
						startActivityForResult(Intent.createChooser(intent, getString(R.string.complete_action)),RESULT_LOAD_IMAGE2);
					}
					catch (ActivityNotFoundException e) 
					{
						e.printStackTrace();
					}
				}
			} 
			else if (which == 3) 
			{
				dialog.dismiss();
			}
		}
		});
		builder.show();
		}

		/**
		 * ************************************************* DIALOG FOR CAPURE PIC AND SELECT FROM GALLERY 3333333 *********************************************************************
		 */
		public void selectDialouge3(){

		// Same flow as selectDialouge1, for slot 3, using fileUri3 and the codes 102, 202 and 302.
		final CharSequence[] option = {getString(R.string.camera), getString(R.string.from_gallery), getString(R.string.dialog_cancel)};

		/******************* GET THE VALUE FROM DIALOG *******************/
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.select_option));

		builder.setItems(option, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) 
		{

			if (which == 0) 
			{
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "ImageDirectory");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
				File mediaFile;
				String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
				mediaFile = new File(directory_path);
				fileUri3 = Uri.fromFile(mediaFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri3);
				startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE3);
			} 
			else if(which == 1)
			{

				if(Build.VERSION.SDK_INT>=21)
				{
					Intent galleryIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE3); // Requestcode is used to pick image from gallery
				}
				else 
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					try 
					{
						intent.putExtra("return-data", true);
						startActivityForResult(Intent.createChooser(intent,getString(R.string.complete_action)), RESULT_LOAD_IMAGE3);
					}
					catch (ActivityNotFoundException e) 
					{
						e.printStackTrace();
					}
				}
			}
			else if (which == 3) {
				dialog.dismiss();
			}
		}
		});
		builder.show();
		}
		/**
		 * Gallery results go through an else-if chain that needs RESULT_OK and a non-null data
		 * intent. The camera and crop blocks below are separate ifs keyed on request code alone.
		 * The codes are distinct, so at most one block acts per call.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RESULT_LOAD_IMAGE1 && resultCode == Activity.RESULT_OK && null != data)
		{
		// The picked content URI replaces fileUri1 and goes to the crop step. The slot is filled
		// only when the crop result comes back.
		fileUri1 = data.getData();
		doCrop();
		}
		else if(requestCode == RESULT_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK && null != data)
		{
		fileUri2 = data.getData();
		doCrop2();
		}
		else if(requestCode == RESULT_LOAD_IMAGE3 && resultCode == Activity.RESULT_OK && null != data)
		{
		fileUri3 = data.getData();
		doCrop3();
		}
		// Below API 21 the captured file is cropped first. From 21 up the file is shrunk for
		// preview and encoded directly, with no crop.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
		if (resultCode == Activity.RESULT_OK) {
			//Do Crop
			if (Build.VERSION.SDK_INT < 21){
				doCrop();
			}else {
				// imageData1 briefly holds the file path so the name can be cut after the last
				// slash; for example, ".../ImageDirectory/IMG_x.jpg" gives "IMG_x.jpg". A
				// non-empty value also counts as filled in the three-slot check below.
				String str_ImagePath = fileUri1.getPath();
				imageData1 = str_ImagePath;
				imageName1 = imageData1.substring(imageData1.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath..." + str_ImagePath);
				System.out.println("jvs fileName..." + imageName1);
				File imgFile = new  File(str_ImagePath);
				String fileName=imgFile.getAbsolutePath();
				// ShrinkBitmap returns null when the file cannot be decoded. The slot is then
				// emptied again and the return skips the rest of onActivityResult, where no other
				// block matches this request code.
				Bitmap preview_bitmap=ShrinkBitmap(fileName,100,100);
				if (preview_bitmap == null) {
					imageData1 = "";
					Toast.makeText(getContext(), getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT).show();
					return;
				}
				// A fixed 90 degree turn is applied whatever the photo's orientation.
				preview_bitmap=RotateBitmap(preview_bitmap,90);
				image1View.setImageBitmap(preview_bitmap);
				deleteImage1Button.setVisibility(View.VISIBLE);
				imageLayout1.setVisibility(View.VISIBLE);
				// Showing the next slot's layout reveals its placeholder, ready for the next
				// photo.
				imageLayout2.setVisibility(View.VISIBLE);
				// The upload text is hidden only when all three slots are non-empty.
				if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
					uploadImageText.setVisibility(View.GONE);
				}else {
					uploadImageText.setVisibility(View.VISIBLE);
				}
				// The uploaded value is the shrunk, rotated preview and not the full photo file,
				// stored as JPEG at quality 70 and encoded in Base64 with no line breaks.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				preview_bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				imageData1 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
				System.out.println("jvs BIT MMMAAAAPP out"+imageData1);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// user cancelled Image capture
			Toast.makeText(getContext(),
					getString(R.string.alert_user_cancel_capture), Toast.LENGTH_SHORT)
					.show();

		} else {
			// failed to capture image
			Toast.makeText(getContext(),
					getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/*******************************************
	 *  CAMERA REQUEST CODE 22222
	 ********************************/
	if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE2) {
		// Same steps as slot 1, with fileUri2 and imageData2. Success also reveals the layout of
		// slot 3.
		if (resultCode == Activity.RESULT_OK) 
		{
			//Do Crop
			if (Build.VERSION.SDK_INT < 21){
				doCrop2();
			}else {
				String str_ImagePath = fileUri2.getPath();
				imageData2 = str_ImagePath;
				imageName2 = imageData2.substring(imageData2.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath2..." + str_ImagePath);
				System.out.println("jvs fileName2..." + imageName2);
				File imgFile = new  File(str_ImagePath);
				String fileName=imgFile.getAbsolutePath();
				Bitmap preview_bitmap=ShrinkBitmap(fileName,100,100);
				if (preview_bitmap == null) {
					imageData2 = "";
					Toast.makeText(getContext(), getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT).show();
					return;
				}
				preview_bitmap=RotateBitmap(preview_bitmap,90);
				image2View.setImageBitmap(preview_bitmap);
				deleteImage2Button.setVisibility(View.VISIBLE);
				imageLayout2.setVisibility(View.VISIBLE);
				imageLayout3.setVisibility(View.VISIBLE);
				if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
					uploadImageText.setVisibility(View.GONE);
				}else {
					uploadImageText.setVisibility(View.VISIBLE);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				preview_bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				imageData2 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
				System.out.println("jvs BIT MMMAAAAPP out22222"+imageData2);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// user cancelled Image capture
			Toast.makeText(getContext(),
					getString(R.string.alert_user_cancel_capture), Toast.LENGTH_SHORT)
					.show();

		} else {
			// failed to capture image
			Toast.makeText(getContext(),
					getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT)
					.show();
		}

	}
	/*******************************************
	 *
	 * CAMERA REQUEST CODE 3 3 3 3
	 ********************************/
	if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE3) {
		// Same steps as slot 1, with fileUri3 and imageData3. Slot 3 is the last slot, so only its
		// own layout is shown.
		if (resultCode == Activity.RESULT_OK) 
		{
			//Do Crop
			if (Build.VERSION.SDK_INT < 21){
				doCrop3();
			}else {
				String str_ImagePath = fileUri3.getPath();
				imageData3 = str_ImagePath;
				imageName3 = imageData3.substring(imageData3.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath3..." + str_ImagePath);
				System.out.println("jvs fileName3..." + imageName3);
				File imgFile = new  File(str_ImagePath);
				String fileName=imgFile.getAbsolutePath();
				Bitmap preview_bitmap=ShrinkBitmap(fileName,100,100);
				if (preview_bitmap == null) {
					imageData3 = "";
					Toast.makeText(getContext(), getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT).show();
					return;
				}
				preview_bitmap=RotateBitmap(preview_bitmap,90);
				image3View.setImageBitmap(preview_bitmap);
				deleteImage3Button.setVisibility(View.VISIBLE);
				imageLayout3.setVisibility(View.VISIBLE);
				if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
					uploadImageText.setVisibility(View.GONE);
				}else {
					uploadImageText.setVisibility(View.VISIBLE);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				preview_bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				imageData3 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
				System.out.println("jvs BIT MMMAAAAPP out33333"+imageData3);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// user cancelled Image capture
			Toast.makeText(getContext(),
					getString(R.string.alert_user_cancel_capture), Toast.LENGTH_SHORT)
					.show();

		} else {
			// failed to capture image
			Toast.makeText(getContext(),
					getString(R.string.alert_fail_to_capture), Toast.LENGTH_SHORT)
					.show();
		}

	}

	// Crop results carry the cropped bitmap in the "data" extra, because doCrop asks for
	// return-data. A null data intent throws at getExtras and lands in the outer catch, so the
	// slot stays as it was.
	if (requestCode == CROP_FROM_CAMERA1)
	{
		try 
		{
			Bundle extras = data.getExtras();
			if(extras != null )
			{
				Bitmap photo = extras.getParcelable("data");
				// The cropped bitmap is saved as PNG at quality 100 under a .jpg name in
				// ImageDirectory. The uploaded value is a separate JPEG quality 70 encoding of the
				// same bitmap.
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "ImageDirectory");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
				File mediaFile;
				String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
				mediaFile = new File(directory_path);
				String str_ImagePath = 	mediaFile.getAbsolutePath();
				imageData1 = mediaFile.getAbsolutePath();
				imageName1 = imageData1.substring(imageData1.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath1..." + str_ImagePath);
				System.out.println("jvs fileName1..." + imageName1);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(mediaFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					image1View.setVisibility(View.VISIBLE);
					image1View.setImageBitmap(photo);
					deleteImage1Button.setVisibility(View.VISIBLE);
					imageLayout1.setVisibility(View.VISIBLE);
					imageLayout2.setVisibility(View.VISIBLE);
					if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
						uploadImageText.setVisibility(View.GONE);
					}else {
						uploadImageText.setVisibility(View.VISIBLE);
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
					imageData1 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					// Empties the slot only when the failure came before the Base64 text replaced
					// the path. Once the image is encoded, the slot keeps it.
					if (imageData1.equals(str_ImagePath)) imageData1 = "";
					e.printStackTrace();
				} catch (Exception e) {
					if (imageData1.equals(str_ImagePath)) imageData1 = "";
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} 
			// Deletes any file at fileUri1's path once the crop result is handled, whether or not
			// extras were present. For a camera capture this is the full-size photo.
			File f = new File(fileUri1.getPath());
			if (f.exists()) f.delete();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * ***************************************** CROP FOR CAMERA 2222******************************************
	 */
	if (requestCode == CROP_FROM_CAMERA2)
	{
		try 
		{
			// Same as the slot 1 crop branch, with imageData2 and fileUri2. Success also reveals
			// the layout of slot 3.
			Bundle extras = data.getExtras();
			if(extras != null )
			{
				Bitmap photo = extras.getParcelable("data");
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "ImageDirectory");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
				File mediaFile;
				String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
				mediaFile = new File(directory_path);
				String str_ImagePath = 	mediaFile.getAbsolutePath();
				imageData2 = mediaFile.getAbsolutePath();
				imageName2 = imageData2.substring(imageData2.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath2..." + str_ImagePath);
				System.out.println("jvs fileName2..." + imageName2);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(mediaFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					deleteImage2Button.setVisibility(View.VISIBLE);
					image2View.setImageBitmap(photo);
					imageLayout2.setVisibility(View.VISIBLE);
					imageLayout3.setVisibility(View.VISIBLE);
					if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
						uploadImageText.setVisibility(View.GONE);
					}else {
						uploadImageText.setVisibility(View.VISIBLE);
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
					imageData2 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					if (imageData2.equals(str_ImagePath)) imageData2 = "";
					e.printStackTrace();
				} catch (Exception e) {
					if (imageData2.equals(str_ImagePath)) imageData2 = "";
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} 
			File f = new File(fileUri2.getPath());
			if (f.exists()) f.delete();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * ********************************* CROP FOR CAMERA 333 ***************************************
	 */
	if (requestCode == CROP_FROM_CAMERA3)
	{
		try 
		{
			Bundle extras = data.getExtras();
			if(extras != null )
			{
				Bitmap photo = extras.getParcelable("data");
				// The same ImageDirectory as the other slots, built by string joining instead of
				// the two-argument File constructor.
				File mediaStorageDir = new File(
						Environment.getExternalStorageDirectory() + File.separator
								+ "ImageDirectory");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date());
				File mediaFile;
				String directory_path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
				mediaFile = new File(directory_path);
				String str_ImagePath = 	mediaFile.getAbsolutePath();
				imageData3 = mediaFile.getAbsolutePath();
				imageName3 = imageData3.substring(imageData3.lastIndexOf("/") + 1);
				System.out.println("jvs str_ImagePath3..." + str_ImagePath);
				System.out.println("jvs fileName3..." + imageName3);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(mediaFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					deleteImage3Button.setVisibility(View.VISIBLE);
					image3View.setImageBitmap(photo);
					imageLayout3.setVisibility(View.VISIBLE);
					if (!imageData1.equalsIgnoreCase("") && !imageData2.equalsIgnoreCase("") && !imageData3.equalsIgnoreCase("")) {
						uploadImageText.setVisibility(View.GONE);
					}else {
						uploadImageText.setVisibility(View.VISIBLE);
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
					imageData3 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					if (imageData3.equals(str_ImagePath)) imageData3 = "";
					e.printStackTrace();
				} catch (Exception e) {
					if (imageData3.equals(str_ImagePath)) imageData3 = "";
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} 
			File f = new File(fileUri3.getPath());
			if (f.exists()) f.delete();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}


// Launches a crop activity for the first image
private void doCrop() 
{
	// Looks up activities for the crop action with an image type. With none, nothing starts and
	// the slot stays empty. With one, it launches directly. With several, the user chooses from a
	// dialog listing each app's label and icon.
	final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setType("image/*");
	List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
	int size = list.size();
	System.out.println("size_size "+size);
	if (size == 0)
	{
	} 
	else 
	{
		// Asks for a square 200 by 200 result returned inline as the "data" extra, which the
		// CROP_FROM_CAMERA1 branch reads.
		intent.setData(fileUri1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if (size == 1) 
		{
			// Copies the base intent and pins it to the single match through its component name.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			startActivityForResult(i, CROP_FROM_CAMERA1);
		} 
		else 
		{
			for (ResolveInfo res : list) 
			{
				final CropOption co = new CropOption();
				co.title = getContext().getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
				co.icon = getContext().getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
				// Each option gets its own copy of the intent pinned to that app, so a tap in the
				// dialog starts it without another lookup.
				co.appIntent = new Intent(intent);
				co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				cropOptions.add(co);
			}
			CropOptionAdapter adapter = new CropOptionAdapter(getContext(), cropOptions);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Choose Crop App");
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int item)
				{
					startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA1);
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					// Cancelling the chooser deletes the source when it is a local capture file and
					// clears fileUri1, so a later retry starts from a fresh URI.
					if (fileUri1 != null) 
					{
						if ("file".equals(fileUri1.getScheme())) new File(fileUri1.getPath()).delete();
						fileUri1 = null;
					}
				}
			});
			final Dialog cropDialog = builder.create();
			cropDialog.show();
		}
	}
}
	// Launches a crop activity for the second image
	private void doCrop2() 
	{
		// Same lookup and launch as doCrop, using fileUri2 and CROP_FROM_CAMERA2.
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();
		if (size == 0)
		{
		} 
		else 
		{
			intent.setData(fileUri2);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			if (size == 1) 
			{
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				startActivityForResult(i, CROP_FROM_CAMERA2);
			} 
			else 
			{
				for (ResolveInfo res : list) 
				{
					final CropOption co = new CropOption();
					co.title = getContext().getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon = getContext().getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);
					co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					cropOptions.add(co);
				}
				CropOptionAdapter adapter =new CropOptionAdapter(getContext(), cropOptions);
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(getString(R.string.choose_crop_app));
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) 
					{
						startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA2);
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						if (fileUri2 != null) 
						{
							if ("file".equals(fileUri2.getScheme())) new File(fileUri2.getPath()).delete();
							fileUri2 = null;
						}
					}
				});
				final Dialog cropDialog = builder.create();
				cropDialog.show();
			}
		}
	}
	
	// Launches a crop activity for the third image
		private void doCrop3() 
		{
			// Same lookup and launch as doCrop, using fileUri3 and CROP_FROM_CAMERA3.
			final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setType("image/*");
					List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
					int size = list.size();
			if (size == 0) 
			{
			} 
			else 
			{
				intent.setData(fileUri3);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				if (size == 1) 
				{
					Intent i = new Intent(intent);
					ResolveInfo res = list.get(0);
					i.setComponent(new ComponentName(res.activityInfo.packageName,res.activityInfo.name));
					startActivityForResult(i, CROP_FROM_CAMERA3);
				} 
				else 
				{
					for (ResolveInfo res : list)
					{
						final CropOption co = new CropOption();
						co.title = getContext().getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
						co.icon = getContext().getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
						co.appIntent = new Intent(intent);
						co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
						cropOptions.add(co);
					}
					CropOptionAdapter adapter =
					new CropOptionAdapter(getContext(), cropOptions);
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(getString(R.string.choose_crop_app));
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int item) 
								{
							startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA3);
								}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
					{
						@Override
						public void onCancel(DialogInterface dialog) 
						{
							if (fileUri3 != null)
							{
									if ("file".equals(fileUri3.getScheme())) new File(fileUri3.getPath()).delete();
									fileUri3 = null;
							}
						}
					});
					final Dialog cropDialog = builder.create();
					cropDialog.show();
				}
			}
		}
	/************************************************************************************************************************************************
	 *                                               IMAGE RESIZE AND ROTATE */

	/*************************
	 *  Just to show the selected picture to imageview
     *************************************************/
	public static Bitmap ShrinkBitmap(String file, int width, int height){

		// The first decode reads only the dimensions. The sample size is the larger of the two
		// ceiling ratios: a 4000 by 3000 image with 100 by 100 limits gives heightRatio 30 and
		// widthRatio 40, so inSampleSize becomes 40. When the file cannot be read, the final
		// decode returns null, which callers treat as a failed capture.
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, bmpFactoryOptions);

		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight/(float)height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth/(float)width);

		if (heightRatio > 1 || widthRatio > 1)
		{
			if (heightRatio > widthRatio)
			{
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		// Turns off bounds-only mode so the second decode loads the pixels.
		bmpFactoryOptions.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
		return bitmap;
	}

	/*************************
	 *  Rotates the bitmap by the given angle
     *************************************************/
	public static Bitmap RotateBitmap(Bitmap source, float angle){
		// Makes a new bitmap through a rotation matrix with filtering on. A 90 degree turn swaps
		// the sides, so a 100 by 75 preview comes out 75 by 100.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public void dialogReason()
	{
		// Reuses the dialog_country layout with its search field hidden, so the list shows every
		// reason unfiltered. A new Dialog and adapter are built on each call.
		reasonDialog = new Dialog(mainActivity);
		reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reasonDialog.setContentView(R.layout.dialog_country);
		reasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogTitle = (TextView) reasonDialog.findViewById(R.id.dialog_country_title);
		dialogSearchEdit = (EditText) reasonDialog.findViewById(R.id.dialog_country_autocomplettext);
		dialogSearchEdit.setVisibility(View.GONE);
		dialogTitle.setText(getString(R.string.select_reason_popup));
		reasonListView = (ListView) reasonDialog.findViewById(R.id.dialog_country_listview);
		reasonAdapter = new ReturnAdapter(mainActivity, R.layout.row_title, mProductDetailVOList);
		reasonListView.setAdapter(reasonAdapter);
		reasonDialog.show();
	}



	/**
	 * Keeps the row's name view in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolderState 
	{
		TextView nameView;

	}
	/**
	 * Reads directly from the list it was given, which is the fragment's mProductDetailVOList.
	 */
	public class ReturnAdapter extends ArrayAdapter<GetReasonData.ReasonDetails> {
		ArrayList<GetReasonData.ReasonDetails> reasons;

		public ReturnAdapter(Context context,
							 int resource, ArrayList<GetReasonData.ReasonDetails> values) {
			super(context, resource, values);
			reasons=values;
		}

		@Override
		public int getCount() {

			// The count comes from the same list passed to super, so both counts agree.
			return reasons.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolderState holder;

			if(convertView==null)
			{
				LayoutInflater inflater = mainActivity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.row_title, parent, false);


				holder = new ViewHolderState();
				holder.nameView = (TextView) convertView.findViewById(R.id.row_name_textview_name);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolderState) convertView.getTag();
			}
			holder.nameView.setText(reasons.get(position).getReturn_reason());

			// The click listener is set on every bind, so a recycled row reports the reason at its
			// current position. Choosing a row stores the reason id and text, fills the reason
			// field and closes the dialog.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					reasonId = reasons.get(position).getReason_id();
					reasonText = reasons.get(position).getReturn_reason();
					reasonEdit.setText(reasons.get(position).getReturn_reason());
					reasonDialog.dismiss();
					mCommonHelper.hideKeyboard(mainActivity);
				}
			});
			ClickGuard.guard(convertView);
			return convertView;
		}}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * NonCartFragment hook that applies the same host bar state as onResume.
	 */
	@Override
	public void doWork() {
		onResumeData();
	}

	/**
	 * Makes the host's options bar, search icon and toolbar visible, skipping any that are null,
	 * then hides the keyboard.
	 */
	public void onResumeData(){

		if (mainActivity.mRelativeLayoutOptions != null) mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
		if (mainActivity.mImageViewSearch != null) mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
		if (mainActivity.toolbar != null) mainActivity.toolbar.setVisibility(View.VISIBLE);
		mCommonHelper.hideKeyboard(mainActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	@Override
	public void onDestroy() {
		// The image strings are static, so they are cleared here to keep this form's photos from
		// showing up in the next instance.
		super.onDestroy();
		imageData1 = "";
		imageData2 = "";
		imageData3 = "";
		if (progressDialog != null) progressDialog.dismiss();
	}

	/************************************************************************************************************************************************
	 *                                          CREATE OBJECT FOR RETURN DETAILS*/
	public static JSONObject createCustomOptionJsonSingleNew()
	{

		// Returns an object with keys img1 to img3 holding the current static image strings, with
		// "" for empty slots. A failed put only prints a stack trace, and the partly filled object
		// is still returned.
		JSONObject jsonOptionsObject = new JSONObject();
		try 
		{
			jsonOptionsObject.put("img1", imageData1);
			jsonOptionsObject.put("img2", imageData2);
			jsonOptionsObject.put("img3", imageData3);
		}
		catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return jsonOptionsObject;
	}

	/**
	 * Reads the form fields set on the UI thread before execute and writes its result to
	 * serverResponse. onPostExecute reads that after the background step ends.
	 */
	public class SubmitReturnDataProcess extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() {
			// Stored in the fragment field so onDestroy can dismiss it as well.
			progressDialog = new TransparentProgressDialog(mainActivity, 0, false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			FetchAddReturnInfoService fetchSubmitReturnInfoService = new FetchAddReturnInfoService();
			// User id and email come from loginData. The URL is NEW_CRM1_URL joined with the
			// add-return endpoint tag.
			serverResponse = fetchSubmitReturnInfoService.fetchAddReturnInfo(mainActivity, AllURL.NEW_CRM1_URL+Tags.AddOrderReturnWebservice, orderId,
					orderItem.getItem_id(), quantity, reasonId, loginData.getData().getUser().getQes_app_user_id(), consignmentNumber, information, packageCondition,
						deliveredFlag, resolutionType, 	loginData.getData().getUser().getApp_user_email(), mImageVOArrayList);
			return null;
		}
		@Override
		protected void onPostExecute(final Void result) {
			// Dismissed before the isAdded check, so the dialog closes even when the fragment is
			// already gone.
			if (progressDialog != null) progressDialog.dismiss();
			// Skips all other UI work if the fragment is no longer attached when the request ends.
			if (isAdded())
			{
				if (serverResponse != null) 
				{
					Utility.debugger("jvs mServerResponseVOSubmit status....."+serverResponse.getStatus());
					Utility.debugger("jvs mServerResponseVOSubmit msgggg....."+serverResponse.getMsg());
					// Status "1" means success: the image strings are cleared, the server message
					// is shown and the form is left through onBackPressed. Any other status shows
					// the message and keeps the form open for another try. A null response shows
					// nothing.
					if (serverResponse.getStatus().equalsIgnoreCase("1")) {
						imageData1 = "";
						imageData2 = "";
						imageData3 = "";
						Snackbar.with(mainActivity).text(serverResponse.getMsg()).show(mainActivity);
						mainActivity.onBackPressed();
					} else {
						Snackbar.with(mainActivity).text(serverResponse.getMsg()).show(mainActivity);
					}
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Requests all three permissions in PERMISSIONS_STORAGE together, with request code 1, when
	 * any one of them is missing.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Check camera, write and read permissions
		int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

		if (cameraPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
	}
}
