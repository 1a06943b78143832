/*
 * Shows the signed-in user's wishlist as a list, lets the user open or delete an item, and stores
 * the fetched list through DBService. doWork restarts loader 0 with a GetWishlistList executor.
 * That executor writes the server reply into wishlistResponse, and onLoadFinished reads that field
 * together with the error flags on mPostParseGet, swaps in the returned list and binds a new
 * MyBaseAdapter. A row's delete icon asks for confirmation and restarts the same loader id with
 * DeleteWishlistExecutor, whose reply lands in deleteResponse. Both executors read loginData,
 * which is only assigned in onCreateView.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderData;
import com.rennovio.comman.services.webservice.DeleteWishlistService;
import com.rennovio.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.rennovio.comman.services.webservice.GetAllWishlistService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialog;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * getBundle always returns null, so anything asking this fragment for a Bundle through
 * BundleInterface gets no arguments.
 */
@SuppressLint("NewApi") public class FragmentWishList extends NonCartFragment implements BundleInterface {

    public static final String FRAGMENT_ID = "11";
    /**
     * Both response fields are written by the executors' runInBackground and read later in the
     * loader callbacks; the callbacks ignore the TaskExecutor argument and rely on these fields
     * instead.
     */
    ServerResponseVO wishlistResponse;
    ServerResponseVO deleteResponse;
    private ListView mListView;
    private TextView mTextViewNoData;
    private TextView mTextViewContinueShopping;
    private MainActivity mainActivity;
    private View fragmentView = null;
    private PostParseGet mPostParseGet;
    GetLoginData loginData;
    /**
     * Holds the rows currently shown. Each successful fetch replaces it wholesale, and the delete
     * and row-click handlers index it by adapter position.
     */
    private ArrayList<GetOrderData.ProductList> mProductLists;
    private MyBaseAdapter mBaseAdapter;
    private CommonHelper mCommonHelper;
    private DBService mDBService;
    LinearLayout linearEmpty;
    private GetOrderData mGetOrderData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mGetOrderData = new GetOrderData();
        mDBService = new DBService();
        // Starts empty so that clear() in onLoadFinished and size() in setBadge work before the
        // first fetch has completed.
        mProductLists = new ArrayList<GetOrderData.ProductList>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_wishlist, container, false);
        mListView = (ListView) fragmentView.findViewById(R.id.fragment_order_listview);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_order_textview_nodata);
        linearEmpty = (LinearLayout) fragmentView.findViewById(R.id.fragment_order_linear_empty);
        mTextViewContinueShopping = (TextView) fragmentView.findViewById(R.id.fragment_order_textview_cart_shopping);

        // Both executors and onLoadFinished dereference loginData.getData().getUser(), so a user
        // must be stored before doWork fetches.
        loginData = mPostParseGet.getUserDataObj(mainActivity);
        mTextViewContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHomeNewTheme fragment = new FragmentHomeNewTheme();
                Bundle bundle = new Bundle();
                // The argument is stored under the app-name string as its key; the same key
                // carries the product id at the delete step.
                bundle.putBoolean(getString(R.string.app_name), false);
                fragment.setArguments(bundle);
                mainActivity.addFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME_NEW_THEME);
            }
        });
        ClickGuard.guard(mTextViewContinueShopping);
        return fragmentView;
    }

    @Override
    public Bundle getBundle(Object o) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each time the view is torn down, every entry in the push-notification preferences file
        // is removed; commit writes synchronously.
        mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0).edit().clear().commit();
    }

    /**
     * Shows the activity's options bar, search icon and toolbar, each only if that view already
     * exists. It runs from both onResume and doWork.
     */
    public void onResumeData() {
        mCommonHelper.hideKeyboard(mainActivity);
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
    public void doWork() {
        super.doWork();
        onResumeData();

        // restartLoader replaces any loader registered under id 0, including a pending delete,
        // because both use the same id.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {

                GetWishlistList executor = new GetWishlistList(mainActivity, null);
                return new LoaderTask<TaskExecutor>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> taskExecutorLoader, TaskExecutor taskExecutor) {
                // Skips all UI work once the fragment is detached, since getString and view
                // updates need an attached fragment.
                if (isAdded()) {
                    // The checks run in order: a network error wins over another error, and only
                    // then is the response status read.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_internet))
                                .show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_response))
                                .show(mainActivity);
                    } else if (wishlistResponse != null && wishlistResponse.getStatus() != null) {

                        // Status "1" (compared ignoring case) means success; any other non-null
                        // status shows the server message and the empty layout.
                        if (wishlistResponse.getStatus().equalsIgnoreCase("1")) {
                            if (wishlistResponse.getData() != null) {
                                mProductLists.clear();
                                // The cast assumes getData() holds an ArrayList of ProductList;
                                // from here on this list object is also the adapter's backing
                                // list.
                                mProductLists = (ArrayList<GetOrderData.ProductList>) wishlistResponse.getData();

                                if (mProductLists != null && mProductLists.size() > 0) {
                                    linearEmpty.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                } else {
                                    linearEmpty.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    // An empty reply gets a fresh empty list, so the database call
                                    // and the adapter below never receive null.
                                    mProductLists = new ArrayList<GetOrderData.ProductList>(0);
                                }
                                // The full list is passed to DBService under the user's id, and
                                // then the activity is asked to update its navigation wishlist
                                // count.
                                mDBService.insertAllWishlist(mainActivity, mProductLists, loginData.getData().getUser().getQes_app_user_id());
                                mainActivity.updateWishListCountNavigation();

                                // A new adapter is built on each fetch. ArrayAdapter keeps the
                                // given list itself, so later removals from mProductLists appear
                                // after notifyDataSetChanged. The row layout id passed here is not
                                // what getView inflates.
                                mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_order_list, mProductLists);
                                mListView.setAdapter(mBaseAdapter);
                            }

                        } else {
                            Snackbar.with(mainActivity).text(wishlistResponse.getMsg()).show(mainActivity);
                            linearEmpty.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mProductLists = new ArrayList<GetOrderData.ProductList>(0);
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> taskExecutorLoader) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public boolean isCameraAvailable() {
        // Asks PackageManager whether the device reports a camera; getActivity() must be non-null
        // when this is called.
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Keeps its own reference to the same list handed to ArrayAdapter, so changes made through
     * getArrayList alter what the adapter shows.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetOrderData.ProductList> {

        ArrayList<GetOrderData.ProductList> productList;

        public ArrayList<GetOrderData.ProductList> getArrayList() {
            return productList;
        }

        public MyBaseAdapter(Context context, int rid, ArrayList<GetOrderData.ProductList> objects) {
            super(context, rid, objects);
            this.productList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates row_wishlist and caches its child views in a ViewHolder tag only for new
            // rows; recycled rows reuse the cached views.
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_wishlist, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.row_order_list_textview_name);
                viewHolder.skuView = (TextView) convertView.findViewById(R.id.row_order_list_textview_item_number);
                viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.row_order_list_imageview_main);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.row_order_list_imageview_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Any failure while building the image request, such as a missing image address, is
            // printed, and the text fields below are still filled.
            try {
                ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(productList.get(position).getImage()))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(mImageRequest)
                        .setOldController(viewHolder.imageView.getController())
                        .build();
                viewHolder.imageView.setController(mDraweeController);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.nameView.setText(productList.get(position).getName());
            // The SKU is inserted into the sku_number format string rather than shown raw.
            viewHolder.skuView.setText(getString(R.string.sku_number, productList.get(position).getSku()));

            // The confirmation text takes its name from mProductLists, and the id sent to the
            // server comes from productList; both are the same list once onLoadFinished has bound
            // the adapter.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(mainActivity)
                            .setContentText(getString(R.string.msg_delete_data, mProductLists.get(position).getName()))
                            .setConfirmText(getString(R.string.yes))
                            .setCancelText(getString(R.string.no))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    final Bundle bundle = new Bundle();
                                    // Stores the product id under the app-name key, which
                                    // DeleteWishlistExecutor reads back in its constructor.
                                    bundle.putString(getString(R.string.app_name), productList.get(position).getProductid());
                                    getLoaderManager().restartLoader(0, bundle, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                                        @Override
                                        public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                            DeleteWishlistExecutor executor = new DeleteWishlistExecutor(mainActivity, bundle);
                                            return new LoaderTask<TaskExecutor>(mainActivity, executor);
                                        }

                                        @Override
                                        public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                                            if (isAdded()) {
                                                // Drops loader 0 once its result has been handled,
                                                // so this delete loader does not stay registered
                                                // under the id the fetch also uses.
                                                getLoaderManager().destroyLoader(0);
                                                if (mPostParseGet.isNetError) {
                                                    Snackbar.with(mainActivity)
                                                            .text(getString(R.string.error_internet))
                                                            .show(mainActivity);
                                                } else if (mPostParseGet.isOtherError) {
                                                    Snackbar.with(mainActivity)
                                                            .text(getString(R.string.error_response))
                                                            .show(mainActivity);
                                                } else if (deleteResponse != null && deleteResponse.getStatus() != null) {

                                                    if (deleteResponse.getStatus().equalsIgnoreCase("1")) {
                                                        // The item is deleted from the database before it
                                                        // leaves the list, because both calls look it up at
                                                        // the same position. For example, with three items
                                                        // and position 1, two rows remain and the list stays
                                                        // visible; removing the only item shows the empty
                                                        // layout. A home-screen data refresh service is then
                                                        // started.
                                                        mDBService.deleteSingleItem(mainActivity, mProductLists.get(position));
                                                        mProductLists.remove(mProductLists.get(position));
                                                        mainActivity.updateWishListCountNavigation();
                                                        mBaseAdapter.notifyDataSetChanged();
                                                        Intent intent = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
                                                        mainActivity.startService(intent);

                                                        if (mProductLists != null && mProductLists.size() > 0) {
                                                            linearEmpty.setVisibility(View.GONE);
                                                            mListView.setVisibility(View.VISIBLE);
                                                        } else {
                                                            linearEmpty.setVisibility(View.VISIBLE);
                                                            mListView.setVisibility(View.GONE);
                                                        }
                                                        Snackbar.with(mainActivity)
                                                                .text(deleteResponse.getMsg())
                                                                .show(mainActivity);
                                                    } else {
                                                        // A refused removal leaves the list as it was,
                                                        // with the server's message.
                                                        linearEmpty.setVisibility(mProductLists.isEmpty() ? View.VISIBLE : View.GONE);
                                                        mListView.setVisibility(mProductLists.isEmpty() ? View.GONE : View.VISIBLE);
                                                        Snackbar.with(mainActivity)
                                                                .text(deleteResponse.getMsg())
                                                                .show(mainActivity);
                                                    }
                                                } else if (deleteResponse != null) {
                                                    Snackbar.with(mainActivity)
                                                            .text(deleteResponse.getMsg())
                                                            .show(mainActivity);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoaderReset(Loader<TaskExecutor> loader) {

                                        }
                                    });
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            });
            // Tapping a row opens product details with its SKU and product id; this uses
            // getProduct_id, while the delete request uses getProductid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentProductDetails newFragment = new FragmentProductDetails();
                    Bundle bundle = new Bundle();
                    bundle.putString(Tags.Sku_id, mProductLists.get(position).getSku());
                    bundle.putString(Tags.Product_id, mProductLists.get(position).getProduct_id());

                    bundle.putBoolean(Tags.isFromOrder, true);
                    bundle.putBoolean(Tags.isForSearchHide, false);
                    newFragment.setArguments(bundle);
                    mainActivity.addFragment(newFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, newFragment.getClass().getName());
                }
            });
            ClickGuard.guard(convertView);

            return convertView;
        }
    }

    /**
     * Sorts the given list in place by SKU text. String.valueOf turns a null SKU into "null", so
     * the comparison never throws. Ordering is lexicographic, so "A10" sorts before "A9".
     */
    public void sortByOrderName(List<GetOrderData.ProductList> mList) {
        if (mList != null) {
            Collections.sort(mList, new Comparator<GetOrderData.ProductList>() {
                @Override
                public int compare(final GetOrderData.ProductList object1, final GetOrderData.ProductList object2) {
                    return String.valueOf(object1.getSku()).compareTo(String.valueOf(object2.getSku()));
                }
            });
        }
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    static class ViewHolder {
        TextView nameView;
        TextView skuView;
        SimpleDraweeView imageView;
        ImageView deleteView;
    }

    /**
     * Copies the given items into the adapter's backing list, then updates the badge, the adapter
     * and the empty-state views. It needs mBaseAdapter, which exists only after a successful fetch
     * has bound it.
     */
    public void updateListView(ArrayList<GetOrderData.ProductList> productList) {
        mBaseAdapter.getArrayList().clear();
        mBaseAdapter.getArrayList().addAll(productList);

        setBadge();
        mBaseAdapter.notifyDataSetChanged();
        if (mProductLists != null && mProductLists.size() > 0) {
            linearEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            linearEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list hides the badge and resets its text to "0"; otherwise the badge shows the
     * count, for example "3" for three items.
     */
    public void setBadge() {
        if (mProductLists.size() == 0) {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.GONE);
            mainActivity.mTextViewWishlistBadge.setText("0");
        } else {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.VISIBLE);
            mainActivity.mTextViewWishlistBadge.setText(String.valueOf(mProductLists.size()));
        }
    }

    /**
     * Calls the fetch service on the loader's background thread and returns null; the reply
     * reaches the UI only through wishlistResponse. An exception is printed and leaves the field
     * unchanged.
     */
    public class GetWishlistList extends TaskExecutor {

        protected GetWishlistList(Context context, Bundle bundle) {
            super(context, bundle);
        }


        @Override
        protected Object runInBackground() {
            try {

                GetAllWishlistService service = new GetAllWishlistService();
                // The fetch receives the user id before the email; the delete call below passes
                // them in the reverse order.
                wishlistResponse = service.getAllWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetWishlistWebservice,
                        loginData.getData().getUser().getQes_app_user_id(),
                        loginData.getData().getUser().getApp_user_email()
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads the product id in its constructor, so the bundle must be non-null and contain the
     * app-name key.
     */
    public class DeleteWishlistExecutor extends TaskExecutor {

        String productId;

        protected DeleteWishlistExecutor(Context context, Bundle bundle) {
            super(context, bundle);
            this.productId = bundle.getString(getString(R.string.app_name));

        }

        @Override
        protected Object runInBackground() {
            try {
                DeleteWishlistService service = new DeleteWishlistService();
                deleteResponse = service.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice,
                        loginData.getData().getUser().getApp_user_email(),
                        loginData.getData().getUser().getQes_app_user_id(),
                        productId
                );

            } catch (Exception e) {
                // Clears any earlier reply on failure, so onLoadFinished falls through every
                // status branch instead of acting on a previous delete.
                deleteResponse = null;
                e.printStackTrace();
            }
            return null;
        }
    }


}
