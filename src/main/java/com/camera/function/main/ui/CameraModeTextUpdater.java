package com.camera.function.main.ui;

import android.view.View;
import android.widget.TextView;

import com.camera.function.main.indicator.IndicatorState;

/**
 * Writes the current capture mode's name, as its indicator label shows it, into the mode text.
 */
final class CameraModeTextUpdater implements Runnable {
    final S20CameraMainActivity activity;
    final TextView view;

    CameraModeTextUpdater(S20CameraMainActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        TextView label = activity.indicatorView.labels()[IndicatorState.getMode()];
        if (label != null) {
            view.setText(label.getText());
            view.setVisibility(View.VISIBLE);
        }
    }
}
