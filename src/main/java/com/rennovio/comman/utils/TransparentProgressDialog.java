/*
 * Builds a title-less dialog whose only content is either the given image or an indeterminate
 * spinner, sized to wrap that content. The window background is transparent, so nothing shows
 * around the indicator. The cancelable flag controls both back-button and outside-touch dismissal.
 */
package com.rennovio.comman.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A busy indicator over the screen on a see-through background: a spinner, or the given image
 * when its id is not 0.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, int imageResId, boolean cancelable) {
        super(context);
        // The title feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // Touches outside the indicator follow the same flag, so a non-cancelable dialog stays up
        // until code dismisses it.
        setCanceledOnTouchOutside(cancelable);
        ViewGroup.LayoutParams size = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (imageResId != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageResId);
            setContentView(imageView, size);
        } else {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            setContentView(progressBar, size);
        }
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
