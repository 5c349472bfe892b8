/*
 * Maps an exact package name to a flavour with five equality checks, then answers each feature
 * question by delegating to one flavour check, so moving a feature to another flavour means
 * changing one return line. The comparisons are case-sensitive and start from the constant, so a
 * null name gives false in every method.
 */
package com.ralrilin.common.util;

/**
 * Tells the app flavours apart by package name. The other names are the checks that callers make
 * per flavour.
 */
public class AppPackageUtils {

    public static boolean isMixCamera(String packageName) {
        return "com.camera.mix.camera".equals(packageName);
    }

    public static boolean isCameraX(String packageName) {
        return "com.camera.x".equals(packageName);
    }

    public static boolean isS10Camera(String packageName) {
        return "com.ss.galaxy.s10.camera.s10camera".equals(packageName);
    }

    public static boolean isOneHwCamera(String packageName) {
        return "com.camera.one.hw.camera".equals(packageName);
    }

    public static boolean isMiCamera(String packageName) {
        return "cool.mi.camera".equals(packageName);
    }

    /** Flavours that sell prime. */
    public static boolean isPrimePackage(String packageName) {
        // Only one flavour answers true, and a name that matches no flavour is false here and in
        // every other check.
        return isS10Camera(packageName);
    }

    /** Flavours that show no prime offer. */
    public static boolean isNoPrimeApp(String packageName) {
        return isCameraX(packageName);
    }

    /**
     * Each flavour backs several features: the package tested by isMiCamera also decides
     * showsImageAddress, and the one tested by isCameraX decides isNoPrimeApp, isShareBannerApp
     * and geocodesImages.
     */
    public static boolean isPrimeFreeApp(String packageName) {
        return isMiCamera(packageName);
    }

    public static boolean isPrimeExemptApp(String packageName) {
        return isOneHwCamera(packageName);
    }

    /** Flavours with an ad on the share screen. */
    public static boolean isShareAdApp(String packageName) {
        return isMixCamera(packageName);
    }

    public static boolean isShareBannerApp(String packageName) {
        return isCameraX(packageName);
    }

    /** Flavours whose image details are read in the background with the place's address. */
    public static boolean loadsDetailAsync(String packageName) {
        return isMixCamera(packageName);
    }

    public static boolean geocodesImages(String packageName) {
        return isCameraX(packageName);
    }

    public static boolean showsImageAddress(String packageName) {
        return isMiCamera(packageName);
    }
}
