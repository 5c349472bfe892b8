package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.indicator.ModeIndicator;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Posted with a 100 ms delay after a mode change, so it runs after the 50 ms task.
 */
final class S20CameraMainActivity$96$2$1 implements Runnable {
    final S20CameraMainActivity$96$2 this$2;

    S20CameraMainActivity$96$2$1(S20CameraMainActivity$96$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public final void run() {
        // The flag is cleared before refreshing, so each request refreshes once.
        if (this$2.this$1.this$0.pendingPreviewRefresh) {
            this$2.this$1.this$0.pendingPreviewRefresh = false;
            this$2.this$1.this$0.refreshPreview();
        }

        // Mode 1 shows the pro_mode layout and hides the filter button. Other modes show the
        // filter button.
        if (ModeIndicator.getMode() == 1) {
            RelativeLayout v = (RelativeLayout) this$2.this$1.this$0.findViewById(R.id.pro_mode);
            v.setVisibility(0);
            // With no show pending, the scroll layout snaps into place with no animation.
            // Otherwise only the left panel is made opaque and the camera icon is shown.
            if (!this$2.this$1.this$0.pendingPreviewShow) {
                this$2.this$1.this$0.proModeScrollLayout.animate().translationY(0.0F).setDuration(0L).start();
                this$2.this$1.this$0.cameraIcon.setVisibility(8);
            } else {
                this$2.this$1.this$0.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                this$2.this$1.this$0.cameraIcon.setVisibility(0);
            }

            if (this$2.this$1.this$0.filterButton != null) {
                this$2.this$1.this$0.filterButton.setVisibility(8);
            }
        } else {
            if (this$2.this$1.this$0.filterButton != null) {
                this$2.this$1.this$0.filterButton.setVisibility(0);
            }

            // Clicks effectPanel2 only on first launch and only if it exists.
            if (this$2.this$1.this$0.firstLaunch && this$2.this$1.this$0.effectPanel2 != null) {
                this$2.this$1.this$0.effectPanel2.performClick();
            }
        }
    }
}
