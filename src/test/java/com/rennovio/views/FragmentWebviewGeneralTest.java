/*
 * Adds fragments straight to MainActivity with addFragment instead of navigating to them. open()
 * sets the arguments, adds the fragment tagged by its class name and waits until that instance is
 * shown with a view. The web page test passes the first order's tracking URL under
 * Tags.URL_GENERAL. It then drives the page's WebViewClient by hand to check the progress bar,
 * loading links in the page and handing tel: links to the dialer.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The general web page, opened with a URL as the order tracking opens the courier's page,
 * shows it full screen, keeps links inside and hands phone links to the
 * dialer; coming soon (no caller in the code) shows its notice. The about pages' web page is in
 * FragmentAboutNewPageTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentWebviewGeneralTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webPageShowsItsUrlFullScreenAndDialsPhoneLinks() throws Exception {
        // The seeded order's tracking URL, passed under the key the fragment reads its URL from.
        String url = server.store.orders.get(0).tracking_url;
        Bundle arguments = new Bundle();
        arguments.putString(Tags.URL_GENERAL, url);
        View page = open(new FragmentWebviewGeneral(), arguments);
        WebView webView = (WebView) page.findViewById(R.id.fragment_payment_webview_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Full screen hides the activity's toolbar and options layout as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.toolbar.getVisibility());
        assertEquals(View.INVISIBLE, main.mRelativeLayoutOptions.getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page-finished callback is called directly, and it hides the progress bar.
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, page.findViewById(R.id.fragment_payment_webview_webview_progressbar).getVisibility());
        // true means the client took the link; an ordinary link is loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, url + "/details"));
        assertEquals(url + "/details", shadowOf(webView).getLastLoadedUrl());
        // A tel: link is handled as well, but as a dial intent, and the WebView's last URL stays
        // the previous page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:07940001234"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07940001234", dial.getDataString());
        assertEquals(url + "/details", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void comingSoonShowsItsNotice() throws Exception {
        // The coming soon screen is opened with no arguments.
        View page = open(new FragmentComingSoon(), null);
        assertTrue(ShopRun.texts(page).contains(main.getString(R.string.coming_soon)));
    }

    private View open(Fragment screen, Bundle arguments) throws Exception {
        screen.setArguments(arguments);
        // The fourth argument tags the fragment with its class name; the third is the open
        // transition.
        main.addFragment(screen, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, screen.getClass().getName());
        // An identity check: the shown fragment must be this exact instance.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) == screen && screen.getView() != null));
        return screen.getView();
    }
}
