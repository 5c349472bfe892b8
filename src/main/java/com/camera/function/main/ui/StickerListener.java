/*
 * When the sticker view is dismissed, it is removed from layout with GONE and the emoji panel is
 * reset.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.sticker.StickerView;

final class StickerListener implements StickerView.OnDismissListener {
    final S20CameraMainActivity activity;

    StickerListener(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.stickerView.setVisibility(View.GONE);
        activity.emojiPanel.reset();
    }
}
