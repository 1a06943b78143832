/*
 * Builds in code the same white, padded layout as SweetAlertDialog, but with a single full-width
 * confirm button below the message. The button's top margin takes the place of the button row's
 * padding. Its click handler is an anonymous listener rather than the dialog itself, and it reuses
 * SweetAlertDialog.dp for the 20 dp spacing. Setters return the dialog for chaining before show().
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
 * A message dialog with one button, which calls its listener, or only closes the dialog when it
 * has none.
 */
public class SweetAlertDialogSingleButton extends Dialog {

    /**
     * A separate interface that receives this class, so listeners written for SweetAlertDialog
     * don't fit here. A set listener must dismiss the dialog itself.
     */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogSingleButton sweetAlertDialog);
    }

    private final TextView mContentTextView;
    private final Button mConfirmButton;
    private OnSweetClickListener mConfirmClickListener;

    public SweetAlertDialogSingleButton(Context context) {
        super(context);
        // Requested before setContentView, as the window feature must come before any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = SweetAlertDialog.dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mContentTextView = new TextView(context);
        mContentTextView.setTextColor(Color.DKGRAY);
        mContentTextView.setTextSize(16);
        mContentTextView.setGravity(Gravity.CENTER);
        // Hidden until setContentText gives non-null text.
        mContentTextView.setVisibility(View.GONE);
        root.addView(mContentTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mConfirmButton = new Button(context);
        mConfirmButton.setText(android.R.string.ok);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the dialog is shown
                // still applies.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SweetAlertDialogSingleButton.this);
                } else {
                    dismiss();
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin equals the padding: at density 3.0 it is 60 px between message and button.
        buttonParams.topMargin = padding;
        root.addView(mConfirmButton, buttonParams);

        setContentView(root);
        // Transparent, so that only the white column is drawn.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public SweetAlertDialogSingleButton setContentText(String text) {
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialogSingleButton setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialogSingleButton setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Closes at once, with no animation of its own.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
