/*
 * Keys the sixth tab's frame packs by position plus one, the same keys FrameEffectAdapter gives,
 * so position 0 is frame_1.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The sixth sticker tab: the frame packs, "frame_1", "frame_2"... */
public final class SixthTabStickerAdapter extends DownloadEffectAdapter {

    public SixthTabStickerAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "frame_" + (position + 1);
    }
}
