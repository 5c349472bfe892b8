/*
 * Pro-mode list of ISO values stored under preference_iso.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The ISO values the camera offers, shown as they are and stored under preference_iso. */
public class IsoAdapter extends ProModeListAdapter {

    public interface IsoSelectListener extends SelectListener {
    }

    /** The camera screen's name for IsoSelectListener. */
    public interface OnItemClickListener extends IsoSelectListener {
    }

    public IsoAdapter(Context context, List<String> items) {
        // known is never called, so itemMap stays empty and every value is its own label; "auto"
        // is selected when nothing is stored.
        super(context, items, "preference_iso", "auto");
    }
}
