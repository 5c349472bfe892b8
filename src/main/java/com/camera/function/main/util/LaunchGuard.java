/*
 * Shares ClickGuard's click timestamp, so a launch within 500 ms of any guarded click is refused.
 */
package com.camera.function.main.util;

/** The guard against a repeated launch, which is ClickGuard's debounce. */
public final class LaunchGuard {

    public static boolean isBlocked(Object context) {
        return ClickGuard.isBlocked(context);
    }
}
