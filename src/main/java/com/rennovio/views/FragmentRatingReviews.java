/*
 * Collects a star rating, a title and a message for one ordered product and submits them as a
 * review. onCreate takes the order item from the arguments, and onCreateView binds the views,
 * loads the stored user data and wires the listeners. The touch listener and the change listener
 * on the rating bar share the ratingTouched flag. Submit checks connectivity, then the rating,
 * title and message in that order, and starts AddReviewProcess. That task posts the review off the
 * UI thread; on status "1" it shows the server message and goes back.
 */
package com.rennovio.views;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.AddReviewService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.ActionEditText;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

public class FragmentRatingReviews extends NonCartFragment {
	private View fragmentView = null;

	private TextView mTextViewSubmit;
	private TextView mTextViewProductName;
	EditText reviewTitleEdit;
	ActionEditText reviewMessageEdit;
	RatingBar ratingBar;

	String rating = "", reviewMessage = "", reviewTitle = "";
	GetLoginData loginData;
	ServerResponseVO serverResponse;
	Bundle arguments;
	GetOrderDetailsData.ItemList orderItem;

	CommonHelper commonHelper;
	boolean ratingTouched = false;

	PostParseGet postParser;
	TransparentProgressDialog progressDialog;
	MainActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = (MainActivity) getActivity();
		commonHelper = new CommonHelper();
		postParser = new PostParseGet(activity);
		loginData = new GetLoginData();
		orderItem = new GetOrderDetailsData.ItemList();

		arguments = this.getArguments();

		if (arguments != null) {
			// Replaces the empty placeholder item with the parcelled item stored under the
			// app-name string as its key.
			orderItem = arguments.getParcelable(getString(R.string.app_name));
			Utility.debugger("jvs product id...." + orderItem.getProduct_id());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		fragmentView = inflater.inflate(R.layout.fragment_rating_reviews, container, false);

		reviewTitleEdit = (EditText) fragmentView.findViewById(R.id.fragment_rating_reviews_edittext_review_title);

		reviewMessageEdit = (ActionEditText) fragmentView.findViewById(R.id.fragment_rating_reviews_edittext_review);
		mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_textview_submit);
		mTextViewProductName = (TextView) fragmentView.findViewById(R.id.fragment_rating_reviews_textview_how_you_rate);

		ratingBar = (RatingBar) fragmentView.findViewById(R.id.fragment_rating_reviews_ratingbar);

		// The user record loaded here supplies the id, email and name that doInBackground sends
		// with the review.
		loginData = postParser.getUserDataObj(activity);

		if (orderItem != null) {
			mTextViewProductName.setText(getString(R.string.review_rate_details, orderItem.getName()));
		}

		// Only rating changes that follow a touch release are taken over
		ratingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					ratingTouched = true;
					break;
				}
				// Returning false lets the RatingBar still handle the touch itself, so it updates
				// its stars and fires the change listener below.
				return false;
			}
		});

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating_, boolean fromUser) {

				// A change not preceded by a release, such as a programmatic setRating, leaves
				// rating as it was. Resetting the flag makes every accepted change need its own
				// release.
				if (ratingTouched) {
					rating = String.valueOf(rating_);
					ratingTouched = false;
				}

			}
		});

		mTextViewSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked first, so no field-validation message appears while
				// offline.
				if (!commonHelper.check_Internet(getActivity())) {

					Snackbar.with(activity).text(getString(R.string.error_internet)).show(activity);

				} else {
					reviewMessage = reviewMessageEdit.getText().toString().trim();
					reviewTitle = reviewTitleEdit.getText().toString().trim();

					// "" means the bar was never released on a value, and "0.0" is
					// String.valueOf(0f); both count as no rating. The title is checked before the
					// message, so only the first missing input is reported.
					if (!rating.equalsIgnoreCase("") && !rating.equalsIgnoreCase("0.0")) {
						if (reviewTitle.equalsIgnoreCase("")) {
							Snackbar.with(activity).text(getString(R.string.review_title)).show(activity);
						} else if (reviewMessage.equalsIgnoreCase("")) {
							Snackbar.with(activity).text(getString(R.string.review_message)).show(activity);
						} else {
							new AddReviewProcess().execute();
						}

					} else {
						Snackbar.with(activity).text(getString(R.string.select_vote_suggestion)).show(activity);
					}
				}
			}
		});

		return fragmentView;
	}

	/**
	 * Sets no arguments, so onCreate keeps the empty ItemList unless arguments are added before
	 * the fragment is created.
	 */
	public static FragmentRatingReviews newInstance() {
		final FragmentRatingReviews fragment = new FragmentRatingReviews();

		return fragment;
	}

	@Override
	public void doWork() {
		super.doWork();
		onResumeData();

	}

	/**
	 * Shows the activity's options bar, search icon and toolbar, each guarded against a null
	 * field; both onResume and doWork call this.
	 */
	public void onResumeData() {

		if (activity.mRelativeLayoutOptions != null)
			activity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
		if (activity.mImageViewSearch != null)
			activity.mImageViewSearch.setVisibility(View.VISIBLE);
		if (activity.toolbar != null)
			activity.toolbar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	@Override
	public void onDestroy() {
		// The task may still be running when the fragment is destroyed, so its dialog is dismissed
		// here rather than left on the activity's window.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	public class AddReviewProcess extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Kept in a fragment field so that both onPostExecute and onDestroy can dismiss it.
			progressDialog = new TransparentProgressDialog(activity, 0, false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			AddReviewService service = new AddReviewService();
			// Trailing dots and zeros are stripped from the rating, e.g. "4.0" becomes "4"
			serverResponse = service.addReview(activity, orderItem.getProduct_id(), loginData.getData().getUser().getQes_app_user_id(), loginData.getData().getUser().getApp_user_email(),
					loginData.getData().getUser().getApp_user_firstname() + " " + loginData.getData().getUser().getApp_user_lastname(),
					rating.replaceAll("[.0]+$", ""), reviewTitle, reviewMessage);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The dialog is always dismissed; once the fragment is detached, nothing else is touched here.
			if (progressDialog != null)
				progressDialog.dismiss();

			if (isAdded()) {
				if (serverResponse != null) {
					Utility.debugger("jvs AddReviewProcess status...." + serverResponse.getStatus());
					Utility.debugger("jvs AddReviewProcess msgggg...." + serverResponse.getMsg());

					// A status of "1" shows the message and pops this screen via onBackPressed.
					// Any other status only shows the message and leaves the form filled for
					// another try. A null response shows nothing.
					if (serverResponse.getStatus().equalsIgnoreCase("1")) {
						Snackbar.with(activity).text(serverResponse.getMsg()).show(activity);
						activity.onBackPressed();
					} else {
						Snackbar.with(activity).text(serverResponse.getMsg()).show(activity);
					}

				}
			}

			super.onPostExecute(result);
		}

	}
}
