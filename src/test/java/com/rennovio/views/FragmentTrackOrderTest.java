/*
 * Opens the first seeded order from the signed-in order details and checks the track-order screen
 * against the shop server's data. setUp starts the server, picks the Free platform and keeps that
 * order, which a test may change before open() launches the app, because the app loads it only
 * then. open() returns the fragment's root view, and the tests query it directly. The delivered
 * case follows the courier row into the general web page. The pickup case fakes a granted location
 * and follows the map button into MapActivity.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Track order (order details, "Free" platform) shows the order's delivery, courier and steps;
 * the courier row opens the courier's tracking page, and for an order picked up at a store the map
 * button shows the route from where the user is to the store (MapActivity, as Google Maps is not
 * installed).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentTrackOrderTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * This order is the one the app shows as RN900, so fields changed here before open() are what
     * the track screen displays.
     */
    private Store.Order order;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // Every expectation in this class assumes the Free platform setting.
        server.store.settings.platform = "Free";
        order = server.store.orders.get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deliveredOrderShowsItsStepsAndCourierPage() throws Exception {
        View track = open();

        // The order number is shown with a leading #.
        assertEquals("#RN900", text(track, R.id.fragment_track_order_textview_order_number));
        assertEquals("Complete", text(track, R.id.fragment_track_order_textview_status));
        assertEquals("Delivered to", text(track, R.id.fragment_track_order_textview_deliver_title));
        assertEquals("Asha Patel", text(track, R.id.fragment_track_order_textview_deliver_name));
        // The address is three newline-separated lines: street and area, state and country, then
        // city and postcode.
        assertEquals("12 Lake Road, Navrangpura\nGujarat, India\nAhmedabad - 380009",
                text(track, R.id.fragment_track_order_textview_deliver_address));
        assertEquals("BlueDart", text(track, R.id.fragment_track_order_textview_courier_name));
        assertEquals("BD7781234", text(track, R.id.fragment_track_order_textview_tracking_number));
        assertEquals("Cash on delivery", text(track, R.id.fragment_track_order_textview_payment_name));
        // ShopRun.texts collects the step labels in screen order, from placed to delivered.
        assertEquals(Arrays.asList("Order placed", "Processing", "Shipped", "Delivered"),
                ShopRun.texts(track.findViewById(R.id.fragment_track_order_linear_main)));
        // A delivered home-delivery order hides the map button; only the pickup case below shows
        // it.
        assertEquals(View.GONE, track.findViewById(R.id.fragment_track_order_imageview_map).getVisibility());

        // The courier row opens the general web page with the order's tracking URL.
        track.findViewById(R.id.fragment_track_order_relative_tracking_detail).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentWebviewGeneral
                && ShopRun.shown(main).getView() != null));
        // The general web page uses the payment layout's WebView id.
        WebView page = (WebView) ShopRun.shown(main).getView().findViewById(R.id.fragment_payment_webview_webview);
        // The loaded URL ends in the tracking number shown on the screen.
        assertEquals("https://tracking.example/BD7781234", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pickupOrderShowsTheRouteToTheStore() throws Exception {
        // Serializing the pickup store with Gson and storing it as the shipping address makes this
        // a pickup order.
        Store.PickupStore store = server.store.pickup_stores.get(0);
        order.shipping_address = new Gson().toJsonTree(store).getAsJsonObject();
        // A pending order with an empty tracking URL, so the courier row has no page to open.
        order.status = "pending";
        order.tracking_url = "";
        // Both location permissions are granted so the screen may read the last known position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.0225);
        here.setLongitude(72.5714);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fix, so the result does not depend on which provider the
        // screen asks.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        View track = open();

        // For a pickup order, the title names the store instead of the delivery target.
        assertEquals("Pickup from - Rennovio Ahmedabad", text(track, R.id.fragment_track_order_textview_deliver_title));
        // Runs two seconds of main-looper time before the progress is read, so updates posted with
        // a delay have been applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The progress reads 25 for this pending order.
        assertEquals(25, ((ProgressBar) track.findViewById(R.id.fragment_track_order_progressbar)).getProgress());
        track.findViewById(R.id.fragment_track_order_relative_tracking_detail).performClick();
        // With an empty tracking URL, the courier row only shows this toast.
        assertEquals("Tracking details are not available yet", ShadowToast.getTextOfLatestToast());

        // With Google Maps absent, the tap starts MapActivity, which ShopRun.next takes from the
        // recorded intents.
        track.findViewById(R.id.fragment_track_order_imageview_map).performClick();
        MapActivity map = ShopRun.next(main, MapActivity.class);
        // The origin extras are the faked location as strings with four decimals; the destination
        // extras are the pickup store's coordinates.
        assertEquals("23.0225", map.getIntent().getStringExtra("lat"));
        assertEquals("72.5714", map.getIntent().getStringExtra("long"));
        assertEquals("23.0300", map.getIntent().getStringExtra("destlat"));
        assertEquals("72.5600", map.getIntent().getStringExtra("destlong"));
        // The first two texts in MapActivity's view tree are the store's name and street.
        assertEquals(Arrays.asList("Rennovio Ahmedabad", "45 CG Road"),
                ShopRun.texts(map.findViewById(R.id.activity_map_textview_store).getRootView()).subList(0, 2));
    }

    /** Opens order 900 and taps its Track order. */
    private View open() throws Exception {
        // Signs in as user 101, whose orders include RN900; the shown fragment's view is returned
        // only once it exists.
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        ShopRun.openOrder(main, "RN900").findViewById(R.id.fragment_my_order_details_textview_track).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentTrackOrder
                && ShopRun.shown(main).getView() != null));
        return ShopRun.shown(main).getView();
    }

    /**
     * Casts without checking, so the id must name a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
