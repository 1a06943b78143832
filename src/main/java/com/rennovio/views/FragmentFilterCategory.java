/*
 * Shows a category filter screen: a price range slider, plus a list of filter titles whose
 * selectable sub-options appear in a second list. The chosen bounds are then written into the
 * shared static price tags and the screen goes back. onCreate reads the full and previously chosen
 * price bounds from the arguments. onCreateView wires the controls and starts a loader; its finish
 * callback picks which pane to show, places the slider thumbs and fills both lists from the filter
 * object given through setFilterObject. The slider listener, reset and apply all share one
 * SearchVO, whose filter min and max are the values copied into Tags.
 */
package com.rennovio.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.RangeSeekBar;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.FilterSubTypeAdapter;
import com.rennovio.comman.utils.ui.FilterTypeAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.FilterSubTypeVO;
import com.rennovio.vos.FilterTypeVO;
import com.rennovio.vos.SearchVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also answers the parent's doWork hook with the same options-bar step that onResume runs.
 */
public class FragmentFilterCategory extends CartFragments {

    public static final String FRAGMENT_ID = "31";
    /**
     * Argument key for the category id read in onCreate; the other argument keys come from string
     * resources.
     */
    public static final String FILTER_CATEGORY_ID = "filter_category_id";

    private SearchVO searchVO;

    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private CommonHelper mCommonHelper;
    private MainActivity mainActivity;
    private View fragmentView = null;

    private RangeSeekBar mRangeSeekBar;
    private LinearLayout mLinearLayoutRange;
    private TextView mTextViewMaxPrice, mTextViewMinPrice, mTextViewPriceLable, mTextViewNoData;
    private RelativeLayout mRelativeLayoutMain;

    private ListView lstFilterTitles;
    private ListView lstFilterSubTypes;

    private TextView mTextViewApply;
    private TextView mTextViewReset;

    /**
     * Set true when the slider moves or when applyFilter finds a selected sub-option.
     */
    boolean filterChanged = false;

    private Bundle mBundle;

    /**
     * Supplies the filter types and their sub-options, and carries the applied flag that this
     * screen turns on; it must be set through setFilterObject before the loader finishes or the
     * slider moves.
     */
    FragmentProductListing.FilterObject filterObject;

    private FilterTypeAdapter filterTypeAdapter;
    private FilterSubTypeAdapter filterSubTypeAdapter;

    /**
     * Empty until the loader finishes and it is replaced by the filter object's list, so
     * applyFilter walks nothing before that.
     */
    private ArrayList<FilterTypeVO> filterTypeVOs = new ArrayList<FilterTypeVO>(0);
    /**
     * Every sub-option of every type in one list, so reset can clear selections that are not in
     * the visible list.
     */
    private ArrayList<FilterSubTypeVO> allSubTypes = new ArrayList<FilterSubTypeVO>(0);

    private String categoryId = "";
    private SharedPreferences mSharedPreferencesCurrencyValue;
    /**
     * Stays 0 unless a stored rate is found; passed to every price label format call.
     */
    double currencyRate = 0;

    /**
     * Full price span of the category; a max of 0 means no span was given, and the code then falls
     * back to the SearchVO's own min and max.
     */
    double originalMinPrice = 0, originalMaxPrice = 0;
    /**
     * Bounds chosen on an earlier visit; 0 means none was chosen, so the thumb starts at the
     * matching original bound instead.
     */
    double filteredMinPrice = 0, filteredMaxPrice = 0;

    /**
     * True while the right pane shows the slider rather than a sub-option list; while true, no
     * filter title is highlighted.
     */
    boolean priceRangeVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        searchVO = new SearchVO();

        // Without arguments the category id stays "" and all four bounds stay 0; the loader
        // callback then hides the slider and the price label.
        mBundle = getArguments();
        if (mBundle != null) {
            categoryId = mBundle.getString(FILTER_CATEGORY_ID);
            // Bundle.getDouble returns 0.0 for a missing key, so an absent bound reads as "not
            // given".
            originalMinPrice = mBundle.getDouble(getString(R.string.demo_min_label));
            originalMaxPrice = mBundle.getDouble(getString(R.string.demo_max_label));

            filteredMinPrice = mBundle.getDouble(getString(R.string.demo_filtered_min_label));
            filteredMaxPrice = mBundle.getDouble(getString(R.string.demo_filtered_max_label));

            Utility.debugger("jvs 0 get mADoubleMinPrice....."+originalMinPrice);
            Utility.debugger("jvs 0 get mADoubleMaxPrice....."+originalMaxPrice);

            Utility.debugger("jvs 0 get mADoubleFilteredMinPrice....."+filteredMinPrice);
            Utility.debugger("jvs 0 get mADoubleFilteredMaxPrice....."+filteredMaxPrice);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_filter_new_category, container, false);

        lstFilterTitles = (ListView) fragmentView.findViewById(R.id.lstFilterTitles_category);
        lstFilterSubTypes = (ListView) fragmentView.findViewById(R.id.lstFilterSubTypes_category);

        mTextViewApply = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_category_imageview_done);
        mTextViewReset = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_category_textview_reset);
        mRangeSeekBar = (RangeSeekBar) fragmentView.findViewById(R.id.fragment_filter_new_category_seekbar_price);

        mTextViewMaxPrice = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_category_edittext_heigh_price);
        mTextViewMinPrice = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_category_edittext_low_price);
        mTextViewPriceLable = (TextView) fragmentView.findViewById(R.id.row_filter_title_category_textview_name);

        mLinearLayoutRange = (LinearLayout) fragmentView.findViewById(R.id.fragment_filter_new_category_linear_range);
        mRelativeLayoutMain = (RelativeLayout) fragmentView.findViewById(R.id.fragment_filter_new_category_relative_price);

        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_filter_new_category_textview_nodata);

        // Replaces the blank GetLoginData made in onCreate with the stored user data.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE",
                0);
        // A stored non-blank value is parsed as a double and would throw NumberFormatException if
        // it is not numeric; otherwise the rate stays 0.
        if (!mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase("")) {
            currencyRate = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("",
                    ""));
        }

        // Tapping the price label brings the slider back and clears the title highlight with -1.
        // It also gives the label the selected colours, the reverse of what a title tap does.
        mTextViewPriceLable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                priceRangeVisible = true;

                if (filterTypeAdapter != null)
                    filterTypeAdapter.setSelectedPosition(-1);

                lstFilterSubTypes.setVisibility(View.GONE);
                mLinearLayoutRange.setVisibility(View.VISIBLE);

                mTextViewPriceLable.setBackgroundColor(getResources().getColor(R.color.blue_color));
                mTextViewPriceLable.setTextColor(getResources().getColor(R.color
                        .white_color));
            }
        });

        mTextViewReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reset and Apply both stop with a snackbar when there is no connection; Reset
                // also asks for confirmation first.
                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity)
                            .text(mainActivity.getString(R.string.error_internet))
                            .show(mainActivity);

                } else {
                    new SweetAlertDialog(getActivity())
                            .setContentText(getString(R.string.reset_message))
                            .setConfirmText(getString(R.string.reset))
                            .setCancelText(getString(R.string.dialog_cancel))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismissWithAnimation();
                                    // Runs only on confirm, after the dialog has started to close;
                                    // cancel just closes it.
                                    resetAllFilter();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });

        mTextViewApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity)
                            .text(mainActivity.getString(R.string.error_internet))
                            .show(mainActivity);

                } else {
                    Utility.debugger("jvs pass from new design min price..."+searchVO.getFilterMinPrice());
                    Utility.debugger("jvs pass from new design max price..."+searchVO.getFilterMaxPrice());

                    // Example: thumbs at 20.0 and 300.0 give tags "20.0" and "300.0"; a bound of
                    // exactly 0 is written as "0" rather than "0.0".
                    if (searchVO.getFilterMinPrice() == 0) {
                        Tags.FILTER_MIN_PRICE = "0";
                    } else {
                        Tags.FILTER_MIN_PRICE = String.valueOf(searchVO
                                .getFilterMinPrice());
                    }
                    if (searchVO.getFilterMaxPrice() == 0) {
                        Tags.FILTER_MAX_PRICE = "0";
                    } else {
                        Tags.FILTER_MAX_PRICE = String.valueOf(searchVO
                                .getFilterMaxPrice());
                    }

                    Utility.debugger("jvs pass Tags.FILTER_MIN_PRICE......"+Tags.FILTER_MIN_PRICE);
                    Utility.debugger("jvs pass Tags.FILTER_MAX_PRICE......"+Tags.FILTER_MAX_PRICE);

                    // applyFilter ends by going back, so the tags must be written before this
                    // call.
                    applyFilter();
                }
            }
        });

        // Each drag stores both bounds in the SearchVO and reformats both labels with the currency
        // rate. It also flags the filter as applied, which reads filterObject, so that object must
        // already be set.
        mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // handle changed range values
                searchVO.setFilterMaxPrice(maxValue);
                searchVO.setFilterMinPrice(minValue);
                mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,
                        minValue, currencyRate, "##,###,##0.00"));
                mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,
                        maxValue, currencyRate, "##,###,##0.00"));
                filterChanged = true;
                filterObject.setIsFilterApplied(true);
            }
        });

        // Runs every time the view is created, so each new view gets its lists and slider state
        // filled again.
        getFilterFromServer();

        return fragmentView;
    }

    /**
     * Restarts loader 0 with a GetFilterData task and does all screen setup in onLoadFinished. The
     * callback does not read the loader's result; it works from the argument bounds, the SearchVO
     * and filterObject.
     */
    public void getFilterFromServer() {

        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id,
                                                               Bundle args) {
                        GetFilterData getFilterData = new GetFilterData(
                                mainActivity, null);
                        return new LoaderTask(mainActivity, getFilterData);
                    }

                    @Override
                    public void onLoadFinished(
                            Loader<TaskExecutor> loader,
                            TaskExecutor data) {
                        // Destroys the loader at once so this result is not delivered to the
                        // callback again.
                        getLoaderManager().destroyLoader(0);

                        mTextViewPriceLable.setBackgroundColor(getResources().getColor(R.color.blue_color));
                        mTextViewPriceLable.setTextColor(getResources().getColor(R.color
                                .white_color));

                        // Three cases. A max of 0 (no span given) or an equal min and max (e.g. 50
                        // and 50, nothing to slide) hides the slider and the price label and shows
                        // the sub-option list; a real span such as 20 to 300 shows the slider
                        // first.
                        if (originalMaxPrice == 0) {
                            Utility.debugger("jvs in if....");
                            priceRangeVisible = false;
                            mLinearLayoutRange.setVisibility(View.GONE);
                            lstFilterSubTypes.setVisibility(View.VISIBLE);
                            mTextViewPriceLable.setVisibility(View.GONE);

                        } else if (originalMinPrice == originalMaxPrice) {
                            Utility.debugger("jvs in else if....");
                            priceRangeVisible = false;
                            mLinearLayoutRange.setVisibility(View.GONE);
                            lstFilterSubTypes.setVisibility(View.VISIBLE);
                            mTextViewPriceLable.setVisibility(View.GONE);

                        } else {
                            Utility.debugger("jvs in else else....");
                            priceRangeVisible = true;
                            mLinearLayoutRange.setVisibility(View.VISIBLE);
                            lstFilterSubTypes.setVisibility(View.GONE);
                        }

                        // With no original max, the slider range falls back to the prices held by
                        // the SearchVO created in onCreate.
                        if (originalMaxPrice == 0) {
                            mRangeSeekBar.setRangeValues(
                                    searchVO.getMinPrice(), searchVO.getMaxPrice());
                        } else {
                            mRangeSeekBar.setRangeValues(
                                    originalMinPrice, originalMaxPrice);
                        }

                        // Example: originals 20 and 300 with filtered 50 and 0 start the thumbs at
                        // 50 and 300. The SearchVO gets the same values, so Apply without dragging
                        // keeps them.
                        if (filteredMinPrice == 0) {
                            mTextViewMinPrice
                                    .setText(Utility.getDecimalFormateForCheckout(
                                            mainActivity, originalMinPrice, currencyRate, "##,###,##0.00"));
                            mRangeSeekBar.setSelectedMinValue(originalMinPrice);
                            searchVO.setFilterMinPrice(originalMinPrice);
                        } else {
                            mTextViewMinPrice
                                    .setText(Utility.getDecimalFormateForCheckout(
                                            mainActivity, filteredMinPrice, currencyRate, "##,###,##0.00"));
                            mRangeSeekBar.setSelectedMinValue(filteredMinPrice);
                            searchVO.setFilterMinPrice(filteredMinPrice);
                        }

                        if (filteredMaxPrice == 0) {
                            mTextViewMaxPrice
                                    .setText(Utility.getDecimalFormateForCheckout(
                                            mainActivity, originalMaxPrice, currencyRate, "##,###,##0.00"));
                            mRangeSeekBar.setSelectedMaxValue(originalMaxPrice);
                            searchVO.setFilterMaxPrice(originalMaxPrice);
                        } else {
                            mTextViewMaxPrice
                                    .setText(Utility.getDecimalFormateForCheckout(
                                            mainActivity, filteredMaxPrice, currencyRate, "##,###,##0.00"));
                            mRangeSeekBar.setSelectedMaxValue(filteredMaxPrice);
                            searchVO.setFilterMaxPrice(filteredMaxPrice);
                        }

                        // The lists are built only when the filter object holds at least one type;
                        // otherwise only the panel and no-data visibility are decided.
                        if (filterObject != null && filterObject.getFilterTypeVOs() != null
                                && filterObject.getFilterTypeVOs().size() > 0) {

                            mTextViewNoData.setVisibility(View.GONE);
                            mRelativeLayoutMain.setVisibility(View.VISIBLE);

                            filterTypeVOs = filterObject.getFilterTypeVOs();
                            filterTypeAdapter = new FilterTypeAdapter(mainActivity,
                                    R.layout.row_filter_title, filterTypeVOs);
                            lstFilterTitles.setAdapter(filterTypeAdapter);

                            // The right list starts with the first type's options, although no
                            // title is highlighted while the slider is showing.
                            if (filterTypeVOs.get(0)
                                    .getFilterSubTypeVOs() != null) {
                                filterSubTypeAdapter = new FilterSubTypeAdapter(mainActivity,
                                        R.layout.row_filter_sub_category, filterTypeVOs
                                        .get(0).getFilterSubTypeVOs());
                                lstFilterSubTypes.setAdapter(filterSubTypeAdapter);
                            }

                            // -1 leaves every title unhighlighted while the price label is the
                            // active choice.
                            if (priceRangeVisible) {
                                filterTypeAdapter.setSelectedPosition(-1);
                            }

                            // Gathers the same option objects the adapters show, so clearing their
                            // flags in reset changes the displayed rows.
                            if (filterTypeVOs != null) {
                                for (int i = 0; i < filterTypeVOs.size(); i++) {
                                    if (filterTypeVOs.get(i).getFilterSubTypeVOs() != null)
                                        allSubTypes.addAll(filterTypeVOs.get(i)
                                                .getFilterSubTypeVOs());
                                }
                            }

                            lstFilterTitles
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> arg0,
                                                                View view, int position, long arg3) {

                                            // A title tap swaps the slider for the option list and
                                            // gives the price label its unselected colours. It
                                            // loads that type's options into a new adapter; a type
                                            // with no option list leaves the previous list in
                                            // place.
                                            priceRangeVisible = false;
                                            lstFilterSubTypes.setVisibility(View.VISIBLE);
                                            mLinearLayoutRange.setVisibility(View.GONE);

                                            mTextViewPriceLable.setBackgroundColor(getResources().getColor(R.color.
                                                    seperator_color_light));
                                            mTextViewPriceLable.setTextColor(getResources().getColor(R.color
                                                    .blue_color));

                                            if (filterTypeVOs.get(position)
                                                    .getFilterSubTypeVOs() != null) {
                                                lstFilterSubTypes
                                                        .setAdapter(new FilterSubTypeAdapter(
                                                                mainActivity,
                                                                R.layout.row_filter_sub_category,
                                                                filterTypeVOs
                                                                        .get(position)
                                                                        .getFilterSubTypeVOs()));
                                            }
                                            // Records the tapped row so the title adapter can
                                            // highlight it.
                                            filterTypeAdapter.setSelectedPosition(position);
                                        }
                                    });

                        } else {

                            // With no filter types, the no-data text shows only when min equals
                            // max, e.g. both 0 from missing arguments; otherwise the price panel
                            // is shown alone.
                            if (originalMinPrice == originalMaxPrice) {
                                mTextViewNoData.setVisibility(View.VISIBLE);
                                mRelativeLayoutMain.setVisibility(View.GONE);
                            } else {
                                mTextViewNoData.setVisibility(View.GONE);
                                mRelativeLayoutMain.setVisibility(View.VISIBLE);
                            }

                            mTextViewPriceLable.setBackgroundColor(getResources().getColor(R.color
                                    .blue_color));
                            mTextViewPriceLable.setTextColor(getResources().getColor(R.color
                                    .white_color));
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {
                    }
                });

    }

    /**
     * Background task handed to LoaderTask in onCreateLoader; it takes the context and an optional
     * bundle, passed here as null.
     */
    public class GetFilterData extends TaskExecutor {

        protected GetFilterData(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {

            return null;
        }

    }

    /**
     * Gives the parent's doWork hook the same step as onResume.
     */
    @Override
    public void doWork() {
        onResumeData();
    }

    /**
     * Here we can do all our on resume required work
     */
    public void onResumeData() {

        // INVISIBLE hides the activity's options bar while keeping its space in the layout, unlike
        // GONE.
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Clears every sub-option selection and moves the bounds, thumbs, labels and price tags back
     * to the full span. Unlike applyFilter it stays on this screen.
     */
    public void resetAllFilter() {

        // The flags live in objects the adapters share, so only the visible list's adapter needs
        // notifying to redraw them.
        if (allSubTypes != null && allSubTypes.size() > 0) {
            for (int i = 0; i < allSubTypes.size(); i++) {
                allSubTypes.get(i).setIsSelected(false);
            }
            ((ArrayAdapter<?>) lstFilterSubTypes.getAdapter())
                    .notifyDataSetChanged();
        }

        // This branch tests the original max, as onLoadFinished does.
        // Example: originals 20 and 300 reset the thumbs to 20 and 300, and the tags to "20.0" and
        // "300.0".
        if (originalMaxPrice == 0) {
            searchVO.setFilterMaxPrice(searchVO.getMaxPrice());
            searchVO.setFilterMinPrice(searchVO.getMinPrice());
        } else {
            searchVO.setFilterMaxPrice(originalMaxPrice);
            searchVO.setFilterMinPrice(originalMinPrice);
        }
        // The thumbs read the SearchVO after it has been reset, so they land on the restored
        // bounds.
        mRangeSeekBar.setSelectedMinValue(searchVO.getFilterMinPrice());
        mRangeSeekBar.setSelectedMaxValue(searchVO.getFilterMaxPrice());

        // In the fallback case the labels show the SearchVO's min and max, the same values just
        // set as the filter bounds.
        if (originalMaxPrice == 0) {
            mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(
                    mainActivity, searchVO.getMinPrice(), currencyRate, "##,###,##0.00"));
            mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(
                    mainActivity, searchVO.getMaxPrice(), currencyRate, "##,###,##0.00"));

        } else {
            mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(
                    mainActivity, originalMinPrice, currencyRate, "##,###,##0.00"));
            mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(
                    mainActivity, originalMaxPrice, currencyRate, "##,###,##0.00"));
        }

        // Reset writes the tags itself, with the same 0 rule as Apply.
        if (searchVO.getFilterMinPrice() == 0) {
            Tags.FILTER_MIN_PRICE = "0";
        } else {
            Tags.FILTER_MIN_PRICE = String.valueOf(searchVO
                    .getFilterMinPrice());
        }
        if (searchVO.getFilterMaxPrice() == 0) {
            Tags.FILTER_MAX_PRICE = "0";
        } else {
            Tags.FILTER_MAX_PRICE = String.valueOf(searchVO
                    .getFilterMaxPrice());
        }
    }

    /**
     * Walks every filter type and flags the filter as applied if any option is selected, then goes
     * back to the previous screen.
     */
    public void applyFilter() {

        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < filterTypeVOs.size(); i++) {

                ArrayList<FilterSubTypeVO> arraySub = filterTypeVOs.get(i)
                        .getFilterSubTypeVOs();
                JSONArray jsonArray = new JSONArray();

                // A type with a null option list is skipped by the loop guard.
                for (int j = 0; arraySub != null && j < arraySub.size(); j++) {
                    if (arraySub.get(j).isSelected()) {
                        filterChanged = true;
                        filterObject.setIsFilterApplied(true);
                    }
                }

                if (jsonArray.length() > 0) {
                    jsonObject.put(filterTypeVOs.get(i).getCode(),
                            jsonArray);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the loop throws, since the catch only prints the trace.
        mainActivity.onBackPressed();
    }

    /**
     * Must be called before the loader finishes and before the slider is used, since both read
     * this object.
     */
    public void setFilterObject(FragmentProductListing.FilterObject filterObject) {
        this.filterObject = filterObject;
    }
}
