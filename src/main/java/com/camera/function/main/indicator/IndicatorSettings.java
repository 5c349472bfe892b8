/*
 * Forwards to IndicatorState, so both return the same shared mode index.
 */
package com.camera.function.main.indicator;

/** The capture mode as the camera switch reads it: IndicatorState's. */
public final class IndicatorSettings {

    public static int getMode() {
        return IndicatorState.getMode();
    }
}
