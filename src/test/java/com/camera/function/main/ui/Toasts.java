/*
 * Reads the text of the latest Robolectric toast, for tests that check which message the app
 * showed.
 */
package com.camera.function.main.ui;

import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/** The text of the app's latest toast (its view is a text view). */
public final class Toasts {

    private Toasts() {
    }

    public static String latestText() {
        // Throws if no toast was shown or its view is not a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
