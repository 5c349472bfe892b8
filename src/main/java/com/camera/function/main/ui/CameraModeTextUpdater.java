/*
 * Finds the label for IndicatorState's current mode by indexing the indicator view's labels with
 * the mode number. It copies that label's text into the given view and makes the view visible. A
 * missing label leaves the text view untouched.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.TextView;

import com.camera.function.main.indicator.IndicatorState;

/**
 * Writes the current capture mode's name, as its indicator label shows it, into the mode text.
 */
final class CameraModeTextUpdater implements Runnable {
    final S20CameraMainActivity activity;
    final TextView contentText;

    CameraModeTextUpdater(S20CameraMainActivity activity, TextView text) {
        this.activity = activity;
        this.contentText = text;
    }

    @Override
    public final void run() {
        TextView label = activity.indicatorView.labels()[IndicatorState.getMode()];
        if (label != null) {
            contentText.setText(label.getText());
            contentText.setVisibility(View.VISIBLE);
        }
    }
}
