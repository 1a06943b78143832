/*
 * Adds nothing to the base strip: its three constructors pass straight through, so its pictures
 * fill and refresh exactly as in CenterLockHorizontalScrollview, with the scroll bar hidden.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of a return's pictures.
 */
public class CenterLockHorizontalScrollviewImage extends CenterLockHorizontalScrollview {

    public CenterLockHorizontalScrollviewImage(Context context) {
        super(context);
    }

    public CenterLockHorizontalScrollviewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLockHorizontalScrollviewImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
