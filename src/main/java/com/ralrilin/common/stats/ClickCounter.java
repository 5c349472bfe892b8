/*
 * A bare static counter with no synchronisation, so any code in the process may read, add to or
 * reset it.
 */
package com.ralrilin.common.stats;

/**
 * A click count kept for the process; the camera screen clears it when it closes.
 */
public class ClickCounter {
    public static int count;
}
