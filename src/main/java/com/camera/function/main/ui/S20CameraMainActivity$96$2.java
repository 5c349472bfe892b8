package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.ModeIndicator;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Acts once per mode change. modeChanged is cleared first, so later runs do nothing until it is
 * set again. Slots 1, 9 and 12 of cameraEffectNames are rewritten, each followed by an adapter
 * refresh.
 */
final class S20CameraMainActivity$96$2 implements Runnable {
    final S20CameraMainActivity$96 this$1;

    S20CameraMainActivity$96$2(S20CameraMainActivity$96 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        if (ModeIndicator.modeChanged) {
            ModeIndicator.modeChanged = false;
            // Slot 9 is "collage_off" only in mode 3. Other modes mark it "collage_useless" and
            // click the collage fragment's 1x1 ratio button if that view exists.
            if (ModeIndicator.getMode() == 3) {
                this$1.this$0.cameraEffectNames.set(9, "collage_off");
                this$1.this$0.effectPanel.effectAdapter.refresh();
            } else {
                this$1.this$0.cameraEffectNames.set(9, "collage_useless");
                this$1.this$0.effectPanel.effectAdapter.refresh();
                Fragment collageFragment = this$1.this$0.getFragmentManager().findFragmentById(R.id.fragment_collage);
                if (collageFragment != null) {
                    View collageView = collageFragment.getView();
                    if (collageView != null) {
                        collageView.findViewById(R.id.ib_ratio_1x1).performClick();
                    }
                }
            }

            // In mode 1, slot 12 becomes "night_useless" and nightSceneEnabled becomes false. An
            // active "night_on" is handed to the activity call first.
            if (ModeIndicator.getMode() == 1) {
                if (this$1.this$0.cameraEffectNames.get(12).equals("night_on")) {
                    S20CameraMainActivity.access$31100(this$1.this$0);
                }

                this$1.this$0.cameraEffectNames.set(12, "night_useless");
                this$1.this$0.effectPanel.effectAdapter.refresh();
                this$1.this$0.nightSceneEnabled = false;
            } else {
                // "night_on" is kept. Any other value becomes "night_off".
                if (!this$1.this$0.cameraEffectNames.get(12).equals("night_on")) {
                    this$1.this$0.cameraEffectNames.set(12, "night_off");
                    this$1.this$0.effectPanel.effectAdapter.refresh();
                }

                this$1.this$0.nightSceneEnabled = true;
            }

            if (ModeIndicator.getMode() != 0) {
                this$1.this$0.applyModeSettings();
            }

            // Modes 0, 4 and 5 mark slot 1 "hdr_useless". Other modes leave it unchanged.
            if (ModeIndicator.getMode() == 0 || ModeIndicator.getMode() == 4 || ModeIndicator.getMode() == 5) {
                this$1.this$0.cameraEffectNames.set(1, "hdr_useless");
                this$1.this$0.effectPanel.effectAdapter.refresh();
            }

            // The 100 ms task is posted first, but the 50 ms task runs before it.
            this$1.this$0.cameraScroller.postDelayed(new S20CameraMainActivity$96$2$1(this), 100L);
            this$1.this$0.cameraScroller.postDelayed(new S20CameraMainActivity$96$2$2(this), 50L);
        }
    }
}
