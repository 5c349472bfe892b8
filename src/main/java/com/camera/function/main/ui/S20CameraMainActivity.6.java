package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.d;
import com.camera.function.main.billing.PurchaseListener;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.camera.CaptureCompleteRunnable;
import com.camera.function.main.camera.ShutterFeedbackRunnable;
import com.camera.function.main.effect.data.core.api.RequestTask;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.MediaUtil;
import com.camera.function.main.util.ScreenUtil;
import com.image.singleselector.helper.DensityUtil;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, PurchaseListener, RequestTask.Listener {
    public static float screenAspectRatio;
    public static float gravityX;
    public static float gravityY;
    public long lastTimestamp;
    public boolean captureInProgress;
    public boolean isPictureTaken;
    public View contentView;
    SeekBar exposureSeekBar;
    ImageView brightnessIconLow;
    boolean collageVisible;
    public AnimatorSet loadingAnimator;
    FloatingCameraButton floatingCameraButton;
    StickerView stickerView;
    boolean mediaCodecSupported;
    private int modeIndex;
    private TextView statusText;
    RelativeLayout bottomBar;
    private LinearLayout bottomBarLayout;
    RecyclerView effectRecycler;
    RecyclerView bottomRecycler;
    ScrollView effectScrollView;
    TakePhotoButton shutterButton;
    ImageButton ratioButton;
    LinearLayout cancelProModeLayout;
    FrameLayout filterLayout;
    CollageController collageController;
    long recordStartTime;
    CircleProgressBar recordProgressBar;
    private FrameLayout flashLayout;
    LinearLayout hdrWaitLayout;
    RotateLoading hdrLoadingView;
    boolean recordPending;
    private AnimatorSet animator;
    public com.camera.function.main.glessential.CameraController cameraController2;
    public ImageButton modeButton;
    public ImageButton moreButton;
    ImageButton exposureLockButton;
    public FrameLayout previewContainer;
    public GLRender glRender;
    String frontFlashState = "front_flash_off";
    public boolean hdrActive = false;
    public boolean recording = false;
    public boolean controlsHidden = false;
    private volatile int countdownState = 0;
    int captureTimerMode = 2;

    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {}

        @Override
        public final void run() {
            // This runs on the Timer thread. Sending message 274 hands the work to the handler's
            // thread, and a null handler skips the tick.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {}

        @Override
        public final void run() {
            // This runs on the Timer thread and only posts 273. A null handler means nothing is
            // sent.
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> paramArrayList) {
            this.views = paramArrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            View view = this.views.get(paramInt);
            // The view list is owned by the adapter's caller. Each view is added when its page is
            // created and removed again in destroyItem.
            paramViewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            paramViewGroup.removeView(this.views.get(paramInt));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View paramView, Object paramObject) {
            // Each page view serves as its own key, so identity decides the match.
            return paramView == paramObject;
        }
    }

    final class HideHintTextTask extends TimerTask {
        private HideHintTextTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // This runs on the UI thread. A null hideHintTask means the hide was already
                    // cancelled or done, so the hint is left alone.
                    if (hideHintTask != null) {
                        cancelHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        cancelHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintRetryTask extends TimerTask {
        private HideHintRetryTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        cancelHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        cancelHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        cancelHideHintTask();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null countdownTask means the countdown was cancelled before firing, so
                    // nothing is toggled.
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

    private void toggleRecordingOrCapture() {
        try {
            // The countdown state is cleared on every entry, including paths that return early.
            countdownState = 0;
            // Mode 5 is the hold-to-record path. It runs only while that feature is enabled and no
            // collage is on screen.
            if (IndicatorState.getSelectedMode() == 5) {
                if (!S20CameraApplication.holdToRecordEnabled || collageVisible) {
                    return;
                }
                // recordPending is set when a hold starts and cleared after every release, so
                // calls alternate between start and release.
                if (recordPending) {
                    if (S20CameraApplication.isHoldRecording) {
                        S20CameraApplication.isHoldRecording = false;

                        if (shutterButton != null) {
                            // Ratios above 1.8 use the s8 drawables for the shutter icon.
                            if (screenAspectRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record);
                            }
                        }

                        // A hold that lasted 1200 to 10000 ms stops the recording at once.
                        // Otherwise the stop is posted 1900 ms minus the elapsed time, so a 500 ms
                        // hold stops 1400 ms later, about 1900 ms after the start. Past 10000 ms
                        // the delay is negative, and Handler treats that as zero.
                        if (System.currentTimeMillis() - recordStartTime >= 1200L && System.currentTimeMillis() - recordStartTime <= 10000L) {
                            cancelCountdown();
                            resetProgressBar();

                            if (cameraController2 != null) {
                                cameraController2.stopRecording();
                                enableMoreButton();
                            }

                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetRecordingFlag();
                                    cancelCountdown();
                                    resetProgressBar();

                                    if (cameraController2 != null) {
                                        cameraController2.stopRecording();
                                        enableMoreButton();
                                    }
                                }
                            }, 1900L - (System.currentTimeMillis() - recordStartTime));

                        }
                    } else {
                        // The hold ended before recording began. The queued 275 is dropped and
                        // only the countdown and progress bar are reset.
                        messageHandler.removeMessages(275);
                        cancelCountdown();
                        resetProgressBar();
                    }
                    recordPending = false;
                    return;
                }
                // start recording
                try {
                    // Without microphone permission this asks for it and returns before any state
                    // changes. The user has to press again.
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        requestMicrophonePermission();
                        return;
                    }

                    if (hasStickers()) {
                        stickerView.dismissSelection();
                    }

                    cancelControlsHide();
                    hideTimerText();

                    // Show progress circle with scale up animation
                    recordProgressBar.setVisibility(View.VISIBLE);
                    // The 1.3 scale applies only to ratios strictly between 1.8 and 1.9.
                    // Everything else uses 1.2.
                    if (screenAspectRatio > 1.8 && screenAspectRatio < 1.9) {
                        recordProgressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                    } else {
                        recordProgressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                    }

                    // This delay matches the 350 ms scale-up animation. If the hold ends before
                    // the message fires, the pending branch removes message 275 again.
                    messageHandler.sendEmptyMessageDelayed(275, 350);
                    recordPending = true;
                } catch (Exception ignored) {
                }
                return;
            }

            // In hdrActive mode each call alternates between starting and stopping a recording,
            // tracked by recording.
            if (hdrActive) {
                if (recording) {
                    recording = false;

                    if (cameraController2 != null) {
                        cameraController2.stopRecording();
                        enableMoreButton();
                    }

                    if (shutterButton != null) {
                        if (screenAspectRatio > 1.8) {
                            shutterButton.setImageResource(R.drawable.ic_record_s8);
                        } else {
                            shutterButton.setImageResource(R.drawable.ic_record);
                        }
                    }

                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.ic_record);
                    }
                } else {
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        requestMicrophonePermission();
                        return;
                    }

                    recording = true;

                    if (shutterButton != null) {
                        if (screenAspectRatio > 1.8) {
                            shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                        } else {
                            shutterButton.setImageResource(R.drawable.ic_record_end);
                        }
                    }

                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.ic_record_end);
                    }
                    if (!mediaCodecSupported) {
                        showErrorDialog(getString(R.string.not_support_media_codec));
                        return;
                    }

                    if (glRender != null) {
                        glRender.videoSavedListener = new MediaUtil.OnVideoSavedListener() {
                            @Override
                            public void onVideoSaved(String fileName) {
                                // A null file name means nothing was saved, so nothing is scanned.
                                if (fileName == null) return;

                                // Scanning and thumbnail loading start 500 ms after the save and
                                // run on a new thread, off the UI thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isPictureTaken = true;

                                        (new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MediaUtil.scanFile(getApplicationContext(), fileName);
                                                loadThumbnail();
                                            }
                                        })).start();
                                    }
                                }, 500);
                            }
                        };
                    }

                    // The More button stays disabled while recording and is enabled again on every
                    // stop path.
                    if (cameraController2 != null) {
                        cameraController2.startRecording();
                        disableMoreButton();
                    }
                }
            } else {
                // A selected primary button closes the more menu before the capture.
                if (isPrimaryButtonSelected()) {
                    resetMoreMenu();
                }
                captureInProgress = true;
                if (collageVisible) {
                    // captureTimerMode 0 grabs a single frame. Modes 3, 2 and 1 pass 2000, 500 and
                    // 125 ms to startBurst. Any other value captures nothing here.
                    if (captureTimerMode == 0) {
                        // Rendering, readback and filtering are queued together through
                        // runOnGlThread. The frame is therefore taken from the same render pass.
                        glRender.runOnGlThread(new Runnable() {
                            @Override
                            public void run() {
                                glRender.renderFrame();
                                Bitmap bitmap = glRender.readFrameBitmap();
                                Bitmap filtered = glRender.applyFilter(bitmap);
                                CameraController controller = cameraController2.controller;
                                // Shutter feedback, then complete the capture after a short delay
                                try {
                                    // Shutter feedback is skipped when capture is silent, when the
                                    // shutter sound is off, or when there is no activity.
                                    if (!controller.silentCapture && !S20CameraApplication.shutterSoundOff && controller.activity != null) {
                                        controller.activity.runOnUiThread(new ShutterFeedbackRunnable(controller));
                                    }
                                    // With an activity, completion is posted 120 ms after the
                                    // feedback. Without one, it completes at once.
                                    if (controller.activity != null) {
                                        controller.activity.getWindow().getDecorView().postDelayed(new CaptureCompleteRunnable(controller), 120L);
                                    } else {
                                        controller.completeCapture();
                                    }
                                } catch (Exception ignored) {
                                }
                                // The frame is added even when the feedback or completion step
                                // threw, because that exception is swallowed above.
                                collageController.addFrame(filtered);
                            }
                        });
                    } else if (captureTimerMode == 3) {
                        collageController.startBurst(2000L);
                    } else if (captureTimerMode == 2) {
                        collageController.startBurst(500L);
                    } else if (captureTimerMode == 1) {
                        collageController.startBurst(125L);
                    }
                } else {
                    // Otherwise take a single photo
                    finishCapture();
                }
            }
        } catch (Exception ignored) {
            // Any failure while toggling ends in an error toast and stops the gallery blink. The
            // toast is guarded so that its own failure cannot skip setGalleryBlink.
            try {
                ToastUtil.makeText(S20CameraMainActivity.this, getResources().getString(R.string.error)).show();
            } catch (Exception ignored2) {}
            setGalleryBlink(false);
        }
    }

    public final void setupExposureControl() {
        try {
            CameraController cameraController = this.cameraController2.controller;
            if (cameraController != null) {
                final CameraController.CameraParameters parameters = cameraController.getCameraFeatures();
                if (parameters != null) {

                    if (parameters.supportsExposureCompensation) {
                        // The seek bar cannot go below zero, so exposure is shifted by
                        // minExposure. With a range of -12..12 the bar runs 0..24, and
                        // compensation 0 sits at progress 12.
                        this.exposureSeekBar.setMax(parameters.maxExposure - parameters.minExposure);
                        this.exposureSeekBar.setProgress(cameraController.getExposureCompensation() - parameters.minExposure);

                        this.exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The controller's monitor is held while isCameraOpened is checked
                                // and exposure is applied.
                                synchronized (cameraController) {
                                    if (cameraController.isCameraOpened) {
                                        try {
                                            // A RuntimeException from the camera only shows a
                                            // toast, and the bar keeps its position.
                                            cameraController.setExposureCompensation(parameters.minExposure + progress);
                                        } catch (RuntimeException ex) {
                                            try {
                                                ToastUtil.makeText(S20CameraMainActivity.this, getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                int uiExposure = seekBar.getProgress();
                                // The stored value is the shifted bar progress, not the
                                // compensation itself. The same number goes under both the front
                                // and rear keys.
                                PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("front_camera_exposure", uiExposure).apply();
                                PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("rear_camera_exposure", uiExposure).apply();
                                onExposureAdjusted();
                            }
                        });

                        this.exposureSeekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touches are only acted on for the rear camera. Returning false
                                // lets the SeekBar still handle every touch.
                                if (!glRender.isFrontCamera) {
                                    if (isControlsHidePending()) {
                                        cancelControlsHide();
                                    }
                                    onExposureTouched();
                                }
                                return false;
                            }
                        });

                        // Compensation is set to 0 on both branches. The bar above keeps the
                        // progress it read before this call.
                        cameraController.setExposureCompensation(0);
                    } else {
                        cameraController.setExposureCompensation(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    final void finishCapture() {
        countdownState = 0;

        if (cameraController2 != null) {
            CameraController cameraController = cameraController2.controller;
            if (cameraController != null) {
                if (glRender != null) {
                    // Only the front camera with front flash on gets the white overlay and full
                    // brightness, and both are set before takePicture.
                    if (glRender.isFrontCamera && S20CameraApplication.frontFlashOn) {
                        flashLayout.setVisibility(View.VISIBLE);
                        setMaxBrightness();
                    }
                }

                cameraController.takePicture();
            }
        }
    }

    public final void playFlashOverlay() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is 0x80000000, which is black at half alpha.
            contentView.setBackgroundColor(Integer.MIN_VALUE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams loadingLp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

            // The overlay copies the preview's margins and size so that it covers exactly the
            // preview area.
            loadingLp.topMargin = layoutParams.topMargin;
            loadingLp.bottomMargin = layoutParams.bottomMargin;
            loadingLp.width = layoutParams.width;
            loadingLp.height = layoutParams.height;
            contentView.setLayoutParams(loadingLp);
        }

        // A running flash is cancelled first so that two animations never drive the same alpha.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        this.animator = new AnimatorSet();
        // Alpha goes 0, 0.5, 1, 0.5, 0 over 100 ms in total.
        ObjectAnimator flashAni = ObjectAnimator.ofFloat(contentView, "alpha", 0.0F, 0.5F, 1.0F, 0.5f, 0.0F);

        this.animator.setDuration(100L);
        this.animator.play(flashAni);
        this.animator.start();
        // The listener is attached after start(). It still receives the end, because the animation
        // runs on later frames.
        this.animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (contentView != null) {
                    contentView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public final void hideLoadingIndicators() {
        // This is posted to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hdrWaitLayout != null) {
                    hdrWaitLayout.setVisibility(View.GONE);
                }

                if (hdrLoadingView != null) {
                    hdrLoadingView.stop();
                }

                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                    clearLoadingAnimator();
                }
            }
        });
    }

    private long readTimerPreference() {
        String sCountDown = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        long timerMs = 0;
        try {
            // The preference holds seconds as a string, so "3" gives 3000 ms. A missing value
            // gives 0, and a non-numeric value also gives 0.
            timerMs = Integer.parseInt(sCountDown) * 1000L;
        } catch (NumberFormatException ignored2) {
        }
        return timerMs;
    }

    final void hideMainControls() {
        // controlsHidden makes repeated calls no-ops until something clears it.
        if (!controlsHidden) {
            cancelEffectTimer();
            hideTimerText();
            cancelControlsHide();

            bottomControls.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            bottomPanel.animate().setDuration(250L).translationY(0);

            controlsHidden = true;
            if (colorTemperatureButton.isSelected()) {
                findViewById(R.id.sb_color_temperature).setVisibility(View.INVISIBLE);
            }

            colorTemperatureButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            autoCollageButton.setVisibility(View.INVISIBLE);

            // Exposure controls are hidden only for the front camera with the LED button selected.
            if (glRender != null && glRender.isFrontCamera && ledButton != null) {
                if (ledButton.isSelected()) {
                    exposureSeekBar.setVisibility(View.INVISIBLE);
                    exposureLockButton.setVisibility(View.INVISIBLE);
                    brightnessIconLow.setVisibility(View.INVISIBLE);
                    bottomImageView.setVisibility(View.INVISIBLE);
                }
            }

            float y = 0;

            if (effectScrollView != null && effectScrollView.getVisibility() == View.VISIBLE) {
                // This branch applies while the effect list is shown. The shutter then has to rise
                // 80 more than otherwise.
                if (screenAspectRatio > 2.05) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -d.a(247);
                    } else {
                        y = -d.a(237);
                    }
                } else if (screenAspectRatio <= 2.05 && screenAspectRatio > 1.9) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -d.a(237);
                    } else {
                        y = -d.a(227);
                    }
                } else if (screenAspectRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        y = -d.a(238);
                    } else y = -d.a(192);
                } else if (screenAspectRatio > 1.6) {
                    y = -d.a(247);
                } else if (screenAspectRatio > 1.52) {
                    y = -d.a(255);
                } else {
                    y = -d.a(265);
                }
            } else {
                // The offset depends on aspect-ratio bands: above 2.05, 1.9 to 2.05, 1.8 to 1.9,
                // 1.6 to 1.8, 1.52 to 1.6, and the rest. Each value here is 80 less than in the
                // effect-list branch above, for example 167 against 247.
                if (screenAspectRatio > 2.05) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -d.a(167);
                    } else {
                        y = -d.a(157);
                    }
                } else if (screenAspectRatio <= 2.05 && screenAspectRatio > 1.9) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -d.a(157);
                    } else {
                        y = -d.a(147);
                    }
                } else if (screenAspectRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        y = -d.a(158);
                    } else y = -d.a(112);
                } else if (screenAspectRatio > 1.6) {
                    y = -d.a(167);
                } else if (screenAspectRatio > 1.52) {
                    y = -d.a(175);
                } else {
                    y = -d.a(185);
                }
            }

            shutterButton.animate().cancel();
            shutterButton.animate().setListener(panelAnimatorListener)
                    .translationY(y)
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(250L)
                    .start();
            // The shutter stays disabled while the controls are hidden.
            shutterButton.setShutterEnabled(false);

            recordProgressBar.animate().setListener(panelAnimatorListener)
                    .translationY(y)
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(250L)
                    .start();

            indicatorText.animate().translationY(y).setDuration(250L).start();
            // While the close button is shown, the thumbnail sits 50 dp higher than the shutter
            // offset. Duration 0 moves it immediately.
            if (closeButton.getVisibility() == View.VISIBLE) {
                thumbnailView.animate().translationY(y - DensityUtil.dip2px(this, 50f)).setDuration(0).start();
            } else {
                thumbnailView.animate().translationY(y).setDuration(0).start();
            }

            findViewById(R.id.filter_auxiliary_layout).animate().translationY(y).setDuration(0).start();
            findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
        }
    }
}
