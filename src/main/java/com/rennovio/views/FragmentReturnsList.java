/*
 * Shows the signed-in user's return requests in a list that is refilled from the server each time
 * the screen comes into view. onCreate creates the single list that ReturnAdapter wraps. doWork
 * shows the activity's bars, hides the keyboard and starts the loader. The loader's GetReturns
 * runs in the background and stores the response in mServerResponseReturns, which onLoadFinished
 * reads to refill the list in place and notify the adapter. A tapped row passes its return, order
 * and product ids to the details screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchReturnListService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ReturnVO;
import com.rennovio.vos.ServerResponseVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The user's return requests (from the side menu), newest first: order and return number, the
 * returned product and quantity, the status and the date asked. Tapping one opens its details
 * (FragmentReturnDetails). The list is fetched again each time the screen comes into view, so a
 * cancelled return shows its new status on the way back.
 */
public class FragmentReturnsList extends NonCartFragment {

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    /**
     * Written by GetReturns on the background thread and read in onLoadFinished.
     */
    private ServerResponseVO mServerResponseReturns;
    /**
     * Created once per fragment and never replaced. The adapter holds this exact list, so updates
     * must clear and add rather than assign a new one.
     */
    private ArrayList<ReturnVO> mReturnList;
    private ReturnAdapter mReturnAdapter;
    private ListView mListViewReturns;
    private TextView mTextViewEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mReturnList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_returns_list, container, false);
        mListViewReturns = (ListView) fragmentView.findViewById(R.id.fragment_returns_list_listview);
        mTextViewEmpty = (TextView) fragmentView.findViewById(R.id.fragment_returns_list_textview_empty);
        // A new adapter is made for each view but over the same list, so a rebuilt view shows the
        // last loaded returns right away.
        mReturnAdapter = new ReturnAdapter(mainActivity, mReturnList);
        mListViewReturns.setAdapter(mReturnAdapter);
        // GetReturns dereferences the user without null checks, so this screen needs a signed-in
        // user.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        mListViewReturns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mReturnList directly because the adapter wraps that same
                // list.
                ReturnVO returnVO = mReturnList.get(position);
                FragmentReturnDetails fragmentReturnDetails = new FragmentReturnDetails();
                Bundle bundle = new Bundle();
                // The keys are plain literals, so the details screen must read exactly "returnid",
                // "orderid" and "productid".
                bundle.putString("returnid", returnVO.getReturn_id());
                bundle.putString("orderid", returnVO.getOrder_id());
                bundle.putString("productid", returnVO.getProduct_id());
                fragmentReturnDetails.setArguments(bundle);
                mainActivity.addFragment(fragmentReturnDetails, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                        fragmentReturnDetails.getClass().getName());
            }
        });
        return fragmentView;
    }

    @Override
    public void doWork() {
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        }
        if (mainActivity.mImageViewSearch != null) {
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        }
        if (mainActivity.toolbar != null) {
            mainActivity.toolbar.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden whenever this screen comes into view.
        mCommonHelper.hideKeyboard(mainActivity);
        getReturns();
    }

    private void getReturns() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new GetReturns(mainActivity, null));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
                // The result can arrive after the fragment is detached, so it is then dropped.
                if (isAdded()) {
                    // Destroying the finished loader keeps its result from being delivered again.
                    getLoaderManager().destroyLoader(0);
                    // On a network error, another error or a missing response, only a message is
                    // shown and the list keeps its previous rows.
                    if (PostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (PostParseGet.isOtherError || mServerResponseReturns == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        // Cleared only once a response is in hand. A status other than "1" or
                        // missing data leaves the list empty and shows the server's message.
                        mReturnList.clear();
                        if ("1".equals(mServerResponseReturns.getStatus()) && mServerResponseReturns.getData() != null) {
                            // The data is assumed to be a list of ReturnVO; the cast is unchecked,
                            // hence the suppressed warning.
                            mReturnList.addAll((ArrayList<ReturnVO>) mServerResponseReturns.getData());
                        } else {
                            Snackbar.with(mainActivity).text(mServerResponseReturns.getMsg()).show(mainActivity);
                        }
                        // The adapter must be notified after the in-place change; then exactly one
                        // of the list and the empty text is made visible.
                        mReturnAdapter.notifyDataSetChanged();
                        mTextViewEmpty.setVisibility(mReturnList.isEmpty() ? View.VISIBLE : View.GONE);
                        mListViewReturns.setVisibility(mReturnList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Fetches the signed-in user's returns.
     */
    public class GetReturns extends TaskExecutor {

        protected GetReturns(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Runs on the loader thread and sends both the user id and the e-mail of the signed-in
            // user.
            mServerResponseReturns = new FetchReturnListService().fetchReturnList(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.GetReturnListWebservice,
                    mGetLoginData.getData().getUser().getQes_app_user_id(),
                    mGetLoginData.getData().getUser().getApp_user_email());
            return null;
        }
    }

    /**
     * One row a return: "#order - return", the product ("name #sku") with its picture, the quantity,
     * the status and the date asked.
     */
    private class ReturnAdapter extends ArrayAdapter<ReturnVO> {

        ReturnAdapter(Context context, ArrayList<ReturnVO> returns) {
            super(context, R.layout.row_return_list, returns);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and every field below is set again, so no value from
            // the previous row remains.
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_return_list, parent, false);
            }
            ReturnVO returnVO = getItem(position);
            ((TextView) convertView.findViewById(R.id.row_return_list_textview_number))
                    .setText("#" + returnVO.getOrder_id() + " - " + returnVO.getReturn_id());
            ((TextView) convertView.findViewById(R.id.row_return_list_textview_name))
                    .setText(returnVO.getProduct_name() + " #" + returnVO.getProduct_sku());
            ((TextView) convertView.findViewById(R.id.row_return_list_textview_qty))
                    .setText(getString(R.string.qty_value, returnVO.getQty()));
            ((TextView) convertView.findViewById(R.id.row_return_list_textview_status)).setText(returnVO.getStatus());
            ((TextView) convertView.findViewById(R.id.row_return_list_textview_date)).setText(returnVO.getRequest_date());
            ImageView image = (ImageView) convertView.findViewById(R.id.row_return_list_imageview_main);
            // If the load throws, the pending request on this recycled ImageView is cancelled, so
            // an earlier row's picture cannot land in it, and the placeholder is then set
            // directly.
            try {
                Picasso.with(mainActivity).load(returnVO.getProduct_image()).placeholder(R.drawable.bg_placeholder).into(image);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(mainActivity).cancelRequest(image);
                image.setImageResource(R.drawable.bg_placeholder);
            }
            return convertView;
        }
    }
}
