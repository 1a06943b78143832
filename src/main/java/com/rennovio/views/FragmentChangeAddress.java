/*
 * Lists the delivery addresses and keeps the selected one, an int address id in the
 * selected-address preferences. Each resume runs doWork, which restarts loader 0. Its
 * GetAddressList task writes the server answer into addressResponse in the background.
 * onLoadFinished then stores it in the local table and redraws from that table. The addresses list
 * is the one instance AddressAdapter wraps; showAddresses refills it in place. Row radios read the
 * selection and selectAddress writes it.
 */
package com.rennovio.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetAllAddressService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.ServerResponseVO;
import com.rennovio.vos.UserDetailsVO;

import java.util.ArrayList;

/**
 * The user's delivery addresses: fetched from the server into the local address table each time
 * the screen is shown, with the selected one (where checkout delivers) marked. Tapping an address
 * selects it and, in checkout, goes back to the review; Edit and Add new address open the address
 * form. Opened from checkout with no arguments and from the side menu with "fromMenu" true.
 */
public class FragmentChangeAddress extends CartFragments {

    private MainActivity mainActivity;
    private CommonHelper commonHelper;
    private PostParseGet postParseGet;
    private DBService dbService;
    private GetLoginData loginData;
    private SharedPreferences selectedAddressPrefs;
    /**
     * Stays false when there are no arguments, which is the checkout case.
     */
    private boolean fromMenu;

    private ListView addressListView;
    private TextView emptyView;
    /**
     * The adapter holds this same list, so it is refilled and never replaced.
     */
    private ArrayList<UserDetailsVO> addresses = new ArrayList<UserDetailsVO>();
    private AddressAdapter adapter;
    /**
     * Written by GetAddressList on the background thread and read in onLoadFinished; it is null
     * after the fetch throws.
     */
    private ServerResponseVO addressResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        commonHelper = new CommonHelper();
        postParseGet = new PostParseGet(mainActivity);
        dbService = new DBService();
        if (getArguments() != null) {
            fromMenu = getArguments().getBoolean("fromMenu");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_change_address, container, false);
        addressListView = (ListView) fragmentView.findViewById(R.id.fragment_change_address_listview);
        emptyView = (TextView) fragmentView.findViewById(R.id.fragment_change_address_textview_empty);
        TextView addView = (TextView) fragmentView.findViewById(R.id.fragment_change_address_textview_add);
        // Both are set here, before any doWork; GetAddressList reads loginData for the user's id
        // and email.
        selectedAddressPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS,
                Context.MODE_PRIVATE);
        loginData = postParseGet.getUserDataObj(mainActivity);

        adapter = new AddressAdapter(mainActivity, addresses);
        addressListView.setAdapter(adapter);
        // Shows the local table at once, so the list isn't blank while the server call runs.
        showAddresses(dbService.getAddressData(mainActivity));

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressForm(null);
            }
        });
        ClickGuard.guard(addView);
        return fragmentView;
    }

    @Override
    public void doWork() {
        // Runs on each resume in the container, so returning from the address form fetches the
        // edited list.
        onResumeData();
    }

    /**
     * Hides the options bar and the keyboard, then fetches the addresses again.
     */
    public void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        }
        commonHelper.hideKeyboard(mainActivity);
        getAllAddresses();
    }

    /**
     * Loads the user's addresses from the server; on status "1" they replace the local ones and
     * are shown. On an error the local ones stay shown.
     */
    private void getAllAddresses() {
        // restartLoader, not initLoader, so each showing starts a new fetch instead of reusing the
        // last result.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new GetAddressList(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // getString and the snackbar need the fragment attached to its activity.
                if (!isAdded()) {
                    return;
                }
                // Destroying loader 0 keeps its finished result from being delivered again.
                getLoaderManager().destroyLoader(0);
                // These static flags are set by the service call and take priority over whatever
                // addressResponse holds.
                if (PostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (PostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else if (addressResponse != null && "1".equals(addressResponse.getStatus())
                        && addressResponse.getData() != null) {
                    dbService.insertAllAddress(mainActivity, (ArrayList<UserDetailsVO>) addressResponse.getData());
                    // Redraws from the table read back, not from the response list, so the rows
                    // match what is stored.
                    showAddresses(dbService.getAddressData(mainActivity));
                } else if (addressResponse != null) {
                    Snackbar.with(mainActivity).text(addressResponse.getMsg()).show(mainActivity);
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    private void showAddresses(ArrayList<UserDetailsVO> stored) {
        addresses.clear();
        // A null table read leaves the list empty, which shows the empty view.
        if (stored != null) {
            addresses.addAll(stored);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the address the one checkout delivers to; in checkout, returns to the review.
     */
    private void selectAddress(UserDetailsVO address) {
        try {
            // The id is stored as an int: "42" is saved as 42. A non-numeric id prints the trace,
            // stores nothing and stays on this screen.
            selectedAddressPrefs.edit().putInt(Tags.USER_FIRST_NAME, Integer.parseInt(address.getAddress_id()))
                    .commit();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // From the menu, the rows are redrawn so the radio moves. In checkout, popping the back
        // stack returns to the review.
        if (fromMenu) {
            adapter.notifyDataSetChanged();
        } else {
            mainActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Opens the address form: for a new address when address is null, else to change it.
     */
    private void openAddressForm(UserDetailsVO address) {
        // When offline, shows the error and leaves the form closed.
        if (!commonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        FragmentAddAddress fragmentAddAddress = new FragmentAddAddress();
        Bundle bundle = new Bundle();
        // isFromEdit is true only when an address is passed. fromMenu is handed on to the form.
        bundle.putBoolean(Tags.isFromEdit, address != null);
        bundle.putBoolean("fromMenu", fromMenu);
        if (address != null) {
            bundle.putParcelable(Tags.KEY_ADDRESS_DATA, address);
        }
        fragmentAddAddress.setArguments(bundle);
        mainActivity.addFragment(fragmentAddAddress, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                fragmentAddAddress.getClass().getName());
    }

    /**
     * One row per address: name, address, mobile, the default mark and the selection.
     */
    private class AddressAdapter extends ArrayAdapter<UserDetailsVO> {

        AddressAdapter(Context context, ArrayList<UserDetailsVO> objects) {
            super(context, R.layout.row_change_address, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_change_address, parent, false);
            }
            final UserDetailsVO address = getItem(position);
            ((TextView) convertView.findViewById(R.id.row_change_address_textview_name)).setText(
                    (address.getApp_user_firstname() + " " + address.getApp_user_lastname()).trim());
            ((TextView) convertView.findViewById(R.id.row_change_address_textview_address)).setText(addressText(address));
            ((TextView) convertView.findViewById(R.id.row_change_address_textview_mobile)).setText(
                    address.getApp_user_mobileno());
            // The default mark shows when is_default is "1". The radio is checked when the row's
            // id equals the stored int, and 0 is read when nothing is stored.
            convertView.findViewById(R.id.row_change_address_textview_default).setVisibility(
                    "1".equals(address.getIs_default()) ? View.VISIBLE : View.GONE);
            ((RadioButton) convertView.findViewById(R.id.row_change_address_radio)).setChecked(
                    address.getAddress_id().equals(String.valueOf(selectedAddressPrefs.getInt(Tags.USER_FIRST_NAME, 0))));
            // Listeners are set again on every bind, since recycled rows must act on the address
            // they now show.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress(address);
                }
            });
            convertView.findViewById(R.id.row_change_address_textview_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressForm(address);
                }
            });
            return convertView;
        }

        /**
         * "address1, address2, city-zip, state, country", leaving out the empty parts.
         */
        private String addressText(UserDetailsVO address) {
            // Example: address1 "A", address2 "", city "B", zip "9", state "S", country null gives
            // "A, B-9, S". An empty city and zip make "-", which is skipped.
            StringBuilder text = new StringBuilder(address.getApp_user_address1());
            for (String part : new String[]{address.getApp_user_address2(),
                    address.getApp_user_city_id() + "-" + address.getApp_user_zip_id(),
                    address.getApp_user_state_name(), address.getCountry_name()}) {
                if (part != null && !part.equals("") && !part.equals("-")) {
                    text.append(", ").append(part);
                }
            }
            return text.toString();
        }
    }

    /**
     * Fetches the user's addresses into addressResponse.
     */
    public class GetAddressList extends TaskExecutor {

        protected GetAddressList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            try {
                // Any exception leaves addressResponse null. The result reaches onLoadFinished
                // only through this field, since the method returns null.
                addressResponse = new GetAllAddressService().getAllAddress(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GetAllAddressWebservice,
                        loginData.getData().getUser().getQes_app_user_id(),
                        loginData.getData().getUser().getApp_user_email());
            } catch (Exception e) {
                addressResponse = null;
                e.printStackTrace();
            }
            return null;
        }
    }
}
