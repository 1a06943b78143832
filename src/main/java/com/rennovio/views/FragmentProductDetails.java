package com.rennovio.views;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.services.webservice.RelatedProductDetailService;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollview;
import com.rennovio.comman.utils.ui.HorizontalListAdapter;
import com.rennovio.comman.utils.ui.ProductDetailBannerAdapter;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.AttributeVO;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.OptionVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.SubAttributeVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Product detail screen. It listens to banner page changes, view clicks and attribute selection
 * changes from AttributeSelectionManagerTemp.
 */
public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener {
    public static final String FRAGMENT_ID = "12";
    public static final String PARAM_PRODUCT_TYPE_SIMPLE = "simple";
    public static final String PARAM_PRODUCT_TYPE_CONFIGURABLE = "configurable";
    private View fragmentView = null;
    private ImageView mImageViewArrow;
    private ImageView mImageViewCOD;
    private SharedPreferences mSharedPreferencesAndroidLink;
    private SharedPreferences mSharedPreferencesiOSLink;
    private SharedPreferences.Editor mEditorSupplierId;
    private SharedPreferences mPreferencesNumber;
    private SharedPreferences mSharedPreferencesCurrencyValue;
    private SharedPreferences mSharedPreferencesCurrencyBase;
    private SharedPreferences mSharedPreferencesSupplier;
    private SharedPreferences mPreferencesAppType;
    private SharedPreferences mPreferencesAppPlatform;
    private SharedPreferences mPreferencesNotification;
    private SharedPreferences mPreferencesWishlistPrice;
    private SharedPreferences mSharedPreferencesInquiryForm;
    private ImageView mImageViewFavorite;
    private ImageView mImageViewFavoriteCall;
    private ImageView mImageViewShare;
    private ImageView mImageViewPlaceholder;
    private LinearLayout mLinearLayoutBottomButtons;
    private RelativeLayout mRelativeLayoutData;
    private StickyScrollView mStickyScrollView;
    private ViewPager mViewPagerTop;
    private TextView mTextViewProductName;
    private TextView mTextViewMainPrice;
    private TextView mTextViewDiscountPrice;
    private TextView mTextViewDiscountPercentage;
    private TextView mTextViewSkuNumber;
    private TextView mTextViewAvgRating;
    private TextView mTextViewTotalRating;
    private TextView mTextViewTotalReviews;
    private TextView mTextViewMinimumQty;
    private TextView mTextViewMaxnimumQty;
    private TextView mTextViewAddToCart;
    private TextView mTextViewInStock;
    private TextView mTextViewViewPrice;
    private TextView mTextViewCODButton;
    private TextView mTextViewAlert;
    private LinearLayout linearLayoutRelatedContainer;
    private CenterLockHorizontalScrollview horizontalSrollViewOtherItems;
    private LinearLayout mLinearLayoutAttributeMain;
    private LinearLayout mLinearLayoutAddToCart;
    private RelativeLayout mRelativeLayoutRating;
    private RelativeLayout mRelativeLayoutShortDesc;
    private RelativeLayout mRelativeLayoutDetail;
    private RelativeLayout mRelativeLayoutSize;
    private RelativeLayout mRelativeLayoutLink;
    private TextView txtBottomItemTitle;
    private Dialog mDialogZipcode;
    private ProgressBar mProgressBarRelated;
    private MainActivity mainActivity;
    boolean isFavorite = false;
    ArrayList<StoreCategoryVO> relatedCategories;
    private Bundle mBundle;
    /**
     * String fields start as "" so they can be concatenated or compared before being assigned,
     * without null checks.
     */
    private String mStringSku = "";
    private String mStringJson = "";
    private String mStringZipcode = "";
    private String mStringAppPlatform = "";
    private String mStringSupplierId = "";
    private String mStringProductId = "";
    private String mStringAppType = "";
    private String mStringAndroidId = "";
    private String selectedPackageID = "";
    private String mStringCurrencySymbol = "";
    private String mStringCurrencySymbolFinal = "";
    private String mStringCustomOptonID = "";
    private String mStringCurrencyBase = "";
    private String mStringAndroidLink = "";
    private String mStringiOSLink = "";
    private String optionString = "";
    private String newStringOption="";

    private RelativeLayout mRelativeLayoutMultipleMain;
    private TextView mTextViewOptionsTitle;
    private TextView mTextViewOptionsTitleSingle;
    private LinearLayout mLinearMultipleMain;
    private LinearLayout mLinearLayoutCOD;
    private LinearLayout mLinearLayoutMainCustom;
    private LinearLayout mLinearLayoutMainCustomViews;
    private LinearLayout mLinearLayoutWishlist;
    private LinearLayout mLinearLayoutWishlistNew;

    private RadioGroup mRadioGroup;
    private RelativeLayout mRelativeLayoutRadio;
    private LinearLayout mLinearLayoutUpdateQty;
    private LinearLayout mLinearLayoutCartWishlist;
    private TextView mTextViewQtyMinus;
    private TextView mTextViewQtyPlus;
    private EditText mEditTextTotalQty;
    private EditText mEdittextCustomTitle;
    private TextView mTextViewDialogCancel;
    private TextView mTextViewDialogOK;

    private TextView mTextViewRequestPrice;

    private ServerResponseVO serverResponseVO;
    private ServerResponseVO serverResponseVOCart;
    private ServerResponseVO mServerResponseVOCOD;

    ArrayList<ProductVO> productList;
    private ProductDetailVO mProductDetailVO;
    private RelatedProductDetailService mRelatedProductDetailService;
    private CommonHelper mCommonHelper;
    private PostParseGet mPostParseGet;
    private LinearLayout mLinearLayoutPincode;
    private LinearLayout mLinearLayoutForm;

    private GetLoginData mGetLoginData;
    private ServerResponseVO serverResponseVOLogout;
    private ServerResponseVO serverResponseVOWishlist;
    private ServerResponseVO mServerResponseVODelete;
    private LinearLayout mLinearLayoutPriceWishlist;
    private LinearLayout getmLinearLayoutWishlistPrice;
    private RadioGroup.LayoutParams mRadioGroupLayoutParams;
    private TextView mTextViewFormSize;
    private TextView mTextViewFormLink;
    private LinearLayout mTextViewMainDesc;
    private LinearLayout mLinearLayoutPriceSection;
    private TextView mTextViewMinimumQtyB2C;

    private ProgressBar mProgressBarMain;

    private ImageView mImageViewAddToCart;
    /**
     * Static flag shared across all instances of this fragment, not per screen.
     */
    static boolean isSyncing = false;
    private RelativeLayout mLinearLayoutRatingReviews;
    private TextView mTextViewCODAvailibity;
    private LinearLayout mLinearLayoutMainCustomMain;
    private LinearLayout mLinearLayoutDiscount;
    private LinearLayout mLinearLayoutSpecialPrice;
    private RelativeLayout.LayoutParams mReLayoutParams;
    private TextView mTextViewProductDetail;
    private TextView mTextViewAttributeTitle;
    private LinearLayout lnrAttributeContainer;
    private TextView mTextViewReturnDetail;
    private LinearLayout mRelativeLayoutReturn;

    WebView webViewDescription;
    TransparentProgressDialog progressDialog;
    private HorizontalListAdapter scrollAdapter;
    private Dialog popupViewSingleSelection;
    private SharedPreferences mSharedPreferencesGroupID;
    private ArrayList<OptionVO> optionVOArrayListSingleMain;

    private AttributeSelectionManagerTemp manager;
    private ProductDetailBannerAdapter mAdapter;
    private LinearLayout pager_indicator;
    private ImageView[] dots;
    private int dotsCount;
    private DBService mDbService;

    double basePrice2 = 0;
    double extraCharge = 0;
    double basePrice3 = 0;
    double customOptionsPrice = 0;
    double discountAmount = 0;
    double mainTotalPrice = 0;

    double firstOptionPrice = 0;
    double secondOptionPrice = 0;

    double basePrice = 0;

    private PackageVO tempPackageVO;
    double addonPrice = 0;
    double baseTotal = 0;
    private double totalPrice = 0;
    private double selectedPrice = 0;
    private double discountPrice = 0;
    private double discountTotalPrice = 0;
    EditText editTextInput;
    /**
     * Boxed Integer lists, so every add autoboxes and every read unboxes. A null element would
     * throw on unboxing.
     */
    ArrayList<Integer> firstOptionPrices = new ArrayList<>();
    ArrayList<Integer> secondOptionPrices = new ArrayList<>();
    List<String> priceStrings;

    private LinearLayout mLinearLayoutCall;
    String customOptionId = "";
    String customOptionName = "";
    String customOptionValue = "";

    boolean allMandatoryFilled = false;

    boolean enabledFlag = false;
    boolean isRefreshing = false;
    boolean isPriceUpdated = false;
    boolean fromOrder;
    boolean forSearchHide;
    int optionIndex = 0;

    /**
     * Created with initial capacity 0; each map allocates its table on the first put.
     */
    private HashMap<String, ArrayList<SubAttributeVO>> stringSubAttributeVOHashMap = new HashMap<>(0);
    private HashMap<String, PackageVO> stringPackageVOHashMap = new HashMap<>(0);
    private HashMap<CustomOptionVO, ArrayList<OptionVO>> optionHashMap = new HashMap<>(0);
    ArrayList<String> imageUrls;

    ArrayList<String> productIdList;
    boolean isDiscounted;
    /**
     * Quantity starts at 1 rather than 0.
     */
    private int mIntQty = 1;
    private int mIntAvailableQty = 1;
    private int mIntMaxQty = 0;
    private ArrayList<AttributeVO> attributeVOs = new ArrayList<>(0);
    ArrayList<ProductDetailVO> cartProducts;

    private String mStringSingleName = "";
    private String mStringSingleID = "";
    private String mStringFinalName = "";
    private String mStringFinalID = "";
    private ArrayList<EditText> mEditTextArrayList;
    private String mStringMultipleNameFirst = "";
    private String mStringMultipleNameSecond = "";
    private String mStringMultipleNameFirstID = "";
    private String mStringMultipleNameSecondID = "";
    private String mStringAttributeID = "";
    private String mStringGroupID = "";
    private int mIntTotalQty = 1;
    /**
     * These static selection values are shared by all instances and are not reset in onCreate. A
     * new instance starts with whatever the previous one stored.
     */
    static String attributeId1 = "";
    static String attributeValue1 = "";
    static String attributeId2 = "";
    static String attributeValue2 = "";

    static JSONArray cartJsonArray;

    static List<String> cachedStrings;

    /**
     * Builds helpers and empty collections before any view exists, then reads the launch
     * arguments. Nothing here touches the layout, so view fields are still null at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast assumes the host activity is always MainActivity and throws ClassCastException
        // otherwise. getActivity() is non-null here because onCreate runs after the fragment is
        // attached.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mRelatedProductDetailService = new RelatedProductDetailService();
        productIdList = new ArrayList<String>();
        productList = new ArrayList<ProductVO>();
        cartProducts = new ArrayList<ProductDetailVO>();
        relatedCategories = new ArrayList<>();
        mEditTextArrayList = new ArrayList<EditText>();
        optionVOArrayListSingleMain = new ArrayList<OptionVO>();
        mGetLoginData = new GetLoginData();
        mBundle = getArguments();
        mDbService = new DBService();

        // cartJsonArray and cachedStrings are static, so every instance shares them. Creating a
        // new instance replaces whatever an earlier instance left there.
        cartJsonArray = new JSONArray();
        cachedStrings = new ArrayList<>();
        priceStrings = new ArrayList<>();

        // getArguments() is null when the fragment was created without setArguments. All
        // argument-backed fields then keep their defaults: empty strings and false.
        if (mBundle != null) {
            mStringSku = getArguments().getString(Tags.Sku_id);
            mStringProductId = getArguments().getString(Tags.Product_id);
            mStringJson = getArguments().getString(Tags.Product_json);
            // getBoolean returns false when the key is missing, so both flags default to off.
            fromOrder = getArguments().getBoolean(Tags.isFromOrder);
            forSearchHide = getArguments().getBoolean(Tags.isForSearchHide);
        }

        // Bundle.getString returns null when the key is absent, which overwrites the "" default.
        // Only the SKU is turned back into "". mStringProductId and mStringJson can still be null
        // after onCreate.
        if (mStringSku == null) {
            mStringSku = "";
        }

        // This replaces the StrictMode policy of the calling thread, which is the main thread in
        // onCreate, with one that permits everything. Disk or network calls made later on that
        // thread are then neither logged nor penalised. The policy stays in force for that thread
        // after this fragment is gone, not just while it is shown.
        StrictMode.ThreadPolicy gfgPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(gfgPolicy);
    }

}
