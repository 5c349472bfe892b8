package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.util.ActivityHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

final class S20CameraMainActivity$112 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$112(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles the colour temperature seek bar. A second tap resets the button and returns.
     */
    @Override
    public void onClick(View v) {
        if (!ActivityHelper.isActivityFinishing(S20CameraApplication.appContext)) {
            if (this.activity.colorTemperatureButton.isSelected()) {
                this.activity.resetColorTemperatureButton();
                return;
            }
            S20CameraMainActivity s20CameraMainActivity = this.activity;
            // A pending controls-hide is cancelled so the seek bar stays up.
            if (this.activity.isControlsHidePending()) {
                this.activity.cancelControlsHide();
            }
            this.activity.colorTemperatureButton.setSelected(true);
            this.activity.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature_slt);
            ColorTemperatureSeekBar seekBar = (ColorTemperatureSeekBar) this.activity.findViewById(R.id.sb_color_temperature);
            seekBar.setVisibility(View.VISIBLE);
        }
    }
}
