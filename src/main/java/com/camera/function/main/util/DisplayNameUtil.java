/*
 * Forwards to ClickGuard.getDisplayName, so both classes give the same label for a setting value.
 */
package com.camera.function.main.util;

/** The labels shown for camera settings, as ClickGuard makes them. */
public final class DisplayNameUtil {

    public static String getDisplayName(String value) {
        return ClickGuard.getDisplayName(value);
    }
}
