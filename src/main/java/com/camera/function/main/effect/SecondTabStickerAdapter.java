/*
 * Behaves exactly like FrameController, with previews and folder-name keys; only its type sets the
 * second tab apart.
 */
package com.camera.function.main.effect;

import android.content.Context;

/** The second sticker tab: the new packs, each with a larger preview and its folder name as key. */
public final class SecondTabStickerAdapter extends FrameController {

    public SecondTabStickerAdapter(Context context) {
        super(context);
    }
}
