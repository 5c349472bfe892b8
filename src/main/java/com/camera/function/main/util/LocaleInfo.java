/*
 * Plain static fields, null and false until something assigns them.
 */
package com.camera.function.main.util;

/** The device's country, as detected when the camera screen starts. */
public final class LocaleInfo {
    public static String country;
    public static boolean isChina;
}
