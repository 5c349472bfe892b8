/*
 * Checks the click guards and two display formatters. ClickGuard's three checks share one
 * last-click time whatever argument they get, while AppStateUtils keeps a separate time per button
 * id.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void secondClickWithinHalfASecondIsIgnored() {
        // Moving the clock a second forward first keeps the first call clear of any window counted
        // from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ClickGuard.isFastClick(null));
        assertTrue(ClickGuard.isBlocked("any"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms of looper time the guard no longer blocks.
        assertFalse(ClickGuard.isGuarded(null));

        assertFalse(AppStateUtils.isFastClick(1));
        // A different id is not throttled by the click on id 1; repeating id 2 at once is.
        assertFalse("another button", AppStateUtils.isFastClick(2));
        assertTrue(AppStateUtils.isFastClick(2));
    }

    @Test
    public void settingValuesShowAsWords() {
        // Hyphens become spaces and only the first letter is capitalised.
        assertEquals("Cloudy daylight", ClickGuard.getDisplayName("cloudy-daylight"));
        assertEquals("Auto", ClickGuard.getDisplayName("auto"));
        assertEquals("2.0", ClickGuard.formatZoom(2f));
    }
}
