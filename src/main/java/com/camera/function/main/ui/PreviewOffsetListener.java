/*
 * Keeps the preview container aligned with the GL view by setting its left margin to the negative
 * of the reported offset. For example, an offset of 40 gives a leftMargin of -40.
 */
package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

final class PreviewOffsetListener implements GLRootView.OffsetListener {
    final S20CameraMainActivity activity;

    PreviewOffsetListener(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(int offset) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        layoutParams.leftMargin = -offset;
        activity.previewContainer.setLayoutParams(layoutParams);
    }
}
