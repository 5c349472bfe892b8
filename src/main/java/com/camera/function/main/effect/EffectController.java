/*
 * Gives the glasses effects their keys by turning each zero-based list position into a one-based
 * name, so position 0 gives glasses_1.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The glasses effects: "glasses_1", "glasses_2"... */
public final class EffectController extends DownloadEffectAdapter {

    public EffectController(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "glasses_" + (position + 1);
    }
}
