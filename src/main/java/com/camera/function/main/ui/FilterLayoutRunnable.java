/*
 * Refreshes the effect panel, hides the compare mask and lifts the filter helper layout above the
 * shutter, with no animation (duration 0). The lift depends on screenAspectRatio.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.image.singleselector.helper.DensityUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

final class FilterLayoutRunnable implements Runnable {
    final S20CameraMainActivity activity;

    FilterLayoutRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.effectPanel.notifyDataSetChanged();
        // Any ratio above 1.9 takes one of the first two branches, which both lift by 2.7 × the
        // shutter height. For example, a 200 px shutter gives -540 px. Ratios of 1.9 or less lift
        // by a fixed 180 dp instead.
        if (S20CameraMainActivity.screenAspectRatio > 2.05d) {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(activity.shutterButton.getHeight() * 2.7f)).setDuration(0).start();
        } else if (S20CameraMainActivity.screenAspectRatio > 1.9d && S20CameraMainActivity.screenAspectRatio <= 2.05d) {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-Math.round(activity.shutterButton.getHeight() * 2.7f)).setDuration(0).start();
        } else {
            activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
            activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-DensityUtil.dpToPx(activity, 180.0f)).setDuration(0).start();
        }
    }
}
