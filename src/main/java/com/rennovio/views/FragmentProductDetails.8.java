package com.rennovio.views;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.OptionVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener {

	private LinearLayout mLinearMultipleMain;
	private RelativeLayout.LayoutParams mReLayoutParams;
	private TextView mTextViewMainPrice,mTextViewDiscountPrice,mTextViewOptionsTitle,mTextViewDialogOK,mTextViewDialogCancel;

	private GetLoginData mGetLoginData;
	private ProductDetailVO mProductDetailVO;
	private MainActivity mainActivity;

	boolean isFavorite = false;
	private String mStringCustomOptonID ="",optionString = "",newStringOption="";

	private Dialog popupViewSingleSelection;
	String customOptionId = "",customOptionValue = "";

	private String mStringFinalName = "", mStringFinalID = "",mStringMultipleNameFirst="",mStringMultipleNameSecond="",mStringMultipleNameFirstID="",mStringMultipleNameSecondID="";
	private HashMap<CustomOptionVO, ArrayList<OptionVO>> optionHashMap = new HashMap<>(0);
	/**
	 * These attribute fields are static, so their values are shared by every instance of this
	 * fragment.
	 */
	static String attributeId1 = "";
	static String attributeValue1 = "";
	static String attributeId2 = "";
	static String attributeValue2 = "";
	boolean allMandatoryFilled = false;
	ArrayList<ProductVO> productList;
	ArrayList<String> imageUrls;

	boolean enabledFlag = false;

	double extraCharge = 0;
	double basePrice3 = 0;
	double customOptionsPrice = 0;
	double discountAmount = 0;
	double mainTotalPrice = 0;
	double firstOptionPrice = 0;
	double secondOptionPrice = 0;
	double basePrice = 0;
	double addonPrice = 0;
	private double totalPrice = 0;
	/**
	 * Holds whole-number prices of options selected for field 10. It is cleared and refilled on
	 * each OK press.
	 */
	ArrayList<Integer> firstOptionPrices = new ArrayList<>();
	/**
	 * Holds whole-number prices of options selected for field 11, not indexes. It is cleared and
	 * refilled on each OK press.
	 */
	ArrayList<Integer> optionIndexes = new ArrayList<>();

	// The edit text with id 10 holds the first multiple option, the one with id 11 the second.
	public void multipleOptionsView(final CustomOptionVO customOption, final ArrayList<OptionVO> options, final EditText editText, boolean isToClear) {

		// Builds one checkbox per option of customOption in the dialog layout. When isToClear is
		// set, it instead clears this field's selection and its share of the price, then redraws
		// the totals.
		Utility.debugger("jvs edit id..."+ editText.getId());
		// Old checkboxes are removed so repeated calls do not stack them.
		mLinearMultipleMain.removeAllViews();

		Utility.debugger("jvs isToClear in multi..."+ isToClear);
		if(isToClear){

			enabledFlag = false;
			if (!enabledFlag) {
				optionHashMap.clear();
				optionString = "";

				if (editText.getId() == 10) {
					mStringMultipleNameFirst = "";
				}

				if (editText.getId() == 11) {
					mStringMultipleNameSecond = "";
				}
				// Combining rule: an empty second name uses the first, an empty first uses the
				// second, otherwise the names are joined. Example: "Red" and "Large" give "Red -
				// Large". The IDs are joined with " , " here.
				if (mStringMultipleNameSecond.equalsIgnoreCase("")) {
					mStringFinalName = mStringMultipleNameFirst;
					mStringFinalID = mStringMultipleNameFirstID;
				} else if (mStringMultipleNameFirst.equalsIgnoreCase("")) {
					mStringFinalName = mStringMultipleNameSecond;
					mStringFinalID = mStringMultipleNameSecondID;
				} else {
					mStringFinalName = mStringMultipleNameFirst + " - "+ mStringMultipleNameSecond;
					mStringFinalID = mStringMultipleNameFirstID + " , "+ mStringMultipleNameSecondID;
				}


				// All options are unselected so the next dialog opens with nothing checked.
				if(options!=null && options.size()>0){
					for (int i = 0; i < options.size(); i++) {
						options.get(i).setSelected(false);
					}
				}

				editText.setText("");

				// Clearing field 10 drops only basePrice, and clearing field 11 drops only
				// addonPrice. The other field's price stays in the totals.
				if (editText.getId() == 10) {
					attributeId1 = "";
					attributeValue1 = "";
					firstOptionPrice=0;
					basePrice=0;
				}
				if (editText.getId() == 11) {
					attributeId2 = "";
					attributeValue2 = "";
					secondOptionPrice=0;
					addonPrice=0;
				}
				Utility.debugger("jvs come in if mStringFinalName..." + mStringFinalName);

				Utility.debugger("jvs mDoublePriceSngleOption..."+customOptionsPrice);
				Utility.debugger("jvs mTotalMultipleOneMultiple..."+basePrice);
				Utility.debugger("jvs mTotalMultipleTwoMultiple..."+addonPrice);

				mProductDetailVO.setOptionstring(mStringFinalName);
				mProductDetailVO.setOptionStringID(mStringFinalID);

				// A nonzero special price replaces the each price as the base. Zero means there is
				// no special price.
				if(mProductDetailVO.getSpecialPrice()!=0){
					mainTotalPrice = (mProductDetailVO.getSpecialPrice()+customOptionsPrice);
				}else{
					mainTotalPrice = (mProductDetailVO.getEachPrice()+customOptionsPrice);
				}

				// Example: each price 100, special price 80, custom options 5 and basePrice 10
				// show 95 as the main price and 115 as the second price.
				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mainTotalPrice + basePrice + addonPrice, this.extraCharge,
						"##,###,##0.00"));
				mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice()+customOptionsPrice + basePrice + addonPrice,this.extraCharge, "##,###,##0.00"));

				updateCartUI();
			}
		}else{
			// A required option stays unfilled until OK is pressed. An optional one counts as
			// filled at once.
			if (customOption.getIs_required().equalsIgnoreCase("1")) {
				allMandatoryFilled = false;
			} else {
				allMandatoryFilled = true;
			}

			if(customOption.getName()!=null && !customOption.getName().equalsIgnoreCase("")){
				mTextViewOptionsTitle.setText(customOption.getName());
			}

			try {

				if (options != null && options.size() > 0) {

					for (int count = 0; count < options.size(); count++) {

						CheckBox eachCheckBox = new CheckBox(mainActivity);
						// Free options show only their name. Priced options also show the
						// formatted price, except when the user's is_active is "2" and
						// customOptionId is "0" or "3".
						if (options.get(count).getPrice() == 0) {
							eachCheckBox.setText(options.get(count).getName());
						} else {
							if (mGetLoginData.getData().getUser().getIs_active()
									.equalsIgnoreCase("2")) {

								if (customOptionId.equalsIgnoreCase("0") || customOptionId.equalsIgnoreCase("3")) {
									eachCheckBox.setText(options.get(count).getName());
								}else {

									eachCheckBox.setText(options.get(count).getName()
											+ " "
											+ Utility.getDecimalFormateForCheckout(
											mainActivity,
											options.get(count).getPrice(), extraCharge,
											"##,###,##0.00"));
								}

							} else {
								eachCheckBox.setText(options.get(count).getName()
										+ " "
										+ Utility.getDecimalFormateForCheckout(
										mainActivity, options
												.get(count).getPrice(), extraCharge,
										"##,###,##0.00"));
							}
						}
						// The checkbox id is the option's index, so the listener can find its
						// option with options.get(id).
						eachCheckBox.setId(count);
						eachCheckBox.setTag(options.get(count));
						if (options.get(count).isSelected()) {
							eachCheckBox.setChecked(true);
						} else {
							eachCheckBox.setChecked(false);
						}

						// Checking a box changes the shared option object and stores the list
						// under customOption. The OK handler reads option names and prices through
						// this map entry.
						eachCheckBox
								.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										int id = ((CheckBox) buttonView).getId();
										options.get(id).setSelected(isChecked);
										optionHashMap.put(customOption, options);

									}
								});

						mReLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						mLinearMultipleMain.addView(eachCheckBox,mReLayoutParams);
					}

						// Both dialog listeners are replaced on every call, so they always act on
						// the most recent customOption, options and editText.
						mTextViewDialogOK	.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								enabledFlag = false;
								popupViewSingleSelection.dismiss();

								// The lists are cleared here so the sums are rebuilt only from the
								// options selected now.
								firstOptionPrices.clear();
								optionIndexes.clear();
								double doublePriceFirstMultiple = 0;
								double mTotalMultipleTwoMultiple = 0;
								optionString = "";

								// A required option counts as filled once OK is pressed, even if
								// nothing is selected.
								if (customOption.getIs_required().equalsIgnoreCase("1")) {
									allMandatoryFilled = true;
								}

								if (options != null && options.size() > 0) {

									String strValue = "";
									String strRuppes = "";
									String strOption = "";
									String strFinalRuppes = "";
									String strVal = "";
									String strFainalName = "";
									String strFainalValue = "";
									String strFinalValue = "";
									String isDataExist = "0";

									// The combined strings are rebuilt on every selected option,
									// so after the loop they reflect all selections in list order.
									for (int count = 0; count < options.size(); count++) {

										if (options.get(count).isSelected()) {
											enabledFlag = true;
											String optionname = optionHashMap.get(customOption).get(count)
													.getName();
											optionString = optionString
													+ optionname + ",";

											if (optionHashMap.get(customOption).get(count).getPrice() == 0) {
												// strRuppes is the text shown in the field, with
												// prices. strOption holds names only and is used for
												// the stored option string.
												strRuppes = strRuppes
														+ optionHashMap
														.get(customOption).get(
																count).getName()
														+ ", ";
												strOption = strOption
														+ optionHashMap
														.get(customOption).get(
																count)
														.getName() + ", ";
											} else {

												if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
													if (customOptionId.equalsIgnoreCase("0") || customOptionId.equalsIgnoreCase("3")) {
														strRuppes = strRuppes
																+ optionHashMap
																.get(customOption).get(
																		count).getName() + ", ";
													}else {

														strRuppes = strRuppes
																+ optionHashMap
																.get(customOption)
																.get(count).getName()
																+ " "
																+ Utility.getDecimalFormateForCheckout(
																mainActivity,
																optionHashMap
																		.get(customOption)
																		.get(count)
																		.getPrice(), extraCharge,
																"##,###,##0.00")
																+ ", ";
													}

												} else {
													strRuppes = strRuppes
															+ optionHashMap
															.get(customOption).get(
																	count).getName()
															+ " "
															+ Utility.getDecimalFormateForCheckout(
															mainActivity,
															optionHashMap
																	.get(customOption)
																	.get(count)
																	.getPrice(), extraCharge,
															"##,###,##0.00")
															+ ", ";
												}

												strOption = strOption
														+ optionHashMap
														.get(customOption).get(
																count)
														.getName() + ", ";
											}

											String optionValue = optionHashMap.get(customOption).get(count).getValue();
											strVal = strVal
													+ optionValue + ",";
											strValue = strValue
													+ optionValue
													+ ",";

											// Trailing separators are cut at the last comma. "Red,
											// Blue, " is trimmed to "Red, Blue,", cut to "Red,
											// Blue", then becomes "Red - Blue". "12,15," becomes
											// "12,15".
											int lastIndexComma = strRuppes
													.lastIndexOf(",");
											int lastIndexValue = strVal
													.lastIndexOf(",");
											int lastIntedOption = strOption
													.trim().lastIndexOf(",");
											if (lastIntedOption != -1) {
												strFainalName = strOption
														.substring(0,
																lastIntedOption);
												strFainalName = strFainalName
														.replace(",", " -");
											}

											if (lastIndexComma != -1) {
												strFinalRuppes = strRuppes
														.substring(
																0,
																lastIndexComma);

											}
											if (lastIndexValue != -1) {
												strFinalValue = strVal
														.substring(
																0,
																lastIndexValue);
											}

											int lastIndexComma1 = optionString
													.lastIndexOf(",");

											if (lastIndexComma1 != -1) {
												newStringOption = optionString
														.substring(
																0,
																lastIndexComma1);

											}

											if (editText.getId() == 10) {
												mStringMultipleNameFirst = strFainalName;
												mStringMultipleNameFirstID = strFinalValue;
											} else if (editText.getId() == 11) {
												mStringMultipleNameSecond = strFainalName;
												mStringMultipleNameSecondID = strFinalValue;
											}
											if (mStringMultipleNameSecond
													.equalsIgnoreCase("")) {
												mStringFinalName = mStringMultipleNameFirst;
												mStringFinalID = mStringMultipleNameFirstID;
											} else if (mStringMultipleNameFirst
													.equalsIgnoreCase("")) {
												mStringFinalName = mStringMultipleNameSecond;
												mStringFinalID = mStringMultipleNameSecondID;
											} else {
												mStringFinalName = mStringMultipleNameFirst
														+ " - "
														+ mStringMultipleNameSecond;
												mStringFinalID = mStringMultipleNameFirstID
														+ ","
														+ mStringMultipleNameSecondID;
											}

											mProductDetailVO.setOptionstring(mStringFinalName);

											editText.setTextColor(getResources().getColor(R.color.blue_color));
											editText.setText(strFinalRuppes);

											int indexValueData = strValue
													.lastIndexOf(",");
											if (indexValueData != -1) {
												strFainalValue = strValue
														.substring(
																0,
																indexValueData);
											}
											Utility.debugger("jvs strValue...."+strValue);
											mProductDetailVO.setOptionStringID(mStringFinalID);
											isDataExist = "1";
											mStringCustomOptonID = customOption.getId();

											// Option prices are cast to int before they are
											// summed, so fractions are dropped: 10.50 and 4.75 add
											// up to 14. Field 10 adds to firstOptionPrices, and
											// any other id resets the first-field sum to 0.
											if (editText.getId() == 10) {
												doublePriceFirstMultiple = 0;
												firstOptionPrices.add((int) optionHashMap
														.get(customOption)
														.get(count).getPrice());
												for (int j = 0; j < firstOptionPrices
														.size(); j++) {
													doublePriceFirstMultiple = doublePriceFirstMultiple
															+ firstOptionPrices
															.get(j).intValue();
												}
											} else {
												mTotalMultipleTwoMultiple = 0;

												if (editText.getId() == 11) {
													optionIndexes
															.add((int) optionHashMap
																	.get(customOption)
																	.get(count)
																	.getPrice());

													for (int j = 0; j < optionIndexes
															.size(); j++) {
														mTotalMultipleTwoMultiple = mTotalMultipleTwoMultiple
																+ optionIndexes
																.get(j).intValue();
													}
												}
												doublePriceFirstMultiple = 0;
											}


											// A zero sum leaves basePrice or addonPrice at its
											// earlier value instead of setting it to 0.
											if(doublePriceFirstMultiple!=0){
												basePrice = doublePriceFirstMultiple;
											}

											if(mTotalMultipleTwoMultiple!=0){
												addonPrice = mTotalMultipleTwoMultiple;
											}

											// Example: each price 200 with discount 10 gives 200 *
											// 10 / 100 = 20.
											discountAmount = ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100);

											// The special price becomes the base here only when
											// both the discount and the special price are nonzero.
											// The clear path uses it whenever it is nonzero.
											if(mProductDetailVO.getDiscount()!=0 && mProductDetailVO.getSpecialPrice()!=0) {
												basePrice3 = mProductDetailVO.getSpecialPrice();
											}else{
												basePrice3 = mProductDetailVO.getEachPrice();
											}

											// Example: each price 200, no special price, basePrice
											// 14, addonPrice 0 and custom options 5 give a total
											// of 219.
											mainTotalPrice = basePrice3+ basePrice+ addonPrice
													+ customOptionsPrice;

											updateCartUI();
											mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mainTotalPrice, extraCharge,
													"##,###,##0.00"));

											// For "configurable" products the second price text
											// starts from totalPrice instead of the each price.
											if(!mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")){
												mTextViewDiscountPrice.setText(Utility
														.getDecimalFormateForCheckout(
																mainActivity,mProductDetailVO.getEachPrice()+ basePrice
																		+ addonPrice
																		+ customOptionsPrice, extraCharge,
																"##,###,##0.00"));
											}else{
												mTextViewDiscountPrice.setText(Utility
														.getDecimalFormateForCheckout(
																mainActivity, totalPrice
																		+ basePrice
																		+ addonPrice
																		+ customOptionsPrice, extraCharge,
																"##,###,##0.00"));
											}




										} else {
											// An unchecked option is handled only while no checked
											// option has been met earlier in this pass. It blanks
											// the field and resets the shown price to the base
											// amounts.
											if (!enabledFlag) {

												if (editText.getId() == 10) {
													mStringMultipleNameFirst = strFainalName;
												} else if (editText.getId() == 11) {
													mStringMultipleNameSecond = strFainalName;
												}

												if (mStringMultipleNameSecond
														.equalsIgnoreCase("")) {
													mStringFinalName = mStringMultipleNameFirst;

												} else if (mStringMultipleNameFirst
														.equalsIgnoreCase("")) {
													mStringFinalName = mStringMultipleNameSecond;

												} else {
													mStringFinalName = mStringMultipleNameFirst
															+ " - "
															+ mStringMultipleNameSecond;
												}
												editText.setText("");
												mProductDetailVO.setOptionstring(mStringFinalName);
												mProductDetailVO.setOptionstring(strValue);

												mainTotalPrice = basePrice3
														+ doublePriceFirstMultiple
														+ mTotalMultipleTwoMultiple
														+ customOptionsPrice;

												mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(
														mainActivity, mainTotalPrice, extraCharge,
														"##,###,##0.00"));

												if(!mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")){
													mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(
															mainActivity, mProductDetailVO.getEachPrice(), extraCharge,
															"##,###,##0.00"));
												}else{
													mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(
															mainActivity, totalPrice, extraCharge,
															"##,###,##0.00"));
												}

												updateCartUI();
											}
										}
									}

									// A field id other than 10 always writes the second attribute
									// pair. When no option was selected (isDataExist "0"), that
									// pair is cleared.
									if (editText.getId() == 10) {
										attributeId1 = mStringCustomOptonID;
										attributeValue1 = strFainalValue;
									} else {
										attributeId2 = mStringCustomOptonID;
										attributeValue2 = strFainalValue;
									}

									if (isDataExist.equalsIgnoreCase("0")) {

										if (editText.getId() == 10) {
											attributeId1 = "";
											attributeValue1 = "";
										} else {
											attributeId2 = "";
											attributeValue2 = "";
										}
									}
								}
							}
						});

						mTextViewDialogCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								popupViewSingleSelection.dismiss();
							}
						});

				}

			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}


}
