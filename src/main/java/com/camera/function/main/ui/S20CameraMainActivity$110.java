package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ScreenUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Opens the beauty panel and hides every other effect and filter panel.
 */
final class S20CameraMainActivity$110 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$110(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.glRender.isFrontCamera) {
            S20CameraMainActivity s20CameraMainActivity = this.activity;
        } else {
            S20CameraMainActivity s20CameraMainActivity = this.activity;
        }
        // Nothing changes while the screen-lock check reports true.
        if (!ScreenUtil.isScreenLocked(this.activity.currentFilter)) {
            // A pending auto-hide is cancelled so the newly opened panel is not hidden.
            if (this.activity.isControlsHidePending()) {
                this.activity.cancelControlsHide();
            }
            if (this.activity.isPrimaryButtonSelected()) {
                this.activity.resetMoreMenu();
            }
            this.activity.hideMoreLayout();
            this.activity.effectScrollView.setVisibility(View.INVISIBLE);
            this.activity.effectPanel.setVisibility(View.INVISIBLE);
            this.activity.effectRecycler2.setVisibility(View.INVISIBLE);
            this.activity.filterRecycler.setVisibility(View.INVISIBLE);
            this.activity.effectRecycler3.setVisibility(View.INVISIBLE);
            this.activity.bottomRecycler.setVisibility(View.INVISIBLE);
            this.activity.beautyLayout.setVisibility(View.VISIBLE);
            // alignFilterLayout runs after beautyLayout becomes visible and before filterLayout is
            // hidden.
            this.activity.alignFilterLayout();
            this.activity.filterLayout.setVisibility(View.INVISIBLE);
            this.activity.effectPanel2.setVisibility(View.INVISIBLE);
            S20CameraMainActivity s20CameraMainActivity = this.activity;
            s20CameraMainActivity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
            s20CameraMainActivity = this.activity;
            s20CameraMainActivity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
            s20CameraMainActivity = this.activity;
            s20CameraMainActivity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
            // On the rear camera, level 10001 is applied once. Clearing shouldShowTip keeps later
            // taps from applying it again.
            if (!this.activity.glRender.isFrontCamera && this.activity.shouldShowTip && !this.activity.firstLaunch) {
                this.activity.applyBeautyLevel(10001);
                this.activity.shouldShowTip = false;
            }
            this.activity.updateBeautyTabs();
        }
    }
}
