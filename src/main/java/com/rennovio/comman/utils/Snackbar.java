package com.rennovio.comman.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * A short message at the bottom of the screen: {@code Snackbar.with(ctx).text(msg).show(activity)}.
 */
public class Snackbar {

    private final Context context;
    private CharSequence text = "";

    private Snackbar(Context context) {
        this.context = context;
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(CharSequence text) {
        this.text = text;
        return this;
    }

    public void show(Activity activity) {
        Toast.makeText(activity != null ? activity : context, text, Toast.LENGTH_SHORT).show();
    }
}
