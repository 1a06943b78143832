package com.rennovio.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennovio.R;

/**
 * The route to the pickup store when Google Maps is not installed: shows the store's name and
 * address, and "Show route" hands the route from the customer's position to the store to an app
 * that shows maps. Extras (Strings): lat, long (the customer), destlat, destlong (the store),
 * store (its name), address (its address).
 */
public class MapActivity extends Activity {

    private TextView mTextViewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ((TextView) findViewById(R.id.activity_map_textview_store)).setText(extras.getString("store", ""));
        ((TextView) findViewById(R.id.activity_map_textview_address)).setText(extras.getString("address", ""));
        mTextViewMessage = (TextView) findViewById(R.id.activity_map_textview_message);
        findViewById(R.id.activity_map_textview_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoute(extras);
            }
        });
        findViewById(R.id.activity_map_textview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the route in an app that handles map links; says so when there is none.
     */
    private void showRoute(Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                + extras.getString("lat", "") + "," + extras.getString("long", "")
                + "&daddr=" + extras.getString("destlat", "") + "," + extras.getString("destlong", "")));
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTextViewMessage.setVisibility(View.GONE);
            startActivity(intent);
        } else {
            mTextViewMessage.setText(R.string.map_no_app);
            mTextViewMessage.setVisibility(View.VISIBLE);
        }
    }
}
