// Stand-in for StartApp's StartAppAd: the switches are kept, and a full-screen ad never shows.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    static boolean autoInterstitial = true;
    static boolean splash = true;

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }

    public static void disableSplash() {
        splash = false;
    }

    /** No ad to show: false. */
    public static boolean showAd(Context context) {
        return false;
    }
}
