package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.camera.function.main.encoder.DualFilterHolder;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.ScreenUtil;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * While isFlashOn, each click toggles isFlashOnFront: setting it pauses both encoders, clearing it
 * resumes them. Otherwise the click stops recording once savingFinished is set, or else shows a
 * waiting toast.
 */
final class S20CameraMainActivity$131 implements View.OnClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$131(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (S20CameraMainActivity.isFlashOn) {
            if (!S20CameraMainActivity.isFlashOnFront) {
                S20CameraMainActivity.isFlashOnFront = true;
                if (this.mainActivity.cameraController2 != null) {
                    final CameraController controller = this.mainActivity.cameraController2;
                    // Pause start timestamp. The flag toggles even without a controller, and then
                    // no paused time is tracked.
                    controller.pauseTime = System.currentTimeMillis();
                    if (controller.glRender != null) {
                        final GLRender glRender = controller.glRender;
                        if (glRender.dualFilterHolder != null) {
                            final DualFilterHolder holder = glRender.dualFilterHolder;
                            if (holder.videoEncoder != null) {
                                holder.videoEncoder.pause();
                            }
                            if (holder.audioEncoder != null) {
                                holder.audioEncoder.pause();
                            }
                        }
                    }
                }
                this.mainActivity.thumbnailView.setImageResource(R.drawable.ic_video_pause);
                final View viewById = this.mainActivity.findViewById(R.id.ll_video_time);
                // Created once and reused. It blinks alpha 0 to 1 to 0 every second and restarts
                // forever (repeat mode 1, count -1).
                if (this.mainActivity.recordAnimator == null) {
                    this.mainActivity.recordAnimator = ObjectAnimator.ofFloat(viewById, "alpha", new float[] { 0.0f, 1.0f, 0.0f });
                    this.mainActivity.recordAnimator.setRepeatMode(1);
                    this.mainActivity.recordAnimator.setRepeatCount(-1);
                    this.mainActivity.recordAnimator.setDuration(1000L);
                }
                this.mainActivity.recordAnimator.start();
            }
            else {
                S20CameraMainActivity.isFlashOnFront = false;
                if (this.mainActivity.cameraController2 != null) {
                    final CameraController controller = this.mainActivity.cameraController2;
                    // pauseTime becomes the length of the pause, added to the total
                    controller.pauseTime = System.currentTimeMillis() - controller.pauseTime;
                    // Paused at 10000 ms and resumed at 13500 ms adds 3500 ms. Pause and resume
                    // must alternate, or a raw timestamp gets added.
                    controller.totalPausedTime += controller.pauseTime;
                    if (controller.glRender != null) {
                        final GLRender glRender = controller.glRender;
                        if (glRender.dualFilterHolder != null) {
                            final DualFilterHolder holder = glRender.dualFilterHolder;
                            if (holder.videoEncoder != null) {
                                holder.videoEncoder.resume();
                            }
                            if (holder.audioEncoder != null) {
                                holder.audioEncoder.resume();
                            }
                        }
                    }
                }
                this.mainActivity.thumbnailView.setImageResource(R.drawable.ic_video_play);
                // Full opacity is set because cancel leaves the view at whatever alpha the blink
                // reached.
                this.mainActivity.findViewById(R.id.ll_video_time).setAlpha(1.0f);
                if (this.mainActivity.recordAnimator != null) {
                    this.mainActivity.recordAnimator.cancel();
                }
            }
        }
        else if (this.mainActivity.savingFinished) {
            this.mainActivity.stopVideoRecording();
            this.mainActivity.enableMoreButton();
            S20CameraMainActivity.access$33100(this.mainActivity);
        }
        else {
            // The toast sits at the bottom, lifted by a third of the screen height: 2400 px gives
            // 800. Failures are swallowed so the click never throws.
            try {
                final int screenHeight = ScreenUtil.getScreenHeight();
                final ToastUtil toast = ToastUtil.makeText(this.mainActivity, "");
                final View toastView = View.inflate(this.mainActivity, R.layout.toast_generating_view, null);
                final TextView textView = (TextView)toastView.findViewById(R.id.text);
                if (this.mainActivity.hdrActive) {
                    textView.setText("Generating video");
                }
                else {
                    textView.setText(this.mainActivity.getResources().getString(R.string.generating_image));
                }
                toast.setView(toastView);
                toast.setDuration(0);
                toast.setGravity(80, 0, screenHeight / 3);
                toast.show();
            }
            catch (Exception ex) {}
        }
    }
}
