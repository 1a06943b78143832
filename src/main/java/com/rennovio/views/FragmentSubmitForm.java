/*
 * Shows a contact or inquiry form, validates what the user typed, and posts it with optional
 * product details to a submit-form web service. onCreate reads the product id, SKU and name from
 * the fragment arguments. onCreateView prefills the contact fields from the stored login data and
 * wires the submit click. The click handler copies the trimmed field values into fields that
 * SubmitFormProcess then reads on a background thread. The progress dialog is shared: the task
 * creates it, and either the task's result step or onDestroy dismisses it.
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
import com.rennovio.comman.services.webservice.FetchSubmitFormService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.ActionEditText;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

public class FragmentSubmitForm extends NonCartFragment {
    private View fragmentView = null;
    MainActivity activity;
    EditText firstNameEditText, lastNameEditText, cityEditText, phoneEditText, emailEditText;
    ActionEditText suggestionEditText;
    private TextView mTextViewSubmit;
    CommonHelper commonHelper;
    /**
     * Filled by the click handler just before the task starts; doInBackground reads these values,
     * so they must be set before execute is called.
     */
    String firstName = "", lastName = "", mobile = "", email = "", city = "", message = "";
    /**
     * These start as empty strings, but Bundle.getString returns null for a missing key, so any
     * key absent from the arguments becomes null and is sent that way.
     */
    String productId = "", productSku = "", productName = "";
    /**
     * Starts as an empty value object; doInBackground replaces it with the service result, and
     * showResult reads it.
     */
    ServerResponseVO serverResponse;
    PostParseGet postParseGet;
    GetLoginData loginData;
    /**
     * Created in onPreExecute. It is dismissed in showResult, and also in onDestroy in case the
     * fragment is destroyed while a request is still running.
     */
    TransparentProgressDialog progressDialog;
    TextInputLayout emailInputLayout;
    Bundle arguments;

    public FragmentSubmitForm() {
    }

    public static FragmentSubmitForm newInstance() {
        FragmentSubmitForm fragment = new FragmentSubmitForm();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; onResumedata and the task also
        // rely on its window and toolbar views.
        activity = (MainActivity) getActivity();
        postParseGet = new PostParseGet(activity);
        commonHelper = new CommonHelper();
        serverResponse = new ServerResponseVO();
        loginData = new GetLoginData();
        arguments = getArguments();
        if (arguments != null) {
            productId = getArguments().getString("product_id");
            productSku = getArguments().getString("product_sku");
            productName = getArguments().getString("product_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_submit_form, container, false);

        emailInputLayout = (TextInputLayout) fragmentView.findViewById(R.id.fragment_submit_form_input_layout_email);
        firstNameEditText = (EditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_user_first_name);
        lastNameEditText = (EditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_user_last_name);
        cityEditText = (EditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_city);
        phoneEditText = (EditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_phone);
        emailEditText = (EditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_email);
        suggestionEditText = (ActionEditText) fragmentView.findViewById(R.id.fragment_submit_form_edittext_suggestion);
        mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_submit_form_textview_submit);

        // Prefill the form from the logged-in user, if active
        loginData = postParseGet.getUserDataObj(activity);
        // When loginData or its data is null, the fields keep whatever the layout inflated. They
        // are cleared explicitly only when the user object is missing or is_active is not "1".
        if (loginData != null) {
            if (loginData.getData() != null) {
                if (loginData.getData().getUser() != null) {
                    if (loginData.getData().getUser().getIs_active().equalsIgnoreCase("1")) {
                        firstNameEditText.setText(loginData.getData().getUser().getApp_user_firstname());
                        lastNameEditText.setText(loginData.getData().getUser().getApp_user_lastname());
                        emailEditText.setText(loginData.getData().getUser().getApp_user_email());
                        phoneEditText.setText(loginData.getData().getUser().getApp_user_mobileno());
                        cityEditText.setText(loginData.getData().getUser().getCity_name());
                    } else {
                        firstNameEditText.setText("");
                        lastNameEditText.setText("");
                        emailEditText.setText("");
                        phoneEditText.setText("");
                        cityEditText.setText("");
                    }
                } else {
                    firstNameEditText.setText("");
                    lastNameEditText.setText("");
                    emailEditText.setText("");
                    phoneEditText.setText("");
                    cityEditText.setText("");
                }
            }
        }

        mTextViewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any field is read, so an offline tap changes no
                // state and only shows a message.
                if (!commonHelper.check_Internet(getActivity())) {
                    Snackbar.with(activity).text(getString(R.string.error_internet)).show(activity);
                } else {
                    lastName = lastNameEditText.getText().toString().trim();
                    city = cityEditText.getText().toString().trim();
                    mobile = phoneEditText.getText().toString().trim();
                    email = emailEditText.getText().toString().trim();
                    message = suggestionEditText.getText().toString().trim();
                    firstName = firstNameEditText.getText().toString().trim();
                    // Checks run in a fixed order and only the first failure is reported: first
                    // name, last name, email present, email format, mobile present, mobile format,
                    // mobile length, city, message.
                    if (firstName.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.enter_first_name)).show(activity);
                    } else if (lastName.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.enter_last_name)).show(activity);
                    } else if (email.equalsIgnoreCase("")) {
                        Snackbar.with(activity).text(getString(R.string.email_alert)).show(activity);
                    } else if (validateEmail()) {
                        if (mobile.equalsIgnoreCase("")) {
                            Snackbar.with(activity)
                                    .text(getString(R.string.mobile_alert))
                                    .show(activity);
                        } else if (!commonHelper.checkPhoneNumber(mobile)) {
                            Snackbar.with(activity)
                                    .text(getString(R.string.invalid_mobile))
                                    .show(activity);
                        } else if (mobile.length() < 10) {
                            Snackbar.with(activity)
                                    .text(getString(R.string.invalid_mobile))
                                    .show(activity);
                        } else if (city.equalsIgnoreCase("")) {
                            Snackbar.with(activity).text(getString(R.string.city_alert)).show(activity);
                        } else if (message.equalsIgnoreCase("")) {
                            Snackbar.with(activity).text(getString(R.string.review_message)).show(activity);
                        } else {
                            // Reached only when every check passes; the fields captured above are
                            // what the task sends.
                            new SubmitFormProcess().execute();
                        }
                    }
                }
            }
        });
        return fragmentView;
    }

    /**
     * Returns true only for a non-empty address that isValidEmail accepts. On failure it sets the
     * layout error, focuses the field and hides the keyboard. On success it turns off the layout's
     * error state, which clears a message left by an earlier failure.
     */
    private boolean validateEmail() {
        boolean flagg = false;
        String email = emailEditText.getText().toString().trim();

        if (email.isEmpty() || !commonHelper.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.enter_valid_emailid));
            requestFocus(emailEditText);
            commonHelper.hideKeyboard(activity);
        } else {
            emailInputLayout.setErrorEnabled(false);
            flagg = true;
        }

        return flagg;
    }

    /**
     * If the view takes focus, the window's soft input mode is set to always visible, so the
     * keyboard opens for the field that failed validation.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the soft input mode to always hidden, so the always-visible mode set by
        // requestFocus does not stay on the activity after this fragment is gone.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * As a non-static inner class, it reads and writes the fragment's fields directly: the form
     * values, loginData, serverResponse and progressDialog.
     */
    public class SubmitFormProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new TransparentProgressDialog(activity, 0, false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FetchSubmitFormService submitFormService = new FetchSubmitFormService();
            // The user id is sent only for a logged-in user whose is_active is "1"; in every other
            // case an empty string goes in its place, together with the same form and product
            // values.
            if (loginData != null && loginData.getData() != null && loginData.getData().getUser() != null) {
                if (loginData.getData().getUser().getIs_active().equalsIgnoreCase("1")) {
                    // The endpoint is the base URL from AllURL followed by the service tag from
                    // Tags.
                    serverResponse = submitFormService.fetchSubmitForm(activity, AllURL.NEW_CRM1_URL + Tags.SubmitFormInquiryWebservice, firstName, lastName, email, city, mobile, message, loginData.getData().getUser().getQes_app_user_id(), productId, productSku, productName);
                } else {
                    serverResponse = submitFormService.fetchSubmitForm(activity, AllURL.NEW_CRM1_URL + Tags.SubmitFormInquiryWebservice, firstName, lastName, email, city, mobile, message, "", productId, productSku, productName);
                }
            } else {
                serverResponse = submitFormService.fetchSubmitForm(activity, AllURL.NEW_CRM1_URL + Tags.SubmitFormInquiryWebservice, firstName, lastName, email, city, mobile, message, "", productId, productSku, productName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        /**
         * The dialog is dismissed before the isAdded check, so it closes even when the fragment
         * has been detached in the meantime.
         */
        protected void showResult(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The request may finish after the fragment has left its activity; skipping the result
            // then avoids showing a snackbar or navigating back on a stale screen.
            if (isAdded()) {
                if (serverResponse != null) {
                    Utility.debugger("jvs mServerResponseVO status...." + serverResponse.getStatus());
                    Utility.debugger("jvs mServerResponseVO msgggg...." + serverResponse.getMsg());
                    // Status "1" means success: the server message is shown and the activity's
                    // back handling runs, which leaves the form. Any other status shows the
                    // message and keeps the form filled so the user can resubmit. A null response
                    // produces no message at all.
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

    @Override
    public void doWork() {
        super.doWork();
        onResumedata();
    }

    /**
     * Makes the options layout, search icon and toolbar of MainActivity visible, skipping any that
     * are null. It runs from both onResume and doWork, so the toolbar is restored whichever path
     * brings the fragment back.
     */
    public void onResumedata() {
        if (activity.mRelativeLayoutOptions != null) {
            activity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        }
        if (activity.mImageViewSearch != null) {
            activity.mImageViewSearch.setVisibility(View.VISIBLE);
        }
        if (activity.toolbar != null) {
            activity.toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumedata();
    }
}
