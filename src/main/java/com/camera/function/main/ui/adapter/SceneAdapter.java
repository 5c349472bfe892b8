/*
 * Pro-mode list of camera scene modes; with nothing stored the value defaults to "auto".
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The scene modes of pro mode, stored under preference_scene. */
public class SceneAdapter extends ProModeListAdapter {

    public SceneAdapter(Context context, List<String> items) {
        super(context, items, "preference_scene", "auto");
        // Scenes not listed here show their raw value; "night-portrait", for example, shows as
        // "Night portrait".
        known("auto", "Auto", "action", "Action", "portrait", "Portrait", "landscape", "Landscape",
                "night", "Night", "night-portrait", "Night portrait", "theatre", "Theatre", "beach", "Beach",
                "snow", "Snow", "sunset", "Sunset", "steadyphoto", "Steady photo", "fireworks", "Fireworks",
                "sports", "Sports", "party", "Party", "candlelight", "Candlelight", "barcode", "Barcode",
                "hdr", "HDR");
    }
}
