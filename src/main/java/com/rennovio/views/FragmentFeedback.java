/*
 * Contact form that prefills name and email from stored login data when the user is active. On
 * submit it checks, in order, connectivity, name, non-empty email, email format and message text.
 * Only the first failing check is reported. Valid input is posted by the ContactUsProcess
 * AsyncTask while a progress dialog is shown. The click listener writes userName, userEmail and
 * suggestion, and the task reads them. serverResponse is written in the background and read in
 * onPostExecute. onResume and doWork show the toolbar and search again, and onDestroy resets the
 * soft input mode.
 */
package com.rennovio.views;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchContactInfoService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.ActionEditText;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

public class FragmentFeedback extends NonCartFragment {

    /**
     * Cast from getActivity in onCreate and used by every later callback and by the inner task.
     */
    MainActivity activity;
    private View fragmentView = null;
    /**
     * Starts as an empty object and is replaced by the service result in doInBackground, which may
     * be null.
     */
    ServerResponseVO serverResponse;
    PostParseGet postParseGet;
    /**
     * A new dialog is created for each submission; onDestroy dismisses it if the fragment goes
     * away while it is showing.
     */
    TransparentProgressDialog progressDialog;
    CommonHelper commonHelper;
    GetLoginData loginData;
    EditText editTextName, editTextEmail;
    TextInputLayout emailInputLayout;
    /**
     * Captured trimmed on each valid click and then read by the background task, so they must be
     * set before execute is called.
     */
    String userName = "", userEmail = "", suggestion = "";

    private TextView mTextViewProductName;
    ActionEditText editTextSuggestion;
    private TextView mTextViewSubmit;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        activity = (MainActivity) getActivity();
        postParseGet = new PostParseGet(activity);
        commonHelper = new CommonHelper();
        serverResponse = new ServerResponseVO();
        loginData = new GetLoginData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_contact_us, container, false);

        emailInputLayout = (TextInputLayout) fragmentView.findViewById(R.id.fragment_contact_us_input_layout_email);
        editTextName = (EditText) fragmentView.findViewById(R.id.fragment_contact_us_edittext_user_name);
        editTextEmail = (EditText) fragmentView.findViewById(R.id.fragment_contact_us_edittext_user_email);
        editTextSuggestion = (ActionEditText) fragmentView.findViewById(R.id.fragment_contact_us_edittext_suggestion);
        mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_contact_us_textview_submit);
        // Replaces the empty GetLoginData from onCreate; the result can be null, hence the chained
        // checks below.
        loginData = postParseGet.getUserDataObj(activity);

        if(loginData !=null && loginData.getData()!=null && loginData.getData().getUser() !=null)
        {
            // Prefills only for an active user, with the name written as "first last", for example
            // "Ana Diaz". Otherwise both fields are blanked.
            if(loginData.getData().getUser().getIs_active().equalsIgnoreCase("1")) {
                editTextName.setText(loginData.getData().getUser().getApp_user_firstname() + " " + loginData.getData().getUser().getApp_user_lastname());
                editTextEmail.setText(loginData.getData().getUser().getApp_user_email());
            } else {
                editTextName.setText("");
                editTextEmail.setText("");
            }
        }


        mTextViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, only the snackbar is shown and no field is read.
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(activity).text(getString(R.string.error_internet)).show(activity);
                } else {
                    userEmail = editTextEmail.getText().toString().trim();
                    suggestion = editTextSuggestion.getText().toString().trim();
                    userName = editTextName.getText().toString().trim();

                    // The first failing check shows one message and stops. The format check shows
                    // its error on the input layout instead of a snackbar.
                    if (userName.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.name_alert)).show(activity);
                    } else if (userEmail.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.email_alert)).show(activity);
                    } else if (!validateEmail()) {
                    } else if (suggestion.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.review_message)).show(activity);
                    } else {
                        new ContactUsProcess().execute();
                    }
                }
            }
        });

        ClickGuard.guard(mTextViewSubmit);

        return fragmentView;
    }

    /**
     * Validating email id
     */
    private boolean validateEmail() {
        // Reads the field again instead of using userEmail. On failure it sets the layout error,
        // moves focus to the field and hides the keyboard. On success it clears the error.
        String email = editTextEmail.getText().toString().trim();
        if (email.isEmpty() || !commonHelper.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.enter_valid_emailid));
            requestFocus(editTextEmail);
            commonHelper.hideKeyboard(activity);
            return false;
        } else {
            emailInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft input mode changes only when the view actually takes focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static FragmentFeedback newInstance() {
        FragmentFeedback frgment = new FragmentFeedback();
        return frgment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the shared activity window to always-hidden, which undoes the always-visible mode
        // that requestFocus may have set.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void doWork() {
        // Runs the base work first, then restores the toolbar views.
        super.doWork();
        onResumeData();
    }

    @Override
    public void setDrawerStatus() {
        activity.enableDrawer();
    }

    /**
     * Sends the contact us form to the server.
     **/
    public class ContactUsProcess extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog is created and shown on the UI thread before doInBackground starts.
            progressDialog = new TransparentProgressDialog(activity, 0, false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FetchContactInfoService fetchContactInfoService = new FetchContactInfoService();
            // If there is no stored user, an empty user id is sent instead of dereferencing a
            // null.
            boolean hasUser = loginData != null && loginData.getData() != null && loginData.getData().getUser() != null;
            // The endpoint is NEW_CRM1_URL followed by Tags.ContactUsWebservice, and the form
            // fields are those captured at click time.
            serverResponse = fetchContactInfoService.fetchContactUsInformation(activity, AllURL.NEW_CRM1_URL + Tags.ContactUsWebservice, userName, userEmail, suggestion, hasUser ? loginData.getData().getUser().getQes_app_user_id() : "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed whether or not the fragment is still attached.
            if (progressDialog != null)
                progressDialog.dismiss();
            // If the fragment is detached, the snackbar and navigation are skipped.
            if (isAdded()) {
                if (serverResponse != null) {
                    Utility.debugger("jvs mServerResponseVO status........" + serverResponse.getStatus());
                    Utility.debugger("jvs mServerResponseVO msgggg........" + serverResponse.getMsg());
                    // Status "1" shows the server message and leaves the form through
                    // onBackPressed. Any other status shows the message and keeps the form for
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

    public void onResumeData() {

        // Each activity view is checked for null before its visibility is set.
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
}
