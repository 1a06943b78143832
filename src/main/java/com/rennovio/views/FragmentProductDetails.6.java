package com.rennovio.views;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollview;
import com.rennovio.comman.utils.ui.HorizontalListAdapter;
import com.rennovio.comman.utils.ui.ProductDetailBannerAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener {
	private ViewPager mViewPagerTop;
	private ProductDetailBannerAdapter mAdapter;
	private TextView mTextViewMinimumQty,mTextViewMinimumQtyB2C;

	private TextView mTextViewMainPrice, mTextViewDiscountPrice;
	private ProgressBar mProgressBarRelated;
	private TextView mTextViewDiscountPercentage;
	private LinearLayout mLinearLayoutSpecialPrice, mLinearLayoutDiscount;

	private CommonHelper mCommonHelper;
	private ProductDetailVO mProductDetailVO;

	private CenterLockHorizontalScrollview horizontalSrollViewOtherItems;
	private TextView txtBottomItemTitle;
	private HorizontalListAdapter scrollAdapter;
	private LinearLayout linearLayoutRelatedContainer;

	private PostParseGet mPostParseGet;
	private ImageView mImageViewPlaceholder;
	ArrayList<StoreCategoryVO> relatedCategories;

	private RelativeLayout mRelativeLayoutRadio, mRelativeLayoutMultipleMain;
	private Dialog popupViewSingleSelection;

	private GetLoginData mGetLoginData;
	private EditText mEditTextTotalQty;

	private ImageView mImageViewAddToCart, mImageViewFavorite, mImageViewFavoriteCall;
	private TextView mTextViewAddToCart, mTextViewInStock;

	ArrayList<String> imageUrls;
	private int dotsCount;
	private ImageView[] dots;

	boolean isFavorite = false;

	private DBService mDbService;

	/**
	 * Quantities default to 1 until a package supplies its own minimum.
	 */
	private int mIntQty = 1,mIntAvailableQty=1,mIntTotalQty=1;
	private String mStringSupplierId = "",mStringProductId="";
	private MainActivity mainActivity;

	private String selectedPackageID = "";

	String stringValue = "";

	private PackageVO tempPackageVO;


	@Override
	public void onAttributeChanged(String id) {
		Utility.debugger("jvs onAttributeChanged called id..."+id);
		// An id with no package only clears hasPackageSelection. The cart UI below is still
		// refreshed.
		if (stringPackageVOHashMap.get(id) != null) {
			// Only a stock status of exactly 1 counts as in stock. Any other value shows out of
			// stock and hides the minimum quantity line.
			if ( stringPackageVOHashMap.get(id).getStockStatus()==1) {
				hasPackageSelection = true;
				mTextViewInStock.setText(getString(R.string.in_stock));
				mTextViewInStock.setTextColor(getResources().getColor(R.color.green_instock));
				mTextViewMinimumQty.setVisibility(View.VISIBLE);
			}
			else {
				hasPackageSelection = false;
				selectedPackageID = null;

				mTextViewInStock.setText(getString(R.string.out_of_stock));
				mTextViewInStock.setTextColor(getResources().getColor(R.color.red_color));
				mTextViewMinimumQty.setVisibility(View.GONE);
			}
			selectedPackageID = id;
			Utility.debugger("jvs selectedPackageID..." + selectedPackageID);
			// The package's sub-product id replaces the magento id here, so the cart lookup in
			// updateCartUI below matches the chosen package rather than the parent product. Keep
			// this before updateCartUI.
			mProductDetailVO.setMagentoId(stringPackageVOHashMap.get(id).getSubProductId());
			mProductDetailVO.setSelectedPakageId(selectedPackageID);
			mProductDetailVO.setMinimumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMinimumQuantity()));
			mProductDetailVO.setMaximumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMaximumQuantity()));

			// Package images take precedence over the product's own images. When neither has any,
			// the pager is hidden and the placeholder is shown.
			if (stringPackageVOHashMap.get(selectedPackageID).getImageUrls() != null
					&& stringPackageVOHashMap.get(selectedPackageID).getImageUrls().size() > 0) {
				imageUrls.clear();
				imageUrls.addAll(stringPackageVOHashMap.get(selectedPackageID).getImageUrls());
				mAdapter = new ProductDetailBannerAdapter(mainActivity, imageUrls);
				mViewPagerTop.setAdapter(mAdapter);

				dotsCount = 0;
				mAdapter.notifyDataSetChanged();

				mViewPagerTop.setOnPageChangeListener(this);
				setUiPageViewController();
				mViewPagerTop.setCurrentItem(0);
				mImageViewPlaceholder.setVisibility(View.GONE);
			}
			else if (mProductDetailVO.getImageUrls() != null && mProductDetailVO.getImageUrls().size() > 0) {
				imageUrls.clear();
				imageUrls.addAll(mProductDetailVO.getImageUrls());
				mAdapter = new ProductDetailBannerAdapter(mainActivity, imageUrls);
				mViewPagerTop.setAdapter(mAdapter);

				dotsCount = 0;
				mAdapter.notifyDataSetChanged();

				mViewPagerTop.setOnPageChangeListener(this);
				setUiPageViewController();
				mViewPagerTop.setCurrentItem(0);
				mImageViewPlaceholder.setVisibility(View.GONE);
			} else {
				mViewPagerTop.setVisibility(View.GONE);
				mImageViewPlaceholder.setVisibility(View.VISIBLE);
			}

			// A null or non-numeric minimum quantity makes parseInt throw, and both quantities
			// then fall back to 1.
			try {
				mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
				mIntTotalQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
			} catch (Exception e) {
				mIntQty = 1;
				mIntTotalQty = 1;
				e.printStackTrace();
			}


			// Totals start equal to the unit prices. The struck regular price and the main price
			// are both formatted with extraCharge.
			selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
			Utility.debugger("jvs selectedPrice..."+selectedPrice);

			discountPrice = stringPackageVOHashMap.get(selectedPackageID).getSpecialPrice();
			totalPrice = selectedPrice;
			discountTotalPrice = discountPrice;
			Utility.debugger("jvs totalPrice..."+totalPrice);


			mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, selectedPrice, extraCharge, "##,###,##0.00"));

			// A special price of 0 means there is no special price, so the main price shows the
			// regular package price instead.
			if (discountPrice != 0) {
				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, discountPrice, extraCharge, "##,###,##0.00"));
			} else {
				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, selectedPrice, extraCharge, "##,###,##0.00"));
			}
		} else {
			hasPackageSelection = false;
			Utility.debugger("jvs on attributechange in else...");
		}


		updateCartUI();
	}


    /**
     * The cart match uses magento id, sku, supplier, option string, user id and home type
     * together. mGetLoginData must already hold a user.
     */
    public void updateCartUI() {
        boolean flag = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(),mProductDetailVO.getSku(), mStringSupplierId,mProductDetailVO.getOptionstring(),
                mGetLoginData.getData().getUser().getQes_app_user_id(),mProductDetailVO.getProductHomeType());
        Utility.debugger("jvs update cart flag..."+flag);

        if (flag) {
            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_add_white);
            mTextViewAddToCart.setText(getString(R.string.go_to_cart));
        } else {
            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_added_small_white);
            mTextViewAddToCart.setText(getString(R.string.add_to_cart));
        }
    }

	@Override
	public void onClick(View view) {
		// The tag must be a CustomOptionVO and the view an EditText. Option types other than
		// single or multiple selection do nothing.
		final CustomOptionVO customOptionVO = (CustomOptionVO) view.getTag();
		if (customOptionVO.getType().equalsIgnoreCase(Tags.CUSTOM_SINGLESELECTION_VIEW)) {

			mRelativeLayoutRadio.setVisibility(View.VISIBLE);
			mRelativeLayoutMultipleMain.setVisibility(View.GONE);
			singleOptionsView(customOptionVO, customOptionVO.getmOptionVOs(), (EditText) view, false);
			// Both option kinds share one dialog. Only the visible inner layout differs.
			popupViewSingleSelection.show();
		} else if (customOptionVO.getType().equalsIgnoreCase(Tags.CUSTOM_MULTIPLESELECTION_VIEW)) {

			mRelativeLayoutRadio.setVisibility(View.GONE);
			mRelativeLayoutMultipleMain.setVisibility(View.VISIBLE);
			multipleOptionsView(customOptionVO, customOptionVO.getmOptionVOs(), (EditText) view, false);
			popupViewSingleSelection.show();
		}
	}

	public void loadRelatedItems() {
		getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

			@Override
			public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
				GetRelatedProduct mUserLogin = new GetRelatedProduct(mainActivity, null);
				return new LoaderTaskWithoutProgressDialog<>(mainActivity, mUserLogin);
			}

			@Override
			public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
				// The load can finish after the fragment is detached. getString and
				// getLoaderManager need it attached, so the whole result is dropped in that case.
				if (isAdded()) {
					// Loader 0 is destroyed once its result arrives, so the next restartLoader
					// call starts a fresh request.
					getLoaderManager().destroyLoader(0);
					if (mPostParseGet.isNetError) {
						// Show that no internet
						Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
					} else if (mPostParseGet.isOtherError) {
						// Show that the response failed
						Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
					} else {
						if (mProductDetailVO != null) {
							if (relatedCategories != null && relatedCategories.size() > 0) {
								for (int j = 0; j < relatedCategories.size(); j++) {
									final View rowViewBottom = mainActivity.getLayoutInflater().inflate(R.layout.product_detail_related_item, linearLayoutRelatedContainer, false);
									horizontalSrollViewOtherItems = (CenterLockHorizontalScrollview) rowViewBottom.findViewById(R.id.horizontalSrollViewOtherItems);
									txtBottomItemTitle = (TextView) rowViewBottom.findViewById(R.id.txtBottomItemTitle);
									final TextView txtViewAll = (TextView) rowViewBottom.findViewWithTag("horizontalViewTxtviewAll");
									// The tag holds mStringProductId and is read back in the click
									// handler as the CATEGORY_KEY argument.
									txtViewAll.setTag(mStringProductId);
									// "View all" is shown only for related groups whose category
									// id is not "0".
									if (!relatedCategories.get(j).getCategory_id().equalsIgnoreCase("0")) {
										txtViewAll.setVisibility(View.VISIBLE);
									} else {
										txtViewAll.setVisibility(View.GONE);
									}

									txtViewAll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View vi) {
											if (!mCommonHelper.check_Internet(getActivity())) {
												// Show that no internet
                                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
											} else {
												FragmentProductListing productListing = new FragmentProductListing();
												Bundle mBundle = new Bundle();
												mBundle.putString(Tags.PRODUCT_NAME, "");
												mBundle.putString(Tags.PRODUCT_KEY, "");
												mBundle.putString(Tags.CATEGORY_KEY, (String) vi.getTag());
												mBundle.putBoolean("FROM_SEARCH", false);
												productListing.setArguments(mBundle);
												mainActivity.addFragment(productListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, productListing.getClass().getName());
											}
										}
									});

									txtBottomItemTitle.setText(relatedCategories.get(j).getTitle());
									txtBottomItemTitle.setVisibility(View.VISIBLE);

									scrollAdapter = new HorizontalListAdapter(mainActivity, R.layout.row_product, relatedCategories.get(j).getProductList(), false, "products_horizontal");
									horizontalSrollViewOtherItems.setAdapter(mainActivity, scrollAdapter);
									horizontalSrollViewOtherItems.setVisibility(View.VISIBLE);

									mProgressBarRelated.setVisibility(View.GONE);
									linearLayoutRelatedContainer.setVisibility(View.VISIBLE);
									// Each related group adds one row. This method only appends
									// rows and never clears the container.
									linearLayoutRelatedContainer.addView(rowViewBottom);

								}
							} else {
								linearLayoutRelatedContainer.setVisibility(View.GONE);
								mProgressBarRelated.setVisibility(View.GONE);
							}
						}
					}
				}

			}

			@Override
			public void onLoaderReset(Loader<TaskExecutor> arg0) {

			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// dots must hold at least dotsCount entries, and arg0 must index into it, i.e. there is
		// one dot per pager page.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));
		}
		dots[arg0].setImageDrawable(getResources().getDrawable(R.drawable.selection));
	}


	public void displayFavorite() {
		if (isFavorite) {
			mImageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);
			mImageViewFavoriteCall.setImageResource(R.drawable.ic_wish_list_red);
		} else {
			mImageViewFavorite.setImageResource(R.drawable.ic_wishilist_blue);
			mImageViewFavoriteCall.setImageResource(R.drawable.ic_wishilist_blue);
		}
	}


	boolean hasPackageSelection = false;
	// package
	private HashMap<String, PackageVO> stringPackageVOHashMap = new HashMap<>(0);


	double extraCharge = 0;
	private double totalPrice = 0d, selectedPrice = 0d,discountPrice=0,discountTotalPrice=0;


	/**
	 * Choosing a package resets the quantity field to that package's minimum and records its
	 * available stock.
	 */
	public void onItemSelected(String id) {

		Utility.debugger("jvs onItemSelected...");
		if (stringPackageVOHashMap.get(id) != null) {
			tempPackageVO=stringPackageVOHashMap.get(id);
			mIntQty=tempPackageVO.getMinimumQuantity();
			mIntAvailableQty=tempPackageVO.getAvailableStock();
			selectedPrice = tempPackageVO.getPackagePrice();
			discountPrice=tempPackageVO.getSpecialPrice();

			//for qty handling
			mEditTextTotalQty.setText(Integer.toString(mIntQty));
			mTextViewMinimumQty.setText(getString(R.string.min_qty, tempPackageVO.getMinimumQuantity()));
			mTextViewMinimumQtyB2C.setText(getString(R.string.min_qty, tempPackageVO.getMinimumQuantity()));
			// A whole-number discount drops its fraction: 15.0 shows as "15%". Otherwise up to two
			// decimals are kept: 12.5 shows as "12.5%".
			if (tempPackageVO.getDiscount() % 1 == 0) {
				mTextViewDiscountPercentage.setText(String.valueOf(((int)tempPackageVO.getDiscount()))+ "%" + "\n" + getString(R.string.off));
			} else {
				mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(tempPackageVO.getDiscount()) + "%" + "\n" + getString(R.string.off));
			}

			// The cast truncates, so a discount of 0.4 counts as no discount. The percentage text
			// set just above stays in place but is hidden.
			if ((int)tempPackageVO.getDiscount()==0) {
				Utility.debugger("jvs discount in if config....");

				Utility.debugger("jvs discount in else config....");
				Utility.debugger("jvs package spe price0...." + tempPackageVO.getSpecialPrice());
				Utility.debugger("jvs package pack price0...." + tempPackageVO.getPackagePrice());
				Utility.debugger("jvs package disc 0...." + tempPackageVO.getDiscount());


				mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
				mTextViewDiscountPrice.setVisibility(View.INVISIBLE);

				mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
				mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
				// Width MATCH_PARENT with weight 100 lets the special price fill the row while the
				// discount block is hidden.
				mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100));
			}
			else {
				Utility.debugger("jvs discount in else config....");

				Utility.debugger("jvs package price1...." + tempPackageVO.getSpecialPrice());
				Utility.debugger("jvs package price2...." + tempPackageVO.getPackagePrice());
				mTextViewDiscountPercentage.setVisibility(View.VISIBLE);
				mTextViewDiscountPrice.setVisibility(View.VISIBLE);

				mLinearLayoutDiscount.setVisibility(View.VISIBLE);
				mTextViewDiscountPrice.setVisibility(View.VISIBLE);
				mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,
						tempPackageVO.getPackagePrice(), extraCharge, "##,###,##0.00"));
				if (tempPackageVO.getDiscount() % 1 == 0) {
					mTextViewDiscountPercentage.setText(String.valueOf(((int)tempPackageVO.getDiscount())) + "%" + "\n" + getString(R.string.off));

				} else {
					mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(tempPackageVO.getDiscount()) + "%" + "\n" + getString(R.string.off));
				}
				// Width 0 with weight 50 splits the row evenly with the visible discount block.
				mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));

				mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));

			}


			mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity
					, tempPackageVO.getPackagePrice(), extraCharge, "##,###,##0.00"));
			// The strike-through flag is OR-ed into the existing paint flags and is never cleared
			// in this class, so it persists across package changes.
			mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			double temp = (stringPackageVOHashMap.get(id).getPackagePrice() * stringPackageVOHashMap.get(id).getDiscount() / 100);
			mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, tempPackageVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
		}

	}



}
