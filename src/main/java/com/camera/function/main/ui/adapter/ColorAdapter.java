/*
 * Pro-mode list of colour effects; with nothing stored the value defaults to "none", and known
 * values get readable labels.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The colour effects of pro mode, stored under preference_color ("none" is the standard look). */
public class ColorAdapter extends ProModeListAdapter {

    /**
     * Adds no method; an object of this type goes to the setOnItemClickListener(SelectListener)
     * overload and receives only the position.
     */
    public interface ColorSelectListener extends SelectListener {
    }

    /** The camera screen's name for ColorSelectListener. */
    public interface OnItemClickListener extends ColorSelectListener {
    }

    public ColorAdapter(Context context, List<String> items) {
        super(context, items, "preference_color", "none");
        // Effects the camera offers that are not listed here appear under their raw value.
        known("none", "Standard", "mono", "Mono", "negative", "Negative", "solarize", "Solarize",
                "sepia", "Sepia", "posterize", "Posterize", "whiteboard", "Whiteboard",
                "blackboard", "Blackboard", "aqua", "Aqua");
    }
}
