package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The strip of one attribute's options on the product screen (colour chips, size chips).
 */
public class CenterLockHorizontalScrollviewAttribute extends CenterLockHorizontalScrollview {

    public CenterLockHorizontalScrollviewAttribute(Context context) {
        super(context);
    }

    public CenterLockHorizontalScrollviewAttribute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLockHorizontalScrollviewAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Redraws the options from the adapter; an adapter without options is an error.
     */
    public void fillViewWithAdapter(ListAdapter adapter) throws ZeroChildException {
        if (adapter == null || adapter.getCount() == 0) {
            throw new ZeroChildException("The attribute has no options to show");
        }
        fillViews(adapter);
    }
}
