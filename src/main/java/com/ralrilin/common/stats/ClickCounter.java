package com.ralrilin.common.stats;

/**
 * A counter kept for the running camera screen; it starts again from 0 when the screen is destroyed.
 */
public final class ClickCounter {
 * A click count kept for the process; the camera screen clears it when it closes.
 */
public class ClickCounter {
    public static int count;
}
