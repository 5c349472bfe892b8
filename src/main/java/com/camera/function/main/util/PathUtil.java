/*
 * Builds an ActivityHelper from the application's context on every call and turns its save
 * location into a folder path string.
 */
package com.camera.function.main.util;

import com.camera.function.main.ui.S20CameraApplication;

/**
 * The save folder's path, for callers without a context at hand.
 */
public class PathUtil {
    public static String getSaveDirectory() {
        ActivityHelper helper = new ActivityHelper(S20CameraApplication.getAppContext());
        return ActivityHelper.getSaveDirectory(helper.getSaveLocation()).getPath();
    }
}
