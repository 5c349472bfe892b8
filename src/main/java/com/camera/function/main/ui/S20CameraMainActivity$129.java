package com.camera.function.main.ui;

import android.os.Handler;

import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Shutter press and release. In video mode with no collage, a hold records. Otherwise a hold runs
 * burst shooting, but only while HDR is off.
 */
final class S20CameraMainActivity$129 implements TakePhotoButton.ShutterListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$129(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onShutterDown() {
        if (S20CameraApplication.isVideoMode && !this.mainActivity.collageVisible) {
            try {
                // If the microphone permission is missing, it is requested and nothing records. If
                // the check itself throws, a denied-forever toast is shown instead, and a failing
                // toast is ignored.
                if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                    this.mainActivity.requestMicrophonePermission();
                    return;
                }
            }
            catch (Exception ex) {
                try {
                    ToastUtil.makeText(this.mainActivity, R.string.microphone_permission_denied_forever_message).show();
                    return;
                }
                catch (Exception ex2) {
                    return;
                }
            }
            try {
                if (this.mainActivity.hasStickers()) {
                    this.mainActivity.stickerView.hide();
                }
                if (this.mainActivity.isCountingDown()) {
                    this.mainActivity.cancelCountdown2();
                }
                this.mainActivity.cancelControlsHide();
                this.mainActivity.hideTimerText();
                S20CameraMainActivity.access$35400();
                this.mainActivity.recordProgressBar.setVisibility(0);
                // A ratio strictly between 1.8 and 1.9 gets the larger 1.3 scale. Any other ratio,
                // including 2.0, gets 1.2.
                if (S20CameraMainActivity.screenAspectRatio > 1.8 && S20CameraMainActivity.screenAspectRatio < 1.9) {
                    this.mainActivity.recordProgressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350L).start();
                }
                else {
                    this.mainActivity.recordProgressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
                }
                // Sent as the 350 ms grow animation ends. onShutterUp removes it if recording
                // never began.
                this.mainActivity.messageHandler.sendEmptyMessageDelayed(275, 350L);
            }
            catch (Exception ex3) {}
        }
        else if (!this.mainActivity.hdrActive && !((String)this.mainActivity.effectNames.get(1)).equals("hdr_on") && !this.mainActivity.collageVisible) {
            this.mainActivity.continuousShooting = true;
            this.mainActivity.cancelControlsHide();
            S20CameraApplication.isBurstShooting = true;
            this.mainActivity.burstHandler.sendEmptyMessage(0);
        }
    }
    
    @Override
    public final void onShutterUp() {
        if (S20CameraApplication.isVideoMode && !this.mainActivity.collageVisible) {
            // Released before recording started: the press preparation is undone and the pending
            // 275 message is dropped, so it cannot fire after release.
            if (!S20CameraApplication.isRecording) {
                this.mainActivity.messageHandler.removeMessages(275);
                this.mainActivity.cancelCountdown();
                this.mainActivity.resetProgressBar();
                S20CameraMainActivity.access$35400();
                return;
            }
            S20CameraApplication.isRecording = false;
            if (this.mainActivity.shutterButton != null) {
                // Above 1.8 the _s8 icon is used, unlike the narrower scale range in
                // onShutterDown.
                if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                }
                else {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Very short or very long recordings are stopped after a delay
            if (System.currentTimeMillis() - this.mainActivity.recordStartTime < 1200L || System.currentTimeMillis() - this.mainActivity.recordStartTime > 10000L) {
                // The delay is 1900 minus elapsed time. After 500 ms it waits 1400 ms, so the stop
                // lands 1900 ms after start. Past 1900 ms the delay is negative and the Handler
                // runs it as soon as possible.
                new Handler().postDelayed(new S20CameraMainActivity$129$1(this), 1900L - (System.currentTimeMillis() - this.mainActivity.recordStartTime));
                return;
            }
            S20CameraMainActivity.access$35400();
            this.mainActivity.cancelCountdown();
            this.mainActivity.resetProgressBar();
            if (this.mainActivity.cameraController2 != null) {
                this.mainActivity.cameraController2.stopRecording();
                this.mainActivity.enableMoreButton();
            }
        }
        else if (!this.mainActivity.hdrActive && !((String)this.mainActivity.effectNames.get(1)).equals("hdr_on")) {
            if (!this.mainActivity.collageVisible) {
                this.mainActivity.continuousShooting = false;
                S20CameraMainActivity.access$15800(this.mainActivity);
                S20CameraApplication.isBurstShooting = false;
                this.mainActivity.indicatorText.setText("");
                this.mainActivity.indicatorText.setVisibility(8);
            }
        }
    }
}
