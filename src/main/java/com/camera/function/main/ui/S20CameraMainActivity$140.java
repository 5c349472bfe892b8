package com.camera.function.main.ui;

import android.widget.FrameLayout;

import com.ss.galaxy.s10.camera.s10camera.R;

final class S20CameraMainActivity$140 implements Runnable
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$140(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void run() {
        // Undoes collage, hidden-controls and night state before showing the more panel. An effect
        // entry 12 of "night_on" hides the pro-mode cancel.
        if (this.mainActivity.collageVisible) {
            this.mainActivity.collageIndicator.setVisibility(8);
        }
        if (this.mainActivity.controlsHidden) {
            this.mainActivity.collapseFilterPanel();
        }
        if (this.mainActivity.effectNames.get(12).equals("night_on")) {
            this.mainActivity.cancelProModeLayout.setVisibility(8);
        }
        ((FrameLayout)this.mainActivity.findViewById(R.id.rl_more)).setVisibility(0);
        this.mainActivity.moreButton.setSelected(true);
        this.mainActivity.moreButton.setImageResource(R.drawable.ic_more);
    }
}
