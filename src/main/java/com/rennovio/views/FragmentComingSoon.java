/*
 * Provides a WebView client that fills three form fields with the device id, device type and push
 * token on pages with the same origin as homeUrl, and a JavaScript bridge that only logs the HTML
 * it receives. onCreateView reads the device id, so it must run before a page finishes loading, or
 * an empty string is written into the form.
 */
package com.rennovio.views;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennovio.R;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

public class FragmentComingSoon extends NonCartFragment {
    MainActivity activity;
    private View fragmentView = null;
    private String mStringAndroidId = "";
    /**
     * Its scheme, host and port define the only origin whose pages get the device fields.
     */
    String homeUrl = "http://backoffice.example/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.test_layout, container, false);
        // ANDROID_ID from secure settings; it is the value later written into the api_device_id
        // field.
        mStringAndroidId = Settings.Secure.getString(
                activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        return fragmentView;
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    public void onResumeData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isHomeOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri home = Uri.parse(homeUrl);
        Uri page = Uri.parse(url);
        return home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getPort() == page.getPort();
    }

    /**
     * processHTML can be called from page JavaScript once an instance is added to a WebView as a
     * JavaScript interface.
     */
    public class WebAppInterface {

        @JavascriptInterface
        public void processHTML(String html) {

            Utility.debugger("jvs get toast..." + html);

        }
    }


    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utility.debugger("jvs shouldOverrideUrlLoading");
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Utility.debugger("jvs url " + url);
            // The device values are written only into pages from the home origin; every other page
            // is left untouched.
            if (!isHomeOrigin(url)) {
                return;
            }
            // The script sets the value of three elements found by id. If one is missing,
            // getElementById gives null and that statement throws in the page, so the assignments
            // after it do not run.
            view.loadUrl("javascript:document.getElementById('api_device_id').value='" + mStringAndroidId + "';" + "document.getElementById('api_device_type').value='" + Tags.AppDeviceType + "';" + "document.getElementById('api_device_token').value='" + Tags.mStringGCMID + "'");
        }
    };


}
