/*
 * Plain mutable holder for one app's label, icon and package name.
 */
package com.ralrilin.common;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public String label;
    public Drawable icon;
    public String packageName;

    public AppInfo() {
    }
}
