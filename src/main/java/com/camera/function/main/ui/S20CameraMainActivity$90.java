package com.camera.function.main.ui;

import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the exposure bubble seek bar. Opening it closes the other pro menus. The scroll and
 * trailing activity call run on both branches.
 */
final class S20CameraMainActivity$90 implements View.OnClickListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$90(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.exposureLayout.isSelected()) {
            activity.resetExposureMenu();
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
        } else {
            activity.exposureLayout.setSelected(true);
            activity.exposureButton.setImageResource(R.drawable.ic_exposure_btn_slt);

            activity.cameraIcon.setVisibility(8);
            activity.bubbleExposureSeekBar.setVisibility(0);
            activity.hintView.setVisibility(0);
            activity.bubbleExposureLayout.setVisibility(0);

            activity.exposureLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            activity.hintText.setVisibility(4);

            float progressFloat = activity.bubbleExposureSeekBar.getProgressFloat();
            String progress = String.valueOf(progressFloat);
            // String.valueOf gives "0.0" for zero, which is shown as "0". Other values keep their
            // decimal form, so 1.5 stays "1.5".
            if (progress.equals("0.0")) {
                progress = "0";
            }

            activity.hintText.setText(progress);

            activity.resetIsoMenu();
            activity.resetSceneMenu();
            activity.resetColorMenu();
            activity.resetWhiteBalanceMenu();
            activity.resetFocusMenu();

            activity.postMenuTask(activity.new ExposureMenuTask((byte) 0));
        }

        // Scrolls by one item width whenever flashOn is false, whether the menu was opened or
        // closed.
        if (!activity.flashOn) {
            activity.proParamScrollView.smoothScrollBy(activity.exposureLayout.getWidth(), 0);
        }

        S20CameraMainActivity.access$8900(activity);
    }
}
