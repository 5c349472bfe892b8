// Stand-in for blankj AndroidUtilCode (ScreenUtils under the name the callers use): a() makes an
// activity full screen.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

public final class k {
    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
