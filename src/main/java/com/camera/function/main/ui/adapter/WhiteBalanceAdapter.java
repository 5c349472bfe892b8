/*
 * Pro-mode list of white balances; with nothing stored the value defaults to "auto".
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The white balances of pro mode, stored under preference_white_balance. */
public class WhiteBalanceAdapter extends ProModeListAdapter {

    public WhiteBalanceAdapter(Context context, List<String> items) {
        super(context, items, "preference_white_balance", "auto");
        // "cloudy-daylight" is labelled just "Cloudy"; values not listed here show raw.
        known("auto", "Auto", "incandescent", "Incandescent", "fluorescent", "Fluorescent",
                "warm-fluorescent", "Warm fluorescent", "daylight", "Daylight", "cloudy-daylight", "Cloudy",
                "twilight", "Twilight", "shade", "Shade");
    }
}
