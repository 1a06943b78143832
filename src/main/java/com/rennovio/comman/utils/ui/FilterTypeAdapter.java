/*
 * Lists FilterTypeVO labels in TextViews built in code and paints the one at the stored position
 * with inverted blue and white colours. Changing the position redraws the list through
 * notifyDataSetChanged.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.vos.FilterTypeVO;

import java.util.ArrayList;

/**
 * The filter titles (colour, size, ...) of the filter screen; the selected title is highlighted.
 */
public class FilterTypeAdapter extends ArrayAdapter<FilterTypeVO> {

    /**
     * Starts at 0, so the first title is highlighted before any call; a position outside the list
     * highlights nothing.
     */
    private int mSelectedPosition = 0;

    public FilterTypeAdapter(Context context, int layoutResId, ArrayList<FilterTypeVO> filterTypes) {
        super(context, layoutResId, filterTypes);
    }

    /**
     * Highlights the title at the position; -1 highlights none.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Without this, rows already on screen would keep their old colours until scrolled.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title = (TextView) convertView;
        if (title == null) {
            Context context = getContext();
            int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
            title = new TextView(context);
            title.setPadding(padding, padding, padding, padding);
            title.setTextSize(15);
        }
        title.setText(getItem(position).getLabel());
        // Colours are set on every bind, for both states, because a recycled view may still carry
        // another row's highlight.
        boolean selected = position == mSelectedPosition;
        title.setBackgroundColor(getContext().getResources().getColor(
                selected ? R.color.blue_color : R.color.seperator_color_light));
        title.setTextColor(getContext().getResources().getColor(
                selected ? R.color.white_color : R.color.blue_color));
        return title;
    }
}
