/*
 * Drives a settings screen where the signed-in user can change the password, switch push
 * notifications and a floating chat service on or off, pick a display currency and pick an app
 * language, each choice being saved to SharedPreferences. Currencies are read from a local
 * database through DBService; when that is empty they are fetched from the server, written to the
 * database and read back. Each network call runs through LoaderManager with a TaskExecutor
 * subclass that stores its result in a fragment field (languageResponse, currencyResponse,
 * serverResponseVO), and onLoadFinished reads that field after checking the error flags on
 * PostParseGet. onCreate must run before onCreateView because it creates mainActivity, the
 * services and the lists that the view code and listeners use.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetCurrencyData;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchChangePasswordService;
import com.rennovio.comman.services.webservice.FetchCurrencyService;
import com.rennovio.comman.services.webservice.GetLanguageService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.ui.FloatingViewService;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.LanguageVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.unbescape.html.HtmlEscape;

/**
 * Implements TextWatcher so the fragment itself can watch the search box of the picker dialog and
 * filter the currency list as the user types.
 */
@SuppressLint("DefaultLocale")
public class FragmentSettings extends NonCartFragment implements TextWatcher, BundleInterface {
    /**
     * Backing list for the currency dialog; it is replaced by a new list object whenever it is
     * reloaded from the database, so an adapter built earlier keeps pointing at the previous list.
     */
    ArrayList<GetCurrencyData.CurrencyDetail> currencyDetails;
    /**
     * One preferences file per stored setting; each is opened in onCreateView and written through
     * the matching editor in the next field.
     */
    SharedPreferences currencyNamePrefs, currencySymbolPrefs, currencyBasePrefs, currencyRatePrefs, currencyPrefs, selectedCurrencyPrefs, languagePrefs, selectedLanguageNamePrefs;
    SharedPreferences.Editor currencyNameEditor, currencySymbolEditor, currencyBaseEditor, currencyRateEditor, currencyEditor, selectedCurrencyEditor, languageEditor, selectedLanguageNameEditor;
    /**
     * Stays null until DialogCurrency first runs, which is why onTextChanged checks it before
     * filtering.
     */
    MyBaseAdapter currencyAdapter;
    ListView dialogListView;
    TextView dialogTitleView;
    View chatView;
    EditText dialogSearchEditText;
    /**
     * Holds whichever picker dialog was opened last, language or currency; a row click in either
     * adapter dismisses it.
     */
    Dialog dialog;
    /**
     * Two separate DBService instances: one reads currencies back, the other inserts the list
     * fetched from the server.
     */
    DBService currencyDbService, currencyWriteDbService;
    /**
     * Display strings in the form "name (code)", for example "Euro (EUR)", rebuilt each time
     * currencyDetails is reloaded.
     */
    ArrayList<String> currencyNames;
    /**
     * Written by the background executors and read in onLoadFinished on the main thread.
     */
    ServerResponseVO currencyResponse, languageResponse;
    LanguageAdapter languageAdapter;
    ArrayList<LanguageVO> languages;
    Locale locale, selectedLocale;
    Configuration configuration;
    View changeCurrencyView;
    /**
     * Set by closeView and consumed by the change-password header click to put isViewOpen back in
     * step before the panel is toggled again.
     */
    boolean pendingClose;
    private Animation animation1;
    private LinearLayout mLinearLayoutChat;
    private CheckBox mCheckBoxShowPassword;
    private EditText mEditTextOldPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    private SharedPreferences mSharedPreferences, mSharedPreferencesNotification, mPreferencesZopimStop, mPreferencesAppPlatform, mSharedPreferencesZopimKey;
    private SharedPreferences.Editor mEditor, mEditorNotification, mEditorZopimStop;
    private TextView mTextViewSave, mTextViewCurrency, mTextViewCurrencySymbol, mTextViewLanguage, mTextViewLanguageName;
    private ImageView mImageView;
    private LinearLayout mLinearLayoutChangePassword, mLinearLayoutNotification, mLinearLayoutChangeCurrency, mLinearLayoutLanguage;
    private RelativeLayout mRelativeLayout;
    private View fragmentView = null;
    private ToggleButton mToggleButton, mToggleButtonChat;
    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private ServerResponseVO serverResponseVO;
    private GetLoginData mGetLoginData;
    private CommonHelper mCommonHelper;
    public static final String FRAGMENT_ID = "13";
    /**
     * True while the password panel is expanded; openCloseView flips it after each open or close.
     */
    boolean isViewOpen = false;
    /**
     * All strings start as "" so that equalsIgnoreCase checks can run before any preference has
     * been read.
     */
    private String mStringOldPassword = "", mStringNewPassword = "", mStringConfirmPassword = "", mStringPasswordLoginPref = "", mStringPushNotification = "", mStringCurrency = "", mStringCurrencyName = "", mStringCurrencyRate = "", mStringCurrencySymbol = "", mStringCurrencyBase = "", mStringAppPlatform = "", mStringLanguageName = "", mStringLanguageID = "", mStringLanguageCode = "", mStringSavedLanguageName = "", mStringZopimKey = "", mStringZopimStop = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        // Its isNetError and isOtherError flags are what every onLoadFinished in this class checks
        // first.
        mPostParseGet = new PostParseGet(mainActivity);
        // Starts empty and is replaced in onCreateView by the database result.
        currencyDetails = new ArrayList<GetCurrencyData.CurrencyDetail>();
        mGetLoginData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        mGetLoginData = new GetLoginData();
        currencyDbService = new DBService();
        currencyWriteDbService = new DBService();
        currencyNames = new ArrayList<String>();
        languages = new ArrayList<LanguageVO>();
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the container attaches the view after it is returned
        // at the end of this method.
        fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);

        mCheckBoxShowPassword = (CheckBox) fragmentView.findViewById(R.id.fragment_setting_checkbox_eye);
        mToggleButton = (ToggleButton) fragmentView.findViewById(R.id.fragment_setting_togglebutton_promotional);
        mToggleButtonChat = (ToggleButton) fragmentView.findViewById(R.id.fragment_setting_togglebutton_zopimchat);
        mEditTextOldPassword = (EditText) fragmentView.findViewById(R.id.fragment_setting_edittext_old_password);
        // All three password fields start masked; the show-password checkbox switches them between
        // masked and plain text.
        mEditTextOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditTextNewPassword = (EditText) fragmentView.findViewById(R.id.fragment_setting_edittext_new_password);
        mEditTextNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditTextConfirmPassword = (EditText) fragmentView.findViewById(R.id.fragment_setting_edittext_confirm_password);
        mEditTextConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        mTextViewLanguage = (TextView) fragmentView.findViewById(R.id.fragment_setting_textview_change_language);
        mTextViewLanguageName = (TextView) fragmentView.findViewById(R.id.fragment_setting_textview_current_language);
        mTextViewCurrency = (TextView) fragmentView.findViewById(R.id.fragment_setting_textview_current_currency);
        mTextViewCurrencySymbol = (TextView) fragmentView.findViewById(R.id.fragment_setting_textview_change_currency);
        changeCurrencyView = fragmentView.findViewById(R.id.fragment_setting_view_change_currency);
        chatView = fragmentView.findViewById(R.id.fragment_setting_chat_view);
        mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_setting_textview_save);
        mRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.fragment_setting_linear_password);
        mLinearLayoutChangePassword = (LinearLayout) fragmentView.findViewById(R.id.fragment_setting_linear_change_password);
        mLinearLayoutNotification = (LinearLayout) fragmentView.findViewById(R.id.fragment_setting_linear_push_notification);
        mLinearLayoutChangeCurrency = (LinearLayout) fragmentView.findViewById(R.id.fragment_setting_linear_change_currency);
        mLinearLayoutLanguage = (LinearLayout) fragmentView.findViewById(R.id.fragment_setting_linear_change_language);
        mLinearLayoutChat = (LinearLayout) fragmentView.findViewById(R.id.fragment_setting_linear_zopimchatenable);
        mImageView = (ImageView) fragmentView.findViewById(R.id.fragment_setting_imageview_arrow);

        // Reads the saved push setting with "Y" as the default and writes it straight back, so the
        // key always exists once this screen has been opened.
        mSharedPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, Context.MODE_PRIVATE);
        mStringPushNotification = mSharedPreferencesNotification.getString(Tags.PUSH_NOTIFICATION_KEY, "Y");
        mEditorNotification = mSharedPreferencesNotification.edit();
        mEditorNotification.putString(Tags.PUSH_NOTIFICATION_KEY, mStringPushNotification);
        mEditorNotification.commit();

        currencyNamePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_NAME", Context.MODE_PRIVATE);
        mStringCurrencyName = currencyNamePrefs.getString("", "");
        currencyNameEditor = currencyNamePrefs.edit();

        selectedCurrencyPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SLECTED", Context.MODE_PRIVATE);
        // Falls back to -1 when no currency has ever been picked from the dialog.
        selectedCurrencyPosition = selectedCurrencyPrefs.getInt("", -1);
        selectedCurrencyEditor = selectedCurrencyPrefs.edit();

        currencySymbolPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL", Context.MODE_PRIVATE);
        currencySymbolEditor = currencySymbolPrefs.edit();

        mPreferencesZopimStop = mainActivity.getSharedPreferences("SHARED_PREFRENCE_ZOPIM_STOP",
                Context.MODE_PRIVATE);
        mEditorZopimStop = mPreferencesZopimStop.edit();
        // Holds "true" or "false" as text once the chat toggle has been used, and "" before that;
        // getData turns it into the toggle state.
        mStringZopimStop = mPreferencesZopimStop.getString("zopim", "");

        currencyBasePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_BASE", Context.MODE_PRIVATE);
        currencyBaseEditor = currencyBasePrefs.edit();

        currencyRatePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE);
        currencyRateEditor = currencyRatePrefs.edit();

        currencyPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE);
        mStringCurrency = currencyPrefs.getString("", "");
        currencyEditor = currencyPrefs.edit();


        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM,
                Context.MODE_PRIVATE);
        // The platform value read here is kept in mStringAppPlatform for use by this fragment.
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");


        languagePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_LANGUAGE", Context.MODE_PRIVATE);
        languageEditor = languagePrefs.edit();


        selectedLanguageNamePrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_SELECTED_LANGUAGENAME", Context.MODE_PRIVATE);
        selectedLanguageNameEditor = selectedLanguageNamePrefs.edit();
        // The language name saved when a language row is tapped; used just below to label the
        // current language.
        mStringSavedLanguageName = selectedLanguageNamePrefs.getString("", "");

        mSharedPreferencesZopimKey = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ZOPIM_KEY,
                Context.MODE_PRIVATE);
        // An empty chat key makes getData hide every chat row.
        mStringZopimKey = mSharedPreferencesZopimKey.getString(Tags.ZOPIMKEY, "");

        Utility.debugger("jvs curency name...." + mStringCurrencyName);
        Utility.debugger("jvs curency rate...." + mStringCurrencyRate);
        Utility.debugger("jvs curency symbol...." + mStringCurrencySymbol);
        Utility.debugger("jvs curency base...." + mStringCurrencyBase);
        Utility.debugger("jvs curency ...." + mStringCurrency);

        // Login data must be loaded before getData, which decides row visibility from the user
        // record.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // getData needs the views found above and the push, chat key and chat stop values read
        // above; it runs before any toggle listener is attached, so setting the toggles here
        // neither saves anything nor starts or stops the service.
        getData();

        // Reads the currencies cached in the local database.
        currencyDetails = currencyDbService.getCurrencies(mainActivity);
        Utility.debugger("jvs mGetCurrencyDetails ...." + currencyDetails.size());

        currencyNames.clear();
        // With cached currencies the display names are built here; with none, currencyDataExecute
        // fetches them in the background and builds the names when the load finishes.
        if (currencyDetails != null && currencyDetails.size() > 0) {
            for (int i = 0; i < currencyDetails.size(); i++) {
                currencyNames.add(currencyDetails.get(i).getCurrency_name() + " (" + currencyDetails.get(i).getCurrency() + ")");
            }
        } else {
            currencyDataExecute();
        }

        mSharedPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // The stored password value for this account; it is replaced with a hash of the new
        // password after a successful change.
        mStringPasswordLoginPref = mSharedPreferences.getString(Tags.TAG_PASSWORD, "");


        // Shows the saved language name, or "English" when none has been saved yet.
        if (!mStringSavedLanguageName.equalsIgnoreCase("")) {
            mTextViewLanguageName.setText(mStringSavedLanguageName);
        } else {
            mTextViewLanguageName.setText("English");
        }


        // With a saved currency name the saved code is shown; otherwise the loop looks for entries
        // whose base flag is "1" and writes each one, so the last match wins. For example, with
        // entries USD (base "0") and EUR (base "1"), the label becomes "(EUR)".
        if (!mStringCurrencyName.equalsIgnoreCase("")) {
            mTextViewCurrency.setText("(" + mStringCurrency + ")");
        } else {
            for (int i = 0; i < currencyDetails.size(); i++) {
                if (currencyDetails.get(i).getBase_currency().equalsIgnoreCase("1")) {
                    mTextViewCurrency.setText("(" + currencyDetails.get(i).getCurrency() + ")");
                }
            }
        }

        /**
         * click event on chechbox show password
         */

        mCheckBoxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A checked box shows plain text through HideReturnsTransformationMethod, and an
                // unchecked box masks again; setSelection then puts the cursor at the end of each
                // field's text.
                if (isChecked) {
                    // Calling setChecked with the state the box already has does nothing in
                    // CompoundButton, so this does not fire the listener again.
                    mCheckBoxShowPassword.setChecked(true);
                    mEditTextOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditTextOldPassword.setSelection(mEditTextOldPassword.getText().length());
                    mEditTextNewPassword.setSelection(mEditTextNewPassword.getText().length());
                    mEditTextConfirmPassword.setSelection(mEditTextConfirmPassword.getText().length());
                } else {
                    mCheckBoxShowPassword.setChecked(false);
                    mEditTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditTextOldPassword.setSelection(mEditTextOldPassword.getText().length());
                    mEditTextNewPassword.setSelection(mEditTextNewPassword.getText().length());
                    mEditTextConfirmPassword.setSelection(mEditTextConfirmPassword.getText().length());
                }
            }
        });

        Utility.debugger("jvs selectedPosition...." + selectedCurrencyPosition);


        /**
         * Click listener Event on ToggleButton
         */

        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Saves "Y" when the toggle is on and "N" when it is off, committing at once so
                // the value is stored even if the user leaves the screen.
                if (mToggleButton.isChecked()) {
                    mStringPushNotification = "Y";
                    mEditorNotification.putString(Tags.PUSH_NOTIFICATION_KEY, mStringPushNotification);
                    mEditorNotification.commit();

                } else {
                    mStringPushNotification = "N";
                    mEditorNotification.putString(Tags.PUSH_NOTIFICATION_KEY, mStringPushNotification);
                    mEditorNotification.commit();
                }
            }
        });

        /**
         * Click listener Event on ToggleButton chat
         */

        mToggleButtonChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning chat on starts FloatingViewService with the chat key; a user whose
                // is_active is "2" gets only mode "2" and the key, while any other user also sends
                // first and last name, email and mobile number under mode "1".
                if (mToggleButtonChat.isChecked()) {
                    if (mGetLoginData != null && mGetLoginData.getData() != null
                            && mGetLoginData.getData().getUser() != null) {
                        if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
                            Intent intent = new Intent(mainActivity,
                                    FloatingViewService.class);
                            intent.putExtra("startzopim", "2");
                            intent.putExtra("startzopimkey",
                                    mStringZopimKey);
                            mainActivity.startService(intent);
                        } else {
                            Intent intent = new Intent(mainActivity,
                                    FloatingViewService.class);
                            intent.putExtra("startzopim", "1");
                            intent.putExtra("startzopimkey",
                                    mStringZopimKey);
                            intent.putExtra("startzopimname",
                                    mGetLoginData.getData().getUser().getApp_user_firstname()
                                            + " "
                                            + mGetLoginData.getData().getUser().getApp_user_lastname());
                            intent.putExtra("startzopimemail",
                                    mGetLoginData.getData().getUser().getApp_user_email());
                            intent.putExtra("startzopimphone",
                                    mGetLoginData.getData().getUser().getApp_user_mobileno());
                            mainActivity.startService(intent);

                        }

                    }

                    // The "true" flag is written even when no login data exists and no service was
                    // started, so getData will show the toggle as on next time.
                    mEditorZopimStop.putString("zopim", "true");
                    mEditorZopimStop.commit();
                } else {
                    // Turning chat off saves "false" and stops the floating service.
                    mEditorZopimStop.putString("zopim", "false");
                    mEditorZopimStop.commit();
                    mainActivity.stopService(new Intent(mainActivity,
                            FloatingViewService.class));
                }
            }
        });

        /**
         * Click event to change password
         */

        mTextViewSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a connection before validating, so nothing is read from the fields
                // while offline.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // Values are trimmed before every check, so a password of spaces counts as
                    // empty.
                    mStringOldPassword = mEditTextOldPassword.getText().toString().trim();
                    mStringNewPassword = mEditTextNewPassword.getText().toString().trim();
                    mStringConfirmPassword = mEditTextConfirmPassword.getText().toString().trim();

                    // Checks run in this order and show only the first failure. For example, old
                    // "abc", new "secret1" (7 characters): old is present, new is present, 7 < 8
                    // fails, so only the minimum-length message appears. Confirmation must match
                    // new exactly, using case-sensitive equals.
                    if (mStringOldPassword.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_old_password_setting)).show(mainActivity);
                    } else if (mStringNewPassword.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_new_password_setting)).show(mainActivity);
                    } else if (mStringNewPassword.length() == 0 || mStringNewPassword.length() < 8) {
                        Snackbar.with(mainActivity).text(getString(R.string.min_character_setting)).show(mainActivity);
                    } else if (mStringConfirmPassword.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_re_type_password_setting)).show(mainActivity);
                    } else if (!mStringConfirmPassword.equals(mStringNewPassword)) {
                        Snackbar.with(mainActivity).text(getString(R.string.password_not_match)).show(mainActivity);
                    } else {
                        // Reached only when all checks pass; the trimmed values stay in the fields
                        // read by ChangePasswordExecutor.
                        changeUserPassword();
                    }
                }
            }
        });


        /**
         * Click event to change currency
         */

        mLinearLayoutChangeCurrency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.debugger("jvs curr size...." + currencyDetails.size());

                // The dialog opens only with two or more currencies; with zero or one, a tap does
                // nothing.
                if (currencyDetails != null && currencyDetails.size() > 1)
                    DialogCurrency();
            }
        });

        // Tapping the current currency label opens the same picker, under the same rule of at
        // least two currencies.
        mTextViewCurrency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.debugger("jvs curr size...." + currencyDetails.size());

                if (currencyDetails != null && currencyDetails.size() > 1)
                    DialogCurrency();
            }
        });

        // The change-currency label follows the same rule and opens the same picker.
        mTextViewCurrencySymbol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.debugger("jvs curr size...." + currencyDetails.size());

                if (currencyDetails != null && currencyDetails.size() > 1)
                    DialogCurrency();
            }
        });

        /**
         * Click event to open and close view
         */

        mLinearLayoutChangePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password panel opens only when online, because saving it needs the server.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // After closeView the flags read isViewOpen true and pendingClose true (see
                    // openCloseView); resetting isViewOpen to false here makes the next
                    // openCloseView open the panel instead of closing it again.
                    if (pendingClose) {
                        isViewOpen = false;
                        pendingClose = false;
                    }
                    openCloseView();
                }

            }
        });

        mLinearLayoutLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the language list again from the server before the dialog
                // opens.
                languageExecute();
            }
        });

        mTextViewLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                languageExecute();
            }
        });

        mTextViewLanguageName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                languageExecute();
            }
        });


        return fragmentView;
    }

    /**
     * Applies a language at once: stores the code, makes it the JVM default Locale, pushes it into
     * the activity resources, shows the confirmation and then calls onBackPressed on the activity.
     */
    public void changeLocale(final String langCode) {
        // The code is taken as a language tag, for example "fr" gives new Locale("fr").
        locale = new Locale(langCode);
        saveLocale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updating the activity resources means strings loaded after this point come from the
        // chosen language's resources.
        mainActivity.getResources().updateConfiguration(config, mainActivity.getResources().getDisplayMetrics());

        Snackbar.with(mainActivity).text(getString(R.string.language_changed)).show(mainActivity);
        mainActivity.onBackPressed();
    }

    /**
     * Writes the language code through languageEditor and commits synchronously.
     */
    public void saveLocale(String lang) {
        languageEditor.putString("", lang);
        languageEditor.commit();
    }

    /**
     * Lists languages in the picker; it keeps the same list object that was passed in, so getCount
     * follows whatever that list holds.
     */
    public class LanguageAdapter extends ArrayAdapter<LanguageVO> {

        ArrayList<LanguageVO> languages;

        public LanguageAdapter(Context context, int textViewResourceId, ArrayList<LanguageVO> objects) {
            super(context, textViewResourceId, objects);
            this.languages = objects;
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their ViewHolderState in the tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolderState holderState = null;
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = mainActivity.getLayoutInflater();
                row = inflater.inflate(R.layout.row_title, parent, false);

                holderState = new ViewHolderState();

                holderState.nameView = (TextView) row.findViewById(R.id.row_name_textview_name);

                row.setTag(holderState);

            } else {
                holderState = (ViewHolderState) row.getTag();
            }
            // Each row shows only the language name.
            holderState.nameView.setText(languages.get(position).getLangname());


            // A row click applies the language, saves its name, id and code, updates the label,
            // closes the dialog and tells MainActivity the new code.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    // changeLocale runs first, so its message and back navigation happen before
                    // the rest of this handler.
                    changeLocale(languages.get(position).getLangcode());
                    // Tags.LANGUAGE_CODE is a static value read through Tags, so the new code is
                    // visible there at once.
                    Tags.LANGUAGE_CODE = languages.get(position).getLangcode();
                    // Applies the same locale again through getActivity() and a fresh
                    // Configuration held in the configuration field.
                    selectedLocale = new Locale(languages.get(position).getLangcode());
                    Locale.setDefault(selectedLocale);
                    configuration = new Configuration();
                    configuration.locale = selectedLocale;
                    getActivity().getResources().updateConfiguration(
                            configuration,
                            getActivity().getResources().getDisplayMetrics());


                    mStringLanguageName = languages.get(position).getLangname();
                    mStringLanguageCode = languages.get(position).getLangcode();
                    mStringLanguageID = languages.get(position).getLangid();
                    // The name, id and code of the chosen language are written through
                    // languageEditor and then committed once.
                    languageEditor.putString("", mStringLanguageName);
                    languageEditor.putString("", mStringLanguageID);
                    languageEditor.putString("", mStringLanguageCode);
                    languageEditor.commit();

                    // The name is also saved in its own file, which onCreateView reads back to
                    // label the current language.
                    selectedLanguageNameEditor.putString("", mStringLanguageName);
                    selectedLanguageNameEditor.commit();

                    mTextViewLanguageName.setText(mStringLanguageName);

                    // Closes whichever dialog is held in the shared dialog field, here the
                    // language picker.
                    dialog.dismiss();
                    mCommonHelper.hideKeyboard(mainActivity);

                    // Passes the new code to the activity.
                    mainActivity.setLanguage(languages.get(position).getLangcode());


                }
            });
            return row;
        }

    }

    /**
     * Runs the language request off the main thread and leaves the result in languageResponse
     * instead of returning it; runInBackground always returns null.
     */
    public class LanguageDataExecutor extends TaskExecutor {
        protected LanguageDataExecutor(final Context mContext, final Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {
            try {
                GetLanguageService getLanguageService = new GetLanguageService();
                // The request URL is the base URL joined with the language endpoint tag; any
                // exception is printed and languageResponse keeps its earlier value.
                languageResponse = getLanguageService.getLanguageData(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetlanguageWebservice);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Uses loader id 0; restartLoader drops any loader already under that id and starts this one
     * fresh, so each call sends a new request.
     */
    public void languageExecute() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle bundle) {
                LanguageDataExecutor executor = new LanguageDataExecutor(mainActivity, null);
                return new LoaderTask<TaskExecutor>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> taskExecutorLoader, TaskExecutor taskExecutor) {

                // isAdded guards getString and the dialog, both of which need the fragment
                // attached; destroying the loader stops LoaderManager from handing back the cached
                // result again, for example when the view is recreated.
                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);

                    // Errors are checked in order: network error, other error, then the server
                    // status in the response.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (languageResponse != null && languageResponse.getStatus() != null) {
                        // Status "1" means success; any other status shows the server message.
                        if (languageResponse.getStatus().equalsIgnoreCase("1")) {

                            try {
                                // languages is the same list held by any earlier LanguageAdapter,
                                // so clearing it also empties that adapter before the field is
                                // pointed at the new data.
                                languages.clear();

                                // The response data is cast to a list of LanguageVO; an exception
                                // inside this block is printed and no dialog opens.
                                languages = (ArrayList<LanguageVO>) languageResponse.getData();
                                Utility.debugger("jvs mAboutPageVOArrayList.size..." + languages.size());


                                // The dialog opens only with at least one language.
                                if (languages != null && languages.size() > 0) {
                                    DialogLanguage();
                                } else {
                                    Utility.debugger("jvs else mAboutPageVOArrayList.size...");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Snackbar.with(mainActivity).text(languageResponse.getMsg()).show(mainActivity);
                        }
                    }


                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {


            }

        });
    }

    /**
     * Fetches all currencies for the signed-in user's email; the login data must hold a user,
     * otherwise the exception is printed and currencyResponse keeps its earlier value.
     */
    public class CurrencyDataExecutor extends TaskExecutor {
        protected CurrencyDataExecutor(final Context mContext, final Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {

            try {
                FetchCurrencyService fetchCurrencyService = new FetchCurrencyService();
                currencyResponse = fetchCurrencyService.fetchCurrencyInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetAllCurrenicesWebservice, mGetLoginData.getData().getUser().getApp_user_email());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Uses loader id 1, apart from the id 0 used by the language and password loaders, so this
     * request is not replaced by them.
     */
    public void currencyDataExecute() {
        Utility.debugger("jvs curency method call ....");

        getLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle bundle) {
                CurrencyDataExecutor executor = new CurrencyDataExecutor(mainActivity, null);
                return new LoaderTask<TaskExecutor>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecutor) {

                // Same guard and error order as the language loader; only status "1" leads to any
                // database or label change.
                if (isAdded()) {
                    getLoaderManager().destroyLoader(1);

                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (currencyResponse != null && currencyResponse.getStatus() != null) {
                        if (currencyResponse.getStatus().equalsIgnoreCase("1")) {

                            try {
                                // Expects a shape such as
                                // {"data":{"details":[{"currency":"EUR","currency_name":"Euro","currency_rate":"0.9","currency_symbol":"&euro;","base_currency":"0"}]}};
                                // a missing key throws JSONException and nothing is inserted.
                                JSONArray detailsArray = new JSONObject(String.valueOf(currencyResponse.getData())).getJSONObject("data").getJSONArray("details");
                                ArrayList<HashMap<String, String>> infoArrayList = new ArrayList<HashMap<String, String>>();

                                for (int i = 0; i < detailsArray.length(); i++) {
                                    JSONObject object = detailsArray.getJSONObject(i);
                                    String currency = object.getString("currency");
                                    String currency_name = object.getString("currency_name");
                                    String currency_rate = object.getString("currency_rate");
                                    String currency_symbol = object.getString("currency_symbol");
                                    String currency_base = object.getString("base_currency");

                                    // Each detail becomes a map with the same five keys, the form
                                    // insertCurrencyNew takes.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("currency", currency);
                                    map.put("currency_name", currency_name);
                                    map.put("currency_rate", currency_rate);
                                    map.put("currency_symbol", currency_symbol);
                                    map.put("base_currency", currency_base);
                                    infoArrayList.add(map);
                                }

                                // Writes the fetched currencies through the write service, then
                                // reads them back with the read service, so currencyDetails always
                                // comes from the database.
                                currencyWriteDbService.insertCurrencyNew(mainActivity, infoArrayList);

                                // This assigns a new list; a currency adapter opened earlier still
                                // shows its previous list.
                                currencyDetails = currencyDbService.getCurrencies(mainActivity);
                                Utility.debugger("jvs mGetCurrencyDetails new...." + currencyDetails.size());

                                // Display names are rebuilt from scratch to match the reloaded
                                // list.
                                currencyNames.clear();
                                if (currencyDetails != null && currencyDetails.size() > 0) {
                                    for (int i = 0; i < currencyDetails.size(); i++) {
                                        currencyNames.add(currencyDetails.get(i).getCurrency_name() + " (" + currencyDetails.get(i).getCurrency() + ")");
                                    }
                                }

                                // Same label rule as in onCreateView: the saved code if a name was
                                // saved, otherwise the last entry whose base flag is "1".
                                if (!mStringCurrencyName.equalsIgnoreCase("")) {
                                    mTextViewCurrency.setText("(" + mStringCurrency + ")");
                                } else {
                                    for (int i = 0; i < currencyDetails.size(); i++) {
                                        if (currencyDetails.get(i).getBase_currency().equalsIgnoreCase("1")) {
                                            mTextViewCurrency.setText("(" + currencyDetails.get(i).getCurrency() + ")");
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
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


    /**
     * Declared as 0 but set in onCreateView from preferences (or -1); it indexes the list shown in
     * the dialog at the time of the tap, which may be a filtered list.
     */
    int selectedCurrencyPosition = 0;

    /**
     * Currency picker adapter; originalDataSet and searchDataSet both start as the list passed in,
     * and rows and count come from searchDataSet so a filter can narrow what is shown while
     * originalDataSet stays whole.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetCurrencyData.CurrencyDetail> {
        ArrayList<GetCurrencyData.CurrencyDetail> originalDataSet;
        ArrayList<GetCurrencyData.CurrencyDetail> searchDataSet;
        private Filter filter;

        public MyBaseAdapter(Context context, int textViewResourceId, ArrayList<GetCurrencyData.CurrencyDetail> objects) {
            super(context, textViewResourceId, objects);
            this.originalDataSet = objects;
            this.searchDataSet = objects;
        }

        public ArrayList<GetCurrencyData.CurrencyDetail> getOriginalDataSet() {
            return originalDataSet;
        }


        public ArrayList<GetCurrencyData.CurrencyDetail> getSearchDataSet() {
            return searchDataSet;
        }


        /**
         * Stores a copy of the filter result and redraws the list.
         */
        public void setSearchDataSet(ArrayList<GetCurrencyData.CurrencyDetail> searchDataSet) {
            this.searchDataSet = new ArrayList<GetCurrencyData.CurrencyDetail>(searchDataSet);
            notifyDataSetChanged();
        }

        /**
         * The filter is built once per adapter and reused for every keystroke.
         */
        @Override
        public Filter getFilter() {
            if (filter == null)
                filter = new CustomFilterState(this);
            return filter;
        }

        @Override
        public int getCount() {
            // Counts the filtered list, not the one given to the ArrayAdapter constructor.
            return searchDataSet.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolderState holderState = null;
            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = mainActivity.getLayoutInflater();
                row = inflater.inflate(R.layout.row_title, parent, false);

                holderState = new ViewHolderState();

                holderState.nameView = (TextView) row.findViewById(R.id.row_name_textview_name);

                row.setTag(holderState);

            } else {
                holderState = (ViewHolderState) row.getTag();
            }
            // Each row reads as "name (code)", for example "US Dollar (USD)".
            holderState.nameView.setText(searchDataSet.get(position).getCurrency_name() + " (" + searchDataSet.get(position).getCurrency() + ")");


            // A click saves the tapped currency from searchDataSet, so a filtered row maps to the
            // right item. For example, after filtering to one row, tapping it saves
            // selectedCurrencyPosition 0 whatever its place in the full list.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStringCurrency = searchDataSet.get(position).getCurrency();
                    mStringCurrencyName = searchDataSet.get(position).getCurrency_name();
                    mStringCurrencyRate = searchDataSet.get(position).getCurrency_rate();
                    mStringCurrencySymbol = searchDataSet.get(position).getCurrency_symbol();
                    mStringCurrencyBase = searchDataSet.get(position).getBase_currency();
                    // Name, code, symbol, rate and base flag each go to their own preferences file
                    // and are committed one by one.
                    currencyNameEditor.putString("", mStringCurrencyName);
                    currencyNameEditor.commit();
                    currencyEditor.putString("", mStringCurrency);
                    currencyEditor.commit();
                    currencySymbolEditor.putString("", mStringCurrencySymbol);
                    currencySymbolEditor.commit();
                    currencyRateEditor.putString("", mStringCurrencyRate);
                    currencyRateEditor.commit();
                    Utility.debugger("jvs put mStringCurrencyBase..." + mStringCurrencyBase);
                    currencyBaseEditor.putString("", mStringCurrencyBase);
                    currencyBaseEditor.commit();

                    selectedCurrencyPosition = position;
                    selectedCurrencyEditor.putInt("", selectedCurrencyPosition);
                    selectedCurrencyEditor.commit();

                    // The symbol may be stored as an HTML entity; unescapeHtml turns, for example,
                    // "&#36;" into "$" before it is put in the shared Tags value.
                    Tags.LABEL_DOLLAR_SIGN = HtmlEscape.unescapeHtml(mStringCurrencySymbol);
                    mTextViewCurrency.setText("(" + mStringCurrency + ")");
                    // Closes the picker and hides the keyboard raised by the search box.
                    dialog.dismiss();
                    mCommonHelper.hideKeyboard(mainActivity);
                }

            });


            return row;
        }

    }

    /**
     * Shows the languages in the same dialog layout as the currency picker, but with the search
     * box hidden; the TextWatcher is still attached, and onTextChanged only ever filters
     * currencyAdapter.
     */
    public void DialogLanguage() {

        dialog = new Dialog(mainActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogSearchEditText = (EditText) dialog.findViewById(R.id.dialog_country_autocomplettext);
        dialogSearchEditText.addTextChangedListener(this);
        dialogSearchEditText.setVisibility(View.GONE);

        dialogListView = (ListView) dialog.findViewById(R.id.dialog_country_listview);
        dialogTitleView = (TextView) dialog.findViewById(R.id.dialog_country_title);
        // Only the title differs from the currency dialog.
        dialogTitleView.setText(getString(R.string.choose_language));

        // The adapter wraps the languages list itself, not a copy.
        languageAdapter = new LanguageAdapter(mainActivity, R.layout.row_title, languages);
        dialogListView.setAdapter(languageAdapter);

        dialog.show();
    }

    /**
     * Builds a new currency dialog on each call, with the search box visible so typing filters the
     * list through onTextChanged.
     */
    public void DialogCurrency() {

        dialog = new Dialog(mainActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogSearchEditText = (EditText) dialog.findViewById(R.id.dialog_country_autocomplettext);
        dialogSearchEditText.addTextChangedListener(this);

        dialogListView = (ListView) dialog.findViewById(R.id.dialog_country_listview);
        dialogTitleView = (TextView) dialog.findViewById(R.id.dialog_country_title);
        dialogTitleView.setText(getString(R.string.choose_currency));

        // A new adapter on each open means every open starts with the full list and no filter.
        currencyAdapter = new MyBaseAdapter(mainActivity, R.layout.row_title, currencyDetails);
        dialogListView.setAdapter(currencyAdapter);
        dialog.show();
    }

    /**
     * Caches the single name TextView of a row so recycled rows skip findViewById.
     */
    static class ViewHolderState {
        TextView nameView;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {

    }

    /**
     * Passes each edit to the currency filter; Filter runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        if (currencyAdapter != null) {
            currencyAdapter.getFilter().filter(s.toString());
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {


    }

    /**
     * Filters currencies by a case-insensitive substring match on name or code, always starting
     * from the adapter's original list.
     */
    private class CustomFilterState extends Filter {
        MyBaseAdapter adapter;

        public CustomFilterState(MyBaseAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // We implement here the filter logic
            String filterString = charSequence.toString().toLowerCase(Locale.getDefault()).trim();
            // After trim the string can't be null; an empty filter returns a copy of the whole
            // original list.
            if (filterString == null || filterString.length() == 0) {
                // No filter implemented we return all the list
                ArrayList<GetCurrencyData.CurrencyDetail> filterList = new ArrayList<GetCurrencyData.CurrencyDetail>(
                        adapter.getOriginalDataSet());
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // We perform filtering operation
                ArrayList<GetCurrencyData.CurrencyDetail> filterList = new ArrayList<GetCurrencyData.CurrencyDetail>(
                        adapter.getOriginalDataSet());
                ArrayList<GetCurrencyData.CurrencyDetail> filteredList = new ArrayList<GetCurrencyData.CurrencyDetail>();
                // Each currency is added at most once, matched on name first and on code second.
                // For example "us" matches "Australian Dollar" by name and "USD" by code.
                final int ITEM_COUNT = filterList.size();
                GetCurrencyData.CurrencyDetail filterableString;
                for (int i = 0; i < ITEM_COUNT; i++) {
                    filterableString = filterList.get(i);
                    String searchData = filterableString.getCurrency_name().toLowerCase(Locale.getDefault());
                    String searchData1 = filterableString.getCurrency().toLowerCase(Locale.getDefault());
                    if (searchData.contains(filterString)) {
                        filteredList.add(filterableString);
                    } else if (searchData1.contains(filterString)) {
                        filteredList.add(filterableString);
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Notify the List with filtered values
            adapter.setSearchDataSet((ArrayList<GetCurrencyData.CurrencyDetail>) results.values);
        }
    }

    /**
     * Animation layout
     */

    public void openCloseView() {

        // Opening shows the panel with a down arrow and a slide animation; when the panel is open,
        // closeView handles the close.
        if (!isViewOpen) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.ic_down_arrow);
            animation1 = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_bottom);
            mRelativeLayout.startAnimation(animation1);
        } else {
            closeView();
        }
        // Flips isViewOpen after either branch. Closing this way runs closeView, which sets
        // isViewOpen false and pendingClose true, and then this line turns isViewOpen to true; the
        // header click uses pendingClose to reset it before the next toggle.
        isViewOpen = !isViewOpen ? true : false;
    }

    /**
     * Collapses the password panel, clears all three fields and sets pendingClose; it also runs
     * after a successful password change, outside any toggle.
     */
    public void closeView() {

        mImageView.setImageResource(R.drawable.ic_next);
        clearData();
        animation1 = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_up);
        mRelativeLayout.startAnimation(animation1);
        mRelativeLayout.setVisibility(View.GONE);
        isViewOpen = false;
        pendingClose = true;
    }


    /**
     * Sets the toggles and visible rows from saved values and login data; onCreateView calls it
     * before any toggle listener exists.
     */
    public void getData() {
        // "Y" turns the push toggle on and any other non-empty value turns it off.
        if (!mStringPushNotification.equalsIgnoreCase("")) {

            if (mStringPushNotification.equalsIgnoreCase("Y")) {
                mToggleButton.setChecked(true);

            } else {
                mToggleButton.setChecked(false);

            }
        }

        if (mGetLoginData != null && mGetLoginData.getData() != null) {

            // With no chat key all chat rows are hidden; with a key they are shown, checked unless
            // the saved stop value is "false", so a value never written ("") shows as on.
            if (mStringZopimKey.equalsIgnoreCase("")) {
                chatView.setVisibility(View.GONE);
                mLinearLayoutChat.setVisibility(View.GONE);
                mToggleButtonChat.setVisibility(View.GONE);
            } else {
                Utility.debugger("jvs get mStringZopimStop...." + mStringZopimStop);
                if (!mStringZopimStop.equalsIgnoreCase("false")) {
                    chatView.setVisibility(View.VISIBLE);
                    mLinearLayoutChat.setVisibility(View.VISIBLE);
                    mToggleButtonChat.setVisibility(View.VISIBLE);
                    mToggleButtonChat.setChecked(true);
                } else {
                    chatView.setVisibility(View.VISIBLE);
                    mLinearLayoutChat.setVisibility(View.VISIBLE);
                    mToggleButtonChat.setVisibility(View.VISIBLE);
                    mToggleButtonChat.setChecked(false);
                }

            }
        }


        if (mGetLoginData != null && mGetLoginData.getData() != null) {

            // A user whose is_active is "2" sees neither the password nor the notification row;
            // the currency row is shown for every user with login data.
            if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {

                mLinearLayoutChangePassword.setVisibility(View.GONE);
                mLinearLayoutNotification.setVisibility(View.GONE);
                mLinearLayoutChangeCurrency.setVisibility(View.VISIBLE);


            } else {

                mLinearLayoutChangePassword.setVisibility(View.VISIBLE);
                mLinearLayoutNotification.setVisibility(View.VISIBLE);
                mLinearLayoutChangeCurrency.setVisibility(View.VISIBLE);


            }
        }


    }


    /**
     * Sends the user's email and the trimmed old, new and confirm values from the fields set by
     * the save click; an exception sets serverResponseVO to null.
     */
    public class ChangePasswordExecutor extends TaskExecutor {
        protected ChangePasswordExecutor(final Context mContext, final Bundle mBundle) {
            super(mContext, mBundle);
        }

        @Override
        protected Object runInBackground() {

            try {
                FetchChangePasswordService fetchChangePasswordService = new FetchChangePasswordService();
                serverResponseVO = fetchChangePasswordService.changePassword(mainActivity, AllURL.NEW_CRM1_URL + Tags.ChangePasswordWebservice, mGetLoginData.getData().getUser().getApp_user_email(), mStringOldPassword, mStringNewPassword, mStringConfirmPassword);

            } catch (Exception e) {
                serverResponseVO = null;
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Uses loader id 0, the same id as languageExecute, so restartLoader here drops a language
     * load still under that id, and the reverse.
     */
    public void changeUserPassword() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle bundle) {
                ChangePasswordExecutor executor = new ChangePasswordExecutor(mainActivity, null);
                return new LoaderTask<TaskExecutor>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> taskExecutorLoader, TaskExecutor taskExecutor) {

                if (isAdded()) {
                    getLoaderManager().destroyLoader(0);

                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                        // On status "1" the panel closes, a hash of the new password from
                        // Utility.passwordHash replaces the stored password, and the server
                        // message is shown.
                        if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                            closeView();
                            mEditor.putString(Tags.TAG_PASSWORD, Utility.passwordHash(mStringNewPassword));
                            mEditor.commit();
                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);

                        } else {
                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                        }
                    } else {
                        // Reached when the response or its status is null; the server message is
                        // used if a response exists, otherwise the generic error.
                        Snackbar.with(mainActivity).text(serverResponseVO != null ? serverResponseVO.getMsg()
                                : getString(R.string.error_response)).show(mainActivity);
                    }


                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {


            }

        });
    }

    /**
     * Clear all fiels of layout
     */

    @Override
    public void onDestroy() {
        // Clears the password fields when the fragment is destroyed.
        super.onDestroy();

        clearData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the password fields when the view is torn down.
        clearData();
    }

    /**
     * Empties all three password fields; closeView and both teardown callbacks call it.
     */
    public void clearData() {

        mEditTextOldPassword.setText("");
        mEditTextNewPassword.setText("");
        mEditTextConfirmPassword.setText("");

    }

    @Override
    public void doWork() {
        // Runs the parent's doWork and then restores MainActivity's shared bars, the same way
        // onResume does.
        super.doWork();
        onResumeData();
    }

    /**
     * Makes the options layout, search icon and toolbar of MainActivity visible, checking each for
     * null first.
     */
    public void onResumeData() {


        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        }
        if (mainActivity.mImageViewSearch != null) {
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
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

    @Override
    public Bundle getBundle(Object object) {
        // This screen passes no Bundle, so it returns null.
        return null;
    }
}
