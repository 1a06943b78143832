/*
 * Shows CropOption entries as rows built in code: a fixed-size icon at child 0 and a title filling
 * the remaining width at child 1. A new row is built only when no recycled row is passed in; each
 * bind just sets the option's icon drawable and title.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of crop apps (icon and name) for a chooser dialog.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
        super(context, 0, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            Context context = getContext();
            // Padding is 12dp in pixels and the icon is three times that; at density 3.0 that
            // gives 36 px of padding and a 108 px icon.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            int iconSize = padding * 3;
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(context);
            title.setPadding(padding, 0, 0, 0);
            title.setTextSize(16);
            // Width 0 with weight 1 lets the title take all the space left after the icon.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        CropOption option = getItem(position);
        ((ImageView) row.getChildAt(0)).setImageDrawable(option.icon);
        ((TextView) row.getChildAt(1)).setText(option.title);
        return row;
    }
}
