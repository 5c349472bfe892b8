package com.camera.function.main.ui;

import android.widget.SeekBar;

import com.camera.function.main.filter.base.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;

/**
 * Maps the vignette seek bar to a filter intensity and swaps a fresh vignette filter into the
 * render chain.
 */
final class S20CameraMainActivity$94 implements SeekBar.OnSeekBarChangeListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$94(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GLRender glRender = activity.glRender;
        VignetteFilter vignetteFilter = (VignetteFilter) FilterFactory.createFilter(FilterType.VIGNETTE_FILTER);
        // Progress p gives (p + 1) / 10, so 0 gives 0.1 and 9 gives 1.0. The result is never 0.
        float intensity = (progress + 1) / 10.0f;
        vignetteFilter.intensity = intensity;
        glRender.vignetteIntensity = intensity;
        // The intensity is stored on glRender even when the chain holds no vignette filter, in
        // which case nothing is replaced.
        int index = glRender.filterTypes.indexOf(glRender.vignetteType);
        if (index != -1) {
            glRender.filterGroup.replaceFilter(vignetteFilter, index);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
