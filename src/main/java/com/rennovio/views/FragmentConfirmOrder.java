/*
 * Shows the result screen after an order is placed. onCreate reads the order id, status title,
 * status message, success flag and cash-on-delivery message from the fragment arguments, and turns
 * any missing string into an empty one. onCreateView then picks which texts to show. When the
 * success flag is set, it also deletes the user's cart rows for the stored supplier and resets the
 * cart badge to zero. The continue button clears the back stack and caches, empties two files in
 * external storage, and opens a home fragment chosen by Tags.AppTheme. onResume and doWork both
 * hide the activity's options bar and the keyboard.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

@SuppressLint("DefaultLocale")
public class FragmentConfirmOrder extends CartFragments {
    /**
     * Set in onCreate and used by onCreateView and the click listener, so onCreate must run before
     * the view is built.
     */
    private MainActivity mainActivity;
    private View fragmentView = null;
    CommonHelper commonHelper;

    public static final String FRAGMENT_ID = "28";
    TextView textEmail;
    TextView textThankYou;
    TextView textContinue;
    TextView textOrderId;
    /**
     * Filled from the supplier shared preferences in onCreateView and empty when nothing is
     * stored; it limits which cart rows are deleted.
     */
    String supplierId = "";

    private GetLoginData mGetLoginData;
    private PostParseGet mPostParseGet;
    Bundle arguments;
    /**
     * These start as empty strings, so the equalsIgnoreCase and trim calls in onCreateView are
     * safe even when the fragment has no arguments bundle.
     */
    String orderId = "";
    String statusMessage = "";
    String statusTitle = "";
    String codSuccessMessage = "";
    /**
     * Stays false when no arguments are passed, which leaves the cart untouched.
     */
    boolean orderSuccessful;
    SharedPreferences supplierPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        commonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getString(Tags.FINAL_ORDER_ID);
            statusMessage = arguments.getString("final_order_status_msg");
            statusTitle = arguments.getString("final_order_status_title");
            orderSuccessful = arguments.getBoolean("final_order_status_code", false);
            codSuccessMessage = arguments.getString("codsuccess");
            // Bundle.getString returns null for an absent key, so each value is reset to "" to
            // keep the later string comparisons null-free.
            if (orderId == null)
                orderId = "";
            if (statusMessage == null)
                statusMessage = "";
            if (statusTitle == null)
                statusTitle = "";
            if (codSuccessMessage == null)
                codSuccessMessage = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_confirmation, container, false);
        textEmail = (TextView) fragmentView.findViewById(R.id.fragment_confirmation_email);
        textThankYou = (TextView) fragmentView.findViewById(R.id.fragment_confirmation_thankyou);
        textContinue = (TextView) fragmentView.findViewById(R.id.fragment_confirmation_continue);
        textOrderId = (TextView) fragmentView.findViewById(R.id.fragment_confirmation_order_id);

        supplierPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        supplierId = supplierPreferences.getString(Tags.TAG_SUP_ID, "");
        // A title takes priority; with title "" and COD message "Order placed", the heading shows
        // "Order placed".
        if (statusTitle.equalsIgnoreCase("")) {
            textThankYou.setText(codSuccessMessage);
        } else {
            textThankYou.setText(statusTitle);
        }

        Utility.debugger("jvs in Confirm Order...");
        Utility.debugger("jvs in Confirm Order mStringOrderId..." + orderId);
        Utility.debugger("jvs in Confirm Order mStringMsg..." + statusMessage);
        Utility.debugger("jvs in Confirm Order mStringTitle..." + statusTitle);
        Utility.debugger("jvs in Confirm Order mStringCODSuccess..." + codSuccessMessage);
        Utility.debugger("jvs in Confirm Order wasSuccesful..." + orderSuccessful);
        // The stored user is fetched here because its id is needed to delete the cart rows below.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // show the order id only when one was returned
        if (!orderId.trim().equalsIgnoreCase("")) {
            Utility.debugger("jvs in if Confirm Order mStringOrderId..." + orderId);
            textOrderId.setVisibility(View.VISIBLE);
            // The order_id string resource is formatted with a leading '#', for example id 1045
            // becomes "#1045".
            textOrderId.setText(getString(R.string.order_id, "#" + orderId));
            // With a title, only the status message is shown. With no title and no COD message,
            // the text is the status message, a space, then confirm_order_email_msg. With only a
            // COD message, the text is confirm_order_email_msg alone.
            if (!statusTitle.equalsIgnoreCase("")) {
                textEmail.setText(statusMessage);
            } else if (codSuccessMessage.equalsIgnoreCase("")) {
                textEmail.setText(statusMessage + " " + mainActivity.getResources().getString(R.string.confirm_order_email_msg));
            } else {
                textEmail.setText(mainActivity.getResources().getString(R.string.confirm_order_email_msg));

            }


        } else {
            Utility.debugger("jvs in else Confirm Order mStringOrderId..." + orderId);
            // GONE also removes the row's layout space; the text is cleared as well.
            textOrderId.setVisibility(View.GONE);
            textOrderId.setText("");
            textEmail.setText(statusMessage);

        }

        if (orderSuccessful) {
            // Clears the cart for this user and supplier, then sets the badge to zero so it
            // matches the emptied table.
            new DBService().deleteAllCartItem(mainActivity, mGetLoginData.getData().getUser().qes_app_user_id, supplierId);
            mainActivity.updateCartCount(0);
        }
        textContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.clearBackStackZero();
                Fresco.getImagePipeline().clearCaches();
                System.gc();
                String filepath = Environment.getExternalStorageDirectory()
                        .toString();
                try {
                    // Each write has its own try block, so a failure on the first file still lets
                    // the second be written; failures are only printed.
                    FileUtils.write(new File(filepath + "/" + mainActivity.getString(R.string.app_name)), "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FileUtils.write(new File(filepath + "/Recently " + mainActivity.getString(R.string.app_name)), "");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An empty AppTheme leaves the user on the cleared stack with no new screen. "1"
                // opens FragmentHome and any other value opens FragmentHomeNewTheme. Both get a
                // true boolean stored under the app_name key.
                if (!Tags.AppTheme.equalsIgnoreCase("")) {
                    if (Tags.AppTheme.equalsIgnoreCase("1")) {
                        FragmentHome mFragmentHome = new FragmentHome();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(getString(R.string.app_name), true);
                        mFragmentHome.setArguments(bundle);
                        mainActivity.addFragment(mFragmentHome, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
                    } else {
                        FragmentHomeNewTheme mFragmentHome = new FragmentHomeNewTheme();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(getString(R.string.app_name), true);
                        mFragmentHome.setArguments(bundle);
                        mainActivity.addFragment(mFragmentHome, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME_NEW_THEME);
                    }
                }
            }
        });
        return fragmentView;
    }

    /**
     * Creates the fragment with no arguments, so every status field keeps its empty default unless
     * arguments are set afterwards.
     */
    public static FragmentConfirmOrder newInstance() {
        return new FragmentConfirmOrder();
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    public void onResumeData() {
        // INVISIBLE hides the options bar but keeps its layout space.
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        commonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }
}
