package com.camera.function.main.ui;

import android.content.SharedPreferences;

import com.camera.function.main.glessential.CameraPreview;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.util.DisplayNameUtil;
import com.camera.function.main.util.EventLogger;

/**
 * Handles a pick in the focus list. The preference is only committed by apply() at the end, after
 * every other step.
 */
final class S20CameraMainActivity$83 implements FocusAdapter.FocusSelectListener {
    final S20CameraMainActivity activity;
    final SharedPreferences.Editor editor;

    S20CameraMainActivity$83(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String selected = (String) activity.focusItems.get(index);
        editor.putString("preference_focus_mode", selected);

        CameraPreview controller = activity.cameraController2;
        // The live camera's focus changes only when the preview state is not 2. The choice is
        // saved either way.
        if (controller.state != 2) {
            controller.setFocusMode(selected, false, true);
        }

        // Drops the first 11 characters, so "focus_mode_auto" becomes "auto". A value shorter than
        // 11 characters throws StringIndexOutOfBoundsException.
        String logKey = selected.substring(11, selected.length());
        EventLogger.logEvent(activity, "pro_click_focus_para", logKey);

        String displayName = DisplayNameUtil.getDisplayName(logKey);
        activity.focusLabel.setText(displayName);
        activity.hintText.setText(displayName);

        activity.postMenuTask(activity.new FocusMenuTask((byte) 0));
        editor.apply();
    }
}
