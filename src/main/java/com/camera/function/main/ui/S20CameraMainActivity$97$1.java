package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Second phase keyed by the mode value it was created with. Modes outside 0–5 match no case and do
 * nothing.
 */
final class S20CameraMainActivity$97$1 implements Runnable {
    final S20CameraMainActivity$97 listener;
    final int val$mode;

    S20CameraMainActivity$97$1(S20CameraMainActivity$97 listener, int val$mode) {
        this.listener = listener;
        this.val$mode = val$mode;
    }

    @Override
    public final void run() {
        switch (this.val$mode) {
            case 0:
                if (this.listener.activity.isProModeVisible()) {
                    this.listener.activity.resetProMode();
                }

                this.listener.activity.showFirstOpenToast();
                if (!this.listener.activity.photoModeFlag) {
                    S20CameraMainActivity.access$4100(this.listener.activity, "4x3");
                }

                S20CameraMainActivity.access$12700(this.listener.activity);
                this.listener.activity.hideCollage();
                // Modes 0–3 clear both l and m, mode 4 sets only l, and mode 5 sets only m. At
                // most one of the two is true after this runs.
                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 1:
                this.listener.activity.exitColorTemperatureMode();
                ((RelativeLayout) this.listener.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
                this.listener.activity.proModeScrollLayout.animate().alpha(1.0F).setDuration(0L).start();
                this.listener.activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                S20CameraMainActivity.access$31400(this.listener.activity);
                if (!this.listener.activity.gridVisible) {
                    S20CameraMainActivity.access$4100(this.listener.activity, "4x3");
                }

                S20CameraMainActivity.access$12900(this.listener.activity);
                this.listener.activity.hideCollage();
                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 2:
                if (!this.listener.activity.isTiltShiftOn() && !this.listener.activity.isTiltLineShift()) {
                    this.listener.activity.exitColorTemperatureMode();
                }

                if (this.listener.activity.isProModeVisible()) {
                    this.listener.activity.resetProMode();
                }

                // n becomes true only when the controller already matches "1x1". Apart from that
                // flag, both branches perform identical steps.
                if (!this.listener.activity.cameraController2.matchesRatio("1x1")) {
                    S20CameraApplication.n = false;
                    if (!this.listener.activity.levelVisible) {
                        S20CameraMainActivity.access$4100(this.listener.activity, "1x1");
                    }

                    S20CameraMainActivity.access$13100(this.listener.activity);
                    this.listener.activity.hideCollage();
                } else {
                    S20CameraApplication.n = true;
                    if (!this.listener.activity.levelVisible) {
                        S20CameraMainActivity.access$4100(this.listener.activity, "1x1");
                    }

                    S20CameraMainActivity.access$13100(this.listener.activity);
                    this.listener.activity.hideCollage();
                }

                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 3:
                // histogramVisible alone decides whether "4x3" is applied; access$13300 and
                // hideCollage always run in this mode.
                if (!this.listener.activity.histogramVisible) {
                    S20CameraMainActivity.access$4100(this.listener.activity, "4x3");
                }

                S20CameraMainActivity.access$13300(this.listener.activity);
                this.listener.activity.hideCollage();
                S20CameraApplication.l = false;
                S20CameraApplication.m = false;
                break;
            case 4:
                // Message.obtain draws from the shared pool. After sendMessage the queue owns the
                // message, so it must not be modified or resent.
                Message msg = Message.obtain();
                msg.what = 1;
                this.listener.activity.backgroundHandler.sendMessage(msg);
                if (!this.listener.activity.faceDetectOn) {
                    S20CameraMainActivity.access$31500(this.listener.activity);
                }

                S20CameraMainActivity.access$13600(this.listener.activity);
                S20CameraApplication.l = true;
                S20CameraApplication.m = false;
                break;
            case 5:
                msg = Message.obtain();
                msg.what = 1;
                this.listener.activity.backgroundHandler.sendMessage(msg);
                if (!this.listener.activity.hyperlapseModeFlag) {
                    S20CameraMainActivity.access$31500(this.listener.activity);
                }
                S20CameraMainActivity.access$13800(this.listener.activity);
                S20CameraApplication.m = true;
                S20CameraApplication.l = false;
        }

    }
}
