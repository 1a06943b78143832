package com.rennovio.comman.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stops a view's click listener from running again for a short while after a click, so a double
 * tap does not send the same request twice. Guard a view after its listener is set.
 */
public class ClickGuard {

    private static final long GUARD_MILLIS = 500;

    public static void guard(View view) {
        View.OnClickListener listener = clickListenerOf(view);
        if (listener == null || listener instanceof GuardedListener) {
            return;
        }
        view.setOnClickListener(new GuardedListener(listener));
    }

    private static View.OnClickListener clickListenerOf(View view) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(listenerInfo);
        } catch (Exception e) {
            return null;
        }
    }

    private static class GuardedListener implements View.OnClickListener {

        private final View.OnClickListener wrapped;
        private long lastClick = -GUARD_MILLIS;

        GuardedListener(View.OnClickListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            if (now - lastClick < GUARD_MILLIS) {
                return;
            }
            lastClick = now;
            wrapped.onClick(v);
        }
    }
}
