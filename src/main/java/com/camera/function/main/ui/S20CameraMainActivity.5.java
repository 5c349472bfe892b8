package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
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
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.billing.PurchaseManager;
import com.camera.function.main.camera.CameraDevice;
import com.camera.function.main.daemon.AliveJobService;
import com.camera.function.main.engine.display.control.filter.ColorFilterController;
import com.camera.function.main.engine.display.presenter.CameraPresenter;
import com.camera.function.main.filter.basic.DefaultFilter;
import com.camera.function.main.filter.denoise.ContextualFilter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.service.NotificationService;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.ClickGuard;
import com.camera.function.main.util.ScreenUtil;
import com.ralrilin.common.util.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener, PurchaseManager.PurchaseListener, ColorFilterController.CameraEventListener {
    public static float screenAspectRatio;
    public static float previewAspectRatio;
    public static float previewHeightRatio;
    boolean mediaCodecSupported;
    TakePhotoButton shutterButton;
    ImageButton flashButton;
    ImageButton ledButton;
    ImageButton ratioButton;
    /**
     * Free storage in MB, shared statically. startCapture refuses to run below 10.
     */
    public static long availableStorageMb = 20L;
    protected CameraPresenter cameraPresenter;
    protected ColorFilterController colorFilterController;
    public GLRender glRender;
    CollageIndicatorView collageIndicator;
    String currentFilter;
    boolean collageVisible;
    boolean foodModeActive;
    boolean beautyActive = false;
    ArrayList<String> restoredFilterNames = new ArrayList<>();
    ArrayList<String> restoredCollageNames = new ArrayList<>();
    FloatingCameraButton floatingCameraButton;
    List<String> effectNames;
    public CameraController cameraController2;
    ScrollView effectScrollView;
    public CameraModePagerAdapter effectPanel;
    RecyclerView effectRecycler2;
    RecyclerView effectRecycler3;
    RecyclerView effectRecycler;
    RecyclerView bottomRecycler;
    LinearLayout moreMenuLayout;
    public ImageButton moreButton;
    private FrameLayout filterLayout;
    RecyclerView filterRecycler;
    ImageButton filterButton;
    FrameLayout beautyLayout;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    FrameLayout effectPanel2;
    RelativeLayout bottomControls;
    ImageButton beautyLevelBar;
    ImageView frontZoom1xView;
    ImageView frontZoom2xView;
    ImageView rearZoom1xView;
    ImageView rearZoom2xView;
    ImageView rearZoom3xView;
    FilterListHolder filterAdapter;
    private TimerTask countdownTask;
    private int countdownState;
    ImageButton exposureLockButton;
    ImageButton colorTemperatureButton;
    private GestureDetector gestureDetector;
    SeekBar exposureSeekBar;
    ImageView brightnessIconLow;
    ImageView bottomImageView;
    SeekBar vignetteSeekBar;
    FrameLayout bottomPanel;
    LinearLayout cancelProModeLayout;
    private ObjectAnimator alphaAnimator;
    public ActivityHelper preferences;
    public boolean hdrActive = false;
    public boolean isCapturing;
    public boolean firstLaunch = false;
    public double zoomLevel;
    public View contentView;
    public boolean isSetupB = false;
    String flashMode = "flash_off";
    FilterType currentFilter2 = FilterType.NONE;
    public long lastTimestamp;
    public static float gravityX;

    /**
     * Runs on the timer thread and only forwards a message to the handler. It does nothing while
     * messageHandler is null.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {}

        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Fires when the countdown delay expires and hops to the UI thread. Capture runs only if
     * countdownTask is still set when the runnable executes there.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

    /**
     * Does nothing if hideHintTask was cleared before the UI runnable runs. Clearing it first
     * makes the hide happen once. Visibility 4 is INVISIBLE, which keeps the layout space.
     */
    final class HideMessageTask extends TimerTask {
        private HideMessageTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        hideHintTask = null;
                        hintText.setVisibility(4);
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
                        hideHintTask = null;
                        hintText.setVisibility(4);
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
                        hideHintTask = null;
                        hintText.setVisibility(4);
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
                        hideHintTask = null;
                        hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    /**
     * Pages are pre-built views. Each view is its own page key, so isViewFromObject is an identity
     * check. A view must have no parent when added, or addView throws.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touch is consumed only when the gesture detector handles it.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    final void resetFocusButtons() {
        rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        // Resource 0 clears the background, leaving only the 1x buttons highlighted.
        rearZoom2xView.setBackgroundResource(0);
        rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        rearZoom3xView.setBackgroundResource(0);
        frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
        frontZoom2xView.setBackgroundResource(0);
    }

    /**
     * Tilt shift and noise reduction are kept mutually exclusive. This method turns noise
     * reduction off, and enableNoiseReduction turns tilt shift off. The flag is persisted only
     * when isNoIndicator holds.
     */
    final void enableTiltShift() {
        if (isNoIndicator()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", true);
            editor.apply();
        }
        if (isHdrOn()) {
            updateHdrState();
        }
        if (isCapturing) {
            disableNoiseReduction();
        }
        // Slot 7 of effectNames holds the tilt-shift state. Slot 1 holds HDR, 6 vignette, 8 noise
        // reduction and 12 night. The list must have at least 13 entries, or set and get throw.
        effectNames.set(7, "tilt_shift_on");
        cameraController2.setTiltShiftEnabled(true);
        resetMoreMenu();
    }

    /**
     * Also turns the tilt line off, so this one call covers both tilt modes. Unlike
     * enableTiltShift, it does not reset the more menu.
     */
    public final void disableTiltShift() {
        if (isNoIndicator()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", false);
            editor.apply();
        }
        effectNames.set(7, "tilt_shift_off");
        cameraController2.setTiltShiftEnabled(false);
        cameraController2.setTiltLineEnabled(false);
    }

    final void disableVignette() {
        effectNames.set(6, "vignette_off");
        glRender.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(8);
        // Refresh so the effect panel redraws the changed vignette slot. Visibility 8 is GONE.
        effectPanel.adapter.refresh();
    }

    /**
     * isCapturing is the noise-reduction flag here. enableTiltShift reads it to decide whether to
     * switch noise reduction off.
     */
    public final void enableNoiseReduction() {
        isCapturing = true;
        hideCollageMode();
        if (isHdrOn()) {
            updateHdrState();
        }
        if (isTiltShiftOn()) {
            disableTiltShift();
        }
        // Both the tilt-shift and tilt-line cases call disableTiltShift, because it clears both.
        if (isTiltLineShift()) {
            disableTiltShift();
        }
        effectNames.set(8, "reduction_on");
        cameraController2.filterSetter.apply(new ContextualFilter(S20CameraApplication.getInstance()));
        resetMoreMenu();
        if (stickerButton != null) {
            stickerButton.setVisibility(4);
        }
        clearStickers();
        effectPanel2.setVisibility(4);
    }

    public final void disableNoiseReduction() {
        isCapturing = false;
        effectNames.set(8, "reduction_off");
        cameraController2.filterSetter.apply(new DefaultFilter(S20CameraApplication.getInstance()));
        // The sticker button comes back only when the indicator state is neither 0 nor 1 and the
        // button exists.
        if (IndicatorState.getState() != 0 && IndicatorState.getState() != 1 && stickerButton != null) {
            stickerButton.setVisibility(0);
        }
    }

    /**
     * Color-temperature mode is entered on every call. The tip shows only on the first call, and
     * the flag is cleared even when the toast throws, so it is never retried.
     */
    public final void showFirstOpenToast() {
        enterColorTemperatureMode();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("preference_first_open_color_temperature", true)) {
            int screenHeight = ScreenUtil.getScreenHeight();
            try {
                Toast toast = ToastUtil.makeText(this, getResources().getString(R.string.first_open_food_mode_tip));
                // Gravity 80 is BOTTOM. Taller screens get a larger offset: on a 2160 px screen,
                // 2160 / 3 = 720 px versus 2160 / 3.6 = 600 px.
                if (S20CameraMainActivity.screenAspectRatio > 1.9) {
                    toast.setGravity(80, 0, Math.round((float) screenHeight / 3.0f));
                } else {
                    toast.setGravity(80, 0, Math.round((float) screenHeight / 3.6f));
                }
                toast.show();
            } catch (Exception e2) {}
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_first_open_color_temperature", false);
            editor.apply();
        }
    }

    /**
     * The more menu is closed and the food flash set before pro mode, HDR, beauty and the filter
     * panel are reset. The step ends with enableTiltShift, which also switches noise reduction
     * off.
     */
    public final void enterColorTemperatureMode() {
        resetMoreMenu();
        updateFoodFlash();
        if (isProModeVisible()) {
            resetProMode();
        }
        if (isHdrOn()) {
            updateHdrState();
        }
        if (beautyActive) {
            setBeautyLevel(0);
        }
        if (beautyLayout.getVisibility() == View.VISIBLE) {
            collapseFilterPanel();
        }
        colorTemperatureButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        stickerButton.setVisibility(View.INVISIBLE);
        cancelProModeLayout.setVisibility(View.GONE);
        glRender.setColorTemperatureEnabled(true);
        ColorTemperatureSeekBar colorTempBar = findViewById(R.id.sb_color_temperature);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The slider is restored from the saved value and falls back to 75 when none is stored.
        colorTempBar.setProgress(prefs.getInt("preference_color_temperature_value", 75));
        enableTiltShift();
    }

    public final void exitColorTemperatureMode() {
        resetColorTemperatureButton();
        foodModeActive = false;
        restoreFlashMode();
        restoreFlashMode();
        colorTemperatureButton.setVisibility(View.INVISIBLE);
        // Beauty and sticker buttons stay hidden in indicator state 1.
        if (IndicatorState.getState() != 1) {
            beautyButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
        }
        // The cancel-pro-mode layout follows whether the night slot is on.
        if (effectNames.get(12).equals("night_on")) {
            cancelProModeLayout.setVisibility(View.VISIBLE);
        } else {
            cancelProModeLayout.setVisibility(View.GONE);
        }
        glRender.setColorTemperatureEnabled(false);
        if (isTiltShiftOn()) {
            disableTiltShift();
        } else if (isTiltLineShift()) {
            disableTiltShift();
        }
    }

    public final void resetColorTemperatureButton() {
        colorTemperatureButton.setSelected(false);
        colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature);
        ColorTemperatureSeekBar colorTempBar = findViewById(R.id.sb_color_temperature);
        colorTempBar.setVisibility(4);
    }

    /**
     * The flash icon always changes. The flashMode field and the device are updated only when a
     * flash controller exists.
     */
    private void updateFoodFlash() {
        foodModeActive = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean torchOn = prefs.getBoolean("preference_open_torch_in_food", false);
        CameraDevice flashCam = cameraController2.flashController;
        if (torchOn) {
            flashButton.setImageResource(R.drawable.ic_food_flash_torch);
            if (flashCam != null) {
                flashMode = "flash_torch";
                flashCam.setFlashMode(flashMode);
            }
        } else {
            flashButton.setImageResource(R.drawable.ic_food_flash_off);
            if (flashCam != null) {
                flashMode = "flash_off";
                flashCam.setFlashMode(flashMode);
            }
        }
    }

    final void enableShutterButton() {
        if (flashButton != null) {
            flashButton.setClickable(true);
        }
        restoreFlashMode();
    }

    /**
     * Does nothing unless the collage is shown. Hiding it also re-enables the flash button and
     * restores the flash mode.
     */
    final void hideCollageMode() {
        if (collageVisible) {
            hideCollage();
            autoCollageButton.setVisibility(4);
            enableShutterButton();
        }
    }

    /**
     * Permissions are rechecked on every restart. A missing camera or storage permission triggers
     * a request. Any exception from the checks shows the denied-forever message, and a failure of
     * that toast is swallowed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                    requestCameraPermissions();
                    return;
                }
                return;
            } else {
                requestCameraPermissions();
                return;
            }
        } catch (Exception e8) {
            try {
                ToastUtil.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception e9) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The "notification" preference is reset to false on every start.
        SharedPreferences.Editor notificationState = PreferenceManager.getDefaultSharedPreferences(this).edit();
        notificationState.putBoolean("notification", false).apply();

        // Runs on the UI thread 3000 ms after start. API 21 and above schedules job services,
        // while older versions start the service only when it is not already running. Both paths
        // respect the push preference, which defaults to true, and all errors are ignored.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        AliveJobService.schedule(S20CameraMainActivity.this);
                        if (PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("preference_notification_push", true)) {
                            NotificationJobService.schedule(S20CameraMainActivity.this);
                        }
                    } else {
                        if (!S20CameraMainActivity.isServiceRunning(S20CameraMainActivity.this, "com.camera.function.main.service.NotificationService") && PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("preference_notification_push", true)) {
                            NotificationService.start(S20CameraMainActivity.this);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }, 3000L);
        preferences = new ActivityHelper(this);
        try {
            new ArrayList<>().clear();
            List<FilterType> filters = this.filterAdapter.filters;
            // Replaces the static restored list and its count when saved collage names exist. An
            // empty or null list leaves the static state untouched.
            if (restoredCollageNames != null && restoredCollageNames.size() > 0) {
                FilterListHolder.restoredFilters.clear();
                FilterListHolder.restoredFilters = restoredCollageNames;
                FilterListHolder.restoredCount = FilterListHolder.restoredFilters.size();
            }
            if (restoredFilterNames != null && restoredFilterNames.size() > 0) {
                int in = 0;
                while (true) {
                    if (in >= restoredFilterNames.size()) {
                        break;
                    }
                    // Each name is inserted at index 2, so later names land ahead of earlier ones.
                    // For example, restoring [A, B] yields B, A at positions 2 and 3. The list
                    // must already hold at least two entries. An unknown name makes valueOf throw,
                    // which the outer catch swallows, so the remaining names are not added and the
                    // adapter is not refreshed.
                    filters.add(2, FilterType.valueOf(restoredFilterNames.get(in)));
                    in++;
                }
            }
            this.filterAdapter.filters = filters;
            this.filterAdapter.adapter.refresh();
        } catch (Exception ignored) {
        }
    }

    final void resetMoreMenu() {
        if (collageVisible) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
        if (effectNames.get(12).equals("night_on")) {
            cancelProModeLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout rlMore = findViewById(R.id.rl_more);
        rlMore.setVisibility(8);
        moreButton.setSelected(false);
        moreButton.setImageResource(R.drawable.ic_more);
    }

    final void hideMoreLayout() {
        if (moreMenuLayout != null && moreMenuLayout.getVisibility() == View.VISIBLE) {
            moreMenuLayout.setVisibility(8);
        }
    }

    /**
     * Closes the menu if it is open before disabling the button, so it cannot stay open while
     * unclickable.
     */
    private void disableMoreButton() {
        if (moreButton.isSelected()) {
            resetMoreMenu();
        }
        hideMoreLayout();
        moreButton.setClickable(false);
        moreButton.setImageResource(R.drawable.ic_more_useless);
    }

    final void enableMoreButton() {
        moreButton.setClickable(true);
        moreButton.setImageResource(R.drawable.ic_more);
    }

    /**
     * Exposure is unlocked before reading parameters. When parameters are null, an error toast
     * shows but the controls are still hidden.
     */
    final void hideExposureControls() {
        if (exposureLockButton.isSelected()) {
            unlockExposure();
        }
        CameraDevice.CameraParameters params = cameraController2.flashController.getParameters();
        if (params != null) {
            // The seek bar runs opposite to the exposure index. For example, an index of 2 sets
            // progress to -2.
            exposureSeekBar.setProgress(-params.exposureIndex);
        } else {
            try {
                ToastUtil.makeText(this, this.getResources().getString(R.string.error)).show();
            } catch (Exception e) {
            }
        }
        ledButton.setSelected(false);
        ledButton.setImageResource(R.drawable.ic_flash_off);
        exposureSeekBar.setVisibility(4);
        exposureLockButton.setVisibility(4);
        brightnessIconLow.setVisibility(View.INVISIBLE);
        bottomImageView.setVisibility(4);
        bottomControls.setVisibility(0);
    }

    /**
     * HDR shows as unusable while hdrActive is set or when the advanced camera is unavailable. The
     * null checks let this run before the effect list and panel exist.
     */
    final void updateHdrState() {
        if (hdrActive) {
            if (effectNames != null) {
                effectNames.set(1, "hdr_useless");
            }
        } else if (isAdvancedCameraAvailable()) {
            if (effectNames != null) {
                effectNames.set(1, "hdr_off");
            }
        } else if (effectNames != null) {
            effectNames.set(1, "hdr_useless");
        }
        if (effectPanel != null) {
            effectPanel.adapter.refresh();
        }
    }

    public final void unlockExposure() {
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        exposureLockButton.setSelected(false);
        // When exposure lock is unavailable, the lock button is hidden again after unlocking.
        if (!glRender.exposureLockAvailable) {
            exposureLockButton.setVisibility(View.INVISIBLE);
        }
        exposureSeekBar.setVisibility(View.VISIBLE);
        brightnessIconLow.setVisibility(View.VISIBLE);
        bottomImageView.setVisibility(View.VISIBLE);
        cameraController2.resetExposure();
    }

    /**
     * Cancel the previous fade before making the view visible. On Android, cancel() also calls
     * onAnimationEnd, which sets the view to GONE, so reversing these two steps would hide the new
     * message at once.
     */
    public final void showMessage(String message) {
        final TextView messageView = findViewById(R.id.show_message);
        messageView.setTextSize(18);
        messageView.setText(message);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        messageView.setVisibility(View.VISIBLE);
        // The keyframes 1, 1, 0 keep the text fully opaque for the first half of the animation's
        // progress and fade it over the second half of the 3000 ms run.
        alphaAnimator = ObjectAnimator.ofFloat(messageView, "alpha", 1.0f, 1.0f, 0.0f);
        alphaAnimator.setDuration(3000L);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                messageView.setVisibility(8);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        alphaAnimator.start();
    }

    /**
     * isSetupB acts as the recording flag here, so calling this when not recording does nothing.
     * The end broadcast is sent before the renderer stops.
     */
    final void stopVideoRecording() {
        if (isSetupB) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("end_record_video"));
            glRender.stopRecording();
            isSetupB = false;
            // Screens taller than 1.8 use the alternate record icon.
            if (S20CameraMainActivity.screenAspectRatio > 1.8f) {
                shutterButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                shutterButton.setImageResource(R.drawable.ic_record);
            }
            floatingCameraButton.setImageResource(R.drawable.ic_record);
            enableMoreButton();
        }
    }

    final void startCapture() {
        // The order of these guards matters: click debounce first, then storage, then countdown
        // cancel, then the audio permission, then the timer. Each one returns early without
        // capturing.
        if (ClickGuard.isBlocked(com.blankj.utilcode.util.b.a())) {
            return;
        }
        // Capture is refused below 10 MB. The static default of 20 lets the first capture through
        // until a real value is stored.
        if (availableStorageMb < 10) {
            try {
                ToastUtil.makeText(this, "Not enough storage").show();
                return;
            } catch (Exception e) {
                return;
            }
        }
        // A press during a running countdown cancels it instead of starting another capture.
        if (isCountingDown()) {
            cancelCountdown2();
            try {
                ToastUtil.makeText(this, getResources().getString(R.string.cancelled_timer)).show();
                return;
            } catch (Exception e2) {
                return;
            }
        }
        // Video modes need the microphone permission before recording starts
        if (IndicatorState.getState() == 4 || IndicatorState.getState() == 5) {
            boolean hasAudioPermission = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
            if (!hasAudioPermission) {
                S20CameraMainActivity.this.requestMicrophonePermission();
                return;
            }
        }
        // While recording, the press skips the timer and goes straight to
        // toggleRecordingOrCapture. The delay applies only to starting.
        if (!isSetupB && !S20CameraApplication.skipTimer) {
            long delay2 = readTimerPreference();
            if (delay2 != 0) {
                countdownState2 = 1;
                // Records when the countdown ends, as wall-clock time. For example, now plus a
                // 3000 ms timer gives a timestamp 3000 ms ahead.
                lastTimestamp = System.currentTimeMillis() + delay2;
                // This local shadows the field, and it is stored into the field so that
                // PendingActionTask's non-null check sees it.
                PendingActionTask countdownTask = new PendingActionTask();
                this.countdownTask = countdownTask;
                countdownTimer.schedule(countdownTask, delay2);
                return;
            }
        }
        toggleRecordingOrCapture();
    }
}
