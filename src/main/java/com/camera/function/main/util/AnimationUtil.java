/*
 * Loads an animation resource and starts it on a view in a single call.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class AnimationUtil {

    /**
     * No instances; the method is static.
     */
    private AnimationUtil() {
    }

    /** Plays the view animation animRes on view. */
    public static void startAnimation(View view, Context context, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
