package com.camera.function.main.ui;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.engine.CameraHelper;
import com.camera.function.main.engine.effect.model.EffectItem;
import com.camera.function.main.engine.render.base.CameraPresenter;
import com.camera.function.main.engine.render.filter.controller.ColorFilterController;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.ModeIndicator;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ScreenUtil;
import com.ralrilin.common.toast.ToastCompat;
import com.ss.galaxy.s10.camera.s10camera.R;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener,
        ColorFilterController.CameraEventListener {

    public static float screenAspectRatio;
    public static float previewAspectRatio;
    public static float previewHeightRatio;
    public static float gravityX;
    public static float gravityY;
    public long lastActionTime;
    SeekBar seekBar;
    public EffectController.EffectPanel effectPanel;
    boolean collageVisible;
    public boolean reductionEnabled;
    String currentLabel;
    public double zoomLevel;
    public ImageButton videoSizeButton;
    FloatingCameraButton floatingCameraButton;
    StickerView stickerView;
    private TextView tipText;
    RelativeLayout rootLayout;
    private LinearLayout bottomBarLayout;
    CameraHelper cameraHelper;
    protected CameraPresenter cameraPresenter;
    protected ColorFilterController colorFilterController;
    RecyclerView effectRecycler;
    RecyclerView filterRecycler;
    ScrollView effectScrollView;
    TakePhotoButton shutterButton;
    ImageButton flashButton;
    LinearLayout proModeLayout;
    ImageButton menuButton;
    int previewWidth;
    int previewHeight;
    SeekBar vignetteSeekBar;
    List<String> effectNames;
    CollageIndicatorView collageIndicator;
    long recordStartTime;
    boolean recordPending;
    boolean stateChanged;
    boolean stateSaved;
    public CameraController cameraController;
    public ImageButton moreButton;
    ImageButton filterButton;
    public CameraState cameraState;
    public GLRender glRender;
    FilterType currentFilterType = FilterType.NONE;
    EffectItem selectedEffect = null;
    public boolean videoMode = false;
    public boolean recording = false;
    public boolean sidePanelShown = false;
    public boolean processing = false;
    boolean nightSceneEnabled = true;
    ArrayList<String> nightIsoValues = new ArrayList<>();

    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {}

        @Override
        public final void run() {
            // Runs on the Timer thread. sendEmptyMessage hands message 274 to the handler's own
            // thread, and nothing is sent while messageHandler is null.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            // The caller's list is kept as passed, and positions index straight into it. Changes
            // to it must be followed by notifyDataSetChanged.
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup view, int position) {
            View cview = views.get(position);
            view.addView(cview);
            // The page's view is its own key, which is why isViewFromObject compares by identity.
            return cview;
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
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    final class HideCpTask extends TimerTask {
        private HideCpTask() {}

        @Override
        public final void run() {
            // Timer threads must not touch views, so the work is posted to the UI thread. It acts
            // only while hideHintTask is set.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.cancelHintTimer(S20CameraMainActivity.this);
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
                        S20CameraMainActivity.cancelHintTimer(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same body as HideHintTask: it also hides hintText.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {}

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.cancelHintTimer(S20CameraMainActivity.this);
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
                        S20CameraMainActivity.cancelHintTimer(S20CameraMainActivity.this);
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
                    // The tick runs only while countdownTask is set, and only on the UI thread.
                    if (countdownTask != null) {
                        onCountdownTick();
                    }
                }
            });
        }
    }

    // Cycles the self-timer through 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds
    static void cycleTimer(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String string = defaultSharedPreferences.getString("preference_timer", "0");
        String s;
        // Any stored value outside the cycle restarts it at 0.
        switch (string) {
            case "0":
                s = "3";
                break;
            case "3":
                s = "5";
                break;
            case "5":
                s = "10";
                break;
            case "10":
                s = "15";
                break;
            case "15":
                s = "0";
                break;
            default:
                s = "0";
                break;
        }
        // A running countdown is cancelled only when the timer is switched off. Moving between
        // nonzero values leaves it running.
        if (s.equals("0") && activity.isCountingDown()) {
            activity.cancelCountdown();
        }
        editor.putString("preference_timer", s);
        editor.apply();
        String eventName = "main_click_timer_" + s + "s";
        // Slot 4 of effectNames is the timer label in the effect panel. It changes together with
        // the preference so the two stay in step.
        activity.effectNames.set(4, "timer_" + s + "s");
        activity.effectPanel.adapter.refresh();
    }

    static void toggleShutterSound(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_shutter_sound", false);
        // The label shows the state being switched to: enabled now means sound goes off. The
        // preference defaults to false when never set.
        if (enabled) {
            activity.effectNames.set(5, "sound_off");
        } else {
            activity.effectNames.set(5, "sound_on");
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_shutter_sound", !enabled);
        editor.apply();
    }

    static void toggleVignette(S20CameraMainActivity activity) {
        if (activity.effectNames.get(6).equals("vignette_off")) {
            // Vignette and overlay effects are not kept on together: any overlay is dropped before
            // vignette is enabled.
            if (activity.isOverlayEffectOn()) {
                activity.disableOverlayEffect();
            }
            activity.effectNames.set(6, "vignette_on");
            activity.glRender.setVignetteEnabled(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            // Each time vignette is turned on, its strength restarts at progress 5 rather than the
            // last used value.
            activity.vignetteSeekBar.setProgress(5);
            activity.effectPanel.adapter.refresh();
            // The early return means the off path below runs only when the label is not
            // vignette_off.
            activity.hideMorePanel();
            return;
        }
        activity.disableVignette();
    }

    // Steps tilt shift through off -> on -> line -> off
    static void toggleTiltShift(S20CameraMainActivity activity) {
        // Slot 7 holds the tilt-shift state, which this method steps through tilt_shift_off,
        // tilt_shift_on and tilt_line_shift. Any other value takes the last branch and turns it
        // off.
        if (activity.effectNames.get(7).equals("tilt_shift_off")) {
            activity.enableTiltShift();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The hint toast shows on first use only. The flag is cleared even when showing the
            // toast throws, so the hint is not retried.
            if (defaultSharedPreferences.getBoolean("preference_first_open_tilt_shift", true)) {
                try {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    ToastCompat toast = ToastCompat.makeText(activity, "");
                    toast.setView(View.inflate(activity, R.layout.toast_view, null));
                    toast.setDuration(0);
                    // 80 is the value of Gravity.BOTTOM. The toast sits a quarter of the screen
                    // height above the bottom, e.g. 500 px on a 2000 px screen.
                    toast.setGravity(80, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception ignored) {}
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
        } else if (activity.effectNames.get(7).equals("tilt_shift_on")) {
            // Moving from radial to linear turns the radial effect off first. Overlay effects and
            // reduction are also dropped before the line mode is enabled.
            activity.cameraController.setRadialTiltShift(false);
            // With color temperature on, a preference flag records that the line mode was entered
            // while it was active.
            if (isColorTemperatureOn()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.isOverlayEffectOn()) {
                activity.disableOverlayEffect();
            }
            if (activity.reductionEnabled) {
                activity.disableReduction();
            }
            activity.effectNames.set(7, "tilt_line_shift");
            activity.cameraController.setLinearTiltShift(true);
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one. TiltShiftLineRunnable runs 2 s later there.
            new Handler().postDelayed(new TiltShiftLineRunnable(activity), 2000L);
        } else {
            activity.disableTiltShift();
            // Turning tilt shift off also resets cameraHelper, but only when it exists and its
            // mode is 0.
            if (activity.cameraHelper != null && activity.cameraHelper.mode == 0) {
                activity.cameraHelper.reset();
            }
        }
        activity.effectPanel.adapter.refresh();
    }

    static void toggleReduction(S20CameraMainActivity activity) {
        // Slot 8 holds the reduction label. Any value but reduction_off turns reduction off.
        if (activity.effectNames.get(8).equals("reduction_off")) {
            activity.enableReduction();
        } else {
            activity.disableReduction();
        }
        activity.effectPanel.adapter.refresh();
    }

    static void showCollagePanel(S20CameraMainActivity activity) {
        activity.closeAllPanels();
        activity.disableReduction();
        // The panel opens only in photo mode while ModeIndicator reports mode 3. Otherwise the
        // method just closes panels and disables reduction.
        if (!activity.videoMode && ModeIndicator.getCurrentMode() == 3) {
            if (activity.moreButton != null && activity.moreButton.isSelected()) {
                activity.hideMorePanel();
            }
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
            if (activity.collageVisible) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentById(R.id.fragment_collage);
            // videoMode is already false here, so only reductionEnabled picks the layout. Without
            // reduction the panel offers 1:1 plus every collage grid. With it, the panel offers
            // the three ratios and no grids.
            if (!activity.videoMode && !activity.reductionEnabled) {
                // When the fragment or its view is missing, only the background shown above
                // changes.
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                        View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                        View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                        View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                        View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                        View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                        View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                        View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                        View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                        ratio16x9.setVisibility(View.GONE);
                        ratio1x1.setVisibility(View.VISIBLE);
                        ratio4x3.setVisibility(View.GONE);
                        collage1x2.setVisibility(View.VISIBLE);
                        collage2x1.setVisibility(View.VISIBLE);
                        collage2x2.setVisibility(View.VISIBLE);
                        collage1x3.setVisibility(View.VISIBLE);
                        collage3x1.setVisibility(View.VISIBLE);
                        collage3x3.setVisibility(View.VISIBLE);
                    }
                }
            } else if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                    View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                    View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                    View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                    View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                    View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                    View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                    View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                    View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                    ratio16x9.setVisibility(View.VISIBLE);
                    ratio1x1.setVisibility(View.VISIBLE);
                    ratio4x3.setVisibility(View.VISIBLE);
                    collage1x2.setVisibility(View.GONE);
                    collage2x1.setVisibility(View.GONE);
                    collage2x2.setVisibility(View.GONE);
                    collage1x3.setVisibility(View.GONE);
                    collage3x1.setVisibility(View.GONE);
                    collage3x3.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    static void toggleStraighten(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_straighten", false);
        // Slot 10 shows the new straighten state. The preference defaults to false.
        if (enabled) {
            activity.effectNames.set(10, "straighten_off");
        } else {
            activity.effectNames.set(10, "straighten_on");
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }

    static void toggleZoomLens(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", false);
        if (enabled) {
            activity.effectNames.set(11, "zoom_lens_off");
        } else {
            activity.effectNames.set(11, "zoom_lens_on");
            // Turning the zoom lens on closes the side panel first.
            if (activity.sidePanelShown) {
                activity.closeSidePanel();
            }
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // Called after apply(), which updates the in-memory preferences at once, so a read of
        // preference_photo_zoom_lens there sees the new value.
        activity.updateZoomLens();
    }

    // Night scene uses the highest supported ISO, turning it off goes back to the lowest
    static void toggleNightScene(S20CameraMainActivity activity) {
        // Does nothing at all while nightSceneEnabled is false.
        if (activity.nightSceneEnabled) {
            try {
                if (activity.cameraController != null) {
                    // Copies the camera's ISO values onto nightIsoValues. Errors reading them are
                    // ignored.
                    List<String> list = activity.cameraController.isoValues;
                    if (list != null) {
                        for (String s : list) {
                            activity.nightIsoValues.add(s);
                        }
                    }
                }
            } catch (Exception ignored) {}
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            if (defaultSharedPreferences.getBoolean("preference_photo_night_scene", false)) {
                activity.effectNames.set(12, "night_off");
                // Turning off stores the first ISO entry and reapplies camera settings. With no
                // entries it stores "auto" and leaves the settings as they are.
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    activity.cameraController.cameraSettings.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                // proModeLayout carries the night-scene label while on, so it is hidden again when
                // turning off.
                activity.proModeLayout.setVisibility(View.GONE);
            } else {
                activity.hideMorePanel();
                activity.effectNames.set(12, "night_on");
                // Turning on stores the last ISO entry. With an empty list only "auto" is stored,
                // and applySettings is not called.
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value",
                            activity.nightIsoValues.get(activity.nightIsoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraController.cameraSettings.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(R.id.tv_pro_mode))
                        .setText(activity.getResources()
                        .getString(R.string.more_night_scene));
                activity.proModeLayout.setVisibility(View.VISIBLE);
            }
            activity.effectPanel.adapter.refresh();
        }
    }

    static void toggleVideoMode(S20CameraMainActivity activity) {
        // Mode-switch preparation and panel closing run before either branch, so both directions
        // start from closed panels.
        activity.prepareModeSwitch();
        activity.closeAllPanels();
        if (!activity.reductionEnabled && !activity.isPortraitMode() && !activity.isProMode()) {
            activity.updatePreviewLayout();
        }
        activity.hideFilterPanel();
        if (activity.videoMode) {
            activity.videoMode = false;
            // Leaving video mode while recording stops the GL recorder first. recording is cleared
            // either way.
            if (activity.recording) {
                activity.glRender.stopRecording();
                activity.onRecordingStopped();
            }
            activity.recording = false;
            // Ratios above 1.8 select the tall-screen artwork. A ratio of 2.0 uses the _s8 icon,
            // while about 1.78 uses the regular one.
            if (screenAspectRatio > 1.8) {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
            } else {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo);
            }
            activity.floatingCameraButton.setImageResource(R.drawable.ic_take_photo);
            // In photo mode the front camera hides the flash button, and the rear camera always
            // shows it.
            if (activity.glRender.isFrontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // Slot 1 is the HDR label, restored from device support when photo mode returns. Slot
            // 9 puts collage back to available.
            if (activity.isHdrSupported()) {
                activity.effectNames.set(1, "hdr_off");
            } else {
                activity.effectNames.set(1, "hdr_useless");
            }
            activity.effectNames.set(9, "collage_off");
            activity.effectPanel.adapter.refresh();
            activity.videoSizeButton.setVisibility(View.GONE);
            return;
        }
        activity.videoMode = true;
        // Entering video clears stickers and any running self-timer countdown.
        if (activity.hasStickers()) {
            activity.stickerView.clear();
        }
        if (activity.isCountingDown()) {
            activity.cancelCountdown();
        }
        if (screenAspectRatio > 1.8) {
            activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
        } else {
            activity.shutterButton.setImageResource(R.drawable.ic_record);
        }
        activity.floatingCameraButton.setImageResource(R.drawable.ic_record);
        // The flash button is hidden only when torch mode is unsupported. Otherwise its visibility
        // is left as it was.
        if (!activity.cameraController.isFlashModeSupported("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        // Collage is marked unusable in video mode.
        activity.effectNames.set(9, "collage_useless");
        activity.effectPanel.adapter.refresh();
        activity.videoSizeButton.setVisibility(View.VISIBLE);
        activity.onVideoModeEntered();
    }

    // Stops recording right away once it has run long enough, otherwise defers the stop
    static void stopVideoRecording(S20CameraMainActivity activity) {
        if (S20CameraApplication.isRecording) {
            // Clearing the flag first sends any repeated call into the else branch, so the
            // recorder is not stopped a second time.
            S20CameraApplication.isRecording = false;
            if (activity.shutterButton != null) {
                if (screenAspectRatio > 1.8) {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    activity.shutterButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Stops at once only when 1200 to 10000 ms have passed since recording started.
            // Shorter clips are stopped by a runnable posted to land about 1900 ms after the
            // start: at 500 ms elapsed the delay is 1400 ms. Past 10000 ms the delay goes
            // negative, and Handler treats that as zero and runs it as soon as possible.
            if (System.currentTimeMillis() - activity.recordStartTime >= 1200L
                    && System.currentTimeMillis() - activity.recordStartTime <= 10000L) {
                activity.stopRecordTimer();
                activity.resetRecordUi();
                if (activity.cameraController != null) {
                    activity.cameraController.stopRecording();
                    activity.onRecordingStopped();
                }
            } else {
                new Handler()
                        .postDelayed(new StopRecordingRunnable(activity),
                        1900L - (System.currentTimeMillis() - activity.recordStartTime));
            }
        } else {
            // With nothing recording, any queued message 275 is dropped, and the timer and UI are
            // reset.
            activity.messageHandler.removeMessages(275);
            activity.stopRecordTimer();
            activity.resetRecordUi();
        }
        // Cleared on every path, whether the stop ran now, was deferred or nothing was recording.
        activity.recordPending = false;
    }

    static void resetPanels(S20CameraMainActivity activity) {
        if (activity.isExposurePanelShown()) {
            activity.hideExposurePanel();
        }
        if (activity.sidePanelShown) {
            activity.closeSidePanel();
        }
        if (activity.filterButton.isSelected()) {
            activity.closeFilterList();
        }
        if (isColorTemperatureOn()) {
            activity.closeColorTemperature();
        }
        // Both flags are cleared before PanelResetRunnable runs 100 ms later on the decor view,
        // after the panels above have been told to close.
        activity.stateChanged = false;
        activity.stateSaved = false;
        activity.getWindow().getDecorView().postDelayed(new PanelResetRunnable(activity), 100L);
    }

    // Default video size depends on the camera facing and the device memory
    static void updateVideoSizeLabel(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults apply only when no size is stored. Front camera: VGA up to 1024 of total
        // memory, HD above. Rear: VGA up to 1024, HD from 1025 to 2048, FHD above 2048. For
        // example, a reading of 1536 gives HD on either camera.
        activity.showVideoSize(getVideoSizeLabel(activity.glRender.isFrontCamera
                ? S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : S20CameraApplication.getTotalMemory() > 1024L && S20CameraApplication.getTotalMemory() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd")));
    }
}
