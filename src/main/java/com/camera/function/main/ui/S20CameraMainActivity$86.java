package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.DisplayNameUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Toggles the scene menu. A second tap closes it and hides the hint. Opening it closes every other
 * pro menu, so only one list is expanded.
 */
final class S20CameraMainActivity$86 implements View.OnClickListener {
    final S20CameraMainActivity activity;
    final SharedPreferences preferences;

    S20CameraMainActivity$86(S20CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.sceneLayout.isSelected()) {
            activity.resetSceneMenu();
            // 4 is View.INVISIBLE, so the views keep their layout space.
            activity.hintText.setVisibility(4);
            activity.hintView.setVisibility(4);
            return;
        }

        activity.sceneLayout.setSelected(true);
        activity.sceneButton.setImageResource(R.drawable.ic_scene_slt);

        // 8 is View.GONE and 0 is View.VISIBLE.
        activity.cameraIcon.setVisibility(8);
        activity.sceneList.setVisibility(0);
        activity.hintView.setVisibility(0);

        activity.sceneLabel.setTextColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
        activity.hintText.setVisibility(4);

        // With no saved scene, the hint shows the display name for "auto".
        String scene = preferences.getString("preference_scene", "auto");
        activity.hintText.setText(DisplayNameUtil.getDisplayName(scene));

        activity.resetIsoMenu();
        activity.resetColorMenu();
        activity.resetWhiteBalanceMenu();
        activity.resetExposureMenu();
        activity.resetFocusMenu();

        activity.postMenuTask(activity.new SceneMenuTask((byte) 0));
    }
}
