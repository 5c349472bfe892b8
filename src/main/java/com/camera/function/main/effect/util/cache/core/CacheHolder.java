/*
 * Holds one shared instance in a static field, null until assigned.
 */
package com.camera.function.main.effect.util.cache.core;

/** The effect cache of the running camera screen; the screen drops it when it is destroyed. */
public final class CacheHolder {
    public static CacheHolder instance;
}
