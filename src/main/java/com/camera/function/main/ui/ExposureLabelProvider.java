/*
 * Supplies the exposure slider's tick labels. Each slider position i from 0 to stepCount is mapped
 * to the EV (startIndex + i) × exposureStep, and a label is kept only where that EV is a whole
 * number.
 */
package com.camera.function.main.ui;

import android.util.SparseArray;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

final class ExposureLabelProvider implements BubbleSeekBar.SectionTextProvider {
    final S20CameraMainActivity activity;
    final int stepCount;
    final int startIndex;

    ExposureLabelProvider(S20CameraMainActivity activity, int stepCount, int startIndex) {
        this.activity = activity;
        this.stepCount = stepCount;
        this.startIndex = startIndex;
    }

    @Override
    public final SparseArray<String> getSectionTexts() {
        SparseArray<String> array = new SparseArray<>();
        for (int i = 0; i <= stepCount; i++) {
            float currentEv = (startIndex + i) * activity.cameraController2.exposureStep;
            // The (int) cast truncates toward zero. For example, with exposureStep 0.5 and
            // startIndex -4, i=0 gives -2.0 (labelled), i=1 gives -1.5 (truncated to -1, off by
            // 0.5, skipped) and i=2 gives -1.0 (labelled).
            if (Math.abs(currentEv - ((int) currentEv)) < 0.01f) {
                array.put(i, String.valueOf(S20CameraMainActivity.roundToOneDecimal(currentEv)));
            }
        }
        return array;
    }
}
