package com.rennovio.views;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderData;
import com.rennovio.comman.services.webservice.AddWishlistService;
import com.rennovio.comman.services.webservice.DeleteWishlistService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.comman.utils.ui.ProductDetailBannerAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;
import java.util.ArrayList;

/**
 * Product detail screen: shows banner images, price, discount and quantity, and handles cart and
 * wishlist actions.
 */
public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener
,View.OnClickListener,AttributeSelectionManagerTemp.OnAttributeChangeListener
{

    private MainActivity mainActivity;

    private DBService mDbService;
    private GetLoginData mGetLoginData;
    private CommonHelper mCommonHelper;

    private ProductDetailVO mProductDetailVO;
    private ProductDetailBannerAdapter mAdapter;
    private SharedPreferences mPreferencesNotification;
    private PostParseGet mPostParseGet;
    private ServerResponseVO mServerResponseVODelete;

    boolean isDiscounted;

    boolean isFavorite=false;

    private ImageView mImageViewAddToCart,mImageViewFavoriteCall,mImageViewFavorite;
    private TextView mTextViewDiscountPercentage,mTextViewDiscountPrice,mTextViewMainPrice;
    private TextView mTextViewAddToCart;
    private EditText mEditTextTotalQty;
    private LinearLayout mLinearLayoutDiscount,mLinearLayoutSpecialPrice;

    private int mIntQty = 1;
    private String mStringSupplierId = "";
    private String mStringProductId = "";

    private String selectedPackageID = "";

    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;

    String customOptionValue = "";

    ArrayList<ProductVO> productList;
    boolean isInCart = false;
    int cartCount=0;
    double extraCharge = 0;

    /**
     * Runs the wishlist delete off the main thread and stores the reply in
     * mServerResponseVODelete.
     */
    public class DeleteWishlistExecutor extends TaskExecutor{

        String productId;

        protected DeleteWishlistExecutor(Context context, Bundle args) {
            super(context, args);

            // The key is the app_name string, the same key resetFavoriteWishlistCall uses to store
            // the product id in the Bundle; both must stay equal.
            productId=args.getString(getString(R.string.app_name));
        }

        @Override
        protected Object runInBackground() {
            try {
                DeleteWishlistService deleteWishlistService=new DeleteWishlistService();
                // The reply goes into the outer field that onLoadFinished reads, not into the
                // loader result. Exceptions are only printed, so on failure the field keeps null
                // or its previous value.
                mServerResponseVODelete=deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL+Tags.DeleteWishlistWebservice, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), productId);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Removes the product from the wishlist if isFavorite is set, otherwise adds it, then updates
     * the icons, local storage and the navigation count.
     */
    public void resetFavoriteWishlistCall() {
        if (isFavorite) {        //already added
            final Bundle args = new Bundle();
            args.putString(getString(R.string.app_name), mProductDetailVO.getProductId());
            // Both the delete and the add branch use loader id 0, so restarting one replaces any
            // wishlist request still running under that id.
            getLoaderManager().restartLoader(0, args, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    return new LoaderTask<TaskExecutor>(mainActivity, new DeleteWishlistExecutor(mainActivity, args));
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor t) {

                    // getString and getLoaderManager need an attached fragment, so a result
                    // arriving after detach is dropped.
                    if (isAdded()) {

                        // The loader is destroyed once its result is handled, so the same result
                        // is not delivered again to these callbacks.
                        getLoaderManager().destroyLoader(0);

                        if (mPostParseGet.isNetError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        } else if (mPostParseGet.isOtherError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        } else if (mServerResponseVODelete != null && mServerResponseVODelete.getStatus() != null) {
                            // A status of "1" is treated as success; any other status only shows
                            // the server message.
                            if (mServerResponseVODelete.getStatus().equalsIgnoreCase("1")) {

                                DBService dbService = new DBService();
                                ProductVO pVO = new ProductVO();
                                pVO.setSku(mProductDetailVO.getSku());
                                pVO.setProduct_id(mProductDetailVO.getProductId());
                                pVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
                                pVO.setIsAvailable(false);
                                new StoreProduct().setInOrderList(false);
                                // The local row is removed so the next favourite check by SKU
                                // finds nothing.
                                dbService.deleteSingleItem(mainActivity, new GetOrderData.ProductList(pVO));

                                mImageViewFavorite.setImageResource(R.drawable.ic_wishilist_blue);              // remove from wishlist and show blue image in list
                                mImageViewFavoriteCall.setImageResource(R.drawable.ic_wishilist_blue);              // remove from wishlist and show blue image in onCall

                                mainActivity.updateWishListCountNavigation();

                                Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                            } else {
                                Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                            }
                        } else {
                            Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                        }

                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {
                }
            });        /*Delete from Wish List*/

        }
        else  {       /*Add to WishList*/
            final ProductVO pVO = new ProductVO();
            pVO.setSku(mProductDetailVO.getSku());
            pVO.setName(mProductDetailVO.getProduct_name());
            pVO.setImage(mProductDetailVO.getSmallImageUrl());
            pVO.setSupplier_id(mStringSupplierId);
            pVO.setProduct_id(mStringProductId);
            pVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
            pVO.setIsAvailable(true);
            new StoreProduct().setInOrderList(true);

            // productList is read by AddWishlistData on the background thread, so it is filled
            // with exactly this one product before the loader starts.
            productList.clear();
            productList.add(pVO);

            getLoaderManager().restartLoader(0,null,new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    return new LoaderTask<TaskExecutor>(mainActivity,new AddWishlistData(mainActivity,null));
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor t) {
                    if(isAdded()) {
                        getLoaderManager().destroyLoader(0);
                        if(mPostParseGet.isNetError)
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        else if(mPostParseGet.isOtherError)
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        else
                        {
                            if (serverResponseVOWishlist != null && serverResponseVOWishlist.getStatus() != null) {
                                if (serverResponseVOWishlist.getStatus().equalsIgnoreCase("1")) {
                                    // The local row is stored so the next favourite check by SKU
                                    // finds this product.
                                    new DBService().insertSingleOrderItem(mainActivity, pVO, mGetLoginData.getData().getUser().getQes_app_user_id());

                                    mImageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);               //on adding to wishlist update the image in the list
                                    mImageViewFavoriteCall.setImageResource(R.drawable.ic_wish_list_red);           //on adding to wishlist update the image in the CALL

                                    mainActivity.updateWishListCountNavigation();

                                    Snackbar.with(mainActivity).text(serverResponseVOWishlist.getMsg()).show(mainActivity);
                                } else {
                                    Snackbar.with(mainActivity).text(serverResponseVOWishlist.getMsg()).show(mainActivity);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {
                }
            }); }
        // The flag flips as soon as a request is issued, before any response arrives, so the next
        // tap chooses delete or add from this value whatever the outcome.
        isFavorite=isFavorite?false:true;
    }

    /**
     * Written by AddWishlistData in the background and read in onLoadFinished on the main thread.
     */
    private ServerResponseVO serverResponseVOWishlist;
    public class AddWishlistData extends TaskExecutor {

        protected AddWishlistData(Context context, Bundle args) {
            super(context, args);
        }

        @Override
        protected Object runInBackground() {
            AddWishlistService addWishlistService=new AddWishlistService();
            // The supplier id sent here is Tags.SUPPLIER_ID, not mStringSupplierId.
            serverResponseVOWishlist =addWishlistService.addWishlist(mainActivity,productList,mGetLoginData.getData().getUser().getApp_user_email(),mGetLoginData.getData().getUser().getQes_app_user_id(),Tags.SUPPLIER_ID);
            return null;
        }
    }

    /**
     * Refreshes the cart state, favourite flag, cart count and minimum quantity from local
     * storage.
     */
    public void listesumeData() {

        mCommonHelper.hideKeyboard(mainActivity);

        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        // Push-notification data is cleared each time this screen refreshes.
        mPreferencesNotification.edit().clear().commit();

        if (mProductDetailVO != null) {
            // A product with no option string is looked up in the cart with a single space as its
            // option string.
            if (mProductDetailVO.getOptionstring() != null && !mProductDetailVO.getOptionstring().equalsIgnoreCase("")) {
                isInCart = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mProductDetailVO.getOptionstring(), mGetLoginData.getData().getUser().getQes_app_user_id(), mProductDetailVO.getProductHomeType());
            } else {
                isInCart = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, " ", mGetLoginData.getData().getUser().getQes_app_user_id(), mProductDetailVO.getProductHomeType());
            }
        }
        if (isInCart) {
            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_add_white);
            mTextViewAddToCart.setText(getString(R.string.go_to_cart));

            // Here isDiscounted mirrors isInCart: it is true exactly when the product is already
            // in the cart.
            isDiscounted = true;

        } else {

            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_added_small_white);
            mTextViewAddToCart.setText(getString(R.string.add_to_cart));

            isDiscounted = false;

        }


        DBService dbService=new DBService();
        // The favourite state comes from the local order list, matched by SKU, not from the
        // server.
        if (dbService.getProductFromOrderList(mainActivity,mProductDetailVO.getSku()) == null){
            isFavorite=false;
        } else {
            isFavorite=true;
        }
        cartCount = mDbService.getTotalCartCount(mainActivity, mStringSupplierId,
                mGetLoginData.getData().getUser().getQes_app_user_id());

        mainActivity.updateCartCount(cartCount);

        displayFavorite();
        checkCart();

        if(mProductDetailVO!=null)
        {
            // Package products take their minimum quantity from the first package, so a package
            // list must hold at least one entry. If the list is null, mIntQty keeps its previous
            // value, which starts at 1.
            if(mProductDetailVO.getPackageDetails()!=null) {
                if (mProductDetailVO.getPackageList() != null)
                    mIntQty = ((PackageVO) mProductDetailVO.getPackageList().get(0)).getMinimumQuantity();
            }
            else
                mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
            mEditTextTotalQty.setText(Integer.toString(mIntQty));
        }
    }

    @Override
    public void doWork() {
        super.doWork();
        // Work handed to this fragment reruns the full refresh in onResumeData.
        onResumeData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each activity view is null-checked before it is made visible again.
        if(mainActivity.mRelativeLayoutOptions!=null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if(mainActivity.mImageViewSearch!=null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if(mainActivity.toolbar!=null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);


    }
    /**
     * Same refresh as listesumeData, plus the price and discount display.
     */
    public void onResumeData()
    {
        if(mainActivity.mRelativeLayoutOptions!=null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if(mainActivity.mImageViewSearch!=null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if(mainActivity.toolbar!=null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);

        mCommonHelper.hideKeyboard(mainActivity);
        mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        mPreferencesNotification.edit().clear().commit();

        if (mProductDetailVO != null) {
            updateCartUI();
            DBService dbService=new DBService();
            if (dbService.getProductFromOrderList(mainActivity,mProductDetailVO.getSku()) == null){
                isFavorite=false;
            } else {
                isFavorite=true;
            }
        }
        cartCount = mDbService.getTotalCartCount(mainActivity, mStringSupplierId,
                mGetLoginData.getData().getUser().getQes_app_user_id());

        mainActivity.updateCartCount(cartCount);

        displayFavorite();
        checkCart();

        // optionTotal stays 0 when there is no product.
        int optionTotal = 0;
        DBService dbService = new DBService();
        if(mProductDetailVO != null) {
            optionTotal = dbService.getOptionTotal(mainActivity, mProductDetailVO.getMagentoId());

            Utility.debugger("jvs option_total..." + optionTotal);

        }
        if(mProductDetailVO != null) {
            if(mProductDetailVO.getPackageDetails()!=null) {
                if (mProductDetailVO.getPackageList() != null)
                    mIntQty = ((PackageVO) mProductDetailVO.getPackageList().get(0)).getMinimumQuantity();
            }
            else
                mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
            mEditTextTotalQty.setText(Integer.toString(mIntQty));

            if(mProductDetailVO.getTypeId()!=null) {
                // For configurable products the price comes from onAttributeChanged. It is
                // re-applied only when a package id was already selected.
                if (mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")) {
                    Utility.debugger("jvs selectedPackageID..." + selectedPackageID);

                    if(selectedPackageID!=null && !selectedPackageID.equalsIgnoreCase(""))
                        onAttributeChanged(selectedPackageID);

                }
                else {
                    Utility.debugger("jvs discount..." + String.valueOf(mProductDetailVO.getDiscount()));

                    // The discount is compared as text, so "", "0" and "0.0" all count as no
                    // discount.
                    if(!String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("")
                            && !String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("0")
                            && !String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("0.0")) {

                         mTextViewDiscountPercentage.setVisibility(View.VISIBLE);
                         mTextViewDiscountPrice.setVisibility(View.VISIBLE);
                         mLinearLayoutDiscount.setVisibility(View.VISIBLE);

                        if (optionTotal != 0) {

                            Utility.debugger("jvs option_total if..." + optionTotal + " special...." + mProductDetailVO.getSpecialPrice());
                            // The option total is added to the special price before formatting,
                            // e.g. 150 + 999.5 = 1149.5.
                            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,optionTotal + mProductDetailVO.getSpecialPrice(),extraCharge,"##,###,##0.00"));
                        }
                        else
                        {
                            Utility.debugger("jvs option_total else..." + optionTotal);
                            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,mProductDetailVO.getSpecialPrice(),extraCharge,"##,###,##0.00"));
                        }
                    }

                    else{

                        Utility.debugger("jvs option_total in if..." );
                        mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                        mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                        mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                        // The discount views are INVISIBLE, so they still hold their space; a
                        // weight of 100 lets the special-price block fill the row.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                        mLinearLayoutSpecialPrice.setLayoutParams(params);  //causes layout change
                        // With no discount the each price is shown, and the option total is not
                        // added.
                        mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,mProductDetailVO.getEachPrice(),extraCharge,"##,###,##0.00"));
                    }
                }
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        Utility.debugger("jvs detail pause...");
        // Image caches are cleared whenever the screen pauses, so banner images are loaded again
        // on return.
        Fresco.getImagePipeline().clearCaches();
        mCommonHelper.freeMemory();

        // Deep-link data is cleared on pause and again in onDestroyView.
        mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0).edit().clear().commit();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        Utility.debugger("jvs detail destroyview...");
        Fresco.getImagePipeline().clearCaches();
        mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0).edit().clear().commit();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.debugger("jvs detail destroy...");
        mCommonHelper.freeMemory();
    }

    /**
     * Sets up the indicator dots for the banner images.
     */
    private void setUiPageViewController() {
        // Old dots are removed so that repeated calls do not stack indicators.
        pager_indicator.removeAllViews();

        dotsCount = mAdapter.getCount();
        Utility.debugger("jvs dotsCount...."+dotsCount);
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mainActivity);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes pixels, so the 4-pixel gap does not scale with screen density.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // Needs an adapter with at least one page; the first dot starts selected.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selection));
    }
}
