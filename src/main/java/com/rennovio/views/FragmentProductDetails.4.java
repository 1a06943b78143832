package com.rennovio.views;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener,View.OnClickListener
    , AttributeSelectionManagerTemp.OnAttributeChangeListener
{

    static List<String> sharedStringList;
    ArrayList<String> stringList;
    EditText editTextInput;
    private CommonHelper mCommonHelper;
    private TextView mTextViewAlert;
    private PostParseGet mPostParseGet;
    private ProductDetailVO mProductDetailVO;
    private String mStringZipcode="";
    private ImageView mImageViewFavorite,mImageViewFavoriteCall;
    boolean isFavorite=false;
    ArrayList<ProductVO> productList;
    private ServerResponseVO serverResponseVOWishlist;
    private ServerResponseVO mServerResponseVODelete;
    private MainActivity mainActivity;

    private GetLoginData mGetLoginData;
    private String mStringAppPlatform="";
    private String mStringSupplierId="";
    private String mStringProductId="";
    //deeplink
    private String mStringAndroidLink="",mStringiOSLink="";
    double extraCharge=0.0;

    /**
     * Removes one product from the server wishlist for the logged-in user. The product id is read
     * from the args under the app name key.
     */
    public class DeleteWishlistExecutor extends TaskExecutor
    {
        String productId;
        protected DeleteWishlistExecutor(Context context, Bundle args)
        {
            super(context, args);
            productId=args.getString(getString(R.string.app_name));
        }

        @Override
        protected Object runInBackground()
        {
            try
            {
                DeleteWishlistService mDeleteWishlistService = new DeleteWishlistService();
                // The result goes into a field rather than being returned, and onLoadFinished
                // reads it from there. An exception here leaves the field holding the previous
                // call's response.
                mServerResponseVODelete = mDeleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice,
                        mGetLoginData.getData().getUser().getApp_user_email(),
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        productId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends productList to the server wishlist for the logged-in user under Tags.SUPPLIER_ID. Its
     * args are null and unused.
     */
    public class AddWishlistData extends TaskExecutor
    {
        protected AddWishlistData(Context context, Bundle args)
        {
            super(context, args);
        }

        @Override
        protected Object runInBackground()
        {
            AddWishlistService mAddWishlistService = new AddWishlistService();
            // This reads productList as it is when the loader runs, so the caller must fill it
            // before restarting the loader.
            serverResponseVOWishlist = mAddWishlistService.addWishlist(mainActivity, productList,
                    mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(),
                    Tags.SUPPLIER_ID);
            return null;
        }
    }

    private Dialog mDialogZipcode;
    /**
     * Each call builds a new dialog and rebinds editTextInput and mTextViewAlert to its views, so
     * these fields always point at the latest dialog.
     */
    public void zipcodeDialog()
    {
        mDialogZipcode = new Dialog(mainActivity);
        mDialogZipcode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView, or Android throws.
        mDialogZipcode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogZipcode.setContentView(R.layout.popup_zipcode);
        mDialogZipcode.setCanceledOnTouchOutside(true);

        final TextView submitButton = (TextView) mDialogZipcode.findViewById(R.id.popup_zipcode_textview_submit);

        mTextViewAlert = (TextView) mDialogZipcode.findViewById(R.id.popup_zipcode_textview_error_password);
        editTextInput = (EditText) mDialogZipcode.findViewById(R.id.popup_zipcode_edittext_password);

        editTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // This sees the text before the edit, so it runs when typing into an empty field.
                // onTextChanged then sets the final state.
                if (s.length() == 0)
                {
                    submitButton.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                    mTextViewAlert.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                {
                    submitButton.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                    mTextViewAlert.setVisibility(View.INVISIBLE);
                }
                else if(s.length()>= 3)
                {
                    submitButton.setTextColor(getResources().getColor(R.color.blue_color));
                    submitButton.setEnabled(true);
                    submitButton.setClickable(true);
                }
                else
                {
                    submitButton.setTextColor(getResources().getColor(R.color.text_grey_disable));
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonHelper.hideKeyboard(mainActivity);


                // Trimming means input made only of spaces counts as empty and shows the alert
                // instead of starting the check.
                mStringZipcode = editTextInput.getText().toString().trim();
                editTextInput.clearFocus();
                if (mStringZipcode.equalsIgnoreCase(""))
                {
                    mTextViewAlert.setVisibility(View.VISIBLE);
                    mTextViewAlert.setText(getString(R.string.enter_zipcode));
                    mTextViewAlert.setTextColor(getResources().getColor(R.color.blue_color));
                }
                else
                {
                    new ZipCodeCheckProcess().execute();
                }
            }
        });
        mDialogZipcode.show();
    }


    public void shareIntentProduct()
    {
        // Only the "Free" platform shares the rich text with an image. Other platforms share just
        // the product URL, and nothing happens when that URL is null or empty.
        if (mStringAppPlatform.equalsIgnoreCase("Free"))
        {
            try
            {
                String share="";
                // A nonzero discount shows the special price and the percentage, truncated by the
                // int cast: 12.7 becomes "12%". Otherwise the regular each-price is shown with no
                // discount line.
                if (mProductDetailVO.getDiscount() != 0)
                {
                    share = "Hey, Look what I found on "+getString(R.string.app_name)+"\n\n"+mProductDetailVO.getProduct_name()+"\nPrice: "
                            +Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getSpecialPrice(),extraCharge,"##,###,##0.00")+"\nDiscount: "+(int)mProductDetailVO.getDiscount()+
                            "%\n\nDownload Android app:\n"+mStringAndroidLink+"\nDownload iOS app:\n"+mStringiOSLink;

                }
                else
                {
                    share = "Hey, Look what I found on "+getString(R.string.app_name)+"\n\n"+mProductDetailVO.getProduct_name()+"\nPrice: "
                            +Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getEachPrice(),extraCharge,"##,###,##0.00")+"\n\nDownload Android app:\n"+
                            mStringAndroidLink+"\nDownload iOS app:\n"+mStringiOSLink;
                }

                URL url = new URL(mProductDetailVO.getImage());
                // The image is downloaded before any intent is built. Any exception from the URL,
                // the download or the decode is caught below and cancels the whole share,
                // including its text.
                Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                Uri bmpUri=getLocalBitmapUri(bmp);
                // When the image cannot be saved, the share falls back to text only.
                if(bmpUri!=null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,share);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                    // From KitKat on, the chooser is started for a result with request code 1;
                    // earlier versions start it through the host activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1);
                    else
                        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Via"));
                }
                else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,share);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1);
                    else
                        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Via"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            if (mProductDetailVO.getUrl()!=null && !mProductDetailVO.getUrl().equalsIgnoreCase(""))
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check this out.");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mProductDetailVO.getUrl());
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        }
    }

    public void deepLinkShare() {
        try {
            // deep_link1 is a format string that takes the product id as its argument.
            String share = "Hey, Look what I found on " + getString(R.string.app_name) + "\n\n" + mProductDetailVO.getProduct_name() + "\n\n"
                    +getString(R.string.deep_link1,mProductDetailVO.getProductId());

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,share);

            startActivity(Intent.createChooser(shareIntent, "Share Via"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The timestamp gives each shared image its own file name, so earlier shares are not
            // overwritten. On IOException this returns null.
            File file =  new File(mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public Uri getLocalBitmapUri(ImageView imageView) 
    {
        Uri bmpUri = null;
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only bitmap-backed drawables can be saved; any other drawable, or an empty view, returns
        // null.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public downloads directory
        try {
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // The public Downloads folder may not exist yet, so it is created before writing.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void resetFavorite()
    {
        Utility.debugger("jvs mStringSku..." + mProductDetailVO.getSku());
        // check for deleting wishlist
        if (isFavorite)
        {
            final Bundle args = new Bundle();
            // The product id travels under the app name string as its Bundle key.
            // DeleteWishlistExecutor reads it back with the same key, so both sides must change
            // together.
            args.putString(getString(R.string.app_name) , mProductDetailVO.getProductId());
            LoaderManager managerLogin = getLoaderManager();
            // Add and delete both use loader id 0, so restarting replaces whichever wishlist
            // request is still pending. Each callback destroys id 0 when it finishes, so the next
            // tap starts a fresh loader.
            managerLogin.restartLoader(0, args, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    Loader<TaskExecutor> loader = new LoaderTask<TaskExecutor>(mainActivity, new DeleteWishlistExecutor(mainActivity, args));
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecutor)
                {
                    // The result can arrive after the fragment is detached. Without this check,
                    // getString, getResources and getLoaderManager below would be called on a
                    // fragment with no host.
                    if (isAdded())
                    {
                        LoaderManager managerLogin = getLoaderManager();
                        managerLogin.destroyLoader(0);

                        // Network and parse errors are read from the shared mPostParseGet flags,
                        // not from the response object, so they reflect whatever call last set
                        // them.
                        if (mPostParseGet.isNetError)
                        {
                            Snackbar.with(mainActivity).
                                    text(getString(R.string.error_internet))
                                    .show(mainActivity);
                        }
                        else if (mPostParseGet.isOtherError)
                        {
                            Snackbar.with(mainActivity).
                                    text(getString(R.string.error_response))
                                    .show(mainActivity);
                        }
                        else
                        {
                            if (mServerResponseVODelete != null && mServerResponseVODelete.getStatus()!=null)
                            {
                                // A status of "1" is treated as success, and only then is the
                                // local database row removed and the icon turned back to blue.
                                if (mServerResponseVODelete.getStatus().equalsIgnoreCase("1"))
                                {
                                    //delete single product
                                    DBService dbService=new DBService();
                                    // This ProductVO exists only to identify the row to delete by
                                    // sku, product id and detail type.
                                    ProductVO mProductVO=new ProductVO();
                                    mProductVO.setSku(mProductDetailVO.getSku());
                                    mProductVO.setProduct_id(mProductDetailVO.getProductId());
                                    mProductVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
                                    mProductVO.setIsAvailable(false);
                                    StoreProduct mStoreProduct=new StoreProduct();
                                    mStoreProduct.setInOrderList(false);
                                    dbService.deleteSingleItem(mainActivity, new GetOrderData.ProductList(mProductVO));
                                    // Blue marks a product not in the wishlist; red, used after a
                                    // successful add, marks one that is.
                                    mImageViewFavorite.setImageResource(R.drawable.ic_wishilist_blue);
                                    mImageViewFavoriteCall.setImageResource(R.drawable.ic_wishilist_blue);

                                    mainActivity.updateWishListCountNavigation();
                                    Snackbar.with(mainActivity).
                                            text(mServerResponseVODelete.getMsg())
                                            .show(mainActivity);
                                }
                                else
                                {
                                    Snackbar.with(mainActivity).
                                            text(mServerResponseVODelete.getMsg())
                                            .show(mainActivity);
                                }
                            }
                            else
                            {
                                // With a null response, the generic error text is shown instead.
                                Snackbar.with(mainActivity).
                                        text(mServerResponseVODelete != null ? mServerResponseVODelete.getMsg() : getString(R.string.error_response))
                                        .show(mainActivity);
                            }
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {

                }
            });
        }
        else
        {
            final ProductVO product = new ProductVO();
            product.setSku(mProductDetailVO.getSku());
            product.setName(mProductDetailVO.getProduct_name());
            product.setImage(mProductDetailVO.getSmallImageUrl());
            product.setSupplier_id(mStringSupplierId);
            product.setProduct_id(mStringProductId);
            product.setProductdetailtype(mProductDetailVO.getProductdetailtype());
            product.setIsAvailable(true);
            StoreProduct mStoreProduct=new StoreProduct();
            mStoreProduct.setInOrderList(true);
            // The list is cleared first, so the add request carries exactly this one product.
            productList.clear();
            productList.add(product);
            //consume api
            LoaderManager managerAddWishlist = getLoaderManager();
            managerAddWishlist.restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {

                    Loader<TaskExecutor> loader = new LoaderTask<TaskExecutor>(mainActivity, new AddWishlistData(mainActivity, null));
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader1, TaskExecutor taskExecutor) {

                    if (isAdded()) {
                        LoaderManager managerLogin = getLoaderManager();
                        managerLogin.destroyLoader(0);

                        if (mPostParseGet.isNetError)
                        {
                            Snackbar.with(mainActivity).
                                    text(getString(R.string.error_internet))
                                    .show(mainActivity);
                        } else if (mPostParseGet.isOtherError)
                        {
                            Snackbar.with(mainActivity).
                                    text(getString(R.string.error_response))
                                    .show(mainActivity);
                        } else
                        {
                            // Unlike the delete path, a null response or status here shows no
                            // message at all.
                            if (serverResponseVOWishlist != null && serverResponseVOWishlist.getStatus()!=null)
                            {
                                if (serverResponseVOWishlist.getStatus().equalsIgnoreCase("1"))
                                {
                                    DBService mDbService = new DBService();
                                    // The row is stored against the logged-in user's id, matching
                                    // the id sent to the server.
                                    mDbService.insertSingleOrderItem(mainActivity, product, mGetLoginData.getData().getUser().getQes_app_user_id());
                                    mImageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);
                                    mImageViewFavoriteCall.setImageResource(R.drawable.ic_wish_list_red);
                                    mainActivity.updateWishListCountNavigation();
                                    Snackbar.with(mainActivity).
                                            text(serverResponseVOWishlist.getMsg())
                                            .show(mainActivity);
                                }
                                else
                                {
                                    Snackbar.with(mainActivity).
                                            text(serverResponseVOWishlist.getMsg())
                                            .show(mainActivity);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {

                }
            });
        }
        // The flag flips as soon as the request is queued, not when the server answers. A second
        // tap before the reply sends the opposite request, and a failed request still leaves the
        // flag flipped.
        isFavorite=!isFavorite;
    }

}
