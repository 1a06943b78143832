/*
 * Loads a URL from the fragment arguments into a WebView that keeps following links itself. A
 * centred spinner is stacked over the WebView and hidden once a page finishes loading. onCreate
 * reads the URL before onCreateView builds the view tree and starts the load, so the URL must be
 * in the arguments when the fragment is created. doWork and onResume both re-show MainActivity's
 * toolbar and options bar through one helper.
 */
package com.rennovio.views;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rennovio.R;
import com.rennovio.controllers.MainActivity;

/**
 * Shows a form page of a product (a size chart, an order form) from its URL, given under the
 * app_name key. Links inside the form open in the same view; a progress bar shows until the first
 * page has loaded.
 */
public class FragmentFormWebview extends NonCartFragment {

    private MainActivity mainActivity;
    /**
     * Empty by default, so a fragment created without arguments still has a string to load.
     */
    private String mStringUrl = "";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key is the resolved text of the app_name string resource, so the sender must
            // store the URL under that same text; the default keeps the string empty when the key
            // is absent.
            mStringUrl = arguments.getString(getString(R.string.app_name), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        webView = new WebView(mainActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after every page, not only the first; on later pages the bar is already
                // hidden and stays so.
                progressBar.setVisibility(View.GONE);
            }
        });
        frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(mainActivity);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        frameLayout.addView(progressBar, progressParams);
        // The load starts only after progressBar is assigned and attached, because onPageFinished
        // dereferences it.
        webView.loadUrl(mStringUrl == null ? "" : mStringUrl);
        return frameLayout;
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Each MainActivity view is null-checked, so a bar the activity has not created is simply
     * skipped.
     */
    private void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);
    }
}
