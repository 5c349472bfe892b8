/*
 * Adds both flags in one call and keeps flags already on the window; the screen stays on only
 * while this window is visible.
 */
package com.ralrilin.common.window;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The window of a full-screen camera screen: no status bar, and the screen stays on.
 */
public class WindowHelper {

    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
