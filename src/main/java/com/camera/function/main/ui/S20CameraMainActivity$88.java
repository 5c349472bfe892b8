package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.DisplayNameUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the color menu. Opening it collapses the scene, ISO, white-balance, exposure and focus
 * menus.
 */
final class S20CameraMainActivity$88 implements View.OnClickListener {
    final S20CameraMainActivity activity;
    final SharedPreferences preferences;

    S20CameraMainActivity$88(S20CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.colorLayout.isSelected()) {
            activity.resetColorMenu();
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
            return;
        }

        activity.colorLayout.setSelected(true);
        activity.colorButton.setImageResource(R.drawable.ic_color_slt);

        activity.cameraIcon.setVisibility(8);
        activity.colorList.setVisibility(0);
        activity.hintView.setVisibility(0);

        activity.colorLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
        activity.hintText.setVisibility(4);

        // The stored default "none" is shown as "standard", matching the label set when a color is
        // picked.
        String color = preferences.getString("preference_color", "none");
        if (color.equals("none")) {
            color = "standard";
        }

        activity.hintText.setText(DisplayNameUtil.getDisplayName(color));

        activity.resetIsoMenu();
        activity.resetSceneMenu();
        activity.resetWhiteBalanceMenu();
        activity.resetExposureMenu();
        activity.resetFocusMenu();

        activity.postMenuTask(activity.new ColorMenuTask((byte) 0));
    }
}
