/*
 * Builds the whole dialog in code in the constructor: a white, padded vertical column with a
 * centred message text, hidden until text is set, above a row of two equal-width buttons, with
 * cancel hidden by default. The setters return the dialog, so calls can be chained before show().
 * One click handler, the dialog itself, serves both buttons and picks the listener by which button
 * was pressed. The window background is made transparent so that only the white column shows.
 */
package com.rennovio.comman.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a confirm button and an optional cancel button. Each button calls its
 * listener, or only closes the dialog when it has none.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the dialog itself. A listener that is set takes over the click completely, so the
     * dialog stays open unless the listener dismisses it.
     */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView mContentTextView;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public SweetAlertDialog(Context context) {
        super(context);
        // Requested before setContentView below, because a window feature must be requested before
        // any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp converted to pixels. At density 2.0 this is 40 px, used for the column's padding
        // and for the gap above the buttons.
        int padding = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mContentTextView = new TextView(context);
        mContentTextView.setTextColor(Color.DKGRAY);
        mContentTextView.setTextSize(16);
        mContentTextView.setGravity(Gravity.CENTER);
        // Stays hidden until setContentText gives non-null text, so a dialog without a message has
        // no blank gap above the buttons.
        mContentTextView.setVisibility(View.GONE);
        root.addView(mContentTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, padding, 0, 0);

        mCancelButton = new Button(context);
        mCancelButton.setText(android.R.string.cancel);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(this);
        // Width 0 with weight 1 on both buttons splits the row evenly. While cancel is GONE,
        // confirm takes the full width.
        buttons.addView(mCancelButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mConfirmButton = new Button(context);
        mConfirmButton.setText(android.R.string.ok);
        mConfirmButton.setOnClickListener(this);
        buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Rounds instead of truncating: 15 dp at density 1.5 gives 22.5, which becomes 23.
     * Package-private so that the single-button dialog shares it.
     */
    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public SweetAlertDialog setContentText(String text) {
        mContentTextView.setText(text);
        // Null hides the text; an empty string still leaves it visible.
        mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * Closes at once, with no animation of its own.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel. Only these two buttons register
        // this handler.
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
