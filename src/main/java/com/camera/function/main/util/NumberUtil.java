/*
 * Forwards to ClickGuard.formatZoom, giving the same one-decimal label.
 */
package com.camera.function.main.util;

/** The zoom label, as ClickGuard makes it. */
public final class NumberUtil {

    public static String formatZoom(float ratio) {
        return ClickGuard.formatZoom(ratio);
    }
}
