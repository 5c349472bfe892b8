// Stand-in for blankj AndroidUtilCode (SizeUtils under the name the callers use): dp to pixels.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class d {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int a(int dp) {
        return a((float) dp);
    }
}
