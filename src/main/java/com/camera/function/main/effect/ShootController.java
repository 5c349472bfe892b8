/*
 * Keys the summer effects by position plus one, so position 0 gives summer_1 and position 9 gives
 * summer_10.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The summer effects: "summer_1", "summer_2"... */
public final class ShootController extends DownloadEffectAdapter {

    public ShootController(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "summer_" + (position + 1);
    }
}
