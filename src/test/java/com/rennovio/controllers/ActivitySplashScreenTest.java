/*
 * Drives the splash screen against a local shop server started by ShopRun. It follows each started
 * activity with ShopRun.next and polls the shown screen with ShopRun.waitFor. The server's store
 * holds the settings, users, sections and products the assertions compare with. Tests change those
 * settings before the splash starts, to pick the answer it gets.
 */
package com.rennovio.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.views.FragmentHomeNewTheme;
import com.rennovio.views.FragmentLoginScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

import shopserver.ShopServer;
import shopserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The splash asks the shop server for the version, then opens the introduction and the app,
 * whose first screen is the login screen, and on later starts the app's home (the guest link);
 * it prompts for an update when the server says so, and tries the next base URL when one gives
 * no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // The permissions are granted up front in the shadow application, so permission checks
        // during the run succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartOpensIntroductionThenTheLoginScreenAndTheNextStartTheHome() throws Exception {
        // setup takes the activity through create, start and resume.
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        IntroductionScreen intro = ShopRun.next(splash, IntroductionScreen.class);
        // The intro is handed one image for each intro image in the server's settings.
        assertEquals(server.store.settings.intro_images.size(),
                intro.getIntent().getStringArrayListExtra("images").size());
        assertTrue(AllURL.NEW_CRM1_URL.endsWith("/api_1_0/"));

        intro.findViewById(R.id.activity_introduction_textview_skip).performClick();
        MainActivity main = ShopRun.next(intro, MainActivity.class);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentLoginScreen));
        int users = server.store.users.size();
        // Taps the view whose text is the guest-login string.
        ShopRun.tap(main.findViewById(R.id.activity_main_container), main.getString(R.string.login_guest));
        assertTrue(ShopRun.waitFor(() -> main.findViewById(R.id.fragment_home_linear_sections) != null
                && ((ViewGroup) main.findViewById(R.id.fragment_home_linear_sections)).getChildCount() > 0));
        // The guest login adds exactly one user to the server's store, and that user is marked
        // with is_active "2".
        assertEquals(users + 1, server.store.users.size());
        assertEquals("2", server.store.users.get(users).is_active);
        List<String> shown = ShopRun.texts(main.findViewById(R.id.fragment_home_linear_sections));
        for (Store.Section section : server.store.sections) {
            // Nothing was viewed yet, so the recently viewed section is empty and not drawn.
            if (!section.view_type.equals("recently_viewed")) {
                assertTrue(section.title, shown.contains(section.title));
            }
        }
        // The store's first product shows up somewhere in the drawn sections.
        assertTrue(shown.contains(server.store.products.get(0).name));

        // A second splash in the same test skips the introduction and the login and lands on the
        // home screen, because the first run's state is still there.
        ActivitySplashScreen again = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        MainActivity home = ShopRun.next(again, MainActivity.class);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(home) instanceof FragmentHomeNewTheme));
    }

    @Test
    public void updateStatusOneShowsTheUpdatePrompt() throws Exception {
        // The version answer is set to report 9.9 with update status 1 and this message.
        server.store.settings.device_version = "9.9";
        server.store.settings.update_status = "1";
        server.store.settings.update_message = "Version 9.9 is out";
        Robolectric.buildActivity(ActivitySplashScreen.class).setup();

        assertTrue(ShopRun.waitFor(() -> shownDialogSays("Version 9.9 is out")));
    }

    @Test
    public void triesTheNextBaseUrlWhenOneGivesNoAnswer() throws Exception {
        int closedPort;
        // Opening a server socket on port 0 and closing it at once yields a port with nothing
        // listening, so requests sent there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ShopRun.pointAt("http://127.0.0.1:" + closedPort + "/api/");
        Robolectric.buildActivity(ActivitySplashScreen.class).setup();

        String noAnswer = RuntimeEnvironment.getApplication().getString(R.string.error_response);
        assertTrue(ShopRun.waitFor(() -> shownDialogSays(noAnswer)));
        // After the refusal, the splash has moved BASE_URL on to the next base URL, the value
        // asserted here.
        assertEquals("https://api-three.example/", AllURL.BASE_URL);
    }

    private static boolean shownDialogSays(String text) {
        // Only the most recent dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && ShopRun.texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
