package com.rennovio.views;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.rennovio.R;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.AddCartService;
import com.rennovio.comman.services.webservice.AddWishlistService;
import com.rennovio.comman.services.webservice.DeleteWishlistService;
import com.rennovio.comman.services.webservice.FetchCODInfoService;
import com.rennovio.comman.services.webservice.FetchLogoutInfoService;
import com.rennovio.comman.services.webservice.MultiAttributeProductService;
import com.rennovio.comman.services.webservice.RelatedProductDetailService;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.ServerResponseVO;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener
{
    private ProductDetailVO mProductDetailVO;
    private GetLoginData mGetLoginData;
    static JSONArray cartJsonArray;
    static String attributeId1, attributeValue1, attributeId2, attributeValue2;
    static {
        attributeId1 = "";
        attributeValue1 = "";
        attributeId2 = "";
        attributeValue2 = "";
    }
    static boolean isSyncing = false;
    private MainActivity mainActivity;
    private CommonHelper mCommonHelper;
    ArrayList<ProductDetailVO> cartProducts;
    ArrayList<ProductVO> productList;
    ArrayList<StoreCategoryVO> relatedCategories;
    TransparentProgressDialog progressDialog;
    private RelatedProductDetailService mRelatedProductDetailService;
    private ServerResponseVO serverResponseVO, serverResponseVOWishlist, serverResponseVOCart, mServerResponseVOCOD, mServerResponseVODelete, serverResponseVOLogout;
    private String mStringZipcode = "", mStringSupplierId = "", mStringProductId = "", mStringAndroidId = "",mStringGroupID="";
    private Dialog mDialogZipcode;
    private TextView mTextViewAlert;
    boolean isFavorite = false, fromOrder;
    boolean isUpdated = false;
    ArrayList<String> imageUrls;

    /**
     * Reads the shared static attribute fields and cartJsonArray, so every fragment instance works
     * on the same array. When not syncing, entries are appended and the array is never cleared
     * here, so each call adds up to two more entries. cartJsonArray must already exist; if it is
     * null, the first put throws, the exception is caught and printed, and null is returned.
     */
    public static JSONArray createCustomOptionJsonSingleNew() {
        JSONObject jsonObject = new JSONObject();
        if (!isSyncing) {
            try {
                JSONObject newJsonObj = new JSONObject();// "attribute_id":"92","value":"13"

                // An empty attribute id means no selection, so no entry is added for it. The
                // static initialiser sets all four fields to "" so this check cannot hit null
                // before any attribute is chosen.
                if (!attributeId1.equalsIgnoreCase("")) {
                    newJsonObj.put("attribute_id", attributeId1);
                    newJsonObj.put("value", attributeValue1);
                    cartJsonArray.put(newJsonObj);
                }
                JSONObject newJsonObj1 = new JSONObject();// "attribute_id":"92","value":"13"

                if (!attributeId2.equalsIgnoreCase("")) {
                    newJsonObj1.put("attribute_id", attributeId2);
                    newJsonObj1.put("value", attributeValue2);
                    cartJsonArray.put(newJsonObj1);
                }
                Utility.debugger("jvs newValue_newValue..." + cartJsonArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                jsonObject.put("custom_option", cartJsonArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else{
            // While syncing, the array is replaced with a new, empty one, which drops every option
            // collected so far.
            try {
                cartJsonArray = new JSONArray();
                jsonObject.put("custom_option", cartJsonArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Utility.debugger("jvs 11 single array.." + cartJsonArray);
        return cartJsonArray;
    }
    /**
     * Creates the shared array only when it is still null. Otherwise it returns the existing array
     * unchanged, including any entries left by earlier calls.
     */
    public static JSONArray customOptionSingleSelection() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cartJsonArray == null) {
                cartJsonArray = new JSONArray();
                jsonObject.put("custom_option", cartJsonArray);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Utility.debugger("jvs finallll.." + cartJsonArray);
        return cartJsonArray;
    }
    /**
     * The result goes to serverResponseVOWishlist rather than the return value. mGetLoginData and
     * its user must be set before this runs, or the background call throws.
     */
    public class AddWishlistData extends TaskExecutor
    {

        protected AddWishlistData(Context context, Bundle data)
        {
            super(context, data);
        }

        @Override
        protected Object runInBackground()
        {
            AddWishlistService addWishlistService = new AddWishlistService();
            serverResponseVOWishlist = addWishlistService.addWishlist(mainActivity, productList, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
            return null;
        }
    }

    /**
     * Sends the whole cartProducts list. The response is kept in serverResponseVOCart.
     */
    public class AddCartData extends TaskExecutor
    {

        protected AddCartData(Context context, Bundle data)
        {
            super(context, data);
        }

        @Override
        protected Object runInBackground()
        {
            AddCartService addCartService = new AddCartService();
            serverResponseVOCart = addCartService.addCart(mainActivity, cartProducts, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
            return null;
        }
    }

    public class ZipCodeCheckProcess extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            progressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            FetchCODInfoService fetchCODInfoService = new FetchCODInfoService();
            mServerResponseVOCOD = fetchCODInfoService.fetchCODInformation(mainActivity, AllURL.NEW_CRM1_URL + Tags.PincodeCheckerWebservice, mStringZipcode);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The request can finish after the fragment has been detached. The dialog, keyboard
            // and alert view are only touched while it is still attached.
            if (isAdded())
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                mCommonHelper.hideKeyboard(mainActivity);
                if (mServerResponseVOCOD != null)
                {
                    // Status "1" means the pincode was accepted, so the zipcode dialog is closed.
                    // Any other status keeps the dialog open and shows the server message in the
                    // alert text.
                    if (mServerResponseVOCOD.getStatus().equalsIgnoreCase("1"))
                    {
                        Snackbar.with(mainActivity).text(mServerResponseVOCOD.getMsg()).show(mainActivity);
                        if (mDialogZipcode != null)
                        {
                            mDialogZipcode.dismiss();
                        }

                    }
                    else
                    {
                        mTextViewAlert.setVisibility(View.VISIBLE);
                        mTextViewAlert.setText(mServerResponseVOCOD.getMsg());
                    }
                }
            }
            super.onPostExecute(result);
        }

    }

    class GetRelatedProduct extends TaskExecutor
    {

        protected GetRelatedProduct(Context context, Bundle data)
        {
            super(context, data);
        }

        @Override
        protected Object runInBackground()
        {
            try
            {
                ServerResponseVO serverResponseVO2 = mRelatedProductDetailService.getCategoryProduct(mainActivity, AllURL.NEW_CRM1_URL + Tags.RelatedItemsWebservice, mStringProductId, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
                if (serverResponseVO2 != null)
                {
                    // A null or "0" status leaves the previous related list as it was. If the cast
                    // or addAll throws after clear(), the list is left empty.
                    if (serverResponseVO2.getStatus() != null && !serverResponseVO2.getStatus().equalsIgnoreCase("0"))
                    {
                        relatedCategories.clear();
                        relatedCategories.addAll((ArrayList<StoreCategoryVO>) serverResponseVO2.getData());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;

        }
    }

    public class GetProductDetails extends TaskExecutor {
        protected GetProductDetails(Context context, Bundle data) {
            super(context, data);
        }
        @Override
        protected Object runInBackground() {
            // Product JSON passed in the arguments takes precedence over a network fetch. An empty
            // string is treated the same as no argument.
            String multiVP = getArguments().getString(Tags.Product_json, null);
            Utility.debugger("jvs mStringProductId..."+mStringProductId);
            Utility.debugger("jvs mStringGroupID in detail page..."+mStringGroupID);
            if (multiVP!=null && !multiVP.equalsIgnoreCase("")){
                JSONObject jsonObjectMV = null;
                try{
                    // If parsing fails, jsonObjectMV stays null and is still handed to the parser.
                    // A null result from the parser is reported as status "0".
                    jsonObjectMV = new JSONObject(multiVP);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                MultiAttributeProductService multiAttributeProductService = new MultiAttributeProductService();
                ProductDetailVO productDetailVO = multiAttributeProductService.parseDirectJSONObject(mainActivity, jsonObjectMV);
                if (productDetailVO != null) {
                    serverResponseVO = new ServerResponseVO();
                    serverResponseVO.setStatus("1");
                    serverResponseVO.setData(productDetailVO);
                } else {
                    serverResponseVO = new ServerResponseVO();
                    serverResponseVO.setStatus("0");
                    serverResponseVO.setData(null);
                }
            }else
            {
                try {
                    if (fromOrder) {
                        ResponseVO requestVO = new ResponseVO();
                        requestVO.setPageId("12");
                        if (mProductDetailVO != null) {
                            // Request keys are built only when a product is already known. For
                            // example, supplier "5", sku "AB1" and product "77" give request
                            // params "5AB1" and response id "125AB177".
                            requestVO.setRequestParams(mStringSupplierId + mProductDetailVO.getSku());
                            requestVO.setResponseId("12" + mStringSupplierId + mProductDetailVO.getSku() + mStringProductId);
                        }
                        MultiAttributeProductService multiAttributeProductService = new MultiAttributeProductService();
                        serverResponseVO = multiAttributeProductService.getProductDetailVONamePare(mainActivity, requestVO, mStringProductId, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(),mStringGroupID, true);
                    }
                    else {
                        ResponseVO requestVO = new ResponseVO();
                        requestVO.setPageId("12");
                        if (mProductDetailVO != null) {
                            requestVO.setRequestParams(mStringSupplierId + mProductDetailVO.getSku());
                            requestVO.setResponseId("12" + mStringSupplierId + mProductDetailVO.getSku() + mStringProductId);
                        }
                        MultiAttributeProductService multiAttributeProductService = new MultiAttributeProductService();
                        serverResponseVO = multiAttributeProductService.getProductDetailVONamePare(mainActivity, requestVO, mStringProductId, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(),mStringGroupID, true);
                    }
                } catch (Exception e) {
                    // On failure, serverResponseVO keeps whatever value an earlier run left in it.
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    public class LogoutExecutor extends TaskExecutor
    {

        protected LogoutExecutor(Context context, Bundle data)
        {
            super(context, data);
        }

        @Override
        protected Object runInBackground()
        {
            try
            {
                FetchLogoutInfoService fetchCODInfoService = new FetchLogoutInfoService();
                // Any exception is printed and leaves serverResponseVOLogout at its previous
                // value.
                serverResponseVOLogout = fetchCODInfoService.fetchLogoutInformation(mainActivity, AllURL.NEW_CRM1_URL + Tags.SignOutWebservice, mStringAndroidId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class DeleteWishlistExecutor extends TaskExecutor {
        String productId;

        protected DeleteWishlistExecutor(Context context, Bundle data) {
            super(context, data);
            // Reads the product id in the constructor, on the caller's thread, using the app_name
            // string as the bundle key. data must not be null, and the fragment must be attached
            // so getString can resolve the resource.
            productId = data.getString(getString(R.string.app_name));
        }
        @Override
        protected Object runInBackground() {
            try {
                DeleteWishlistService deleteWishlistService = new DeleteWishlistService();
                mServerResponseVODelete = deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
