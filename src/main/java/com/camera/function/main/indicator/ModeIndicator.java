/*
 * Cannot be made or extended: its only constructor is private and the class is final.
 */
package com.camera.function.main.indicator;

/**
 * The same capture-mode store as {@link IndicatorState}, under the name some callers use: its
 * statics are IndicatorState's own.
 */
public final class ModeIndicator extends IndicatorState {
    private ModeIndicator() {
    }
}
