// Stand-in for blankj AndroidUtilCode's Utils (com.blankj:utilcode, not usable here: the served
// build needs AndroidX). Keeps the application and the list of live activities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    static Application app;
    static final LinkedList<Activity> activities = new LinkedList<>();

    public static void init(Application application) {
        app = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { activities.addLast(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { activities.remove(activity); activities.addLast(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
        });
    }
}
