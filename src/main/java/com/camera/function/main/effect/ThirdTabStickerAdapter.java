/*
 * Keys the third tab's summer packs by position plus one, the same keys ShootController gives, so
 * position 1 is summer_2.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The third sticker tab: the summer packs, "summer_1", "summer_2"... */
public final class ThirdTabStickerAdapter extends DownloadEffectAdapter {

    public ThirdTabStickerAdapter(Context context) {
        super(context);
    }

    @Override
    String keyAt(int position) {
        return "summer_" + (position + 1);
    }
}
