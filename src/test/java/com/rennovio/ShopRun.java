package com.rennovio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.controllers.ActivitySplashScreen;
import com.rennovio.controllers.IntroductionScreen;
import com.rennovio.controllers.MainActivity;
import com.rennovio.views.FragmentCart;
import com.rennovio.views.FragmentCategoryList;
import com.rennovio.views.FragmentHomeNewTheme;
import com.rennovio.views.FragmentLoginScreen;
import com.rennovio.views.FragmentMyOrderDetails;
import com.rennovio.views.FragmentMyOrders;
import com.rennovio.views.FragmentProductListing;
import com.rennovio.vos.StoreProduct;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import shopserver.ShopServer;
import shopserver.Store;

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
     * Starts the app as a new user would on this machine's shop server: the storage permission
     * granted, the splash, the introduction skipped, then MainActivity's login screen, whose Guest
     * link goes on; returns MainActivity once its home screen shows.
     */
    public static MainActivity startApp() throws Exception {
        final MainActivity main = startAtLogin();
        tap(main.findViewById(R.id.activity_main_container), main.getString(R.string.login_guest));
        waitFor(() -> main.findViewById(R.id.fragment_home_linear_sections) != null
                && ((ViewGroup) main.findViewById(R.id.fragment_home_linear_sections)).getChildCount() > 0);
        return main;
    }

    /**
     * Starts the app as a new user would, up to MainActivity's first screen, the login screen; the
     * permissions that the splash and the login screen ask for are granted.
     */
    public static MainActivity startAtLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        IntroductionScreen intro = next(splash, IntroductionScreen.class);
        intro.findViewById(R.id.activity_introduction_textview_skip).performClick();
        final MainActivity main = next(intro, MainActivity.class);
        if (!waitFor(() -> shown(main) instanceof FragmentLoginScreen && shown(main).getView() != null)) {
            throw new AssertionError("the first screen is " + shown(main));
        }
        return main;
    }

    /**
     * Signs in the store's user as the login screen does: the user stored, then the app opened
     * again for them (menu, badges and home).
     */
    public static void signIn(final MainActivity main, Store.User user) throws Exception {
        storeSignedIn(user);
        final Fragment guestHome = shown(main);
        main.enterApplication();
        waitFor(() -> {
            Fragment home = shown(main);
            return home != guestHome && home.getView() != null
                    && ((ViewGroup) home.getView().findViewById(R.id.fragment_home_linear_sections)).getChildCount() > 0;
        });
    }

    /**
     * Logs the user in as a person would: the side menu's Login row, then e-mail and password on
     * the login screen; returns once the home shows for the user. The push service hands out an id.
     */
    public static void logIn(final MainActivity main, String email, String password) throws Exception {
        GCMRegistrar.setRegistrationIdForTest("gcm-" + email);
        openLogin(main);
        type(main, R.id.fragment_login_temp_edittext_username, email);
        type(main, R.id.fragment_login_temp_edittext_password, password);
        tap(main, R.id.fragment_login_temp_textview_login);
        if (!waitFor(() -> shown(main) instanceof FragmentHomeNewTheme)) {
            throw new AssertionError("login of " + email + " did not reach the home");
        }
    }

    /**
     * Puts the product in the signed-in user's cart with the home's quick add, opens the cart from
     * the toolbar and taps its checkout; returns once the screen that follows has loaded.
     */
    public static void checkout(final MainActivity main, final String productId) throws Exception {
        View add = find(main.findViewById(R.id.fragment_home_linear_sections), view -> view.getId()
                == R.id.row_product_textview_add_cart && productId.equals(((StoreProduct) view.getTag()).getProduct_id()));
        add.performClick();
        waitFor(() -> main.findViewById(R.id.activity_main_textview_cart_badge).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.activity_main_imageview_cart).performClick();
        waitFor(() -> shown(main) instanceof FragmentCart && settled(shown(main)));
        main.findViewById(R.id.fragment_cart_textview_save).performClick();
        if (!waitFor(() -> !(shown(main) instanceof FragmentCart) && settled(shown(main)))) {
            throw new AssertionError("checkout stayed on " + shown(main));
        }
    }

    /** Whether the screen is shown and none of its loaders is still at work. */
    public static boolean settled(Fragment screen) {
        return screen != null && screen.isResumed() && !screen.getLoaderManager().hasRunningLoaders();
    }

    /** Opens the login screen from the side menu's Login row (a guest's), as a person would. */
    public static void openLogin(final MainActivity main) throws Exception {
        main.findViewById(R.id.fragment_menu_linear_login).performClick();
        if (!waitFor(() -> shown(main) instanceof FragmentLoginScreen)) {
            throw new AssertionError("the Login row did not open the login screen");
        }
    }

    /** Types text into the activity's EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the activity's view with this id, a second after the last tap (ClickGuard drops quicker ones). */
    public static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** The error that the activity's TextInputLayout with this id shows, null for none. */
    public static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Opens the signed-in user's order with this code as a person would: the side menu's My orders
     * row, then the order's row; returns the order details screen once it shows the order.
     */
    public static View openOrder(final MainActivity main, String orderCode) throws Exception {
        main.findViewById(R.id.fragment_menu_linear_my_orders).performClick();
        waitFor(() -> shown(main) instanceof FragmentMyOrders && shown(main).getView() != null
                && ((ListView) shown(main).getView().findViewById(R.id.fragment_my_orders_listview)).getChildCount() > 0);
        ListView orders = (ListView) shown(main).getView().findViewById(R.id.fragment_my_orders_listview);
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (texts(orders.getChildAt(i)).contains("#" + orderCode)) {
                orders.performItemClick(orders.getChildAt(i), i, i);
            }
        }
        if (!waitFor(() -> shown(main) instanceof FragmentMyOrderDetails && shown(main).getView() != null
                && shown(main).getView().findViewById(R.id.fragment_my_order_details_relative_main).getVisibility() == View.VISIBLE)) {
            throw new AssertionError("order " + orderCode + " did not open");
        }
        return shown(main).getView();
    }

    /**
     * Opens the category tree from the side menu and taps the named categories in turn, the last one a category without sub-categories; returns its product listing once the
     * products show.
     */
    public static View openCategory(final MainActivity main, String... names) throws Exception {
        main.findViewById(R.id.activity_main_textview_categories).performClick();
        waitFor(() -> shown(main) instanceof FragmentCategoryList && shown(main).getView() != null
                && shown(main).getView().findViewById(R.id.pgbCategoryList).getVisibility() == View.GONE);
        for (String name : names) {
            tap(shown(main).getView(), name);
            waitFor(() -> true);
        }
        if (!waitFor(() -> shown(main) instanceof FragmentProductListing && shown(main).getView() != null
                && ((ViewGroup) shown(main).getView().findViewById(R.id.fragment_product_listing_gridview)).getChildCount() > 0)) {
            throw new AssertionError("no products show for " + names[names.length - 1]);
        }
        return shown(main).getView();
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

    /**
     * Stores the shop's user as signed in, as the login screen stores a user, so that the app
     * goes on for that user (see signIn).
     */
    public static void storeSignedIn(Store.User user) throws JSONException {
        JSONObject json = new JSONObject().put("qes_app_user_id", user.qes_app_user_id)
                .put("app_user_firstname", user.app_user_firstname).put("app_user_lastname", user.app_user_lastname)
                .put("app_user_email", user.app_user_email).put("app_user_mobileno", user.app_user_mobileno)
                .put("city_name", user.city_name).put("is_active", user.is_active);
        Application app = RuntimeEnvironment.getApplication();
        new PostParseGet(app).setUserDataObj(app, new JSONObject().put("data", new JSONObject().put("user", json)));
    }

    /** The screen that MainActivity shows in its container. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    /** Taps the shown TextView under root whose text is text, or its nearest ancestor that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under view (itself included) that matches, null for none. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the first service of this type that the app started and that has not run, as the system would. */
    public static <T extends IntentService> void runStartedService(Class<T> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started == null) {
                throw new AssertionError(type.getSimpleName() + " was not started");
            }
        } while (!type.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(type, started).create().handleIntent();
    }

    /** The row of list (a direct child) that shows text; fails when none does. */
    public static View row(final View list, final String text) {
        View row = find(list, view -> view.getParent() == list && texts(view).contains(text));
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(list));
        }
        return row;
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
