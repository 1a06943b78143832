/*
 * Binds product rows for a catalog list or grid, and handles each row's wishlist, cart and detail
 * taps. getView reads display settings from several SharedPreferences files on every call, then
 * sets the name, rating, price, image size and icon state for the row. Wishlist and cart taps
 * first change the row's ProductDetailVO flag, then run a TaskExecutor through loader id 0. Each
 * executor stores the server reply in an adapter field, and onLoadFinished reads that field to
 * update the local DBService tables and the MainActivity counters. Wishlist and cart requests
 * share loader id 0, so a new request restarts the loader of an earlier one.
 */
package com.rennovio.comman.utils.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTaskAndroid;
import com.rennovio.comman.loaders.LoaderTaskAndroidWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.AddCartService;
import com.rennovio.comman.services.webservice.AddWishlistService;
import com.rennovio.comman.services.webservice.DeleteWishlistService;
import com.rennovio.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.views.FragmentCart;
import com.rennovio.views.FragmentProductDetails;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * ArrayAdapter is given the same products list this class keeps, so getView and the click handlers
 * read and change those elements directly.
 */
public class SingleCatlogProductAdapter extends ArrayAdapter<ProductDetailVO>{
	final Activity activity;
	int layoutResId;
	ArrayList<ProductDetailVO> products;
	/**
	 * Holds only the product of the latest wishlist add. It is cleared before each add and read by
	 * AddWishlistData on the loader's background thread.
	 */
	ArrayList<ProductVO> wishlistProducts;
	DBService dbService;
	DBService cartDbService;
	/**
	 * Single-item list read by AddCartData. It is cleared and refilled on each cart add.
	 */
	ArrayList<ProductDetailVO> cartProducts;
	GetLoginData loginData;
	CommonHelper commonHelper;
	PostParseGet postParseGet;
	MainActivity mainActivity;
	boolean isGrid;
	/**
	 * Written by AddCartData.runInBackground and read in the cart onLoadFinished. It stays null
	 * until the first cart request returns.
	 */
	ServerResponseVO serverResponseVOCart;
	int cartCount = 0;
	/**
	 * Time from SystemClock.elapsedRealtime in milliseconds of the last accepted wishlist tap. A
	 * value of 0 means no tap yet, so the first tap is let through.
	 */
	private long mLastClickTime = 0;
	String userId = "";
	String  imageSizeSetting = "";
	String wishlistPriceSetting = "";
	String callForPriceSetting = "";
	String addButtonSetting ="";
	private SharedPreferences mSharedPreferencesImageSize;
	private SharedPreferences mSharedPreferencesAddButton;
	private SharedPreferences mSharedPreferencesCurrencyValue;
	private SharedPreferences mPreferencesWishlistPrice;
	private SharedPreferences mPreferencesNumber;
	private ServerResponseVO serverResponseVOWishlist;
	/**
	 * Passed to Utility.getDecimalFormateForCheckout for every price. It stays 0.0 until the
	 * currency-rate preference yields a non-empty value, and after that it keeps the last parsed
	 * value across getView calls.
	 */
	double currencyRate = 0.0;
	private ServerResponseVO mServerResponseVODelete;
	boolean isProductInCart = false;

	/**
	 * The cast to MainActivity means only a MainActivity can host this adapter; any other Activity
	 * throws ClassCastException here. Login data and userId are read once at construction, and the
	 * getData().getUser() chain must be non-null or the constructor throws NullPointerException.
	 */
	public SingleCatlogProductAdapter(Activity activity, ArrayList<ProductDetailVO> products, int layoutResId, boolean isGrid) {
		super(activity, layoutResId, products);
		this.activity = activity;
		this.layoutResId = layoutResId;
		this.isGrid = isGrid;
		this.products = products;
		cartProducts = new ArrayList<ProductDetailVO>();
		mainActivity = (MainActivity) activity;
		commonHelper = new CommonHelper();
		dbService = new DBService();
		cartDbService  = new DBService();
		postParseGet = new PostParseGet(mainActivity);
		wishlistProducts = new ArrayList<ProductVO>();
		loginData =	postParseGet.getUserDataObj(mainActivity);
		userId = loginData.getData().getUser().getQes_app_user_id();
	}
	
	/**
	 * The view is inflated once per recycled slot, and its subviews are cached in a ViewHolder
	 * stored as the tag. Every call resets each visibility, text, image and listener, because a
	 * recycled view still carries the state of the row it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			// attachToRoot is false, so the parent uses the layout params but the list itself adds
			// the row.
			convertView = mainActivity.getLayoutInflater().inflate(layoutResId, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.row_catlog_textview_name);
			holder.eachPriceView = (TextView) convertView.findViewById(R.id.row_catlog_textview_item_each);
			holder.priceMainView = (TextView) convertView.findViewById(R.id.row_catlog_textview_item_price_main);
			holder.discountView = (TextView) convertView.findViewById(R.id.row_catlog_textview_item_each_cancel);
			holder.imageView = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_main);
			
		     holder.favoriteView = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_favorite);
			holder.cartView = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_cart);
			holder.bottomLayout = convertView.findViewById(R.id.row_product_grid_relative_bottom);
			holder.rightLayout = convertView.findViewById(R.id.row_product_grid_relative_right);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.row_product_grid_relative_top);
			holder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.row_catlog_relative_star);
			holder.starLayout = (RelativeLayout) convertView.findViewById(R.id.row_catlog_star);
			
			holder.ratingTextView = (TextView) convertView.findViewById(R.id.row_catlog_textview_start);
			holder.totalRatingView = (TextView) convertView.findViewById(R.id.row_catlog_textview_total_rating);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Preferences are read again on every bind. A changed setting therefore shows on the next
		// scroll or notifyDataSetChanged without building a new adapter.
		mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);
		mSharedPreferencesImageSize = mainActivity.getSharedPreferences("SHARED_PREFRENCE_IMAGE_SIZE", Context.MODE_PRIVATE);
		imageSizeSetting = mSharedPreferencesImageSize.getString(Tags.TAG_SHARED_IMAGE_SIZE, "");
		
		mSharedPreferencesAddButton = mainActivity.getSharedPreferences("SHARED_PREFRENCE_ADD_BUTTON", Context.MODE_PRIVATE);
		addButtonSetting = mSharedPreferencesAddButton.getString(Tags.TAG_SHARED_ADD_BUTTON, "");
		Utility.debugger("jvs listing add cart flag......"+addButtonSetting);
		
		mPreferencesWishlistPrice = mainActivity.getSharedPreferences("SHARED_PREFRENCE_WISHLIST_PRICE", Context.MODE_PRIVATE);
		// The default here is a single space, not an empty string. A missing setting matches none
		// of "0", "1" or "3", so the heart stays visible and the price views keep whatever
		// visibility the recycled row had.
		wishlistPriceSetting = mPreferencesWishlistPrice.getString(Tags.TAG_WISHLIST_PRICE, " ");
		Utility.debugger("jvs m StringWishlistPrice listing...."+wishlistPriceSetting);
		Utility.debugger("jvs m user active flag...."+loginData.getData().getUser().getIs_active());
		
		mPreferencesNumber = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CALL_FOR_PRICE", Context.MODE_PRIVATE);
		callForPriceSetting = mPreferencesNumber.getString(Tags.TAG_CALL_FOR_PRICE, "");
		
		// Size setting "1" hides the name only in grid mode. Any other value, or none, shows it;
		// for example "2" in grid mode shows the name.
		if(imageSizeSetting!= null && !imageSizeSetting.equalsIgnoreCase(""))
		{
			if(imageSizeSetting.equalsIgnoreCase("1"))
			{
				if(isGrid)
				{
					holder.nameView.setVisibility(View.GONE);
				}
				else
				{
					holder.nameView.setVisibility(View.VISIBLE);	
				}
				
			}
			else
			{
				holder.nameView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.nameView.setVisibility(View.VISIBLE);	
		}
		
		if(!(mSharedPreferencesCurrencyValue.getString("","").equalsIgnoreCase("")))
		{
			currencyRate = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("", ""));
		}
		
		if(products.size() >=3)
		{
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}
		// Both tags hold the row's ProductDetailVO, and the click handlers cast v.getTag() back to
		// read and flip that item's wishlist and cart flags.
		holder.favoriteView.setTag(products.get(position));
		holder.cartView.setTag(products.get(position));
		holder.nameView.setText(products.get(position).getProduct_name());
		// The rating block appears only in list mode. An empty rating string hides it with
		// INVISIBLE, which keeps its space. A null string throws NullPointerException, and
		// non-numeric text makes Double.valueOf throw NumberFormatException.
		if(isGrid)
		{
			holder.ratingLayout.setVisibility(View.GONE);
		}
		else
		{
			Utility.debugger("jvs total rating...."+products.get(position).getTotal_rating());
			if(!products.get(position).getTotal_rating().equalsIgnoreCase(""))
			{
				holder.ratingLayout.setVisibility(View.VISIBLE);
				Double mDoubleRating = Double.valueOf(products.get(position).getTotal_rating());
				Utility.debugger("jvs mDoubleRating..."+mDoubleRating);
				// The pattern rounds to one decimal and drops a trailing zero. For example, 3.0
				// shows as "3" and 3.75 as "3.8".
				DecimalFormat decim = new DecimalFormat("##.#");
				holder.ratingTextView.setText(decim.format(mDoubleRating));
				
				// Colour bands are exactly 1.0 for red, above 1 and below 3 for the cart colour,
				// and 3 or more for dark green. A rating below 1, such as 0.5, sets no colour, so
				// the row keeps the star background from its previous binding.
				if(mDoubleRating == 1.00)
				{
					holder.starLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.red_color));
				}
				else if(mDoubleRating > 1.00 && mDoubleRating < 3.00)
				{
					holder.starLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.color_cart));
				}
				else if(mDoubleRating >= 3.00)
				{
					holder.starLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark_green));
				}
				
				// Shows the raw rating string in parentheses. A rating of 3.75 gives "(3.75)" next
				// to the rounded "3.8".
				holder.totalRatingView.setText("("+products.get(position).getTotal_rating()+")");
			}
			else
			{
				holder.ratingLayout.setVisibility(View.INVISIBLE);
			}
		}
		
		
		// The cart button shows only when the add-button setting is "1". An empty or any other
		// value hides it with GONE.
		if(!addButtonSetting.equalsIgnoreCase(""))
		{
			if(addButtonSetting.equalsIgnoreCase("1"))
			{
				holder.cartView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.cartView.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.cartView.setVisibility(View.GONE);
		}
		
		// Setting "0" hides the heart but keeps its space. Every other value, including the
		// single-space default, shows it.
		if(wishlistPriceSetting.equalsIgnoreCase("0"))
		{
			holder.favoriteView.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.favoriteView.setVisibility(View.VISIBLE);
		}
		
		// Mode "1" shows prices to every user. With no discount, or a discount but a special price
		// of 0, only the each price is shown. With both set, the special price is the main figure,
		// the discount is shown with two decimals plus the percentage_off text, and the each price
		// is struck through. For example, each 100, special 80 and discount 20 gives 80 main,
		// "20.00" plus the suffix, and 100 crossed out, all formatted with currencyRate.
		if(wishlistPriceSetting.equalsIgnoreCase("1")){
			Utility.debugger("jvs in if disc....."+products.get(position).getDiscount());

			if(products.get(position).getDiscount() == 0)
			{
				holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
				holder.discountView.setVisibility(View.GONE);
				holder.eachPriceView.setVisibility(View.VISIBLE);
				holder.priceMainView.setVisibility(View.GONE);
			}
			else
			{
				if(products.get(position).getSpecialPrice() == 0)
				{
					Utility.debugger("jvs in if3....");

					holder.eachPriceView.setVisibility(View.VISIBLE);
					holder.discountView.setVisibility(View.GONE);
					holder.priceMainView.setVisibility(View.GONE);
					holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
				}
				else
				{
					holder.eachPriceView.setVisibility(View.VISIBLE);
					holder.discountView.setVisibility(View.VISIBLE);
					holder.priceMainView.setVisibility(View.VISIBLE);
					holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getSpecialPrice(), currencyRate, "##,###,##0.00"));
					holder.discountView.setText(String.format("%.2f", products.get(position).getDiscount())+mainActivity.getString(R.string.percentage_off));
					holder.priceMainView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
					// The strike-through flag is ORed into the existing paint flags and never
					// cleared. Every branch that shows no original price hides priceMainView
					// instead.
					holder.priceMainView.setPaintFlags(holder.priceMainView.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
		}
		else if(wishlistPriceSetting.equalsIgnoreCase("3")){
			// Mode "3" hides all prices when the login user's is_active value is "2". That value
			// comes from the login data read in the constructor, not from the preferences read on
			// each bind.
			if(loginData.getData().getUser().getIs_active().equalsIgnoreCase("2"))
			{
				holder.eachPriceView.setVisibility(View.GONE);
				holder.discountView.setVisibility(View.GONE);
				holder.priceMainView.setVisibility(View.GONE);
			}
			else
			{
				// All three price views are made visible first, and the discount checks below then
				// hide the ones not needed.
				holder.eachPriceView.setVisibility(View.VISIBLE);
				holder.discountView.setVisibility(View.VISIBLE);
				holder.priceMainView.setVisibility(View.VISIBLE);



				if(products.get(position).getDiscount() == 0)
				{
					holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
					holder.discountView.setVisibility(View.GONE);
					holder.priceMainView.setVisibility(View.GONE);
				}
				else
				{
					if(products.get(position).getSpecialPrice()!= 0)
					{
						holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getSpecialPrice(), currencyRate, "##,###,##0.00"));
						holder.discountView.setText(String.format("%.2f", products.get(position).getDiscount())+mainActivity.getString(R.string.percentage_off));
						holder.discountView.setVisibility(View.VISIBLE);
						holder.priceMainView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
						holder.priceMainView.setPaintFlags(holder.priceMainView.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
					}
					else
					{
						holder.eachPriceView.setText(Utility.getDecimalFormateForCheckout(mainActivity, products.get(position).getEachPrice(), currencyRate, "##,###,##0.00"));
						holder.discountView.setVisibility(View.GONE);
						holder.priceMainView.setVisibility(View.GONE);
					}
				}
			}
		}
		else if(wishlistPriceSetting.equalsIgnoreCase("0"))
		{
			// Mode "0" hides the prices. The discount view uses INVISIBLE, so its space is kept.
			holder.eachPriceView.setVisibility(View.GONE);
			holder.discountView.setVisibility(View.INVISIBLE);
			holder.priceMainView.setVisibility(View.GONE);
		}
		
		
		// Image sizes depend on the size setting and the mode. Setting "1" uses the 200×220 dimens
		// in grid mode; any other setting uses 175×200. List mode uses 110×130 in both cases.
		if(imageSizeSetting.equalsIgnoreCase("1"))
		{
			Utility.debugger("jvs isGrid..."+isGrid);
			if(isGrid)
			{
				Utility.debugger("jvs isGrid in1...");
				// getDimension returns pixels as a float, and the cast drops the fraction.
				int width = (int) mainActivity.getResources().getDimension(R.dimen.padding_200);
				int height = (int) mainActivity.getResources().getDimension(R.dimen.padding_220);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				holder.imageView.setLayoutParams(lp);
				// addRule runs after setLayoutParams but still applies, because the view holds
				// this same params object and reads it at the next layout pass.
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			}
			else
			{
				Utility.debugger("jvs isGrid in2...");
				int width = (int) mainActivity.getResources().getDimension(R.dimen.padding_110);
				int height = (int) mainActivity.getResources().getDimension(R.dimen.padding_130);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				holder.imageView.setLayoutParams(lp);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
			}
		}
		else
		{
			if(isGrid)
			{
				Utility.debugger("jvs isGrid in3...");
				int width = (int) mainActivity.getResources().getDimension(R.dimen.padding_175);
				int height = (int) mainActivity.getResources().getDimension(R.dimen.padding_200);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				holder.imageView.setLayoutParams(lp);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			}
			else
			{
				Utility.debugger("jvs isGrid in4...");
				int width = (int) mainActivity.getResources().getDimension(R.dimen.padding_110);
				int height = (int) mainActivity.getResources().getDimension(R.dimen.padding_130);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				holder.imageView.setLayoutParams(lp);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

			}
		}
		
		
		
		
		// Picasso is called only for a non-empty URL. Otherwise a recycled view drops the image or
		// load that it had and shows the placeholder.
		if(products.get(position).getImageMain()!= null && !products.get(position).getImageMain().equalsIgnoreCase(""))
		{
			Picasso.with(mainActivity).load(products.get(position).getImageMain())
			.placeholder(R.drawable.bg_placeholder).into(holder.imageView);
		}
		else
		{
			Picasso.with(mainActivity).cancelRequest(holder.imageView);
			holder.imageView.setImageResource(R.drawable.bg_placeholder);
		}
		// The heart is red or grey according to the item's in-order-list flag, which the wishlist
		// tap changes before the server answers.
		if(products.get(position).isInOrderList())
		{
			holder.favoriteView.setImageResource(R.drawable.ic_wish_list_red);
		}
		else
		{
			holder.favoriteView.setImageResource(R.drawable.ic_wish_list_grey);
		}
		
		// A final copy lets the listener reach the holder. The listener is replaced on each bind,
		// so it always refers to the row currently shown in this view.
		final ViewHolder appHolder = holder;
		holder.favoriteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				if(!commonHelper.check_Internet(mainActivity))
				{
					Snackbar.with(mainActivity)
					.text(mainActivity.getString(R.string.error_internet))
					.show(mainActivity);
				}
				else
				{
					// A tap within 1000 ms of the last accepted tap is dropped. For example, with
					// the last tap at 5000, a tap at 5600 is ignored and a tap at 6100 goes
					// through. A stored time of 0 skips this check.
					if (mLastClickTime != 0 && (SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
						return;
					}
					preventContinuousClick();
					// On removal, the flag and icon change before the request. If the server
					// status is not "1", the local table, wishlist count and is_in_wishlist are
					// left unchanged while the flag stays false.
					if(((ProductDetailVO)v.getTag()).isInOrderList())
					{
						Bundle mBundle = new Bundle();
						// The key is the app_name string resource, and DeleteWishlistExecutor
						// reads the product id back with the same lookup.
						mBundle.putString(activity.getString(R.string.app_name), products.get(position).getProductId());
						((ProductDetailVO)v.getTag()).setIsInOrderList(false);
						appHolder.favoriteView.setImageResource(R.drawable.ic_wish_list_grey);
						Snackbar.with(mainActivity).text("Product removed from Wishlist").show(mainActivity);
						mainActivity.getLoaderManager().restartLoader(0, mBundle, new LoaderManager.LoaderCallbacks<TaskExecutor>()
								{
							@Override
							public Loader<TaskExecutor> onCreateLoader(int loaderId, Bundle mBundle) {
								return new LoaderTaskAndroidWithoutProgressDialog<DeleteWishlistExecutor>(
										mainActivity,new DeleteWishlistExecutor(mainActivity, mBundle));
							}
							@Override
							public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
								try {
									// Destroying loader 0 means this result is handled once and
									// leaves id 0 free for the next wishlist or cart request.
									mainActivity.getLoaderManager().destroyLoader(0);
									// Only status "1" counts as success. Any other status, or a
									// null response, changes nothing further.
									if(mServerResponseVODelete!=null && mServerResponseVODelete.getStatus()!= null)
									{
										if(mServerResponseVODelete.getStatus().equalsIgnoreCase("1"))
										{
											((ProductDetailVO)v.getTag()).setIsInOrderList(false);
											products.get(position).setIs_in_wishlist("0");
											DBService dbService = new DBService();
											ProductVO productVO = new ProductVO();
											productVO.setProduct_id(((ProductDetailVO)v.getTag()).getProductId());
											productVO.setProductdetailtype(((ProductDetailVO)v.getTag()).getProductdetailtype());
											// The local wishlist row is matched by product id and
											// product detail type.
											dbService.deleteSingleOrderItem(mainActivity, productVO);
											mainActivity.updateWishListCountNavigation();
											notifyDataSetChanged();
											//calling for fetching for updated data
											Intent intent1 = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
											mainActivity.startService(intent1);
										}
									}
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onLoaderReset(Loader<TaskExecutor> loader) {

							}
								});

					}
					else
					{
						((ProductDetailVO)v.getTag()).setIsInOrderList(true);
						// On an add, a ProductVO is built from the tagged item. It is used both
						// for the request and, on success, for the local insert.
						final ProductVO productVO = new ProductVO();
						productVO.setIsAvailable(true);
						productVO.setProduct_id(((ProductDetailVO)v.getTag()).getProductId());
						productVO.setSupplier_id(((ProductDetailVO)v.getTag()).getSupplierId());
						productVO.setProductdetailtype(((ProductDetailVO)v.getTag()).getProductdetailtype());
						productVO.setImage(((ProductDetailVO)v.getTag()).getImage());
						productVO.setSku(((ProductDetailVO)v.getTag()).getSku());
						productVO.setName(((ProductDetailVO)v.getTag()).getProduct_name());
						productVO.setUpc(((ProductDetailVO)v.getTag()).getUpcNumber());

						// Clearing first means AddWishlistData sends only this product.
						wishlistProducts.clear();
						wishlistProducts.add(productVO);
						appHolder.favoriteView.setImageResource(R.drawable.ic_wish_list_red);
						Snackbar.with(mainActivity).text("Product added to Wishlist").show(mainActivity);
						// No bundle is passed, so the executor reads the wishlistProducts field
						// instead.
						mainActivity.getLoaderManager().restartLoader(0,null,new LoaderManager.LoaderCallbacks<TaskExecutor>()
								{
							@Override
							public Loader<TaskExecutor> onCreateLoader(int loaderId, Bundle mBundle) {
								return new LoaderTaskAndroidWithoutProgressDialog<AddWishlistData>(
										mainActivity,new AddWishlistData(mainActivity, null));
							}
							@Override
							public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
								try {

									mainActivity.getLoaderManager().destroyLoader(0);
									if(serverResponseVOWishlist!=null && serverResponseVOWishlist.getStatus()!= null)
									{
										if(serverResponseVOWishlist.getStatus().equalsIgnoreCase("1"))
										{
											DBService dbService =  new DBService();
											// The local insert happens only after server success,
											// using the userId read at construction.
											dbService.insertSingleOrderItem(mainActivity, productVO,userId);
											mainActivity.updateWishListCountNavigation();
											//calling for fetching for updated data
											Intent intent1 = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
											mainActivity.startService(intent1);
										}
									}
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}

							}

							@Override
							public void onLoaderReset(Loader<TaskExecutor> loader) {

							}
								});
					}
					// Rebinds every visible row, which redraws each heart from its current flag.
					notifyDataSetChanged();
				}
			}
		});
		
		
		// Overwritten on every bind, using the login user id and Tags.SUPPLIER_ID.
		isProductInCart = dbService.isProductAvailableInCart(mainActivity, products.get(position).getProductId(), products.get(position).getSku(), Tags.SUPPLIER_ID, "", loginData.getData().getUser().getQes_app_user_id(), products.get(position).getTypeId());
		ArrayList<ProductDetailVO> dbItems = dbService.getAllCartItems(mainActivity, Tags.SUPPLIER_ID, loginData.getData().getUser().getQes_app_user_id());
		// Refreshes isInCart for every product, not just this row. Each bind costs one cart lookup
		// per product, so 20 products mean 20 lookups for each row drawn.
		for(int i=0;i<products.size();i++)
		{
			if(dbService.isProductAvailableInCart(mainActivity, products.get(i).getProductId(), products.get(i).getSku(), Tags.SUPPLIER_ID, "", loginData.getData().getUser().getQes_app_user_id(), products.get(i).getTypeId()))
				products.get(i).setIsInCart(true);
			else
				products.get(i).setIsInCart(false);
		}
		
		if(products.get(position).isInCart())
		{
			holder.cartView.setImageResource(R.drawable.ic_cart_add_white);
		}
		else
		{
			holder.cartView.setImageResource(R.drawable.ic_cart_added_small_white);
		}
		
		holder.cartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!commonHelper.check_Internet(mainActivity))
				{
					Snackbar.with(mainActivity)
					.text(mainActivity.getString(R.string.error_internet))
					.show(mainActivity);
				}
				else
				{
					Utility.debugger("jvs type..."+products.get(position).getProductHomeType());
					// Only "simple" products are added to the cart straight from the list; every
					// other type opens the detail page. A null type throws NullPointerException.
					if(products.get(position).getProductHomeType().equalsIgnoreCase("simple"))
					{
						// An item already in the cart opens FragmentCart instead of sending
						// another add.
						if(((ProductDetailVO)v.getTag()).isInCart()){
							FragmentCart fragmentCart = new FragmentCart();
							mainActivity.addFragment(fragmentCart, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
									fragmentCart.getClass().getName());

						}
						else
						{
							// productDetailVO is the tagged item itself, not a copy. Most of the
							// setters below write a field back onto itself; those that change it
							// set imageMain from image, set magentoId to the product id, set the
							// selected quantity, and set isInCart.
							final ProductDetailVO productDetailVO = (((ProductDetailVO)v.getTag()));
							((ProductDetailVO)v.getTag()).setIsInCart(true);
							productDetailVO.setImageMain(((ProductDetailVO)v.getTag()).getImage());
							productDetailVO.setAvailableStock(((ProductDetailVO)v.getTag()).getAvailableStock());
							productDetailVO.setProductdetailtype(((ProductDetailVO)v.getTag()).getProductdetailtype());
							productDetailVO.setMinimumQty(((ProductDetailVO)v.getTag()).getMinimumQty());
							productDetailVO.setSku(((ProductDetailVO)v.getTag()).getSku());
							productDetailVO.setProductId(((ProductDetailVO)v.getTag()).getProductId());
							productDetailVO.setProduct_name(((ProductDetailVO)v.getTag()).getProduct_name());
							productDetailVO.setMagentoId(((ProductDetailVO)v.getTag()).getProductId());
							productDetailVO.setEachPrice(((ProductDetailVO)v.getTag()).getEachPrice());
							productDetailVO.setSpecialPrice(((ProductDetailVO)v.getTag()).getSpecialPrice());
							productDetailVO.setTypeId(((ProductDetailVO)v.getTag()).getTypeId());
							productDetailVO.setProductHomeType(((ProductDetailVO)v.getTag()).getProductHomeType());
							
							productDetailVO.setIsInCart(true);
							// The minimum quantity string is parsed as the starting quantity.
							// Non-integer text throws NumberFormatException, which this handler
							// does not catch.
							productDetailVO.setSelectedQuantity(Integer.parseInt(((ProductDetailVO)v.getTag()).getMinimumQty()));
							productDetailVO.setMaximumQty(((ProductDetailVO)v.getTag()).getMaximumQty());
							productDetailVO.setMagentoId(((ProductDetailVO)v.getTag()).getProductId());

							cartProducts.clear();
							cartProducts.add(productDetailVO);

							mainActivity.getLoaderManager().restartLoader(0,null,new LoaderManager.LoaderCallbacks<TaskExecutor>()
									{
								@Override
								public Loader<TaskExecutor> onCreateLoader(int loaderId, Bundle mBundle) {
									return new LoaderTaskAndroid<AddCartData>(
											mainActivity,new AddCartData(mainActivity, mBundle));
								}
								@Override
								public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor executor) {
									try {

										mainActivity.getLoaderManager().destroyLoader(0);
										// The adapter's PostParseGet error flags are checked
										// before the response object; either flag shows its
										// snackbar and skips the local update.
										if(postParseGet.isNetError){
											Snackbar.with(mainActivity)
											.text(mainActivity.getString(R.string.error_internet))
											.show(mainActivity);
										}
										else if(postParseGet.isOtherError){
											Snackbar.with(mainActivity)
											.text(mainActivity.getString(R.string.error_response))
											.show(mainActivity);
										}
										else if(serverResponseVOCart != null && serverResponseVOCart.getStatus() != null){
											if(serverResponseVOCart.getStatus().equalsIgnoreCase("1")){

												DBService dbService = new DBService();
												// On success, the item is added to or updated in the
												// local cart, and the total is recounted for this
												// user and supplier before being pushed to
												// MainActivity.
												dbService.addOrUpdateSingleItemToCartDetail(mainActivity, productDetailVO, "");
												cartCount = dbService.getTotalCartCount(mainActivity, Tags.SUPPLIER_ID, loginData.getData().getUser().getQes_app_user_id());
												mainActivity.updateCartCount(cartCount);
												notifyDataSetChanged();
												Snackbar.with(mainActivity)
												.text(serverResponseVOCart.getMsg())
												.show(mainActivity);

											}
											else{
												Snackbar.with(mainActivity)
												.text(serverResponseVOCart.getMsg())
												.show(mainActivity);

											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onLoaderReset(Loader<TaskExecutor> loader) {
								}
									});
						}
						// Runs as soon as the request is queued, so the cart icon reflects the new
						// isInCart flag before the server answers.
						notifyDataSetChanged();
					}
					else
					{
						// Unlike detailPageClick, this path adds no Product_json entry and uses
						// the TAG_FRAGMENT_PRODUCT_DETAIL back-stack tag.
						FragmentProductDetails fragmentProductDetails = new FragmentProductDetails();
						Bundle bundle = new Bundle();
						bundle.putString(Tags.Sku_id, products.get(position).getSku());
						bundle.putString(Tags.Product_id, products.get(position).getProductId());
						bundle.putBoolean(Tags.isFromOrder, true);
						bundle.putBoolean(Tags.isForSearchHide, false);
						fragmentProductDetails.setArguments(bundle);
						mainActivity.addFragment(fragmentProductDetails, true,
								FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
								Tags.TAG_FRAGMENT_PRODUCT_DETAIL);
					}
				}
			}
		});	
		

		// A row tap opens the detail page only while online.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(!commonHelper.check_Internet(mainActivity))
				{
					Snackbar.with(mainActivity)
					.text(mainActivity.getString(R.string.error_internet))
					.show(mainActivity);
				}
				else
				{
					detailPageClick(position);
				}
			}
		});
		// The row and cart taps are debounced by ClickGuard. The heart uses its own 1000 ms timer
		// through mLastClickTime instead.
		ClickGuard.guard(convertView);
		ClickGuard.guard(holder.cartView);

		return convertView;
	}

	/**
	 * Opens the detail page only for an item with a non-empty SKU. A null list does nothing, and
	 * an out-of-range position throws IndexOutOfBoundsException.
	 */
	public void detailPageClick(int position)
	{
		if(products != null)
		{
			if(products.get(position).getSku()!= null && !products.get(position).getSku().equalsIgnoreCase(""))
			{
				FragmentProductDetails fragmentProductDetails = new FragmentProductDetails();
				Bundle bundle = new Bundle();
				bundle.putString(Tags.Sku_id, products.get(position).getSku());
				bundle.putString(Tags.Product_id, products.get(position).getProductId());
				bundle.putBoolean(Tags.isFromOrder, true);
				bundle.putString(Tags.Product_json, "");
				bundle.putBoolean(Tags.isForSearchHide, false);
				fragmentProductDetails.setArguments(bundle);
				mainActivity.addFragment(fragmentProductDetails, true,
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
						fragmentProductDetails.getClass().getName());
			}
		}
	}


	/**
	 * Sends cartProducts for the login user and Tags.SUPPLIER_ID on the loader's background
	 * thread. The reply goes into serverResponseVOCart and null is returned, so the cart callback
	 * reads the field, not the result. Exceptions are not caught here.
	 */
	public class AddCartData extends TaskExecutor
	{
		protected AddCartData(Context context, Bundle bundle) {
			super(context, bundle);
		}
		@Override
		protected Object runInBackground() {
			AddCartService addCartService = new AddCartService();
			serverResponseVOCart = addCartService.addCart(mainActivity, cartProducts, loginData.getData().getUser().getApp_user_email(), loginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
			return null;
		}
	}

	/**
	 * Sends wishlistProducts for the login user and supplier. The reply goes into
	 * serverResponseVOWishlist for the wishlist callback, and null is returned. The bundle passed
	 * in is null.
	 */
	public class AddWishlistData extends TaskExecutor
	{
		protected AddWishlistData(Context context, Bundle bundle) {
			super(context, bundle);
		}
		@Override
		protected Object runInBackground() {
			AddWishlistService addWishlistService = new AddWishlistService();

			serverResponseVOWishlist=addWishlistService.addWishlist(mainActivity, wishlistProducts, loginData.getData().getUser().getApp_user_email(), loginData.getData().getUser().getQes_app_user_id(),Tags.SUPPLIER_ID);
			return null;
		}
	}


	/**
	 * Deletes one wishlist entry on the server. An exception is printed and clears
	 * mServerResponseVODelete.
	 */
	public class DeleteWishlistExecutor extends TaskExecutor
	{
		/**
		 * Holds the product id taken from the bundle.
		 */
		String wishlistId;

		protected DeleteWishlistExecutor(Context context, Bundle bundle) {
			super(context, bundle);
			// The bundle must be non-null, or this line throws NullPointerException.
			wishlistId = bundle.getString(context.getString(R.string.app_name));
		}
		@Override
		protected Object runInBackground() {
			try {

				DeleteWishlistService deleteWishlistService = new DeleteWishlistService();
				// The endpoint is NEW_CRM1_URL joined with the delete-wishlist path from Tags.
				mServerResponseVODelete = deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice, loginData.getData().getUser().getApp_user_email(), loginData.getData().getUser().getQes_app_user_id(), wishlistId);
			} 
			catch (Exception e) {
				mServerResponseVODelete = null;
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Caches the row's subviews so that a recycled view skips repeated findViewById calls.
	 */
	static class ViewHolder{
		TextView nameView,priceMainView, eachPriceView, discountView;
		ImageView imageView;
		ImageView favoriteView,cartView;
		RelativeLayout topLayout;
		RelativeLayout ratingLayout,starLayout;
		View bottomLayout,rightLayout;
		TextView ratingTextView,totalRatingView;
	}

	/**
	 * Records the current time only when at least 1000 ms have passed since the last record. For
	 * example, with 5000 stored, a call at 6200 stores 6200, while a call at 5600 leaves 5000 in
	 * place.
	 */
	public void preventContinuousClick() {
		long currentTime = SystemClock.elapsedRealtime();
		if ((currentTime - mLastClickTime) < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
	}
}
