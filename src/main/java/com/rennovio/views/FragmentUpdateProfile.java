/*
 * Shows and edits the signed-in user's profile. onCreateView fills the fields from the stored
 * login data and, when online, starts a profile load. The save button checks the fields in onClick
 * and then starts an update. Both go through runCall, which restarts loader 0 with a ProfileCall
 * that keeps the server answer in its own response field. On a status "1" answer with data,
 * onLoadFinished stores it, rereads the stored user, updates Tags.User_name and refills the
 * fields. The update task sends the mString fields, so onClick must copy the inputs into them
 * before saveProfile.
 */
package com.rennovio.views;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchUpdateProfileService;
import com.rennovio.comman.services.webservice.FetchViewProfileService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;

/**
 * The signed-in user's profile (from the side menu): shows the stored user at once, then the
 * server's profile, and saves changed names, phone and city. The e-mail is shown, not edited.
 */
public class FragmentUpdateProfile extends NonCartFragment implements View.OnClickListener, BundleInterface {

    /**
     * Minimum length of the trimmed mobile number: "12345678" (8) is rejected as invalid,
     * "123456789" (9) passes.
     */
    private static final int MIN_MOBILE_LENGTH = 9;

    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private TextView mTextViewEmail;
    private TextInputLayout mInputLayoutFirstName, mInputLayoutLastName, mInputLayoutMobile;
    private EditText mEditTextFirstName, mEditTextLastName, mEditTextPhoneCode, mEditTextMobile, mEditTextCity;
    /**
     * A snapshot of the inputs taken in onClick and read by UpdateProfileExecutor on the loader's
     * thread; mStringUserId stays "" when no stored user exists.
     */
    private String mStringUserId = "", mStringFirstName = "", mStringLastName = "", mStringPhoneCode = "",
            mStringMobile = "", mStringCity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_update_profile, container, false);
        mTextViewEmail = (TextView) fragmentView.findViewById(R.id.fragment_update_profile_textview_email);
        mInputLayoutFirstName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_update_profile_input_first_name);
        mInputLayoutLastName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_update_profile_input_last_name);
        mInputLayoutMobile = (TextInputLayout) fragmentView.findViewById(R.id.fragment_update_profile_input_mobile);
        mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_update_profile_edittext_first_name);
        mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_update_profile_edittext_last_name);
        mEditTextPhoneCode = (EditText) fragmentView.findViewById(R.id.fragment_update_profile_edittext_phone_code);
        mEditTextMobile = (EditText) fragmentView.findViewById(R.id.fragment_update_profile_edittext_mobile);
        mEditTextCity = (EditText) fragmentView.findViewById(R.id.fragment_update_profile_edittext_city);
        TextView save = (TextView) fragmentView.findViewById(R.id.fragment_update_profile_textview_save);
        save.setOnClickListener(this);
        ClickGuard.guard(save);

        GetLoginData loginData = mPostParseGet.getUserDataObj(mainActivity);
        // Without a stored user, the fields stay empty and the user id stays "", which both calls
        // then send.
        if (loginData.getData() != null && loginData.getData().getUser() != null) {
            mStringUserId = loginData.getData().getUser().getQes_app_user_id();
            showUser(loginData.getData().getUser());
        }
        // Offline, only the stored values are shown and no message appears.
        if (mCommonHelper.check_Internet(mainActivity)) {
            loadProfile();
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object object) {
        // Gives no bundle; this screen hands nothing on.
        return null;
    }

    private void showUser(GetLoginData.User user) {
        // The e-mail goes into a TextView only and is not part of the update request.
        mTextViewEmail.setText(user.getApp_user_email());
        mEditTextFirstName.setText(user.getApp_user_firstname());
        mEditTextLastName.setText(user.getApp_user_lastname());
        mEditTextPhoneCode.setText(user.getPhone_code());
        mEditTextMobile.setText(user.getApp_user_mobileno());
        mEditTextCity.setText(user.getCity_name());
    }

    @Override
    public void onClick(View view) {
        // Clears the errors of the last attempt so only the current failing field is marked.
        mInputLayoutFirstName.setErrorEnabled(false);
        mInputLayoutLastName.setErrorEnabled(false);
        mInputLayoutMobile.setErrorEnabled(false);
        // Trimmed, so a field of only spaces counts as empty.
        mStringFirstName = mEditTextFirstName.getText().toString().trim();
        mStringLastName = mEditTextLastName.getText().toString().trim();
        mStringPhoneCode = mEditTextPhoneCode.getText().toString().trim();
        mStringMobile = mEditTextMobile.getText().toString().trim();
        mStringCity = mEditTextCity.getText().toString().trim();
        // Checks run in order and stop at the first failure; with both first name and mobile
        // empty, only the first-name error shows. Phone code and city are not checked and may be
        // sent empty.
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else if (mStringFirstName.isEmpty()) {
            mInputLayoutFirstName.setError(getString(R.string.enter_first_name));
        } else if (mStringLastName.isEmpty()) {
            mInputLayoutLastName.setError(getString(R.string.enter_last_name));
        } else if (mStringMobile.isEmpty()) {
            mInputLayoutMobile.setError(getString(R.string.enter_mobile_number));
        } else if (mStringMobile.length() < MIN_MOBILE_LENGTH) {
            mInputLayoutMobile.setError(getString(R.string.invalid_mobile));
        } else {
            mCommonHelper.hideKeyboard(mainActivity);
            saveProfile();
        }
    }

    private void loadProfile() {
        // false: a successful load refreshes the fields silently, and the server's message is not
        // shown.
        runCall(new ViewProfileExecutor(mainActivity, null), false);
    }

    private void saveProfile() {
        runCall(new UpdateProfileExecutor(mainActivity, null), true);
    }

    /**
     * Runs the profile call; a user in the answer is stored and shown. The save shows the server's
     * message whatever the status. Each call keeps its own answer, so a save started while the
     * profile still loads is not answered by the load.
     */
    private void runCall(final ProfileCall executor, final boolean showMessage) {
        // Both calls share loader id 0, so starting one replaces the loader of any call still
        // running.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // Detached fragments can't use getString or getLoaderManager, so the result is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                getLoaderManager().destroyLoader(0);
                // Reads the answer from the executor this call created, not from the loader's data
                // argument.
                ServerResponseVO serverResponseVO = executor.response;
                // Network errors are checked before other errors or a missing answer; only one
                // message is shown.
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError || serverResponseVO == null) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else {
                    if ("1".equalsIgnoreCase(serverResponseVO.getStatus()) && serverResponseVO.getData() != null) {
                        // Stores the answer first and then reads the user back, so the fields show
                        // exactly what was saved.
                        mPostParseGet.setUserDataObjs(mainActivity, serverResponseVO.getData());
                        GetLoginData.User user = mPostParseGet.getUserDataObj(mainActivity).getData().getUser();
                        // Keeps the global user name in step with the new first name.
                        Tags.User_name = user.getApp_user_firstname();
                        showUser(user);
                    }
                    if (showMessage) {
                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /** A profile call, with the answer it got. */
    private abstract static class ProfileCall extends TaskExecutor {
        /**
         * Set by runInBackground off the main thread and read in onLoadFinished; it stays null if
         * the service returns nothing.
         */
        ServerResponseVO response;

        ProfileCall(Context context, Bundle bundle) {
            super(context, bundle);
        }
    }

    /** Fetches the user's profile. */
    public class ViewProfileExecutor extends ProfileCall {

        protected ViewProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Sends only mStringUserId, taken from the stored login data in onCreateView.
            response = new FetchViewProfileService().fetchViewProfileInfo(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice, mStringUserId);
            return null;
        }
    }

    /** Sends the changed profile. */
    public class UpdateProfileExecutor extends ProfileCall {

        protected UpdateProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            // Sends the values copied in the last onClick, which passed every check before
            // saveProfile ran.
            response = new FetchUpdateProfileService().updateProfile(mainActivity,
                    AllURL.NEW_CRM1_URL + Tags.UpdateUserProfileWebservice, mStringUserId, mStringFirstName,
                    mStringLastName, mStringPhoneCode, mStringMobile, mStringCity);
            return null;
        }
    }
}
