package com.rennovio.views;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.AddCartService;
import com.rennovio.comman.services.webservice.FetchLogoutInfoService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ServerResponseVO;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment shows the details of the selected product
 */
public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener {
    private PostParseGet mPostParseGet;
    ArrayList<ProductDetailVO> cartProducts;
    ArrayList<String> imageUrls;
    private ProductDetailVO mProductDetailVO;
    private CommonHelper mCommonHelper;
    private DBService mDbService;
    private SharedPreferences.Editor mEditorSupplierId;
    private GetLoginData mGetLoginData;
    /**
     * Quantity starts at 1.
     */
    private int mIntQty = 1;
    private MainActivity mainActivity;
    private String mStringSupplierId = "";
    private LinearLayout lnrAttributeContainer;
    private String selectedPackageID = "";
    String customOptionId = "", customOptionName = "", customOptionValue = "";
    private ArrayList<EditText> mEditTextArrayList;
    private ServerResponseVO serverResponseVOCart, serverResponseVOLogout;
    private String mStringFinalName = "";
    private String mStringFinalID = "";

    boolean hasPackageSelection = false; //set if the selected configurable product has packages also

    /**
     * Static, so the same array is shared by every instance of this fragment.
     */
    static JSONArray cartJsonArray;
    /**
     * Packages are keyed by package id and looked up with selectedPackageID.
     */
    private HashMap<String, PackageVO> stringPackageVOHashMap = new HashMap<>(0);
    int cartCount = 0;
    boolean allMandatoryFilled = false;
    double customOptionsPrice = 0, basePrice = 0, addonPrice = 0, baseTotal = 0;


    boolean isDiscounted;


    /**
     * An empty customOptionName shows the call alert and nothing else. A customOptionValue of "1"
     * opens the submit form with the product id, name and SKU. Any other value dials
     * customOptionName.
     */
    public void requestForPrice() {
        if (customOptionName.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.call_number_alert)).show(mainActivity);
        } else {

            if (customOptionValue.equalsIgnoreCase("1")) {
                FragmentSubmitForm fragmentSubmitForm = new FragmentSubmitForm();
                Bundle args = new Bundle();
                args.putString("product_id", mProductDetailVO.getProductId());
                args.putString("product_name", mProductDetailVO.getProduct_name());
                args.putString("product_sku", mProductDetailVO.getSku());
                fragmentSubmitForm.setArguments(args);
                mainActivity.addFragment(fragmentSubmitForm, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentSubmitForm.getClass().getName());
            } else {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with customOptionName filled in as the number.
                // The user still has to place the call, so no call permission is needed.
                callIntent.setData(Uri.parse("tel:" + customOptionName));
                startActivity(callIntent);
            }
        }
    }



    /**
     * Click method for cart option in the product layout
     */
    public void cartClick() {

        if (!mCommonHelper.check_Internet(getActivity())) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2") && customOptionId.equalsIgnoreCase("3")) {
            FragmentLoginScreen fragmentLoginScreen = new FragmentLoginScreen();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
            mBundle.putString(getString(R.string.app_name), mGetLoginData.getData().getUser().getQes_app_user_id());
            fragmentLoginScreen.setArguments(mBundle);
            mainActivity.addFragment(fragmentLoginScreen, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentLoginScreen.getClass().getName());
        } else {
            // A configurable product needs a selected package. Without one, the user gets a
            // message, a 200 ms vibration and a shake of the attribute container, and nothing is
            // sent.
            if (mProductDetailVO != null && mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")) {
                Utility.debugger("jvs selectedPackageID cart click..." + selectedPackageID);
                if (selectedPackageID == null || selectedPackageID.equalsIgnoreCase("")) {
                    Snackbar.with(mainActivity).text(getString(R.string.alert_configurable_option)).show(mainActivity);
                    ((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
                    Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.shake);
                    lnrAttributeContainer.startAnimation(shake);
                    return;
                }
            }

            if (mProductDetailVO.getCustomOptionList() != null && mProductDetailVO.getCustomOptionList().size() > 0) {
                for (int i = 0; i < mProductDetailVO.getCustomOptionList().size(); i++) {
                    // Index i of the custom option list must match index i of mEditTextArrayList.
                    // The first required option whose field is blank after trimming stops the add.
                    // allMandatoryFilled is set again for every required option.
                    if (((CustomOptionVO) mProductDetailVO.getCustomOptionList().get(i)).getIs_required().equalsIgnoreCase("1")) {

                        if (!mEditTextArrayList.get(i).getText().toString().trim().equalsIgnoreCase("")) {
                            allMandatoryFilled = true;
                        } else {
                            allMandatoryFilled = false;
                        }

                        if (!allMandatoryFilled) {
                            Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                            return;
                        }
                    }
                }
            }

            // When this returns true, the cart screen opens and nothing is sent to the server. The
            // returned value is kept in isDiscounted.
            isDiscounted = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mStringFinalName, mGetLoginData.getData().getUser().getQes_app_user_id(),mProductDetailVO.getProductHomeType());

            createCustomOptionJsonSingleNew();
            // Prices are summed after createCustomOptionJsonSingleNew has run. For example, base
            // 100 plus addon 20 plus custom options 5 gives 125.
            baseTotal = basePrice + addonPrice + customOptionsPrice;
            Utility.debugger("jvs final name.." + mStringFinalName);
            Utility.debugger("jvs final ID.." + mStringFinalID);

            if (isDiscounted) {
                FragmentCart fragmentCart = new FragmentCart();
                mainActivity.addFragment(fragmentCart, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentCart.getClass().getName());
            } else {

                // Quantity, user id and supplier id are set before the type branch, so both
                // branches carry them.
                mProductDetailVO.setSelectedQuantity(mIntQty);
                mProductDetailVO.setUid(mGetLoginData.getData().getUser().getQes_app_user_id());
                mProductDetailVO.setSupplierId(mStringSupplierId);


                Utility.debugger("jvs selectedPackageID cart...." + selectedPackageID);

                /**
                 * Condition to set quantity details only if the product is not simple
                 */
                if (!mProductDetailVO.getTypeId().equalsIgnoreCase("simple")) {
                    // A package that is missing from the map skips this stock check. A found
                    // package with stockStatus 0 stops the add.
                    if (stringPackageVOHashMap.get(selectedPackageID) != null) {
                        if (stringPackageVOHashMap.get(selectedPackageID).getStockStatus() == 0) {
                            Snackbar.with(mainActivity).text(getString(R.string.product_out_of_stock_msg)).show(mainActivity);
                            return;
                        }
                    }

                    // The chosen package replaces quantity limits, stock, prices, discount and
                    // package details. It also replaces the Magento id with the package's
                    // sub-product id. When hasPackageSelection is false, cartProducts is left as
                    // it was.
                    if (hasPackageSelection) {
                        mProductDetailVO.setMinimumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMinimumQuantity()));
                        mProductDetailVO.setMaximumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMaximumQuantity()));
                        mProductDetailVO.setAvailableStock(stringPackageVOHashMap.get(selectedPackageID).getAvailableStock());
                        mProductDetailVO.setPackageDetails(stringPackageVOHashMap.get(selectedPackageID).getPackageDetialJSON());
                        // String.valueOf followed by parseDouble turns the package price into a
                        // double whatever its numeric type. For example, 12.5 becomes "12.5" and
                        // then 12.5.
                        mProductDetailVO.setEachPrice(Double.parseDouble(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getPackagePrice())));
                        mProductDetailVO.setSpecialPrice(Double.parseDouble(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getSpecialPrice())));
                        mProductDetailVO.setDiscount(stringPackageVOHashMap.get(selectedPackageID).getDiscount());
                        mProductDetailVO.setSelectedPakageId(selectedPackageID);

                        mProductDetailVO.setMagentoId(stringPackageVOHashMap.get(selectedPackageID).getSubProductId());


                        cartProducts.clear();
                        cartProducts.add(mProductDetailVO);
                    }

                } else {

                    // Simple products keep their stock status as a string, and "0" means out of
                    // stock.
                    if (mProductDetailVO.getStockStatus().equalsIgnoreCase("0")) {
                        Snackbar.with(mainActivity).text(getString(R.string.product_out_of_stock_msg)).show(mainActivity);
                        return;
                    }
                    try {
                        // A simple product has no package, so its own product id is used as both
                        // the package id and the Magento id.
                        mProductDetailVO.setSelectedPakageId(mProductDetailVO.getProductId());

                        mProductDetailVO.setMagentoId(mProductDetailVO.getProductId());
                        mProductDetailVO.setOptionstring(mStringFinalName);
                        mProductDetailVO.setAttribute_string(mStringFinalName);
                        mProductDetailVO.setOptionStringID(mStringFinalID);
                        // The combined total from above is stored as the custom option price, for
                        // example 125.0.
                        mProductDetailVO.setCustonoptionPrice(Double.parseDouble(String.valueOf(baseTotal)));

                        cartProducts.clear();
                        cartProducts.add(mProductDetailVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Loader id 0 is shared with logoutUser, so restartLoader here replaces any
                // running logout loader, and the reverse.
                LoaderManager.LoaderCallbacks<TaskExecutor> callbacks = new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {

                        TaskExecutor ste = new AddCartData(mainActivity, null);
                        return new LoaderTask(mainActivity, ste);
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                        // The isAdded check is needed because getString and getLoaderManager fail
                        // once the fragment is detached. destroyLoader(0) keeps the finished
                        // result from being delivered again.
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                            } else {
                                if (serverResponseVOCart != null && serverResponseVOCart.getStatus() != null) {
                                    // Status "5" shows a dialog the user cannot cancel. Confirming
                                    // it clears the shared cart JSON and logs the user out.
                                    if (serverResponseVOCart.getStatus().equalsIgnoreCase("5")) {
                                        final SweetAlertDialogSingleButton pDialog = new SweetAlertDialogSingleButton(mainActivity).setContentText(serverResponseVOCart.getMsg()).setConfirmText(getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // cartJsonArray is static, so resetting it affects
                                                // every instance of this fragment.
                                                cartJsonArray = new JSONArray();
                                                logoutUser();

                                            }
                                        });
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                    } else if (serverResponseVOCart.getStatus().equalsIgnoreCase("1")) {

                                        // The value returned here is not used. The key passed is
                                        // the stored option string, not mStringFinalName.
                                        mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mProductDetailVO.getOptionstring(), mGetLoginData.getData().getUser().getQes_app_user_id(),mProductDetailVO.getProductHomeType());

                                        mDbService.addOrUpdateSingleItemToCartDetail(mainActivity, mProductDetailVO, mProductDetailVO.getOptionstring());

                                        cartCount = mDbService.getTotalCartCount(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
                                        mainActivity.updateCartCount(cartCount);
                                        Utility.debugger("jvs cart count after...." + cartCount);
                                        updateCartUI();
                                        cartJsonArray = new JSONArray();
                                        Snackbar.with(mainActivity).text(serverResponseVOCart.getMsg()).show(mainActivity);

                                    } else {
                                        Snackbar.with(mainActivity).text(serverResponseVOCart.getMsg()).show(mainActivity);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {
                    }
                };
                getLoaderManager().restartLoader(0, null, callbacks);
            }
        }
    }


    public class AddCartData extends TaskExecutor {

        protected AddCartData(Context mContext, Bundle bundle) {
            super(mContext, bundle);
        }

        @Override
        protected Object runInBackground() {
            AddCartService mAddCartService = new AddCartService();
            // The result goes into serverResponseVOCart, which onLoadFinished reads after this
            // returns. The supplier sent is always Tags.SUPPLIER_ID, not mStringSupplierId.
            serverResponseVOCart = mAddCartService.addCart(mainActivity, cartProducts, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);

            return null;
        }
    }


    /**
     * Exceptions are only printed, and serverResponseVOLogout then keeps its earlier value. If
     * that value is null, onLoadFinished in logoutUser does nothing.
     */
    public class LogoutExecutor extends TaskExecutor {
        protected LogoutExecutor(Context mContext, Bundle bundle) {
            super(mContext, bundle);
        }

        @Override
        protected Object runInBackground() {
            try {
                FetchLogoutInfoService mFetchLogoutInfoService = new FetchLogoutInfoService();
                serverResponseVOLogout = mFetchLogoutInfoService.fetchLogoutInformation(mainActivity, AllURL.NEW_CRM1_URL + Tags.SignOutWebservice, mStringAndroidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Only a logout status of "1" makes changes. It broadcasts an empty notification count and
     * resets the supplier to the default. It clears the phone code preferences and signs out of
     * Google and Facebook. It stores a guest user from the response, then clears local data and
     * opens home.
     */
    public void logoutUser() {
        LoaderManager.LoaderCallbacks<TaskExecutor> callbackss = new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                TaskExecutor ste = new LogoutExecutor(mainActivity, null);
                return new LoaderTask(mainActivity, ste);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);
                    if (serverResponseVOLogout != null && serverResponseVOLogout.getStatus() != null) {
                        if (serverResponseVOLogout.getStatus().equalsIgnoreCase("1")) {
                            Intent intent1 = new Intent();
                            intent1.putExtra(getString(R.string.notification_count), "");
                            intent1.setAction(getString(R.string.notification_action));
                            mainActivity.sendBroadcast(intent1);

                            // The supplier id and name go back to Tags.SUPPLIER_ID and the app
                            // name, and commit writes them synchronously.
                            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
                            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
                            mEditorSupplierId.commit();

                            mainActivity.getSharedPreferences("SHARED_PREFRENCE_PHONE_CODE_SLECTED", 0).edit().clear().commit();
                            FragmentLoginScreen.gPlusSignOut();

                            // sdkInitialize runs before LoginManager is used so the Facebook SDK
                            // is set up for the logout calls.
                            FacebookSdk.sdkInitialize(mainActivity);
                            LoginManager.getInstance().logOut();
                            AccessToken.setCurrentAccessToken(null);

                            try {
                                // The guest user is saved as {"data":{"user":{...}}} with the new
                                // user id and is_active from the response and an empty email.
                                JSONObject mainObj = new JSONObject();
                                JSONObject mainObjData = new JSONObject();
                                JSONObject mainObjUser = new JSONObject();
                                mainObjUser.put("qes_app_user_id", serverResponseVOLogout.getQes_app_user_id());
                                mainObjUser.put("app_user_firstname", Tags.GUEST_USER_NAME);
                                mainObjUser.put("app_user_email", "");
                                mainObjUser.put("is_active", serverResponseVOLogout.getIs_active());
                                mainObjData.put("user", mainObjUser);
                                mainObj.put("data", mainObjData);

                                //ADD IT TO THE MAIN_JSON
                                mPostParseGet.setUserDataObj(mainActivity, mainObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // The Handler is created in onLoadFinished, so it uses that thread's
                            // looper. Sending a message puts the clearing and home navigation
                            // after the current loader callback has returned.
                            Handler refreshLayoutHandler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 1:
                                            mainActivity.clearTagsSharedPrefData();

                                            mDbService.deleteAllAdressCartAndWishlistItem(mainActivity);
                                            // An empty AppTheme opens no home screen. "1" opens
                                            // FragmentHome, and any other value opens
                                            // FragmentHomeNewTheme with the app name flag set to
                                            // false.
                                            if (!Tags.AppTheme.equalsIgnoreCase("")) {
                                                if (Tags.AppTheme.equalsIgnoreCase("1")) {
                                                    FragmentHome newFragment = new FragmentHome();
                                                    mainActivity.addFragment(newFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
                                                } else {
                                                    FragmentHomeNewTheme fragmentHomeNewTheme1 = new FragmentHomeNewTheme();
                                                    Bundle args = new Bundle();
                                                    args.putBoolean(getString(R.string.app_name), false);
                                                    fragmentHomeNewTheme1.setArguments(args);
                                                    mainActivity.addFragment(fragmentHomeNewTheme1, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
                                                }
                                            }
                                            break;
                                    }
                                }
                            };
                            refreshLayoutHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        };
        getLoaderManager().restartLoader(0, null, callbackss);
    }


}
