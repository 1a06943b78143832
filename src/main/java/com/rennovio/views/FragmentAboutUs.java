/*
 * Shows the "about the app" text, fetched once per view creation and rendered as HTML in a
 * WebView. onCreateView hides the WebView and starts GetAboutNovaDataProcess. That task shows a
 * progress dialog, fetches the data in the background and, on the main thread, reveals the WebView
 * only when the about text is non-empty. onDestroyView pauses and stops the WebView before the
 * view is torn down.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetSignupData;
import com.rennovio.comman.services.webservice.FetchAboutAppService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.TransparentProgressDialog;
import com.rennovio.controllers.MainActivity;

public class FragmentAboutUs extends NonCartFragment implements BundleInterface {

    public static final String FRAGMENT_ID = "29";
    private MainActivity mainActivity;
    private View fragmentView = null;
    private SharedPreferences mSharedPreferencesSupplier;
    private String mStringSupplierId = "";
    private PostParseGet mPostParseGet;
    private GetSignupData mGetSignupData;
    private String mStringAboutUs = "";
    private WebView webView;
    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetSignupData = new GetSignupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.webview_page, container, false);
        webView = (WebView) fragmentView.findViewById(R.id.webview_page_webview);
        mTextView = (TextView) fragmentView.findViewById(R.id.webview_page_textview_data);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        // Supplier id from the supplier preferences, "" when none is stored.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        // Kept hidden until the fetch returns non-empty about text, so a failed or empty load
        // leaves no blank web area.
        webView.setVisibility(View.GONE);
        new GetAboutNovaDataProcess().execute();
        return fragmentView;
    }

    @Override
    public Bundle getBundle(Object object) {
        return null;
    }

    public class GetAboutNovaDataProcess extends AsyncTask<Void, Void, Void> {
        private TransparentProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is created and shown on the main thread before the background fetch
            // starts, and it is dismissed in onPostExecute on every path.
            mDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FetchAboutAppService about = new FetchAboutAppService();
            // The fetched object is stored in the fragment field; onPostExecute reads it on the
            // main thread after this returns.
            mGetSignupData = about.aboutApp(mainActivity);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            if (mDialog != null)
                mDialog.dismiss();
            // Views and getString are touched only while still attached; the dialog is dismissed
            // first regardless, so it cannot be left showing.
            if (isAdded()) {
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else if (mGetSignupData != null && mGetSignupData.getData() != null) {
                    mStringAboutUs = mGetSignupData.getData().getAbout_details();
                    // Only non-null, non-empty HTML makes the WebView visible; an empty string
                    // leaves it hidden with no message.
                    if (mStringAboutUs != null && !(mStringAboutUs.equalsIgnoreCase(""))) {
                        webView.setVisibility(View.VISIBLE);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setAppCacheEnabled(true);

                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        // The about text is loaded as an HTML string, not as a URL, with no base
                        // URL.
                        webView.loadDataWithBaseURL(null, mStringAboutUs, "text/html", "UTF-8", null);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            try {
                // Calls WebView.onPause by reflection and ignores any failure, so teardown carries
                // on even if the call cannot be made.
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
            } catch (Exception e) {
            }
            // Clears and stops the WebView before super.onDestroyView, while it is still attached.
            webView.clearView();
            webView.stopLoading();
        }
        super.onDestroyView();
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    public void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.mImageViewSearch != null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Shows the given progress bar as soon as it is built and hides it when a page finishes
     * loading.
     */
    public class AppWebViewClients extends WebViewClient {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar = progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated link in this same WebView; returning true tells WebView the
            // load is already handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

}
