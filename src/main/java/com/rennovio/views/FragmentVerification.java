/*
 * Runs the verification-code screen, where the user enters a code sent to their email or phone, or
 * asks for it to be sent again. Arguments give cart info, a guest id and a phone code; the label
 * text comes from the stored user's email and mobile number. Each button press, after an internet
 * check, restarts loader 0 with an inner TaskExecutor whose runInBackground calls a web service
 * and stores the reply in the shared serverResponseVO field; the loader callback then checks
 * PostParseGet's isNetError and isOtherError flags, and after that the reply itself. A successful
 * verify moves on to loadUserProfileData, which stores the fetched profile and then enters the
 * app, or opens the cart when cart info was passed in. onCreateView must load mGetLoginData before
 * any executor runs, because the executors read the user's email from it.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchResendVerificationPasswordService;
import com.rennovio.comman.services.webservice.FetchVerificationCodeService;
import com.rennovio.comman.services.webservice.FetchViewProfileService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

/**
 * Handles clicks for both the submit and the resend views, and implements BundleInterface only
 * with a getBundle that returns null.
 */
public class FragmentVerification extends CartFragments implements
        View.OnClickListener, BundleInterface {

    public static final String FRAGMENT_ID = "16";
    private View fragmentView = null;
    private MainActivity mainActivity;
    private Bundle mBundle;
    private EditText mEditTextVerification;
    private TextInputLayout mTextInputLayoutVerification;
    private TextView mTextViewSubmit, mTextViewEmailId, mTextViewResendCode;
    /**
     * Set on the UI thread when submit is clicked, then read by VerificationCodeExecutor on the
     * loader's background thread.
     */
    private String mStringVerificationCode = "";
    /**
     * After a successful profile load, null or "" sends the user into the app, while any other
     * text, for example "cart", opens FragmentCart.
     */
    private String mStringCartInfoData = "";
    private String mStringGuestID = "";
    private boolean isFromMiddle = false;
    private CommonHelper mCommonHelper;
    private PostParseGet mPostParseGet;

    /**
     * All three executors write this field and read no reply of their own, so each onLoadFinished
     * reads whatever the most recent background call stored here.
     */
    private ServerResponseVO serverResponseVO;
    private GetLoginData mGetLoginData;
    private String mStringPhoneCode ="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a MainActivity; toolbar
        // access, fragment navigation and every service call depend on it.
        mainActivity = (MainActivity) getActivity();
        // This PostParseGet instance is the one that exposes isNetError and isOtherError, which
        // every loader callback checks before reading serverResponseVO.
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mGetLoginData = new GetLoginData();
        // With no arguments, the string fields keep their "" defaults and isFromMiddle stays
        // false.
        mBundle = getArguments();
        if (mBundle != null) {
            // The cart info is stored under the app_name string resource as its key, not under a
            // Tags constant.
            mStringCartInfoData = getArguments()
                    .getString(getString(R.string.app_name));
            isFromMiddle = getArguments().getBoolean(Tags.IS_FROM_MIDDLE);
            // Bundle.getString returns null for a missing key, so the guest id and phone code can
            // become null here; the guest id is passed on to the verify service as it is.
            mStringGuestID = getArguments().getString(Tags.GUEST_ACTIVE);
            mStringPhoneCode = getArguments().getString(Tags.PHONE_CODE);
            Utility.debugger("jvs get mStringPhoneCode......."+mStringPhoneCode);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_verification,
                container, false);

        mTextInputLayoutVerification = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_verification);
        mEditTextVerification = (EditText) fragmentView
                .findViewById(R.id.fragment_verification_edittext_verification_code);
        mTextViewSubmit = (TextView) fragmentView
                .findViewById(R.id.fragment_verification_textview_submit);
        mTextViewEmailId = (TextView) fragmentView
                .findViewById(R.id.fragment_verification_textview_verification_lable);
        mTextViewResendCode = (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_resend_code);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewResendCode.setOnClickListener(this);

        // Replaces the empty GetLoginData made in onCreate with the stored user, which setUserData
        // and all three executors then read.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // Fall back to the stored user's phone code when none was passed in
        if (mStringPhoneCode == null || mStringPhoneCode.equalsIgnoreCase(""))
            mStringPhoneCode = mGetLoginData.getData().getUser().getPhone_code();
        // Every branch disables the error, whatever the length, so any edit clears an error that
        // an earlier submit showed.
        mEditTextVerification.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    if (s.length() == 4) {
                        mTextInputLayoutVerification.setErrorEnabled(false);
                    } else {
                        mTextInputLayoutVerification.setErrorEnabled(false);
                    }
                } else {
                    mTextInputLayoutVerification.setErrorEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after the phone-code fallback above, so the combined email-and-phone label carries
        // a phone code even when none was passed in.
        setUserData();

        ClickGuard.guard(mTextViewResendCode);
        ClickGuard.guard(mTextViewSubmit);
        return fragmentView;
    }



    /**
     * Picks one of three labels. With an email and an empty mobile number, the text is formatted
     * with Tags.Email_Id rather than the user's email. With both present, the text is the
     * formatted email followed by " and " plus the phone code, a dash and the number, such as
     * "+1-5550100". With an empty email, the text without an email is shown.
     */
    public void setUserData(){
        Utility.debugger("jvs email...."+mGetLoginData.getData().getUser().getApp_user_email());
        Utility.debugger("jvs phone...."+mGetLoginData.getData().getUser().getApp_user_mobileno());
        if (!mGetLoginData.getData().getUser().getApp_user_email().equalsIgnoreCase("")){
            if (mGetLoginData.getData().getUser().getApp_user_mobileno().equalsIgnoreCase("")){

                mTextViewEmailId.setText(getString(R.string.text_verification_code_new, Tags.Email_Id));
            }else {
                mTextViewEmailId.setText(getString(R.string.text_verification_code_new, mGetLoginData.getData().getUser().getApp_user_email()) + " and " +mStringPhoneCode+"-" +mGetLoginData.getData().getUser().getApp_user_mobileno());

            }
        }else {
            mTextViewEmailId.setText(getString(R.string.text_verification_code_without_email));
        }
    }

    /**
     * Hides the activity toolbar for this screen; both onResume and doWork call it, so the toolbar
     * stays hidden whichever path reactivates the fragment.
     */
    public void onResumeData() {
        mainActivity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void doWork() {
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
        // Hides the soft keyboard so it does not stay open over the next screen once this fragment
        // is destroyed.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object object) {
        return null;
    }


    @Override
    public void onClick(View view) {

        // Without a connection, only the snackbar appears: no validation runs and no request
        // starts, for either button.
        if (!mCommonHelper.check_Internet(getActivity())) {

            Snackbar.with(mainActivity).text(
                    getString(R.string.error_internet)).show(mainActivity);


        } else {
            switch (view.getId()) {
                case R.id.fragment_verification_textview_submit:
                    // Trimmed, so a code typed with surrounding spaces counts only its own
                    // characters toward the length check below.
                    mStringVerificationCode = mEditTextVerification.getText().toString().trim();
                    // Clears the previous error first, so a submit that passes validation leaves
                    // no stale message on the field.
                    mTextInputLayoutVerification.setErrorEnabled(false);

                    // Validation order: empty text gets the generic message, and 1 to 3 characters
                    // get the four-digit message (for example "12"). Four or more characters go to
                    // the server, since no upper bound is checked here.
                    if (mStringVerificationCode.equalsIgnoreCase("")) {
                        mTextInputLayoutVerification.setError(getString(R.string.enter_valid_code));

                    } else if (mStringVerificationCode.length() < 4) {

                        mTextInputLayoutVerification.setError(getString(R.string.enter_four_digit_valid_code));

                    } else {
                        // restartLoader with id 0 replaces any loader already at that id; submit,
                        // resend and the profile load all share this id.
                        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int id,
                                                                       Bundle args) {
                                VerificationCodeExecutor mVerificationCodeExecu = new VerificationCodeExecutor(
                                        mainActivity, null);
                                return new LoaderTask<TaskExecutor>(
                                        mainActivity,
                                        mVerificationCodeExecu
                                );
                            }

                            @Override
                            public void onLoadFinished(
                                    Loader<TaskExecutor> loader,
                                    TaskExecutor data) {
                                // The request may finish after the fragment has been detached, and
                                // getString and getLoaderManager both need it attached.
                                if(isAdded()) {
                                    // Destroying loader 0 keeps its finished result from being
                                    // delivered again when the loader manager reattaches, and
                                    // frees the id for the next request.
                                    getLoaderManager().destroyLoader(0);
                                    // Errors are checked in order: network first, then other
                                    // service failure, and only then the reply status. A null
                                    // reply with neither flag set shows nothing.
                                    if (mPostParseGet.isNetError) {

                                        Snackbar.with(mainActivity)
                                                .text(getString(R.string.error_internet))
                                                .show(mainActivity);


                                    } else if (mPostParseGet.isOtherError) {
                                        Snackbar.with(mainActivity)
                                                .text(getString(R.string.error_response))
                                                .show(mainActivity);


                                    } else if (serverResponseVO != null) {

                                        if (serverResponseVO.getStatus() != null) {

                                            // Only status "1" counts as verified; any other status
                                            // shows the server message both as a snackbar and as
                                            // the field error.
                                            if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {

                                                // The Handler is bound to the main looper that this
                                                // callback runs on, so loadUserProfileData starts
                                                // its new loader 0 on a later pass of the message
                                                // queue, after this callback and its destroyLoader
                                                // have returned.
                                                Handler mHandler = new Handler() {
                                                    public void handleMessage(Message msg) {
                                                        switch (msg.what) {
                                                            case 1:
                                                                loadUserProfileData();
                                                                break;

                                                        }
                                                    }
                                                };
                                                mHandler.sendEmptyMessage(1);

                                            } else {
                                                Snackbar.with(mainActivity)
                                                        .text(serverResponseVO.getMsg())
                                                        .show(mainActivity);

                                                mTextInputLayoutVerification.setError(serverResponseVO.getMsg());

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
                    break;
                case R.id.fragment_verification_textview_resend_code:
                    // Resend skips code validation and needs only the stored user's email, so it
                    // can run while the input field is empty.
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int id,
                                                                   Bundle args) {
                            ResendVerificationCodeExecutor mResendVerificationCodeExecu = new ResendVerificationCodeExecutor(
                                    mainActivity, null);
                            return new LoaderTask<>(
                                    mainActivity,
                                    mResendVerificationCodeExecu
                            );
                        }

                        @Override
                        public void onLoadFinished(
                                Loader<TaskExecutor> loader,
                                TaskExecutor data) {
                            if(isAdded()) {
                                getLoaderManager().destroyLoader(0);
                                if (mPostParseGet.isNetError) {

                                    Snackbar.with(mainActivity)
                                            .text(getString(R.string.error_internet))
                                            .show(mainActivity);


                                } else if (mPostParseGet.isOtherError) {
                                    Snackbar.with(mainActivity)
                                            .text(getString(R.string.error_response))
                                            .show(mainActivity);


                                } else if (serverResponseVO != null) {

                                    if (serverResponseVO.getStatus() != null) {

                                        // Either status shows the server's message and nothing
                                        // else changes, so the status does not affect the outcome
                                        // on this screen.
                                        if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {

                                            Snackbar.with(mainActivity)
                                                    .text(serverResponseVO.getMsg())
                                                    .show(mainActivity);
                                        } else {
                                            Snackbar.with(mainActivity)
                                                    .text(serverResponseVO.getMsg())
                                                    .show(mainActivity);
                                        }
                                    }

                                }
                            }

                        }

                        @Override
                        public void onLoaderReset(Loader<TaskExecutor> arg0) {
                        }

                    });
                    break;

            }
        }
    }


    /**
     * Called only through the Handler after a successful verify. It fetches the profile, and on
     * status "1" stores it and navigates away; any other status, or a null reply, leaves the user
     * on this screen with no message.
     */
    public void loadUserProfileData() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id,
                                                       Bundle args) {
                ViewUserProfileExecutor mViewUserProfileExecu = new ViewUserProfileExecutor(
                        mainActivity, null);
                return new LoaderTask<TaskExecutor>(
                        mainActivity,
                        mViewUserProfileExecu
                );
            }

            @Override
            public void onLoadFinished(
                    Loader<TaskExecutor> loader,
                    TaskExecutor data) {
                if(isAdded()) {
                    getLoaderManager().destroyLoader(0);
                    if (mPostParseGet.isNetError) {

                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_internet))
                                .show(mainActivity);


                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_response))
                                .show(mainActivity);


                    } else if (serverResponseVO != null) {

                        if (serverResponseVO.getStatus() != null) {

                            if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {


                                // Navigation is deferred the same way as after verification, so it
                                // runs after this loader callback has returned.
                                Handler mHandler = new Handler() {
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case 1:
                                                // Stores the fetched profile first, then reloads
                                                // mGetLoginData, so the field matches what was just
                                                // saved before the app moves on.
                                                mPostParseGet.setUserDataObjs(mainActivity, serverResponseVO.getData());
                                                mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                                // A null cart value enters the app here, and the
                                                // nested check below is skipped for null; "" also
                                                // enters the app. Non-empty text first switches from
                                                // guest to logged-in and then pushes FragmentCart on
                                                // top.
                                                if (mStringCartInfoData == null)
                                                    mainActivity.enterApplication();

                                                if (mStringCartInfoData != null)
                                                    if (mStringCartInfoData.equalsIgnoreCase("")) {
                                                        mainActivity.enterApplication();
                                                    } else {
                                                        mainActivity.enterLoginFromGuest();

                                                        FragmentCart fragmentCart = new FragmentCart();
                                                        mainActivity.addFragment(fragmentCart, true, 4097, fragmentCart.getClass().getName());

                                                    }
                                                break;

                                        }
                                    }
                                };
                                mHandler.sendEmptyMessage(1);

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

    /**
     * Declared as a non-static inner class so that runInBackground can read the fragment's email,
     * code and guest id. Its result reaches the UI only through serverResponseVO, because it
     * returns null.
     */
    public class VerificationCodeExecutor extends TaskExecutor {

        protected VerificationCodeExecutor(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {

            // Any exception is printed and swallowed. serverResponseVO is then cleared so an
            // earlier request's response is not read in its place.
            try {
                FetchVerificationCodeService fetchVerificationCodeService = new FetchVerificationCodeService();
                // The endpoint is built by appending the verify path from Tags to the NEW_CRM1_URL
                // base; the email comes from the GetLoginData that onCreateView loaded.
                serverResponseVO = fetchVerificationCodeService
                        .fetchVerificationCode(mainActivity,
                                AllURL.NEW_CRM1_URL + Tags.VerifyCodeWebservice,
                                mGetLoginData.getData().getUser().getApp_user_email(),
                                mStringVerificationCode, mStringGuestID);
            } catch (Exception e) {
                serverResponseVO = null;
                e.printStackTrace();
            }


            // The loader callbacks ignore the returned TaskExecutor data, so returning null loses
            // nothing; the reply already sits in serverResponseVO.
            return null;
        }

    }

    /**
     * Fetches the profile after verification. It passes the Tags.User_Id constant, not a value
     * taken from mGetLoginData, as the user argument.
     */
    public class ViewUserProfileExecutor extends TaskExecutor {

        protected ViewUserProfileExecutor(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {

            // Uses the same catch handling as the verification request, so a failed fetch leaves
            // serverResponseVO null and the callback shows nothing unless PostParseGet set an
            // error flag.
            try {
                FetchViewProfileService mFetchViewProfileService = new FetchViewProfileService();
                serverResponseVO = mFetchViewProfileService.fetchViewProfileInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice, Tags.User_Id);
            } catch (Exception e) {
                serverResponseVO = null;
                e.printStackTrace();
            }


            return null;
        }

    }

    /**
     * Requests a new code by calling the service's forgotPassword method with the send-code
     * endpoint and only the stored user's email.
     */
    public class ResendVerificationCodeExecutor extends TaskExecutor {

        protected ResendVerificationCodeExecutor(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {

            try {
                FetchResendVerificationPasswordService mFetchResendVerificationPasswordService = new FetchResendVerificationPasswordService();
                serverResponseVO = mFetchResendVerificationPasswordService
                        .forgotPassword(mainActivity,
                                AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice,  mGetLoginData.getData().getUser().getApp_user_email());

            } catch (Exception e) {
                // Cleared on failure so that the resend callback does not show a message left over
                // from an earlier verify or resend reply.
                serverResponseVO = null;
                e.printStackTrace();
            }
            return null;
        }

    }
}
