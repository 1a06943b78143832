/*
 * Fetches the shop's home page sections on a loader and lays them out as inflated rows inside one
 * vertical container. doWork shows the activity's bars and stops with a snackbar when offline.
 * Otherwise it restarts loader 0, whose HomePageExecutor replaces the shared sections field in the
 * background. onLoadFinished then destroys the loader and calls showSections, which sorts the list
 * and inflates one row per non-empty section. rowLayout maps each view_type to the row layout
 * handed to HorizontalListAdapter. onCreateView must have run before a load finishes, since
 * showSections writes into mLinearLayoutSections.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.StoreHomePageServiceNewTheme;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.ui.HorizontalListAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The home page: asks the server for the home page each time it is shown and draws each section
 * as its title over a horizontal strip of banners or products, in the section's view_type.
 */
public class FragmentHomeNewTheme extends NonCartFragment {
    private MainActivity mainActivity;
    private LinearLayout mLinearLayoutSections;
    /**
     * Replaced as a whole by each HomePageExecutor run rather than appended to; showSections then
     * sorts it in place.
     */
    private ArrayList<StoreCategoryVO> sections = new ArrayList<StoreCategoryVO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        mLinearLayoutSections = (LinearLayout) fragmentView.findViewById(R.id.fragment_home_linear_sections);
        return fragmentView;
    }

    @Override
    public void setDrawerStatus() {
        // The drawer is enabled for this page, so the side menu can be opened from home.
        mainActivity.enableDrawer();
    }

    @Override
    public void doWork() {
        super.doWork();
        // These three activity views are used without null checks, so MainActivity must have
        // created them before doWork is called.
        mainActivity.toolbar.setVisibility(View.VISIBLE);
        mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (!new CommonHelper().check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        // restartLoader discards any earlier result, so every call to doWork sends a new request.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new HomePageExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // isAdded stops the result from being used after the fragment was detached during
                // the request, when getString and getLoaderManager would fail.
                if (isAdded()) {
                    // Destroying loader 0 once its result is used keeps the finished result from
                    // being delivered to these callbacks again.
                    getLoaderManager().destroyLoader(0);
                    showSections();
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Draws the sections in their index order. A section's strip holds one row per item, made
     * by HorizontalListAdapter in the section's view_type.
     */
    private void showSections() {
        // Old rows are cleared first, so a repeat load replaces them instead of adding a second
        // copy.
        mLinearLayoutSections.removeAllViews();
        if (sections.isEmpty()) {
            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
            return;
        }
        Collections.sort(sections, new Comparator<StoreCategoryVO>() {
            @Override
            public int compare(StoreCategoryVO first, StoreCategoryVO second) {
                // Ascending by index, so indexes 3, 1, 2 draw as 1, 2, 3; Collections.sort is
                // stable, so equal indexes keep the server's order.
                return first.getIndex() - second.getIndex();
            }
        });
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        for (StoreCategoryVO section : sections) {
            // A section with a null or empty product list is dropped entirely, title included.
            if (section.getProductList() == null || section.getProductList().isEmpty()) {
                continue;
            }
            View sectionView = inflater.inflate(R.layout.row_home_section, mLinearLayoutSections, false);
            TextView title = (TextView) sectionView.findViewById(R.id.row_home_section_textview_title);
            // A null or empty title hides the title view, leaving only the strip.
            if (section.getTitle() == null || section.getTitle().equalsIgnoreCase("")) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(section.getTitle());
            }
            LinearLayout items = (LinearLayout) sectionView.findViewById(R.id.row_home_section_linear_items);
            // A missing view_type becomes empty, which rowLayout maps to its default row_banner.
            String viewType = section.getView_type() == null ? "" : section.getView_type();
            // The adapter gets the row layout, a flag that is true only for bottom_banner, and a
            // type string in which recently_viewed is renamed to products_horizontal_recently
            // while every other type passes through unchanged.
            HorizontalListAdapter adapter = new HorizontalListAdapter(mainActivity, rowLayout(viewType),
                    section.getProductList(), viewType.equalsIgnoreCase("bottom_banner"),
                    viewType.equalsIgnoreCase("recently_viewed") ? "products_horizontal_recently" : viewType);
            // The strip is a plain LinearLayout, so every item view is built up front with a null
            // convertView and none is recycled.
            for (int i = 0; i < adapter.getCount(); i++) {
                items.addView(adapter.getView(i, null, items));
            }
            mLinearLayoutSections.addView(sectionView);
        }
    }

    /**
     * The row layout that holds the views HorizontalListAdapter looks up for this view_type.
     */
    private int rowLayout(String viewType) {
        // The type is matched in lower case, so HORIZONTAL and horizontal pick the same row; any
        // unknown or empty type falls to row_banner.
        switch (viewType.toLowerCase()) {
            case "horizontal":
                return R.layout.row_banner_horizontal;
            case "vertical":
                return R.layout.row_banner_vertical;
            case "bottom_banner":
                return R.layout.row_bottom_banner;
            case "products_vertical":
                return R.layout.row_product_vertical;
            case "singleproduct":
            case "products_horizontal":
            case "recently_viewed":
                // Three product types share one row layout; they still differ in the type string
                // passed to the adapter.
                return R.layout.row_product;
            default:
                return R.layout.row_banner;
        }
    }

    /**
     * Asks the server for the home page of this shop, sized for this screen.
     */
    public class HomePageExecutor extends TaskExecutor {

        protected HomePageExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Screen density in dpi and width in pixels are sent as decimal strings, for example
            // "480" and "1080".
            DisplayMetrics metrics = mainActivity.getResources().getDisplayMetrics();
            // The merchant id is read from its own preference file, with Tags.SUPPLIER_ID as the
            // fallback when none is stored.
            String merchantId = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
                    Context.MODE_PRIVATE).getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
            // The list goes straight into the fragment's field; the result callback reads that
            // field, not the executor.
            sections = new StoreHomePageServiceNewTheme().getStoreData(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.HomePageWebservice, merchantId, Tags.PACKAGENAME,
                    String.valueOf(metrics.densityDpi), String.valueOf(metrics.widthPixels),
                    new ResponseVO(), true);
            // Nothing travels through the loader's result; onLoadFinished uses it only as a
            // completion signal.
            return null;
        }
    }
}
