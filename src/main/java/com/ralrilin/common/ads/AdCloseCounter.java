package com.ralrilin.common.ads;

/**
 * How many interstitial ads were closed since the last prime dialog; the camera screen shows the
 * dialog on the first close and then on every 10th.
 */
public final class AdCloseCounter {
    public static int count;
}
