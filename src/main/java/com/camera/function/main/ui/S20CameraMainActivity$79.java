package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.util.DisplayNameUtil;
import com.camera.function.main.util.EventLogger;

/**
 * Handles a pick in the color list. It saves the pick, logs it and shows its display name, then
 * re-posts the color menu task before refreshing camera parameters.
 */
final class S20CameraMainActivity$79 implements ColorAdapter.ColorSelectListener {
    final S20CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    S20CameraMainActivity$79(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String selected = (String) activity.colorItems.get(index);
        editor.putString("preference_color", selected);
        editor.apply();

        // A stored "none" is logged and shown as "standard". Every other value is used as is.
        String logKey = selected.equals("none") ? "standard" : selected;
        EventLogger.logEvent(activity, "pro_click_color_para", logKey);

        String displayName = DisplayNameUtil.getDisplayName(logKey);
        activity.colorLabel.setText(displayName);
        activity.hintText.setVisibility(4);
        activity.hintText.setText(displayName);

        activity.postMenuTask(activity.new ColorMenuTask((byte) 0));
        activity.cameraController2.cameraController.updateParameters();
    }
}
