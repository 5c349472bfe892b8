package com.ralrilin.common.ads;

/**
 * How many interstitial ads were closed since the last prime dialog; the camera screen shows the
 * dialog on the first close and then on every 10th.
 */
public final class AdCloseCounter {
 * How many times an ad was closed in this process; the camera screen offers prime on the first
 * close and then every tenth.
 */
public class AdCloseCounter {
    public static int count;
}
