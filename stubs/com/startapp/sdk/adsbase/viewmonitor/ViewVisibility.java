// Stand-in for StartApp's ViewVisibility (beside the first commit's VisibilityPoller): whether at
// least threshold percent of a view is on screen.
package com.startapp.sdk.adsbase.viewmonitor;

import android.graphics.Rect;
import android.view.View;

public final class ViewVisibility {
    public static boolean isVisible(View view, int threshold) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long shown = (long) rect.width() * rect.height();
        return shown * 100 >= (long) threshold * view.getWidth() * view.getHeight();
    }
}
