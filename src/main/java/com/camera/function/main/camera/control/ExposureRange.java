/*
 * Immutable pair of compensation limits returned by getExposureRange.
 */
package com.camera.function.main.camera.control;

/**
 * The lowest and highest exposure compensation index that the device camera accepts.
 */
public class ExposureRange {
    public final int minExposure;
    public final int maxExposure;

    public ExposureRange(int minExposure, int maxExposure) {
        this.minExposure = minExposure;
        this.maxExposure = maxExposure;
    }
}
