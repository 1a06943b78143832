/*
 * Binds each FilterSubTypeVO to a CheckBox built in code and writes the tick state straight back
 * into the value object. The list of values therefore holds the filter choices itself.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennovio.vos.FilterSubTypeVO;

import java.util.ArrayList;

/**
 * The values of one filter, each with a check box; ticking one marks it selected.
 */
public class FilterSubTypeAdapter extends ArrayAdapter<FilterSubTypeVO> {

    public FilterSubTypeAdapter(Context context, int layoutResId, ArrayList<FilterSubTypeVO> subTypes) {
        super(context, layoutResId, subTypes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = (CheckBox) convertView;
        if (checkBox == null) {
            Context context = getContext();
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            checkBox = new CheckBox(context);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTextSize(15);
        }
        final FilterSubTypeVO subType = getItem(position);
        // Clearing the old listener first stops setChecked on a recycled box from writing this
        // state into the value the box showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(subType.getLabel());
        checkBox.setChecked(subType.isSelected());
        // The listener captures this row's value and is replaced on each bind, so it always
        // follows the current position.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subType.setIsSelected(isChecked);
            }
        });
        return checkBox;
    }
}
