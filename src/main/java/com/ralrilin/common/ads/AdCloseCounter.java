/*
 * A process-wide static count that starts at zero.
 */
package com.ralrilin.common.ads;

/**
 * How many times an ad was closed in this process; the camera screen offers prime on the first
 * close and then every tenth.
 */
public class AdCloseCounter {
    public static int count;
}
