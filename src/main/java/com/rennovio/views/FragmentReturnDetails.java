/*
 * Shows one product return's details, lets the user cancel the return, and lets them move on to
 * its message thread. onCreate takes the return, order and product ids from the arguments.
 * onCreateView binds the views and wires the buttons. doWork goes through onResumeData to
 * getReturnDetailData, which runs GetReturnDetail on a loader. That task fetches in the background
 * and replaces mGetOrderData; onLoadFinished then checks the error flags on mPostParseGet and
 * calls fillOrderData to fill the text, buttons, product list and image strip. Cancelling goes
 * through a confirmation dialog and CancelReturnDataProcess, which updates the status in place
 * when the server reports success.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetReturnDetailsData;
import com.rennovio.comman.services.webservice.FetchCancelReturnService;
import com.rennovio.comman.services.webservice.FetchReturnDetailService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollviewImage;
import com.rennovio.comman.utils.ui.HorizontalImageAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * @category For fetching the parsed data from server and holds all the views on
 *           screen and perform operation on them
 */
@SuppressLint("DefaultLocale")
public class FragmentReturnDetails extends NonCartFragment implements BundleInterface {

    private View fragmentView = null;
    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    /**
     * mGetOrderData is replaced by the background fetch and then read on the main thread in
     * onLoadFinished and the send-message handlers.
     */
    private GetReturnDetailsData mGetOrderData, mGetOrderDetailsData;
    private RelativeLayout mRelativeLayoutMain;
    private MyBaseAdapter mBaseAdapter;
    public static final String FRAGMENT_ID = "23";
    TextView textOrderNumber, textStatus, textResolutionType,
            textCreatedOn, textPackageCondition, textAdditionalInfo,
            textAdminConsignmentNo;
    EditText editReason;
    private LinearLayout mLinearLayoutImages, mLinearLayoutConsignmentNo,
            mLinearLayoutSendMessage, mLinearLayoutCancel,
            mLinearLayoutSendMessageOne, mLinearLayoutBoth, mLinearLayoutImageMain;
    /**
     * The ids stay empty strings when the fragment has no arguments, and they are sent as they are
     * to both web services.
     */
    private String mStringConsignment = "", mStringReturnId = "", mStringProductId = "", mStringOrderId = "", mStringCurrencyBase = "";
    ListView listView;
    ServerResponseVO serverResponse;
    TransparentProgressDialog progressDialog;
    /**
     * Holds the loaded return detail; onLoadFinished clears it before adding the detail, so the
     * handlers and fillOrderData read index 0.
     */
    ArrayList<GetReturnDetailsData.ReturnDetail> returnDetails;
    /**
     * productList and imageList are the same lists handed to the row and image adapters, so they
     * are cleared and refilled in place.
     */
    ArrayList<GetReturnDetailsData.ItemList> productList;
    ArrayList<GetReturnDetailsData.Image> imageList;
    ProductDetailVO mProductDetail;
    DBService mDBService;
    Bundle arguments;
    int count = 0;
    /**
     * Multiplier passed with each row price to the price formatter; it is set to 1 when no base
     * currency is stored and to the stored rate when one exists.
     */
    double currencyRate = 0;
    private SharedPreferences mSharedPreferencesCurrencyBase;
    private SharedPreferences mSharedPreferencesCurrencyValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fixes the host to MainActivity, whose addFragment, toolbar and option views are
        // used throughout.
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mGetOrderData = new GetReturnDetailsData();
        returnDetails = new ArrayList<GetReturnDetailsData.ReturnDetail>();
        productList = new ArrayList<GetReturnDetailsData.ItemList>();
        imageList = new ArrayList<GetReturnDetailsData.Image>();
        mGetOrderDetailsData = new GetReturnDetailsData();
        mProductDetail = new ProductDetailVO();
        mDBService = new DBService();
        // getArguments is read once here, so arguments set after creation do not change the ids.
        arguments = getArguments();
        if (arguments != null) {
            mStringReturnId = arguments.getString("returnid");
            mStringOrderId = arguments.getString("orderid");
            mStringProductId = arguments.getString("productid");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_return_detail,
                container, false);

        listView = (ListView) fragmentView.findViewById(R.id.fragment_return_detail_listview);
        mRelativeLayoutMain = (RelativeLayout) fragmentView.findViewById(R.id.fragment_return_detail_relative_top);
        textOrderNumber = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_order_number);
        textStatus = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_status);
        textPackageCondition = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_package_condition);
        textResolutionType = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_resolution_type);
        textCreatedOn = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_createdon);
        textAdditionalInfo = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_additional_info);
        textAdminConsignmentNo = (TextView) fragmentView.findViewById(R.id.fragment_return_detail_textview_admin_consignment_no);
        editReason = (EditText) fragmentView.findViewById(R.id.fragment_return_form_edittext_reason);
        mLinearLayoutImages = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_image_dynamic);
        mLinearLayoutConsignmentNo = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_consignment_no);
        mLinearLayoutSendMessage = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_sendmessage);
        mLinearLayoutCancel = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_cancel);
        mLinearLayoutSendMessageOne = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_sendmessageone);
        mLinearLayoutBoth = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_both_buttons);
        mLinearLayoutImageMain = (LinearLayout) fragmentView.findViewById(R.id.fragment_return_detail_linear_images);

        // The stored user supplies the email that identifies the customer to both the detail and
        // cancel services.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mSharedPreferencesCurrencyBase = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_BASE", Context.MODE_PRIVATE);
        mStringCurrencyBase = mSharedPreferencesCurrencyBase.getString("", "");
        // With no base currency stored the rate defaults to 1, so prices pass through unscaled.
        if (mStringCurrencyBase.equalsIgnoreCase("")) {
            currencyRate = 1;
        }
        mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);

        // A stored rate string overrides the default; Double.parseDouble throws
        // NumberFormatException if that string is not numeric.
        if (!mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase("")) {
            currencyRate = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("", ""));
        }

        // The cancel button only asks for confirmation; the request itself is sent from the
        // dialog's confirm handler.
        mLinearLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelReturn();
            }
        });

        // This opens the message thread for the return, and it needs the details to have loaded
        // because it reads returnDetails.get(0) and mGetOrderData's detail.
        mLinearLayoutSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)

                            .text(getString(R.string.error_internet))

                            .show(mainActivity);

                } else {
                    mStringConsignment = editReason.getText().toString().trim();
                    // When the delivery status is "1" a consignment number is required, so an
                    // empty field shows a prompt instead of opening the thread.
                    if (returnDetails.get(0).getDelivery_status().equalsIgnoreCase("1") && mStringConsignment.equalsIgnoreCase("")) {

                        Snackbar.with(mainActivity)
                                .text(getString(R.string.consignment_number))
                                .show(mainActivity);
                    } else {

                        FragmentReturnsMessageList fragmentReturnsMessageList = new FragmentReturnsMessageList();
                        Bundle bundle = new Bundle();
                        // The loaded detail and the typed consignment number are passed to the
                        // message list under the keys "returndata" and "consignment".
                        bundle.putParcelable("returndata", mGetOrderData.getData().getDetail());
                        bundle.putString("consignment", mStringConsignment);
                        fragmentReturnsMessageList.setArguments(bundle);

                        mainActivity.addFragment(fragmentReturnsMessageList, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentReturnsMessageList.getClass().getName());

                    }
                }

            }
        });

        // This second send button is the one shown alone for solved or cancelled returns, and it
        // applies the same consignment check as the paired button.
        mLinearLayoutSendMessageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)

                            .text(getString(R.string.error_internet))

                            .show(mainActivity);

                } else {
                    mStringConsignment = editReason.getText().toString().trim();

                    if (returnDetails.get(0).getDelivery_status().equalsIgnoreCase("1") && mStringConsignment.equalsIgnoreCase("")) {

                        Snackbar.with(mainActivity)

                                .text(getString(R.string.consignment_number))

                                .show(mainActivity);
                    } else {

                        FragmentReturnsMessageList fragmentReturnsMessageList = new FragmentReturnsMessageList();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("returndata", mGetOrderData.getData().getDetail());
                        fragmentReturnsMessageList.setArguments(bundle);

                        bundle.putString("consignment", mStringConsignment);

                        mainActivity.addFragment(fragmentReturnsMessageList, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentReturnsMessageList.getClass().getName());
                    }
                }
            }
        });

        // Returning false leaves the list to handle the touch itself, while the parent is allowed
        // to intercept, so an outer scroll container can still scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        ClickGuard.guard(mLinearLayoutCancel);
        ClickGuard.guard(mLinearLayoutSendMessage);
        ClickGuard.guard(mLinearLayoutSendMessageOne);
        return fragmentView;
    }

    /**
     * Uses loader id 0, and restartLoader discards any earlier loader with that id, so each call
     * starts a new fetch.
     */
    public void getReturnDetailData() {
        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                               Bundle arg1) {
                        // The task writes its result into mGetOrderData instead of returning it,
                        // so the loader result arg1 is never read.
                        GetReturnDetail task = new GetReturnDetail(mainActivity, null);
                        return new LoaderTask<>(mainActivity, task);
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {

                        // The fragment may have been detached while the fetch ran; touching views
                        // or resources then would fail, so the result is dropped.
                        if (isAdded()) {
                            // Destroying the loader once its result is used stops the
                            // LoaderManager from delivering the same result again later.
                            getLoaderManager().destroyLoader(0);

                            // A network error is checked before any other error, so when both
                            // flags are set only the connection message is shown.
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)

                                        .text(getString(R.string.error_internet))

                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                            } else {
                                if (isAdded()) {

                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }

                                    // A data status of "1" means success; any other status shows
                                    // the server's message and leaves the screen unchanged.
                                    if (mGetOrderData != null && mGetOrderData.getData() != null) {
                                        if (mGetOrderData.getData().getStatus().equalsIgnoreCase("1")) {
                                            returnDetails.clear();
                                            // The single detail object becomes the only element of
                                            // returnDetails, which fillOrderData then reads at
                                            // index 0.
                                            returnDetails.add(mGetOrderData.getData().getDetail());

                                            if (returnDetails != null && returnDetails.size() > 0) {
                                                fillOrderData();

                                            }

                                        } else {

                                            Snackbar.with(mainActivity)
                                                    .text(mGetOrderData.getData().getMsg())
                                                    .show(mainActivity);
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
     * Background step of the detail loader: it shares mPostParseGet's error flag and mGetOrderData
     * with onLoadFinished.
     */
    public class GetReturnDetail extends TaskExecutor {

        protected GetReturnDetail(Context context, Bundle data) {
            super(context, data);

        }

        @Override
        protected Object runInBackground() {
            // The flag is cleared before each fetch so that an earlier failure does not hide a
            // later success.
            mPostParseGet.isOtherError = false;
            try {

                FetchReturnDetailService fetchReturnDetailService = new FetchReturnDetailService();
                // Any exception, including missing login data on the chained getters, is caught
                // below and reported through isOtherError instead of crashing the loader.
                mGetOrderData = fetchReturnDetailService.fetchReturnData(mainActivity, mGetLoginData.getData().getUser().getApp_user_email(), mStringOrderId, mStringReturnId,
                        mStringProductId);

            } catch (Exception e) {
                e.printStackTrace();
                mPostParseGet.isOtherError = true;
            }
            // The return value is unused because the result is passed through the mGetOrderData
            // field.
            return null;
        }
    }

    /**
     * Fills the header, buttons, consignment field, product rows and image strip from
     * returnDetails.get(0), then shows the main layout. It does nothing if returnDetails is empty,
     * so the main layout stays hidden.
     */
    public void fillOrderData() {

        if (returnDetails != null && returnDetails.size() > 0) {
            // For order id 105 and return id 7 the heading reads "#105 - 7".
            textOrderNumber.setText("#" + returnDetails.get(0).getOrder_id() + " - " + returnDetails.get(0).getReturn_id());
            textStatus.setText(returnDetails.get(0).getStatus());

            Utility.debugger("dev statussss....." + returnDetails.get(0).getStatus());
            // The match ignores case. A solved or cancelled return hides the cancel and send pair
            // and shows only the single send button; any other status shows the pair.
            if (returnDetails.get(0).getStatus().equalsIgnoreCase("Solved") || returnDetails.get(0).getStatus().equalsIgnoreCase("Cancelled")) {
                mLinearLayoutBoth.setVisibility(View.GONE);
                mLinearLayoutSendMessageOne.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutBoth.setVisibility(View.VISIBLE);
                mLinearLayoutSendMessageOne.setVisibility(View.GONE);
            }
            textPackageCondition.setText(returnDetails.get(0).getPackage_condition());
            textResolutionType.setText(returnDetails.get(0).getResolution_type());

            String pass = returnDetails.get(0).getRequest_date();
            // The request date is parsed as "yyyy-MM-dd HH:mm:ss" and shown with the 24-hour time.
            // If parsing fails, the created-on text is left unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM, d, yyyy  HH:mm:ss");
            try {

                String processedDate = formatter.format(format.parse(pass));
                textCreatedOn.setText(processedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            textAdditionalInfo.setText(returnDetails.get(0).getAdditional_info());

            // An empty admin consignment number is shown as "-" so the field never looks blank.
            if (!returnDetails.get(0).getAdmin_consignment_number().equalsIgnoreCase("")) {
                textAdminConsignmentNo.setText(returnDetails.get(0).getAdmin_consignment_number());
            } else {
                textAdminConsignmentNo.setText("-");
            }

            // The consignment input is hidden when the delivery status is "0" or empty and shown
            // for any other value. Only "1" makes it required when sending a message.
            if (!returnDetails.get(0).getDelivery_status().equalsIgnoreCase("")) {

                if (returnDetails.get(0).getDelivery_status().equalsIgnoreCase("0")) {
                    mLinearLayoutConsignmentNo.setVisibility(View.GONE);
                } else {

                    mLinearLayoutConsignmentNo.setVisibility(View.VISIBLE);
                }

            } else {
                mLinearLayoutConsignmentNo.setVisibility(View.GONE);
            }

            // The input starts with the consignment number the customer already entered.
            editReason.setText(returnDetails.get(0).getCustomer_consignment_number());

            // Each detail that has products replaces both lists, so the last such detail wins; a
            // detail with no products leaves the lists as they were.
            for (int j = 0; j < returnDetails.size(); j++) {

                if (returnDetails.get(j).getProducts() != null && returnDetails.get(j).getProducts().size() > 0) {
                    productList.clear();
                    productList.addAll(returnDetails.get(j).getProducts());

                    imageList.clear();
                    imageList.addAll(returnDetails.get(j).getImages());
                }
            }

            Utility.debugger("dev item size..." + productList);

            // A new adapter is built over the shared productList on each fill, so a reload redraws
            // every row.
            mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_return_product, productList);
            listView.setAdapter(mBaseAdapter);
            // The list is stretched to the full height of its rows so that it can sit inside an
            // outer scrolling layout without scrolling on its own. This runs once the list is
            // laid out, so that its width is known.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    setListViewHeightBasedOnChildren(listView);
                }
            });

            // The image strip appears only when the return has images. The scroll view is found by
            // its tag, and the adapter is attached to it.
            if (imageList != null && imageList.size() > 0) {

                mLinearLayoutImageMain.setVisibility(View.VISIBLE);

                CenterLockHorizontalScrollviewImage horizontalScrlView = (CenterLockHorizontalScrollviewImage) fragmentView.findViewWithTag("horizontalViewScrlView");
                HorizontalImageAdapter imageAdapter = new HorizontalImageAdapter(mainActivity, R.layout.row_gridview, imageList);
                horizontalScrlView.setAdapter(mainActivity, imageAdapter);
                imageAdapter.notifyDataSetChanged();
            } else {
                mLinearLayoutImageMain.setVisibility(View.GONE);
            }

            // The main layout is made visible only after every field has been filled, so partial
            // data is never shown.
            mRelativeLayoutMain.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Row adapter for the returned products; it keeps a reference to the list it was given and
     * counts its rows from that list.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetReturnDetailsData.ItemList> {

        ArrayList<GetReturnDetailsData.ItemList> items;

        public MyBaseAdapter(Context context, int resource,
                             ArrayList<GetReturnDetailsData.ItemList> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Holder pattern: a row is inflated and its views are looked up only when no recycled
            // view is passed in; recycled rows reuse the holder stored in their tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_return_product, parent,
                        false);
                holder.textPrice = (TextView) convertView.findViewById(R.id.row_return_products_textview_price);
                holder.textQty = (TextView) convertView.findViewById(R.id.row_return_products_textview_qty);
                holder.textReason = (TextView) convertView.findViewById(R.id.row_return_products_textview_reason);
                holder.textName = (TextView) convertView
                        .findViewById(R.id.row_return_products_textview_name);
                holder.imagePhoto = (ImageView) convertView.findViewById(R.id.row_return_products_imageview_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // An image load failure is logged and leaves the placeholder. The row still gets its text below.
                Picasso.with(getActivity())
                        .load(items.get(position).getProduct_image()).placeholder(R.drawable.bg_placeholder).into(holder.imagePhoto);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(getActivity()).cancelRequest(holder.imagePhoto);
                holder.imagePhoto.setImageResource(R.drawable.bg_placeholder);
            }

            // The price string is parsed as a double and formatted with currencyRate and the
            // pattern "##,###,##0.00". A non-numeric price throws NumberFormatException and breaks
            // the row.
            double mDoubleTag1 = Double.parseDouble(items.get(position).getProduct_price());
            holder.textPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mDoubleTag1, currencyRate, "##,###,##0.00"));

            holder.textQty.setText(items.get(
                    position).getProduct_qty());
            holder.textReason.setText(items
                    .get(position).getReason_name());
            // The name is followed by the SKU, so a product "Lamp" with SKU L-12 shows "Lamp
            // #L-12".
            holder.textName.setText(items.get(position).getProduct_name()
                    + " " + "#" + items.get(position).getProduct_sku());

            return convertView;
        }
    }

    public class ViewHolder {
        ImageView imagePhoto;
        TextView textPrice, textQty, textReason, textName;
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * the list shows every row at once. It returns without change if no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // This passes the list's current width with AT_MOST mode. If the list has not been
        // laid out yet, that width is 0 and UNSPECIFIED mode is used instead.
        int desiredWidth = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        // The same row view is passed back as convertView, so each row is measured in one reused
        // view and no new views are inflated.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // Because that one view is reused, giving it layout params on the first row covers
            // every later row too.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers fall between rows, so there are count minus one of them. With 3 rows of 120
        // px and a 2 px divider the height is 360 + 2 × 2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * The instance has no arguments, so the return, order and product ids stay empty strings.
     */
    public static FragmentReturnDetails newInstance() {
        return new FragmentReturnDetails();
    }

    /**
     * Hook for the base fragment's refresh: it runs the base work, then reloads the details and
     * shows the toolbar controls.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    /**
     * Starts the detail load, then makes the activity's option bar, search icon and toolbar
     * visible. Each view is checked for null because the activity may not have created it.
     */
    public void onResumeData() {
        getReturnDetailData();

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
    public void onDestroy() {
        // The progress dialog belongs to the activity's window, so it is dismissed here to keep it
        // from outliving the fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Unlike onResumeData, this only restores the toolbar controls and does not fetch the details
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Asks the user to confirm before cancelling. Only the confirm button starts the request; the
     * other button just closes the dialog.
     */
    public void dialogCancelReturn() {

        new SweetAlertDialog(getActivity())

                .setContentText(getString(R.string.alert_cencel_return))

                .setConfirmText(getString(R.string.yes)).setCancelText(getString(R.string.no))

                .showCancelButton(true)

                .setConfirmClickListener(

                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismissWithAnimation();
                                // A new task is built on each confirm, since an AsyncTask instance
                                // can run only once.
                                new CancelReturnDataProcess().execute();
                            }

                        }) .setCancelClickListener(

                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismissWithAnimation();

                            }

                        }).show();

    }

    /**
     * Sends the cancel request for mStringReturnId off the main thread and stores the reply in
     * serverResponse, which onPostExecute reads.
     */
    public class CancelReturnDataProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            // The dialog is kept in the shared field so that onPostExecute and onDestroy can
            // dismiss it.
            progressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            FetchCancelReturnService fetchCancelReturnService = new FetchCancelReturnService();
            // The endpoint is the base URL joined with the cancel path; the return id and user
            // email identify the return.
            serverResponse = fetchCancelReturnService
                    .fetchCancelReturnInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.CancelReturnWebservice, mStringReturnId,
                            mGetLoginData.getData().getUser().getApp_user_email());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The dialog is dismissed before the isAdded check so it closes even if the fragment
            // has detached.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (isAdded()) {

                if (serverResponse != null) {
                    Utility.debugger("dev mServerResponseVOCancel status..." + serverResponse.getStatus());
                    Utility.debugger("dev mServerResponseVOCancel msgggg..." + serverResponse.getMsg());
                    // Status "1" means the cancel succeeded. The status text and buttons are then
                    // updated locally, the same way fillOrderData shows a cancelled return,
                    // without fetching the details again. Any other status only shows the server's
                    // message, and a null response shows nothing.
                    if (serverResponse.getStatus().equalsIgnoreCase("1")) {

                        Snackbar.with(mainActivity)
                                .text(serverResponse.getMsg())
                                .show(mainActivity);
                        textStatus.setText(getString(R.string.order_status_cancelled));
                        mLinearLayoutBoth.setVisibility(View.GONE);
                        mLinearLayoutSendMessageOne.setVisibility(View.VISIBLE);

                    } else {
                        Snackbar.with(mainActivity)
                                .text(serverResponse.getMsg())
                                .show(mainActivity);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * This fragment supplies no bundle through BundleInterface, so it always returns null.
     */
    @Override
    public Bundle getBundle(Object object) {
        return null;
    }
}
