/*
 * Loads the user's orders once through loader 0 into mOrders, which backs the list's adapter, and
 * keeps them in the fragment for later visits. onCreateView builds the adapter around that same
 * list and reads the stored login data. It then redraws the kept orders when mLoaded is set, or
 * else starts GetOrders. GetOrders stores the whole server answer in mOrderListVO. onLoadFinished
 * checks PostParseGet's static error flags and the answer's status, then copies the order details
 * in and shows either the list or the empty text. A tap passes the order to MainActivity and gives
 * the details fragment the order id plus the reasons and policy from mOrderListVO.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.FetchOrderListService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.OrderListVO;

import org.unbescape.html.HtmlEscape;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The orders the user placed (from the side menu), newest first: order number, date, number of
 * items, total and status. Tapping one makes it MainActivity's selected order and opens its
 * details (FragmentMyOrderDetails) with the shop's return reasons and policy. The list is fetched
 * once; on the way back from the details it shows the kept orders, whose status the details
 * screen changes when it cancels one.
 */
public class FragmentMyOrders extends NonCartFragment {

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    /**
     * The last full server answer; besides the orders it supplies the reasons and policy sent with
     * each tap, so taps depend on a load having set it.
     */
    private OrderListVO mOrderListVO;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<GetOrderDetailsData.OrderDetails> mOrders;
    private OrderAdapter mOrderAdapter;
    private ListView mListViewOrders;
    private TextView mTextViewEmpty;
    /**
     * Set only once the server's answer was read, including a non-success status; a network or
     * response error leaves it false, so the next onCreateView asks again.
     */
    private boolean mLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mOrders = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_my_orders, container, false);
        mListViewOrders = (ListView) fragmentView.findViewById(R.id.fragment_my_orders_listview);
        mTextViewEmpty = (TextView) fragmentView.findViewById(R.id.fragment_my_orders_textview_empty);
        mOrderAdapter = new OrderAdapter(mainActivity, mOrders);
        mListViewOrders.setAdapter(mOrderAdapter);
        // Read before any load starts because GetOrders takes the user id from it through
        // getData().getUser() with no null checks, so a signed-in user is required.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        mListViewOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While offline a tap only shows the snackbar and opens nothing.
                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    return;
                }
                // position indexes mOrders directly, which matches the adapter because both share
                // one list and the list view has no header rows.
                GetOrderDetailsData.OrderDetails order = mOrders.get(position);
                mainActivity.setSelectedOrder(order);
                FragmentMyOrderDetails fragmentMyOrderDetails = new FragmentMyOrderDetails();
                Bundle bundle = new Bundle();
                bundle.putString(Tags.MYORDER_INTENT, order.getId());
                bundle.putParcelable("reason_data", mOrderListVO.getReasons());
                bundle.putString("policy", mOrderListVO.getPolicy());
                fragmentMyOrderDetails.setArguments(bundle);
                mainActivity.addFragment(fragmentMyOrderDetails, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                        fragmentMyOrderDetails.getClass().getName());
            }
        });
        // The fragment's fields outlive its view, so a rebuilt view with mLoaded set redraws from
        // mOrders, and only the first view sends a request.
        if (mLoaded) {
            showOrders();
        } else {
            getOrders();
        }
        return fragmentView;
    }

    @Override
    public void doWork() {
        // Each activity view is null-checked, so a bar the activity has not created is skipped.
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        }
        if (mainActivity.mImageViewSearch != null) {
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        }
        if (mainActivity.toolbar != null) {
            mainActivity.toolbar.setVisibility(View.VISIBLE);
        }
        mCommonHelper.hideKeyboard(mainActivity);
    }

    private void getOrders() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new GetOrders(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);
                    // Errors are read from PostParseGet's static flags left by the last request;
                    // the network flag is checked first, so an offline failure never shows as a
                    // bad response.
                    if (PostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (PostParseGet.isOtherError || mOrderListVO == null
                            || mOrderListVO.getOrders().getData() == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        GetOrderDetailsData.Data answer = mOrderListVO.getOrders().getData();
                        mOrders.clear();
                        // Only status "1" with a details list fills the rows; any other status
                        // shows the server's msg, and since the list was already cleared the empty
                        // text appears.
                        if ("1".equals(answer.getStatus()) && answer.getDetails() != null) {
                            mOrders.addAll(answer.getDetails());
                        } else {
                            Snackbar.with(mainActivity).text(answer.getMsg()).show(mainActivity);
                        }
                        // A non-success status still counts as loaded, so returning to this screen
                        // later does not ask again.
                        mLoaded = true;
                        showOrders();
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    private void showOrders() {
        mOrderAdapter.notifyDataSetChanged();
        // The empty text and the list are shown one at a time, so zero orders shows only the text
        // and one or more shows only the list.
        mTextViewEmpty.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
        mListViewOrders.setVisibility(mOrders.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the signed-in user's orders with the current supplier.
     */
    public class GetOrders extends TaskExecutor {

        protected GetOrders(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Mode 0 is MODE_PRIVATE, the same preference file the home page reads, with
            // Tags.SUPPLIER_ID as the fallback.
            String supplierId = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0)
                    .getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
            // Runs on the loader's thread and hands its result back only through mOrderListVO,
            // which onLoadFinished reads once the task completes.
            mOrderListVO = new FetchOrderListService().fetchOrders(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.GetOrdersWebservice, supplierId,
                    mGetLoginData.getData().getUser().getQes_app_user_id());
            return null;
        }
    }

    /**
     * One row per order; the status is coloured as on the order details screen.
     */
    private class OrderAdapter extends ArrayAdapter<GetOrderDetailsData.OrderDetails> {

        OrderAdapter(Context context, ArrayList<GetOrderDetailsData.OrderDetails> orders) {
            // The base adapter is built on the fragment's own list, so notifyDataSetChanged after
            // refilling mOrders is enough to redraw.
            super(context, R.layout.row_my_orders, orders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused when the list offers one, and a row is inflated only when
            // convertView is null; every field below is rewritten, so no text or colour from an
            // earlier order remains.
            if (row == null) {
                row = mainActivity.getLayoutInflater().inflate(R.layout.row_my_orders, parent, false);
            }
            GetOrderDetailsData.OrderDetails order = getItem(position);
            ((TextView) row.findViewById(R.id.row_my_orders_textview_order_number)).setText("#" + order.getOrder_code());
            ((TextView) row.findViewById(R.id.row_my_orders_textview_date)).setText(formatDate(order.getUpdated_date()));
            // A null item list counts as zero; the count both picks the plural form and fills its
            // format argument.
            int items = order.getItem_list() == null ? 0 : order.getItem_list().size();
            ((TextView) row.findViewById(R.id.row_my_orders_textview_items))
                    .setText(getResources().getQuantityString(R.plurals.order_items, items, items));
            // The symbol is HTML-unescaped, so an entity such as &#36; shows as $; a null symbol
            // becomes empty, and the total is then formatted with the currency that
            // getDecimalFormateForCheckout adds.
            String symbol = order.getCurrency_symbol() == null ? "" : HtmlEscape.unescapeHtml(order.getCurrency_symbol());
            double total = Double.parseDouble(order.getGrand_total());
            ((TextView) row.findViewById(R.id.row_my_orders_textview_total)).setText(symbol.isEmpty()
                    ? Utility.getDecimalFormateForCheckout(mainActivity, total, 0.00d, "##,###,##0.00")
                    : symbol + Utility.getDecimalFormateForCheckoutWithoutCurrency(mainActivity, total, 0.00d,
                    "##,###,##0.00"));
            TextView statusView = (TextView) row.findViewById(R.id.row_my_orders_textview_status);
            statusView.setText(order.getStatus());
            // The status colour is matched ignoring case: Pending is red, Complete or Completed is
            // dark green, and any other status is black.
            if (order.getStatus().equalsIgnoreCase("Pending")) {
                statusView.setTextColor(getResources().getColor(R.color.red_color));
            } else if (order.getStatus().equalsIgnoreCase("Complete") || order.getStatus().equalsIgnoreCase("Completed")) {
                statusView.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                statusView.setTextColor(getResources().getColor(R.color.black_color));
            }
            return row;
        }

        /** "yyyy-MM-dd hh:mm:ss" shown as on the order details screen; the text as sent if it does not parse. */
        private String formatDate(String date) {
            try {
                // Both formats are built on each call with the default locale, so the weekday and
                // month names follow the device language.
                return new SimpleDateFormat("EEE, MMM, d, yyyy").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date));
            } catch (ParseException e) {
                return date;
            }
        }
    }
}
