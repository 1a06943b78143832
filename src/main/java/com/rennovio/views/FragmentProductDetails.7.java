package com.rennovio.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.OptionVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Product detail screen. It also handles pager page changes, clicks and attribute changes. The
 * displayed price is rebuilt from the product's own price plus the option price fields below, so
 * every path that changes a selection must also reset or update those fields.
 */
public class FragmentProductDetails extends NonCartFragment
        implements ViewPager.OnPageChangeListener,
                   View.OnClickListener,
                   AttributeSelectionManagerTemp.OnAttributeChangeListener {

    // CONTEXT
    private MainActivity mainActivity;

    // OBJECT
    private ProductDetailVO mProductDetailVO;

    // CONTROL
    double basePrice=0.0;

    /**
     * firstOptionPrice belongs to the option field with id 10 and secondOptionPrice to the one
     * with id 11. customOptionsPrice is their sum. The shown clear path also resets basePrice with
     * slot 10 and addonPrice with slot 11.
     */
    double basePrice2=0.0, extraCharge=0.0,customOptionsPrice=0.0, firstOptionPrice=0.0,secondOptionPrice=0.0,addonPrice=0.0;
    List<String> priceStrings;

    ArrayList<ProductVO> productList;
    private String mStringCustomOptonID="";
    String customOptionId = "";
    String customOptionValue = "";

    private ArrayList<OptionVO> optionVOArrayListSingleMain;

    private ArrayList<EditText> mEditTextArrayList;
    private GetLoginData mGetLoginData;

    /**
     * These are static, so they are shared by every instance of this fragment. They keep their
     * values after this instance is gone until they are cleared or overwritten.
     */
    static String attributeId1="";
    static  String attributeValue1="";
    static  String attributeId2="";
    static  String attributeValue2="";


    ArrayList<String> imageUrls;
    private TextView  mTextViewOptionsTitleSingle;

    private RadioGroup mRadioGroup;
    private RadioGroup.LayoutParams mRadioGroupLayoutParams;
    private String mStringSingleName="";
    private String mStringSingleID="";
    private String mStringFinalName="";
    private String mStringFinalID="";
    private String mStringMultipleNameFirst="";
    private String mStringMultipleNameSecond="";
    private String mStringMultipleNameFirstID="";
    private String mStringMultipleNameSecondID="";
    private  TextView mTextViewMainPrice;
    private  TextView mTextViewDiscountPrice;
    private HashMap<CustomOptionVO, ArrayList<OptionVO>> optionHashMap= new HashMap<>(0);
    private Dialog popupViewSingleSelection;

    /**
     * Fills the radio group with one button per option of customOption. When isToClear is true it
     * builds no buttons. Instead it drops every stored selection and resets the price state of the
     * slot that optionEditText belongs to.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void singleOptionsView(final CustomOptionVO customOption, ArrayList<OptionVO> optionList, final EditText optionEditText, boolean isToClear) {
        // Runs before both branches so old buttons never remain. After a clear the group stays
        // empty.
        mRadioGroup.removeAllViews();
        Utility.debugger("jvs isToClear..."+isToClear);
        if (isToClear == true){
            customOptionsPrice = 0.0;
            // This clears the selections of all custom options, not only the one passed in.
            optionHashMap.clear();
            optionEditText.setText("");
            ArrayList<OptionVO> arrayList = new ArrayList<>();

            mStringFinalID = "";
            // The combined option id on the product is emptied even if the other slot still shows
            // a value.
            mProductDetailVO.setOptionStringID("");

            // Id 10 is the first slot; any other id is handled as the second slot here.
            if (optionEditText.getId() == 10) {
                attributeId1 ="";
                attributeValue1 = "";
                Utility.debugger("jvs edit 10..."+optionEditText.getText().toString());
                firstOptionPrice = 0.0;
                basePrice = 0.0;
            }
            else {
                Utility.debugger("jvs edit 11..."+optionEditText.getText().toString());
                attributeId2 ="";
                attributeValue2 = "";
                secondOptionPrice = 0.0;
                addonPrice=0.0;
            }
            Utility.debugger("jvs after add 1st..."+firstOptionPrice);
            Utility.debugger("jvs after add 2nd..."+secondOptionPrice);
            double mDoublePriceCustom;
        // A nonzero special price replaces the each price as the base. Example: special 0, each
        // 100, firstOptionPrice 20 and the rest 0 gives 120.
        if(mProductDetailVO.getSpecialPrice() != 0){
            mDoublePriceCustom = mProductDetailVO.getSpecialPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice;
        }else {
            mDoublePriceCustom = mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice;
        }
            Utility.debugger("jvs special price..."+mProductDetailVO.getSpecialPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice);
            Utility.debugger("jvs each price..."+mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice);
            // The main price is formatted with an extra charge of 0.0. The discount field below
            // gets extraCharge and is always based on the each price.
            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mDoublePriceCustom,0.0,"##,###,##0.00"));
            mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice,extraCharge,"##,###,##0.00"));
        } else {
            // An empty or null name leaves whatever title the view already shows.
            if (customOption.getName() != null && !customOption.getName().equalsIgnoreCase(""))
                mTextViewOptionsTitleSingle.setText(customOption.getName());
            // Any exception while building buttons is only printed, so the group can be left
            // partly filled.
            try {
                if (optionList != null && optionList.size() > 0) {
                    Utility.debugger("jvs optionVOList in if...");

                    for (int optionIndex = 0; optionIndex < optionList.size(); optionIndex++) {
                        RadioButton radioButton = new RadioButton(mainActivity);
                        // Zero-price options show only their name. Priced options append the
                        // formatted price, except when is_active is "2" and customOptionId is "0"
                        // or "3".
                        if (optionList.get(optionIndex).getPrice() == 0.0){
                            radioButton.setText(optionList.get(optionIndex).getName());
                        }
                        else {
                            if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")){
                                if (customOptionId.equalsIgnoreCase("0") || customOptionId.equalsIgnoreCase("3")){
                                    radioButton.setText(optionList.get(optionIndex).getName());
                                }
                                else {
                                    radioButton.setText(optionList.get(optionIndex).getName()+" "+ Utility.getDecimalFormateForCheckout(mainActivity,optionList.get(optionIndex).getPrice(),extraCharge,"##,###,##0.00") );
                                }
                            }
                            else {
                                radioButton.setText(optionList.get(optionIndex).getName() + " " + Utility.getDecimalFormateForCheckout(mainActivity,optionList.get(optionIndex).getPrice(),extraCharge,"##,###,##0.00"));
                            }
                        }

                        Drawable img = getResources().getDrawable(R.drawable.radio_button_selector);
                        img.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton), getResources().getInteger(R.integer.radiobutton));
                        radioButton.setCompoundDrawables(null, null, null, null);

                        // The id is the list index. It is unique within this group because the
                        // group is emptied before each rebuild.
                        radioButton.setId(optionIndex);
                        // The transparent button drawable hides the radio circle, so each row
                        // shows as text on the divider background set below.
                        radioButton.setButtonDrawable(android.R.color.transparent);
                        radioButton.setBackgroundDrawable(null);
                        radioButton.setTextSize(13);
                        // The listener reads the OptionVO back from this tag. It must stay the
                        // option object.
                        radioButton.setTag(optionList.get(optionIndex));
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setGravity(Gravity.LEFT);
                        radioButton.setPadding(10, 12, 10, 12);

                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                ArrayList<Integer> priceArray = new ArrayList<Integer>();
                                priceStrings = new ArrayList<>();
                                // A new one-item list means the entry for customOption always
                                // holds just the last tapped option. That keeps the choice single.
                                optionVOArrayListSingleMain = new ArrayList<>(0);

                                optionVOArrayListSingleMain.add((OptionVO)buttonView.getTag());
                                optionHashMap.put(customOption, optionVOArrayListSingleMain);

                                // Closes the selection popup as soon as an option is picked.
                                popupViewSingleSelection.dismiss();

                                for (int position = 0; position < optionVOArrayListSingleMain.size(); position++) {

                                    mStringCustomOptonID = customOption.getId();
                                    optionEditText.setTextColor(getResources().getColor(R.color.blue_color));
                                    if (optionHashMap.get(customOption).get(position).getPrice()==0.0){
                                        optionEditText.setText(optionHashMap.get(customOption).get(position).getName());
                                        mStringSingleName = optionHashMap.get(customOption).get(position).getName();
                                        mStringSingleID = optionHashMap.get(customOption).get(position).getValue();
                                    }
                                    else {
                                        if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")){
                                            if (customOptionId.equalsIgnoreCase("0") || customOptionId.equalsIgnoreCase("3")){
                                                optionEditText.setText(optionHashMap.get(customOption).get(position).getName());
                                            }
                                            else {
                                                optionEditText.setText(optionHashMap.get(customOption).get(position).getName() + " " + Utility.getDecimalFormateForCheckout(mainActivity,optionHashMap.get(customOption).get(position).getPrice(),extraCharge,"##,###,##0.00"));
                                            }
                                        }
                                        else {
                                            optionEditText.setText(optionHashMap.get(customOption).get(position).getName() + " " + Utility.getDecimalFormateForCheckout(mainActivity,optionHashMap.get(customOption).get(position).getPrice(),extraCharge,"##,###,##0.00"));
                                        }
                                        mStringSingleName = optionHashMap.get(customOption).get(position).getName();
                                        mStringSingleID = optionHashMap.get(customOption).get(position).getValue();
                                    }
                                    if (optionEditText.getId() == 10) {
                                        attributeId1 = customOption.getId();
                                        attributeValue1 = optionHashMap.get(customOption).get(position).getValue();
                                    }
                                    else {
                                        attributeId2 = customOption.getId();
                                        attributeValue2 = optionHashMap.get(customOption).get(position).getValue();
                                    }

                                }
                                // Only ids 10 and 11 update a slot name here. Any other id leaves
                                // both names unchanged.
                                if(optionEditText.getId() == 10){
                                    mStringMultipleNameFirst = mStringSingleName;
                                    mStringMultipleNameFirstID = mStringSingleID;
                                }else if(optionEditText.getId() == 11) {
                                    mStringMultipleNameSecond = mStringSingleName ;
                                    mStringMultipleNameSecondID = mStringSingleID;
                                }
                                for (int i =0; i<mEditTextArrayList.size(); i++){

                                    CustomOptionVO key = (CustomOptionVO) mEditTextArrayList.get(i).getTag();
                                    ArrayList<OptionVO> values = optionHashMap.get(key);
                                    if(values != null && values.size()>0 && key.getType().equalsIgnoreCase(Tags.CUSTOM_SINGLESELECTION_VIEW)){
                                        for(int j = 0; j<values.size(); j++){
                                            priceStrings.add(String.valueOf(values.get(j).getPrice()*extraCharge));
                                            basePrice2 = Double.valueOf(priceStrings.get(j));
                                            priceArray.add((int)optionHashMap.get(customOption).get(j).getPrice());
                                        }
                                    }



                                }
                                double sum = 0.0;
                                for (int i = 0; i < priceArray.size(); i++) {
                                    sum = priceArray.get(i);
                                }
                                // Builds the product's option text and id from the two slots.
                                // Example: "Red" and "Large" with ids 5 and 9 give "Red - Large"
                                // and "5,9". If one slot is empty, only the other is used.
                                if (mStringMultipleNameSecond.equalsIgnoreCase("")){
                                    mStringFinalName = mStringMultipleNameFirst;
                                    mStringFinalID = mStringMultipleNameFirstID;
                                } else if (mStringMultipleNameFirst.equalsIgnoreCase("")){
                                    mStringFinalName = mStringMultipleNameSecond;
                                    mStringFinalID = mStringMultipleNameSecondID;
                                }
                                else {
                                    mStringFinalName = mStringMultipleNameFirst + " - " + mStringMultipleNameSecond;
                                    mStringFinalID = mStringMultipleNameFirstID +","+mStringMultipleNameSecondID;
                                }
                                mProductDetailVO.setOptionstring(mStringFinalName);
                                mProductDetailVO.setOptionStringID(mStringFinalID);
                                // Called after the option string and id are set on the product, so
                                // the cart UI sees the new selection.
                                updateCartUI();
                                double mDoubleFinalPriceSingle;
                                double mDoubleProductPrice;
                                mDoubleFinalPriceSingle = mProductDetailVO.getEachPrice() * extraCharge * mProductDetailVO.getDiscount() / 100;

                                // The special price is used only when both discount and special
                                // price are nonzero. Either base is scaled by extraCharge.
                                // Example: each 100, extraCharge 1.5 gives 150.
                                if (mProductDetailVO.getDiscount() != 0 && mProductDetailVO.getSpecialPrice() != 0) {
                                    mDoubleProductPrice = mProductDetailVO.getSpecialPrice() * extraCharge;
                                } else {
                                    mDoubleProductPrice = mProductDetailVO.getEachPrice() * extraCharge;
                                }

                                if(optionEditText.getId() == 10){
                                    firstOptionPrice = sum ;
                                }else if(optionEditText.getId() == 11) {
                                    secondOptionPrice = sum ;
                                }
                                Utility.debugger("jvs mDoubleFinalPriceSingle..."+ mDoubleProductPrice);
                                // Both slot prices are added so that picking one slot keeps the
                                // other slot's price in the total.
                                customOptionsPrice = firstOptionPrice + secondOptionPrice;
                                Utility.debugger("jvs mDoublePriceSngleOption..." + customOptionsPrice);

                                // Example: product 150, firstOptionPrice 20, secondOptionPrice 10,
                                // basePrice 0 and addonPrice 5 give 185.
                                double totalPrice = addonPrice + (mDoubleProductPrice + customOptionsPrice + basePrice);

                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,totalPrice,0.0,"##,###,##0.00"));
                                Utility.debugger("jvs m in else..."+ mProductDetailVO.getSpecialPrice()+customOptionsPrice+basePrice+addonPrice);
                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getEachPrice() + customOptionsPrice+basePrice+addonPrice,extraCharge,"##,###,##0.00"));
                            }
                        });

                        // setBackground exists only from API 16. Older devices need the deprecated
                        // setBackgroundDrawable, which is why the method carries TargetApi
                        // JELLY_BEAN.
                        if (Build.VERSION.SDK_INT < 16) {
                            radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_divider));
                        } else {
                            radioButton.setBackground(getResources().getDrawable(R.drawable.custom_divider));
                        }

                        mRadioGroupLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);

                        mRadioGroup.addView(radioButton, mRadioGroupLayoutParams);

                    }


                 }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

}
