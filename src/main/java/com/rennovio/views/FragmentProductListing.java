/*
 * Lists products for a category or search word, fetched from the server in the background and
 * refetched each time the screen comes into view. onCreate reads the arguments and resets the
 * global price filter in Tags. onCreateView binds the views and draws whatever mProducts holds.
 * doWork settles the price filter and calls getProducts, whose loader runs GetProducts off the
 * main thread; GetProducts writes mServerResponseVO, which onLoadFinished reads to refill
 * mProducts before calling showProducts. The filter screen receives mFilterObject itself and edits
 * the selections in it directly. The price range travels through the static Tags.FILTER_MIN_PRICE
 * and FILTER_MAX_PRICE strings, which every listing shares.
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
import android.widget.GridView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetProductListService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.ui.SingleCatlogProductAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.FilterSubTypeVO;
import com.rennovio.vos.FilterTypeVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductListVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The products of a category or brand (Tags.CATEGORY_KEY), or matching a search word
 * (Tags.PRODUCT_KEY), titled Tags.PRODUCT_NAME (the server's title when that is empty). Shown as
 * a grid or a list (SingleCatlogProductAdapter: open a product, wishlist toggle, add to cart).
 * The filter button opens FragmentFilterCategory on this listing's price range and filters; the
 * products are fetched again each time the screen comes into view, with the filter it applied.
 */
public class FragmentProductListing extends NonCartFragment {

    /**
     * The filters of a listing, shared with the filter screen: their values carry the user's
     * choice, and filterApplied is set once the filter screen applied a choice (the listing then
     * sends the chosen values and the price range in Tags.FILTER_MIN_PRICE / FILTER_MAX_PRICE).
     */
    public static class FilterObject {

        /**
         * Read by chosenFilters and GetProducts. This class never sets it; only callers of the
         * public setter do.
         */
        private boolean filterApplied;
        /**
         * Null until the first successful fetch. It is then set once and kept, so that selections
         * made on the filter screen survive later fetches.
         */
        private ArrayList<FilterTypeVO> filterTypeVOs;

        public boolean isFilterApplied() {
            return filterApplied;
        }

        public void setIsFilterApplied(boolean filterApplied) {
            this.filterApplied = filterApplied;
        }

        public ArrayList<FilterTypeVO> getFilterTypeVOs() {
            return filterTypeVOs;
        }

        /**
         * Package-private, so only code in this package can replace the list of filters.
         */
        void setFilterTypeVOs(ArrayList<FilterTypeVO> filterTypeVOs) {
            this.filterTypeVOs = filterTypeVOs;
        }
    }

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    /**
     * Written by GetProducts on the loader's background thread and read in onLoadFinished after
     * the load completes.
     */
    private ServerResponseVO mServerResponseVO;
    private final FilterObject mFilterObject = new FilterObject();
    /**
     * The one list handed to every adapter that showProducts builds, and indexed by position on
     * item clicks, so it is cleared and refilled in place.
     */
    private final ArrayList<ProductDetailVO> mProducts = new ArrayList<>();
    private String mStringTitle = "";
    private String mStringProductKey = "";
    private String mStringCategoryId = "";
    /**
     * The price bounds from the last successful response, passed to the filter screen as the full
     * range.
     */
    private double mMinPrice = 0, mMaxPrice = 0;
    /**
     * This listing's own copy of its applied price range. The Tags fields are static and reset by
     * any new listing, so this copy is what restores them when the user comes back.
     */
    private String mFilterMinPrice = "0", mFilterMaxPrice = "0";
    /**
     * Set by openFilter so that the next doWork adopts the prices the filter screen left in Tags
     * instead of overwriting them.
     */
    private boolean mFilterOpen;
    private boolean mIsGrid = true;

    private GridView mGridView;
    private TextView mTextViewTitle, mTextViewCount, mTextViewViewType, mTextViewFilter, mTextViewNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStringTitle = arguments.getString(Tags.PRODUCT_NAME, "");
            mStringProductKey = arguments.getString(Tags.PRODUCT_KEY, "");
            mStringCategoryId = arguments.getString(Tags.CATEGORY_KEY, "");
        }
        // A new listing starts without a price filter.
        Tags.FILTER_MIN_PRICE = "0";
        Tags.FILTER_MAX_PRICE = "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_product_listing, container, false);
        mTextViewTitle = (TextView) fragmentView.findViewById(R.id.fragment_product_listing_textview_title);
        mTextViewCount = (TextView) fragmentView.findViewById(R.id.fragment_product_listing_textview_count);
        mTextViewViewType = (TextView) fragmentView.findViewById(R.id.fragment_product_listing_textview_view_type);
        mTextViewFilter = (TextView) fragmentView.findViewById(R.id.fragment_product_listing_textview_filter);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_product_listing_textview_nodata);
        mGridView = (GridView) fragmentView.findViewById(R.id.fragment_product_listing_gridview);
        // hasUser and GetProducts dereference this, so it must be read before the first fetch
        // runs.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mTextViewTitle.setText(mStringTitle);

        mTextViewViewType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the layout changes: showProducts rebuilds the adapter over the same
                // mProducts, and nothing is fetched.
                mIsGrid = !mIsGrid;
                showProducts();
            }
        });
        mTextViewFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mProducts directly because the adapter wraps that same
                // list.
                openProduct(mProducts.get(position));
            }
        });
        // On first creation mProducts is empty, so the no-data text shows until the fetch
        // completes; when the view is rebuilt, the previously loaded products appear at once.
        showProducts();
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
        // Suppose the user applies 100–500 on the filter screen: on return, mFilterOpen is set, so
        // "100" and "500" are copied from Tags into this listing. If another listing later resets
        // Tags to "0" and the user comes back, this branch writes "100" and "500" back into Tags
        // before the fetch.
        if (mFilterOpen) {
            mFilterOpen = false;
            mFilterMinPrice = Tags.FILTER_MIN_PRICE;
            mFilterMaxPrice = Tags.FILTER_MAX_PRICE;
        } else {
            Tags.FILTER_MIN_PRICE = mFilterMinPrice;
            Tags.FILTER_MAX_PRICE = mFilterMaxPrice;
        }
        getProducts();
    }

    private boolean hasUser() {
        // With no signed-in user, GetProducts sends an empty user id instead.
        return mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null;
    }

    private void getProducts() {
        // Always uses loader id 0, so a new fetch replaces any earlier loader of this fragment.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new GetProducts(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
                // The result can arrive after the fragment is detached, when getString and the
                // views are no longer usable, so the result is then dropped.
                if (isAdded()) {
                    // Destroying the finished loader keeps its result from being delivered again.
                    getLoaderManager().destroyLoader(0);
                    // On a network error, another error or a missing response, only a message is
                    // shown; mProducts and the grid keep their previous contents.
                    if (PostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (PostParseGet.isOtherError || mServerResponseVO == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        // Cleared only once a response is in hand. A status other than "1"
                        // therefore leaves an empty listing and shows the server's message.
                        mProducts.clear();
                        ProductListVO listing = (ProductListVO) mServerResponseVO.getData();
                        if ("1".equals(mServerResponseVO.getStatus()) && listing != null) {
                            if (listing.getProducts() != null) {
                                mProducts.addAll(listing.getProducts());
                            }
                            mMinPrice = listing.getMin_price();
                            mMaxPrice = listing.getMax_price();
                            // Filters come only from the first response, so later fetches don't
                            // replace the object holding the user's selections. A null from the
                            // server becomes an empty list.
                            if (mFilterObject.getFilterTypeVOs() == null) {
                                mFilterObject.setFilterTypeVOs(listing.getFilters() != null ? listing.getFilters()
                                        : new ArrayList<FilterTypeVO>());
                            }
                            // The server's title is used only when no title was passed in the
                            // arguments.
                            if (mStringTitle.isEmpty() && listing.getTitle() != null) {
                                mTextViewTitle.setText(listing.getTitle());
                            }
                        } else {
                            Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
                        }
                        showProducts();
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Shows the products in the chosen layout: two columns of grid cells or one column of list
     * rows.
     */
    private void showProducts() {
        mGridView.setNumColumns(mIsGrid ? 2 : 1);
        // A new adapter is built on every call, not just notified, because the row layout and the
        // column count both depend on mIsGrid.
        mGridView.setAdapter(new SingleCatlogProductAdapter(mainActivity, mProducts,
                mIsGrid ? R.layout.row_catlog_grid : R.layout.row_catlog_list, mIsGrid));
        // The label names the layout that a tap switches to.
        mTextViewViewType.setText(mIsGrid ? R.string.listing_show_list : R.string.listing_show_grid);
        mTextViewViewType.setVisibility(View.VISIBLE);
        // The plural form is picked from the count, so 1 product and 3 products can use different
        // wording.
        mTextViewCount.setText(getResources().getQuantityString(R.plurals.listing_products, mProducts.size(),
                mProducts.size()));
        mTextViewNoData.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
        mGridView.setVisibility(mProducts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openProduct(ProductDetailVO product) {
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        FragmentProductDetails fragmentProductDetails = new FragmentProductDetails();
        Bundle bundle = new Bundle();
        bundle.putString(Tags.Sku_id, product.getSku());
        bundle.putString(Tags.Product_id, product.getProductId());
        bundle.putBoolean(Tags.isFromOrder, true);
        bundle.putBoolean(Tags.isForSearchHide, false);
        fragmentProductDetails.setArguments(bundle);
        mainActivity.addFragment(fragmentProductDetails, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                fragmentProductDetails.getClass().getName());
    }

    /**
     * Opens the filter screen on the listing's price range (and the applied one) and filters.
     */
    private void openFilter() {
        FragmentFilterCategory fragmentFilterCategory = new FragmentFilterCategory();
        Bundle bundle = new Bundle();
        bundle.putString(FragmentFilterCategory.FILTER_CATEGORY_ID, mStringCategoryId);
        bundle.putDouble(getString(R.string.demo_min_label), mMinPrice);
        bundle.putDouble(getString(R.string.demo_max_label), mMaxPrice);
        // The Tags prices are strings parsed here, so they must hold numbers; each listing sets
        // them to "0" by default.
        bundle.putDouble(getString(R.string.demo_filtered_min_label), Double.parseDouble(Tags.FILTER_MIN_PRICE));
        bundle.putDouble(getString(R.string.demo_filtered_max_label), Double.parseDouble(Tags.FILTER_MAX_PRICE));
        fragmentFilterCategory.setArguments(bundle);
        // The filter screen gets this same object, so its selections and filterApplied flag reach
        // GetProducts without any result callback.
        fragmentFilterCategory.setFilterObject(mFilterObject);
        // Set before the transaction so that the doWork on return takes the prices from the filter
        // screen.
        mFilterOpen = true;
        mainActivity.addFragment(fragmentFilterCategory, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                fragmentFilterCategory.getClass().getName());
    }

    /**
     * The chosen values of each filter, by filter code; empty until the filter screen applied a
     * choice.
     */
    private Map<String, ArrayList<String>> chosenFilters() {
        // For example, a filter with code "color" whose subtypes Red is selected and Blue is not
        // yields {"color": ["Red"]}. Filters with nothing selected are left out, and labels are
        // sent rather than any id.
        Map<String, ArrayList<String>> chosen = new HashMap<>();
        if (mFilterObject.isFilterApplied() && mFilterObject.getFilterTypeVOs() != null) {
            for (FilterTypeVO filterType : mFilterObject.getFilterTypeVOs()) {
                ArrayList<String> values = new ArrayList<>();
                if (filterType.getFilterSubTypeVOs() != null) {
                    for (FilterSubTypeVO value : filterType.getFilterSubTypeVOs()) {
                        if (value.isSelected()) {
                            values.add(value.getLabel());
                        }
                    }
                }
                if (!values.isEmpty()) {
                    chosen.put(filterType.getCode(), values);
                }
            }
        }
        return chosen;
    }

    /**
     * Fetches the listing for the signed-in user (or nobody), with the applied filter.
     */
    public class GetProducts extends TaskExecutor {

        protected GetProducts(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Read once per fetch. When no filter is applied, both prices go out as "0" whatever
            // Tags holds.
            boolean filtered = mFilterObject.isFilterApplied();
            // Runs on the loader thread; chosenFilters and hasUser are evaluated there too. The
            // response is handed back through mServerResponseVO.
            mServerResponseVO = new GetProductListService().getProductList(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.GetProductListWebservice, mStringCategoryId, mStringProductKey,
                    hasUser() ? mGetLoginData.getData().getUser().getQes_app_user_id() : "",
                    filtered ? Tags.FILTER_MIN_PRICE : "0", filtered ? Tags.FILTER_MAX_PRICE : "0", chosenFilters());
            // The return value is unused; onLoadFinished reads the field instead.
            return null;
        }
    }
}
