/*
 * Sets a new password for an e-mail address and, on success, removes the forgot-password screens
 * from the back stack. onClick validates the two fields and stores the password in mStringPassword
 * before calling resetPassword. resetPassword's loader runs ResetPasswordExecutor on a background
 * thread, which reads mStringEmail and mStringPassword and writes serverResponseVO. onLoadFinished
 * then reads serverResponseVO to show the outcome.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.webservice.FetchResetPasswordService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

/**
 * The last step of "forgot password": after the code sent to the e-mail (argument app_name) has
 * been checked, takes the new password twice and sets it on the server; then returns to the login
 * screen.
 */
public class FragmentResetPassword extends CartFragments implements View.OnClickListener, BundleInterface {

    /**
     * Counted after trimming, so "abc1234" (7 characters) is rejected and "abcd1234" (8) is
     * accepted.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private TextInputLayout mInputLayoutPassword, mInputLayoutConfirm;
    private EditText mEditTextPassword, mEditTextConfirm;
    private String mStringEmail = "", mStringPassword = "";
    private ServerResponseVO serverResponseVO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity, whose toolbar is hidden in onResume.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        if (getArguments() != null) {
            // The e-mail is stored under the text of the app_name string resource, with an empty
            // default when it is missing.
            mStringEmail = getArguments().getString(getString(R.string.app_name), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        TextView title = (TextView) fragmentView.findViewById(R.id.fragment_reset_password_textview_title);
        // The title is formatted with the e-mail the code was sent to.
        title.setText(getString(R.string.reset_password_title, mStringEmail));
        mInputLayoutPassword = (TextInputLayout) fragmentView.findViewById(R.id.fragment_reset_password_input_password);
        mInputLayoutConfirm = (TextInputLayout) fragmentView.findViewById(R.id.fragment_reset_password_input_confirm);
        mEditTextPassword = (EditText) fragmentView.findViewById(R.id.fragment_reset_password_edittext_password);
        mEditTextConfirm = (EditText) fragmentView.findViewById(R.id.fragment_reset_password_edittext_confirm);
        TextView save = (TextView) fragmentView.findViewById(R.id.fragment_reset_password_textview_save);
        save.setOnClickListener(this);
        ClickGuard.guard(save);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is hidden here and not restored on leaving. Screens such as the listings
        // call setVisibility(View.VISIBLE) in their own doWork.
        mainActivity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the keyboard here keeps it from staying open over the screen that comes back into
        // view.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object object) {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Earlier errors are cleared first so that only the current failure shows.
        mInputLayoutPassword.setErrorEnabled(false);
        mInputLayoutConfirm.setErrorEnabled(false);
        // Kept in a field because the executor reads it on the background thread. Trimming means
        // outer spaces are neither sent nor counted toward the length.
        mStringPassword = mEditTextPassword.getText().toString().trim();
        String confirm = mEditTextConfirm.getText().toString().trim();
        // Checks run in order and only the first failure is reported: connectivity, then empty,
        // then length, then match. For example, "password1" against "password2" puts the error on
        // the confirm field.
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else if (mStringPassword.isEmpty()) {
            mInputLayoutPassword.setError(getString(R.string.enter_new_password));
        } else if (mStringPassword.length() < MIN_PASSWORD_LENGTH) {
            mInputLayoutPassword.setError(getString(R.string.password_min_characters));
        } else if (!confirm.equals(mStringPassword)) {
            mInputLayoutConfirm.setError(getString(R.string.password_not_match));
        } else {
            mCommonHelper.hideKeyboard(mainActivity);
            resetPassword();
        }
    }

    private void resetPassword() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new ResetPasswordExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // The result can arrive after the fragment is detached, when getString and the
                // activity fields are no longer usable.
                if (!isAdded()) {
                    return;
                }
                // Destroying the finished loader keeps its result from being delivered again.
                getLoaderManager().destroyLoader(0);
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError || serverResponseVO == null) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else {
                    // The server's message is shown whether or not the reset succeeded.
                    Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                    // Only status "1" counts as success. On any other status the user stays on
                    // this screen and can try again.
                    if ("1".equalsIgnoreCase(serverResponseVO.getStatus())) {
                        // Back to the login screen: the code and password screens leave the stack.
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The pop runs from a main-thread Handler message, outside the
                                // loader callback. It removes the back-stack entry named after the
                                // verification screen's class, everything above it and this screen
                                // too.
                                mainActivity.getSupportFragmentManager().popBackStack(
                                        FragmentVerificationForgotPassword.class.getName(),
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /** Sends the new password for the e-mail. */
    public class ResetPasswordExecutor extends TaskExecutor {

        protected ResetPasswordExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Runs on the loader thread. The e-mail and password must already be in their fields,
            // which onClick sets before starting the loader.
            serverResponseVO = new FetchResetPasswordService().resetPassword(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.ResetPasswordWebservice, mStringEmail, mStringPassword);
            return null;
        }
    }
}
