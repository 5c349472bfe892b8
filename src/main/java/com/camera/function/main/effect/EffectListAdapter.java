/*
 * Keys the eight online effects by list position plus twelve, so position 0 is stored as 50109_12
 * and position 7 as 50109_19.
 */
package com.camera.function.main.effect;

import android.content.Context;

import java.util.Arrays;

/** The online effects shown beside the bundled ones; their states are kept as "50109_12", "50109_13"... */
public final class EffectListAdapter extends DownloadEffectAdapter {
    /** The effects' hidden download addresses; none are part of this build, so each is empty. */
    public final String[] effectNames = new String[8];

    public EffectListAdapter(Context context) {
        super(context);
        // new String[8] holds nulls until it is filled. The filled array then serves as both the
        // name list and the icon list.
        Arrays.fill(effectNames, "");
        setData(Arrays.asList(effectNames), Arrays.asList(effectNames));
    }

    @Override
    String keyAt(int position) {
        return "50109_" + (position + 12);
    }
}
