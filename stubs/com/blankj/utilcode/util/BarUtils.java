// Stand-in for blankj AndroidUtilCode's BarUtils (see Utils.java): setNavBarColor() sets the
// navigation bar colour, getNavBarHeight() is the navigation bar height in pixels.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;

public final class BarUtils {
    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
