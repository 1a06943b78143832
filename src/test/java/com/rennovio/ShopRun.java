package com.rennovio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennovio.controllers.ActivitySplashScreen;
import com.rennovio.controllers.IntroductionScreen;
import com.rennovio.controllers.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Does the host's part for tests and the start: runs the shop server from stubs/ on a free port,
 * points the app's "base_url" setting at it, and moves from one started activity to the next.
 */
public final class ShopRun {

    private ShopRun() {
    }

    /** Starts the shop server on a free loopback port and points the app's setting at it. */
    public static ShopServer startServer() throws IOException {
        ShopServer server = new ShopServer(0);
        server.start();
        pointAt("http://127.0.0.1:" + server.getPort() + "/api/");
        return server;
    }

    /**
     * Starts the app as a person would on this machine's shop server: the storage permission
     * granted, the splash, the introduction skipped, then MainActivity once its home screen shows.
     */
    public static MainActivity startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        IntroductionScreen intro = next(splash, IntroductionScreen.class);
        intro.findViewById(R.id.activity_introduction_textview_skip).performClick();
        final MainActivity main = next(intro, MainActivity.class);
        waitFor(() -> main.findViewById(R.id.fragment_home_linear_sections) != null
                && ((ViewGroup) main.findViewById(R.id.fragment_home_linear_sections)).getChildCount() > 0);
        return main;
    }

    /** Sets the app's base URL setting. */
    public static void pointAt(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_url", baseUrl).commit();
    }

    /** Runs the main looper while background work (loaders, threads, HTTP) goes on, until done. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        return waitFor(done, 20000);
    }

    /** As waitFor(done), for at most millis. */
    public static boolean waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits for the activity to start another one, and launches it as the system would. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (started[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
