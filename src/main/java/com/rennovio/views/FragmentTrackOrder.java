/*
 * Shows the tracking screen for one order passed in through the fragment arguments: its status,
 * date, payment, shipping, delivery and courier details, plus a row of step labels, a row of step
 * dates and an animated progress bar. onCreate reads the order parcel and tries to capture the
 * device's coordinates once. onCreateView then fills the views from the first detail of that order
 * and builds the step rows with createTextView and createDate. Two click handlers open the
 * courier's tracking page in a web view fragment or show directions from the device to the store,
 * either in the maps app or in MapActivity. onDestroy unregisters the location listener that
 * onCreate registered.
 */
package com.rennovio.views;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.gsonvo.GetOrderDetailsData;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.unbescape.html.HtmlEscape;

public class FragmentTrackOrder extends NonCartFragment {

    private View fragmentView = null;
    /**
     * ID of the supplier
     */
    private String mStringSupplierId = "";
    private String mStringCurrencySymbolFinal = "";
    TextView deliverTitleView;
    private Location location;
    private LocationManager locationManager;
    private Criteria criteria;
    private String provider;
    private MyLocationListener mylistener;
    /**
     * Device coordinates as strings, set once in onCreate; they stay empty when no provider,
     * permission or fix is available, and onCreateView uses the empty value to hide the map
     * button.
     */
    String latitude = "", longitude = "";
    /**
     * Number of tracking steps whose status is "1", counted in onCreateView and reset there each
     * time the view is built.
     */
    int completedCount = 0;
    /**
     * Percentage given to the progress animation, derived from completedCount and the number of
     * steps.
     */
    float progressPercent=0.0f;
    /**
     * SharedPreferences obj
     */
    private SharedPreferences mSharedPreferencesSupplier, mPreferencesAppPlatform;
    //TextView Declaration
    TextView statusView, dateView, orderNumberView, trackingNumberView, courierNameView, paymentNameView, deliverAddressView, shippingNameView, deliverNameView;

    ImageView mapImageView;
    ProgressBar progressBar;

    /**
     * Reference of {@link CommonHelper} class.
     */
    CommonHelper commonHelper;
    Bundle fragmentArguments;
    /**
     * Reference of {@link MainActivity} class.
     */
    MainActivity mainActivity;
    private PostParseGet mPostParseGet;

    /**
     * Reference of {@link GetLoginData}
     */
    private GetLoginData mGetLoginData;
    /**
     * Starts as an empty instance and is replaced in onCreate by the parcel stored under
     * Tags.MYORDER_INTENT when arguments exist.
     */
    private GetOrderDetailsData mGetOrderDetailsData;
    ArrayList<GetOrderDetailsData> orderDetailsList;
    /**
     * Tracking steps of the order, filled from the order's track list; every step except the last
     * gets a name label and a date label.
     */
    ArrayList<GetOrderDetailsData.TrackOrder> trackOrderList;
    LinearLayout dateLayout, mainLayout;
    RelativeLayout trackingDetailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        commonHelper = new CommonHelper();// Instantiating CommonHelper class
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mGetOrderDetailsData = new GetOrderDetailsData();
        orderDetailsList = new ArrayList<GetOrderDetailsData>();
        trackOrderList = new ArrayList<>();
        // Creating criteria
        criteria = new Criteria();
        // Accuracy
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // cost
        criteria.setCostAllowed(false);
        // The order is read here, before the view exists, so onCreateView can fill every field
        // from it.
        fragmentArguments = getArguments();
        if (fragmentArguments != null)
            mGetOrderDetailsData = fragmentArguments.getParcelable(Tags.MYORDER_INTENT);

        locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        // Passing false lets the manager return the best matching provider even if that provider
        // is currently disabled.
        provider = locationManager.getBestProvider(criteria, false);
        // Location is read only when a provider was found and either fine or coarse location
        // permission is granted; otherwise latitude and longitude stay empty.
        if (provider != null
                && (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            location = locationManager.getLastKnownLocation(provider);
            mylistener = new MyLocationListener();
            if (location != null) {
                Utility.debugger("jvs location not null..");
                mylistener.onLocationChanged(location);
                // Updates are requested with a minimum interval of 10 ms and a minimum distance of
                // 1 m. The same listener is removed again in onDestroy.
                locationManager.requestLocationUpdates(provider, 10, 1, mylistener);
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            } else {
                // Falls back to the most accurate fix among all enabled providers. If none has a
                // fix the result is null, the reads in the try block throw, and the catch leaves
                // latitude and longitude empty.
                location = getLastKnownLocation();
                mylistener.onLocationChanged(location);
                locationManager.requestLocationUpdates(provider, 10, 1, mylistener);
                try {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.debugger("jvs location null..");
            }
        } else {
            Utility.debugger("jvs provider null..");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_track_order, container, false);
        mapImageView = (ImageView) fragmentView.findViewById(R.id.fragment_track_order_imageview_map);
        deliverTitleView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_deliver_title);
        dateView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_date);
        orderNumberView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_order_number);
        statusView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_status);
        mainLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_track_order_linear_main);
        dateLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_track_order_linear_date);
        trackingDetailLayout = (RelativeLayout) fragmentView.findViewById(R.id.fragment_track_order_relative_tracking_detail);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.fragment_track_order_progressbar);
        deliverNameView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_deliver_name);
        deliverAddressView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_deliver_address);
        courierNameView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_courier_name);
        trackingNumberView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_tracking_number);
        paymentNameView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_payment_name);
        shippingNameView = (TextView) fragmentView.findViewById(R.id.fragment_track_order_textview_shipping_name);
        // Mode 0 is Context.MODE_PRIVATE; the supplier id defaults to an empty string when it was
        // never stored.
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // The order from the arguments is appended here, so the list is never empty at the check
        // below. The view is built again on the way back, so the lists and the count start afresh.
        orderDetailsList.clear();
        trackOrderList.clear();
        completedCount = 0;
        orderDetailsList.add(mGetOrderDetailsData);
        if (orderDetailsList != null && orderDetailsList.size() > 0) {
            Utility.debugger("jvs mStringLattitude..." + latitude);

            // Pickup orders (matched case-insensitively) show the store name and may offer
            // directions. The map button appears only when a device latitude was captured and is
            // neither empty nor "0"; delivery orders never show it.
            if (orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_type().equalsIgnoreCase("Pickup")) {
                deliverTitleView.setText(getString(R.string.pickup_from) + " - " + orderDetailsList.get(0).getData().getDetails().get(0).getStore_name());
                if (!latitude.equalsIgnoreCase("") && !latitude.equalsIgnoreCase("0"))
                    mapImageView.setVisibility(View.VISIBLE);
                else mapImageView.setVisibility(View.GONE);
            } else {
                deliverTitleView.setText(getString(R.string.delivered_to));
                mapImageView.setVisibility(View.GONE);
            }
            String mStringUpdatedDate = orderDetailsList.get(0).getData().getDetails().get(0).getUpdated_date();
            // Parses the stored update time and shows it as weekday, month, day and year. If the
            // text does not match the input pattern, the exception is printed and the date view
            // keeps its layout text.
            SimpleDateFormat inputsdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat outputsdf = new SimpleDateFormat("EEE, MMM, d, yyyy");
            Date sdate;
            try {
                sdate = inputsdf.parse(mStringUpdatedDate);
                String datetime = outputsdf.format(sdate);
                dateView.setText(datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // HTML entities in the currency symbol are turned into characters, and the literal
            // text "null" is treated as no symbol.
            mStringCurrencySymbolFinal = HtmlEscape.unescapeHtml(orderDetailsList.get(0).getData().getDetails().get(0).getCurrency_symbol());
            if (mStringCurrencySymbolFinal == null || mStringCurrencySymbolFinal.equalsIgnoreCase("") || mStringCurrencySymbolFinal.equalsIgnoreCase("null"))
                mStringCurrencySymbolFinal = "";

            // The order code is shown with a leading "#".
            orderNumberView.setText("#" + orderDetailsList.get(0).getData().getDetails().get(0).getOrder_code());
            statusView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getStatus());
            // Empty payment or shipping method text is shown as "-".
            if (!orderDetailsList.get(0).getData().getDetails().get(0).getPayment_method().equalsIgnoreCase(""))
                paymentNameView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getPayment_method());
            else paymentNameView.setText("-");
            if (!orderDetailsList.get(0).getData().getDetails().get(0).getShipping_method().equalsIgnoreCase(""))
                shippingNameView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getShipping_method());
            else shippingNameView.setText("-");
            // Name, address, courier and tracking number are filled only when a delivery address
            // exists; without one these views keep their layout text.
            if (orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address() != null) {
                if (!orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_fullname().equalsIgnoreCase("")) {
                    deliverNameView.setVisibility(View.VISIBLE);
                    deliverNameView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_fullname());
                } else deliverNameView.setVisibility(View.GONE);
                // The address spans three lines: street address, then state and country, then city
                // and zip code.
                deliverAddressView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_address() + "\n" + orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_state() + ", " + orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_country() + "\n" + orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_city() + " - " + orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_zipcode());
                if (!orderDetailsList.get(0).getData().getDetails().get(0).getTracking_name().equalsIgnoreCase(""))
                    courierNameView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getTracking_name());
                else courierNameView.setText("-");
                if (!orderDetailsList.get(0).getData().getDetails().get(0).getTracking_id().equalsIgnoreCase(""))
                    trackingNumberView.setText(orderDetailsList.get(0).getData().getDetails().get(0).getTracking_id());
                else trackingNumberView.setText("-");
            }
            // Status colour: "Pending" is red, "Complete" or "Completed" dark green, anything else
            // black, each compared without regard to case.
            if (orderDetailsList.get(0).getData().getDetails().get(0).getStatus().equalsIgnoreCase("Pending")) {
                statusView.setTextColor(getResources().getColor(R.color.red_color));
            }else if(orderDetailsList.get(0).getData().getDetails().get(0).getStatus().equalsIgnoreCase("Complete")) {
                statusView.setTextColor(getResources().getColor(R.color.dark_green));
            }else if(orderDetailsList.get(0).getData().getDetails().get(0).getStatus().equalsIgnoreCase("Completed")) {
                statusView.setTextColor(getResources().getColor(R.color.dark_green));
            } else{
                statusView.setTextColor(getResources().getColor(R.color.black_color));
            }
            for (int i = 0; i < orderDetailsList.size(); i++) {
                // Tracking steps are added only when the order has at least one item. Because the
                // list holds the single argument order, the step rows are built at most once per
                // view.
                if (orderDetailsList.get(i).getData().getDetails().get(0).getItem_list() != null && orderDetailsList.get(i).getData().getDetails().get(0).getItem_list().size() > 0) {
                    trackOrderList.addAll(orderDetailsList.get(i).getData().getDetails().get(0).getTrack_order());
                    createTextView(trackOrderList);
                    createDate(trackOrderList);
                }
            }
            // The weight sum equals the number of labels added, one per step except the last.
            mainLayout.setWeightSum(trackOrderList.size()-1);
               for (int i=0;i<trackOrderList.size();i++){
                   if (trackOrderList.get(i).getStatus().equalsIgnoreCase("1")){
                       completedCount++;
                   }
               }
            // Integer arithmetic over the labelled steps, with a divisor of at least 1. Example: 5
            // steps with 3 marked "1" gives 300 / 4 = 75. A single completed step gives 100 / 1 =
            // 100.
            progressPercent=(completedCount*100)/Math.max(1, trackOrderList.size()-1);
            // Animates the bar's progress property from its current value to the computed
            // percentage over two seconds at a constant rate.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", (int) (progressPercent)); // animate towards the completed percentage
            animation.setDuration (2000);
            animation.setInterpolator (new LinearInterpolator());
            animation.start ();
               }
        trackingDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty tracking URL opens in FragmentWebviewGeneral, passed under
                // Tags.URL_GENERAL. Otherwise a snackbar reports that tracking details are not
                // available.
                if (!orderDetailsList.get(0).getData().getDetails().get(0).getTracking_url().equalsIgnoreCase("")) {
                    FragmentWebviewGeneral fragmentWebviewGeneral = new FragmentWebviewGeneral();
                    Bundle bundle = new Bundle();
                    bundle.putString(Tags.URL_GENERAL, orderDetailsList.get(0).getData().getDetails().get(0).getTracking_url());
                    fragmentWebviewGeneral.setArguments(bundle);
                    mainActivity.addFragment(fragmentWebviewGeneral, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentWebviewGeneral.getClass().getName());
                } else
                    Snackbar.with(mainActivity).text(getString(R.string.tracking_details_not_available)).show(mainActivity);
            }
        });
        mapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isAppDisabled = false;
                try {
                    // The lookup throws NameNotFoundException when the maps package is not
                    // installed, leaving the flag false. When the package is found, the flag takes
                    // the package's enabled value, so it is true only if the app is installed and
                    // enabled.
                    ApplicationInfo appInfo = mainActivity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
                    isAppDisabled = appInfo.enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Utility.debugger("jvs isAppDisabled..." + isAppDisabled);
                if (isAppDisabled) {
                    // Builds a directions URL with the device coordinates as start and the order's
                    // stored coordinates as destination. It is sent directly to the maps activity
                    // by class name.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + orderDetailsList.get(0).getData().getDetails().get(0).getLatitude() + "," + orderDetailsList.get(0).getData().getDetails().get(0).getLongitude()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } else {
                    // Fallback when the maps app is unavailable: MapActivity receives both
                    // coordinate pairs as strings, plus the store name and the shipping address,
                    // which is empty when the order has no delivery address.
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    Bundle b = new Bundle();
                    b.putString("lat", latitude);
                    b.putString("long", longitude);
                    b.putString("destlat", orderDetailsList.get(0).getData().getDetails().get(0).getLatitude());
                    b.putString("destlong", orderDetailsList.get(0).getData().getDetails().get(0).getLongitude());
                    b.putString("store", orderDetailsList.get(0).getData().getDetails().get(0).getStore_name());
                    b.putString("address", orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address() != null ? orderDetailsList.get(0).getData().getDetails().get(0).getDelivery_address().getShip_address() : "");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        ClickGuard.guard(trackingDetailLayout);
        ClickGuard.guard(mapImageView);
        return fragmentView;
    }

    /**
     * Adds one label per tracking step to mainLayout, green for steps with status "1" and black
     * otherwise. Example: 4 steps yield 3 labels, each with weight 1.2 and 15 px side margins.
     */
    public void createTextView(ArrayList<GetOrderDetailsData.TrackOrder> trackOrderList) {
        // one name label per tracking step, the last step excluded
        for (int i = 0; i < trackOrderList.size()-1; i++) {
            final TextView[] textView = new TextView[trackOrderList.size()];
            textView[i] = new TextView(mainActivity);
            textView[i].setText(trackOrderList.get(i).getName());
            if (trackOrderList.get(i).getStatus().equalsIgnoreCase("1"))
                textView[i].setTextColor(getResources().getColor(R.color.green_instock));
            else textView[i].setTextColor(Color.BLACK);

            textView[i].setBackgroundColor(Color.WHITE);
            textView[i].setTextSize(14);
            textView[i].setPadding(2,2,2,2);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            params.setMargins(15,0,15,0);
            params.weight = 1.2f;
            textView[i].setLayoutParams(params);
            mainLayout.addView(textView[i]);
        }
    }

    /**
     * The parameter shadows the field of the same name and holds tracking steps, not orders. A
     * step shows its date only when its status is "1" and the date is non-empty; every other step
     * shows "-".
     */
    public void createDate(ArrayList<GetOrderDetailsData.TrackOrder> orderDetailsList) {
        // one date label per tracking step, the last step excluded
        for (int i = 0; i < orderDetailsList.size()-1; i++) {
            final TextView[] date = new TextView[orderDetailsList.size()];
            date[i] = new TextView(mainActivity);
            date[i].setBackgroundColor(Color.WHITE);
            date[i].setTextColor(Color.BLACK);
            date[i].setTextSize(13);
            date[i].setPadding(2,2,2,2);

            if (orderDetailsList.get(i).getStatus().equalsIgnoreCase("1")) {
                if (!orderDetailsList.get(i).getDate().equalsIgnoreCase(""))
                date[i].setText(orderDetailsList.get(i).getDate());
                else date[i].setText("-");
            }
            else date[i].setText("-");

            // Set inside the loop but always to the same value: the count of date labels added.
            dateLayout.setWeightSum(orderDetailsList.size()-1);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            params.setMargins(15,0,15,0);
            params.weight = 1.2f;
            date[i].setLayoutParams(params);
            dateLayout.addView(date[i]);
        }
    }
    /**
     * Runs the base class work, then restores the activity's toolbar controls through
     * onResumedata.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumedata();

    }

    /**
     * Makes the options layout, search icon and toolbar of MainActivity visible, checking each for
     * null first. Called from both onResume and doWork.
     */
    public void onResumedata() {

        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.mImageViewSearch != null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumedata();
    }

    @Override
    public void onDestroy() {
        // Both checks are needed because the listener exists only when onCreate found a provider
        // and a granted permission.
        if (locationManager != null && mylistener != null)
            locationManager.removeUpdates(mylistener);
        super.onDestroy();
    }

    /**
     * Scans every enabled provider's last known fix and returns the one with the smallest accuracy
     * radius, or null when no provider has a fix.
     */
    private Location getLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // no permission request is made here
            }
            Location l = locationManager.getLastKnownLocation(provider);

            if (l == null) {
                continue;
            }
            // A smaller accuracy value means a tighter radius. Example: fixes of 50 m and 20 m
            // keep the 20 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                // keep the most accurate last known location
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Passed to requestLocationUpdates and removeUpdates. Its callbacks change nothing, so the
     * stored latitude and longitude are only the values read in onCreate.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }
}
