package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ClickGuard;

final class S20CameraMainActivity$132 implements View.OnClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$132(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Rapid repeat clicks are ignored.
        if (ClickGuard.isFastClick(S20CameraApplication.appContext)) {
            return;
        }
        this.mainActivity.removeFilter();
        this.mainActivity.filterLayout.setVisibility(4);
        this.mainActivity.beautyLevelBar.setVisibility(4);
        // The beauty bar is hidden, then shown again when firstLaunch or beautyActive holds.
        if (this.mainActivity.firstLaunch || this.mainActivity.beautyActive) {
            this.mainActivity.beautyLevelBar.setVisibility(0);
        }
        // Cleared here so the list reset after a random pick happens only once.
        if (this.mainActivity.randomFilterApplied) {
            this.mainActivity.randomFilterApplied = false;
            this.mainActivity.filterRecycler.b_(6);
            this.mainActivity.filterRecycler.c(0);
        }
    }
}
