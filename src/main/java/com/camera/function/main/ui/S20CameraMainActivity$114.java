package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ClickGuard;

final class S20CameraMainActivity$114 implements View.OnClickListener {
	final S20CameraMainActivity activity;

	S20CameraMainActivity$114(S20CameraMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rapid repeat taps are ignored. Otherwise this shows the effect scroll view and bottom list
	 * and hides the filter and beauty views.
	 */
	@Override
	public void onClick(View view) {
		if (!ClickGuard.isFastClick(S20CameraApplication.appContext)) {
			if (this.activity.isPrimaryButtonSelected()) {
				this.activity.resetMoreMenu();
			}
			this.activity.hideMoreLayout();
			this.activity.filterRecycler.setVisibility(View.INVISIBLE);
			this.activity.effectScrollView.setVisibility(View.VISIBLE);
			this.activity.beautyLayout.setVisibility(View.INVISIBLE);
			S20CameraMainActivity s20CameraMainActivity = this.activity;
			S20CameraMainActivity.access$32400(this.activity);
			this.activity.effectRecycler3.setVisibility(View.INVISIBLE);
			this.activity.bottomRecycler.setVisibility(View.VISIBLE);
			s20CameraMainActivity = this.activity;
			S20CameraMainActivity.access$32500(this.activity);
			// On first launch, effectPanel2 is shown and filterLayout hidden. Otherwise
			// filterLayout is hidden only when beautyVisibleFlag is set.
			if (this.activity.firstLaunch) {
				this.activity.effectPanel2.setVisibility(View.VISIBLE);
				this.activity.filterLayout.setVisibility(View.INVISIBLE);
				return;
			} else if (this.activity.beautyVisibleFlag) {
				this.activity.filterLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
