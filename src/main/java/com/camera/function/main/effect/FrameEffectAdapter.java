/*
 * Keys the frame effects by position plus one, so position 0 gives frame_1 and position 2 gives
 * frame_3.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The frame effects: "frame_1", "frame_2"... */
public final class FrameEffectAdapter extends DownloadEffectAdapter {

    public FrameEffectAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "frame_" + (position + 1);
    }
}
