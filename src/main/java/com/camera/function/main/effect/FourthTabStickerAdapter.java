/*
 * Keys the fourth tab's glasses packs by position plus one, which is the same key EffectController
 * gives. For example, position 2 gives glasses_3.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The fourth sticker tab: the glasses packs, "glasses_1", "glasses_2"... */
public final class FourthTabStickerAdapter extends DownloadEffectAdapter {

    public FourthTabStickerAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "glasses_" + (position + 1);
    }
}
