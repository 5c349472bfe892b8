// Stand-in for blankj AndroidUtilCode (ActivityUtils/AppUtils under the name the callers use):
// a() is the top activity, b() exits the app by finishing every activity.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class a {
    public static Activity a() {
        return Utils.activities.isEmpty() ? null : Utils.activities.getLast();
    }

    public static void b() {
        for (Activity activity : Utils.c()) {
            activity.finish();
        }
    }
}
