/*
 * Holds at most one screen-waking wake lock in a static field. acquire drops any earlier lock
 * before taking a new one, and release clears the field.
 */
package com.rennovio.comman.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device (screen on) when a push message arrives: acquire, then release.
 */
public class WakeLocker {

    private static PowerManager.WakeLock sWakeLock;

    public static void acquire(Context context) {
        // Releasing first stops a second push from leaking the earlier lock.
        release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "rennovio:push");
        // The 10000 ms timeout frees the lock even if release is never called.
        sWakeLock.acquire(10000);
    }

    public static void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
