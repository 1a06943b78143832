/*
 * Shows a grid of brands fetched from a web service for the category and brand type passed in the
 * fragment's arguments. onCreate reads the arguments and builds the helpers, and onCreateView
 * finds the views and starts getBrandData. getBrandData runs GetBrandData in the background
 * through a loader. The task stores its result in the shared field mServerResponseVO, and
 * onLoadFinished reads that field together with the error flags of mPostParseGet to choose between
 * an error snackbar, the filled grid or the no-data text. onResume and doWork both make the host
 * activity's options bar, search icon and toolbar visible.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchBrandResult;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.ui.BrandAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.BrandVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FragmentBrand extends NonCartFragment implements BundleInterface{
    /**
     * Set in onCreate and used as the context for every later call, so onCreate must run before
     * onCreateView and before the loader starts.
     */
    private MainActivity mainActivity;
    private View fragmentView = null;
    private GridView mGridViewMain;
    Bundle arguments;
    /**
     * Written by GetBrandData on the loader's background thread and read in onLoadFinished; null
     * there means the fetch threw an exception.
     */
    private ServerResponseVO mServerResponseVO;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    private PostParseGet mPostParseGet;
    private LinearLayout mRelativeLayoutGrid;
    private ProgressBar pgbProductList;
    private BrandAdapter mGridViewAdapter;
    private String mStringSearch = "";
    private String mStringBrand = "";
    private String mStringCategoryId = "";
    private ArrayList<BrandVO> arrayListBrandDetails;
    private String mStringSortType = "";
    TextView noDataTextView;
    public static final String FRAGMENT_ID = "30";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        mServerResponseVO = new ServerResponseVO();
        // Without arguments both fields stay empty strings. With arguments but a missing key,
        // Bundle.getString gives null, and that null is what the background fetch receives.
        arguments = getArguments();
        arrayListBrandDetails = new ArrayList<BrandVO>();

        if (arguments != null) {
            mStringBrand = arguments.getString(Tags.BRAND_TYPE);
            mStringCategoryId = arguments.getString(Tags.CATEGORY_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_brand, container,
                false);

        pgbProductList = (ProgressBar) fragmentView
                .findViewById(R.id.fragment_brand_pgbSearchProduct);
        mGridViewMain = (GridView) fragmentView
                .findViewById(R.id.fragment_brand_gridview);
        mRelativeLayoutGrid = (LinearLayout) fragmentView
                .findViewById(R.id.fragment_brand_viewFlipper);
        noDataTextView = (TextView) fragmentView
                .findViewById(R.id.fragment_brand_textview_no_data);

        // Replaces the empty GetLoginData made in onCreate with the stored user data.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // The fetch starts each time the view is created, so coming back to this fragment loads
        // the brands again.
        getBrandData();
        return fragmentView;
    }

    public void getBrandData() {
        // restartLoader with id 0 drops any earlier loader under that id, so a fresh request runs
        // instead of a previous result being delivered again.
        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> arg0) {

                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor result) {

                        // The callback can arrive after the fragment is detached; getString and
                        // getLoaderManager need it attached, so in that case the result is
                        // ignored.
                        if (isAdded()) {
                            // Destroying loader 0 once its result is handled stops the
                            // LoaderManager from delivering the same result to these callbacks
                            // again.
                            getLoaderManager().destroyLoader(0);
                            pgbProductList.setVisibility(View.GONE);

                            // Both error flags are checked before the response, so a flagged error
                            // hides any response data.
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);

                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);

                            } else if (mServerResponseVO != null && mServerResponseVO.getStatus() != null) {

                                // Only a status of "1", compared ignoring case, counts as success.
                                // Any other status shows the server's message in the no-data text
                                // plus a snackbar.
                                if (mServerResponseVO.getStatus().equalsIgnoreCase("1")) {

                                    pgbProductList.setVisibility(View.GONE);
                                    mRelativeLayoutGrid.setVisibility(View.VISIBLE);
                                    // Empties the previous list, which an earlier adapter may
                                    // still hold. The next line then points the field at the list
                                    // returned by getData through an unchecked cast.
                                    arrayListBrandDetails.clear();

                                    arrayListBrandDetails = (ArrayList<BrandVO>) mServerResponseVO.getData();

                                    // A null or empty list takes the same no-data path as a failed
                                    // status.
                                    if (arrayListBrandDetails != null && arrayListBrandDetails.size() > 0) {

                                        // A new adapter is built for each load rather than the old
                                        // one being updated.
                                        mGridViewAdapter = new BrandAdapter(mainActivity, arrayListBrandDetails, R.layout.row_product_brand, true);
                                        mGridViewMain.setAdapter(mGridViewAdapter);

                                    } else {

                                        mRelativeLayoutGrid.setVisibility(View.GONE);
                                        pgbProductList.setVisibility(View.GONE);
                                        noDataTextView.setText(mServerResponseVO.getMsg());
                                        noDataTextView.setVisibility(View.VISIBLE);
                                        Snackbar.with(mainActivity).text(getString(R.string.msg_no_data)).show(mainActivity);

                                    }

                                } else {

                                    mRelativeLayoutGrid.setVisibility(View.GONE);
                                    pgbProductList.setVisibility(View.GONE);
                                    noDataTextView.setText(mServerResponseVO.getMsg());
                                    noDataTextView.setVisibility(View.VISIBLE);
                                    Snackbar.with(mainActivity).text(getString(R.string.msg_no_data)).show(mainActivity);
                                }

                            } else {
                                // Reached when the response is null because the fetch threw, or
                                // when its status is null.
                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                            }
                        }
                    }

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                               Bundle arg1) {
                        // The bundle is null because the task reads the category and brand
                        // straight from the enclosing fragment's fields.
                        TaskExecutor loader = new GetBrandData(mainActivity,
                                null);
                        return new LoaderTaskWithoutProgressDialog<TaskExecutor>(
                                mainActivity, loader);
                    }
                });
    }

    /**
     * No arguments are set here, so a fragment made this way requests brands with empty category
     * and brand strings.
     */
    public static FragmentBrand newInstance() {
        FragmentBrand frag = new FragmentBrand();
        return frag;
    }

    /**
     * Inner class, so runInBackground reads mStringCategoryId and mStringBrand and writes
     * mServerResponseVO of the enclosing fragment from the loader's worker thread.
     */
    public class GetBrandData extends TaskExecutor {

        protected GetBrandData(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {

            try {
                FetchBrandResult fetchBrandResult = new FetchBrandResult();


                // The endpoint URL is the base URL with the brands endpoint name appended.
                mServerResponseVO = fetchBrandResult.fetchBrandResult(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GetBrandsWebservice, mStringCategoryId, mStringBrand);

            } catch (Exception e) {
                // A null here makes onLoadFinished show the generic response error, unless one of
                // the error flags is set.
                mServerResponseVO = null;
                e.printStackTrace();
            }
            // The result travels through mServerResponseVO, not through the return value.
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void doWork() {
        super.doWork();
        // Called through NonCartFragment, and restores the activity's bars the same way onResume
        // does.
        onResumeData();
    }

    public void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.mImageViewSearch != null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public Bundle getBundle(Object o) {
        return null;
    }
}
