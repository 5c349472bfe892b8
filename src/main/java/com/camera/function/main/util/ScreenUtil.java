/*
 * Reads sizes from the application's display metrics, so every screen sees the same numbers
 * without passing a context. Layout facts are kept in static flags that the screens set and read.
 * checkNavigationBar must run once the window's decor view exists, and isNotchScreen needs the
 * window attached, since its insets are null before that.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.camera.function.main.ui.S20CameraApplication;

/**
 * Screen size, notch and navigation bar facts, shared by the screens.
 */
public class ScreenUtil {
    /** The screen has a notch (display cutout). */
    public static boolean hasNotch;
    /** The navigation bar is hidden, so the content may use the full height. */
    public static boolean navigationBarHidden;
    /**
     * Set only together with navigationBarHidden, and always to the same value.
     */
    public static boolean immersive;
    public static boolean isNarrow;

    private static DisplayMetrics metrics() {
        return S20CameraApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    /**
     * Every size getter reads the metrics afresh, so the numbers follow rotation; getScreenSize is
     * simply the height.
     */
    public static int getScreenSize() {
        return getScreenHeight();
    }

    /** How far a bottom panel moves down to leave the screen. */
    public static float getHiddenOffset() {
        // Moving a panel down by the whole screen height puts it below the bottom edge whatever
        // its start, e.g. 2220 px on a screen 2220 px tall.
        return getScreenHeight();
    }

    /** The device has a navigation bar: the full display is taller than the app's area. */
    public static boolean hasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        wm.getDefaultDisplay().getMetrics(shown);
        // Either dimension counts, so a bar at the side in landscape is found too: a real height
        // of 2340 and a shown height of 2214 give 126 > 0.
        return real.heightPixels - shown.heightPixels > 0 || real.widthPixels - shown.widthPixels > 0;
    }

    public static boolean hasNavBar(Context context) {
        return hasNavigationBar(context);
    }

    /** The window's navigation bar background is on screen. */
    public static boolean isNavigationBarShown(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The NO_ID test skips views without an id before a resource name is looked up; the
            // name matched is that of the system's navigation bar background view.
            if (child.getId() != View.NO_ID && child.getVisibility() == View.VISIBLE
                    && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(child.getId()))) {
                return true;
            }
        }
        return false;
    }

    /** Records whether the navigation bar is hidden before the layout is chosen. */
    public static void checkNavigationBar(Activity activity) {
        navigationBarHidden = !isNavigationBarShown(activity);
        immersive = navigationBarHidden;
    }

    public static boolean isNotchScreen(Activity activity) {
        // Before API 28 there is no cutout API, so such devices always report no notch.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** A blank package name. */
    public static boolean isPackageExcluded(String packageName) {
        // Whitespace counts as blank here: " " gives true, while isEmptyName(" ") gives false.
        return packageName == null || packageName.trim().length() == 0;
    }

    /** An empty name. */
    public static boolean isEmptyName(String name) {
        return name == null || name.length() == 0;
    }
}
