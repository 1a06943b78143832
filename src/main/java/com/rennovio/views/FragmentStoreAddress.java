/*
 * Lists the stores an order can be picked up from. doWork restarts a loader whose GetStores task
 * fetches the list for the saved supplier id and the signed-in user's e-mail, and writes a
 * successful answer into the local database. The task also keeps the raw answer in
 * mServerResponseStores, which onLoadFinished reads along with PostParseGet's error flags. On
 * success the list is filled from the database, not from the answer. doWork relies on onCreateView
 * having already set the adapter, views, login data and supplier id.
 */
package com.rennovio.views;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetStoreAddressService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreAddressVO;

import java.util.ArrayList;

/**
 * Store pickup, first step of the checkout: lists the stores an order can be picked up from
 * (fetched from the server and kept in the local database). Tapping a store keeps it as the
 * selected address and opens the pickup review (FragmentProductReviewPickup) with the cart total
 * and the store's location.
 */
public class FragmentStoreAddress extends CartFragments {

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private DBService mDBService;
    private GetLoginData mGetLoginData;
    /**
     * Written by GetStores on the loader's thread and read in onLoadFinished; it is the only way
     * the answer reaches the callbacks, since runInBackground returns null.
     */
    private ServerResponseVO mServerResponseStores;
    /**
     * The same list instance backs mStoreAdapter, so showStores changes it in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<StoreAddressVO> mStoreList;
    private StoreAdapter mStoreAdapter;
    private ListView mListViewStores;
    private TextView mTextViewEmpty;
    /**
     * Stays 0.0 when the fragment gets no arguments; it is only passed on to the review.
     */
    private double cartTotal = 0.0;
    private String mStringSupplierId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mDBService = new DBService();
        mStoreList = new ArrayList<>();
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 when CART_TOTAL is absent.
            cartTotal = getArguments().getDouble(Tags.CART_TOTAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_store_address, container, false);
        mListViewStores = (ListView) fragmentView.findViewById(R.id.fragment_store_address_listview);
        mTextViewEmpty = (TextView) fragmentView.findViewById(R.id.fragment_store_address_textview_empty);
        mStoreAdapter = new StoreAdapter(mainActivity, mStoreList);
        mListViewStores.setAdapter(mStoreAdapter);
        // The user's e-mail in this object is sent with the store request, so it must be read
        // before doWork starts the load.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // Falls back to Tags.SUPPLIER_ID when no supplier id was saved.
        mStringSupplierId = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE)
                .getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);

        mListViewStores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mStoreList directly because the adapter shows exactly that list
                // in the same order.
                openReview(mStoreList.get(position));
            }
        });
        return fragmentView;
    }

    @Override
    public void doWork() {
        mCommonHelper.hideKeyboard(mainActivity);
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        }
        // Runs on every doWork, so each time the screen comes into view the stores are fetched
        // again.
        getStoreAddresses();
    }

    /**
     * Keeps the store's pickup id as the selected address (the key the pickup review reads) and
     * opens the review for it.
     */
    private void openReview(StoreAddressVO store) {
        SharedPreferences.Editor editor = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS,
                Context.MODE_PRIVATE).edit();
        // Integer.parseInt throws NumberFormatException if the pickup id is not a whole number;
        // the value is stored under Tags.USER_FIRST_NAME as written.
        editor.putInt(Tags.USER_FIRST_NAME, Integer.parseInt(store.getPickup_id()));
        // commit() writes synchronously, so the selection is saved before the review fragment is
        // created.
        editor.commit();
        FragmentProductReviewPickup review = new FragmentProductReviewPickup();
        Bundle bundle = new Bundle();
        bundle.putDouble(Tags.CART_TOTAL, cartTotal);
        bundle.putString(Tags.DELIVERY_TYPE, getString(R.string.key_pickup));
        bundle.putString(Tags.latitude, store.getLatitude());
        bundle.putString(Tags.longitude, store.getLongitude());
        review.setArguments(bundle);
        mainActivity.addFragment(review, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, review.getClass().getName());
    }

    private void getStoreAddresses() {
        // restartLoader with id 0 drops any earlier loader of that id, so a stale fetch cannot
        // answer this one.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new GetStores(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
                // The fragment may be detached by the time the load ends; getString and
                // getLoaderManager need it attached.
                if (isAdded()) {
                    // Destroying loader 0 keeps this finished result from being delivered to the
                    // callbacks again.
                    getLoaderManager().destroyLoader(0);
                    // Checked in order: network error first, then any other error or no answer,
                    // then the status; only the first match is shown.
                    if (PostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (PostParseGet.isOtherError || mServerResponseStores == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if ("1".equals(mServerResponseStores.getStatus()) && mServerResponseStores.getData() != null) {
                        // Reads back what GetStores inserted, so the list shows the database copy
                        // of the stores.
                        showStores(mDBService.getStoreAddressData(mainActivity));
                    } else {
                        // A non-"1" status or missing data empties the list (showing the empty
                        // text) and shows the server's message.
                        showStores(new ArrayList<StoreAddressVO>());
                        Snackbar.with(mainActivity).text(mServerResponseStores.getMsg()).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    private void showStores(ArrayList<StoreAddressVO> stores) {
        mStoreList.clear();
        mStoreList.addAll(stores);
        mStoreAdapter.notifyDataSetChanged();
        // With 0 stores the empty text is VISIBLE and the list GONE; with 3 stores it is the
        // reverse.
        mTextViewEmpty.setVisibility(mStoreList.isEmpty() ? View.VISIBLE : View.GONE);
        mListViewStores.setVisibility(mStoreList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the stores and, when the server lists them, stores them in the local database.
     */
    public class GetStores extends TaskExecutor {

        protected GetStores(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Object runInBackground() {
            // Runs off the main thread and reads mStringSupplierId and mGetLoginData, which
            // onCreateView set.
            mServerResponseStores = new GetStoreAddressService().getStoreAddress(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.GetStoreAddressWebservice, mStringSupplierId,
                    mGetLoginData.getData().getUser().getApp_user_email());
            // The same status "1" and non-null data test that onLoadFinished uses to decide to
            // read the database.
            if (mServerResponseStores != null && "1".equals(mServerResponseStores.getStatus())
                    && mServerResponseStores.getData() != null) {
                // getData() is cast unchecked to a store list; the warning is suppressed on the
                // method.
                mDBService.insertAllStoreAddress(mainActivity, (ArrayList<StoreAddressVO>) mServerResponseStores.getData());
            }
            return null;
        }
    }

    /**
     * One row a store: name, street, "city-postcode, region, country" and telephone.
     */
    private class StoreAdapter extends ArrayAdapter<StoreAddressVO> {

        StoreAdapter(Context context, ArrayList<StoreAddressVO> stores) {
            super(context, R.layout.row_store_address, stores);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the ListView has no recycled one; every field is set below,
            // so reused rows never keep old text.
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_store_address, parent, false);
            }
            // For city "Lyon", postcode "69001", region "Rhône", country "France" the third line
            // reads "Lyon-69001, Rhône, France"; a null part prints as "null".
            StoreAddressVO store = getItem(position);
            ((TextView) convertView.findViewById(R.id.row_store_address_textview_name)).setText(store.getStore_name());
            ((TextView) convertView.findViewById(R.id.row_store_address_textview_street)).setText(store.getStreet());
            ((TextView) convertView.findViewById(R.id.row_store_address_textview_city)).setText(store.getCity() + "-"
                    + store.getPostcode() + ", " + store.getRegion_name() + ", " + store.getCountry_name());
            ((TextView) convertView.findViewById(R.id.row_store_address_textview_telephone)).setText(store.getTelephone());
            return convertView;
        }
    }
}
