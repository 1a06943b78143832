/*
 * Shows a form for creating or editing one postal address, checks it on Save, sends it to the
 * server in the background and, on success, stores it in the local database and navigates back.
 * onCreateView reads the address to edit from the fragment arguments, fills the fields, and wires
 * the country field to a searchable dialog. A country pick starts GetStateDataProcess, which
 * decides whether the state is chosen from a second dialog or typed freely. The Save button copies
 * field text into the mString fields. AddAddressExecutor reads those fields on a loader thread,
 * and the success handler in addSingleAddress copies them into userDetails. Both picker dialogs
 * share the dialog, dialogSearch and dialogListView fields, and both use this fragment as the
 * TextWatcher that filters the adapters.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetCountryData;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetSignupData;
import com.rennovio.comman.services.gsonvo.GetStateData;
import com.rennovio.comman.services.webservice.AddSingleAddressService;
import com.rennovio.comman.services.webservice.EditSingleAddressService;
import com.rennovio.comman.services.webservice.FetchStateService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.UserDetailsVO;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements TextWatcher so the search box of either picker dialog can drive the adapter filters;
 * doWork and getBundle are overrides that code outside this class calls.
 */
public class FragmentAddAddress extends CartFragments implements TextWatcher, BundleInterface {
    public static final String FRAGMENT_ID = "25";
    TextInputLayout layoutZipcode;
    TextInputLayout layoutEmail;
    TextInputLayout layoutCompanyName;
    TextInputLayout layoutContact;
    EditText dialogSearch;
    ListView dialogListView;
    TextView dialogTitle;
    /**
     * Created by DialogCountry and DialogState. Once created they stay non-null, so every later
     * keystroke in either dialog filters both of them.
     */
    MyBaseAdapter countryAdapter ;
    StateAdapter stateAdapter;
    /**
     * Shared by both pickers and pointing at whichever dialog opened last; the row click listeners
     * of both adapters dismiss whatever it refers to.
     */
    Dialog dialog ;
    Switch defaultSwitch;
    LinearLayout switchLayout;
    UserDetailsVO userDetails;
    ServerResponseVO serverResponse;
    /**
     * Preferences where the new address id is saved after an add that came neither from edit nor
     * from the menu; the editor is made once in onCreateView and committed in the success handler.
     */
    SharedPreferences selectedAddressPrefs;
    SharedPreferences.Editor selectedAddressPrefsEditor;
    SharedPreferences platformPrefs;
    Bundle arguments;
    /**
     * Read from the Tags.isFromEdit argument. It chooses the edit service over the add service,
     * locks the switch for a default address and picks the navigation after a successful save.
     */
    boolean isFromEdit;

    private MainActivity mainActivity;
    private View fragmentView = null;
    private TextView mTextViewSave;

    private EditText mEditTextCompanyName;
    private EditText mEditTextFirstName;
    private EditText mEditTextLastName;
    private EditText mEditTextAddressOne;
    private EditText mEditTextAddressTwo;
    private EditText mEditTextZipcode;
    private EditText mEditTextMobile;
    private EditText mEditTextContact;
    private EditText mTextViewCountry;
    private EditText mEditTextState;
    private EditText mEditTextStateEditable;
    private EditText mEditTextCity;

    /**
     * Trimmed snapshots of the form taken when Save passes its internet check. The background
     * executor and the success handler read these instead of the views, so they reflect the form
     * as it was at the last Save.
     */
    private String mStringFirstName = "";
    private String mStringLastName = "";
    private String mStringCompanyName = "";
    private String mStringAddressOne = "";
    private String mStringAddressTwo = "";
    private String mStringZipcode = "";
    private String mStringMobile = "";
    private String mStringContact = "";
    private String mStringCountry = "";
    private String mStringState = "";
    /**
     * Stays empty when the state is typed freely; it is set from the edited address and from a
     * state row click, and it is cleared on Save whenever the free-text state field is showing.
     */
    private String mStringStateID = "";
    private String mStringCity = "";
    private String mStringCountryID = "";
    private String mStringCountryISO2 = "";
    private String mStringCountryISO3 = "";
    private String mStringAppPlatform = "";
    /**
     * Set to "1" or "0" only by the switch listener, so it stays empty until the user toggles the
     * switch; in add mode runInBackground forces "0" when the switch is unchecked.
     */
    private String mStringSwitchValue = "";
    /**
     * Read from the "fromMenu" argument; after a successful add it sends the user back with
     * onBackPressed instead of popping to the review entry.
     */
    boolean fromMenu = false;

    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    private GetSignupData mGetSignupData;
    /**
     * Points at the dialog of the most recently started state task so that onDestroy can dismiss
     * it.
     */
    TransparentProgressDialog progressDialog;
    /**
     * Replaced in onCreateView by the list from DBService; the country adapter keeps that same
     * list as its unfiltered data.
     */
    ArrayList<GetCountryData.CountryDetail> countries;
    ArrayList<String> countryNames;
    DBService dbService;
    /**
     * Refilled in place by the state tasks, so a StateAdapter built later in DialogState sees the
     * latest states.
     */
    ArrayList<GetStateData.StateDetail> stateDetails;
    ArrayList<String> stateNames;
    /**
     * Written by whichever state task's doInBackground runs and read back in that task's
     * onPostExecute on the UI thread.
     */
    GetStateData stateData;

    TextInputLayout layoutFirstName;
    TextInputLayout layoutLastName;
    TextInputLayout layoutMobile;
    TextInputLayout layoutAddressOne;
    TextInputLayout layoutCountry;
    TextInputLayout layoutState;
    TextInputLayout layoutStateEditable;
    TextInputLayout layoutCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only helpers and empty lists are made here. Views, arguments and stored data are handled
        // in onCreateView, which runs after this.
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        countries = new ArrayList<>();
        countryNames = new ArrayList<>();
        dbService = new DBService();
        stateDetails = new ArrayList<>();
        stateNames = new ArrayList<>();
        stateData = new GetStateData();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every form view and input layout is looked up once here and kept in fields. Later
        // listeners, tasks and the save handler all work through these references.
        fragmentView = inflater.inflate(R.layout.fragment_add_address_temp, container, false);
        mEditTextCompanyName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_company_name);
        mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_first_name);
        mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_last_name);
        mEditTextAddressOne = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_address_line_one);
        mEditTextAddressTwo = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_address_line_two);
        mEditTextZipcode = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_zipcode);
        mEditTextMobile = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_mobile);
        mEditTextContact = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_contact);
        mTextViewCountry = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_textview_country);
        mEditTextState = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_state);
        mEditTextStateEditable = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_state_editable);
        mEditTextCity = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_city);
        mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_add_address_temp_textview_save);
        mTextViewSave.setText(getString(R.string.save_address));

        layoutFirstName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_first_name);
        layoutLastName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_last_name);
        layoutMobile = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_mobile);
        layoutAddressOne = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_address_line_one);
        layoutCountry = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_country);
        layoutState = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_state);
        layoutStateEditable = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_state_editable);
        layoutCity = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_city);
        layoutZipcode = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_zipcode);
        layoutEmail = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_email);
        // The email and contact rows are hidden. The contact text is still read on Save and copied
        // into userDetails after success, but it is not passed to either service; the email sent
        // comes from the stored login data.
        layoutEmail.setVisibility(View.GONE);
        layoutCompanyName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_company_name);
        layoutContact = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_contact);
        layoutContact.setVisibility(View.GONE);
        switchLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_linear_switch);
        defaultSwitch = (Switch) fragmentView.findViewById(R.id.fragment_add_address_temp_switch);


        // The platform string decides below whether the default-address switch row is shown.
        platformPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, 0);
        mStringAppPlatform = platformPrefs.getString(Tags.PLATFORMKEY, "");
        mGetLoginData = new GetLoginData();
        mGetSignupData = new GetSignupData();
        userDetails = new UserDetailsVO();
        arguments = getArguments();
        // Without arguments, userDetails stays the empty UserDetailsVO created just above and both
        // flags stay false. A missing address parcel also falls back to an empty object, so the
        // getters below always have an object to call.
        if (arguments != null) {
            userDetails = arguments.getParcelable(Tags.KEY_ADDRESS_DATA);
            if(userDetails == null){
                userDetails = new UserDetailsVO();
            }
            isFromEdit = arguments.getBoolean(Tags.isFromEdit);
            fromMenu = getArguments().getBoolean("fromMenu");
        }
        selectedAddressPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, 0);
        selectedAddressPrefsEditor = selectedAddressPrefs.edit();

        // Countries come from the local database. mGetLoginData is replaced by the stored user
        // data, whose email and user id the save request sends.
        countries = dbService.getCountries(mainActivity);
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // The switch row is visible only when the platform value equals "Free", ignoring case; any
        // other value, including the empty default, hides it.
        if (!mStringAppPlatform.equalsIgnoreCase("Free")) {
            switchLayout.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
        }


        // countryNames mirrors countries by index; a null or empty country list leaves it empty.
        countryNames.clear();
        if(countries!=null && countries.size()>0){
            for (int i=0;i<countries.size();i++){
                countryNames.add(countries.get(i).getName());
            }
        }

        if (userDetails != null) {
            Utility.debugger("jvs country id...." + userDetails.getCountry_id());
            // A stored default of "1" checks the switch. This runs before the change listener is
            // attached further down, so loading the form never sets mStringSwitchValue.
            if (userDetails.getIs_default().equalsIgnoreCase("1")) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
            mEditTextFirstName.setText(userDetails.getApp_user_firstname());
            mEditTextLastName.setText(userDetails.getApp_user_lastname());
            mEditTextAddressOne.setText(userDetails.getApp_user_address1());
            mEditTextAddressTwo.setText(userDetails.getApp_user_address2());
            mEditTextMobile.setText(userDetails.getApp_user_mobileno());
            mEditTextContact.setText(userDetails.getApp_user_contactno());
            mEditTextCompanyName.setText(userDetails.getApp_user_company_name());
            mTextViewCountry.setText(userDetails.getCountry_name());
            Utility.debugger("jvs state name......" + userDetails.getApp_user_state_name());

            // A non-empty stored state id means the state came from the picker list, so the picker
            // field is shown and enabled. Otherwise the stored state name goes into the free-text
            // field with the optional hint, and the picker field is blanked.
            if (!userDetails.getApp_user_state_id().equalsIgnoreCase("")) {
                layoutState.setVisibility(View.VISIBLE);
                layoutStateEditable.setVisibility(View.GONE);
                mEditTextState.setText(userDetails.getApp_user_state_name());
                mEditTextState.setClickable(true);
                mEditTextState.setEnabled(true);
            } else {
                layoutState.setVisibility(View.GONE);
                layoutStateEditable.setVisibility(View.VISIBLE);
                mEditTextStateEditable.setHint(getString(R.string.hint_address_state_optional));
                mEditTextStateEditable.setText(userDetails.getApp_user_state_name());
                mEditTextState.setText("");
            }

            // City and zip text come from getApp_user_city_id and getApp_user_zip_id, the same
            // properties the success handler writes them back to.
            mEditTextCity.setText(userDetails.getApp_user_city_id());
            mEditTextZipcode.setText(userDetails.getApp_user_zip_id());
            // These ids seed the save request. Unless the user clicks a new country or state, an
            // edit resends the stored country id and state id, and the stored country code is
            // written back through setCountry_code.
            mStringCountryID = userDetails.getApp_user_country_id();
            mStringStateID = userDetails.getApp_user_state_id();
            mStringCountryISO2 = userDetails.getCountry_id();
        }

        // When the stored address has a country, its states are fetched so the picker has data.
        // GetStateDataProcessEdit reads mStringCountryID, so this must run after that field is
        // assigned above.
        if (!userDetails.getCountry_id().equalsIgnoreCase("")) {
            new GetStateDataProcessEdit().execute();
        }

        Utility.debugger("jvs default...." + userDetails.getIs_default());
        // While editing the current default address the switch cannot be clicked, so a default
        // cannot be turned off from this screen; a non-default address can still be made default.
        if (isFromEdit) {
            if (userDetails.getIs_default().equalsIgnoreCase("1")) {
                defaultSwitch.setClickable(false);
            } else {
                defaultSwitch.setClickable(true);
            }
        }

        // Records the user's toggle as "1" or "0" for the request; the success handler reads the
        // switch itself instead.
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStringSwitchValue = "1";
                } else {
                    mStringSwitchValue = "0";
                }
            }
        });

        // The country field works as a button that opens the searchable country dialog.
        mTextViewCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCountry();
            }
        });

        // The checks run in a fixed order and only the first failure shows a message. Example:
        // with both names filled, a mobile of "98765" fails the length check (5 < 10) and shows
        // invalid_mobile before the address, country, city or zip are looked at.
        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    mStringFirstName = mEditTextFirstName.getText().toString().trim();
                    mStringLastName = mEditTextLastName.getText().toString().trim();
                    mStringAddressOne = mEditTextAddressOne.getText().toString().trim();
                    mStringAddressTwo = mEditTextAddressTwo.getText().toString().trim();
                    mStringMobile = mEditTextMobile.getText().toString().trim();
                    mStringContact = mEditTextContact.getText().toString().trim();
                    mStringCompanyName = mEditTextCompanyName.getText().toString().trim();
                    mStringCountry = mTextViewCountry.getText().toString().trim();

                    // The state check runs first and returns early when the picker field is
                    // showing but empty. With the free-text field showing, any text, even none, is
                    // accepted, and the state id is cleared so that no region id is sent.
                    if (layoutState.getVisibility() == View.VISIBLE) {
                        mStringState = mEditTextState.getText().toString().trim();
                        if (mStringState.equalsIgnoreCase("")) {
                            Snackbar.with(mainActivity)
                                    .text(getString(R.string.alert_all_mandatory_msg))
                                    .show(mainActivity);
                            return;
                        }
                    } else {
                        mStringState = mEditTextStateEditable.getText().toString().trim();
                        mStringStateID = "";
                    }
                    mStringCity = mEditTextCity.getText().toString().trim();
                    mStringZipcode = mEditTextZipcode.getText().toString().trim();

                    if (mStringFirstName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringLastName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringMobile.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringMobile.length() < 10) {
                        Snackbar.with(mainActivity).text(getString(R.string.invalid_mobile)).show(mainActivity);
                    }
                    else if (!mCommonHelper.checkPhoneNumber(mStringMobile)) {
                        Snackbar.with(mainActivity).text(getString(R.string.invalid_mobile)).show(mainActivity);
                    }
                    else if (mStringAddressOne.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringCountry.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringCity.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringZipcode.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }
                    else if (mStringZipcode.length() < 3) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_valid_zipcode)).show(mainActivity);
                    }
                    else {
                        // Reached only when every check passed; the request then runs through a
                        // loader instead of on the UI thread.
                        addSingleAddress();
                    }
                }
            }
        });


        return fragmentView;
    }

    /**
     * Each call builds a fresh dialog and a fresh MyBaseAdapter over the full countries list, so
     * an earlier search does not carry over. The dialog field now refers to this dialog, which a
     * row click dismisses.
     */
    public void DialogCountry() {
        dialog = new Dialog(mainActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSearch = (EditText) dialog.findViewById(R.id.dialog_country_autocomplettext);
        dialogSearch.addTextChangedListener(this);
        dialogListView = (ListView ) dialog.findViewById(R.id.dialog_country_listview);
        dialogTitle = (TextView ) dialog.findViewById(R.id.dialog_country_title);
        dialogTitle.setText(getString(R.string.choose_country));
        countryAdapter = new MyBaseAdapter(mainActivity, R.layout.row_title, countries);
        dialogListView.setAdapter(countryAdapter);

        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both dialogs register this fragment as their search watcher. Each keystroke filters the
     * country adapter and, once a state dialog has been opened, the state adapter too, with the
     * same text. Filtering finishes asynchronously through Filter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (countryAdapter != null)
            countryAdapter.getFilter().filter(s.toString());
        if (stateAdapter != null)
            stateAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Reuses the country dialog layout with a state title. The adapter is built over stateDetails,
     * so the list shows whatever a state task last stored there, or nothing before the first
     * fetch.
     */
    public void DialogState() {
        dialog = new Dialog(mainActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSearch = (EditText) dialog.findViewById(R.id.dialog_country_autocomplettext);
        dialogSearch.addTextChangedListener(this);
        dialogListView = (ListView ) dialog.findViewById(R.id.dialog_country_listview);
        dialogTitle = (TextView ) dialog.findViewById(R.id.dialog_country_title);
        dialogTitle.setText(getString(R.string.choose_state));

        stateAdapter = new StateAdapter(mainActivity, R.layout.row_title, stateDetails);
        dialogListView.setAdapter(stateAdapter);

        dialog.show();
    }

    /**
     * Reapplies the same screen setup as onResume when outside code calls this override.
     */
    @Override
    public void doWork() {
        onResumeData();
    }

    /**
     * Hides the keyboard, hides the activity's options bar and shows its toolbar; each reference
     * is null-checked before use.
     */
    public void onResumeData() {
        mCommonHelper.hideKeyboard(mainActivity);
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        }
        if (mainActivity.toolbar != null) {
            mainActivity.toolbar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }


    /**
     * Supplies no bundle to callers of this interface method.
     */
    @Override
    public Bundle getBundle(Object object) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view goes so it does not stay open over the next screen.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog of the most recently started state task before the
        // fragment goes.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Caches a row's name view so findViewById runs only when a row is inflated, not when a row is
     * recycled.
     */
    static class ViewHolder {
        TextView nameView;
    }
    static class ViewHolderState {
        TextView nameView;
    }

    /**
     * Shows a filtered view of the country list. getCount and getView read searchDataSet, while
     * the list passed to the constructor is kept as originalDataSet for every filter pass to start
     * from.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetCountryData.CountryDetail> {
        ArrayList<GetCountryData.CountryDetail> originalDataSet;
        ArrayList<GetCountryData.CountryDetail> searchDataSet;
        private Filter filter;


        /**
         * Read by CustomFilter so each search starts from the unfiltered list rather than from the
         * previous result.
         */
        public ArrayList<GetCountryData.CountryDetail> getOriginalDataSet() {
            return originalDataSet;
        }

        public ArrayList<GetCountryData.CountryDetail> getSearchDataSet() {
            return searchDataSet;
        }

        /**
         * Copies the filter result into a new list and redraws, so later filtering never changes
         * the shown list in place.
         */
        public void setSearchDataSet(ArrayList<GetCountryData.CountryDetail> searchDataSet) {
            this.searchDataSet = new ArrayList<>(searchDataSet);
            notifyDataSetChanged();
        }

        public MyBaseAdapter(Context context, int layoutResourceId, ArrayList<GetCountryData.CountryDetail> data) {
            super(context, layoutResourceId, data);
            this.originalDataSet = data;
            this.searchDataSet = data;
        }

        @Override
        public Filter getFilter() {
            // Created once per adapter and reused for every keystroke.
            if (filter == null)
                // Lazily create our own filter
                filter = new CustomFilter(this);
            return filter;
        }

        @Override
        public int getCount() {
            return searchDataSet.size();
        }

        /**
         * Rows are recycled through the ViewHolder tag, and each row shows the name at its
         * position in the current search result.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = mainActivity.getLayoutInflater();
                row = inflater.inflate(R.layout.row_title, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) row.findViewById(R.id.row_name_textview_name);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.nameView.setText(searchDataSet.get(position).getName());
            // The listener is rebound on every getView call, so a recycled row selects the country
            // now at its position. A click records the id, name and both ISO codes, clears the
            // chosen state because it belonged to the old country, closes the dialog and fetches
            // the new country's states.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mStringCountryID = searchDataSet.get(position).getCountry_id();
                    mStringCountry = searchDataSet.get(position).getName();
                    mStringCountryISO2 = searchDataSet.get(position).getIso2_code();
                    mStringCountryISO3 = searchDataSet.get(position).getIso3_code();
                    mTextViewCountry.setText(mStringCountry);
                    mEditTextState.setText("");
                    dialog.dismiss();
                    mCommonHelper.hideKeyboard(mainActivity);
                    new GetStateDataProcess().execute();

                }
            });

            return row;
        }
    }

    /**
     * Same filtering scheme as MyBaseAdapter, applied to the states of the selected country.
     */
    public class StateAdapter extends ArrayAdapter<GetStateData.StateDetail> {
        ArrayList<GetStateData.StateDetail> originalDataSet;
        ArrayList<GetStateData.StateDetail> searchDataSet;
        private Filter filter;


        public ArrayList<GetStateData.StateDetail> getOriginalDataSet() {
            return originalDataSet;
        }

        public ArrayList<GetStateData.StateDetail> getSearchDataSet() {
            return searchDataSet;
        }

        public void setSearchDataSet(ArrayList<GetStateData.StateDetail> searchDataSet) {
            this.searchDataSet = new ArrayList<>(searchDataSet);
            notifyDataSetChanged();
        }

        public StateAdapter(Context context, int layoutResourceId, ArrayList<GetStateData.StateDetail> data) {
            super(context, layoutResourceId, data);
            this.originalDataSet = data;
            this.searchDataSet = data;
        }

        @Override
        public Filter getFilter() {
            if (filter == null)
                // Lazily create our own filter
                filter = new CustomFilterState(this);
            return filter;
        }

        @Override
        public int getCount() {
            return searchDataSet.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolderState holder;
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = mainActivity.getLayoutInflater();
                row = inflater.inflate(R.layout.row_title, parent, false);
                holder = new ViewHolderState();
                holder.nameView = (TextView) row.findViewById(R.id.row_name_textview_name);
                row.setTag(holder);
            } else {
                holder = (ViewHolderState) row.getTag();
            }
            holder.nameView.setText(searchDataSet.get(position).getName());
            // A click records the state name and region id, shows the name in the picker field and
            // closes the dialog; the id is sent on Save as mStringStateID.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mStringState = searchDataSet.get(position).getName();
                    mStringStateID = searchDataSet.get(position).getRegion_id();
                    mEditTextState.setText(mStringState);
                    dialog.dismiss();
                    mCommonHelper.hideKeyboard(mainActivity);
                }
            });

            return row;
        }
    }

    /**
     * Filters MyBaseAdapter by country name.
     */
    private class CustomFilter extends Filter {
        MyBaseAdapter adapter;


        public CustomFilter(MyBaseAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Utility.debugger(" filter called ");
            final FilterResults results = new FilterResults();
            final String prefix = constraint.toString().toLowerCase(Locale.getDefault()).trim();

            // We implement here the filter logic
            if (prefix == null || prefix.length() == 0) {
                // No filter implemented we return all the list
                ArrayList<GetCountryData.CountryDetail> list = new ArrayList<>(adapter.getOriginalDataSet());
                results.values = list;
                results.count = list.size();
            } else {
                // We perform filtering operation
                final ArrayList<GetCountryData.CountryDetail> list = new ArrayList<>(adapter.getOriginalDataSet());
                final ArrayList<GetCountryData.CountryDetail> nlist = new ArrayList<>();

                int count = list.size();
                for (int i = 0; i < count; i++) {
                    final GetCountryData.CountryDetail h = list.get(i);
                    String value = h.getName().toLowerCase(Locale.getDefault());
                    Utility.debugger("value: " + value + " prefix: " + prefix + " compare: "
                            + value.contains(prefix));
                    if (value.contains(prefix)) {
                        nlist.add(h);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread and hands the matches to setSearchDataSet, which copies them
            // and redraws the list.
            adapter.setSearchDataSet((ArrayList<GetCountryData.CountryDetail>) results.values);

        }
    }

    /**
     * Same substring matching as CustomFilter, applied to state names.
     */
    private class CustomFilterState extends Filter {
        StateAdapter stateAdapter;

        public CustomFilterState(StateAdapter stateAdapter) {
            super();
            this.stateAdapter = stateAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Utility.debugger(" filter called ");
            final FilterResults results = new FilterResults();
            final String prefix = constraint.toString().toLowerCase(Locale.getDefault()).trim();

            // We implement here the filter logic
            if (prefix == null || prefix.length() == 0) {
                // No filter implemented we return all the list
                ArrayList<GetStateData.StateDetail> list = new ArrayList<>(stateAdapter.getOriginalDataSet());
                results.values = list;
                results.count = list.size();
            } else {
                // We perform filtering operation
                final ArrayList<GetStateData.StateDetail> list = new ArrayList<>(stateAdapter.getOriginalDataSet());
                final ArrayList<GetStateData.StateDetail> nlist = new ArrayList<>();

                int count = list.size();
                for (int i = 0; i < count; i++) {
                    final GetStateData.StateDetail h = list.get(i);
                    String value = h.getName().toLowerCase(Locale.getDefault());
                    Utility.debugger("value: " + value + " prefix: " + prefix + " compare: "
                            + value.contains(prefix));
                    if (value.contains(prefix)) {
                        nlist.add(h);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread and replaces the state adapter's shown list with the matches.
            stateAdapter.setSearchDataSet((ArrayList<GetStateData.StateDetail>) results.values);

        }
    }

    /* Inner class to get the states of the selected country */
    public class GetStateDataProcess extends AsyncTask<Void, Void, Void> {
        private TransparentProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // Each task keeps its own dialog; progressDialog holds the latest for onDestroy.
            mDialog = new TransparentProgressDialog(mainActivity, 0, false);
            progressDialog = mDialog;
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and only stores the response in the shared stateData; every
            // view change waits for onPostExecute on the UI thread.
            FetchStateService stateService = new FetchStateService();
            stateData = stateService.fetchStateData(mainActivity, mStringCountryID);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the isAdded check, so the dialog closes even when the fragment has
            // already left.
            if (mDialog != null) mDialog.dismiss();
            // The other UI updates happen only while the fragment is still attached.
            if (isAdded()) {
                // Error flags are read from the fragment's shared mPostParseGet. A network error
                // takes precedence over other errors, and either one leaves the state fields
                // unchanged.
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else {
                    if (stateData != null && stateData.getData() != null) {
                        Utility.debugger("jvs status........." + stateData.getData().getStatus());
                        // Status "1" means the country has a state list: the picker field is shown
                        // with the normal hint and a click listener that opens DialogState.
                        // stateDetails and stateNames are replaced only when the response has at
                        // least one entry; otherwise they keep the previous country's states.
                        if (stateData.getData().getStatus().equalsIgnoreCase("1")) {
                            mEditTextState.setHint(getString(R.string.hint_address_state));
                            layoutState.setVisibility(View.VISIBLE);
                            layoutStateEditable.setVisibility(View.GONE);
                            mEditTextState.setClickable(true);
                            mEditTextState.setEnabled(true);
                            mEditTextState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogState();
                                }
                            });
                            if (stateData.getData().getDetails() != null && stateData.getData().getDetails().size() > 0) {
                                stateDetails.clear();
                                stateDetails.addAll(stateData.getData().getDetails());
                                stateNames.clear();
                                for (int i = 0; i < stateData.getData().getDetails().size(); i++) {
                                    stateNames.add(stateData.getData().getDetails().get(i).getName());
                                }
                            }
                        } else {
                            // Any other status, or a missing response body, switches to the
                            // free-text field with the optional hint and clears both state fields,
                            // so no state from the previous country remains.
                            mEditTextState.setText("");
                            mEditTextStateEditable.setText("");
                            mEditTextStateEditable.setHint(getString(R.string.hint_address_state_optional));
                            layoutState.setVisibility(View.GONE);
                            layoutStateEditable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEditTextState.setText("");
                        mEditTextStateEditable.setText("");
                        mEditTextStateEditable.setHint(getString(R.string.hint_address_state_optional));
                        layoutState.setVisibility(View.GONE);
                        layoutStateEditable.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /* Inner class to get the states of the edited address's country */
    public class GetStateDataProcessEdit extends AsyncTask<Void, Void, Void> {
        private TransparentProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            mDialog = new TransparentProgressDialog(mainActivity, 0, false);
            // Same dialog handling as the selection task: this task's own dialog is shown, and
            // progressDialog points at it for onDestroy.
            progressDialog = mDialog;
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FetchStateService stateService = new FetchStateService();
            stateData = stateService.fetchStateData(mainActivity, mStringCountryID);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            if (mDialog != null) mDialog.dismiss();
            if (isAdded()) {
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else {
                    if (stateData != null && stateData.getData() != null) {
                        // Unlike the selection task, status "1" leaves visibility and the state
                        // text alone, because onCreateView already chose the layout from the
                        // stored state id; it only refreshes the lists and attaches the
                        // DialogState listener. Any other status switches to free text and blanks
                        // the picker text, and a null response changes nothing.
                        if (stateData.getData().getStatus().equalsIgnoreCase("1")) {
                            if (stateData.getData().getDetails() != null && stateData.getData().getDetails().size() > 0) {
                                stateDetails.clear();
                                stateDetails.addAll(stateData.getData().getDetails());
                                stateNames.clear();
                                for (int i = 0; i < stateData.getData().getDetails().size(); i++) {
                                    stateNames.add(stateData.getData().getDetails().get(i).getName());
                                }
                            }
                            mEditTextState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogState();
                                }
                            });
                        } else {
                            layoutState.setVisibility(View.GONE);
                            layoutStateEditable.setVisibility(View.VISIBLE);
                            mEditTextStateEditable.setHint(getString(R.string.hint_address_state_optional));
                            mEditTextState.setText("");
                        }
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * restartLoader with id 0 discards any earlier loader under that id and starts a new one, so
     * each Save sends a fresh request built from the current mString values.
     */
    public void addSingleAddress() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                // The executor gets no bundle. It reads the fragment's fields directly and leaves
                // its result in serverResponse, which is why onLoadFinished ignores the executor
                // it is passed.
                TaskExecutor taskExecuter = new AddAddressExecutor(mainActivity, null);
                return new LoaderTask<>(mainActivity, taskExecuter);

            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecuter) {
                if (isAdded()) {
                    // Destroying the finished loader keeps the same result from reaching these
                    // callbacks again.
                    getLoaderManager().destroyLoader(0);

                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        // A null response or a null status shows error_response. A status other
                        // than "1" shows no message and leaves the form open.
                        if (serverResponse != null && serverResponse.getStatus() != null) {
                            if (serverResponse.getStatus().equalsIgnoreCase("1")) {
                                // The no-argument Handler binds to the looper of the current
                                // thread, here the UI thread, so handleMessage runs on a later
                                // pass of the message loop; message 1 is the only one sent.
                                Handler mHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.what == 1) {
                                            // userDetails is rebuilt from the values captured at
                                            // Save plus the server's address id. The default flag
                                            // comes from the switch's current state, not from
                                            // mStringSwitchValue.
                                            userDetails.setQes_app_user_id(mGetLoginData.getData().getUser().getQes_app_user_id());
                                            userDetails.setApp_user_firstname(mStringFirstName);
                                            userDetails.setApp_user_lastname(mStringLastName);
                                            userDetails.setApp_user_mobileno(mStringMobile);
                                            userDetails.setApp_user_company_name(mStringCompanyName);
                                            userDetails.setApp_user_contactno(mStringContact);
                                            userDetails.setApp_user_address1(mStringAddressOne);
                                            userDetails.setApp_user_address2(mStringAddressTwo);
                                            userDetails.setCountry_name(mStringCountry);
                                            userDetails.setApp_user_state_name(mStringState);
                                            userDetails.setApp_user_city_id(mStringCity);
                                            userDetails.setApp_user_zip_id(mStringZipcode);
                                            userDetails.setApp_user_country_id(mStringCountryID);
                                            userDetails.setCountry_code(mStringCountryISO2);
                                            userDetails.setApp_user_state_id(mStringStateID);
                                            userDetails.setAddress_id(serverResponse.getAddress_id());
                                            userDetails.setIs_default(defaultSwitch.isChecked() ? "1" : "0");

                                            // insertAddress returns an int. A positive value is
                                            // replaced by the server address id parsed as an
                                            // integer, so the id saved to preferences matches the
                                            // server's; a zero or negative return is kept as it
                                            // is.
                                            int addressID = dbService.insertAddress(mainActivity, userDetails, userDetails.getAddress_id());
                                            if (addressID > 0) {
                                                addressID = Integer.parseInt(userDetails.getAddress_id());
                                            }
                                            // An edit pops one back-stack entry, and an add
                                            // started from the menu goes back. Any other add saves
                                            // the new id under Tags.USER_FIRST_NAME with commit,
                                            // which writes before the pop, then pops to the entry
                                            // named Tags.TAG_FRAGMENT_REVIEW; flags of 0 leave
                                            // that entry on top.
                                            if (isFromEdit) {
                                                mainActivity.getSupportFragmentManager().popBackStack();

                                            } else {
                                                if (fromMenu) {
                                                    mainActivity.onBackPressed();
                                                } else {
                                                    selectedAddressPrefsEditor.putInt(Tags.USER_FIRST_NAME, addressID);
                                                    selectedAddressPrefsEditor.commit();
                                                    mainActivity.getSupportFragmentManager().popBackStack(Tags.TAG_FRAGMENT_REVIEW, 0);
                                                }

                                            }
                                        }
                                    }
                                };
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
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
     * Builds and sends the request on the loader's background thread. It reads the fragment's
     * fields and the switch, returns null, and passes its result back only through serverResponse.
     */
    public class AddAddressExecutor extends TaskExecutor {
        /**
         * Looked up from the fragment arguments when the executor is constructed, with the app
         * name string as the key.
         */
        String appName = arguments.getString(getString(R.string.app_name));

        protected AddAddressExecutor(Context context, Bundle data) {
            super(context, data);
        }

        @Override
        protected Object runInBackground() {
            try {
                AddSingleAddressService singleAddressService = new AddSingleAddressService();
                EditSingleAddressService editSingleAddressService = new EditSingleAddressService();
                // Edit and add post to the same URL; edit also sends the stored address id. Both
                // send the logged-in user's email and id from mGetLoginData.
                if (isFromEdit) {

                    serverResponse = editSingleAddressService.editSingleAddress(mainActivity, AllURL.NEW_CRM1_URL + Tags.AddAddressWebservice, userDetails.getAddress_id(),
                            mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(),
                            mStringState, mStringCity, mStringAddressOne, mStringAddressTwo, mStringCompanyName, mStringZipcode,
                            mStringFirstName, mStringLastName, mStringMobile, mStringCountryID, mStringStateID, mStringSwitchValue);

                } else {
                    // For a new address an unchecked switch always sends "0", even if it was never
                    // toggled; a checked switch sends whatever the listener last stored.
                    if (!defaultSwitch.isChecked()) {
                        mStringSwitchValue = "0";
                    }
                    serverResponse = singleAddressService.addSingleAddress(mainActivity, AllURL.NEW_CRM1_URL + Tags.AddAddressWebservice,
                            mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(),
                            mStringState, mStringCity, mStringAddressOne, mStringAddressTwo, mStringCompanyName, mStringZipcode,
                            mStringFirstName, mStringLastName, mStringMobile, mStringCountryID, mStringStateID, mStringSwitchValue);

                }

            } catch (Exception e) {
                // Any exception, including one while reading the login data, clears
                // serverResponse. Unless an error flag is set, onLoadFinished then shows
                // error_response instead of reusing an earlier response.
                e.printStackTrace();
                serverResponse = null;
            }
            return null;

        }

    }


}
