/*
 * Resets, by reflection, the static last-press times kept by AppStateUtils and ClickGuard, so a
 * press in one test is never blocked for following too soon after another test's press.
 */
package com.camera.function.main.ui;

import com.camera.function.main.util.AppStateUtils;
import com.camera.function.main.util.ClickGuard;
import java.lang.reflect.Field;

/**
 * The app's click guards keep the last press in statics, while each test's clock starts anew: one
 * test's taps must not block the next test's.
 */
final class ClickGuards {
    private ClickGuards() { }

    static void reset() throws ReflectiveOperationException {
        for (Field last : new Field[] {AppStateUtils.class.getDeclaredField("lastClickTime"),
                ClickGuard.class.getDeclaredField("lastClickTime"), ClickGuard.class.getDeclaredField("lastTapTime")}) {
            last.setAccessible(true);
            // Half of Long.MIN_VALUE is used because any non-negative clock minus it stays below
            // Long.MAX_VALUE, whereas Long.MIN_VALUE itself would wrap.
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }
}
