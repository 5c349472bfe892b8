package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.DisplayNameUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the ISO menu. A second tap closes it and hides the hint.
 */
final class S20CameraMainActivity$89 implements View.OnClickListener {
    final S20CameraMainActivity activity;
    final SharedPreferences preferences;

    S20CameraMainActivity$89(S20CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isoLayout.isSelected()) {
            activity.resetIsoMenu();
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
            return;
        }

        activity.isoLayout.setSelected(true);
        activity.isoButton.setImageResource(R.drawable.ic_iso_slt);

        activity.cameraIcon.setVisibility(8);
        activity.isoList.setVisibility(0);
        activity.hintView.setVisibility(0);

        activity.isoLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
        activity.hintText.setVisibility(4);

        // Falls back to "auto" when nothing is saved.
        String iso = preferences.getString("preference_iso", "auto");
        activity.hintText.setText(DisplayNameUtil.getDisplayName(iso));

        // Closes every other menu so only the ISO list stays open.
        activity.resetSceneMenu();
        activity.resetColorMenu();
        activity.resetWhiteBalanceMenu();
        activity.resetExposureMenu();
        activity.resetFocusMenu();

        activity.postMenuTask(activity.new IsoMenuTask((byte) 0));
    }
}
