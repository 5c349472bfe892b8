/*
 * Holds one shared instance and its application in plain public fields; both stay null until
 * assigned.
 */
package com.camera.function.main.effect.config.store;

import android.app.Application;

/** The application the effect code works in, set when the camera screen starts. */
public final class EffectConfig {
    public static EffectConfig instance;
    public Application application;
}
