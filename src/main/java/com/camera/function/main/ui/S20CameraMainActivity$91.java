package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.DisplayNameUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the focus menu. Opening it closes the ISO, scene, color, white-balance and exposure
 * menus.
 */
final class S20CameraMainActivity$91 implements View.OnClickListener {
    final S20CameraMainActivity activity;
    final SharedPreferences preferences;

    S20CameraMainActivity$91(S20CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.focusLayout.isSelected()) {
            activity.resetFocusMenu();
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
            return;
        }

        activity.focusLayout.setSelected(true);
        activity.focusButton.setImageResource(R.drawable.ic_focus_slt);

        activity.cameraIcon.setVisibility(8);
        activity.focusList.setVisibility(0);
        activity.hintView.setVisibility(0);

        activity.focusLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
        activity.hintText.setVisibility(4);

        // The default is "focus_mode_auto". substring(11) strips "focus_mode_", leaving "auto" for
        // the name lookup. A saved value shorter than 11 characters throws.
        String focusMode = preferences.getString("preference_focus_mode", "focus_mode_auto");
        String displayFocus = focusMode.substring(11, focusMode.length());
        activity.hintText.setText(DisplayNameUtil.getDisplayName(displayFocus));

        activity.resetIsoMenu();
        activity.resetSceneMenu();
        activity.resetColorMenu();
        activity.resetWhiteBalanceMenu();
        activity.resetExposureMenu();

        activity.postMenuTask(activity.new FocusMenuTask((byte) 0));
    }
}
