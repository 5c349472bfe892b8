// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk). The served
// 5.8.0 keeps its core in a DEX file that it loads at run time, which a JVM can't load, and it
// reports that failure to Facebook over the network; here set-up only notes that it ran.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
