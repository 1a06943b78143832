/*
 * Drives the second step of password recovery: the user enters a four-character code that was sent
 * to them, and once the server confirms it the screen moves to FragmentResetPassword with the same
 * email. Email and phone come from the fragment arguments, and the phone code comes from the
 * stored login data; all three shape the prompt text. Each button press checks connectivity, then
 * restarts loader 0 with one of two inner executors. Each executor calls a web service in the
 * background and stores the reply in the shared serverResponseVO field. onLoadFinished then reads
 * that field and the PostParseGet error flags to choose a snackbar or the navigation.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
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
import com.rennovio.comman.services.webservice.FetchForgotPasswordService;
import com.rennovio.comman.services.webservice.FetchVerificationCodeForgotService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

public class FragmentVerificationForgotPassword extends CartFragments implements View.OnClickListener, BundleInterface {

    public static final String FRAGMENT_ID = "16";
    /*
      * UI Components
     */
    private View fragmentView = null;
    private TextInputLayout mTextInputLayoutVerification;
    private EditText mEditTextVerification;
    private TextView mTextViewSubmit, mTextViewEmailId, mTextViewResendCode;

     /*
      * Data
     */

    private MainActivity mainActivity;
    /**
     * Holds the isNetError and isOtherError flags that are read after each request, and supplies
     * the stored login data that the phone code is taken from.
     */
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    /**
     * Holds the last reply from either executor. It is reset to null at the start of each
     * background run and read in onLoadFinished, so a failed call leaves it null and produces the
     * generic error.
     */
    private ServerResponseVO serverResponseVO;
    private TransparentProgressDialog mProgressDialog;
    /**
     * All four start empty so the comparisons in setUserData work when no arguments were given;
     * mStringVerificationCode is filled on submit and then read by VerificationCodeExecutor.
     */
    private String mStringVerificationCode = "", mStringEmail = "", mStringPhone = "", mStringPhoneCode = "";
    private GetLoginData mGetLoginData;
    Bundle arguments;

    /**
     * Set Default Required Data
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity, so attaching this fragment to any activity other than
        // MainActivity fails here.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();

        arguments = this.getArguments();
        mGetLoginData = new GetLoginData();
        if (arguments != null) {
            // The app-name string resource is used as the bundle key for the email, and the same
            // key is used when the email is passed on to FragmentResetPassword.
            mStringEmail = arguments.getString(getString(R.string.app_name));
            mStringPhone = arguments.getString(Tags.PHONE_CODE);
            System.out.println("jvs verification meail....." + mStringPhone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_verification, container, false);
        mTextInputLayoutVerification = (TextInputLayout) fragmentView.findViewById(R.id.input_layout_verification);
        mEditTextVerification = (EditText) fragmentView.findViewById(R.id.fragment_verification_edittext_verification_code);
        mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_submit);
        mTextViewEmailId = (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_verification_lable);
        mTextViewResendCode = (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_resend_code);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewResendCode.setOnClickListener(this);
        // Replaces the empty GetLoginData made in onCreate with the saved user record; its phone
        // code becomes the prefix shown before the phone number.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mStringPhoneCode = mGetLoginData.getData().getUser().getPhone_code();
        mEditTextVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every branch turns the error display off, so any edit clears a message left by a
                // failed submit.
                if (s.length() > 0) {
                    if (s.length() == 4)
                        mTextInputLayoutVerification.setErrorEnabled(false);
                    else
                        mTextInputLayoutVerification.setErrorEnabled(false);
                } else {
                    mTextInputLayoutVerification.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs only after the views and mStringPhoneCode are set, because it writes all three
        // values into mTextViewEmailId.
        setUserData();
        ClickGuard.guard(mTextViewResendCode);
        ClickGuard.guard(mTextViewSubmit);
        return fragmentView;
    }

    public void setUserData() {
        Utility.debugger("jvs email...." + mStringEmail);
        Utility.debugger("jvs mStringMobile...." + mStringPhone);
        Utility.debugger("jvs mStringPhoneCode...." + mStringPhoneCode);

        if (!mStringEmail.equalsIgnoreCase("")) {
            if (mStringPhone.equalsIgnoreCase("")) {
                mTextViewEmailId.setText(getString(R.string.text_verification_code_new, mStringEmail));
            } else {

                if (!mStringPhoneCode.equalsIgnoreCase("")) {
                    mTextViewEmailId.setText(getString(R.string.text_verification_code_new, mStringEmail) + " and " + mStringPhoneCode + "-" + mStringPhone);
                } else {
                    mTextViewEmailId.setText(getString(R.string.text_verification_code_new, mStringEmail) + " and " + mStringPhone);
                }
            }
        } else {
            mTextViewEmailId.setText(getString(R.string.text_verification_code_without_email));
        }
    }


    /**
     * Hides the toolbar while this screen is shown
     */
    public void onResumeData() {
        // The toolbar belongs to MainActivity, so it is hidden again on every resume and whenever
        // doWork is called.
        mainActivity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    /**
     * Fregment life cycle for resume
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }


    /**
     * Release resource and unused object
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any soft keyboard the code field opened while the fragment is torn down.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object view) {
        // No bundle is offered to callers through BundleInterface.
        return null;
    }

    /**
     * Distribute the click
     *
     * @param view view on which click has rendered
     */
    @Override
    public void onClick(final View view) {
        // Connectivity is checked before either button is dispatched; when offline, only a
        // snackbar appears and no request starts.
        if (!mCommonHelper.check_Internet(getActivity())) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else {
            switch (view.getId()) {
                // Resend calls the forgot-password service again with the same email.
                // restartLoader drops any loader 0 that is still running, including a pending
                // verification, and creates a new one.
                case R.id.fragment_verification_textview_resend_code:
                     /*** This  for resend verification code*/
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                            ResendVerificationCodeExecutor sampleExetor = new ResendVerificationCodeExecutor(mainActivity, null);
                            return new LoaderTask<TaskExecutor>(mainActivity, sampleExetor);
                        }

                        @Override
                        public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                            // The callback can arrive after the fragment is detached; getString
                            // and getLoaderManager need an attached fragment, so such results are
                            // dropped.
                            if (isAdded()) {
                                // Destroying loader 0 here keeps the finished result from being
                                // delivered again and frees the id for the next press.
                                getLoaderManager().destroyLoader(0);
                                // The PostParseGet failure flags are checked first; the reply's
                                // content is used only when neither flag is set.
                                if (mPostParseGet.isNetError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                } else if (mPostParseGet.isOtherError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                } else {
                                    // With no parsed response, the generic error is shown. Both status
                                    // branches show the server message.
                                    if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                                        if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                        } else {
                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                        }
                                    } else {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<TaskExecutor> loader) {

                        }
                    });
                    break;
                case R.id.fragment_verification_textview_submit:
                    // Trimmed so surrounding spaces neither count toward the length nor reach the
                    // server; VerificationCodeExecutor reads this field.
                    mStringVerificationCode = mEditTextVerification.getText().toString().trim();
                    mTextInputLayoutVerification.setErrorEnabled(false);
                    if (mStringVerificationCode.equalsIgnoreCase("")) {
                        mTextInputLayoutVerification.setError(getString(R.string.enter_valid_code));
                    } else if (mStringVerificationCode.length() < 4) {
                        mTextInputLayoutVerification.setError(getString(R.string.enter_four_digit_valid_code));
                    } else {
                        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                VerificationCodeExecutor sampleExetor = new VerificationCodeExecutor(mainActivity, null);
                                return new LoaderTask<TaskExecutor>(mainActivity, sampleExetor);
                            }

                            @Override
                            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                                if (isAdded()) {
                                    getLoaderManager().destroyLoader(0);
                                    if (mPostParseGet.isNetError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                    } else if (mPostParseGet.isOtherError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                    } else {
                                        if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                                            if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                                                // Posting message 1 to a main-thread Handler runs
                                                // the navigation on a later pass of the message
                                                // loop, after onLoadFinished has returned, because
                                                // the support fragment manager refuses transactions
                                                // inside a loader callback.
                                                Handler myHandler = new Handler() {
                                                    /** Gets called on every message that is received */
                                                    public void handleMessage(Message msg) {
                                                        if (msg.what == 1) {
                                                            FragmentResetPassword mFragmentResetPassword = new FragmentResetPassword();
                                                            Bundle arg = new Bundle();
                                                            // Only the email is passed on, under the same key
                                                            // that onCreate read.
                                                            arg.putString(getString(R.string.app_name), mStringEmail);
                                                            mFragmentResetPassword.setArguments(arg);
                                                            mainActivity.addFragment(mFragmentResetPassword, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentResetPassword.getClass().getName());
                                                        }
                                                    }
                                                };
                                                myHandler.sendEmptyMessage(1);
                                            } else {
                                                // A status other than "1" shows the server message
                                                // both as a snackbar and under the code field; the
                                                // next edit in the field clears the latter.
                                                Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                                mTextInputLayoutVerification.setError(serverResponseVO.getMsg());
                                            }
                                        } else {
                                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoaderReset(Loader<TaskExecutor> loader) {

                            }
                        });
                    }
                    break;
            }
        }

    }

    /*
   * Task executor that requests a new verification code
   */
    public class ResendVerificationCodeExecutor extends TaskExecutor {

        protected ResendVerificationCodeExecutor(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        /**
         * Called by LoaderTask in the background; it writes the reply into the outer
         * serverResponseVO and returns null, so onLoadFinished does not use its data argument.
         */
        @Override
        protected Object runInBackground() {
            // Cleared first so that an exception below leaves null, which onLoadFinished reports
            // as the generic response error.
            serverResponseVO = null;
            try {
                FetchForgotPasswordService mFetchForgotPasswordService = new FetchForgotPasswordService();
                // Sends only the email to the send-code endpoint under the NEW_CRM1_URL base.
                serverResponseVO = mFetchForgotPasswordService.forgotPassword(mainActivity, AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice, mStringEmail);
            } catch (Exception E) {
                E.printStackTrace();
            }
            return null;
        }
    }

    /*
   * Task executor that verifies the entered code
   */
    public class VerificationCodeExecutor extends TaskExecutor {

        protected VerificationCodeExecutor(Context mContext, Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {
            serverResponseVO = null;
            try {
                FetchVerificationCodeForgotService mFetchVerificationCodeForgotService = new FetchVerificationCodeForgotService();
                // Sends the email and the trimmed code; the last argument is always passed empty.
                serverResponseVO = mFetchVerificationCodeForgotService.fetchVerificationCodeForgot(mainActivity, AllURL.NEW_CRM1_URL + Tags.VerifyCodeWebservice, mStringEmail, mStringVerificationCode, "");
            } catch (Exception E) {
                E.printStackTrace();
            }
            return null;
        }
    }


}
