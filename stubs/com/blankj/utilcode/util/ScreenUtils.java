// Stand-in for blankj AndroidUtilCode's ScreenUtils (see Utils.java): setFullScreen() makes an
// activity full screen.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
