/*
 * Shows a product's rating summary, prices and customer reviews. onCreate reads the product id,
 * average rating, customer count, name and price strings from the arguments. onCreateView fills
 * the header views, formats the prices with a currency rate and calls getAllReviews. GetReviewList
 * runs on the loader's background thread and leaves its result in the shared serverResponse field
 * and its errors in flags on postParser. onLoadFinished reads both to show an error or bind
 * MyBaseAdapter. The adapter draws each review with a colored rating badge and a message clipped
 * to three lines, which more and less buttons expand and collapse.
 */
package com.rennovio.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetReviewsService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.GetReviewVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

public class FragmentRatingReviewsDetails extends NonCartFragment {
    private View fragmentView = null;

    String productId = "", averageRatings = "", totalCustomers = "", productName = "", totalPrice = "",
            specialPrice = "", discount = "";
    Bundle arguments;
    CommonHelper commonHelper;
    ServerResponseVO serverResponse;
    GetLoginData loginData;
    PostParseGet postParser;
    boolean expandPending;
    MyBaseAdapter adapter;
    ArrayList<GetReviewVO> reviews;
    GetReviewsService reviewsService;
    MainActivity activity;
    private TextView mTextViewAverageRatings;
    private TextView mTextViewProductName;
    private TextView mTextViewTotalPrice;
    private TextView mTextViewSpecialPrice;
    private TextView mTextViewDiscount;
    private TextView mTextViewCustomers;
    private ListView mListView;
    private LinearLayout mLinearLayout;

    SharedPreferences currencyPrefs;
    /**
     * Multiplier handed to the price formatter; it stays 1 unless a stored rate is found below.
     */
    double currencyRate = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) getActivity();
        commonHelper = new CommonHelper();
        postParser = new PostParseGet(activity);
        loginData = new GetLoginData();
        reviewsService = new GetReviewsService();
        reviews = new ArrayList<GetReviewVO>();

        arguments = this.getArguments();

        if (arguments != null) {
            productId = arguments.getString(getString(R.string.app_name));
            averageRatings = arguments.getString(Tags.AVERAGE_RATINGS);

            totalCustomers = arguments.getString(Tags.TOTAL_REVIEW_CUSTOMERS);
            productName = arguments.getString(Tags.PRODUCTDETAIL_NAME);
            discount = arguments.getString(Tags.PRODUCT_DISCOUNT);
            specialPrice = arguments.getString(Tags.PRODUCT_SPECIAL_PRICE);
            totalPrice = arguments.getString(Tags.PRODUCT_TOTAL_PRICE);
            Utility.debugger("jvs discount......" + discount);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_rating_reviews_details, container, false);

        mTextViewAverageRatings = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_average_rating);
        mTextViewProductName = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_name);
        mTextViewTotalPrice = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_total_price);
        mTextViewSpecialPrice = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_special_price);
        mTextViewDiscount = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_discount);
        mTextViewCustomers = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_textview_total_customers);
        mListView = (ListView) fragmentView.findViewById(R.id.fragment_rating_reviews_details_listview);
        mLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_rating_reviews_details_linear_price_discount);

        currencyPrefs = activity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);

        if (!currencyPrefs.getString("", "").equalsIgnoreCase("")) {
            // parseDouble throws NumberFormatException if the stored text is not a number.
            currencyRate = Double.parseDouble(currencyPrefs.getString("", ""));
        }

        if (!((averageRatings).equalsIgnoreCase(""))) {
            // An average of "4.2" is shown as "4.2 / 5"; an empty average leaves the view's layout
            // text.
            mTextViewAverageRatings.setText(averageRatings + " / 5");
        }

        mTextViewProductName.setText(productName);

        // With a discount of zero, the discount row is hidden and the plain total is shown as the
        // selling price. Otherwise the row shows the discount as a percentage and the special
        // price.
        if (Double.parseDouble(discount) == 0.0) {
            mLinearLayout.setVisibility(View.GONE);
            mTextViewSpecialPrice.setText(Utility.getDecimalFormateForCheckout(activity, Double.parseDouble(totalPrice), currencyRate, "##,###,##0.00"));
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            mTextViewDiscount.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(activity, Double.parseDouble(discount), 0, "##,###,##0.00") + "% OFF");
            mTextViewSpecialPrice.setText(Utility.getDecimalFormateForCheckout(activity, Double.parseDouble(specialPrice), currencyRate, "##,###,##0.00"));
        }

        mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(activity, Double.parseDouble(totalPrice), currencyRate, "##,###,##0.00"));

        // OR-ing the flag keeps the view's existing paint flags and adds the strike-through.
        mTextViewTotalPrice.setPaintFlags(mTextViewTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A count of exactly "1" uses the singular string and any other non-empty count the
        // plural; an empty count leaves the view unchanged.
        if (!totalCustomers.equalsIgnoreCase("")) {
            if (totalCustomers.equalsIgnoreCase("1"))
                mTextViewCustomers.setText(getString(R.string.from_customer, totalCustomers));
            else
                mTextViewCustomers.setText(getString(R.string.from_customers, totalCustomers));
        }
        getAllReviews();

        return fragmentView;
    }

    public void getAllReviews() {
        // restartLoader drops any running loader 0 and starts a new fetch, so every call loads the
        // list anew.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(activity, new GetReviewList(activity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {

                // Results that arrive after the fragment is detached are dropped, since getString
                // and the views need an attached fragment.
                if (FragmentRatingReviewsDetails.this.isAdded()) {

                    // Destroying the loader once its result is handled keeps the LoaderManager
                    // from delivering the same result again.
                    getLoaderManager().destroyLoader(0);
                    // Network failure wins over other failures, and both win over the response.
                    // Status "1" with data binds the list, a null status shows the server message
                    // and hides the list, and no response hides the list. Any other status changes
                    // nothing.
                    if (postParser.isNetError) {

                        Snackbar.with(activity).text(getString(R.string.error_internet)).show(activity);
                    } else if (postParser.isOtherError) {
                        Snackbar.with(activity).text(getString(R.string.error_response)).show(activity);
                    } else if (serverResponse != null) {
                        if (serverResponse.getStatus() != null) {
                            if (serverResponse.getStatus().equalsIgnoreCase("1") && serverResponse.getData() != null) {
                                // The cast only checks that the data is an ArrayList; its elements
                                // are first used as GetReviewVO in getView.
                                reviews = (ArrayList<GetReviewVO>) serverResponse.getData();

                                // An empty list sets no adapter, so the list stays empty without a
                                // message.
                                if (reviews != null && reviews.size() > 0) {
                                    adapter = new MyBaseAdapter(activity, R.layout.row_change_address, reviews);
                                    mListView.setAdapter(adapter);
                                }

                            }
                        } else {

                            Snackbar.with(activity).text(serverResponse.getMsg()).show(activity);
                            mListView.setVisibility(View.GONE);

                        }
                    } else {
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }

        });
    }

    /**
     * Returns null; the response reaches onLoadFinished only through the serverResponse field. Any
     * exception is logged and turned into postParser.isOtherError, so the failure shows as the
     * generic response error.
     */
    public class GetReviewList extends TaskExecutor {

        protected GetReviewList(Context mContext, Bundle loadBundle) {
            super(mContext, loadBundle);

        }

        @Override
        protected Object runInBackground() {

            try {

                serverResponse = reviewsService.getRatingProduct(activity, AllURL.NEW_CRM1_URL + Tags.GetReviewWebservice, productId);

            } catch (Exception e) {
                e.printStackTrace();
                postParser.isOtherError = true;
            }

            return null;
        }

    }

    /**
     * Empty here; doWork and onResume still call it so both paths stay in step with the other
     * fragments.
     */
    public void onResumeData() {

    }

    public static FragmentRatingReviewsDetails newInstance() {
        final FragmentRatingReviewsDetails fragment = new FragmentRatingReviewsDetails();

        return fragment;
    }

    public class MyBaseAdapter extends ArrayAdapter<GetReviewVO> {

        /**
         * The adapter keeps the same list object it passed to super, so getView and getArrayList
         * read exactly what ArrayAdapter displays.
         */
        ArrayList<GetReviewVO> reviews;

        public ArrayList<GetReviewVO> getArrayList() {
            return this.reviews;
        }

        public MyBaseAdapter(Context context, int resource, ArrayList<GetReviewVO> objects) {
            super(context, resource, objects);
            this.reviews = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            // A new row is inflated and its views are looked up once. The holder rides on the
            // row's tag, so recycled rows skip findViewById.
            if (convertView == null) {

                convertView = activity.getLayoutInflater().inflate(R.layout.row_rating_review, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.ratingText = (TextView) convertView.findViewById(R.id.row_rating_review_textview_start);

                viewHolder.titleText = (TextView) convertView.findViewById(R.id.row_rating_review_textview_title);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.row_rating_review_textview_date);
                viewHolder.messageText = (TextView) convertView.findViewById(R.id.row_rating_review_textview_msg);
                viewHolder.userNameText = (TextView) convertView.findViewById(R.id.row_rating_review_textview_user_name);
                viewHolder.moreButton = (TextView) convertView.findViewById(R.id.row_rating_review_textview_more);
                viewHolder.lessButton = (TextView) convertView.findViewById(R.id.row_rating_review_textview_less);

                viewHolder.starLayout = (RelativeLayout) convertView.findViewById(R.id.row_rating_review_star);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.messageText.setTag(position);
            viewHolder.moreButton.setTag(position);
            viewHolder.lessButton.setTag(position);

            // A recycled row may still be expanded from another review, so start collapsed.
            viewHolder.lessButton.setVisibility(View.GONE);
            viewHolder.messageText.setMaxLines(3);

            // "1" gives red, "2" the cart color, and any integer of 3 or more dark green, so "4"
            // turns green. Text that is not an integer, such as "4.5", makes Integer.valueOf throw
            // NumberFormatException.
            if (reviews.get(position).getRating().equalsIgnoreCase("1")) {
                viewHolder.starLayout.setBackgroundColor(activity.getResources().getColor(R.color.red_color));
            } else if (reviews.get(position).getRating().equalsIgnoreCase("2")) {
                viewHolder.starLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_cart));
            } else if (Integer.valueOf(reviews.get(position).getRating()) >= 3) {
                viewHolder.starLayout.setBackgroundColor(activity.getResources().getColor(R.color.dark_green));
            }

            viewHolder.ratingText.setText(reviews.get(position).getRating());

            viewHolder.titleText.setText(reviews.get(position).getReview_title());

            viewHolder.userNameText.setText(getString(R.string.review_by, reviews.get(position).getName()));
            viewHolder.dateText.setText(reviews.get(position).getCreated_at());

            viewHolder.messageText.setText(reviews.get(position).getReview_description());

            // Show "more" only when the message needs at least three lines and is not expanded
            viewHolder.messageText.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after the new text has been laid out, so getLineCount reflects
                    // this review rather than the row's previous one.
                    if (viewHolder.messageText.getLineCount() >= 3)
                        viewHolder.moreButton.setVisibility(View.VISIBLE);
                    else if (viewHolder.messageText.getLineCount() < 3)
                        viewHolder.moreButton.setVisibility(View.GONE);

                    // If the user has already expanded the row before this runs, "more" stays
                    // hidden.
                    if (viewHolder.lessButton.getVisibility() == View.VISIBLE)
                        viewHolder.moreButton.setVisibility(View.GONE);

                }
            });

            // A listener is added on every getView call and removes itself on its first layout
            // pass. It acts only while the fragment-wide
            // expandPending flag is set, and the first layout pass that sees the flag clears it
            // for all rows.
            viewHolder.messageText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Removing itself first makes each registration fire exactly once,
                            // however many layouts follow.
                            viewHolder.messageText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (expandPending) {
                                expandPending = !expandPending;

                                if (viewHolder.messageText.getLineCount() >= 3) {
                                    viewHolder.moreButton.setVisibility(View.VISIBLE);

                                    // A zero-duration ObjectAnimator on the "maxLines" property
                                    // calls setMaxLines(3) at once, collapsing the message.
                                    ObjectAnimator anim = ObjectAnimator.ofInt(viewHolder.messageText, "maxLines", 3);
                                    anim.setDuration(0).start();

                                }
                            }
                        }

                    });

            // The click listeners are replaced on every bind, so a recycled row acts on this row's
            // holder. "More" lifts the line limit and swaps the buttons.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.moreButton.setVisibility(View.GONE);
                    viewHolder.lessButton.setVisibility(View.VISIBLE);

                    viewHolder.messageText.setMaxLines(Integer.MAX_VALUE);
                }
            });

            // "Less" restores the three-line limit used when the row is bound and shows "more"
            // again.
            viewHolder.lessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.lessButton.setVisibility(View.GONE);
                    viewHolder.moreButton.setVisibility(View.VISIBLE);

                    viewHolder.messageText.setMaxLines(3);
                }
            });

            return convertView;
        }
    }

    /**
     * Static, so holders kept in row tags hold no reference to the fragment.
     */
    static class ViewHolder {

        TextView ratingText;
        TextView titleText;
        TextView messageText;
        TextView userNameText;
        TextView dateText;
        TextView moreButton;
        TextView lessButton;
        RelativeLayout starLayout;

    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
