package com.rennovio.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.login.LoginManager;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderData;
import com.rennovio.comman.services.gsonvo.StoreCategoryVO;
import com.rennovio.comman.services.webservice.AddCartService;
import com.rennovio.comman.services.webservice.AddWishlistService;
import com.rennovio.comman.services.webservice.DeleteWishlistService;
import com.rennovio.comman.services.webservice.FetchCODInfoService;
import com.rennovio.comman.services.webservice.FetchLogoutInfoService;
import com.rennovio.comman.services.webservice.MultiAttributeProductService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.services.webservice.RelatedProductDetailService;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.CustomViewPager;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.SweetAlertDialogSingleButton;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp;
import com.rennovio.comman.utils.ui.AttributeSelectionManagerTemp.OnAttributeChangeListener;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollview;
import com.rennovio.comman.utils.ui.CenterLockHorizontalScrollviewAttribute;
import com.rennovio.comman.utils.ui.HorizontalListAdapter;
import com.rennovio.comman.utils.ui.HorizontalListAdapterAttribute;
import com.rennovio.comman.utils.ui.ProductDetailBannerAdapter;
import com.rennovio.comman.utils.ui.ZeroChildException;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.AttributeVO;
import com.rennovio.vos.CustomOptionVO;
import com.rennovio.vos.OptionVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.ProductVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.StoreProduct;
import com.rennovio.vos.SubAttributeVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

/**
 * Acts as its own listener in three roles: page changes move the banner dot indicator, clicks on
 * custom-option selection fields open the picker dialog, and attribute changes from
 * AttributeSelectionManagerTemp select a package.
 */
public class FragmentProductDetails extends NonCartFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AttributeSelectionManagerTemp.OnAttributeChangeListener {
    /**
     * The same string appears as the literal page id that GetProductDetails puts on its request.
     */
    public static final String FRAGMENT_ID = "12";
    /**
     * The type strings a product can carry; the code below compares getTypeId() against the same
     * literals written out inline.
     */
    public static final String PARAM_PRODUCT_TYPE_SIMPLE = "simple";
    public static final String PARAM_PRODUCT_TYPE_CONFIGURABLE = "configurable";
    /**
     * Root of the inflated layout; every view field below is found inside it, except the picker
     * dialog views, which come from popupViewSingleSelection.
     */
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
    /**
     * The hosting activity, cast in onCreate; adding fragments, cart counts and toolbar visibility
     * all go through it.
     */
    private MainActivity mainActivity;
    /**
     * Whether the product's SKU is in the local order list. It is set when the product loads and
     * on resume, and flipped by each wishlist toggle; displayFavorite paints both heart icons from
     * it.
     */
    boolean isFavorite = false;
    /**
     * Filled on a background thread by GetRelatedProduct and read on the main thread when that
     * loader finishes, so it has to be created before loadRelatedItems runs.
     */
    ArrayList<StoreCategoryVO> relatedCategories;
    private Bundle mBundle;
    /**
     * SKU from the arguments; onCreate turns a missing value into the empty string so later string
     * calls do not hit null.
     */
    private String mStringSku = "";
    private String mStringJson = "";
    /**
     * Set from the zip dialog on the main thread just before ZipCodeCheckProcess reads it in the
     * background.
     */
    private String mStringZipcode = "";
    private String mStringAppPlatform = "";
    /**
     * Supplier id read from preferences; it is part of the local cart key and is written on each
     * wishlist product.
     */
    private String mStringSupplierId = "";
    /**
     * Product id from the arguments. The detail and related-item services are queried with it, and
     * the add-to-wishlist path stores it on the product.
     */
    private String mStringProductId = "";
    private String mStringAppType = "";
    /**
     * Device id sent by LogoutExecutor with the sign-out request.
     */
    private String mStringAndroidId = "";
    /**
     * Key into stringPackageVOHashMap for the configurable package currently chosen. Empty or null
     * means no choice yet, and cartClick then refuses to add a configurable product.
     */
    private String selectedPackageID = "";
    private String mStringCurrencySymbol = "";
    /**
     * The currency symbol after HTML unescaping, or the empty string when the stored value is
     * missing or the literal "null".
     */
    private String mStringCurrencySymbolFinal = "";
    /**
     * Id of the custom option whose choice was made last; the multiple-selection OK handler copies
     * it into attributeId1 or attributeId2.
     */
    private String mStringCustomOptonID = "";
    private String mStringCurrencyBase = "";
    private String mStringAndroidLink = "";
    private String mStringiOSLink = "";
    /**
     * Names of the checked options in the last multiple-selection confirm, each followed by a
     * comma.
     */
    private String optionString = "";
    /**
     * optionString without its trailing comma, for example "Red,Blue," becomes "Red,Blue".
     */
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

    /**
     * Radio group inside the reused picker dialog; singleOptionsView empties and refills it each
     * time a single-selection field is opened.
     */
    private RadioGroup mRadioGroup;
    private RelativeLayout mRelativeLayoutRadio;
    private LinearLayout mLinearLayoutUpdateQty;
    private LinearLayout mLinearLayoutCartWishlist;
    private TextView mTextViewQtyMinus;
    private TextView mTextViewQtyPlus;
    /**
     * Quantity field. Setting its text fires the watcher added in onCreateView, which re-reads
     * mIntQty and the package prices.
     */
    private EditText mEditTextTotalQty;
    /**
     * The last selection field built. The touch handler compares its right edge, not the tapped
     * field's, and its text watcher recolours only this field's hint.
     */
    private EditText mEdittextCustomTitle;
    private TextView mTextViewDialogCancel;
    private TextView mTextViewDialogOK;

    private TextView mTextViewRequestPrice;

    /**
     * Reply of GetProductDetails. It is written on the loader's background thread and read in the
     * finish callback in onCreateView.
     */
    private ServerResponseVO serverResponseVO;
    /**
     * Reply of AddCartData, read when the cart loader finishes; status "1" is a successful add and
     * "5" forces a logout.
     */
    private ServerResponseVO serverResponseVOCart;
    /**
     * Reply of the zip-code check, read in ZipCodeCheckProcess.onPostExecute.
     */
    private ServerResponseVO mServerResponseVOCOD;

    /**
     * The single-product list that AddWishlistData sends; both wishlist toggles clear it and put
     * one product in before starting the request.
     */
    ArrayList<ProductVO> productList;
    /**
     * Null until the detail loader succeeds. Most handlers dereference it without checking, so
     * they only work once the product has loaded.
     */
    private ProductDetailVO mProductDetailVO;
    private RelatedProductDetailService mRelatedProductDetailService;
    private CommonHelper mCommonHelper;
    private PostParseGet mPostParseGet;
    private LinearLayout mLinearLayoutPincode;
    private LinearLayout mLinearLayoutForm;

    /**
     * Logged-in or guest user data. onCreateView replaces the empty instance with the stored one,
     * and every service call reads the user id and email from it.
     */
    private GetLoginData mGetLoginData;
    /**
     * Reply of LogoutExecutor; null when the request threw.
     */
    private ServerResponseVO serverResponseVOLogout;
    /**
     * Reply of AddWishlistData, read when the add-to-wishlist loader finishes.
     */
    private ServerResponseVO serverResponseVOWishlist;
    /**
     * Reply of DeleteWishlistExecutor; the executor sets it to null when the request throws.
     */
    private ServerResponseVO mServerResponseVODelete;
    private LinearLayout mLinearLayoutPriceWishlist;
    private LinearLayout getmLinearLayoutWishlistPrice;
    /**
     * Layout parameters reused for each radio button added to the picker, so every row spans the
     * group's width.
     */
    private RadioGroup.LayoutParams mRadioGroupLayoutParams;
    private TextView mTextViewFormSize;
    private TextView mTextViewFormLink;
    private LinearLayout mTextViewMainDesc;
    private LinearLayout mLinearLayoutPriceSection;
    private TextView mTextViewMinimumQtyB2C;

    private ProgressBar mProgressBarMain;

    private ImageView mImageViewAddToCart;
    /**
     * Shared by all instances. While true, createCustomOptionJsonSingleNew replaces cartJsonArray
     * with an empty array instead of adding the current attribute pairs.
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

    /**
     * Shows the short description as HTML loaded straight from the product data, with JavaScript
     * enabled.
     */
    WebView webViewDescription;
    /**
     * Spinner shown during the zip-code check; onDestroy dismisses it if it is still up.
     */
    TransparentProgressDialog progressDialog;
    private HorizontalListAdapter scrollAdapter;
    /**
     * One dialog built in onCreateView and reused for every custom-option picker; onClick shows
     * either its radio panel or its checkbox panel.
     */
    private Dialog popupViewSingleSelection;
    private SharedPreferences mSharedPreferencesGroupID;
    /**
     * Holds the one option picked in the last single-selection choice; it is stored in
     * optionHashMap under that field's CustomOptionVO.
     */
    private ArrayList<OptionVO> optionVOArrayListSingleMain;

    /**
     * Tracks the attribute choices of a configurable product and calls onAttributeChanged with the
     * matching package id.
     */
    private AttributeSelectionManagerTemp manager;
    /**
     * Banner adapter over imageUrls. onAttributeChanged replaces it with a new instance whenever
     * it swaps the image list.
     */
    private ProductDetailBannerAdapter mAdapter;
    private LinearLayout pager_indicator;
    /**
     * Indicator dots, one per banner page, rebuilt by setUiPageViewController.
     */
    private ImageView[] dots;
    /**
     * Number of dots; onPageSelected loops over this many entries of dots.
     */
    private int dotsCount;
    private DBService mDbService;

    /**
     * Holds the last single-selection option price after it is multiplied by extraCharge.
     */
    double basePrice2 = 0;
    /**
     * Currency multiplier passed to every price formatter. It becomes 1.0 when no base currency is
     * stored and is replaced by the stored rate when one exists; otherwise it stays 0.
     */
    double extraCharge = 0;
    /**
     * Product price used by the multiple-selection total: the special price when both discount and
     * special price are non-zero, else the each price.
     */
    double basePrice3 = 0;
    /**
     * Total of the single-selection option prices, firstOptionPrice plus secondOptionPrice.
     * Text-field price updates and cartClick add it to basePrice and addonPrice.
     */
    double customOptionsPrice = 0;
    double discountAmount = 0;
    /**
     * The last total that multipleOptionsView showed.
     */
    double mainTotalPrice = 0;

    /**
     * Price of the single-selection choice in the field with id 10; the field with id 11 keeps its
     * price in secondOptionPrice.
     */
    double firstOptionPrice = 0;
    double secondOptionPrice = 0;

    /**
     * Sum of the checked option prices in the multiple-selection field with id 10; clearing a
     * single-selection field with id 10 also zeroes it.
     */
    double basePrice = 0;

    /**
     * The package that onItemSelected last looked up.
     */
    private PackageVO tempPackageVO;
    /**
     * Sum of the checked option prices in the multiple-selection field with id 11; clearing a
     * single-selection field with any other id also zeroes it.
     */
    double addonPrice = 0;
    /**
     * basePrice + addonPrice + customOptionsPrice at the time of the last cart click; a simple
     * product carries it to the cart as its custom option price.
     */
    double baseTotal = 0;
    /**
     * Copy of selectedPrice taken whenever the quantity or the package changes; the configurable
     * path of the multiple-selection total uses it for the struck-out price.
     */
    private double totalPrice = 0;
    /**
     * Regular price of the current package or simple product.
     */
    private double selectedPrice = 0;
    /**
     * Special price of the current package or product. In the non-B2C quantity watcher it instead
     * becomes the discount amount, for example 10% of 200 gives 20.
     */
    private double discountPrice = 0;
    private double discountTotalPrice = 0;
    /**
     * Input field of the current zip-code dialog. zipcodeDialog assigns it, so it is null until
     * the dialog has been opened once.
     */
    EditText editTextInput;
    /**
     * Integer prices of the checked options in the multiple-selection field with id 10, rebuilt on
     * each OK click.
     */
    ArrayList<Integer> firstOptionPrices = new ArrayList<>();
    ArrayList<Integer> secondOptionPrices = new ArrayList<>();
    /**
     * Option prices after the currency multiplier, as strings, rebuilt on each single-selection
     * choice.
     */
    List<String> priceStrings;

    private LinearLayout mLinearLayoutCall;
    /**
     * Read in onCreateView from the SHARED_PREFRENCE_WISHLIST_PRICE preference. Its value "0" to
     * "3" decides which bottom button row shows, and "0" or "3" hides option prices for users
     * whose is_active is "2".
     */
    String customOptionId = "";
    /**
     * Read from the SHARED_PREFRENCE_CALL_FOR_PRICE preference with a default of a single space.
     * An empty stored value makes the price-request buttons show an alert; any other value is
     * dialled.
     */
    String customOptionName = "";
    /**
     * Read from the SHARED_PREFRENCE_INQUIRY_FORM preference; "1" sends price requests to
     * FragmentSubmitForm instead of the dialer.
     */
    String customOptionValue = "";

    /**
     * Whether the required custom options are filled. The field builders and handlers keep
     * overwriting it, and cartClick sets it again for each required option before deciding.
     */
    boolean allMandatoryFilled = false;

    /**
     * Set during a multiple-selection OK once any checked option has been seen; after that,
     * unchecked options no longer clear the field.
     */
    boolean enabledFlag = false;
    boolean isRefreshing = false;
    boolean isPriceUpdated = false;
    /**
     * From the arguments; GetProductDetails branches on it, although both branches send the same
     * request.
     */
    boolean fromOrder;
    boolean forSearchHide;
    int optionIndex = 0;

    /**
     * Sub-attribute lists keyed by attribute key, used to fill each attribute row's horizontal
     * list.
     */
    private HashMap<String, ArrayList<SubAttributeVO>> stringSubAttributeVOHashMap = new HashMap<>(0);
    /**
     * Packages of a configurable product keyed by unique id; the manager reports those same ids to
     * onAttributeChanged.
     */
    private HashMap<String, PackageVO> stringPackageVOHashMap = new HashMap<>(0);
    /**
     * Chosen options for each selection field, keyed by that field's CustomOptionVO tag. Clearing
     * any single or multiple field empties the whole map.
     */
    private HashMap<CustomOptionVO, ArrayList<OptionVO>> optionHashMap = new HashMap<>(0);
    /**
     * The list behind the banner adapter. It is refilled in place, so the adapter has to be
     * notified after each change.
     */
    ArrayList<String> imageUrls;

    ArrayList<String> productIdList;
    /**
     * Holds the local cart lookup result. In cartClick true means the product is already in the
     * cart, so the tap opens the cart instead of adding it.
     */
    boolean isDiscounted;
    /**
     * Quantity currently chosen; it starts at 1 and is reset to the product or package minimum
     * when they load.
     */
    private int mIntQty = 1;
    /**
     * Available stock, the hard upper bound for the plus button and the Done-key clamp.
     */
    private int mIntAvailableQty = 1;
    /**
     * Maximum order quantity; 0 means no maximum, and stock is then the only cap.
     */
    private int mIntMaxQty = 0;
    /**
     * Attribute definitions of a configurable product, one row in lnrAttributeContainer per entry.
     */
    private ArrayList<AttributeVO> attributeVOs = new ArrayList<>(0);
    /**
     * The one product sent by AddCartData, filled in cartClick just before the cart loader starts.
     */
    ArrayList<ProductDetailVO> cartProducts;

    /**
     * Name of the last single-selection choice; mStringSingleID holds its value.
     */
    private String mStringSingleName = "";
    private String mStringSingleID = "";
    /**
     * Option names joined for the cart: one field's names alone, or "first - second" when both
     * fields have a choice.
     */
    private String mStringFinalName = "";
    /**
     * Option values matching mStringFinalName, for example "5,7" when the first field chose 5 and
     * the second chose 7.
     */
    private String mStringFinalID = "";
    /**
     * One entry per custom option in list order. cartClick reads entry i as the field of option i,
     * so the builder adds exactly one field per option.
     */
    private ArrayList<EditText> mEditTextArrayList;
    private String mStringMultipleNameFirst = "";
    private String mStringMultipleNameSecond = "";
    private String mStringMultipleNameFirstID = "";
    private String mStringMultipleNameSecondID = "";
    private String mStringAttributeID = "";
    private String mStringGroupID = "";
    /**
     * Floor for the minus button, taken from the product or package minimum.
     */
    private int mIntTotalQty = 1;
    /**
     * Static and shared by every instance: the attribute id and value of the first selection field
     * (id 10), and below those of any other field. createCustomOptionJsonSingleNew turns the
     * non-empty ones into cart pairs.
     */
    static String attributeId1 = "";
    static String attributeValue1 = "";
    static String attributeId2 = "";
    static String attributeValue2 = "";

    /**
     * Static attribute id/value pairs sent with the cart. It is recreated in onCreate and after a
     * cart add finishes, and only grows in between.
     */
    static JSONArray cartJsonArray;

    /**
     * Created empty in onCreate; nothing in this class reads it.
     */
    static List<String> cachedStrings;
    boolean hasPackageSelection = false; //set if the selected configurable product has packages also
    /**
     * Local cart item count shown on the activity badge.
     */
    int cartCount = 0;
    static List<String> sharedStringList;
    ArrayList<String> stringList;
    /**
     * Local cart lookup result from listesumeData.
     */
    boolean isInCart = false;
	String stringValue = "";
	/**
	 * Integer prices of the checked options in the multiple-selection field with id 11, rebuilt on
	 * each OK click.
	 */
	ArrayList<Integer> optionIndexes = new ArrayList<>();
    boolean isUpdated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity.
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
        // Arguments may be absent; the reads below are guarded, and missing keys leave the fields
        // null or false.
        mBundle = getArguments();
        mDbService = new DBService();

        // Resetting these statics here means opening any product detail screen drops the pairs
        // collected by a previous one.
        cartJsonArray = new JSONArray();
        cachedStrings = new ArrayList<>();
        priceStrings = new ArrayList<>();

        if (mBundle != null) {
            mStringSku = getArguments().getString(Tags.Sku_id);
            mStringProductId = getArguments().getString(Tags.Product_id);
            mStringJson = getArguments().getString(Tags.Product_json);
            fromOrder = getArguments().getBoolean(Tags.isFromOrder);
            forSearchHide = getArguments().getBoolean(Tags.isForSearchHide);
        }

        // getString returns null for a missing key, so the SKU is normalised to the empty string.
        if (mStringSku == null) {
            mStringSku = "";
        }

        // Lifts all StrictMode checks for this thread, so disk or network work done on it is not
        // reported.
        StrictMode.ThreadPolicy gfgPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(gfgPolicy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the screen and looks up every view once; the rest of this method wires those
        // views and starts the detail loader.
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


        // Screen size in pixels, used below to size the picker dialog's checkbox panel.
        DisplayMetrics displayMetrics = mainActivity.getResources()
                .getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The picker dialog is built once per view: untitled, with a transparent window, and
        // filled later by singleOptionsView or multipleOptionsView.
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
        // Read here and used only by LogoutExecutor.
        mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The checkbox panel is sized to the screen minus 150 px of width and 500 px of height; a
        // 1080 × 1920 screen gives 930 × 1420.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width - 150, height -
                500);

        mRelativeLayoutMultipleMain.setLayoutParams(relativeParams);
        imageUrls = new ArrayList<String>();
        // Replaces the empty user with the stored one. Later code calls getData().getUser()
        // without null checks, so the stored data must contain a user.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // The adapter starts over the still-empty imageUrls; the finish callback fills that list
        // and notifies the adapter.
        mAdapter = new ProductDetailBannerAdapter(mainActivity, imageUrls);
        mViewPagerTop.setAdapter(mAdapter);
        mViewPagerTop.setOnPageChangeListener(this);
        // Returning false leaves every touch to the pager's own paging.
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
        // The group id travels with the detail request in GetProductDetails.
        mSharedPreferencesGroupID = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_GROUP_ID, 0);
        mStringGroupID = mSharedPreferencesGroupID.getString(Tags.GROUP_ID, "");
        mSharedPreferencesCurrencyBase = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_BASE", 0);
        mStringCurrencyBase = mSharedPreferencesCurrencyBase.getString("", "");
        mSharedPreferencesInquiryForm = mainActivity.getSharedPreferences("SHARED_PREFRENCE_INQUIRY_FORM", 0);
        // Loaded once here; requestForPrice and the wishlist-price click read it to choose between
        // the form and the dialer.
        customOptionValue = mSharedPreferencesInquiryForm.getString(Tags.TAG_INQUIRY_FORM, "");
        Utility.debugger("jvs mStringInquiryForm value...." + customOptionValue);
        mSharedPreferencesCurrencyValue = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", 0);

        mPreferencesWishlistPrice = mainActivity.getSharedPreferences("SHARED_PREFRENCE_WISHLIST_PRICE", 0);
        // Loaded once here; the branch below, cartClick and the option label code all read it.
        customOptionId = mPreferencesWishlistPrice.getString(Tags.TAG_WISHLIST_PRICE, "");
        Utility.debugger("jvs mStringWishlistPrice detail...." + customOptionId);

        mPreferencesNumber = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CALL_FOR_PRICE", 0);
        // Phone number for price requests, with a single space as default.
        customOptionName = mPreferencesNumber.getString(Tags.TAG_CALL_FOR_PRICE, " ");
        Utility.debugger("jvs mStringCallNumber detail...." + customOptionName);

        Utility.debugger("jvs mUser active status...." + mGetLoginData.getData().getUser().getIs_active());

        // Picks the bottom row from customOptionId. "0" shows only the call row and hides prices.
        // "1" shows the cart/wishlist row with prices. "2" shows the view-price row without
        // prices. "3" acts like "2", with the view_price label, for users whose is_active is "2",
        // and like "1" otherwise. Other values leave the layout's own visibility.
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
        // Sets the multiplier. With no base currency stored it is 1.0. A stored rate, for example
        // "0.012", then replaces it, and a non-numeric rate throws NumberFormatException here.
        if (mStringCurrencyBase.equalsIgnoreCase("")) {
            extraCharge = 1.0;
        }

        if (!mSharedPreferencesCurrencyValue.getString("", "").equalsIgnoreCase("")) {
            extraCharge = Double.parseDouble(mSharedPreferencesCurrencyValue.getString("", ""));
        }
        // A null, empty or "null" symbol is shown as no symbol at all.
        if (mStringCurrencySymbolFinal == null || mStringCurrencySymbolFinal.equalsIgnoreCase("") || mStringCurrencySymbolFinal.equalsIgnoreCase("null")) {
            mStringCurrencySymbolFinal = "";
        }
        mSharedPreferencesAndroidLink = mainActivity.getSharedPreferences("SHARED_PREFRENCE_ANDROID_APP", 0);
        mStringAndroidLink = mSharedPreferencesAndroidLink.getString(Tags.TAG_ANDROID_APP, "");

        mSharedPreferencesiOSLink = mainActivity.getSharedPreferences("SHARED_PREFRENCE_IOS_APP", 0);
        mStringiOSLink = mSharedPreferencesiOSLink.getString(Tags.TAG_IOS_APP, "");

        // The app type decides below whether the quantity row shows; the quantity watcher also
        // branches on it.
        mPreferencesAppType = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_TYPE, 0);
        mStringAppType = mPreferencesAppType.getString(Tags.APPKEY, "");

        // Pending push-notification data is cleared each time this view is created; onResumeData
        // and listesumeData clear it again.
        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        mPreferencesNotification.edit().clear().commit();
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        // Editor kept so logoutUser can reset the supplier id after a sign-out.
        mEditorSupplierId = mSharedPreferencesSupplier.edit();

        // The platform decides between the delivery and pickup texts and between the image share
        // and the URL share.
        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, 0);
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");


        // B2C apps hide the quantity stepper; other app types show it.
        if (mStringAppType.equalsIgnoreCase("B2C")) {
            mLinearLayoutUpdateQty.setVisibility(View.GONE);
        } else {
            mLinearLayoutUpdateQty.setVisibility(View.VISIBLE);
        }

        // Starts the detail request on loader id 0 without a progress dialog. GetProductDetails
        // fills serverResponseVO on a background thread, and onLoadFinished below builds the whole
        // screen from it on the main thread.
        getLoaderManager().restartLoader(
                0,
                null,
                new LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        return new LoaderTaskWithoutProgressDialog<TaskExecutor>(
                                mainActivity,
                                new GetProductDetails(mainActivity, null));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader,
                                               TaskExecutor data) {

                        // Frees id 0 before loadRelatedItems, further down this callback, starts
                        // its own loader on the same id.
                        getLoaderManager().destroyLoader(0);
                        // The spinner shows while the screen is built and is hidden only when the
                        // product or its error message has been handled.
                        mProgressBarMain.setVisibility(View.VISIBLE);
                        // The error flags are set by the service calls inside the background task;
                        // either flag suppresses all further handling.
                        if (mPostParseGet.isNetError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        } else if (mPostParseGet.isOtherError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        } else {
                            if (serverResponseVO != null) {
                                // A received response clears the stored deep link; onPause and
                                // onDestroyView clear it again.
                                SharedPreferences mPrefereneceDeeplink = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0);
                                mPrefereneceDeeplink.edit().clear().commit();
                                if (serverResponseVO.getStatus() != null && serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                                    mProductDetailVO = (ProductDetailVO) serverResponseVO.getData();
                                    if (mProductDetailVO != null) {
                                        // The product counts as a favourite when the local order
                                        // list already has a row with its SKU.
                                        ProductVO productVO = new DBService().getProductFromOrderList(mainActivity, mProductDetailVO.getSku());
                                        if (productVO != null) {
                                            isFavorite = true;
                                        } else {
                                            isFavorite = false;
                                        }
                                        if (mProductDetailVO.getProductdetailtype() != null) {
                                            // One form link shows the first row, two links show
                                            // both rows; with more than two entries neither branch
                                            // runs, and each click opens its URL in
                                            // FragmentFormWebview.
                                            if (mProductDetailVO.getFormURLList() != null) {
                                                Utility.debugger("jvs form..." + mProductDetailVO.getFormURLList().size());
                                                if (mProductDetailVO.getFormURLList() != null && mProductDetailVO.getFormURLList().size() > 0) {
                                                    mLinearLayoutForm.setVisibility(View.VISIBLE);
                                                    View viewTopLinks = mainActivity.getLayoutInflater().inflate(R.layout.form_link, null);
                                                    mTextViewFormLink = (TextView) viewTopLinks.findViewById(R.id.form_link_textview_measurement);
                                                    mTextViewFormSize = (TextView) viewTopLinks.findViewById(R.id.form_link_textview_size);
                                                    mRelativeLayoutLink = (RelativeLayout) viewTopLinks.findViewById(R.id.form_link_relative_measurement);
                                                    mRelativeLayoutSize = (RelativeLayout) viewTopLinks.findViewById(R.id.form_link_relative_size);
                                                    for (int i = 0; i < mProductDetailVO.getFormURLList().size(); i++) {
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
                                                    // Opens the first form URL, passed under the
                                                    // app_name string key that FragmentFormWebview
                                                    // reads.
                                                    mTextViewFormLink.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            FragmentFormWebview fragment = new FragmentFormWebview();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString(getString(R.string.app_name), mProductDetailVO.getFormURLList().get(0).getUrl());
                                                            fragment.setArguments(bundle);
                                                            mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
                                                        }
                                                    });
                                                    // Opens the second form URL; this row is made
                                                    // visible only when there are exactly two links.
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
                                                    mLinearLayoutForm.addView(viewTopLinks);
                                                } else {
                                                    mLinearLayoutForm.setVisibility(View.GONE);
                                                }

                                            } else {
                                                mLinearLayoutForm.setVisibility(View.GONE);
                                            }
                                            // The custom section is hidden for every type but
                                            // SIMPLE_CUSTOM_TYPE, yet the check below shows it
                                            // again whenever custom options exist.
                                            if (!mProductDetailVO.getProductdetailtype().equalsIgnoreCase(Tags.SIMPLE_CUSTOM_TYPE)) {
                                                mLinearLayoutMainCustomMain.setVisibility(View.GONE);
                                                mLinearLayoutMainCustom.setVisibility(View.GONE);
                                            }
                                        }
                                        // Cleared so that entry i lines up with custom option i;
                                        // every branch below adds exactly one field per option.
                                        mEditTextArrayList.clear();
                                        if (mProductDetailVO.getCustomOptionList() != null && mProductDetailVO.getCustomOptionList().size() > 0) {
                                            mLinearLayoutMainCustomMain.setVisibility(View.VISIBLE);
                                            mLinearLayoutMainCustom.setVisibility(View.VISIBLE);
                                            // Selection fields get the ids 10, 11 and so on in
                                            // order of appearance. The picker methods treat id 10
                                            // as the first field and any other id as the second.
                                            int choiceId = 10;
                                            for (int i = 0; i < mProductDetailVO.getCustomOptionList().size(); i++) {
                                                // A single-line text option becomes a free-text
                                                // field whose id is the option's index in the list.
                                                if (mProductDetailVO.getCustomOptionList().get(i).getType().equalsIgnoreCase(Tags.CUSTOM_TEXT_FIELD)) {
                                                    LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    EditText editTextCustom = new EditText(mainActivity);
                                                    editTextCustom.setLayoutParams(linear);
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
                                                    // Each option overwrites the flag, so after the loop
                                                    // it reflects only the last option built; cartClick
                                                    // recomputes it for each required option.
                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
                                                        allMandatoryFilled = false;
                                                    } else {
                                                        allMandatoryFilled = true;
                                                    }

                                                    final int newI = i;
                                                    // On every edit the typed text is recorded in
                                                    // cartJsonArray, the required flag is updated, and
                                                    // the main price is recomputed from the product's
                                                    // each price and discount.
                                                    editTextCustom.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable editable) {
                                                            // Adds one attribute pair per edit, so typing "abc"
                                                            // leaves three pairs for this option with the values
                                                            // "a", "ab" and "abc".
                                                            putCustomOptionText(newI, editable);
                                                            if (editable.length() > 0) {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = true;
                                                                }
                                                                // The shown price is the option price plus the
                                                                // discounted each price plus the chosen options'
                                                                // prices. For example, each price 500, discount 10
                                                                // and option price 50 gives 50 + 500 − 50 = 500.
                                                                // Only the text option whose field changed is added.
                                                                double finalPrice = mProductDetailVO.getCustomOptionList().get(newI).getPrice() +
                                                                        mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0)
                                                                        + basePrice + addonPrice + customOptionsPrice;
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                // Also adds the current single- and
                                                                // multiple-selection attribute pairs to
                                                                // cartJsonArray again.
                                                                createCustomOptionJsonSingleNew();
                                                            } else {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = false;
                                                                }
                                                                // With the field empty, the option's own price is
                                                                // left out. For example, each price 500, discount 10
                                                                // and no other options give 450.
                                                                double finalPrice = mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0)
                                                                        + basePrice + addonPrice + customOptionsPrice;
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            }
                                                        }
                                                    });

                                                    mEditTextArrayList.add(editTextCustom);
                                                    textInput.addView(editTextCustom);
                                                    mLinearLayoutMainCustomViews.addView(textInput);
                                                } else if (mProductDetailVO.getCustomOptionList().get(i).getType().equalsIgnoreCase(Tags.CUSTOM_TEXT_AREA)) {
                                                    LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    EditText editTextCustom = new EditText(mainActivity);
                                                    editTextCustom.setLayoutParams(linear);
                                                    editTextCustom.setId(i);
                                                    editTextCustom.setClickable(true);
                                                    editTextCustom.setTextSize(getResources().getDimension(R.dimen.text_7));
                                                    editTextCustom.setPadding(20, 0, 20, 0);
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
                                                            putCustomOptionText(newI, editable);
                                                            // Same price rule as the text field: a non-empty
                                                            // text adds this option's price to the discounted
                                                            // each price.
                                                            if (editable.length() > 0) {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = true;
                                                                }
                                                                double finalPrice = mProductDetailVO.getCustomOptionList().get(newI).getPrice() +
                                                                        mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0)
                                                                        + basePrice + addonPrice + customOptionsPrice;
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            } else {
                                                                if (mProductDetailVO.getCustomOptionList().get(newI).getIs_required().equalsIgnoreCase("1")) {
                                                                    allMandatoryFilled = false;
                                                                }
                                                                double finalPrice = mProductDetailVO.getEachPrice() - ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0)
                                                                        + basePrice + addonPrice + customOptionsPrice;
                                                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, finalPrice, extraCharge, "##,###,##0.00"));
                                                                createCustomOptionJsonSingleNew();
                                                            }
                                                        }
                                                    });

                                                    mEditTextArrayList.add(editTextCustom);
                                                    textInput.addView(editTextCustom);
                                                    mLinearLayoutMainCustomViews.addView(textInput);
                                                } else {
                                                    // Every option type other than text field and text
                                                    // area becomes a read-only selection field with a
                                                    // delete icon on the right. Its row and field get
                                                    // the id 10 + the number of choices before it.
                                                    ViewGroup.LayoutParams linear = new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    LinearLayout linearLayoutMain = new LinearLayout(mainActivity);
                                                    linearLayoutMain.setLayoutParams(linear);
                                                    linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
                                                    linearLayoutMain.setGravity(Gravity.CENTER_VERTICAL);
                                                    linearLayoutMain.setId(choiceId);
                                                    LinearLayout.LayoutParams linear1 = new LinearLayout.LayoutParams(
                                                            getResources().getInteger(R.integer.width_custom_option_detail),
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    TextInputLayout textInput = new TextInputLayout(mainActivity);
                                                    textInput.setHintAnimationEnabled(true);
                                                    Drawable mDrawableIcon;

                                                    // Lollipop and later resolve the delete icon against
                                                    // the activity theme; older versions use the
                                                    // theme-less call.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        mDrawableIcon = getResources().getDrawable(R.drawable.ic_delete, mainActivity.getTheme());
                                                    } else {
                                                        mDrawableIcon = getResources().getDrawable(R.drawable.ic_delete);
                                                    }
                                                    int height = mDrawableIcon.getIntrinsicHeight();
                                                    int width = mDrawableIcon.getIntrinsicWidth();
                                                    Utility.debugger("jvs height..." + height);
                                                    Utility.debugger("jvs width..." + width);
                                                    // Shrinks the icon's bounds to 40% of its natural
                                                    // size; for example 48 × 48 becomes 19 × 19 after
                                                    // the int cast.
                                                    mDrawableIcon.setBounds(0, 0, (int) (mDrawableIcon.getIntrinsicWidth() * 0.4), (int) (mDrawableIcon.getIntrinsicHeight() * 0.4));
                                                    ScaleDrawable mScaleDrawable = new ScaleDrawable(mDrawableIcon, 0, 20.0f, 20.0f);

                                                    mEdittextCustomTitle = new EditText(mainActivity);
                                                    mEdittextCustomTitle.setLayoutParams(linear1);
                                                    // The row above got this same id; the post-increment
                                                    // gives the next selection field the next id.
                                                    mEdittextCustomTitle.setId(choiceId++);
                                                    // Not focusable in touch mode, so a tap opens no
                                                    // keyboard and reaches the touch and click listeners
                                                    // instead.
                                                    mEdittextCustomTitle.setFocusableInTouchMode(false);
                                                    mEdittextCustomTitle.setClickable(true);
                                                    mEdittextCustomTitle.setCompoundDrawablesWithIntrinsicBounds
                                                            (null, null, mDrawableIcon, null);
                                                    mEdittextCustomTitle.setTextSize(getResources().getDimension(R.dimen.text_7));
                                                    mEdittextCustomTitle.setSingleLine(true);
                                                    mEdittextCustomTitle.setEllipsize(TextUtils.TruncateAt.END);
                                                    mEdittextCustomTitle.setHintTextColor(getResources().getColor(R.color.blue_color));
                                                    final int newMove1 = i;
                                                    // A tap released over the right-hand icon is
                                                    // consumed here, so onClick does not run for it; a
                                                    // tap anywhere else falls through to onClick, which
                                                    // opens the picker.
                                                    mEdittextCustomTitle.setOnTouchListener(new OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                                            final int DRAWABLE_RIGHT = 2;
                                                            boolean mBooleanTouch = false;
                                                            EditText editText = (EditText) view;
                                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                                // a tap on the right-hand drawable opens the option chooser
                                                                if (motionEvent.getRawX() >= (mEdittextCustomTitle.getRight() - mEdittextCustomTitle.getCompoundDrawables()[DRAWABLE_RIGHT]
                                                                        .getBounds().width())) {
                                                                    // Both picker methods are called with isToClear
                                                                    // true. In that mode they clear this field's choice,
                                                                    // text and price and rebuild the option strings
                                                                    // without filling the dialog.
                                                                    if (mProductDetailVO.getCustomOptionList().get(newMove1).getType().equalsIgnoreCase(Tags.CUSTOM_SINGLESELECTION_VIEW)) {
                                                                        CustomOptionVO optionVO = (CustomOptionVO) editText.getTag();
                                                                        singleOptionsView(optionVO, optionVO.getmOptionVOs(), (EditText) editText, true);
                                                                    } else {
                                                                        CustomOptionVO optionVO = (CustomOptionVO) editText.getTag();
                                                                        multipleOptionsView(optionVO, optionVO.getmOptionVOs(), (EditText) editText, true);
                                                                    }
                                                                    mBooleanTouch = true;
                                                                }
                                                            }
                                                            return mBooleanTouch;
                                                        }
                                                    });
                                                    // Long clicks are passed on unhandled, and the field
                                                    // is then made not long-clickable, so no text
                                                    // selection menu appears.
                                                    mEdittextCustomTitle.setOnLongClickListener(new OnLongClickListener() {
                                                        @Override
                                                        public boolean onLongClick(View view) {
                                                            return false;
                                                        }
                                                    });
                                                    mEdittextCustomTitle.setLongClickable(false);
                                                    int padding = getResources().getDimensionPixelOffset(R.dimen.padding_5);
                                                    textInput.setPadding(padding, padding, padding, padding);
                                                    // The option object is the field's tag. onClick and
                                                    // the touch handler read it back, and it is the key
                                                    // of this field's entry in optionHashMap.
                                                    mEdittextCustomTitle.setTag(mProductDetailVO.getCustomOptionList().get(i));
                                                    mEditTextArrayList.add(mEdittextCustomTitle);
                                                    // Required options get a superscript asterisk in
                                                    // their hint; Html.fromHtml styles the asterisk and
                                                    // the concatenation turns it back into text.
                                                    if (mProductDetailVO.getCustomOptionList().get(i).getIs_required().equalsIgnoreCase("1")) {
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

                                                    // Plain taps on the field reach the fragment's
                                                    // onClick, which shows the picker for this option's
                                                    // type.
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

                                        // Paints the heart icons from the favourite flag set at
                                        // the start of this callback.
                                        displayFavorite();
                                        Utility.debugger("jvs detail platform..." + mStringAppPlatform);
                                        // Non-Free platforms read getCashondelivery: "0" shows not
                                        // available with no check button, "1" available with the
                                        // zip-check button, "2" available without the button, and
                                        // "3" hides the row. The Free platform reads getPickupCod
                                        // instead, where "0" to "3" set the pickup and delivery
                                        // texts and "4" hides the row.
                                        if (!mStringAppPlatform.equalsIgnoreCase("Free")) {
                                            if (mProductDetailVO.getCashondelivery() != null) {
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
                                        // Product images fill the banner; with no images the pager
                                        // is hidden and a placeholder shows instead.
                                        if (mProductDetailVO.getImageUrls() != null && mProductDetailVO.getImageUrls().size() > 0) {
                                            imageUrls.addAll(mProductDetailVO.getImageUrls());
                                            mAdapter.notifyDataSetChanged();
                                            // The dots are built after the adapter is notified,
                                            // because their count comes from mAdapter.getCount().
                                            setUiPageViewController();
                                            mViewPagerTop.setCurrentItem(0);
                                            mViewPagerTop.setOnPageChangeListener(FragmentProductDetails.this);
                                            mImageViewPlaceholder.setVisibility(View.GONE);
                                        } else {
                                            mViewPagerTop.setVisibility(View.GONE);
                                            mImageViewPlaceholder.setVisibility(View.VISIBLE);
                                        }

                                        // A non-empty short description is loaded as HTML into the
                                        // web view with JavaScript on; the long-click listener
                                        // returns true so no selection menu opens.
                                        if (mProductDetailVO.getShortdescription() != null && !mProductDetailVO.getShortdescription().equalsIgnoreCase("")) {
                                            mRelativeLayoutShortDesc.setVisibility(View.VISIBLE);
                                            webViewDescription.getSettings().setJavaScriptEnabled(true); // enable javascript
                                            webViewDescription.getSettings().setAppCacheEnabled(false);
                                            webViewDescription.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                            webViewDescription.setLongClickable(true);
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

                                        // The description block hides only when both the
                                        // description and the short description are empty.
                                        if (mProductDetailVO.getDescription().equalsIgnoreCase("") && mProductDetailVO.getShortdescription().equalsIgnoreCase("")) {
                                            mTextViewMainDesc.setVisibility(View.GONE);
                                        } else {
                                            mTextViewMainDesc.setVisibility(View.VISIBLE);
                                        }

                                        // An empty full description hides the arrow and disables
                                        // the row, so it cannot open
                                        // FragmentProductDetailFullDescription.
                                        if (mProductDetailVO.getDescription() != null) {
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

                                        // The title shows the name and SKU, for example "Lamp #
                                        // LM-01".
                                        mTextViewProductName.setText(mProductDetailVO.getProduct_name() + " # " + mProductDetailVO.getSku());
                                        mTextViewSkuNumber.setText(getString(R.string.sku_number_detail, mProductDetailVO.getSku()));
                                        mTextViewAttributeTitle.setText(mProductDetailVO.getMain_title());
                                        if (mProductDetailVO.getTotal_rating() != null) {
                                            // Ratings hide when the total is empty or "0".
                                            // Otherwise the average prints with at most one
                                            // decimal, for example 3.67 shows "3.7". Exactly 1.0
                                            // gets red, values between 1 and 3 color_cart, and 3
                                            // or more dark_green; other values keep the layout
                                            // colour.
                                            if (mProductDetailVO.getTotal_rating().equalsIgnoreCase("") || mProductDetailVO.getTotal_rating().equalsIgnoreCase("0")) {
                                                mLinearLayoutRatingReviews.setVisibility(View.GONE);
                                            } else {
                                                mLinearLayoutRatingReviews.setVisibility(View.VISIBLE);
                                                Double mDoubleRating = Double.valueOf(mProductDetailVO.getAvg_rating());
                                                Utility.debugger("jvs mDoubleRating..." + mDoubleRating);
                                                mTextViewAvgRating.setText(new DecimalFormat("##.#").format(mDoubleRating));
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

                                        // The data area shows only after every field above is
                                        // filled.
                                        mRelativeLayoutData.setVisibility(View.VISIBLE);
                                        mStickyScrollView.setVisibility(View.VISIBLE);

                                        // Starts the related-items request on loader id 0, which
                                        // replaces the detail loader already destroyed above.
                                        loadRelatedItems();
                                        Utility.debugger("jvs type..." + mProductDetailVO.getTypeId());
                                        Utility.debugger("jvs type size..." + mProductDetailVO.getPackageList().size());
                                        if (mProductDetailVO.getTypeId() != null) {
                                            // Configurable products take quantity, stock and
                                            // prices from their first package, so the package list
                                            // must not be empty.
                                            if (mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")) {
                                                mLinearLayoutAttributeMain.setVisibility(View.VISIBLE);

                                                // A package minimum of 0 keeps the default quantity
                                                // of 1; a maximum of 0 leaves mIntMaxQty at 0, which
                                                // means no cap.
                                                if (mProductDetailVO.getPackageList().get(0).getMinimumQuantity() != 0) {
                                                    mIntQty = mProductDetailVO.getPackageList().get(0).getMinimumQuantity();
                                                }
                                                mIntAvailableQty = mProductDetailVO.getPackageList().get(0).getAvailableStock();
                                                if (mProductDetailVO.getPackageList().get(0).getMaximumQuantity() != 0) {
                                                    mIntMaxQty = mProductDetailVO.getPackageList().get(0).getMaximumQuantity();
                                                }
                                                // The first package's regular and special prices
                                                // start as the prices that the quantity and cart
                                                // code use.
                                                selectedPrice = mProductDetailVO.getPackageList().get(0).getPackagePrice();
                                                discountPrice = mProductDetailVO.getPackageList().get(0).getSpecialPrice();
                                                mEditTextTotalQty.setText(Integer.toString(mIntQty));
                                                mTextViewMinimumQty.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                mTextViewMinimumQtyB2C.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                // Stock status "1" shows in stock and the minimum
                                                // label; anything else, including null, shows out of
                                                // stock.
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

                                                // Whole percentages print without decimals and
                                                // others with up to two; 15.0 gives "15%" and 12.5
                                                // gives "12.5%", each followed by a line with "off".
                                                if (mProductDetailVO.getPackageList().get(0).getDiscount() % 1 == 0) {
                                                    mTextViewDiscountPercentage.setText(String.valueOf((int) mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                } else {
                                                    mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                }

                                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                                // A special price whose integer part is 0 shows only
                                                // the each price. A discount of 0 shows only the
                                                // special price. Otherwise the special price shows
                                                // next to the struck-out each price and the
                                                // percentage; for example each 1000, special 850 and
                                                // discount 15 show 850 next to a struck 1000.
                                                if ((int) mProductDetailVO.getSpecialPrice() == 0) {
                                                    mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                    mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                    // Weight 100 lets the price block take the whole row
                                                    // while the discount block is invisible.
                                                    mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                } else if (mProductDetailVO.getDiscount() == 0) {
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

                                                // The attribute list is refilled and the package
                                                // collections are added to before the selection
                                                // manager reads them.
                                                attributeVOs.clear();
                                                if (mProductDetailVO.getAttributeList() != null) {
                                                    attributeVOs.addAll(mProductDetailVO.getAttributeList());
                                                }

                                                if (mProductDetailVO.getSubAttributeVOHashMap() != null) {
                                                    // putAll adds to earlier entries rather than
                                                    // replacing the map.
                                                    stringSubAttributeVOHashMap.putAll(mProductDetailVO.getSubAttributeVOHashMap());
                                                }

                                                if (mProductDetailVO.getPackageList() != null) {
                                                    for (PackageVO packageVO : mProductDetailVO.getPackageList()) {
                                                        // Package ids here are the ids the manager later
                                                        // reports to onAttributeChanged.
                                                        stringPackageVOHashMap.put(packageVO.getUniqueID(), packageVO);
                                                    }
                                                }

                                                // The manager gets the packages and attributes; the
                                                // adapters are registered with it below, one per
                                                // attribute row.
                                                manager = new AttributeSelectionManagerTemp(FragmentProductDetails.this, mProductDetailVO.getPackageList(), mProductDetailVO.getAttributeList(), mProductDetailVO);

                                                // Row i of lnrAttributeContainer is used for
                                                // attribute i, so the layout needs at least as many
                                                // prebuilt rows as there are attributes. Each row's
                                                // first child is its title and its scroll view
                                                // carries the tag "horizontalViewScrlView".
                                                for (int i = 0; i < attributeVOs.size(); i++) {
                                                    LinearLayout linearLayout1 = (LinearLayout) lnrAttributeContainer.getChildAt(i);
                                                    linearLayout1.setVisibility(View.VISIBLE);
                                                    CenterLockHorizontalScrollviewAttribute horizontalScrollView = (CenterLockHorizontalScrollviewAttribute) linearLayout1
                                                            .findViewWithTag("horizontalViewScrlView");

                                                    // Each adapter gets the sub-attribute values for its
                                                    // attribute key together with the manager, so taps
                                                    // on a value reach the manager.
                                                    HorizontalListAdapterAttribute horizontalListAdapterAttribute = new HorizontalListAdapterAttribute(mainActivity, R.layout.row_product_detail_attribute, stringSubAttributeVOHashMap.get(attributeVOs.get(i).getKey()), attributeVOs.get(i).getKey(), manager, horizontalScrollView);

                                                    TextView textViewDefination = (TextView) linearLayout1.getChildAt(0);
                                                    textViewDefination.setText("" + attributeVOs.get(i).getTitle());

                                                    horizontalScrollView.setAdapter(mainActivity, horizontalListAdapterAttribute);
                                                    manager.addAdapter(horizontalListAdapterAttribute);

                                                    try {
                                                        // An adapter with no items throws
                                                        // ZeroChildException; the exception is printed and
                                                        // that row stays empty.
                                                        horizontalScrollView.fillViewWithAdapter(horizontalListAdapterAttribute);
                                                    } catch (ZeroChildException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // With exactly one package it is chosen up front,
                                                // and onAttributeChanged then runs for it.
                                                if (mProductDetailVO.getPackageList().size() == 1) {
                                                    manager.setInitialPackage(mProductDetailVO.getPackageList().get(0).getAttributeMap());
                                                }
                                                hasPackageSelection = true;
                                            } else {
                                                // Simple products hide the attribute rows and take
                                                // stock, maximum and prices from the product itself.
                                                mLinearLayoutAttributeMain.setVisibility(View.GONE);
                                                mIntAvailableQty = mProductDetailVO.getAvailableStock();
                                                if (mProductDetailVO.getMaximumQty() != null && !mProductDetailVO.getMaximumQty().equalsIgnoreCase("")) {
                                                    // A non-numeric maximum throws NumberFormatException
                                                    // here, inside the finish callback.
                                                    mIntMaxQty = Integer.parseInt(mProductDetailVO.getMaximumQty());
                                                }
                                                Utility.debugger("jvs simple each....." + mProductDetailVO.getEachPrice());
                                                Utility.debugger("jvs simple discount...." + mProductDetailVO.getDiscount());
                                                Utility.debugger("jvs simple special...." + mProductDetailVO.getSpecialPrice());
                                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                                // Same display rule as the configurable branch, with
                                                // the special price compared exactly instead of by
                                                // its integer part.
                                                if (mProductDetailVO.getSpecialPrice() == 0) {
                                                    Utility.debugger("jvs simple special1....");
                                                    mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                                                    mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                                                    mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT, 100.0f));
                                                    mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice(), extraCharge, "##,###,##0.00"));
                                                } else {
                                                    Utility.debugger("jvs simple special2....");
                                                    if (mProductDetailVO.getDiscount() == 0) {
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
                                                if (mProductDetailVO.getDiscount() % 1 == 0) {
                                                    mTextViewDiscountPercentage.setText(String.valueOf((int) mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                } else {
                                                    mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(mProductDetailVO.getDiscount()) + "%\n" + getString(R.string.off));
                                                }

                                                double discount = (mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100.0;
                                                Utility.debugger("jvs stockkkk statussss...." + mProductDetailVO.getStockStatus());
                                                mTextViewMinimumQty.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
                                                mTextViewMinimumQtyB2C.setText(getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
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

                                                // Prices the quantity watcher and the cart code
                                                // start from.
                                                selectedPrice = mProductDetailVO.getEachPrice();
                                                discountPrice = mProductDetailVO.getSpecialPrice();
                                                totalPrice = selectedPrice;
                                                discountTotalPrice = discountPrice;

                                                // The product minimum becomes both the starting
                                                // quantity and the floor of the minus button.
                                                if (mProductDetailVO.getMinimumQty() != null && !mProductDetailVO.getMinimumQty().equalsIgnoreCase("")) {
                                                    mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
                                                    mIntTotalQty = mIntQty;
                                                }
                                                mIntAvailableQty = mProductDetailVO.getAvailableStock();
                                                if (mProductDetailVO.getMaximumQty() != null && !mProductDetailVO.getMaximumQty().equalsIgnoreCase("")) {
                                                    mIntMaxQty = Integer.parseInt(mProductDetailVO.getMaximumQty());
                                                }

                                                mEditTextTotalQty.setText(Integer.toString(mIntQty));
                                            }
                                        }
                                        mProgressBarMain.setVisibility(View.GONE);
                                        mLinearLayoutBottomButtons.setVisibility(View.VISIBLE);
                                        // Non-configurable products use their product id as the
                                        // selected package id.
                                        if (!mProductDetailVO.isConfigurable()) {
                                            mProductDetailVO.setSelectedPakageId(mProductDetailVO.getProductId());
                                        }
                                        // Sets the cart button to "go to cart" or "add to cart"
                                        // from the local cart.
                                        updateCartUI();
                                    } else {
                                        // A success status without product data shows the server
                                        // message, hides the screen and goes back after 800 ms.
                                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                        mProgressBarMain.setVisibility(View.GONE);
                                        mStickyScrollView.setVisibility(View.GONE);
                                        // The message hop and the 800 ms delay let the snackbar
                                        // show before onBackPressed leaves the screen.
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
                                    // A status other than "1" gets the same handling: message,
                                    // hidden content and a delayed back press.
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

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {

                    }
                });

        // Opens the reviews screen with the product id under the app_name key and the prices,
        // discount and rating values as strings.
        mLinearLayoutRatingReviews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentRatingReviewsDetails fragment = new FragmentRatingReviewsDetails();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.app_name), mProductDetailVO.getProductId());
                bundle.putString(Tags.PRODUCTDETAIL_NAME, mProductDetailVO.getProduct_name());
                bundle.putString(Tags.PRODUCT_TOTAL_PRICE, String.valueOf(mProductDetailVO.getEachPrice()));
                bundle.putString(Tags.PRODUCT_SPECIAL_PRICE, String.valueOf(mProductDetailVO.getSpecialPrice()));
                bundle.putString(Tags.AVERAGE_RATINGS, mProductDetailVO.getAvg_rating());
                bundle.putString(Tags.PRODUCT_DISCOUNT, String.valueOf(mProductDetailVO.getDiscount()));
                bundle.putString(Tags.TOTAL_REVIEW_CUSTOMERS, mProductDetailVO.getTotal_reviews());
                fragment.setArguments(bundle);
                mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
            }
        });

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

        // An empty number shows an alert. For users whose is_active is "2", only customOptionId
        // "3" leads anywhere, to the login screen; for other users inquiry value "1" opens the
        // form and anything else dials the number.
        mLinearLayoutPriceWishlist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The full description opens only with a network connection and is passed under the
        // app_name key with the product name as title.
        mRelativeLayoutDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
                    // If the field is empty or not a number, the previous quantity is kept. While
                    // above mIntTotalQty the value drops by one. At or below that floor it snaps
                    // to mIntTotalQty. For example, with a floor of 1: 3, 2, 1, 1.
                    try {
                        mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (mIntQty > mIntTotalQty) {
                        mIntQty--;
                    } else {
                        mIntQty = mIntTotalQty;
                    }

                    Utility.debugger("jvs selectedPrice plus..." + selectedPrice);
                    Utility.debugger("jvs discountPrice plus..." + discountPrice);

                    // Only copies the current prices; the shown price does not depend on the
                    // quantity.
                    totalPrice = selectedPrice;
                    discountTotalPrice = discountPrice;

                    // Setting the text fires the quantity watcher, which reads mIntQty back from
                    // this field.
                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
            }
        });

        // Raises the quantity by one within the caps: with stock 5 and maximum 3, quantity 2
        // becomes 3 and 3 stays 3; with stock 2 and maximum 3, 2 stays 2; with maximum 0 and stock
        // 4, 4 stays 4. With no stock the value is left as it is.
        mTextViewQtyPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonHelper.check_Internet(getActivity())) {
                    mEditTextTotalQty.clearFocus();
                    try {
                        mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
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
        // maximum becomes 0, and a maximum of 0 leaves available stock as the only cap. Returning
        // false lets the editor still run its default Done handling.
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
                        maxQty = 0;
                    }

                    // The typed value replaces the minimum only when it is at least the minimum,
                    // so with minimum 2 a typed 1 becomes 2. Above stock the value is cut to stock
                    // or to a smaller maximum: typing 8 with stock 5 gives 5 when the maximum is 0
                    // or 6, and 3 when it is 3.
                    if (getQty >= minQty) {
                        minQty = getQty;
                    }

                    if (minQty > mIntAvailableQty) {
                        if (maxQty == 0 || maxQty > mIntAvailableQty) {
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

        // Each text change re-reads the quantity and the selected package's prices. B2C keeps the
        // package discount percentage in discountPrice; other types store the discount amount, so
        // price 200 with 10% stores 20. A missing package makes the lookup return null, and the
        // exception is caught after mIntQty has been updated.
        mEditTextTotalQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mProductDetailVO != null) {
                    try {
                        if (mStringAppType.equalsIgnoreCase("B2C")) {
                            mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                            selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
                            discountPrice = stringPackageVOHashMap.get(selectedPackageID).getDiscount();
                        } else {
                            mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                            selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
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

        // The cart icon, its label and the whole button all run cartClick.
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

        // Builds a new zip dialog and focuses its input, which zipcodeDialog has just created.
        mTextViewCODButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zipcodeDialog();
                editTextInput.requestFocus();

            }
        });

        // Wraps these views in ClickGuard so that taps following quickly on one another are not
        // each handled.
        ClickGuard.guard(mImageViewAddToCart);
        ClickGuard.guard(mTextViewAddToCart);
        ClickGuard.guard(mLinearLayoutAddToCart);
        ClickGuard.guard(mImageViewShare);
        ClickGuard.guard(mLinearLayoutWishlist);
        ClickGuard.guard(mTextViewCODButton);
        ClickGuard.guard(mLinearLayoutCall);
        ClickGuard.guard(mTextViewRequestPrice);
        return fragmentView;
    }

    /**
     * Same checks as the wishlist-price row without the login step: an empty number shows an
     * alert, inquiry value "1" opens FragmentSubmitForm with the product id, name and SKU, and
     * anything else opens the dialer.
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
                callIntent.setData(Uri.parse("tel:" + customOptionName));
                startActivity(callIntent);
            }
        }
    }

    /**
     * Click method for cart option in the product layout
     */
    public void cartClick() {

        // Checks run in order: network, login gate, configurable selection, required options, then
        // whether the product is already in the local cart. The first failing check shows its
        // message and stops.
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
            // A configurable product with no chosen package shows an alert, vibrates for 200 ms,
            // shakes the attribute rows and returns.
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
                    // Field i is read as the field of option i; a required option whose field is
                    // empty or only spaces stops the add with the mandatory alert.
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

            // The lookup uses the product's current magento id, SKU, supplier, option names, user
            // and home type, so the same product with other options counts as a separate cart
            // item.
            isDiscounted = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mStringFinalName, mGetLoginData.getData().getUser().getQes_app_user_id(),mProductDetailVO.getProductHomeType());

            // Adds the current selection pairs to cartJsonArray before the request is built.
            createCustomOptionJsonSingleNew();
            // Single- and multiple-selection prices combined; a simple product carries this total
            // to the cart.
            baseTotal = basePrice + addonPrice + customOptionsPrice;
            Utility.debugger("jvs final name.." + mStringFinalName);
            Utility.debugger("jvs final ID.." + mStringFinalID);

            // A product already in the cart opens FragmentCart instead of adding it again.
            if (isDiscounted) {
                FragmentCart fragmentCart = new FragmentCart();
                mainActivity.addFragment(fragmentCart, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentCart.getClass().getName());
            } else {

                // Quantity, user and supplier are written onto the product object that AddCartData
                // sends.
                mProductDetailVO.setSelectedQuantity(mIntQty);
                mProductDetailVO.setUid(mGetLoginData.getData().getUser().getQes_app_user_id());
                mProductDetailVO.setSupplierId(mStringSupplierId);


                Utility.debugger("jvs selectedPackageID cart...." + selectedPackageID);

                /**
                 * Condition to set quantity details only if the product is not simple
                 */
                if (!mProductDetailVO.getTypeId().equalsIgnoreCase("simple")) {
                    // A known package with stock status 0 stops the add with the out-of-stock
                    // message.
                    if (stringPackageVOHashMap.get(selectedPackageID) != null) {
                        if (stringPackageVOHashMap.get(selectedPackageID).getStockStatus() == 0) {
                            Snackbar.with(mainActivity).text(getString(R.string.product_out_of_stock_msg)).show(mainActivity);
                            return;
                        }
                    }

                    // The chosen package's limits, stock, details, prices, discount and
                    // sub-product id overwrite the product's own, so the cart item describes the
                    // package.
                    if (hasPackageSelection) {
                        mProductDetailVO.setMinimumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMinimumQuantity()));
                        mProductDetailVO.setMaximumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMaximumQuantity()));
                        mProductDetailVO.setAvailableStock(stringPackageVOHashMap.get(selectedPackageID).getAvailableStock());
                        mProductDetailVO.setPackageDetails(stringPackageVOHashMap.get(selectedPackageID).getPackageDetialJSON());
                        mProductDetailVO.setEachPrice(Double.parseDouble(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getPackagePrice())));
                        mProductDetailVO.setSpecialPrice(Double.parseDouble(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getSpecialPrice())));
                        mProductDetailVO.setDiscount(stringPackageVOHashMap.get(selectedPackageID).getDiscount());
                        mProductDetailVO.setSelectedPakageId(selectedPackageID);

                        mProductDetailVO.setMagentoId(stringPackageVOHashMap.get(selectedPackageID).getSubProductId());


                        cartProducts.clear();
                        cartProducts.add(mProductDetailVO);
                    }

                } else {

                    // Simple products with stock status "0" are refused.
                    if (mProductDetailVO.getStockStatus().equalsIgnoreCase("0")) {
                        Snackbar.with(mainActivity).text(getString(R.string.product_out_of_stock_msg)).show(mainActivity);
                        return;
                    }
                    try {
                        // A simple product is its own package and magento id, and it carries the
                        // joined option names and values.
                        mProductDetailVO.setSelectedPakageId(mProductDetailVO.getProductId());

                        mProductDetailVO.setMagentoId(mProductDetailVO.getProductId());
                        mProductDetailVO.setOptionstring(mStringFinalName);
                        mProductDetailVO.setAttribute_string(mStringFinalName);
                        mProductDetailVO.setOptionStringID(mStringFinalID);
                        mProductDetailVO.setCustonoptionPrice(Double.parseDouble(String.valueOf(baseTotal)));

                        cartProducts.clear();
                        cartProducts.add(mProductDetailVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Sends cartProducts on loader id 0 with a progress dialog. Status "5" shows a
                // message whose OK button logs the user out. Status "1" writes the item into the
                // local cart, refreshes the badge and the button, and starts a new cartJsonArray.
                // Any other status only shows the message.
                LoaderManager.LoaderCallbacks<TaskExecutor> callbacks = new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {

                        TaskExecutor ste = new AddCartData(mainActivity, null);
                        return new LoaderTask(mainActivity, ste);
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                        // Results that arrive after the fragment has been detached are dropped.
                        if (isAdded()) {
                            getLoaderManager().destroyLoader(0);
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                            } else {
                                if (serverResponseVOCart != null && serverResponseVOCart.getStatus() != null) {
                                    if (serverResponseVOCart.getStatus().equalsIgnoreCase("5")) {
                                        final SweetAlertDialogSingleButton pDialog = new SweetAlertDialogSingleButton(mainActivity).setContentText(serverResponseVOCart.getMsg()).setConfirmText(getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialogSingleButton sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // The pending option pairs are dropped before
                                                // logging out.
                                                cartJsonArray = new JSONArray();
                                                logoutUser();

                                            }
                                        });
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                    } else if (serverResponseVOCart.getStatus().equalsIgnoreCase("1")) {

                                        mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mProductDetailVO.getOptionstring(), mGetLoginData.getData().getUser().getQes_app_user_id(),mProductDetailVO.getProductHomeType());

                                        // Copies the added product with its option names into the
                                        // local cart table.
                                        mDbService.addOrUpdateSingleItemToCartDetail(mainActivity, mProductDetailVO, mProductDetailVO.getOptionstring());

                                        // The badge count comes from the local cart for this
                                        // supplier and user.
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

    /**
     * Posts the device id to the sign-out URL and stores the reply for logoutUser; an exception
     * leaves the reply null.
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
                serverResponseVOLogout = null;
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs LogoutExecutor on loader id 0. On status "1" it resets the notification badge, the
     * supplier and the phone-code preferences, signs out of Google and Facebook, stores a guest
     * user built from the reply, then clears local data and opens the home screen.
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

                            // Resets the stored supplier to the default id and the app name.
                            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
                            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
                            mEditorSupplierId.commit();

                            mainActivity.getSharedPreferences("SHARED_PREFRENCE_PHONE_CODE_SLECTED", 0).edit().clear().commit();
                            FragmentLoginScreen.gPlusSignOut();

                            // The Facebook SDK is initialised before its LoginManager is used to
                            // log out.
                            FacebookSdk.sdkInitialize(mainActivity);
                            LoginManager.getInstance().logOut();
                            AccessToken.setCurrentAccessToken(null);

                            try {
                                // Builds {"data":{"user":{...}}} with the guest name, an empty
                                // email and the id and active flag from the reply; later screens
                                // read this shape through getUserDataObj.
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


                            // The message hop runs the cleanup after the code above has finished.
                            Handler refreshLayoutHandler = new Handler() {
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 1:
                                            mainActivity.clearTagsSharedPrefData();

                                            // Deletes the local addresses, cart and wishlist rows.
                                            mDbService.deleteAllAdressCartAndWishlistItem(mainActivity);
                                            // Tags.AppTheme "1" opens FragmentHome; any other
                                            // non-empty value opens FragmentHomeNewTheme; an empty
                                            // value opens nothing.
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

    /**
     * Posts productList with the user's email and id and Tags.SUPPLIER_ID as the supplier.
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
            serverResponseVOWishlist = mAddWishlistService.addWishlist(mainActivity, productList,
                    mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(),
                    Tags.SUPPLIER_ID);
            return null;
        }
    }

    /**
     * Builds a new dialog on each call. Submit stays disabled until the input holds at least three
     * characters, and a reply with status "1" closes the dialog.
     */
    public void zipcodeDialog()
    {
        mDialogZipcode = new Dialog(mainActivity);
        mDialogZipcode.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                // This runs before the change, so it sees the old text; an empty old text disables
                // submit and hides the alert.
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
                // "12" keeps submit disabled and "123" enables it; emptying the field also hides
                // the alert.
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


                // The code is trimmed, so three spaces enable submit but then show the enter-zip
                // alert instead of being sent.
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
                    // Sends the zip code on a background thread behind a progress dialog.
                    new ZipCodeCheckProcess().execute();
                }
            }
        });
        mDialogZipcode.show();
    }

    /**
     * The Free platform shares text with the name, the formatted price and both store links, and
     * adds the product image when it can be saved. Other platforms share only the product URL, and
     * nothing happens when the URL is empty.
     */
    public void shareIntentProduct()
    {
        if (mStringAppPlatform.equalsIgnoreCase("Free"))
        {
            try
            {
                String share="";
                // A non-zero discount shares the special price and the discount cut to an integer,
                // so 12.5 prints as 12; with no discount the each price is shared.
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

                final String shareText = share;
                // The image is fetched off the main thread; the intent is built in onPostExecute
                // once it is done.
                new AsyncTask<Void, Void, Uri>() {
                    boolean failed = false;

                    @Override
                    protected Uri doInBackground(Void... params) {
                        InputStream in = null;
                        try {
                            URL url = new URL(mProductDetailVO.getImage());
                            // The image is downloaded off the main thread before any intent is
                            // built. Any exception from the URL, the download or the decode is
                            // caught below and cancels the whole share, including its text.
                            in = url.openConnection().getInputStream();
                            // decodeStream returns null for data it cannot decode, and
                            // getLocalBitmapUri then throws, which is caught below and cancels the
                            // share.
                            Bitmap bmp = BitmapFactory.decodeStream(in);
                            return getLocalBitmapUri(bmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed = true;
                            return null;
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(Uri bmpUri) {
                        // A failed download or a detached fragment ends the share without any
                        // intent.
                        if (failed || !isAdded()) {
                            return;
                        }
                        // With a saved image the text goes out together with the file; with no
                        // file, only the text.
                        if(bmpUri!=null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                            // KitKat and later start the chooser with request code 1; older
                            // versions start it from the activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1);
                            else
                                getActivity().startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }
                        else {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("*/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 1);
                            else
                                getActivity().startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }
                    }
                }.execute();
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

    /**
     * Shares the name and the deep_link1 string filled with the product id; any exception is
     * printed and nothing is shared.
     */
    public void deepLinkShare() {
        try {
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

    /**
     * Writes the bitmap as a timestamped PNG into the app's external pictures folder and returns a
     * file URI, or null if writing fails. PNG is lossless, so the quality value 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Only a BitmapDrawable can be saved; any other drawable returns null. The file goes into the
     * public downloads folder, which is created if missing.
     */
    public Uri getLocalBitmapUri(ImageView imageView) 
    {
        Uri bmpUri = null;
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public downloads directory
        try {
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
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

    /**
     * Toggles the wishlist state. A favourite is deleted on the server and, on success, from the
     * local order list; otherwise the product is added on the server and, on success, to the local
     * list. Both icons follow the outcome.
     */
    public void resetFavorite()
    {
        Utility.debugger("jvs mStringSku..." + mProductDetailVO.getSku());
        // check for deleting wishlist
        if (isFavorite)
        {
            // The product id travels under the app_name key, which DeleteWishlistExecutor reads in
            // its constructor.
            final Bundle args = new Bundle();
            args.putString(getString(R.string.app_name) , mProductDetailVO.getProductId());
            LoaderManager managerLogin = getLoaderManager();
            managerLogin.restartLoader(0, args, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    Loader<TaskExecutor> loader = new LoaderTask<TaskExecutor>(mainActivity, new DeleteWishlistExecutor(mainActivity, args));
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecutor)
                {
                    if (isAdded())
                    {
                        LoaderManager managerLogin = getLoaderManager();
                        managerLogin.destroyLoader(0);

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
                            // Status "1" removes the local row, turns both hearts blue and
                            // refreshes the wishlist count; any other reply only shows its
                            // message.
                            if (mServerResponseVODelete != null && mServerResponseVODelete.getStatus()!=null)
                            {
                                if (mServerResponseVODelete.getStatus().equalsIgnoreCase("1"))
                                {
                                    //delete single product
                                    DBService dbService=new DBService();
                                    ProductVO mProductVO=new ProductVO();
                                    mProductVO.setSku(mProductDetailVO.getSku());
                                    mProductVO.setProduct_id(mProductDetailVO.getProductId());
                                    mProductVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
                                    mProductVO.setIsAvailable(false);
                                    StoreProduct mStoreProduct=new StoreProduct();
                                    mStoreProduct.setInOrderList(false);
                                    dbService.deleteSingleItem(mainActivity, new GetOrderData.ProductList(mProductVO));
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
            // The wishlist entry is built from the product and uses the product id from the
            // arguments.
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
                            if (serverResponseVOWishlist != null && serverResponseVOWishlist.getStatus()!=null)
                            {
                                // Status "1" stores the product locally for this user, turns both
                                // hearts red and refreshes the wishlist count.
                                if (serverResponseVOWishlist.getStatus().equalsIgnoreCase("1"))
                                {
                                    DBService mDbService = new DBService();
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
        // The flag flips when the request starts, not when its reply arrives; displayFavorite and
        // the next toggle read the flipped value.
        isFavorite=!isFavorite;
    }

    /**
     * Deletes one product from the server wishlist; the product id comes from the arguments given
     * to the constructor.
     */
    public class DeleteWishlistExecutor extends TaskExecutor{

        String productId;

        protected DeleteWishlistExecutor(Context context, Bundle args) {
            super(context, args);

            productId=args.getString(getString(R.string.app_name));
        }

        @Override
        protected Object runInBackground() {
            try {
                DeleteWishlistService deleteWishlistService=new DeleteWishlistService();
                // The reply goes into the outer field that onLoadFinished reads, not into the
                // loader result. Exceptions are printed and clear the field.
                mServerResponseVODelete=deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL+Tags.DeleteWishlistWebservice, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), productId);
            }
            catch (Exception e) {
                mServerResponseVODelete = null;
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same toggle as resetFavorite, started from the call-row heart; it ends in the same server
     * calls, local rows and icons.
     */
    public void resetFavoriteWishlistCall() {
        if (isFavorite) {        //already added
            final Bundle args = new Bundle();
            args.putString(getString(R.string.app_name), mProductDetailVO.getProductId());
            getLoaderManager().restartLoader(0, args, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    return new LoaderTask<TaskExecutor>(mainActivity, new DeleteWishlistExecutor(mainActivity, args));
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor t) {

                    if (isAdded()) {

                        getLoaderManager().destroyLoader(0);

                        if (mPostParseGet.isNetError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        } else if (mPostParseGet.isOtherError) {
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        } else if (mServerResponseVODelete != null && mServerResponseVODelete.getStatus() != null) {
                            if (mServerResponseVODelete.getStatus().equalsIgnoreCase("1")) {

                                DBService dbService = new DBService();
                                ProductVO pVO = new ProductVO();
                                pVO.setSku(mProductDetailVO.getSku());
                                pVO.setProduct_id(mProductDetailVO.getProductId());
                                pVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
                                pVO.setIsAvailable(false);
                                new StoreProduct().setInOrderList(false);
                                dbService.deleteSingleItem(mainActivity, new GetOrderData.ProductList(pVO));

                                mImageViewFavorite.setImageResource(R.drawable.ic_wishilist_blue);              // remove from wishlist and show blue image in list
                                mImageViewFavoriteCall.setImageResource(R.drawable.ic_wishilist_blue);              // remove from wishlist and show blue image in onCall

                                mainActivity.updateWishListCountNavigation();

                                Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                            } else {
                                Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                            }
                        } else {
                            Snackbar.with(mainActivity).text(mServerResponseVODelete != null ? mServerResponseVODelete.getMsg() : getString(R.string.error_response)).show(mainActivity);
                        }

                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {
                }
            });        /*Delete from Wish List*/

        }
        else  {       /*Add to WishList*/
            final ProductVO pVO = new ProductVO();
            pVO.setSku(mProductDetailVO.getSku());
            pVO.setName(mProductDetailVO.getProduct_name());
            pVO.setImage(mProductDetailVO.getSmallImageUrl());
            pVO.setSupplier_id(mStringSupplierId);
            pVO.setProduct_id(mStringProductId);
            pVO.setProductdetailtype(mProductDetailVO.getProductdetailtype());
            pVO.setIsAvailable(true);
            new StoreProduct().setInOrderList(true);

            productList.clear();
            productList.add(pVO);

            getLoaderManager().restartLoader(0,null,new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                @Override
                public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                    return new LoaderTask<TaskExecutor>(mainActivity,new AddWishlistData(mainActivity,null));
                }

                @Override
                public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor t) {
                    if(isAdded()) {
                        getLoaderManager().destroyLoader(0);
                        if(mPostParseGet.isNetError)
                            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                        else if(mPostParseGet.isOtherError)
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        else
                        {
                            if (serverResponseVOWishlist != null && serverResponseVOWishlist.getStatus() != null) {
                                if (serverResponseVOWishlist.getStatus().equalsIgnoreCase("1")) {
                                    new DBService().insertSingleOrderItem(mainActivity, pVO, mGetLoginData.getData().getUser().getQes_app_user_id());

                                    mImageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);               //on adding to wishlist update the image in the list
                                    mImageViewFavoriteCall.setImageResource(R.drawable.ic_wish_list_red);           //on adding to wishlist update the image in the CALL

                                    mainActivity.updateWishListCountNavigation();

                                    Snackbar.with(mainActivity).text(serverResponseVOWishlist.getMsg()).show(mainActivity);
                                } else {
                                    Snackbar.with(mainActivity).text(serverResponseVOWishlist.getMsg()).show(mainActivity);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<TaskExecutor> loader) {
                }
            }); }
        isFavorite=isFavorite?false:true;
    }

    /**
     * Refreshes the screen from local data: the cart button from the cart lookup, the favourite
     * flag from the order list, the cart badge, and the quantity reset to the minimum.
     */
    public void listesumeData() {

        mCommonHelper.hideKeyboard(mainActivity);

        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        mPreferencesNotification.edit().clear().commit();

        if (mProductDetailVO != null) {
            // Without option names the lookup passes a single space as the option string.
            if (mProductDetailVO.getOptionstring() != null && !mProductDetailVO.getOptionstring().equalsIgnoreCase("")) {
                isInCart = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, mProductDetailVO.getOptionstring(), mGetLoginData.getData().getUser().getQes_app_user_id(), mProductDetailVO.getProductHomeType());
            } else {
                isInCart = mDbService.isProductAvailableInCart(mainActivity, mProductDetailVO.getMagentoId(), mProductDetailVO.getSku(), mStringSupplierId, " ", mGetLoginData.getData().getUser().getQes_app_user_id(), mProductDetailVO.getProductHomeType());
            }
        }
        if (isInCart) {
            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_add_white);
            mTextViewAddToCart.setText(getString(R.string.go_to_cart));

            isDiscounted = true;

        } else {

            mImageViewAddToCart.setImageResource(R.drawable.ic_cart_added_small_white);
            mTextViewAddToCart.setText(getString(R.string.add_to_cart));

            isDiscounted = false;

        }


        DBService dbService=new DBService();
        if (dbService.getProductFromOrderList(mainActivity,mProductDetailVO.getSku()) == null){
            isFavorite=false;
        } else {
            isFavorite=true;
        }
        cartCount = mDbService.getTotalCartCount(mainActivity, mStringSupplierId,
                mGetLoginData.getData().getUser().getQes_app_user_id());

        mainActivity.updateCartCount(cartCount);

        displayFavorite();
        checkCart();

        if(mProductDetailVO!=null)
        {
            // When package details are set, the first package's minimum is used; otherwise the
            // product's minimum string is parsed, and a non-numeric value throws here.
            if(mProductDetailVO.getPackageDetails()!=null) {
                if (mProductDetailVO.getPackageList() != null)
                    mIntQty = ((PackageVO) mProductDetailVO.getPackageList().get(0)).getMinimumQuantity();
            }
            else
                mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
            mEditTextTotalQty.setText(Integer.toString(mIntQty));
        }
    }

    /**
     * The base class's work hook refreshes this screen through onResumeData.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    /**
     * Shows the activity's option bar, search icon and toolbar again when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(mainActivity.mRelativeLayoutOptions!=null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if(mainActivity.mImageViewSearch!=null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if(mainActivity.toolbar!=null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);


    }

    /**
     * Refreshes the toolbar, cart state, favourite flag, badge and quantity, then shows prices
     * again. A configurable product re-runs onAttributeChanged for its package; a simple one
     * recomputes the main price using the option total stored for it in the local database.
     */
    public void onResumeData()
    {
        if(mainActivity.mRelativeLayoutOptions!=null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if(mainActivity.mImageViewSearch!=null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if(mainActivity.toolbar!=null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);

        mCommonHelper.hideKeyboard(mainActivity);
        // Unlike the guarded line above, this call assumes the search icon exists.
        mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, 0);
        mPreferencesNotification.edit().clear().commit();

        if (mProductDetailVO != null) {
            updateCartUI();
            DBService dbService=new DBService();
            if (dbService.getProductFromOrderList(mainActivity,mProductDetailVO.getSku()) == null){
                isFavorite=false;
            } else {
                isFavorite=true;
            }
        }
        cartCount = mDbService.getTotalCartCount(mainActivity, mStringSupplierId,
                mGetLoginData.getData().getUser().getQes_app_user_id());

        mainActivity.updateCartCount(cartCount);

        displayFavorite();
        checkCart();

        int optionTotal = 0;
        DBService dbService = new DBService();
        if(mProductDetailVO != null) {
            // Sum of the option prices stored locally for this magento id.
            optionTotal = dbService.getOptionTotal(mainActivity, mProductDetailVO.getMagentoId());

            Utility.debugger("jvs option_total..." + optionTotal);

        }
        if(mProductDetailVO != null) {
            if(mProductDetailVO.getPackageDetails()!=null) {
                if (mProductDetailVO.getPackageList() != null)
                    mIntQty = ((PackageVO) mProductDetailVO.getPackageList().get(0)).getMinimumQuantity();
            }
            else
                mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
            mEditTextTotalQty.setText(Integer.toString(mIntQty));

            if(mProductDetailVO.getTypeId()!=null) {
                if (mProductDetailVO.getTypeId().equalsIgnoreCase("configurable")) {
                    Utility.debugger("jvs selectedPackageID..." + selectedPackageID);

                    // A configurable product re-applies its chosen package, which resets images,
                    // quantity and prices.
                    if(selectedPackageID!=null && !selectedPackageID.equalsIgnoreCase(""))
                        onAttributeChanged(selectedPackageID);

                }
                else {
                    Utility.debugger("jvs discount..." + String.valueOf(mProductDetailVO.getDiscount()));

                    // The discount is compared as text, so 0.0 reads as "0.0" and shows no
                    // discount, while 15.0 shows the discount block.
                    if(!String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("")
                            && !String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("0")
                            && !String.valueOf(mProductDetailVO.getDiscount()).equalsIgnoreCase("0.0")) {

                         mTextViewDiscountPercentage.setVisibility(View.VISIBLE);
                         mTextViewDiscountPrice.setVisibility(View.VISIBLE);
                         mLinearLayoutDiscount.setVisibility(View.VISIBLE);

                        // A stored option total is added to the special price, so special 850 with
                        // options 50 shows 900.
                        if (optionTotal != 0) {

                            Utility.debugger("jvs option_total if..." + optionTotal + " special...." + mProductDetailVO.getSpecialPrice());
                            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,optionTotal + mProductDetailVO.getSpecialPrice(),extraCharge,"##,###,##0.00"));
                        }
                        else
                        {
                            Utility.debugger("jvs option_total else..." + optionTotal);
                            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,mProductDetailVO.getSpecialPrice(),extraCharge,"##,###,##0.00"));
                        }
                    }

                    else{

                        Utility.debugger("jvs option_total in if..." );
                        mTextViewDiscountPrice.setVisibility(View.INVISIBLE);
                        mTextViewDiscountPercentage.setVisibility(View.INVISIBLE);
                        mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                        mLinearLayoutSpecialPrice.setLayoutParams(params);  //causes layout change
                        mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout( mainActivity,mProductDetailVO.getEachPrice(),extraCharge,"##,###,##0.00"));
                    }
                }
            }
        }
    }

    /**
     * Clears Fresco's image caches, frees memory and drops the stored deep link each time the
     * screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        Utility.debugger("jvs detail pause...");
        Fresco.getImagePipeline().clearCaches();
        mCommonHelper.freeMemory();

        mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0).edit().clear().commit();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Clears the image caches and the stored deep link before the view goes away.
     */
    @Override
    public void onDestroyView() {
        Utility.debugger("jvs detail destroyview...");
        Fresco.getImagePipeline().clearCaches();
        mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_DEEPLINK, 0).edit().clear().commit();
        super.onDestroyView();
    }

    /**
     * Dismisses a zip-check spinner that may still be showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.debugger("jvs detail destroy...");
        mCommonHelper.freeMemory();
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets up the indicator dots for the banner images.
     */
    private void setUiPageViewController() {
        // Old dots are removed first, so repeated calls do not stack dots. The callers only reach
        // this with a non-empty image list, so dots[0] exists.
        pager_indicator.removeAllViews();

        dotsCount = mAdapter.getCount();
        Utility.debugger("jvs dotsCount...."+dotsCount);
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mainActivity);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selection));
    }

	@Override
	public void onAttributeChanged(String id) {
		// Called with a package id from the attribute manager, and from onResumeData with the
		// current one. A known id selects that package and sets the stock label, images, quantity
		// limits and prices from it; an unknown id only clears hasPackageSelection and keeps the
		// previous selection.
		Utility.debugger("jvs onAttributeChanged called id..."+id);
		if (stringPackageVOHashMap.get(id) != null) {
			// Stock status 1 allows an add; any other status marks the package out of stock, and
			// cartClick then refuses it.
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
			// Either branch ends with the id selected, including an out-of-stock package.
			selectedPackageID = id;
			Utility.debugger("jvs selectedPackageID..." + selectedPackageID);
			// The package's sub-product id becomes the magento id, and its limits become the
			// product's, so the cart lookup and the add use the package.
			mProductDetailVO.setMagentoId(stringPackageVOHashMap.get(id).getSubProductId());
			mProductDetailVO.setSelectedPakageId(selectedPackageID);
			mProductDetailVO.setMinimumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMinimumQuantity()));
			mProductDetailVO.setMaximumQty(String.valueOf(stringPackageVOHashMap.get(selectedPackageID).getMaximumQuantity()));

			// Package images replace the banner when the package has some. Otherwise the product's
			// own images are shown, and with neither the placeholder shows.
			if (stringPackageVOHashMap.get(selectedPackageID).getImageUrls() != null
					&& stringPackageVOHashMap.get(selectedPackageID).getImageUrls().size() > 0) {
				imageUrls.clear();
				imageUrls.addAll(stringPackageVOHashMap.get(selectedPackageID).getImageUrls());
				mViewPagerTop.setVisibility(View.VISIBLE);
				// A new adapter and new dots are made for the new list, and the pager goes back to
				// the first page.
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
				mViewPagerTop.setVisibility(View.VISIBLE);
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

			// A minimum that does not parse falls back to 1 for both the quantity and the
			// minus-button floor.
			try {
				mIntQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
				mIntTotalQty = Integer.parseInt(mProductDetailVO.getMinimumQty());
			} catch (Exception e) {
				mIntQty = 1;
				mIntTotalQty = 1;
				e.printStackTrace();
			}


			selectedPrice = stringPackageVOHashMap.get(selectedPackageID).getPackagePrice();
			Utility.debugger("jvs selectedPrice..."+selectedPrice);

			discountPrice = stringPackageVOHashMap.get(selectedPackageID).getSpecialPrice();
			totalPrice = selectedPrice;
			discountTotalPrice = discountPrice;
			Utility.debugger("jvs totalPrice..."+totalPrice);


			mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, selectedPrice, extraCharge, "##,###,##0.00"));

			// A non-zero special price is shown as the main price; otherwise the package price is.
			// For example, package 1200 with special 999 shows 999 beside a struck-out 1200.
			if (discountPrice != 0) {
				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, discountPrice, extraCharge, "##,###,##0.00"));
			} else {
				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, selectedPrice, extraCharge, "##,###,##0.00"));
			}
		} else {
			hasPackageSelection = false;
			Utility.debugger("jvs on attributechange in else...");
		}


		// The cart button is rechecked for the new magento id and option string.
		updateCartUI();
	}

    public void updateCartUI() {
        // Looks the product up in the local cart under the current magento id, SKU, supplier,
        // option string, user and home type; a match shows "go to cart", none shows "add to cart".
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

    /**
     * Once the product has loaded, shows on the cart button whether it is already in the local
     * cart. Before that there is nothing to check.
     */
    public void checkCart() {
        // Before the product loads there is nothing to look up, so no cart check runs.
        if (mProductDetailVO != null) {
            updateCartUI();
        }
    }

	@Override
	public void onClick(View view) {
		// Every view that routes its clicks here is a selection field whose tag is its
		// CustomOptionVO.
		final CustomOptionVO customOptionVO = (CustomOptionVO) view.getTag();
		// Single selection shows the radio panel, multiple selection the checkbox panel; the
		// dialog shows after its content is built. Other types do nothing.
		if (customOptionVO.getType().equalsIgnoreCase(Tags.CUSTOM_SINGLESELECTION_VIEW)) {

			mRelativeLayoutRadio.setVisibility(View.VISIBLE);
			mRelativeLayoutMultipleMain.setVisibility(View.GONE);
			singleOptionsView(customOptionVO, customOptionVO.getmOptionVOs(), (EditText) view, false);
			popupViewSingleSelection.show();
		} else if (customOptionVO.getType().equalsIgnoreCase(Tags.CUSTOM_MULTIPLESELECTION_VIEW)) {

			mRelativeLayoutRadio.setVisibility(View.GONE);
			mRelativeLayoutMultipleMain.setVisibility(View.VISIBLE);
			multipleOptionsView(customOptionVO, customOptionVO.getmOptionVOs(), (EditText) view, false);
			popupViewSingleSelection.show();
		}
	}

	public void loadRelatedItems() {
		// Requests related products on loader id 0 without a progress dialog. Each returned
		// category adds a row with a title, a horizontal product list and a view-all link; with
		// none, the section and its spinner are hidden.
		getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

			@Override
			public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
				GetRelatedProduct mUserLogin = new GetRelatedProduct(mainActivity, null);
				return new LoaderTaskWithoutProgressDialog<>(mainActivity, mUserLogin);
			}

			@Override
			public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
				if (isAdded()) {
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
									// Rows are inflated against the container for layout params
									// and then added to it one by one.
									final View rowViewBottom = mainActivity.getLayoutInflater().inflate(R.layout.product_detail_related_item, linearLayoutRelatedContainer, false);
									horizontalSrollViewOtherItems = (CenterLockHorizontalScrollview) rowViewBottom.findViewById(R.id.horizontalSrollViewOtherItems);
									txtBottomItemTitle = (TextView) rowViewBottom.findViewById(R.id.txtBottomItemTitle);
									final TextView txtViewAll = (TextView) rowViewBottom.findViewWithTag("horizontalViewTxtviewAll");
									// The tag holds the group's category id and is read back in the
									// click handler as the CATEGORY_KEY argument.
									txtViewAll.setTag(relatedCategories.get(j).getCategory_id());
									// A category id of "0" hides the view-all link.
									if (!relatedCategories.get(j).getCategory_id().equalsIgnoreCase("0")) {
										txtViewAll.setVisibility(View.VISIBLE);
									} else {
										txtViewAll.setVisibility(View.GONE);
									}

									txtViewAll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View vi) {
											// View-all opens FragmentProductListing for the tagged
											// category with empty name and key and FROM_SEARCH
											// false, if a network is available.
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

									// Each row lists its category's products with the row_product
									// layout.
									scrollAdapter = new HorizontalListAdapter(mainActivity, R.layout.row_product, relatedCategories.get(j).getProductList(), false, "products_horizontal");
									horizontalSrollViewOtherItems.setAdapter(mainActivity, scrollAdapter);
									horizontalSrollViewOtherItems.setVisibility(View.VISIBLE);

									mProgressBarRelated.setVisibility(View.GONE);
									linearLayoutRelatedContainer.setVisibility(View.VISIBLE);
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
		// All dots are reset and the dot at the page index is marked; dots must already be built
		// for the current adapter.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));
		}
		dots[arg0].setImageDrawable(getResources().getDrawable(R.drawable.selection));
	}

	public void displayFavorite() {
		// Red hearts for a favourite and blue ones otherwise, on both the wishlist and the call
		// rows.
		if (isFavorite) {
			mImageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);
			mImageViewFavoriteCall.setImageResource(R.drawable.ic_wish_list_red);
		} else {
			mImageViewFavorite.setImageResource(R.drawable.ic_wishilist_blue);
			mImageViewFavoriteCall.setImageResource(R.drawable.ic_wishilist_blue);
		}
	}

	public void onItemSelected(String id) {

		Utility.debugger("jvs onItemSelected...");
		// Copies a package's minimum, stock and prices into the quantity and price fields. The
		// percentage, the struck-out package price and the special price as main price are set
		// from it.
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
			if (tempPackageVO.getDiscount() % 1 == 0) {
				mTextViewDiscountPercentage.setText(String.valueOf(((int)tempPackageVO.getDiscount()))+ "%" + "\n" + getString(R.string.off));
			} else {
				mTextViewDiscountPercentage.setText(new DecimalFormat("##.##").format(tempPackageVO.getDiscount()) + "%" + "\n" + getString(R.string.off));
			}

			// The discount is cut to an integer first, so 0.5 counts as no discount and hides the
			// discount block.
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
				// With a discount the special price block takes half the row at weight 50 and
				// width 0, leaving the other half to the discount block.
				mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));

				mLinearLayoutSpecialPrice.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));

			}


			mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity
					, tempPackageVO.getPackagePrice(), extraCharge, "##,###,##0.00"));
			mTextViewDiscountPrice.setPaintFlags(mTextViewDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			double temp = (stringPackageVOHashMap.get(id).getPackagePrice() * stringPackageVOHashMap.get(id).getDiscount() / 100);
			mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, tempPackageVO.getSpecialPrice(), extraCharge, "##,###,##0.00"));
		}

	}

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void singleOptionsView(final CustomOptionVO customOption, ArrayList<OptionVO> optionList, final EditText optionEditText, boolean isToClear) {
        // The radio group is emptied before any refill, so opening the picker twice does not
        // double the buttons.
        mRadioGroup.removeAllViews();
        Utility.debugger("jvs isToClear..."+isToClear);
        // Clearing empties the whole option map and this field's text. Id 10 resets the first
        // field's attributes, its option price and basePrice; any other id resets the second
        // field's, its option price and addonPrice.
        if (isToClear == true){
            customOptionsPrice = 0.0;
            optionHashMap.clear();
            optionEditText.setText("");
            ArrayList<OptionVO> arrayList = new ArrayList<>();

            mStringFinalID = "";
            mProductDetailVO.setOptionStringID("");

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
        // The shown price after clearing is the special price, or the each price when there is
        // none, plus the remaining option prices. It is formatted with a rate of 0.0, while the
        // struck-out price gets extraCharge.
        if(mProductDetailVO.getSpecialPrice() != 0){
            mDoublePriceCustom = mProductDetailVO.getSpecialPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice;
        }else {
            mDoublePriceCustom = mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice;
        }
            Utility.debugger("jvs special price..."+mProductDetailVO.getSpecialPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice);
            Utility.debugger("jvs each price..."+mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice);
            mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mDoublePriceCustom,0.0,"##,###,##0.00"));
            mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getEachPrice()+basePrice+addonPrice+firstOptionPrice+secondOptionPrice,extraCharge,"##,###,##0.00"));
        } else {
            if (customOption.getName() != null && !customOption.getName().equalsIgnoreCase(""))
                mTextViewOptionsTitleSingle.setText(customOption.getName());
            try {
                if (optionList != null && optionList.size() > 0) {
                    Utility.debugger("jvs optionVOList in if...");

                    // One radio button per option. The label holds the name plus the formatted
                    // price, unless the price is 0 or an is_active "2" user has customOptionId "0"
                    // or "3". For example "Red" priced 50 shows "Red" followed by the formatted
                    // 50.
                    for (int optionIndex = 0; optionIndex < optionList.size(); optionIndex++) {
                        RadioButton radioButton = new RadioButton(mainActivity);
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

                        // The button id is the option's index and the tag the option itself, which
                        // the check listener reads back.
                        radioButton.setId(optionIndex);
                        radioButton.setButtonDrawable(android.R.color.transparent);
                        radioButton.setBackgroundDrawable(null);
                        radioButton.setTextSize(13);
                        radioButton.setTag(optionList.get(optionIndex));
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setGravity(Gravity.LEFT);
                        radioButton.setPadding(10, 12, 10, 12);

                        // Choosing an option stores it as this field's single entry in
                        // optionHashMap, closes the dialog and writes the name and attribute pair
                        // for field id 10 or the other field. It then rebuilds the joined option
                        // strings and recomputes the shown price.
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                ArrayList<Integer> priceArray = new ArrayList<Integer>();
                                priceStrings = new ArrayList<>();
                                optionVOArrayListSingleMain = new ArrayList<>(0);

                                optionVOArrayListSingleMain.add((OptionVO)buttonView.getTag());
                                optionHashMap.put(customOption, optionVOArrayListSingleMain);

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
                                if(optionEditText.getId() == 10){
                                    mStringMultipleNameFirst = mStringSingleName;
                                    mStringMultipleNameFirstID = mStringSingleID;
                                }else if(optionEditText.getId() == 11) {
                                    mStringMultipleNameSecond = mStringSingleName ;
                                    mStringMultipleNameSecondID = mStringSingleID;
                                }
                                // Walks the fields with a single-selection choice; for each one it
                                // records the current option's price cut to an int, so sum ends as
                                // that price, for example 49.99 becomes 49.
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
                                // Joins the two fields' names and values: "Red" alone stays "Red",
                                // and "Red" with "Large" gives "Red - Large" with values like
                                // "5,7".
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
                                updateCartUI();
                                double mDoubleFinalPriceSingle;
                                double mDoubleProductPrice;
                                mDoubleFinalPriceSingle = mProductDetailVO.getEachPrice() * extraCharge * mProductDetailVO.getDiscount() / 100;

                                // The product part is the special price when both discount and
                                // special price are non-zero, else the each price, already
                                // multiplied by extraCharge.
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
                                customOptionsPrice = firstOptionPrice + secondOptionPrice;
                                Utility.debugger("jvs mDoublePriceSngleOption..." + customOptionsPrice);

                                // For example special 850, rate 1 and a first option of 50 give
                                // 900. The total is formatted with a rate of 0.0 because the
                                // product part is already multiplied.
                                double totalPrice = addonPrice + (mDoubleProductPrice + customOptionsPrice + basePrice);

                                mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,totalPrice,0.0,"##,###,##0.00"));
                                Utility.debugger("jvs m in else..."+ mProductDetailVO.getSpecialPrice()+customOptionsPrice+basePrice+addonPrice);
                                mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity,mProductDetailVO.getEachPrice() + customOptionsPrice+basePrice+addonPrice,extraCharge,"##,###,##0.00"));
                            }
                        });

                        // setBackground needs API 16; older versions use setBackgroundDrawable.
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

	// The edit text with id 10 holds the first multiple option, the one with id 11 the second.
	public void multipleOptionsView(final CustomOptionVO customOption, final ArrayList<OptionVO> options, final EditText editText, boolean isToClear) {

		// With isToClear the field's choice, names and price are reset and the price is shown
		// again. Otherwise the dialog is filled with one checkbox per option, whose checked state
		// is written straight onto the OptionVO; the OK button then turns the checked options into
		// text, ids and a price.
		Utility.debugger("jvs edit id..."+ editText.getId());
		mLinearMultipleMain.removeAllViews();

		Utility.debugger("jvs isToClear in multi..."+ isToClear);
		if(isToClear){

			enabledFlag = false;
			if (!enabledFlag) {
				// Clearing empties the option map for all fields and unchecks every option of this
				// one, so the next opening starts blank.
				optionHashMap.clear();
				optionString = "";

				if (editText.getId() == 10) {
					mStringMultipleNameFirst = "";
				}

				if (editText.getId() == 11) {
					mStringMultipleNameSecond = "";
				}
				// The joined name is rebuilt from whichever names are still set, using " - " and "
				// , " as separators.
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


				if(options!=null && options.size()>0){
					for (int i = 0; i < options.size(); i++) {
						options.get(i).setSelected(false);
					}
				}

				editText.setText("");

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

				// After clearing, the shown price is the special price, or the each price when
				// there is none, plus the remaining option prices.
				if(mProductDetailVO.getSpecialPrice()!=0){
					mainTotalPrice = (mProductDetailVO.getSpecialPrice()+customOptionsPrice);
				}else{
					mainTotalPrice = (mProductDetailVO.getEachPrice()+customOptionsPrice);
				}

				mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mainTotalPrice + basePrice + addonPrice, this.extraCharge,
						"##,###,##0.00"));
				mTextViewDiscountPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mProductDetailVO.getEachPrice()+customOptionsPrice + basePrice + addonPrice,this.extraCharge, "##,###,##0.00"));

				updateCartUI();
			}
		}else{
			// Opening the picker for a required option marks it unfilled until OK finds a choice.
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
						eachCheckBox.setId(count);
						eachCheckBox.setTag(options.get(count));
						// Boxes start from each option's stored selected flag, so earlier choices
						// show checked.
						if (options.get(count).isSelected()) {
							eachCheckBox.setChecked(true);
						} else {
							eachCheckBox.setChecked(false);
						}

						eachCheckBox
								.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										// The checkbox id is the option's index, so each change is
										// written onto the matching OptionVO at once. Cancel does
										// not undo these changes.
										int id = ((CheckBox) buttonView).getId();
										options.get(id).setSelected(isChecked);
										optionHashMap.put(customOption, options);

									}
								});

						mReLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						mLinearMultipleMain.addView(eachCheckBox,mReLayoutParams);
					}

						mTextViewDialogOK	.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// OK rebuilds everything from the checked options. Checking "Red"
								// (price 0, value 5) and "Blue" (price 30, value 7) in field 10
								// gives the field text "Red, Blue" with Blue's formatted price,
								// the name "Red - Blue", the values "5,7" and basePrice 30.
								enabledFlag = false;
								popupViewSingleSelection.dismiss();

								firstOptionPrices.clear();
								optionIndexes.clear();
								double doublePriceFirstMultiple = 0;
								double mTotalMultipleTwoMultiple = 0;
								optionString = "";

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
									optionHashMap.put(customOption, options);

									for (int count = 0; count < options.size(); count++) {

										if (options.get(count).isSelected()) {
											enabledFlag = true;
											String optionname = optionHashMap.get(customOption).get(count)
													.getName();
											optionString = optionString
													+ optionname + ",";

											if (optionHashMap.get(customOption).get(count).getPrice() == 0) {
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

											int lastIndexComma = strRuppes
													.lastIndexOf(",");
											int lastIndexValue = strVal
													.lastIndexOf(",");
											int lastIntedOption = strOption
													.trim().lastIndexOf(",");
											// The names are trimmed, cut at the last comma and
											// have their commas turned into " -", so "Red, Blue, "
											// becomes "Red - Blue".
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

											// Field 10 sums the integer prices of its checked
											// options into basePrice and field 11 into addonPrice;
											// a sum of 0 leaves the earlier value in place.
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


											if(doublePriceFirstMultiple!=0){
												basePrice = doublePriceFirstMultiple;
											}

											if(mTotalMultipleTwoMultiple!=0){
												addonPrice = mTotalMultipleTwoMultiple;
											}

											// The shown total is the product price plus both
											// multiple-selection sums plus the single-selection
											// prices; for example special 850 with sums 30 and 0
											// shows 880.
											discountAmount = ((mProductDetailVO.getEachPrice() * mProductDetailVO.getDiscount()) / 100);

											if(mProductDetailVO.getDiscount()!=0 && mProductDetailVO.getSpecialPrice()!=0) {
												basePrice3 = mProductDetailVO.getSpecialPrice();
											}else{
												basePrice3 = mProductDetailVO.getEachPrice();
											}

											mainTotalPrice = basePrice3+ basePrice+ addonPrice
													+ customOptionsPrice;

											updateCartUI();
											mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mainActivity, mainTotalPrice, extraCharge,
													"##,###,##0.00"));

											// Simple products strike out the each price plus
											// options; configurable ones use totalPrice, the
											// package price copy, plus options.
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
											// Until a checked option has been seen, an unchecked
											// one resets this field's name, ids and price. With
											// nothing checked the field ends empty, with its price
											// at 0.
											if (!enabledFlag) {

												// The field's ids and price are emptied with its name.
												if (editText.getId() == 10) {
													mStringMultipleNameFirst = strFainalName;
													mStringMultipleNameFirstID = strFinalValue;
													basePrice = 0;
												} else if (editText.getId() == 11) {
													mStringMultipleNameSecond = strFainalName;
													mStringMultipleNameSecondID = strFinalValue;
													addonPrice = 0;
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
												}
												editText.setText("");
												mProductDetailVO.setOptionstring(mStringFinalName);
												mProductDetailVO.setOptionStringID(mStringFinalID);

												mainTotalPrice = (mProductDetailVO.getDiscount() != 0 && mProductDetailVO.getSpecialPrice() != 0
														? mProductDetailVO.getSpecialPrice() : mProductDetailVO.getEachPrice())
														+ basePrice + addonPrice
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

									// The field's attribute pair takes the last chosen option id
									// and the joined values; with nothing checked the pair is
									// cleared.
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

						// Cancel only closes the dialog; checkbox changes already stored on the
						// options stay.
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

    /**
     * Adds a pair for each non-empty attribute id to the shared array and returns that array.
     * Nothing is removed, so two calls with the first id set leave two identical pairs. The JSON
     * object built alongside is not returned.
     */
    public static JSONArray createCustomOptionJsonSingleNew() {
        JSONObject jsonObject = new JSONObject();
        if (!isSyncing) {
            try {
                JSONObject newJsonObj = new JSONObject();// "attribute_id":"92","value":"13"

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
     * Puts the text of the custom option at index into cartJsonArray as its value, so the option's
     * last pair there holds what its field shows.
     */
    void putCustomOptionText(int index, Editable text) {
        try {
            // For example typing "ab" leaves two pairs for this option, "a" and then "ab".
            cartJsonArray.put(new JSONObject().put("attribute_id", mProductDetailVO.getCustomOptionList().get(index).getId())
                    .put("value", text.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared pairs, creating the array only when none exists yet; existing pairs are
     * kept.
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
     * Posts cartProducts with the user's email and id and Tags.SUPPLIER_ID; the reply goes into
     * serverResponseVOCart for the cart loader's finish callback.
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

    /**
     * Checks the zip code against the pin-code service on a background thread behind a spinner;
     * status "1" shows the message and closes the dialog, and any other status shows the message
     * inside the dialog.
     */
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
            // The reply goes into the outer field, and onPostExecute reads it on the main thread.
            mServerResponseVOCOD = fetchCODInfoService.fetchCODInformation(mainActivity, AllURL.NEW_CRM1_URL + Tags.PincodeCheckerWebservice, mStringZipcode);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The request can finish after the fragment has been detached. The keyboard and alert
            // view are only touched while it is still attached.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            if (isAdded())
            {
                mCommonHelper.hideKeyboard(mainActivity);
                if (mServerResponseVOCOD != null)
                {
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

    /**
     * Fetches related products for the product id and user. A reply whose status is not "0"
     * replaces relatedCategories; an exception is printed and leaves the list as it was.
     */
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

    /**
     * Produces serverResponseVO for the detail loader. A product JSON in the arguments is parsed
     * directly and wrapped as status "1", or as "0" when parsing yields no product; otherwise the
     * detail service is asked for the product id with the user, email and group id.
     */
    public class GetProductDetails extends TaskExecutor {
        protected GetProductDetails(Context context, Bundle data) {
            super(context, data);
        }
        @Override
        protected Object runInBackground() {
            String multiVP = getArguments().getString(Tags.Product_json, null);
            Utility.debugger("jvs mStringProductId..."+mStringProductId);
            Utility.debugger("jvs mStringGroupID in detail page..."+mStringGroupID);
            if (multiVP!=null && !multiVP.equalsIgnoreCase("")){
                JSONObject jsonObjectMV = null;
                try{
                    // Text that is not valid JSON is printed and leaves jsonObjectMV null, which
                    // is then handed to the parser.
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
                        // The request and response ids are filled only when a product has already
                        // loaded, since they contain its SKU.
                        requestVO.setPageId("12");
                        if (mProductDetailVO != null) {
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
                    e.printStackTrace();
                }
            }

            // The result goes through serverResponseVO, not the loader's return value.
            return null;
        }
    }
}
