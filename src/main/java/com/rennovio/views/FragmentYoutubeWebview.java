/*
 * Shows a web address passed in the fragment arguments inside a WebView with JavaScript enabled,
 * hiding the activity's toolbar and options bar while it is on screen. onCreate reads the address,
 * onCreateView loads it, and webViewClient keeps link navigation inside the view and hides the
 * progress bar when a page finishes.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rennovio.R;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

@SuppressLint("DefaultLocale") public class FragmentYoutubeWebview extends CartFragments {
    public static final String FRAGMENT_ID = "28";
    Bundle arguments;
    WebView webView;
    ProgressBar progressBar;
    private MainActivity mainActivity;
    private View fragmentView = null;
    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        arguments = getArguments();
        if (arguments != null) {
            // The address is read from the app-name key; with no arguments, url stays as the empty
            // string.
            url = arguments.getString(getString(R.string.app_name));
            Utility.debugger("jvs mStringFinalRequest...." + url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.webview_pagenew, container, false);

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.webview_page_new_progressBar);
        webView = (WebView) fragmentView.findViewById(R.id.webview_page_new_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        return fragmentView;
    }

    public static FragmentYoutubeWebview newInstance() {
        return new FragmentYoutubeWebview();
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link in the same view keeps navigation inside the
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, redirects included, so the spinner goes away after
            // the first load completes.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void doWork() {
        onResumeData();
    }

    public void onResumeData() {
        // INVISIBLE rather than GONE keeps the toolbar's layout space; this runs from both
        // onResume and doWork.
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        mainActivity.toolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the on-disk cache files; it is called both here and when
        // the view is destroyed.
        webView.clearCache(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.clearCache(true);
    }
}
