package com.ralrilin.common.window;

import android.app.Activity;
import android.view.WindowManager;

public final class WindowHelper {

    /** Sets up the camera window: full screen, and the screen stays on while the camera shows. */
    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
