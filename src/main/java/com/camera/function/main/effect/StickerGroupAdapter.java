/*
 * Keys the first tab's sticker groups by position plus one, so position 0 gives sticker_group_1
 * and position 3 gives sticker_group_4.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The first sticker tab: the sticker groups, "sticker_group_1", "sticker_group_2"... */
public final class StickerGroupAdapter extends DownloadEffectAdapter {

    public StickerGroupAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "sticker_group_" + (position + 1);
    }
}
