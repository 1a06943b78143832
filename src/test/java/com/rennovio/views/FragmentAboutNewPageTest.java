/*
 * Runs the app against ShopRun's shop server and opens each screen the way a user would, from the
 * side menu or through MainActivity.addFragment. It then waits with ShopRun.waitFor until the
 * shown fragment and its view exist before asserting. Page lists, taps and back presses all go
 * through MainActivity's shown fragment, and web pages are checked by the URL the WebView last
 * loaded. One test changes Tags.AppTheme, and it is reset after each test.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.FetchSocialURLIntentService;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The about page (the menu's About row; about us under the first theme) shows the
 * version, the social links the start fetched and the shop's pages, which open as text or as a
 * web page (FragmentYoutubeWebview, full screen); about us shows the shop's text; the
 * common description shows the text it is handed (the return policy, as the return form does).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentAboutNewPageTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
    }

    @After
    public void tearDown() {
        // AppTheme is a static field, so it is put back here lest theme "1" carry into a later
        // test.
        Tags.AppTheme = "";
        server.stop();
    }

    @Test
    public void aboutPageShowsTheShopsLinksAndPagesAndOpensThem() throws Exception {
        // Robolectric only records started services, so the social-link service the app started is
        // run here by hand before the About page reads its result.
        runStartedService(FetchSocialURLIntentService.class);
        View about = openFromMenu(FragmentAboutNewPage.class);
        // The label is the version string and the app version joined by one space.
        assertEquals(main.getString(R.string.version) + " " + main.getString(R.string.app_version),
                ((TextView) about.findViewById(R.id.fragment_about_page_textview_app_version)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.fragment_about_page_imageview_facebook).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.fragment_about_page_imageview_twitter).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.fragment_about_page_imageview_youtube).getVisibility());
        // The Facebook, Twitter and YouTube icons show, while Google stays hidden for this store's
        // links.
        assertEquals(View.GONE, about.findViewById(R.id.fragment_about_page_imageview_google).getVisibility());
        waitForPages();
        for (Store.Page page : server.store.pages) {
            assertTrue(page.page_name, ShopRun.texts(about).contains(page.page_name));
        }

        // A page with text opens the full-description screen holding that text.
        ShopRun.tap(ShopRun.shown(main).getView(), "Shipping and returns");
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentProductDetailFullDescription));
        assertTrue(String.join("\n", ShopRun.texts(ShopRun.shown(main).getView())).contains("Free delivery over 5000."));

        main.onBackPressed();
        waitForPages();
        ShopRun.tap(ShopRun.shown(main).getView(), "Our showroom");
        // A page given as a link opens FragmentYoutubeWebview, which hides the toolbar (INVISIBLE,
        // not GONE) while it shows.
        assertWebPage("https://www.rennovio.example/showroom");
        assertEquals(View.INVISIBLE, main.toolbar.getVisibility());

        main.onBackPressed();
        waitForPages();
        // Going back to the page list brings the toolbar back.
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        ShopRun.shown(main).getView().findViewById(R.id.fragment_about_page_imageview_facebook).performClick();
        assertWebPage(server.store.settings.facebook_url);
    }

    @Test
    public void aboutPageWithoutTheServerShowsTheInternetMessage() throws Exception {
        // Stopping the server first makes the page request fail: a toast with the internet error
        // appears and the list stays empty.
        server.stop();
        View about = openFromMenu(FragmentAboutNewPage.class);
        assertTrue(ShopRun.waitFor(() -> main.getString(R.string.error_internet).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) about.findViewById(R.id.fragment_about_page_listview)).getCount());
    }

    @Test
    public void aboutRowOfTheFirstThemeOpensAboutUsWithTheShopsText() throws Exception {
        // Under theme 1, the same About row opens FragmentAboutUs instead.
        Tags.AppTheme = "1";
        View aboutUs = openFromMenu(FragmentAboutUs.class);
        WebView webView = (WebView) aboutUs.findViewById(R.id.webview_page_webview);
        assertTrue(ShopRun.waitFor(() -> webView.getVisibility() == View.VISIBLE));
        // The text reaches the WebView through loadDataWithBaseURL, unchanged.
        assertEquals(server.store.settings.about_details, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void commonDescriptionShowsTheTextItIsHanded() throws Exception {
        Bundle arguments = new Bundle();
        // The text is handed under a key equal to the app_name string, wrapped in a paragraph. The
        // view shows it without the tags, and trim drops the whitespace left around the paragraph.
        arguments.putString(main.getString(R.string.app_name), "<p>" + server.store.settings.return_policy + "</p>");
        View description = open(new FragmentCommonDescription(), arguments);
        assertEquals(server.store.settings.return_policy,
                ((TextView) description.findViewById(R.id.fragment_text_description_textview_title)).getText()
                        .toString().trim());
    }

    /** Opens the About row of the side menu and returns the screen's view once it is there. */
    private View openFromMenu(Class<? extends Fragment> type) throws Exception {
        main.findViewById(R.id.activity_main_textview_about).performClick();
        assertTrue(ShopRun.waitFor(() -> type.isInstance(ShopRun.shown(main)) && ShopRun.shown(main).getView() != null));
        return ShopRun.shown(main).getView();
    }

    /** Shows the screen as the app's callers do and returns its view once it is there. */
    private View open(Fragment screen, Bundle arguments) throws Exception {
        screen.setArguments(arguments);
        // addFragment is called as the app's own callers call it, tagged with the class name.
        main.addFragment(screen, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, screen.getClass().getName());
        // Waits until this very instance is the shown fragment and has a view.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) == screen && screen.getView() != null));
        return screen.getView();
    }

    /** Runs the service the app started, as the system would. */
    private void runStartedService(Class<FetchSocialURLIntentService> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Skips other started services until the wanted one. If none was started, the queue yields
        // null and the loop fails with an exception.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!type.getName().equals(started.getComponent().getClassName()));
        // handleIntent runs the service's work synchronously on this thread.
        Robolectric.buildIntentService(type, started).create().handleIntent();
    }

    private void waitForPages() throws Exception {
        // Our showroom is one of the store's pages, so its text appearing means the page list has
        // loaded, not just the fragment.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentAboutNewPage
                && ShopRun.shown(main).getView() != null
                && ShopRun.texts(ShopRun.shown(main).getView()).contains("Our showroom")));
    }

    private void assertWebPage(String url) throws Exception {
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentYoutubeWebview
                && ShopRun.shown(main).getView() != null));
        // Web pages open in the webview_page_new_webview view, and the assertion is on the URL it
        // last loaded.
        WebView webView = (WebView) ShopRun.shown(main).getView().findViewById(R.id.webview_page_new_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
