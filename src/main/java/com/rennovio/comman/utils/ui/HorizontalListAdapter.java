/*
 * Binds a list of StoreProduct rows into one of several row layouts. A Fresco banner is used when
 * bottomBannerMode is set; otherwise the layoutType string passed to the constructor picks banner
 * sizes, split images, a single product card, or product cards with prices. Display settings
 * (image scale, image size, add-button state, price mode and currency rate) are read from
 * SharedPreferences once, when the adapter is built, and applied on every getView. Row taps go
 * through performClick, which opens a web page, product details or a category listing. In
 * products_vertical an add-to-cart button runs AddCartData through a LoaderManager loader: the
 * background call writes serverResponse, and onLoadFinished reads it to update the local cart
 * database, the cart badge and the button style.
 */
package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTaskAndroid;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.AddCartServiceNew;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.views.FragmentProductDetails;
import com.rennovio.views.FragmentProductListing;
import com.rennovio.views.FragmentWebviewGeneral;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Extends ArrayAdapter but keeps its own reference to the list it was given and answers getCount
 * from that list. Because getView is overridden, the simple_list_item_1 resource handed to the
 * parent is never inflated. Each row is built from layoutResId instead.
 */
public class HorizontalListAdapter extends ArrayAdapter<StoreProduct> {
    public int currPosition = 0;
    /**
     * Result of the most recent add-to-cart call. AddCartData.runInBackground assigns it on the
     * loader's worker, and onLoadFinished reads it once the loader delivers. It is adapter-wide
     * state, so it holds whatever the latest call returned, not a per-row value.
     */
    ServerResponseVO serverResponse;
    /**
     * Total cart count read back from the database after a successful add and passed on to
     * MainActivity.updateCartCount.
     */
    int cartCount = 0;
    /**
     * Scratch flag shared by getView, the add-cart result handler and displayCart. Each of them
     * sets it from a database query just before reading it, so its value only means something
     * right after that query.
     */
    boolean inCart = false;
    /**
     * Stored image size setting. "1" hides product names and picks the compact card dimensions.
     * Any other non-empty value keeps names and uses the row_product dimensions. An empty value
     * falls back to the padding_100/120 based dimensions.
     */
    String imageSize = "";
    /**
     * Chooses the branch in getView by case-insensitive match, so "Small" and "small" both pick
     * the small banner. Recycled rows are cast back to that branch's holder class, so all rows of
     * one adapter must be bound with the same value.
     */
    String layoutType = "";
    /**
     * Add button setting. Only "1" shows the add-cart button in products_vertical; any other
     * value, including empty, hides it.
     */
    String addButtonState = "";
    /**
     * Image scale setting. "0" maps to FIT_CENTER and any other non-empty value to CENTER_CROP. An
     * empty value leaves the ImageView's scale type untouched.
     */
    String imageScale = "";
    /**
     * Price display mode. "1" shows prices. "3" shows them unless the logged-in user's is_active
     * is "2". Other values hide them; in products_vertical, "0" and "2" also hide the add button.
     */
    String wishlistPrice = "";
    /**
     * Rate passed with every formatted price. It stays 1 unless a non-empty rate string is stored.
     */
    double currencyRate = 1;
    /**
     * When true, every row is a Fresco bottom banner and layoutType is ignored.
     */
    boolean bottomBannerMode;
    /**
     * Single-item list handed to AddCartServiceNew.addCart. The click handler clears it and adds
     * the tapped product just before restarting the loader, and AddCartData reads it on the
     * background thread.
     */
    ArrayList<StoreProduct> selectedProducts;
    /**
     * Row layout inflated by every branch. It must contain the view ids that the chosen branch
     * looks up; for example, products_vertical needs row_product_textview_add_cart and
     * row_product_relative_main_vertical.
     */
    int layoutResId;
    /**
     * The context cast to MainActivity. The constructor throws ClassCastException if the Activity
     * passed in is of another type.
     */
    MainActivity activity;
    /**
     * Supplies the stored login data and the isNetError and isOtherError flags that onLoadFinished
     * checks after an add.
     */
    PostParseGet postService;
    DBService dbService;
    /**
     * Fetched once at construction. products_vertical and the add handler dereference
     * getData().getUser() for the user id, so those paths need a logged-in user object.
     */
    GetLoginData loginData;
    CommonHelper commonHelper;
    StoreProduct tempProduct;
    SharedPreferences addButtonPrefs, imageScalePrefs, imageSizePrefs, currencyPrefs,
            wishlistPrefs;
    /**
     * Read from the R.bool.isTablet resource; picks between the phone and tablet dimension sets
     * for product cards.
     */
    boolean isTablet;
    Context context;
    /**
     * The same list object given to the parent adapter. getView and the click handlers index it by
     * position when they run, so a tap reads whatever product sits at that index at tap time.
     */
    private ArrayList<StoreProduct> storeProductList;
    /**
     * Holder of the row bound most recently in each branch. These fields are overwritten on every
     * getView call; the click listeners capture position, not these fields.
     */
    HolderBottom holderBottom;
    HolderBanner holderBanner;
    HolderBannerlarge holderBannerLarge;
    HolderSplit holderSplit;
    HolderSplitVertical holderSplitVertical;
    HolderVertical holderVertical;
    Holder holder;

    /**
     * resource is the row layout that getView inflates for every branch. context must be a
     * MainActivity. Every display setting is read here once, so later changes to those preferences
     * reach the rows only through a new adapter.
     */
    public HorizontalListAdapter(Activity context, int resource, ArrayList<StoreProduct> objects,
                                 boolean bottomBannerMode, String layoutType) {
        super(context, android.R.layout.simple_list_item_1, objects);

        this.context = context;
        this.storeProductList = objects;
        this.bottomBannerMode = bottomBannerMode;
        this.layoutType = layoutType;
        selectedProducts = new ArrayList<StoreProduct>();
        layoutResId = resource;
        activity = (MainActivity) this.context;
        postService = new PostParseGet(activity);
        dbService = new DBService();
        loginData = postService.getUserDataObj(activity);
        commonHelper = new CommonHelper();
        tempProduct = new StoreProduct();
        // Mode 0 is Context.MODE_PRIVATE; each setting lives in its own preferences file.
        addButtonPrefs = activity.getSharedPreferences("SHARED_PREFRENCE_ADD_BUTTON", 0);
        imageScalePrefs = activity.getSharedPreferences("SHARED_PREFRENCE_IMAGE_SCALE", 0);
        imageSizePrefs = activity.getSharedPreferences("SHARED_PREFRENCE_IMAGE_SIZE", 0);
        currencyPrefs = activity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", 0);
        // The rate stays at its default of 1 while the stored string is empty. Otherwise it is
        // parsed, so "3.75" gives 3.75. A stored value that is not a number makes parseDouble
        // throw NumberFormatException out of the constructor.
        if (!currencyPrefs.getString("", "").equalsIgnoreCase("")) {
            currencyRate = Double.parseDouble(currencyPrefs.getString("", ""));
        }
        imageScale = imageScalePrefs.getString(Tags.TAG_SHARED_IMAGE_SCALE, "");
        addButtonState = addButtonPrefs.getString(Tags.TAG_SHARED_ADD_BUTTON, "");
        wishlistPrefs = activity.getSharedPreferences("SHARED_PREFRENCE_WISHLIST_PRICE", 0);
        wishlistPrice = wishlistPrefs.getString(Tags.TAG_WISHLIST_PRICE, "");
        Utility.debugger("dev mStringWishlistPrice adapter...." + wishlistPrice);

        imageSize = imageSizePrefs.getString(Tags.TAG_SHARED_IMAGE_SIZE, "");
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);

    }

    /**
     * Counts storeProductList directly. An empty list yields zero rows, and getView is then never
     * called.
     */
    @Override
    public int getCount() {
        return storeProductList.size();
    }

    /**
     * Reuses the recycled view when one is passed in and reads its holder back from the tag;
     * otherwise it inflates layoutResId and stores a new holder. Image, text, prices, scale type
     * and listeners are then bound from storeProductList.get(position) on every call, not only at
     * inflation, because a recycled row still shows the previous product.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Bottom banner mode takes precedence over layoutType. The row root is cast to
        // RelativeLayout, so layoutResId must have a RelativeLayout root in this mode.
        if (bottomBannerMode) {
            if (view == null) {
                final RelativeLayout row = (RelativeLayout) View.inflate(context,
                        layoutResId, null);

                holderBottom = new HolderBottom();
                holderBottom.image = (SimpleDraweeView) row
                        .findViewById(R.id.row_product_bottom_banner_imageview_main);
                row.setTag(holderBottom);
                view = row;
            } else {
                RelativeLayout row = (RelativeLayout) view;
                holderBottom = (HolderBottom) row.getTag();
            }

            try {
                // Progressive rendering lets Fresco show a progressive JPEG in coarse passes as it
                // downloads. Uri.parse throws on a null URL; the catch prints the stack trace and
                // the row is still returned.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(storeProductList.get(position).getImgUrl()))
                        .setProgressiveRenderingEnabled(true)
                        .build();

                // Passing the view's current controller lets Fresco reuse it for the recycled row,
                // while the new request replaces the image shown.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(holderBottom.image.getController())
                        .build();

                holderBottom.image.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Utility.debugger("dev flag value..." + layoutType);
            // Small banner: one ImageView with a placeholder while Picasso loads, and the whole
            // row as the tap target.
            if (layoutType.equalsIgnoreCase("small")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderBanner = new HolderBanner();
                    holderBanner.image = (ImageView) view
                            .findViewById(R.id.row_banner_imageview_main);

                    view.setTag(holderBanner);
                } else {
                    holderBanner = (HolderBanner) view.getTag();
                }

                // Scale rule, for example: imageScale "0" gives FIT_CENTER, "1" gives CENTER_CROP,
                // and "" skips both, keeping whatever scale type the view already had.
                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderBanner.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderBanner.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    // Picasso cancels any earlier request still pending for the same ImageView. A
                    // fast-scrolled recycled row therefore does not receive the previous product's
                    // image later. An exception while setting up the load is printed, and binding
                    // continues.
                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderBanner.image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener captures only position and reads the product's URL, ids and sku at
                // tap time; performClick decides where to navigate.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });

                ClickGuard.guard(view);

            } else if (layoutType.equalsIgnoreCase("large")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderBannerLarge = new HolderBannerlarge();
                    holderBannerLarge.image = (ImageView) view
                            .findViewById(R.id.row_banner_imageview_main);

                    view.setTag(holderBannerLarge);
                } else {
                    holderBannerLarge = (HolderBannerlarge) view.getTag();
                }

                Utility.debugger("dev mStringScaleType in adapter..." + imageScale);

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderBannerLarge.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderBannerLarge.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderBannerLarge.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        performClick(position, storeProductList.get(position).getExternalURL(), storeProductList.get(position).getProduct_id(), storeProductList.get(position).getCategoryId(), storeProductList.get(position).getSku());
                    }
                });

                //set click guard
                ClickGuard.guard(view);

            } else if (layoutType.equalsIgnoreCase("medium")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderBanner = new HolderBanner();
                    holderBanner.image = (ImageView) view
                            .findViewById(R.id.row_banner_imageview_main);

                    view.setTag(holderBanner);
                } else {
                    holderBanner = (HolderBanner) view.getTag();
                }

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderBanner.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderBanner.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .into(holderBanner.image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                int width = (int) context.getResources().getDimension(
                        R.dimen.padding_330);
                int height = (int) context.getResources().getDimension(
                        R.dimen.padding_140);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });
                //set click guard
                ClickGuard.guard(view);
            } else if (layoutType.equalsIgnoreCase("medium_small")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderBanner = new HolderBanner();
                    holderBanner.image = (ImageView) view
                            .findViewById(R.id.row_banner_imageview_main);

                    view.setTag(holderBanner);
                } else {
                    holderBanner = (HolderBanner) view.getTag();
                }

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderBanner.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderBanner.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderBanner.image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getDimension returns pixels as a float, and the int cast truncates. For example,
                // 93.3dp at density 1.5 is 139.95 pixels and becomes 139.
                int width = (int) context.getResources().getDimension(
                        R.dimen.padding_140);
                int height = (int) context.getResources().getDimension(
                        R.dimen.padding_85);

                // A new LayoutParams replaces the inflated one, so margins or rules set on this
                // ImageView in XML no longer apply. CENTER_HORIZONTAL is the only rule kept.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                holderBanner.image.setLayoutParams(params);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });

                //set click guard
                ClickGuard.guard(view);

            } else if (layoutType.equalsIgnoreCase("horizontal")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderSplit = new HolderSplit();
                    holderSplit.image = (ImageView) view
                            .findViewById(R.id.row_banner_imageview_one);
                    view.setTag(holderSplit);
                } else {
                    holderSplit = (HolderSplit) view.getTag();
                }

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderSplit.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderSplit.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderSplit.image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });

                //set click guard
                ClickGuard.guard(view);

            } else if (layoutType.equalsIgnoreCase("vertical")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);
                    holderSplitVertical = new HolderSplitVertical();
                    holderSplitVertical.image = (ImageView) view
                            .findViewById(R.id.row_vertical_banner_imageview_one);

                    view.setTag(holderSplitVertical);
                } else {
                    holderSplitVertical = (HolderSplitVertical) view.getTag();
                }

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderSplitVertical.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderSplitVertical.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderSplitVertical.image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });

                //set click guard
                ClickGuard.guard(view);

            } else if (layoutType.equalsIgnoreCase("singleproduct")) {
                if (view == null) {
                    view = activity.getLayoutInflater().inflate(layoutResId,
                            parent, false);

                    holderVertical = new HolderVertical();
                    holderVertical.image = (ImageView) view
                            .findViewById(R.id.row_product_imageview_main);
                    holderVertical.name = (TextView) view
                            .findViewById(R.id.row_product_textview_name);
                    holderVertical.price = (TextView) view
                            .findViewById(R.id.row_product_textview_item_price);
                    holderVertical.specialPrice = (TextView) view
                            .findViewById(R.id.row_product_textview_item_price_main);
                    holderVertical.originalPrice = (TextView) view
                            .findViewById(R.id.row_product_textview_item_main);

                    view.setTag(holderVertical);
                } else {
                    holderVertical = (HolderVertical) view.getTag();
                }

                if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                    if (imageScale.equalsIgnoreCase("0")) {
                        holderVertical.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        holderVertical.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                // imageSize "1" hides the name; any other value, including empty, shows it.
                // Visibility is reset on each bind, so a recycled row does not keep the previous
                // choice.
                if (imageSize != null && !imageSize.equalsIgnoreCase("")) {
                    if (imageSize.equalsIgnoreCase("1")) {
                        holderVertical.name.setVisibility(View.GONE);
                    } else {
                        holderVertical.name.setVisibility(View.VISIBLE);
                    }
                } else {
                    holderVertical.name.setVisibility(View.VISIBLE);
                }

                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holderVertical.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holderVertical.name.setText(storeProductList.get(position).getName());

                // Mode "1": always show prices, with the discount layout when the product has one.
                if (wishlistPrice.equalsIgnoreCase("1")) {
                    if (storeProductList.get(position).getDiscount() != null) {
                        // A discount counts only when it is non-null, non-empty and not the
                        // literal string "0". The test is on the string, so "0.0" still counts as
                        // a discount.
                        if (!storeProductList.get(position).getDiscount().equalsIgnoreCase("") && !storeProductList.get(position).getDiscount().equalsIgnoreCase("0")) {
                            if (storeProductList.get(position).getSpecialprice() != null && !storeProductList.get(position).getSpecialprice().equalsIgnoreCase("")) {
                                holderVertical.price.setVisibility(View.VISIBLE);
                                holderVertical.originalPrice.setVisibility(View.VISIBLE);
                                // The percentage is printed through Double.valueOf, so a discount
                                // of "15" shows as "15.0" followed by the percentage_off string.
                                holderVertical.price.setText(Double.valueOf(storeProductList.get(position).getDiscount())+activity.getString(R.string.percentage_off));
                                // In the discount case the special price must be a numeric string,
                                // since parseDouble would otherwise throw out of getView. The
                                // strike-through original price shows next to it.
                                holderVertical.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(
                                                activity,
                                                Double.parseDouble(storeProductList
                                                        .get(position)
                                                        .getSpecialprice()), currencyRate, "##,###,##0.00"));
                                holderVertical.originalPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                // OR adds the strike-through flag while keeping the paint's other
                                // flags.
                                holderVertical.originalPrice.setPaintFlags(holderVertical.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                holderVertical.price.setVisibility(View.GONE);
                                holderVertical.originalPrice.setVisibility(View.GONE);
                                holderVertical.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                            }
                        } else {
                            holderVertical.specialPrice.setText(Utility
                                    .getDecimalFormateForCheckout(activity, storeProductList
                                            .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                            holderVertical.price.setVisibility(View.GONE);
                            holderVertical.originalPrice.setVisibility(View.GONE);
                        }
                    }
                } else if (wishlistPrice.equalsIgnoreCase("3")) {
                    // Mode "3": users whose is_active is "2" see no prices. For anyone else the
                    // same discount rules as mode "1" apply.
                    if (loginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                        holderVertical.price.setVisibility(View.GONE);
                        holderVertical.specialPrice.setVisibility(View.GONE);
                        holderVertical.originalPrice.setVisibility(View.GONE);
                    } else {
                        if (storeProductList.get(position).getDiscount() != null) {
                            if (!storeProductList.get(position).getDiscount().equalsIgnoreCase("") && !storeProductList.get(position).getDiscount().equalsIgnoreCase("0")) {
                                if (storeProductList.get(position).getSpecialprice() != null && !storeProductList.get(position).getSpecialprice().equalsIgnoreCase("")) {
                                    holderVertical.price.setVisibility(View.VISIBLE);
                                    holderVertical.originalPrice.setVisibility(View.VISIBLE);
                                    holderVertical.price.setText(Double.valueOf(storeProductList.get(position).getDiscount())+activity.getString(R.string.percentage_off));
                                    holderVertical.specialPrice.setText(Utility
                                            .getDecimalFormateForCheckout(
                                                    activity,
                                                    Double.parseDouble(storeProductList
                                                            .get(position)
                                                            .getSpecialprice()), currencyRate, "##,###,##0.00"));
                                    holderVertical.originalPrice.setText(Utility
                                            .getDecimalFormateForCheckout(activity, storeProductList
                                                    .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                    holderVertical.originalPrice.setPaintFlags(holderVertical.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    holderVertical.price.setVisibility(View.GONE);
                                    holderVertical.originalPrice.setVisibility(View.GONE);
                                    holderVertical.specialPrice.setText(Utility
                                            .getDecimalFormateForCheckout(activity, storeProductList
                                                    .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                }
                            } else {
                                holderVertical.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                holderVertical.price.setVisibility(View.GONE);
                                holderVertical.originalPrice.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Any other mode, including an empty one, hides all three price views.
                    holderVertical.price.setVisibility(View.GONE);
                    holderVertical.specialPrice.setVisibility(View.GONE);
                    holderVertical.originalPrice.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(
                                position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });

                //set click guard
                ClickGuard.guard(view);

            } else {
                // Recently viewed product cards. The card and image are sized from imageSize and
                // isTablet, then bound by the shared tail below.
                if (layoutType.equalsIgnoreCase("products_horizontal_recently")) {
                    if (view == null) {
                        view = activity.getLayoutInflater().inflate(layoutResId,
                                parent, false);

                        holder = new Holder();
                        holder.image = (ImageView) view
                                .findViewById(R.id.row_product_imageview_main);
                        holder.name = (TextView) view
                                .findViewById(R.id.row_product_textview_name);
                        holder.price = (TextView) view
                                .findViewById(R.id.row_product_textview_item_price);
                        holder.specialPrice = (TextView) view
                                .findViewById(R.id.row_product_textview_item_price_main);
                        holder.originalPrice = (TextView) view
                                .findViewById(R.id.row_product_textview_item_main);
                        holder.mainLayout = (RelativeLayout) view
                                .findViewById(R.id.row_product_relative_main);
                        holder.discountLayout = (RelativeLayout) view.findViewById(R.id.row_product_linear_discount);

                        view.setTag(holder);
                    } else {
                        holder = (Holder) view.getTag();
                    }

                    int width;
                    int height;
                    int layoutWidth;

                    // width and height size the image and layoutWidth sizes the card container.
                    // For example, imageSize "1" on a phone uses padding_130 by padding_140 inside
                    // a padding_140-wide card, and on a tablet padding_160 by padding_170 inside
                    // padding_150.
                    if (imageSize != null && !imageSize.equalsIgnoreCase("")) {
                        if (imageSize.equalsIgnoreCase("1")) {
                            if (!isTablet) {
                                holder.name.setVisibility(View.GONE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.padding_130);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.padding_140);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.padding_140);
                            } else {
                                holder.name.setVisibility(View.GONE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.padding_160);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.padding_170);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.padding_150);
                            }
                        } else {
                            if (!isTablet) {
                                holder.name.setVisibility(View.VISIBLE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.row_product_imageview);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                            } else {
                                holder.name.setVisibility(View.VISIBLE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.row_product_imageview);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                            }
                        }
                    } else {
                        if (!isTablet) {
                            holder.name.setVisibility(View.VISIBLE);
                            width = (int) context.getResources().getDimension(
                                    R.dimen.padding_100);
                            height = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                            layoutWidth = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                        } else {
                            holder.name.setVisibility(View.VISIBLE);
                            width = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                            height = (int) context.getResources().getDimension(
                                    R.dimen.padding_140);
                            layoutWidth = (int) context.getResources().getDimension(
                                    R.dimen.padding_150);
                        }
                    }

                    if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                        if (imageScale.equalsIgnoreCase("0")) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            try {

                                Picasso
                                        .with(activity)
                                        .load(storeProductList.get(position).getImgUrl())
                                        .placeholder(R.drawable.bg_placeholder)
                                        .centerInside()
                                        .into(holder.image);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            try {

                                Picasso
                                        .with(activity)
                                        .load(storeProductList.get(position).getImgUrl())
                                        .placeholder(R.drawable.bg_placeholder)
                                        .centerCrop()
                                        .into(holder.image);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, height);

                    // The card container gets a fixed width and wraps its height, replacing the
                    // LayoutParams from the inflated layout.
                    holder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder.image.setLayoutParams(params);


                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                } else if (layoutType.equalsIgnoreCase("products_horizontal")) {
                    if (view == null) {
                        view = activity.getLayoutInflater().inflate(layoutResId,
                                parent, false);

                        holder = new Holder();
                        holder.image = (ImageView) view
                                .findViewById(R.id.row_product_imageview_main);
                        holder.name = (TextView) view
                                .findViewById(R.id.row_product_textview_name);
                        holder.price = (TextView) view
                                .findViewById(R.id.row_product_textview_item_price);
                        holder.specialPrice = (TextView) view
                                .findViewById(R.id.row_product_textview_item_price_main);
                        holder.originalPrice = (TextView) view
                                .findViewById(R.id.row_product_textview_item_main);
                        holder.mainLayout = (RelativeLayout) view
                                .findViewById(R.id.row_product_relative_main);
                        holder.discountLayout = (RelativeLayout) view.findViewById(R.id.row_product_linear_discount);

                        view.setTag(holder);
                    } else {
                        holder = (Holder) view.getTag();
                    }

                    if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                        if (imageScale.equalsIgnoreCase("0")) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                    int width;
                    int height;
                    int layoutWidth;

                    // Sizing table repeated from the recently viewed branch. Changing one set of
                    // dimensions needs the same change in both branches to keep the two card types
                    // alike.
                    Utility.debugger("dev image mStringSize..." + imageSize);

                    if (imageSize != null && !imageSize.equalsIgnoreCase("")) {
                        Utility.debugger("dev in if...");
                        if (imageSize.equalsIgnoreCase("1")) {
                            if (!isTablet) {
                                holder.name.setVisibility(View.GONE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.padding_130);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.padding_140);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.padding_140);
                            } else {
                                holder.name.setVisibility(View.GONE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.padding_160);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.padding_170);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.padding_150);
                            }
                        } else {
                            Utility.debugger("dev in else...");
                            if (!isTablet) {
                                holder.name.setVisibility(View.VISIBLE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.row_product_imageview);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                            } else {
                                Utility.debugger("dev in else tablet true...");
                                holder.name.setVisibility(View.VISIBLE);
                                width = (int) context.getResources().getDimension(
                                        R.dimen.row_product_imageview);
                                height = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                                layoutWidth = (int) context.getResources().getDimension(
                                        R.dimen.row_product_view);
                            }
                        }
                    } else {
                        if (!isTablet) {
                            holder.name.setVisibility(View.VISIBLE);
                            width = (int) context.getResources().getDimension(
                                    R.dimen.padding_100);
                            height = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                            layoutWidth = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                        } else {
                            holder.name.setVisibility(View.VISIBLE);
                            width = (int) context.getResources().getDimension(
                                    R.dimen.padding_120);
                            height = (int) context.getResources().getDimension(
                                    R.dimen.padding_140);
                            layoutWidth = (int) context.getResources().getDimension(
                                    R.dimen.padding_150);
                        }
                    }


                    try {

                        Picasso
                                .with(activity)
                                .load(storeProductList.get(position).getImgUrl())
                                .placeholder(R.drawable.bg_placeholder)
                                .into(holder.image);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, height);

                    holder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    holder.image.setLayoutParams(params);

                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                } else if (layoutType.equalsIgnoreCase("products_vertical")) {
                    if (view == null) {
                        // All setup in this branch (button visibility, price hiding, scale, cart
                        // state and the add-cart listener) runs on every bind, so a recycled row
                        // shows the product at its current position.
                        view = activity.getLayoutInflater().inflate(layoutResId, parent, false);

                        holder = new Holder();
                        holder.image = (ImageView) view.findViewById(R.id.row_product_imageview_main);
                        holder.name = (TextView) view.findViewById(R.id.row_product_textview_name);
                        holder.price = (TextView) view.findViewById(R.id.row_product_textview_item_price);
                        holder.specialPrice = (TextView) view.findViewById(R.id.row_product_textview_item_price_main);
                        holder.originalPrice = (TextView) view.findViewById(R.id.row_product_textview_item_main);
                        holder.addCartButton = (TextView) view.findViewById(R.id.row_product_textview_add_cart);
                        holder.mainLayout = (RelativeLayout) view.findViewById(R.id.row_product_relative_main_vertical);
                        holder.discountLayout = (RelativeLayout) view.findViewById(R.id.row_product_linear_discount);

                        view.setTag(holder);
                    } else {
                        holder = (Holder) view.getTag();
                    }
                        // The tag holds the product that the add-cart tap will send. It is set
                        // on every bind.
                        holder.addCartButton.setTag(storeProductList.get(position));

                        // Button visibility from addButtonState is applied first, so the price
                        // mode below can still hide the button.
                        if (!addButtonState.equalsIgnoreCase("")) {
                            if (addButtonState.equalsIgnoreCase("1")) {
                                holder.addCartButton.setVisibility(View.VISIBLE);
                            } else {
                                holder.addCartButton.setVisibility(View.GONE);
                            }
                        } else {
                            holder.addCartButton.setVisibility(View.GONE);
                        }

                        //This section for wishlist Price
                        if (wishlistPrice.equalsIgnoreCase("0") || wishlistPrice.equalsIgnoreCase("2")) {
                            holder.price.setVisibility(View.GONE);
                            holder.specialPrice.setVisibility(View.GONE);
                            holder.originalPrice.setVisibility(View.GONE);
                            holder.addCartButton.setVisibility(View.GONE);
                        } else if (wishlistPrice.equalsIgnoreCase("3")) {
                            if (loginData != null && loginData.getData() != null && loginData.getData().getUser() != null && loginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                                holder.price.setVisibility(View.GONE);
                                holder.specialPrice.setVisibility(View.GONE);
                                holder.originalPrice.setVisibility(View.GONE);
                                holder.addCartButton.setVisibility(View.GONE);
                            }
                        }

                        if (imageScale != null && !imageScale.equalsIgnoreCase("")) {
                            if (imageScale.equalsIgnoreCase("0")) {
                                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else {
                                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }

                        // Looks up whether this product and sku are already in the local cart for
                        // this user, keyed by home type. Found items get a filled blue button with
                        // white text, others a transparent button with blue text.
                        inCart = dbService.isProductAvailableInCartNew(activity, storeProductList.get(position).getProduct_id(), storeProductList.get(position).getSku(), Tags.SUPPLIER_ID, "", loginData.getData().getUser().getQes_app_user_id(), storeProductList.get(position).getHomeType());
                        if (inCart) {
                            Utility.debugger("dev in iffffffff....");
                            holder.addCartButton.setTextColor(Color.WHITE);
                            holder.addCartButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_filled));
                        } else {
                            Utility.debugger("dev in elseeeeeee....");
                            holder.addCartButton.setTextColor(context.getResources().getColor(R.color.blue_color));
                            holder.addCartButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_transparent));
                        }

                        // The add-cart tap first checks connectivity and shows an error snackbar
                        // when offline, with no loader started. Products whose home type is not
                        // "simple" open the product details screen instead of being added
                        // directly.
                        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!commonHelper.check_Internet(activity)) {
                                    Snackbar.with(activity).text(activity.getString(R.string.error_internet)).show(activity);
                                } else {

                                    // Home type is compared case-insensitively with "simple". The
                                    // product's home type must be non-null here.
                                    if (!storeProductList.get(position).getHomeType().equalsIgnoreCase("simple")) {
                                        FragmentProductDetails fragobj = new FragmentProductDetails();
                                        Utility.debugger("dev ProductDetail json.." + storeProductList.get(position).getProductDetailsJson().toString());
                                        Bundle args = new Bundle();
                                        args.putString(Tags.Sku_id, storeProductList.get(position).getSku());
                                        args.putString(Tags.Product_id, storeProductList.get(position).getProduct_id());
                                        args.putBoolean(Tags.isFromOrder, true);
                                        args.putBoolean(Tags.isForSearchHide, false);
                                        fragobj.setArguments(args);

                                        activity.addFragment(
                                                fragobj,
                                                true,
                                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                Tags.TAG_FRAGMENT_PRODUCT_DETAIL);
                                    } else {

                                        // The product comes from the button tag, set when the row
                                        // was last bound, not from a fresh read of storeProductList.
                                        final StoreProduct product = (StoreProduct) v.getTag();
                                        // The list is filled before restartLoader, because
                                        // AddCartData reads selectedProducts on the worker once
                                        // the loader starts.
                                        selectedProducts.clear();
                                        selectedProducts.add(product);
                                        // Loader id 0 is shared by every row. Restarting it
                                        // replaces a loader still running from an earlier tap, so
                                        // only the latest request's result reaches onLoadFinished.
                                        // args is null, so AddCartData receives a null Bundle.
                                        activity.getLoaderManager().restartLoader(0,
                                                null,
                                                new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                                                    @Override
                                                    public Loader<TaskExecutor> onCreateLoader(
                                                            int id, Bundle args) {
                                                        // Wraps AddCartData in LoaderTaskAndroid so that the
                                                        // loader runs runInBackground and hands the
                                                        // TaskExecutor back to onLoadFinished.
                                                        AddCartData asyncTask = new AddCartData(
                                                                activity,
                                                                args);
                                                        return new LoaderTaskAndroid<>(
                                                                activity,
                                                                asyncTask);
                                                    }

                                                    @Override
                                                    public void onLoadFinished(
                                                            Loader<TaskExecutor> loader,
                                                            TaskExecutor data) {
                                                        try {
                                                            // The finished loader is destroyed first so that id
                                                            // 0 is free for the next tap. The checks below then
                                                            // run on the stored serverResponse, not on the
                                                            // loader data.
                                                            activity.getLoaderManager().destroyLoader(
                                                                    0);
                                                            // The error flags are read from this adapter's
                                                            // PostParseGet. A network error and any other error
                                                            // each show their own message, and the cart is left
                                                            // unchanged.
                                                            if (postService.isNetError) {
                                                                Snackbar.with(activity)
                                                                        .text(activity.getString(R.string.error_internet))
                                                                        .show(activity);

                                                            } else if (postService.isOtherError) {
                                                                Snackbar.with(activity)
                                                                        .text(activity.getString(R.string.error_response))
                                                                        .show(activity);

                                                            } else {
                                                                // Only status "1" counts as success. A null response
                                                                // or status shows nothing, and other statuses show
                                                                // the server message.
                                                                if (serverResponse != null
                                                                        && serverResponse.getStatus() != null) {
                                                                    if (serverResponse
                                                                            .getStatus()
                                                                            .equalsIgnoreCase(
                                                                                    "1")) {


                                                                        // The tagged product is filled from the list entry
                                                                        // at position before it is written to the cart. The
                                                                        // Magento id is set from the product id.
                                                                        product.setImgUrl(storeProductList.get(position).getImgUrl());
                                                                        product.setAvailable_stock(storeProductList.get(position).getAvailable_stock());
                                                                        product.setProductDetailType(storeProductList.get(position).getProductDetailType());
                                                                        product.setStringPickupOnly(storeProductList.get(position).getStringPickupOnly());
                                                                        product.setMinimum_qty(storeProductList.get(position).getMinimum_qty());
                                                                        product.setSpecialprice(storeProductList.get(position).getSpecialprice());
                                                                        product.setSku(storeProductList.get(position).getSku());
                                                                        product.setProduct_id(storeProductList.get(position).getProduct_id());
                                                                        product.setName(storeProductList.get(position).getName());
                                                                        product.setMagentoId(storeProductList.get(position).getProduct_id());
                                                                        product.setTypeId(storeProductList.get(position).getTypeId());
                                                                        product.setStringPickup_COD(storeProductList.get(position).getStringPickup_COD());

                                                                        ((TextView) v).setText(context.getResources().getString(R.string.hint_add));
                                                                        ((TextView) v).setTextColor(Color.WHITE);
                                                                        ((TextView) v).setBackground(context.getResources().getDrawable(R.drawable.shape_blue_filled));

                                                                        // Adds the product or updates it in the local cart,
                                                                        // then recounts the user's whole cart for this
                                                                        // supplier so the badge shows the total, not just
                                                                        // the item added.
                                                                        DBService db = new DBService();

                                                                        db.addOrUpdateSingleItemToCartHomeScreen(activity, product, loginData.getData().getUser().getQes_app_user_id());
                                                                        cartCount = db.getTotalCartCount(
                                                                                activity,
                                                                                Tags.SUPPLIER_ID,
                                                                                loginData.getData().getUser().getQes_app_user_id());
                                                                        activity.updateCartCount(cartCount);

                                                                        // The cart is queried again after the write, so the
                                                                        // button style follows what the database now holds.
                                                                        // The button text is hint_add in both cases.
                                                                        inCart = dbService.isProductAvailableInCartNew(activity, storeProductList.get(position).getProduct_id(), storeProductList.get(position).getSku(), Tags.SUPPLIER_ID, "", loginData.getData().getUser().getQes_app_user_id(), storeProductList.get(position).getHomeType());
                                                                        if (inCart) {
                                                                            ((TextView) v).setText(context.getResources().getString(R.string.hint_add));
                                                                            ((TextView) v).setTextColor(Color.WHITE);
                                                                            ((TextView) v).setBackground(context.getResources().getDrawable(R.drawable.shape_blue_filled));
                                                                        } else {
                                                                            ((TextView) v).setText(context.getResources().getString(R.string.hint_add));
                                                                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.blue_color));
                                                                            ((TextView) v).setBackground(context.getResources().getDrawable(R.drawable.shape_blue_transparent));
                                                                        }

                                                                        // Rebinds every visible row so recycled views pick
                                                                        // up the new cart state on their next getView.
                                                                        notifyDataSetChanged();

                                                                        Snackbar.with(
                                                                                activity).text(
                                                                                serverResponse.getMsg())
                                                                                .show(activity);

                                                                    } else {
                                                                        Snackbar.with(
                                                                                activity)
                                                                                .text(
                                                                                        serverResponse.getMsg())
                                                                                .show(activity);
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoaderReset(
                                                            Loader<TaskExecutor> loader) {

                                                    }
                                                });
                                        // Runs right after the loader is restarted, before any
                                        // result, so visible rows are rebound while the request is
                                        // still in flight.
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });

                        ClickGuard.guard(holder.addCartButton);

                }

                getCurrentPosition();

                // Shared tail for the three product card branches above: image load, name, prices
                // and row click, using the holder the matching branch just bound.
                try {

                    Picasso
                            .with(activity)
                            .load(storeProductList.get(position).getImgUrl())
                            .placeholder(R.drawable.bg_placeholder)
                            .into(holder.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The name is hidden when it is null, empty or the literal string "null";
                // otherwise it is shown as text.
                if (storeProductList.get(position).getName() != null) {
                    if (!storeProductList.get(position).getName().equalsIgnoreCase("") && !storeProductList.get(position).getName().equalsIgnoreCase("null")) {
                        holder.name.setText(storeProductList.get(position).getName());
                    } else {
                        holder.name.setVisibility(View.GONE);
                    }
                } else {
                    holder.name.setVisibility(View.GONE);
                }


                // Mode "1" in product cards: the same discount test as the single product card,
                // plus moving the special price within the card.
                if (wishlistPrice.equalsIgnoreCase("1")) {

                    Utility.debugger("dev come in if 0...");

                    // discount
                    if (storeProductList.get(position).getDiscount() != null) {
                        Utility.debugger("dev come in if 1...");
                        if (!storeProductList.get(position).getDiscount().equalsIgnoreCase("") && !storeProductList.get(position).getDiscount().equalsIgnoreCase("0")) {
                            Utility.debugger("dev come in if 2...");
                            if (storeProductList.get(position).getSpecialprice() != null && !storeProductList.get(position).getSpecialprice().equalsIgnoreCase("")) {
                                Utility.debugger("dev come in if 3...");
                                holder.discountLayout.setVisibility(View.VISIBLE);
                                holder.price.setVisibility(View.VISIBLE);
                                // DecimalFormat "##.##" prints at most two decimals and drops
                                // trailing zeros. "15" shows as "15", "12.5" as "12.5" and
                                // "33.333" as "33.33".
                                holder.price.setText(
                                        new DecimalFormat("##.##")
                                                .format(Double.valueOf(storeProductList
                                                        .get(position).getDiscount())) + activity.getString(R.string.percentage_off));


                                // Passing 0 to addRule removes CENTER_VERTICAL, so the special
                                // price is no longer centred while the discount layout shows
                                // beside it. The LayoutParams object travels with the recycled
                                // view, so each path must set or clear this rule.
                                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                                buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

                                holder.specialPrice.setLayoutParams(buttonLayoutParams);

                                holder.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(
                                                activity,
                                                Double.parseDouble(storeProductList
                                                        .get(position)
                                                        .getSpecialprice()), currencyRate, "##,###,##0.00"));
                                holder.originalPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                holder.originalPrice
                                        .setPaintFlags(holder.originalPrice.getPaintFlags()
                                                | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                Utility.debugger("dev come in if 4...");

                                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                                // Without a special price, the regular price moves into the
                                // specialPrice view and is centred vertically.
                                buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                                holder.specialPrice.setLayoutParams(buttonLayoutParams);
                                // INVISIBLE keeps the discount layout's space, so cards with and
                                // without a discount keep the same height.
                                holder.discountLayout.setVisibility(View.INVISIBLE);
                                holder.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                            }
                        } else {
                            holder.discountLayout.setVisibility(View.INVISIBLE);
                            holder.specialPrice.setText(Utility
                                    .getDecimalFormateForCheckout(activity, storeProductList
                                            .get(position).getPrice(), currencyRate, "##,###,##0.00"));

                            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                            buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                            holder.specialPrice.setLayoutParams(buttonLayoutParams);
                        }
                    } else {
                        holder.discountLayout.setVisibility(View.INVISIBLE);
                        holder.specialPrice.setText(Utility
                                .getDecimalFormateForCheckout(activity, storeProductList
                                        .get(position).getPrice(), currencyRate, "##,###,##0.00"));

                        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                        holder.specialPrice.setLayoutParams(buttonLayoutParams);
                    }

                } else if (wishlistPrice.equalsIgnoreCase("3")) {
                    // Mode "3" in product cards: same as mode "1" for active users, with no prices
                    // when is_active is "2". This path needs loginData with a user object.
                    if (loginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                        holder.price.setVisibility(View.GONE);
                        holder.specialPrice.setVisibility(View.GONE);
                        holder.originalPrice.setVisibility(View.GONE);
                    } else {

                        if (storeProductList.get(position).getDiscount() != null) {
                            if (!storeProductList.get(position).getDiscount().equalsIgnoreCase("") && !storeProductList.get(position).getDiscount().equalsIgnoreCase("0")) {
                                if (storeProductList.get(position).getSpecialprice() != null && !storeProductList.get(position).getSpecialprice().equalsIgnoreCase("")) {
                                    holder.discountLayout.setVisibility(View.VISIBLE);
                                    holder.price.setVisibility(View.VISIBLE);
                                    // Unlike mode "1", the percentage is printed through
                                    // Double.valueOf, so "15" shows as "15.0" here.
                                    holder.price.setText(Double.valueOf(storeProductList.get(position).getDiscount())+activity.getString(R.string.percentage_off));

                                    RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                                    buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

                                    holder.specialPrice.setLayoutParams(buttonLayoutParams);


                                    holder.specialPrice.setText(Utility
                                            .getDecimalFormateForCheckout(
                                                    activity,
                                                    Double.parseDouble(storeProductList
                                                            .get(position)
                                                            .getSpecialprice()), currencyRate, "##,###,##0.00"));
                                    holder.originalPrice.setText(Utility
                                            .getDecimalFormateForCheckout(activity, storeProductList
                                                    .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                    holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {

                                    RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                                    buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                                    holder.specialPrice.setLayoutParams(buttonLayoutParams);
                                    holder.discountLayout.setVisibility(View.INVISIBLE);
                                    holder.specialPrice.setText(Utility
                                            .getDecimalFormateForCheckout(activity, storeProductList
                                                    .get(position).getPrice(), currencyRate, "##,###,##0.00"));
                                }
                            } else {
                                holder.discountLayout.setVisibility(View.INVISIBLE);
                                holder.specialPrice.setText(Utility
                                        .getDecimalFormateForCheckout(activity, storeProductList
                                                .get(position).getPrice(), currencyRate, "##,###,##0.00"));

                                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                                buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                                holder.specialPrice.setLayoutParams(buttonLayoutParams);
                            }
                        } else {

                            holder.discountLayout.setVisibility(View.INVISIBLE);
                            holder.specialPrice.setText(Utility
                                    .getDecimalFormateForCheckout(activity, storeProductList
                                            .get(position).getPrice(), currencyRate, "##,###,##0.00"));

                            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.specialPrice.getLayoutParams();
                            buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                            holder.specialPrice.setLayoutParams(buttonLayoutParams);
                        }
                    }
                } else {
                    //hiding prices
                    holder.discountLayout.setVisibility(View.GONE);
                    holder.specialPrice.setVisibility(View.GONE);
                    holder.originalPrice.setVisibility(View.GONE);
                }

                // Row taps on product cards use the same navigation as the banners.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performClick(position,
                                storeProductList.get(position).getExternalURL(),
                                storeProductList.get(position).getProduct_id(),
                                storeProductList.get(position).getCategoryId(),
                                storeProductList.get(position).getSku());
                    }
                });
                //set click guard
                ClickGuard.guard(view);
            }
        }


        // The inflated or recycled row is returned even when an image load or price binding above
        // threw and was caught.
        return view;
    }

    /**
     * productId and categoryId must be non-null, since equalsIgnoreCase is called on them; when
     * both are empty the tap does nothing. A non-empty external URL wins and opens a web view.
     * Otherwise a non-empty productId opens product details with the sku, and an empty productId
     * opens the listing for categoryId. For example, URL "", productId "" and categoryId "42" open
     * the listing for category "42". position only feeds the debug log.
     */
    public void performClick(int position, String external_url, String productId, String categoryId, String skuId) {
        if (!productId.equalsIgnoreCase("") || !categoryId.equalsIgnoreCase("")) {
            // A null URL leads to the same product or category choice as an empty one, through the
            // duplicated branch below.
            if (external_url != null) {
                if (!external_url.equalsIgnoreCase("")) {
                    FragmentWebviewGeneral fragmentWevView = new FragmentWebviewGeneral();
                    Bundle bundle = new Bundle();
                    bundle.putString(Tags.URL_GENERAL, external_url);
                    fragmentWevView.setArguments(bundle);
                    // The fragment's class name is used as its back-stack tag; product details use
                    // Tags.TAG_FRAGMENT_PRODUCT_DETAIL instead.
                    activity.addFragment(fragmentWevView, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentWevView.getClass().getName());
                } else {
                    if (!productId.equalsIgnoreCase("")) {
                        FragmentProductDetails fragobj = new FragmentProductDetails();
                        Utility.debugger("dev ProductDetail json.." + storeProductList.get(position).getProductDetailsJson().toString());
                        Bundle args = new Bundle();
                        args.putString(Tags.Sku_id, skuId);
                        args.putString(Tags.Product_id, productId);
                        // Product details are opened with isFromOrder true and isForSearchHide
                        // false, the same flags the add-cart path uses for products that are not
                        // "simple".
                        args.putBoolean(Tags.isFromOrder, true);
                        args.putBoolean(Tags.isForSearchHide, false);
                        fragobj.setArguments(args);
                        activity.addFragment(
                                fragobj,
                                true,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                Tags.TAG_FRAGMENT_PRODUCT_DETAIL);
                    } else {
                        FragmentProductListing fragmentProductListing = new FragmentProductListing();
                        Bundle bundle = new Bundle();
                        // The listing is driven only by the category key; name and product key are
                        // empty and FROM_SEARCH is false.
                        bundle.putString(Tags.PRODUCT_NAME, "");
                        bundle.putString(Tags.PRODUCT_KEY, "");
                        bundle.putString(Tags.CATEGORY_KEY, categoryId);
                        bundle.putBoolean("FROM_SEARCH", false);
                        bundle.putBoolean(Tags.isForSearchHide, false);
                        fragmentProductListing.setArguments(bundle);
                        activity.addFragment(fragmentProductListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentProductListing.getClass().getName());
                    }
                }
            } else {
                if (!productId.equalsIgnoreCase("")) {
                    FragmentProductDetails fragobj = new FragmentProductDetails();
                    Utility.debugger("dev ProductDetail json.." + storeProductList.get(position).getProductDetailsJson().toString());
                    Bundle args = new Bundle();
                    args.putString(Tags.Sku_id, skuId);
                    args.putString(Tags.Product_id, productId);
                    args.putBoolean(Tags.isFromOrder, true);
                    args.putBoolean(Tags.isForSearchHide, false);
                    fragobj.setArguments(args);
                    activity.addFragment(
                            fragobj,
                            true,
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            Tags.TAG_FRAGMENT_PRODUCT_DETAIL);
                } else {
                    FragmentProductListing fragmentProductListing = new FragmentProductListing();
                    Bundle bundle = new Bundle();
                    bundle.putString(Tags.PRODUCT_NAME, "");
                    bundle.putString(Tags.PRODUCT_KEY, "");
                    bundle.putString(Tags.CATEGORY_KEY, categoryId);
                    bundle.putBoolean("FROM_SEARCH", false);
                    bundle.putBoolean(Tags.isForSearchHide, false);
                    fragmentProductListing.setArguments(bundle);
                    activity.addFragment(fragmentProductListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentProductListing.getClass().getName());
                }
            }
        }
    }

    /**
     * Background work for one add-to-cart request. runInBackground reads selectedProducts and
     * loginData from the adapter and stores the reply in serverResponse. It returns null, so
     * onLoadFinished reads the field rather than a task result.
     */
    public class AddCartData extends TaskExecutor {

        /**
         * mBundle is the loader's args, which the add-cart click handler passes as null.
         */
        protected AddCartData(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {
            AddCartServiceNew acs = new AddCartServiceNew();

            // Sends the selected products with the user's email, user id and the fixed supplier
            // id. Whatever addCart returns, including null, replaces the previous serverResponse.
            serverResponse = acs.addCart(activity, selectedProducts, loginData
                    .getData().getUser().getApp_user_email(), loginData.getData()
                    .getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);

            return null;
        }
    }

    /**
     * Checks the cart with isProductAvailableInCart keyed by the product's type id, while getView
     * uses isProductAvailableInCartNew keyed by home type. It then styles the given button:
     * hint_add text in red when the product is in the cart and in blue otherwise.
     */
    public void displayCart(int position, TextView addCartButton) {
        Utility.debugger("dev displaycart calleddd...." + inCart);
        notifyDataSetChanged();
        DBService dbService = new DBService();
        inCart = dbService.isProductAvailableInCart(activity, storeProductList.get(position).getProduct_id(), storeProductList.get(position).getSku(), Tags.SUPPLIER_ID, "", loginData.getData().getUser().getQes_app_user_id(), storeProductList.get(position).getTypeId());
        notifyDataSetChanged();
        if (inCart) {
            addCartButton.setText(activity.getResources().getString(R.string.hint_add));
            addCartButton.setTextColor(Color.RED);
        } else {
            addCartButton.setText(activity.getResources().getString(R.string.hint_add));
            addCartButton.setTextColor(activity.getResources().getColor(R.color.blue_color));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns currPosition as it stands.
     */
    public int getCurrentPosition() {
        return currPosition;
    }

    /**
     * View lookup cache stored in the row's tag, so a recycled vertical split row skips
     * findViewById.
     */
    private class HolderSplitVertical {
        ImageView image;
    }

    /**
     * Tag cache for horizontal split rows; holds only the image view.
     */
    private class HolderSplit {
        ImageView image;
    }

    /**
     * Tag cache for large banner rows. It is kept apart from HolderBanner so the getTag cast in
     * each branch matches the class it stored.
     */
    private class HolderBannerlarge {
        ImageView image;
    }

    /**
     * Tag cache shared by the small, medium and medium-small banner branches, which all look up
     * row_banner_imageview_main.
     */
    private class HolderBanner {
        ImageView image;
    }

    /**
     * Tag cache for bottom banner rows; the image is a Fresco SimpleDraweeView rather than a plain
     * ImageView.
     */
    private class HolderBottom {
        SimpleDraweeView image;
    }

    /**
     * Tag cache for single product cards: image, name, discount percentage, special price and
     * struck-through original price.
     */
    private class HolderVertical {
        TextView name;
        TextView price;
        TextView specialPrice;
        TextView originalPrice;
        ImageView image;
    }

    /**
     * Tag cache for the three product card layouts. mainLayout is the container that receives a
     * fixed width, and discountLayout wraps the discount views.
     */
    private class Holder {
        /**
         * addCartButton is looked up only in products_vertical. In the two horizontal product
         * layouts it stays null.
         */
        TextView name, price, specialPrice,originalPrice,addCartButton;
        ImageView image;
        RelativeLayout mainLayout,discountLayout;
    }
}
