package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.util.DisplayNameUtil;
import com.camera.function.main.util.EventLogger;

/**
 * Handles a pick in the ISO list. It saves and logs the raw value and shows its display name, then
 * re-posts the ISO menu task and refreshes camera parameters.
 */
final class S20CameraMainActivity$81 implements IsoAdapter.IsoSelectListener {
    final S20CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    S20CameraMainActivity$81(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String selected = (String) activity.isoItems.get(index);
        editor.putString("preference_iso", selected);
        editor.apply();

        // Unlike color, no value is renamed before logging or display.
        EventLogger.logEvent(activity, "pro_click_iso_para", selected);

        String displayName = DisplayNameUtil.getDisplayName(selected);
        activity.isoLabel.setText(displayName);
        activity.hintText.setText(displayName);

        activity.postMenuTask(activity.new IsoMenuTask((byte) 0));
        activity.cameraController2.cameraController.updateParameters();
    }
}
