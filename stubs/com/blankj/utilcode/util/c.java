// Stand-in for blankj AndroidUtilCode (BarUtils under the name the callers use): a() sets the
// navigation bar colour, b() is the navigation bar height in pixels.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;

public final class c {
    public static void a(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static int b() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
