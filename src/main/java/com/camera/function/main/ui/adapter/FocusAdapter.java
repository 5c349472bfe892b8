/*
 * Pro-mode list of focus modes; with nothing stored the value defaults to "focus_mode_auto", and
 * known modes get readable labels.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The focus modes of pro mode: "focus_mode_" and the camera's focus mode name, or
 * "focus_mode_locked"; stored under preference_focus_mode.
 */
public class FocusAdapter extends ProModeListAdapter {

    public interface FocusSelectListener extends SelectListener {
    }

    /** The camera screen's name for FocusSelectListener. */
    public interface OnItemClickListener extends FocusSelectListener {
    }

    public FocusAdapter(Context context, List<String> items) {
        super(context, items, "preference_focus_mode", "focus_mode_auto");
        // Modes not listed here appear under their raw value, prefix included.
        known("focus_mode_auto", "Auto", "focus_mode_continuous_picture", "Continuous",
                "focus_mode_continuous_video", "Continuous video", "focus_mode_infinity", "Infinity",
                "focus_mode_macro", "Macro", "focus_mode_fixed", "Fixed", "focus_mode_edof", "EDOF",
                "focus_mode_locked", "Locked");
    }
}
