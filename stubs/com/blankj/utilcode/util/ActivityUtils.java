// Stand-in for blankj AndroidUtilCode's ActivityUtils (see Utils.java): getTopActivity() is the
// activity resumed last, getActivityList() the live activities, the last resumed last.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public final class ActivityUtils {
    public static Activity getTopActivity() {
        return Utils.activities.isEmpty() ? null : Utils.activities.getLast();
    }

    public static List<Activity> getActivityList() {
        return new LinkedList<>(Utils.activities);
    }
}
