// Stand-in for the StartApp (Start.io) In-App SDK (served only from the vendor's repository): set-up
// keeps the app id; no ad network is reached.
package com.startapp.sdk.adsbase;

import android.app.Activity;

public class StartAppSDK {
    static String appId;

    public static void init(Activity activity, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
