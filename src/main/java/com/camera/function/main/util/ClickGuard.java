/*
 * Debounces taps with two static timestamps: isFastClick and isBlocked share one, while isGuarded
 * keeps the other, so a preview tap and the capture it starts are judged separately. The same
 * class also turns setting values and zoom ratios into labels.
 */
package com.camera.function.main.util;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Click debounce for the camera screen's buttons, and the labels shown for camera settings and zoom.
 */
public final class ClickGuard {
    private static final long INTERVAL = 500L;
    /**
     * Starting at minus the interval lets the very first click pass even if the clock reads close
     * to 0.
     */
    private static long lastClickTime = -INTERVAL;
    private static long lastTapTime = -INTERVAL;

    /**
     * True when the previous guarded click was less than half a second ago; the caller then ignores
     * this click. The argument (a context or package name) does not change the answer.
     */
    public static boolean isFastClick(Object context) {
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves the timestamp alone, so the window runs from the last accepted
        // click: clicks at 1000, 1300 and 1600 ms give pass, block, pass.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isBlocked(Object context) {
        return isFastClick(context);
    }

    /**
     * The guard of taps on the preview and the more menu: it keeps its own last tap, since a tap
     * with touch capture on goes on to the capture's guard (isBlocked) at once.
     */
    public static boolean isGuarded(Object context) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTapTime < INTERVAL) {
            return true;
        }
        lastTapTime = now;
        return false;
    }

    /** "cloudy-daylight" gives "Cloudy daylight", "auto" gives "Auto". */
    public static String getDisplayName(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String words = value.replace('-', ' ').replace('_', ' ');
        // Only the first character is upper-cased and the rest is kept as it is, so "AUTO" stays
        // "AUTO" and "a_b-c" gives "A b c".
        return words.substring(0, 1).toUpperCase(Locale.US) + words.substring(1);
    }

    /** The zoom ratio with one decimal, e.g. 2.0 for 2x. */
    public static String formatZoom(float ratio) {
        // Locale.US keeps a dot as the decimal separator on every device, so 2.46 gives "2.5".
        return String.format(Locale.US, "%.1f", ratio);
    }
}
