package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.rennovio.R;

/**
 * The seller dialog's choice of the app's own shop server: shows the base URL setting
 * ("base_url", as the splash reads it), so that choosing it keeps the server the app started with.
 */
public class BaseUrlRadioButton extends RadioButton {

    public BaseUrlRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("base_url", context.getString(R.string.base_url)));
    }
}
