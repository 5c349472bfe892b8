package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.DisplayNameUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the white-balance menu. There is no early return, so the scroll and the trailing
 * activity call run on both branches.
 */
final class S20CameraMainActivity$87 implements View.OnClickListener {
    final S20CameraMainActivity activity;
    final SharedPreferences preferences;

    S20CameraMainActivity$87(S20CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.whiteBalanceLayout.isSelected()) {
            activity.resetWhiteBalanceMenu();
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
        } else {
            activity.whiteBalanceLayout.setSelected(true);
            activity.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);

            activity.cameraIcon.setVisibility(8);
            activity.whiteBalanceList.setVisibility(0);
            activity.hintView.setVisibility(0);

            activity.whiteBalanceLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            activity.hintText.setVisibility(4);

            // Falls back to "auto" when nothing is saved.
            String wb = preferences.getString("preference_white_balance", "auto");
            activity.hintText.setText(DisplayNameUtil.getDisplayName(wb));

            // Closes every other menu so only the white-balance list stays open.
            activity.resetIsoMenu();
            activity.resetSceneMenu();
            activity.resetColorMenu();
            activity.resetExposureMenu();
            activity.resetFocusMenu();

            activity.postMenuTask(activity.new WhiteBalanceMenuTask((byte) 0));
        }

        // Runs on open and on close. While whiteBalanceScrolled is false, the bar scrolls right by
        // one item width.
        if (!activity.whiteBalanceScrolled) {
            activity.proParamScrollView.smoothScrollBy(activity.whiteBalanceLayout.getWidth(), 0);
        }

        S20CameraMainActivity.access$7600(activity);
    }
}
