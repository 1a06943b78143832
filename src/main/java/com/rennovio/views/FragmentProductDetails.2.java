package com.rennovio.views;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.CustomViewPager;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp.OnAttributeChangeListener;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollviewAttribute;
import com.rennovio.comman.utils.ui.HorizontalListAdapterAttribute;
import com.rennovio.comman.utils.ui.ProductDetailBannerAdapter;
import com.rennovio.comman.utils.ui.ZeroChildException;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.unbescape.html.HtmlEscape;

/**
 * Shows a single product: images, price, stock, custom options, attribute selectors for
 * configurable products, delivery availability, quantity and the cart, wishlist and call-for-price
 * controls. It receives image page changes, clicks from option fields and attribute changes.
 */
public class FragmentProductDetails extends NonCartFragment implements
        OnPageChangeListener, OnClickListener, OnAttributeChangeListener {
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    static List<String> cachedStrings;
    private AttributeSelectionManagerTemp manager;
    private RelativeLayout mRelativeLayoutDetail, mRelativeLayoutShortDesc, mRelativeLayoutLink, mRelativeLayoutMultipleMain,
            mRelativeLayoutData, mRelativeLayoutSize, mRelativeLayoutRating, mRelativeLayoutRadio;
    private ImageView mImageViewShare, mImageViewArrow, mImageViewCOD, mImageViewAddToCart, mImageViewFavorite, mImageViewFavoriteCall, mImageViewPlaceholder;
    private ProgressBar mProgressBarMain, mProgressBarRelated;
    private TextView mTextViewProductName, mTextViewAttributeTitle, mTextViewViewPrice, mTextViewMainPrice, mTextViewAvgRating,
            mTextViewTotalRating, mTextViewTotalReviews, mTextViewSkuNumber, mTextViewInStock, mTextViewAddToCart, mTextViewMinimumQty, mTextViewMinimumQtyB2C, mTextViewFormSize,
            mTextViewMaxnimumQty, mTextViewCODAvailibity, mTextViewCODButton, mTextViewDiscountPrice, mTextViewQtyMinus, mTextViewQtyPlus, mTextViewDiscountPercentage, mTextViewReturnDetail, mTextViewOptionsTitle, mTextViewFormLink, mTextViewRequestPrice, mTextViewOptionsTitleSingle;
    private LinearLayout linearLayoutRelatedContainer, mLinearLayoutAddToCart, mLinearLayoutAttributeMain, mLinearLayoutWishlistNew,
            mTextViewMainDesc, mLinearLayoutPincode, mLinearLayoutDiscount, mLinearLayoutWishlist, mLinearLayoutCOD, mLinearLayoutPriceWishlist, mLinearLayoutUpdateQty, mLinearLayoutForm, mLinearLayoutMainCustomViews, mLinearLayoutBottomButtons, mLinearLayoutMainCustom, mLinearLayoutMainCustomMain, lnrAttributeContainer, mLinearLayoutCartWishlist, getmLinearLayoutWishlistPrice, mLinearLayoutCall, mLinearLayoutSpecialPrice, mLinearLayoutPriceSection, mRelativeLayoutReturn, mLinearMultipleMain;
    private RelativeLayout mLinearLayoutRatingReviews;
    private EditText mEditTextTotalQty, mEdittextCustomTitle;
    private ArrayList<EditText> mEditTextArrayList;
    private StickyScrollView mStickyScrollView;
    private ProductDetailVO mProductDetailVO;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private ViewPager mViewPagerTop;
    private RadioGroup mRadioGroup;
    private SharedPreferences mSharedPreferencesCurrencyValue, mSharedPreferencesCurrencyBase,
            mSharedPreferencesGroupID, mSharedPreferencesSupplier, mSharedPreferencesAndroidLink, mSharedPreferencesiOSLink, mSharedPreferencesInquiryForm, mPreferencesAppType, mPreferencesNotification, mPreferencesWishlistPrice, mPreferencesNumber, mPreferencesAppPlatform;
    private CommonHelper mCommonHelper;
    private SharedPreferences.Editor mEditorSupplierId;
    private TextView mTextViewDialogOK, mTextViewDialogCancel;
    private ProductDetailBannerAdapter mAdapter;
    private MainActivity mainActivity;
    WebView webViewDescription;
    ArrayList<ProductVO> productList;
    ArrayList<String> imageUrls;

    /**
     * Builds the whole screen, starts the product fetch and wires every button. Data-dependent
     * parts are filled only when the loader finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view is looked up again on each creation because the fields are rebound to the new
        // layout, and any views from an earlier creation are replaced.
        fragmentView = inflater.inflate(
                R.layout.fragment_product_details_new_design, container, false);
        mStickyScrollView = (StickyScrollView) fragmentView.findViewById(R.id.fragment_product_details_new_design_new_scrollview);
        mViewPagerTop = (CustomViewPager) fragmentView.findViewById(R.id.fragment_product_details_new_design_viewpager_top);
        pager_indicator = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_indicator);
        linearLayoutRelatedContainer = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_related_container);
        mImageViewShare = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_share);
        mImageViewArrow = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_right_arrow);
        mImageViewCOD = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_cod_availibility);
        mTextViewProductName = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_product_name);
        mTextViewAttributeTitle = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_attribute_title);
        mTextViewMainPrice = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_main_price);
        mTextViewAvgRating = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_star);
        mTextViewTotalRating = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_total_ratings);
        mTextViewTotalReviews = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_total_reviews);
        mTextViewCODAvailibity = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_cod_availibility);
        mTextViewCODButton = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_check_cod);
        mTextViewMainDesc = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_package_detail);
        mLinearLayoutDiscount = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_discount);
        mLinearLayoutSpecialPrice = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_special_price);
        mTextViewDiscountPrice = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_discount_price);
        mTextViewDiscountPercentage = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_discount_value);
        webViewDescription = (WebView) fragmentView.findViewById(R.id.fragment_full_description_webview);
        mTextViewSkuNumber = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_sku_code);
        mTextViewInStock = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_stock);
        mImageViewAddToCart = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_cart);
        mTextViewAddToCart = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_cart);
        mImageViewFavorite = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_wishlist);
        mImageViewFavoriteCall = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_wishlist_new);
        mImageViewPlaceholder = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_design_imageview_placeholder);
        mProgressBarMain = (ProgressBar) fragmentView.findViewById(R.id.fragment_product_details_new_design_progressbar);
        mProgressBarRelated = (ProgressBar) fragmentView.findViewById(R.id.fragment_product_details_new_design_pgbProductDetailsRelated);
        mRelativeLayoutData = (RelativeLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_data);
        mRelativeLayoutDetail = (RelativeLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_product_detail_lable);
        mRelativeLayoutShortDesc = (RelativeLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_product_detail_short);
        mRelativeLayoutRating = (RelativeLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_star);
        mRelativeLayoutReturn = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_return);
        mLinearLayoutAddToCart = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_add_to_cart);
        mLinearLayoutPriceWishlist = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_price_wishlist);
        mLinearLayoutWishlist = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_add_to_wishlist);
        mLinearLayoutWishlistNew = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_add_to_wishlist_new);
        mLinearLayoutUpdateQty = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_qty);
        mLinearLayoutPincode = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_cod_check);
        mLinearLayoutBottomButtons = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_bottom_menu);
        lnrAttributeContainer = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_main_attributes);
        mLinearLayoutAttributeMain = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_main_attributes_main);
        mLinearLayoutCOD = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_zipcode_check);
        mLinearLayoutCall = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_linear_buttons_call);
        mTextViewRequestPrice = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_call);
        mLinearLayoutCartWishlist = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_linear_buttons);
        getmLinearLayoutWishlistPrice = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_linear_buttons_wishlist_price);
        mTextViewViewPrice = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_price_wishlist);
        mLinearLayoutPriceSection = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_price_section);
        mLinearLayoutRatingReviews = (RelativeLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_relative_rating_review_average);
        mEditTextTotalQty = (EditText) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_total_qty);
        mTextViewQtyMinus = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_qty_minus);
        mTextViewQtyPlus = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_qty_plus);
        mTextViewMaxnimumQty = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_maximum_qty);
        mTextViewMinimumQty = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_minimum_qty);
        mTextViewMinimumQtyB2C = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_minimum_qty_b2c);
        mLinearLayoutForm = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_form_link);
        mLinearLayoutMainCustomViews = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_custom_view);
        mLinearLayoutMainCustom = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_custom_view_main);
        mLinearLayoutMainCustomMain = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_design_linear_custom_main);
        mTextViewReturnDetail = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_design_textview_return_detail);


        // Display metrics are used only to size the multiple-selection panel below.
        DisplayMetrics displayMetrics = mainActivity.getResources()
                .getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // One dialog per view creation serves both single and multiple selection. Its child views
        // are looked up once here so the option choosers only need to fill them.
        popupViewSingleSelection = new Dialog(mainActivity);
        popupViewSingleSelection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupViewSingleSelection.setContentView(R.layout.dialog_singleselection);
        popupViewSingleSelection.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        mRadioGroup = (RadioGroup) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_radiogroup);
        mRelativeLayoutMultipleMain = (RelativeLayout) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_relative_multiple);
        mRelativeLayoutRadio = (RelativeLayout) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_relative_singleselection);
        mLinearMultipleMain = (LinearLayout) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_linear_multiple);
        mTextViewDialogOK = (TextView) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_textview_ok);
        mTextViewDialogCancel = (TextView) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_textview_cancel);
        mTextViewOptionsTitle = (TextView) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_textview_title);
        mTextViewOptionsTitleSingle = (TextView) popupViewSingleSelection.findViewById(R.id.dialog_singleselection_textview_title_single);
        // The device identifier is read once per view creation.
        mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The multiple-selection panel is sized in raw pixels: screen width minus 150 and height
        // minus 500. For example, a 1080×1920 screen gives 930×1420.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width - 150, height -
                500);

        mRelativeLayoutMultipleMain.setLayoutParams(relativeParams);
        imageUrls = new ArrayList<String>();
        // Login data is fetched before the wishlist-price switch below, which reads the user's
        // active status.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mAdapter = new ProductDetailBannerAdapter(mainActivity, imageUrls);
        mViewPagerTop.setAdapter(mAdapter);
        // The same listener is set again after images load. Setting it twice just replaces it with
        // itself.
        mViewPagerTop.setOnPageChangeListener(this);
        // Returning false never consumes the touch, so the pager still handles swipes.
        mViewPagerTop.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

        mStringCurrencySymbol = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL", 0)
                .getString("", "");
        // The stored symbol is HTML-escaped and is unescaped for display, for example "&amp;"
        // becomes "&".
        mStringCurrencySymbolFinal = HtmlEscape.unescapeHtml(mStringCurrencySymbol);
        mSharedPreferencesGroupID = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_GROUP_ID, 0);
        mStringGroupID = mSharedPreferencesGroupID.getString(Tags.GROUP_ID, "");
        mSharedPreferencesCurrencyBase = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_BASE", 0);
        mStringCurrencyBase = mSharedPreferencesCurrencyBase.getString("", "");
        mSharedPreferencesInquiryForm = mainActivity.getSharedPreferences("SHARED_PREFRENCE_INQUIRY_FORM", 0);
        // customOptionValue holds the inquiry-form flag. "1" later sends the price button to the
        // submission form instead of the dialer.
        customOptionValue = mSharedPreferencesInquiryForm.getString(Tags.TAG_INQUIRY_FORM, "");
        Utility.debugger("jvs mStringInquiryForm value...." + customOptionValue);
        mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", 0);

        mPreferencesWishlistPrice = mainActivity.getSharedPreferences("SHARED_PREFRENCE_WISHLIST_PRICE", 0);
        // customOptionId holds the wishlist-price mode that picks which bottom controls show. "0"
        // shows call only, "1" cart and price, "2" the view-price button, and "3" depends on login
        // status. Any other value leaves the layout defaults.
        customOptionId = mPreferencesWishlistPrice.getString(Tags.TAG_WISHLIST_PRICE, "");
        Utility.debugger("jvs mStringWishlistPrice detail...." + customOptionId);

        mPreferencesNumber = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CALL_FOR_PRICE", 0);
        // The default is a single space, not empty. When the preference is missing, the emptiness
        // check on the price-wishlist click does not trigger.
        customOptionName = mPreferencesNumber.getString(Tags.TAG_CALL_FOR_PRICE, " ");
        Utility.debugger("jvs mStringCallNumber detail...." + customOptionName);

        // Assumes getData() and getUser() are non-null, since this log line and the switch below
        // dereference them.
        Utility.debugger("jvs mUser active status...." + mGetLoginData.getData().getUser().getIs_active());

        if (customOptionId.equalsIgnoreCase("0")) {
            getmLinearLayoutWishlistPrice.setVisibility(View.GONE);
            mLinearLayoutCartWishlist.setVisibility(View.GONE);
            mLinearLayoutCall.setVisibility(View.VISIBLE);
            mLinearLayoutPriceSection.setVisibility(View.GONE);
        } else if (customOptionId.equalsIgnoreCase("1")) {
            getmLinearLayoutWishlistPrice.setVisibility(View.GONE);
            mLinearLayoutCartWishlist.setVisibility(View.VISIBLE);
            mLinearLayoutCall.setVisibility(View.GONE);
            mLinearLayoutPriceSection.setVisibility(View.VISIBLE);
        } else if (customOptionId.equalsIgnoreCase("2")) {
            getmLinearLayoutWishlistPrice.setVisibility(View.VISIBLE);
            mLinearLayoutCartWishlist.setVisibility(View.GONE);
            mLinearLayoutCall.setVisibility(View.GONE);
            mLinearLayoutPriceSection.setVisibility(View.GONE);
        } else if (customOptionId.equalsIgnoreCase("3")) {
            // In mode "3", an is_active value of "2" gets the view-price button. Any other status
            // is shown cart and price, the same as mode "1".
            if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                mTextViewViewPrice.setText(getString(R.string.view_price));
                getmLinearLayoutWishlistPrice.setVisibility(View.VISIBLE);
                mLinearLayoutCartWishlist.setVisibility(View.GONE);
                mLinearLayoutCall.setVisibility(View.GONE);
                mLinearLayoutPriceSection.setVisibility(View.GONE);
            } else {
                getmLinearLayoutWishlistPrice.setVisibility(View.GONE);
                mLinearLayoutCartWishlist.setVisibility(View.VISIBLE);
                mLinearLayoutCall.setVisibility(View.GONE);
                mLinearLayoutPriceSection.setVisibility(View.VISIBLE);
            }
        }
        // With no base currency, the rate starts at 1.0. A stored rate below still overrides it.
        // extraCharge is passed to every price formatting call in this screen.
        if (mStringCurrencyBase.equalsIgnoreCase("")) {
            extraCharge = 1.0;
        }

        if (!mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase("")) {
            // Double.parseDouble throws NumberFormatException if the stored rate is not numeric,
            // which aborts view creation.
            extraCharge = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("", ""));
        }
        // The literal text "null" is treated the same as a missing symbol.
        if (mStringCurrencySymbolFinal == null || mStringCurrencySymbolFinal.equalsIgnoreCase("") || mStringCurrencySymbolFinal.equalsIgnoreCase("null")) {
            mStringCurrencySymbolFinal = "";
        }
        mSharedPreferencesAndroidLink = mainActivity.getSharedPreferences("SHARED_PREFRENCE_ANDROID_APP", 0);
        mStringAndroidLink = mSharedPreferencesAndroidLink.getString(Tags.TAG_ANDROID_APP, "");

        mSharedPreferencesiOSLink = mainActivity.getSharedPreferences("SHARED_PREFRENCE_IOS_APP", 0);
        mStringiOSLink = mSharedPreferencesiOSLink.getString(Tags.TAG_IOS_APP, "");

        mPreferencesAppType = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_TYPE, 0);
        mStringAppType = mPreferencesAppType.getString(Tags.APPKEY, "");

        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        // Every push-notification entry is removed with a synchronous commit each time this view
        // is built.
        mPreferencesNotification.edit().clear().commit();
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mEditorSupplierId = mSharedPreferencesSupplier.edit();

        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, 0);
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");


        // B2C apps hide the quantity stepper. Every other app type shows it.
        if (mStringAppType.equalsIgnoreCase("B2C")) {
            mLinearLayoutUpdateQty.setVisibility(View.GONE);
        } else {
            mLinearLayoutUpdateQty.setVisibility(View.VISIBLE);
        }

        // restartLoader replaces any earlier loader with id 0, so the product is fetched again on
        // every view creation.
        getLoaderManager().restartLoader(
                0,
                null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        // No progress dialog is used here; the in-layout progress bar stands in
                        // for it.
                        return new LoaderTaskWithoutProgressDialog<TaskExecutor>(
                                mainActivity,
                                new GetProductDetails(mainActivity, null));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader,
                                               TaskExecutor data) {

                        // The loader is destroyed as soon as its result arrives. Without this, the
                        // LoaderManager could deliver the same result again when the fragment
                        // restarts. Each delivery appends form links, custom option views, images,
                        // attributes and packages again, so the screen would show duplicates.
                        getLoaderManager().destroyLoader(0);
                        // The progress bar stays shown until a branch below hides it. The
                        // network-error and other-error branches leave it visible.
                        mProgressBarMain.setVisibility(View.VISIBLE);
                        if (mPostParseGet.isNetError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        } else if (mPostParseGet.isOtherError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        } else {
                            // The response is read from the serverResponseVO field, not from the
                            // loader's data argument.
                            if (serverResponseVO != null) {
                                SharedPreferences mPrefereneceDeeplink = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0);
                                // Stored deep-link data is cleared as soon as any response
                                // arrives, whatever its status.
                                mPrefereneceDeeplink.edit().clear().commit();
                                if (serverResponseVO.getStatus() != null && serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                                    mProductDetailVO = (ProductDetailVO) serverResponseVO.getData();
                                    if (mProductDetailVO != null) {
                                        // A product counts as a favorite when the local order-list
                                        // table has a row with this SKU.
                                        ProductVO productVO = new DBService().getProductFromOrderList(mainActivity, mProductDetailVO.getSku());
                                        if (productVO != null) {
                                            isFavorite = true;
                                        } else {
                                            isFavorite = false;
                                        }
                                        if (mProductDetailVO.getProductdetailtype() != null) {
                                            if (mProductDetailVO.getFormURLList() != null) {
                                                Utility.debugger("jvs form..." + mProductDetailVO.getFormURLList().size());
                                                if (mProductDetailVO.getFormURLList() != null && mProductDetailVO.getFormURLList().size() > 0) {
                                                    mLinearLayoutForm.setVisibility(View.VISIBLE);
                                                    // Inflating with a null parent means layout_
                                                    // attributes on the form_link root are not applied.
                                                    // The view is appended to mLinearLayoutForm below.
                                                    View viewTopLinks = mainActivity.getLayoutInflater().inflate(R.layout.form_link, null);
                                                    mTextViewFormLink = (TextView) viewTopLinks.findViewById(R.id.form_link_textview_measurement);
                                                    mTextViewFormSize = (TextView) viewTopLinks.findViewById(R.id.form_link_textview_size);
                                                    mRelativeLayoutLink = (RelativeLayout) viewTopLinks.findViewById(R.id.form_link_relative_measurement);
                                                    mRelativeLayoutSize = (RelativeLayout) viewTopLinks.findViewById(R.id.form_link_relative_size);
                                                    for (int i = 0; i < mProductDetailVO.getFormURLList().size(); i++) {
                                                        // Only one or two form links fill the rows, from
                                                        // entries 0 and 1. With three or more, both rows
                                                        // keep the visibility the form_link layout gives
                                                        // them. The loop body does not use its index, so it
                                                        // repeats the same assignments for each entry.
                                                        if (mProductDetailVO.getFormURLList().size() == 1) {
                                                            mRelativeLayoutLink.setVisibility(View.VISIBLE);
                                                            mTextViewFormLink.setText(mProductDetailVO.getFormURLList().get(0).getName());
                                                        } else if (mProductDetailVO.getFormURLList().size() == 2) {
                                                            mRelativeLayoutLink.setVisibility(View.VISIBLE);
                                                            mRelativeLayoutSize.setVisibility(View.VISIBLE);
                                                            mTextViewFormLink.setText(mProductDetailVO.getFormURLList().get(0).getName());
                                                            mTextViewFormSize.setText(mProductDetailVO.getFormURLList().get(1).getName());
                                                        }
                                                    }
                                                    mTextViewFormLink.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            FragmentFormWebview fragment = new FragmentFormWebview();
                                                            Bundle bundle = new Bundle();
                                                            // The URL travels under the app_name string as the
                                                            // bundle key. The receiving fragment has to read
                                                            // that same key. The same convention carries the
                                                            // product id, user id and description elsewhere in
                                                            // this method.
                                                            bundle.putString(getString(R.string.app_name), mProductDetailVO.getFormURLList().get(0).getUrl());
                                                            fragment.setArguments(bundle);
                                                            mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                                                        }
                                                    });
                                                    mTextViewFormSize.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            FragmentFormWebview fragment = new FragmentFormWebview();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString(getString(R.string.app_name), mProductDetailVO.getFormURLList().get(1).getUrl());
                                                            fragment.setArguments(bundle);
                                                            mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                                                        }
                                                    });
                                                    // addView appends, so each delivered result adds
                                                    // another link row. The early destroyLoader call
                                                    // keeps this to one delivery per view.
                                                    mLinearLayoutForm.addView(viewTopLinks);
                                                } else {
                                                    mLinearLayoutForm.setVisibility(View.GONE);
                                                }

                                            } else {
                                                mLinearLayoutForm.setVisibility(View.GONE);
                                            }
                                            // The options block that follows shows both custom
                                            // sections again whenever the product has options.
                                            // This hide therefore holds only for products without
                                            // options.
                                            if (!mProductDetailVO.getProductdetailtype().equalsIgnoreCase(Tags.SIMPLE_CUSTOM_TYPE)) {
                                                mLinearLayoutMainCustomMain.setVisibility(View.GONE);
                                                mLinearLayoutMainCustom.setVisibility(View.GONE);
                                            }
                                        }
                                        // Each custom option adds one input view to
                                        // mLinearLayoutMainCustomViews, in list order.
                                        if (mProductDetailVO.getCustomOptionList() != null && mProductDetailVO.getCustomOptionList().size() > 0) {
                                            mLinearLayoutMainCustomMain.setVisibility(View.VISIBLE);
                                            mLinearLayoutMainCustom.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < mProductDetailVO.getCustomOptionList().size(); i++) {
                                                if (mProductDetailVO.getCustomOptionList().get(i).getType().equalsIgnoreCase(Tags.CUSTOM_TEXT_FIELD)) {
                                                    ViewGroup.LayoutParams linear = new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    EditText editTextCustom = new EditText(mainActivity);
                                                    editTextCustom.setLayoutParams(linear);
                                                    // View ids are the option's index in the custom
                                                    // option list.
                                                    editTextCustom.setId(i);
                                                    editTextCustom.setClickable(true);
                                                    editTextCustom.setTextSize(getResources().getDimension(R.dimen.text_7));
                                                    editTextCustom.setPadding(20, 0, 20, 0);
                                                    editTextCustom.setSingleLine(true);
                                                    editTextCustom.setLines(1);
                                                    editTextCustom.setMaxLines(1);
                                                    editTextCustom.setGravity(Gravity.TOP | Gravity.LEFT);
                                                    int padding = getResources().getDimensionPixelOffset(R.dimen.padding_5);
                                                    textInput.setPadding(padding, padding, padding, padding);
                                                    editTextCustom.setHint(mProductDetailVO.getCustomOptionList().get(i).getName());
                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
                                                        allMandatoryFilled = false;
                                                    } else {
                                                        allMandatoryFilled = true;
                                                    }

                                                    // The loop index is copied into a final local
                                                    // because the anonymous TextWatcher cannot capture
                                                    // the changing loop variable.
                                                    final int newI = i;
                                                    editTextCustom.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable editable) {
                                                            if (editable.length() > 0) {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = true;
                                                                }
                                                                // The shown price is the option price plus the
                                                                // discounted each price. For example, each price
                                                                // 500, discount 10 and option price 50 gives 50 +
                                                                // 500 − 50 = 500. Only the option whose field
                                                                // changed is added.
                                                                double finalPrice = mProductDetailVO.getCustomOptionList().get(newI).getPrice() +
                                                                        mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0);
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                // The custom-option JSON is rebuilt on every text
                                                                // change, after the price text has been updated.
                                                                createCustomOptionJsonSingleNew();
                                                            } else {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = false;
                                                                }
                                                                // An emptied field drops the option price again.
                                                                // With the same numbers the result is 500 − 50 =
                                                                // 450.
                                                                double finalPrice = mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0);
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            }
                                                        }
                                                    });

                                                    textInput.addView(editTextCustom);
                                                    mLinearLayoutMainCustomViews.addView(textInput);
                                                } else if (mProductDetailVO.getCustomOptionList().get(i).getType().equalsIgnoreCase(Tags.CUSTOM_TEXT_AREA)) {
                                                    ViewGroup.LayoutParams linear = new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    EditText editTextCustom = new EditText(mainActivity);
                                                    editTextCustom.setLayoutParams(linear);
                                                    editTextCustom.setId(i);
                                                    editTextCustom.setClickable(true);
                                                    editTextCustom.setTextSize(getResources().getDimension(R.dimen.text_7));
                                                    editTextCustom.setPadding(20, 0, 20, 0);
                                                    // Text areas are fixed at five lines and allow line
                                                    // breaks. Text fields above are a single line.
                                                    editTextCustom.setSingleLine(false);
                                                    editTextCustom.setLines(5);
                                                    editTextCustom.setMaxLines(5);
                                                    editTextCustom.setGravity(Gravity.TOP | Gravity.LEFT);
                                                    int padding = getResources().getDimensionPixelOffset(R.dimen.padding_5);
                                                    textInput.setPadding(padding, padding, padding, padding);
                                                    editTextCustom.setHint(mProductDetailVO.getCustomOptionList().get(i).getName());
                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
                                                        allMandatoryFilled = false;
                                                    } else {
                                                        allMandatoryFilled = true;
                                                    }

                                                    final int newI = i;
                                                    editTextCustom.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable editable) {
                                                            if (editable.length() > 0) {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = true;
                                                                }
                                                                double finalPrice = mProductDetailVO.getCustomOptionList().get(newI).getPrice() +
                                                                        mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0);
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            } else {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = false;
                                                                }
                                                                double finalPrice = mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0);
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            }
                                                        }
                                                    });

                                                    textInput.addView(editTextCustom);
                                                    mLinearLayoutMainCustomViews.addView(textInput);
                                                } else {
                                                    // Every option type other than text field and text
                                                    // area becomes a read-only selection field with a
                                                    // delete icon on the right. Its row gets the id
                                                    // index + 10.
                                                    ViewGroup.LayoutParams linear = new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    LinearLayout linearLayoutMain = new LinearLayout(mainActivity);
                                                    linearLayoutMain.setLayoutParams(linear);
                                                    linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
                                                    linearLayoutMain.setGravity(Gravity.CENTER_VERTICAL);
                                                    linearLayoutMain.setId(i + 10);
                                                    ViewGroup.LayoutParams linear1 = new ViewGroup.LayoutParams(
                                                            getResources().getInteger(R.integer.width_custom_option_detail),
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    textInput.setHintAnimationEnabled(true);
                                                    Drawable mDrawableIcon;

                                                    // The theme-aware getDrawable overload exists only
                                                    // from API 21. Older devices take the
                                                    // single-argument form.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        mDrawableIcon = getResources().getDrawable(R.drawable.ic_delete, mainActivity.getTheme());
                                                    } else {
                                                        mDrawableIcon = getResources().getDrawable(R.drawable.ic_delete);
                                                    }
                                                    int height = mDrawableIcon.getIntrinsicHeight();
                                                    int width = mDrawableIcon.getIntrinsicWidth();
                                                    Utility.debugger("jvs height..." + height);
                                                    Utility.debugger("jvs width..." + width);
                                                    mDrawableIcon.setBounds(0, 0, (int) (mDrawableIcon.getIntrinsicWidth() * 0.4), (int) (mDrawableIcon.getIntrinsicHeight() * 0.4));
                                                    ScaleDrawable mScaleDrawable = new ScaleDrawable(mDrawableIcon, 0, 20.0f, 20.0f);

                                                    mEdittextCustomTitle = new EditText(mainActivity);
                                                    mEdittextCustomTitle.setLayoutParams(linear1);
                                                    mEdittextCustomTitle.setId(i + 10);
                                                    // Not focusable in touch mode, so the keyboard does
                                                    // not open. Text reaches this field only through the
                                                    // option chooser.
                                                    mEdittextCustomTitle.setFocusableInTouchMode(false);
                                                    mEdittextCustomTitle.setClickable(true);
                                                    mEdittextCustomTitle.setCompoundDrawablesWithIntrinsicBounds
                                                            (null, null, mDrawableIcon, null);
                                                    mEdittextCustomTitle.setTextSize(getResources().getDimension(R.dimen.text_7));
                                                    mEdittextCustomTitle.setSingleLine(true);
                                                    mEdittextCustomTitle.setEllipsize(TextUtils.TruncateAt.END);
                                                    mEdittextCustomTitle.setHintTextColor(getResources().getColor(R.color.blue_color));
                                                    final int newMove1 = i;
                                                    mEdittextCustomTitle.setOnTouchListener(new OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                                            // getCompoundDrawables() returns left, top, right,
                                                            // bottom in that order, so index 2 is the right-hand
                                                            // icon.
                                                            final int DRAWABLE_RIGHT = 2;
                                                            boolean mBooleanTouch = false;
                                                            EditText editText = (EditText) view;
                                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                                // a tap on the right-hand drawable opens the option chooser
                                                                if (motionEvent.getRawX() >= (mEdittextCustomTitle.getRight() - mEdittextCustomTitle.getCompoundDrawables()[DRAWABLE_RIGHT]
                                                                        .getBounds().width())) {
                                                                    if (mProductDetailVO.getCustomOptionList().get(newMove1).getType().equalsIgnoreCase(Tags.CUSTOM_SINGLESELECTION_VIEW)) {
                                                                        // The tag read here is the CustomOptionVO set
                                                                        // further down in this same loop iteration, so it is
                                                                        // always in place before any touch can arrive.
                                                                        // Single-selection options open the radio dialog;
                                                                        // every other type in this branch opens the
                                                                        // multiple-selection panel.
                                                                        CustomOptionVO optionVO = (CustomOptionVO) editText.getTag();
                                                                        singleOptionsView(optionVO, optionVO.getmOptionVOs(), (EditText) editText, true);
                                                                    } else {
                                                                        CustomOptionVO optionVO = (CustomOptionVO) editText.getTag();
                                                                        multipleOptionsView(optionVO, optionVO.getmOptionVOs(), (EditText) editText, true);
                                                                    }
                                                                    mBooleanTouch = true;
                                                                }
                                                            }
                                                            // Returning true only for a release on the
                                                            // right-hand drawable consumes that touch. Taps
                                                            // elsewhere fall through to the normal click
                                                            // handling set below.
                                                            return mBooleanTouch;
                                                        }
                                                    });
                                                    mEdittextCustomTitle.setOnLongClickListener(new OnLongClickListener() {
                                                        @Override
                                                        public boolean onLongClick(View view) {
                                                            return false;
                                                        }
                                                    });
                                                    // Long presses are not handled: the listener above
                                                    // returns false and long-click is turned off here.
                                                    mEdittextCustomTitle.setLongClickable(false);
                                                    int padding = getResources().getDimensionPixelOffset(R.dimen.padding_5);
                                                    textInput.setPadding(padding, padding, padding, padding);
                                                    // The touch listener casts this tag back to
                                                    // CustomOptionVO, so it must stay an option object.
                                                    mEdittextCustomTitle.setTag(mProductDetailVO.getCustomOptionList().get(i));
                                                    mEditTextArrayList.add(mEdittextCustomTitle);
                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
                                                        // Required options get " *" added after the name in
                                                        // the hint, for example "Color *".
                                                        mEdittextCustomTitle.setHint(mProductDetailVO.getCustomOptionList().get(i).getName() + " " + Html.fromHtml("<sup>*</sup>"));
                                                    } else {
                                                        mEdittextCustomTitle.setHint(mProductDetailVO.getCustomOptionList().get(i).getName());
                                                    }

                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
                                                        allMandatoryFilled = false;
                                                    } else {
                                                        allMandatoryFilled = true;
                                                    }

                                                    mEdittextCustomTitle.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                                        }

                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                            mEdittextCustomTitle.setHintTextColor(getResources().getColor(R.color.blue_color));

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable editable) {
                                                            if (editable.toString().length() <= 0) {
                                                                mEdittextCustomTitle.setHintTextColor(getResources().getColor(R.color.blue_color));
                                                            }
                                                        }
                                                    });

                                                    // Plain clicks on a selection field go to this
                                                    // fragment's own onClick.
                                                    mEdittextCustomTitle.setOnClickListener(FragmentProductDetails.this);

                                                    textInput.addView(mEdittextCustomTitle);
                                                    linearLayoutMain.addView(textInput);
                                                    mLinearLayoutMainCustomViews.addView(linearLayoutMain);
                                                }
                                            }
                                        } else {
                                            mLinearLayoutMainCustomMain.setVisibility(View.GONE);
                                            mLinearLayoutMainCustom.setVisibility(View.GONE);
                                        }

                                        // The favorite icon is drawn after isFavorite has been set
                                        // from the local lookup above.
                                        displayFavorite();
                                        Utility.debugger("jvs detail platform..." + mStringAppPlatform);
                                        // Apps on the "Free" platform use the pickup/COD codes.
                                        // All other platforms use the cash-on-delivery codes. A
                                        // null code, or a value not listed, leaves the row as the
                                        // layout left it.
                                        if (!mStringAppPlatform.equalsIgnoreCase("Free")) {
                                            if (mProductDetailVO.getCashondelivery() != null) {
                                                // Cash-on-delivery codes: "0" shows not available
                                                // with no pincode check, "1" available with the
                                                // check button, "2" available without the check, "3"
                                                // hides the row.
                                                if (mProductDetailVO.getCashondelivery().equalsIgnoreCase("0")) {
                                                    mTextViewCODAvailibity.setText(getString(R.string.cashondelivery_not_available));
                                                    mTextViewCODButton.setVisibility(View.GONE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_sign_up_delete);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getCashondelivery().equalsIgnoreCase("1")) {
                                                    mTextViewCODAvailibity.setText(getString(R.string.cashondelivery_available));
                                                    mTextViewCODButton.setVisibility(View.VISIBLE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_delivery);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getCashondelivery().equalsIgnoreCase("2")) {
                                                    mTextViewCODAvailibity.setText(getString(R.string.cashondelivery_available));
                                                    mTextViewCODButton.setVisibility(View.GONE);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_delivery);
                                                } else if (mProductDetailVO.getCashondelivery().equalsIgnoreCase("3")) {
                                                    mLinearLayoutCOD.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (mProductDetailVO.getPickupCod() != null) {
                                                // Pickup codes: "0" pickup and COD, "1" COD only,
                                                // "2" pickup only, "3" neither but the row stays
                                                // visible, "4" hides the row.
                                                if (mProductDetailVO.getPickupCod().equalsIgnoreCase("0")) {
                                                    mTextViewCODAvailibity.setText("Pickup & Cash On Delivery Available");
                                                    mTextViewCODButton.setVisibility(View.VISIBLE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_pickupstore);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getPickupCod().equalsIgnoreCase("1")) {
                                                    mTextViewCODAvailibity.setText("Cash On Delivery Available");
                                                    mTextViewCODButton.setVisibility(View.VISIBLE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_delivery);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getPickupCod().equalsIgnoreCase("2")) {
                                                    mTextViewCODAvailibity.setText("Pickup Available");
                                                    mTextViewCODButton.setVisibility(View.GONE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_pickupstore);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getPickupCod().equalsIgnoreCase("3")) {
                                                    mTextViewCODAvailibity.setText("Pickup & Cash On Delivery Not Available");
                                                    mTextViewCODButton.setVisibility(View.GONE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_sign_up_delete);
                                                    mLinearLayoutCOD.setVisibility(View.VISIBLE);
                                                } else if (mProductDetailVO.getPickupCod().equalsIgnoreCase("4")) {
                                                    mTextViewCODButton.setVisibility(View.GONE);
                                                    mImageViewCOD.setImageResource(R.drawable.ic_sign_up_delete);
                                                    mLinearLayoutCOD.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // Images are appended to imageUrls, which the pager
                                        // adapter was built with, and the adapter is then
                                        // notified. The page indicator setup runs only after the
                                        // list has grown. With no images, the pager is hidden and
                                        // a placeholder image is shown instead.
                                        if (mProductDetailVO.getImageUrls() != null && mProductDetailVO.getImageUrls().size() > 0) {
                                            imageUrls.addAll(mProductDetailVO.getImageUrls());
                                            mAdapter.notifyDataSetChanged();
                                            setUiPageViewController();
                                            mViewPagerTop.setCurrentItem(0);
                                            mViewPagerTop.setOnPageChangeListener(FragmentProductDetails.this);
                                            mImageViewPlaceholder.setVisibility(View.GONE);
                                        } else {
                                            mViewPagerTop.setVisibility(View.GONE);
                                            mImageViewPlaceholder.setVisibility(View.VISIBLE);
                                        }

                                        if (mProductDetailVO.getShortdescription() != null && !mProductDetailVO.getShortdescription().equalsIgnoreCase("")) {
                                            mRelativeLayoutShortDesc.setVisibility(View.VISIBLE);
                                            webViewDescription.getSettings().setJavaScriptEnabled(true); // enable javascript
                                            webViewDescription.getSettings().setAppCacheEnabled(false);
                                            webViewDescription.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                            webViewDescription.setLongClickable(true);
                                            // Returning true consumes long presses on the
                                            // description WebView, so no selection or context menu
                                            // opens from it.
                                            webViewDescription.setOnLongClickListener(new OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view) {
                                                    return true;
                                                }
                                            });
                                            webViewDescription.loadData(mProductDetailVO.getShortdescription(), "text/html", "UTF-8");
                                        } else {
                                            mRelativeLayoutShortDesc.setVisibility(View.GONE);
                                        }

                                        // Both description getters are dereferenced here without a
                                        // null check. The section hides only when both are empty
                                        // strings.
                                        if (mProductDetailVO.getDescription().equalsIgnoreCase("") && mProductDetailVO.getShortdescription().equalsIgnoreCase("")) {
                                            mTextViewMainDesc.setVisibility(View.GONE);
                                        } else {
                                            mTextViewMainDesc.setVisibility(View.VISIBLE);
                                        }

                                        if (mProductDetailVO.getDescription() != null) {
                                            // An empty full description disables the detail row
                                            // and hides its arrow, so the full-description screen
                                            // cannot be opened.
                                            if (!mProductDetailVO.getDescription().equalsIgnoreCase("")) {
                                                mImageViewArrow.setVisibility(View.VISIBLE);
                                                mRelativeLayoutDetail.setClickable(true);
                                                mRelativeLayoutDetail.setEnabled(true);
                                            } else {
                                                mImageViewArrow.setVisibility(View.GONE);
                                                mRelativeLayoutDetail.setClickable(false);
                                                mRelativeLayoutDetail.setEnabled(false);
                                            }
                                        }

                                        if (mProductDetailVO.getReturn_days() != null) {
                                            if (!mProductDetailVO.getReturn_days().equalsIgnoreCase("")) {
                                                mTextViewReturnDetail.setText(mProductDetailVO.getReturn_days());
                                                mRelativeLayoutReturn.setVisibility(View.VISIBLE);
                                            } else {
                                                mRelativeLayoutReturn.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mRelativeLayoutReturn.setVisibility(View.GONE);
                                        }

                                        // The title reads name, then " # ", then SKU. For example,
                                        // "Shirt # S100".
                                        mTextViewProductName.setText(mProductDetailVO.getProduct_name() + " # " + mProductDetailVO.getSku());
                                        mTextViewSkuNumber.setText(getString(R.string.sku_number_detail, mProductDetailVO.getSku()));
                                        mTextViewAttributeTitle.setText(mProductDetailVO.getMain_title());
                                        // A null, empty or "0" total rating hides the rating
                                        // block. Otherwise the average is parsed with
                                        // Double.valueOf, which throws if it is null or not
                                        // numeric.
                                        if (mProductDetailVO.getTotal_rating() != null) {
                                            if (mProductDetailVO.getTotal_rating().equalsIgnoreCase("") || mProductDetailVO.getTotal_rating().equalsIgnoreCase("0")) {
                                                mLinearLayoutRatingReviews.setVisibility(View.GONE);
                                            } else {
                                                mLinearLayoutRatingReviews.setVisibility(View.VISIBLE);
                                                Double mDoubleRating = Double.valueOf(mProductDetailVO.getAvg_rating());
                                                Utility.debugger("jvs mDoubleRating..." + mDoubleRating);
                                                // "##.#" keeps at most one decimal and drops a
                                                // trailing zero, so 3.0 shows as "3". Rounding is
                                                // half-even, so 4.25 shows as "4.2".
                                                mTextViewAvgRating.setText(new DecimalFormat("##.#").format(mDoubleRating));
                                                // Colors: exactly 1.0 is red, above 1 and below 3
                                                // uses the cart color, 3 and up is dark green. An
                                                // average below 1, such as 0.5, keeps the layout's
                                                // color.
                                                if (mDoubleRating == 1.0) {
                                                    mTextViewAvgRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.red_color));
                                                    mRelativeLayoutRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.red_color));
                                                } else if (mDoubleRating > 1 && mDoubleRating < 3) {
                                                    mTextViewAvgRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.color_cart));
                                                    mRelativeLayoutRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.color_cart));
                                                } else if (mDoubleRating >= 3) {
                                                    mTextViewAvgRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark_green));
                                                    mRelativeLayoutRating.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark_green));
                                                }
                                                mTextViewTotalRating.setText(mProductDetailVO.getTotal_rating() + " Ratings");
                                                mTextViewTotalReviews.setText(mProductDetailVO.getTotal_reviews() + " Reviews");
                                            }
                                        } else {
                                            mLinearLayoutRatingReviews.setVisibility(View.GONE);
                                        }

                                        // Content becomes visible before related items and prices
                                        // are filled in.
                                        mRelativeLayoutData.setVisibility(View.VISIBLE);
                                        mStickyScrollView.setVisibility(View.VISIBLE);

                                        loadRelatedItems();
                                        Utility.debugger("jvs type..." + mProductDetailVO.getTypeId());
                                        // getPackageList() is dereferenced for this log line
                                        // before the type check, so every product needs a non-null
                                        // package list to reach the branches below.
                                        Utility.debugger("jvs type size..." + mProductDetailVO.getPackageList().size());
                                        if (mProductDetailVO.getTypeId() != null) {
                                            // Configurable products take their starting quantity,
                                            // stock, limits and prices from the first package, so
                                            // the package list must not be empty.
                                            if (mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")) {
                                                mLinearLayoutAttributeMain.setVisibility(View.VISIBLE);

                                                // A zero minimum or maximum on the first package
                                                // leaves mIntQty or mIntMaxQty at its earlier value.
                                                if (mProductDetailVO.getPackageList().get(0).getMinimumQuantity() != 0) {
                                                    mIntQty = mProductDetailVO.getPackageList().get(0).getMinimumQuantity();
                                                }
                                                mIntAvailableQty = mProductDetailVO.getPackageList().get(0).getAvailableStock();
                                                if (mProductDetailVO.getPackageList().get(0).getMaximumQuantity() != 0) {
                                                    mIntMaxQty = mProductDetailVO.getPackageList().get(0).getMaximumQuantity();
                                                }
                                                selectedPrice = mProductDetailVO.getPackageList().get(0).getPackagePrice();
                                                discountPrice = mProductDetailVO.getPackageList().get(0).getSpecialPrice();
                                                mEditTextTotalQty.setText(Integer.toString(mIntQty));
                                                mTextViewMinimumQty.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                mTextViewMinimumQtyB2C.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                if (mProductDetailVO.getStockStatus() != null && mProductDetailVO.getStockStatus().equalsIgnoreCase("1")) {
                                                    mTextViewInStock.setText(getString(R.string.in_stock));
                                                    mTextViewInStock.setTextColor(getResources().getColor(R.color.green_instock));
                                                    mTextViewMinimumQty.setVisibility(View.VISIBLE);
                                                } else {
                                                    mTextViewInStock.setText(getString(R.string.out_of_stock));
                                                    mTextViewInStock.setTextColor(getResources().getColor(R.color.red_color));
                                                    mTextViewMinimumQty.setVisibility(View.GONE);
                                                }
                                                if (mProductDetailVO.getPackageList().get(0).getMaximumQty() != null) {
                                                    if (!mProductDetailVO.getPackageList().get(0).getMaximumQty().equalsIgnoreCase("")) {
                                                        mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                        mTextViewMaxnimumQty.setText(getString(R.string.max_qty, mProductDetailVO.getPackageList().get(0).getMaximumQty()));
                                                    } else {
                                                        mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                }

                                                if (mProductDetailVO.getPackageList().get(0).getDiscount() % 1 == 0) {
                                                    mTextViewDiscountPercentage.setText(String.valueOf((int) mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                } else {
                                                    mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                }

                                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                // OR-ing in the strike-through flag keeps the paint
                                                // flags the view already had.
                                                mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                                // The int cast truncates, so any special price below
                                                // 1, such as 0.75, counts as no special price and
                                                // the each price is shown instead.
                                                if ((int) mProductDetailVO.getSpecialPrice() == 0) {
                                                    mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                    mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                    // A weight of 100 lets the special price block take
                                                    // the row while the discount block is hidden.
                                                    mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                } else if ((int) mProductDetailVO.getSpecialPrice() == 0) {
                                                    mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                    mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
                                                } else {
                                                    mTextViewDiscountPercentage.setVisibility(View.VISIBLE);
                                                    mTextViewDiscountPrice.setVisibility(View.VISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.VISIBLE);
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
                                                }

                                                // The attribute and package collections are appended
                                                // to, not cleared, before the selection manager
                                                // reads them.
                                                if (mProductDetailVO.getAttributeList() != null) {
                                                    attributeVOs.addAll(mProductDetailVO.getAttributeList());
                                                }

                                                if (mProductDetailVO.getSubAttributeVOHashMap() != null) {
                                                    stringSubAttributeVOHashMap.putAll(mProductDetailVO.getSubAttributeVOHashMap());
                                                }

                                                if (mProductDetailVO.getPackageList() != null) {
                                                    for (PackageVO packageVO : mProductDetailVO.getPackageList()) {
                                                        // Packages are keyed by unique ID. A later package
                                                        // with the same ID replaces the earlier one.
                                                        stringPackageVOHashMap.put(packageVO.getUniqueID(), packageVO);
                                                    }
                                                }

                                                // The manager is created only after the attribute
                                                // lists and package maps are filled.
                                                manager = new AttributeSelectionManagerTemp(FragmentProductDetails.this, mProductDetailVO.getPackageList(), mProductDetailVO.getAttributeList(), mProductDetailVO);

                                                // Each attribute needs an existing child row in
                                                // lnrAttributeContainer. Each row must have a
                                                // TextView as its first child and a view tagged
                                                // "horizontalViewScrlView". getChildAt returns null
                                                // once the index passes the rows in the layout.
                                                for (int i = 0; i < attributeVOs.size(); i++) {
                                                    LinearLayout linearLayout1 = (LinearLayout) lnrAttributeContainer.getChildAt(i);
                                                    linearLayout1.setVisibility(View.VISIBLE);
                                                    CenterLockHorizontalScrollviewAttribute horizontalScrollView = (CenterLockHorizontalScrollviewAttribute) linearLayout1
                                                            .findViewWithTag("horizontalViewScrlView");

                                                    HorizontalListAdapterAttribute horizontalListAdapterAttribute = new HorizontalListAdapterAttribute(mainActivity, R.layout.row_product_detail_attribute, stringSubAttributeVOHashMap.get(attributeVOs.get(i).getKey()), attributeVOs.get(i).getKey(), manager, horizontalScrollView);

                                                    TextView textViewDefination = (TextView) linearLayout1.getChildAt(0);
                                                    textViewDefination.setText("" + attributeVOs.get(i).getTitle());

                                                    horizontalScrollView.setAdapter(mainActivity, horizontalListAdapterAttribute);
                                                    // The adapter is registered with the manager before
                                                    // the scroll view is filled from it.
                                                    manager.addAdapter(horizontalListAdapterAttribute);

                                                    try {
                                                        horizontalScrollView.fillViewWithAdapter(horizontalListAdapterAttribute);
                                                    } catch (ZeroChildException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Only a product with exactly one package gets its
                                                // attributes preselected. With several packages,
                                                // nothing starts selected.
                                                if (mProductDetailVO.getPackageList().size() == 1) {
                                                    manager.setInitialPackage(mProductDetailVO.getPackageList().get(0).getAttributeMap());
                                                }
                                                // Only configurable products set
                                                // hasPackageSelection.
                                                hasPackageSelection = true;
                                            } else {
                                                mLinearLayoutAttributeMain.setVisibility(View.GONE);
                                                mIntAvailableQty = mProductDetailVO.getAvailableStock();
                                                // A non-numeric maximum quantity makes
                                                // Integer.parseInt throw NumberFormatException here.
                                                // The same applies to the minimum and maximum parsed
                                                // further down.
                                                if (mProductDetailVO.getMaximumQty() != null && !mProductDetailVO.getMaximumQty().equalsIgnoreCase("")) {
                                                    mIntMaxQty = Integer.parseInt(mProductDetailVO.getMaximumQty());
                                                }
                                                Utility.debugger("jvs simple each....." + mProductDetailVO.getEachPrice());
                                                Utility.debugger("jvs simple discount...." + mProductDetailVO.getDiscount());
                                                Utility.debugger("jvs simple special...." + mProductDetailVO.getSpecialPrice());
                                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                                // Unlike the configurable path, this compares the
                                                // double directly to 0, so a special price of 0.5
                                                // counts here.
                                                if (mProductDetailVO.getSpecialPrice() == 0) {
                                                    Utility.debugger("jvs simple special1....");
                                                    mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                    mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                } else {
                                                    Utility.debugger("jvs simple special2....");
                                                    if (String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("") && String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("0")) {
                                                        Utility.debugger("jvs simple special3....");
                                                        mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                        mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                        mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                        mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                        mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
                                                    } else {
                                                        Utility.debugger("jvs simple special4....");
                                                        mTextViewDiscountPercentage.setVisibility(View.VISIBLE);
                                                        mTextViewDiscountPrice.setVisibility(View.VISIBLE);
                                                        mLinearLayoutDiscount.setVisibility(View.VISIBLE);
                                                        mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
                                                    }
                                                }
                                                // Whole-number discounts print without decimals, so
                                                // 10.0 gives "10%" followed by a newline and the off
                                                // text. Fractional ones keep up to two decimals, so
                                                // 12.5 gives "12.5%".
                                                if (mProductDetailVO.getDiscount() % 1 == 0) {
                                                    mTextViewDiscountPercentage.setText(String.valueOf((int) mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                } else {
                                                    mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                }

                                                double discount = (mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0;
                                                Utility.debugger("jvs stockkkk statussss...." + mProductDetailVO.getStockStatus());
                                                mTextViewMinimumQty.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                mTextViewMinimumQtyB2C.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                // For simple products the stock status must be
                                                // non-null. "1" means in stock and shows the
                                                // minimum-quantity labels. Any other value means out
                                                // of stock and hides them.
                                                if (mProductDetailVO.getStockStatus().equalsIgnoreCase("1")) {
                                                    mTextViewInStock.setText(getString(R.string.in_stock));
                                                    mTextViewInStock.setTextColor(getResources().getColor(R.color.green_instock));
                                                    mTextViewMinimumQty.setVisibility(View.VISIBLE);
                                                    mTextViewMinimumQtyB2C.setVisibility(View.VISIBLE);
                                                } else {
                                                    mTextViewInStock.setText(getString(R.string.out_of_stock));
                                                    mTextViewInStock.setTextColor(getResources().getColor(R.color.red_color));
                                                    mTextViewMinimumQty.setVisibility(View.GONE);
                                                    mTextViewMinimumQtyB2C.setVisibility(View.GONE);
                                                }

                                                if (mProductDetailVO.getMaximumQty() != null) {
                                                    if (!mProductDetailVO.getMaximumQty().equalsIgnoreCase("")) {
                                                        mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                        mTextViewMaxnimumQty.setText(getString(R.string.max_qty, mProductDetailVO.getMaximumQty()));
                                                    } else {
                                                        mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    mTextViewMaxnimumQty.setVisibility(View.GONE);
                                                }

                                                // Simple products use the each price as the selected
                                                // price and the special price as the discount price.
                                                // The totals start at those unit values.
                                                selectedPrice = mProductDetailVO.getEachPrice();
                                                discountPrice = mProductDetailVO.getSpecialPrice();
                                                totalPrice = selectedPrice;
                                                discountTotalPrice = discountPrice;

                                                // A null or empty minimum keeps mIntQty at its
                                                // earlier value.
                                                if (mProductDetailVO.getMinimumQty() != null && !mProductDetailVO.getMinimumQty().equalsIgnoreCase("")) {
                                                    mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
                                                }
                                                mIntAvailableQty = mProductDetailVO.getAvailableStock();
                                                if (mProductDetailVO.getMaximumQty() != null && !mProductDetailVO.getMaximumQty().equalsIgnoreCase("")) {
                                                    mIntMaxQty = Integer.parseInt(mProductDetailVO.getMaximumQty());
                                                }

                                                // Setting this text fires the quantity TextWatcher
                                                // attached further down. It reloads selectedPrice
                                                // and discountPrice from stringPackageVOHashMap
                                                // using selectedPackageID, so it can overwrite the
                                                // values assigned just above.
                                                mEditTextTotalQty.setText(Integer.toString(mIntQty));
                                            }
                                        }
                                        mProgressBarMain.setVisibility(View.GONE);
                                        mLinearLayoutBottomButtons.setVisibility(View.VISIBLE);
                                        // Non-configurable products use their own product id as
                                        // the selected package id.
                                        if (!mProductDetailVO.isConfigurable()) {
                                            mProductDetailVO.setSelectedPakageId(mProductDetailVO.getProductId());
                                        }
                                        // The cart controls are refreshed last, after quantity,
                                        // prices and the selected package have been set.
                                        updateCartUI();
                                    } else {
                                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                        mProgressBarMain.setVisibility(View.GONE);
                                        mStickyScrollView.setVisibility(View.GONE);
                                        // This Handler has no Looper argument, so it binds to the
                                        // thread running this callback. The message leads to a
                                        // back press 800 ms later, which leaves the error snackbar
                                        // on screen briefly before the screen closes.
                                        Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mainActivity.onBackPressed();
                                                        }
                                                    }, 800);
                                                }
                                            }
                                        };
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    // A null status or any status other than "1" falls through to
                                    // this branch: the server message is shown and the screen
                                    // closes the same way.
                                    Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                    mProgressBarMain.setVisibility(View.GONE);
                                    mStickyScrollView.setVisibility(View.GONE);
                                    Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            if (msg.what == 1) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mainActivity.onBackPressed();
                                                    }
                                                }, 800);
                                            }
                                        }
                                    };
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }

                    // Nothing from the loader is held, so there is nothing to release on reset.
                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {

                    }
                });

        // This and the other listeners below read mProductDetailVO, which stays null until a
        // successful response arrives.
        mLinearLayoutRatingReviews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentRatingReviewsDetails fragment = new FragmentRatingReviewsDetails();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.app_name), mProductDetailVO.getProductId());
                bundle.putString(Tags.PRODUCTDETAIL_NAME, mProductDetailVO.getProduct_name());
                // Prices are passed as strings through String.valueOf, so 499 arrives as "499.0".
                bundle.putString(Tags.PRODUCT_TOTAL_PRICE, String.valueOf(mProductDetailVO.getEachPrice()));
                bundle.putString(Tags.PRODUCT_SPECIAL_PRICE, String.valueOf(mProductDetailVO.getSpecialPrice()));
                bundle.putString(Tags.AVERAGE_RATINGS, mProductDetailVO.getAvg_rating());
                bundle.putString(Tags.PRODUCT_DISCOUNT, String.valueOf(mProductDetailVO.getDiscount()));
                bundle.putString(Tags.TOTAL_REVIEW_CUSTOMERS, mProductDetailVO.getTotal_reviews());
                fragment.setArguments(bundle);
                mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
            }
        });

        // The call row and the request-price text both start the same price request.
        mLinearLayoutCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForPrice();
            }
        });

        mTextViewRequestPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForPrice();
            }
        });

        mLinearLayoutPriceWishlist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flow: an empty number shows an alert. If is_active is "2", only wishlist-price
                // mode "3" opens the login screen and other modes do nothing. Otherwise
                // inquiry-form value "1" opens the submission form, and anything else opens the
                // dialer.
                if (customOptionName.equalsIgnoreCase("")) {
                    Snackbar.with(mainActivity).text(getString(R.string.call_number_alert)).show(mainActivity);
                } else {
                    if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                        if (customOptionId.equalsIgnoreCase("3")) {
                            FragmentLoginScreen fragment = new FragmentLoginScreen();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
                            bundle.putString(getString(R.string.app_name), mGetLoginData.getData().getUser().getQes_app_user_id());
                            fragment.setArguments(bundle);
                            mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                        }
                    } else {
                        if (customOptionValue.equalsIgnoreCase("1")) {
                            FragmentSubmitForm fragment = new FragmentSubmitForm();
                            Bundle bundle = new Bundle();
                            bundle.putString("product_id", mProductDetailVO.getProductId());
                            bundle.putString("product_name", mProductDetailVO.getProduct_name());
                            bundle.putString("product_sku", mProductDetailVO.getSku());
                            fragment.setArguments(bundle);
                            mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                        } else {
                            // ACTION_DIAL only pre-fills the dialer and needs no call permission.
                            Intent intentCall = new Intent(Intent.ACTION_DIAL);
                            intentCall.setData(Uri.parse("tel:" + customOptionName));
                            startActivity(intentCall);
                        }
                    }
                }
            }
        });

        mImageViewShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareIntentProduct();
            }
        });

        mRelativeLayoutDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every path from here to the full description first checks connectivity and shows
                // the internet error when offline.
                if (mCommonHelper.check_Internet(getActivity())) {
                    FragmentProductDetailFullDescription fragment = new FragmentProductDetailFullDescription();
                    Bundle bundleDetailDescription = new Bundle();
                    bundleDetailDescription.putString(getString(R.string.app_name), mProductDetailVO.getDescription());
                    bundleDetailDescription.putString(Tags.TITLE_INTENT, mProductDetailVO.getProduct_name());
                    bundleDetailDescription.putBoolean("fromabout", false);
                    fragment.setArguments(bundleDetailDescription);
                    mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });

        mTextViewQtyMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonHelper.check_Internet(getActivity())) {
                    mEditTextTotalQty.clearFocus();
                    // Integer.valueOf throws NumberFormatException if the field is empty or not a
                    // number, and nothing catches it in this listener. While above mIntTotalQty
                    // the value drops by one. At or below that floor it snaps to mIntTotalQty. For
                    // example, with a floor of 1: 3, 2, 1, 1.
                    mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    if (mIntQty > mIntTotalQty) {
                        mIntQty--;
                    } else {
                        mIntQty = mIntTotalQty;
                    }

                    Utility.debugger("jvs selectedPrice plus..." + selectedPrice);
                    Utility.debugger("jvs discountPrice plus..." + discountPrice);

                    // The totals are reset to unit prices and are not multiplied by the quantity.
                    totalPrice = selectedPrice;
                    discountTotalPrice = discountPrice;

                    // Setting the text fires the quantity watcher, which reloads prices for the
                    // selected package.
                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });

        mTextViewQtyPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonHelper.check_Internet(getActivity())) {
                    mEditTextTotalQty.clearFocus();
                    mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    // Plus does nothing when available stock is zero or less. With a non-zero
                    // maximum, the cap is the smaller of available and maximum. For example,
                    // available 10 and max 5 steps 4 to 5, then stays at 5. Available 3 and max 5
                    // stops at 3. A maximum of 0 means only available stock caps it.
                    if (mIntAvailableQty > 0) {
                        Utility.debugger("jvs available...." + mIntAvailableQty);
                        Utility.debugger("jvs maximum....." + mIntMaxQty);

                        if (mIntMaxQty != 0) {
                            Utility.debugger("jvs mIntQty......." + mIntQty);
                            if (mIntAvailableQty >= mIntMaxQty) {
                                Utility.debugger("jvs available00..");
                                if (mIntQty >= mIntMaxQty) {
                                    Utility.debugger("jvs available11..");
                                    mIntQty = mIntMaxQty;
                                } else {
                                    Utility.debugger("jvs available22..");
                                    mIntQty = mIntQty + 1;
                                }
                            } else if (mIntAvailableQty < mIntMaxQty) {
                                if (mIntQty >= mIntAvailableQty) {
                                    mIntQty = mIntAvailableQty;
                                } else {
                                    mIntQty = mIntQty + 1;
                                }
                            }

                        } else {
                            if (mIntQty >= mIntAvailableQty) {
                                mIntQty = mIntAvailableQty;
                            } else {
                                mIntQty++;
                            }
                        }
                    }

                    Utility.debugger("jvs selectedPrice plus..." + selectedPrice);
                    Utility.debugger("jvs discountPrice plus..." + discountPrice);

                    totalPrice = selectedPrice;
                    discountTotalPrice = discountPrice;

                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });


        // The quantity is clamped only when the keyboard's Done action fires. If the typed value
        // or the minimum fails to parse, it falls back to 1. If the maximum fails to parse, the
        // maximum becomes 0 and the minimum 1. Returning false lets the editor still run its
        // default Done handling.
        mEditTextTotalQty.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String totalQty = mEditTextTotalQty.getText().toString().trim();
                    int getQty;
                    try {
                        getQty = Integer.parseInt(totalQty);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getQty = 1;
                    }
                    int minQty;
                    try {
                        minQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
                    } catch (Exception e) {
                        e.printStackTrace();
                        minQty = 1;
                    }
                    int maxQty;
                    try {
                        maxQty = Integer.parseInt(mProductDetailVO.getMaximumQty());
                    } catch (Exception e) {
                        e.printStackTrace();
                        minQty = 1;
                        maxQty = 0;
                    }

                    // The typed value wins when it is at least the minimum. Otherwise the field is
                    // reset to the minimum. For example, typing 2 with a minimum of 5 leaves 5.
                    if (getQty >= minQty) {
                        minQty = getQty;
                    }

                    // A value above available stock is cut down. For example, typed 12 with
                    // available 8 and max 10 gives 8. Typed 12 with available 8 and max 6 gives 6.
                    if (minQty > mIntAvailableQty) {
                        if (maxQty > mIntAvailableQty) {
                            minQty = mIntAvailableQty;
                        } else if (maxQty < mIntAvailableQty) {
                            minQty = maxQty;
                        }
                    }

                    totalPrice = selectedPrice;
                    discountTotalPrice = discountPrice;

                    mEditTextTotalQty.setText(String.valueOf(minQty));

                }
                return false;
            }
        });

        mEditTextTotalQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Quantity edits are ignored until the product has loaded. A missing package for
                // selectedPackageID, or a field that is briefly empty while typing, throws inside
                // the try. The exception is only logged, and the prices keep their previous
                // values.
                if (mProductDetailVO != null) {
                    try {
                        if (mStringAppType.equalsIgnoreCase("B2C")) {
                            mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                            selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
                            discountPrice = stringPackageVOHashMap.get(selectedPackageID).getDiscount();
                        } else {
                            mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                            selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
                            // Outside B2C, discountPrice is converted from a percentage to an
                            // amount. For example, package price 200 with discount 15 gives 30. In
                            // B2C the raw discount value is stored instead, and the totals are
                            // left as they were.
                            discountPrice = (stringPackageVOHashMap.get(selectedPackageID).getDiscount()) * selectedPrice / 100.0;
                            totalPrice = selectedPrice;
                            discountTotalPrice = discountPrice;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The cart icon, cart label and cart row all run the same cartClick.
        mImageViewAddToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cartClick();
            }
        });

        mTextViewAddToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cartClick();
            }
        });

        mLinearLayoutAddToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cartClick();
            }
        });

        // Both wishlist buttons check connectivity before changing favorite state.
        mLinearLayoutWishlist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCommonHelper.check_Internet(getActivity())) {
                    resetFavorite();
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });

        mLinearLayoutWishlistNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCommonHelper.check_Internet(getActivity())) {
                    resetFavoriteWishlistCall();
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });

        mTextViewCODButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestFocus runs after zipcodeDialog, which has to have assigned editTextInput
                // by then.
                zipcodeDialog();
                editTextInput.requestFocus();

            }
        });

        // The listed views are passed to ClickGuard only after their listeners are attached above.
        // The wishlist-new button, the price-wishlist button and the quantity buttons are not
        // included.
        ClickGuard.guard(mImageViewAddToCart);
        ClickGuard.guard(mTextViewAddToCart);
        ClickGuard.guard(mLinearLayoutAddToCart);
        ClickGuard.guard(mImageViewShare);
        ClickGuard.guard(mLinearLayoutWishlist);
        ClickGuard.guard(mTextViewCODButton);
        ClickGuard.guard(mLinearLayoutCall);
        ClickGuard.guard(mTextViewRequestPrice);
        // The view is returned at once. Its content fills in later, when the loader delivers a
        // result.
        return fragmentView;
    }
}
