/*
 * Keys the fifth tab's scene packs by position plus one, so position 0 gives scenes_1 and position
 * 4 gives scenes_5.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The fifth sticker tab: the scene packs, "scenes_1", "scenes_2"... */
public final class FifthTabStickerAdapter extends DownloadEffectAdapter {

    public FifthTabStickerAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "scenes_" + (position + 1);
    }
}
