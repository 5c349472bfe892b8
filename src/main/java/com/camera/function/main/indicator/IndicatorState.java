/*
 * Holds the selected mode index and a set of flags as static fields; every getter returns that
 * same index. Only IndicatorView checks a new index against the 0 to 5 range before storing it.
 */
package com.camera.function.main.indicator;

/**
 * The capture-mode indicator's state, kept statically so the camera screen and its listeners read
 * one current mode. Modes by index: 0 food, 1 manual (pro), 2 square, 3 photo, 4 video, 5 short
 * video. The flags are set by {@link IndicatorView} and {@link IndicatorScroller} while a mode change
 * runs, and by the camera screen.
 */
public class IndicatorState {
    public static final int MODE_COUNT = 6;

    /**
     * Starts on 3, the photo mode.
     */
    private static int currentMode = 3;

    /** The indicator's callbacks act only while this is set. */
    public static boolean enabled = true;
    /** While set, the preview ratio is left as it is. */
    public static boolean disabled = false;
    /** Set once the indicator has been laid out on its current mode. */
    public static boolean initialized = false;
    /** Clear while the indicator scrolls to a new mode; label clicks are handled only when set. */
    public static boolean isClickable = true;
    /** Set by the camera screen while the camera capabilities are not being refreshed. */
    public static boolean ready = true;
    /** While set, a mode change shows the mask but changes no controls. */
    public static boolean locked = false;
    /** Set by each mode change; the camera screen clears it when it has acted on it. */
    public static boolean modeChanged = false;
    /** Set by each mode change; cleared by the first settle listener that acts on it. */
    public static boolean settling = false;
    /** Set while a swipe-driven mode change scrolls. */
    public static boolean swiping = false;
    /** When the last swipe switched the mode, in milliseconds. */
    public static long lastTapTime = 0L;

    /**
     * Package-private; every member is static.
     */
    IndicatorState() {
    }

    public static void setIndicatorIndex(int mode) {
        // Stores any value unchecked, so callers other than IndicatorView must keep it within 0 to
        // MODE_COUNT - 1.
        currentMode = mode;
    }

    public static int getState() {
        return currentMode;
    }

    public static int getMode() {
        return currentMode;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public static int currentMode() {
        return currentMode;
    }

    public static int getSelectedIndex() {
        return currentMode;
    }

    public static int getSelectedMode() {
        return currentMode;
    }
}
