/*
 * Shows a web page whose address comes from the fragment arguments under Tags.URL_GENERAL, with
 * JavaScript, DOM storage and the app cache turned on. A WebViewClient keeps all navigation inside
 * the view except tel: links, which open the phone dialer, and it hides the progress bar once a
 * page finishes. While this screen is shown, MainActivity's toolbar and options bar are hidden,
 * and this is reapplied on each resume and on doWork.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rennovio.R;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

@SuppressLint("DefaultLocale")

public class FragmentWebviewGeneral extends CartFragments {
    /*
 * Fragment Id
 */

    public static final String FRAGMENT_ID = "28";

    /*
     * UI Components
    */
    private View fragmentView = null;
    WebView webView;
    ProgressBar progressBar;

     /*
     * Data
    */

    private MainActivity mainActivity;
    /**
     * Starts empty, so with no arguments the view is asked to load an empty address.
     */
    String url = "";
    Bundle arguments;



    /**
     * Set Default Required Data
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();

        arguments = this.getArguments();
        if (arguments != null) {
            url = arguments.getString(Tags.URL_GENERAL);
            Utility.debugger("jvs mStringFinalRequest......" + url);
        }
    }

    /**
     * This built in method , Caller when view is created
     *
     * @param inflater,           Inflater to inflate xml layout
     * @param container,          View is attached
     * @param savedInstanceState, saved bundle
     * @return View, created view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_payment_webview_old, container, false);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.fragment_payment_webview_webview_progressbar);
        webView = (WebView) fragmentView.findViewById(R.id.fragment_payment_webview_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl so that the first page's completion already reaches
        // onPageFinished and hides the progress bar.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        return fragmentView;
    }


    public static FragmentWebviewGeneral newInstance() {
        return new FragmentWebviewGeneral();
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    public void onResumeData() {
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the bars' layout space, unlike the GONE used by
        // FragmentVerificationForgotPassword.
        mainActivity.toolbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fregment life cycle for resume
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL hands navigation to this client. tel: links go to the
            // dialer through ACTION_DIAL, which needs no call permission, and all other URLs are
            // loaded into this same view.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, including links followed inside the view; nothing here
            // ever shows the progress bar again.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };
}
