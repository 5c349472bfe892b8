package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.EffectController;
import com.camera.function.main.effect.FrameController;
import com.camera.function.main.effect.FrameEffectAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter2;
import com.camera.function.main.effect.ShootController;
import com.camera.function.main.effect.download.EffectPaths;
import com.camera.function.main.effect.download.model.EffectDetail;
import com.camera.function.main.effect.editing.color.picker.ColorFilterController;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.LocationHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    // Static instance
    public static S20CameraMainActivity instance;

    // Core components
    public GLRender glRender;
    public CameraController cameraController2;
    public CameraState uiController;
    public ActivityHelper preferences;
    
    // Camera configuration
    public boolean controlsHidden = false;
    public ImageButton videoSizeButton;
    public boolean isCapturing;
    public ImageButton modeButton;
    
    // Effect controllers
    EffectController captureController;
    OnlineEffectAdapter2 filterAdapter2;
    FrameEffectAdapter borderAdapter;
    FrameController focusController;
    ShootController bubbleAdapter;
    OnlineEffectAdapter downloadAdapter;
    
    // UI controls
    ImageButton ledButton;
    FrameLayout effectPanel2;
    RelativeLayout bottomControls;
    LinearLayout rearZoomLayout;
    LinearLayout frontZoomLayout;
    
    // Filter state
    FilterType currentFilter2 = FilterType.NONE;
    EffectDetail currentFilter3 = null;

    SeekBar exposureSeekBar;
    ImageButton exposureLockButton;

    // Orientation and sensors
    private OrientationEventListener orientationListener;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    public static float gravityX;
    public static float previewHeightRatio;
    
    // UI state
    public boolean firstLaunch = false;
    public View contentView;
    ArrayList<String> downloadedEffects = new ArrayList<>();
    boolean pendingPreviewShow;
    boolean collageVisible;
    int beautyLevel;
    int beautyToneLevel;
    
    // Video size UI
    ImageView cameraIcon;
    ImageView uhdItemIcon;
    ImageView fhdItemIcon;
    ImageView hdItemIcon;
    ImageView squareItemIcon;
    ImageView vgaItemIcon;
    TextView uhdLabel;
    TextView fhdLabel;
    TextView hdLabel;
    TextView squareLabel;
    TextView vgaLabel;
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Register sensor listener
        try {
            // Any exception here, including a null sensorManager, is swallowed. Resume then
            // carries on without accelerometer updates.
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            // Ignore sensor registration errors
        }
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Handle location tags
        if (prefs.getBoolean("preference_location_tags", false)) {
            LocationHelper.startLocationUpdates(getApplicationContext());
        }
        
        // Delayed initialization
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (orientationListener != null) {
                        orientationListener.enable();
                    }
                } catch (Exception e) {
                    // Ignore orientation errors
                }
                
                // Resume camera
                if (cameraController2 != null) {
                    CameraController controller = cameraController2;
                    // The paused flag is cleared before the surface and renderer resume, so they
                    // restart with the controller already marked active.
                    controller.isPaused = false;
                    if (controller.surfaceView != null) {
                        controller.surfaceView.onResume();
                    }
                    if (controller.renderer != null) {
                        GLRender renderer = controller.renderer;
                        // Reopen the camera for the current facing
                        if (renderer.camera.isPreviewing) {
                            renderer.camera.stopPreview();
                            renderer.camera.release();
                        }
                        // Facing must be set before open() so the camera opened is the one
                        // matching the renderer's current front/rear state.
                        renderer.camera.setFrontFacing(renderer.isFrontCamera);
                        renderer.camera.open();
                        // The third setupPreview argument is true only for the rear camera. Both
                        // branches pass the same parameters object.
                        if (!renderer.isFrontCamera) {
                            renderer.setupPreview(renderer.camera.cameraParameters, renderer.isFrontCamera, true);
                        } else {
                            renderer.setupPreview(renderer.camera.cameraParameters, renderer.isFrontCamera, false);
                        }
                        renderer.isPaused = false;
                        // The broadcast goes out only after the renderer is unpaused and the
                        // preview is set up, so receivers see a live preview.
                        LocalBroadcastManager.getInstance(S20CameraApplication.getAppContext())
                                .sendBroadcast(new Intent("show_camera_preview"));
                    }
                    if (controller.resumeScheduler != null) {
                        // resumeTask is run directly on the UI thread here, not scheduled.
                        controller.resumeScheduler.resumeTask.run();
                    }
                }
                
                uiController.refresh();
                
                // Restore state based on mode
                if (!collageVisible) {
                    if (isNoIndicator()) {
                        showNoIndicatorMode();
                    } else {
                        restoreFlashMode();
                    }
                }
                
                // Update UI
                refreshCaptureUi();
                loadThumbnail();
                
                if (isProModeVisible()) {
                    refreshMenus();
                    resetAllMenus();
                    
                    if (pendingPreviewShow && cameraIcon != null) {
                        cameraIcon.setVisibility(View.VISIBLE);
                    }
                }
                
                refreshTimers();
                refreshFilterState();
                
                // Zoom lens visibility
                updateZoomLensVisibility();

                // The flag is cleared only when premium or ad removal is active. Otherwise it
                // stays set and is checked again on the next resume.
                if (S20CameraApplication.purchaseStateChanged && (S20CameraApplication.premiumUnlocked || S20CameraApplication.adsRemoved)) {
                    showPendingPreview();
                    S20CameraApplication.purchaseStateChanged = false;
                }
                updateVideoSizeIcons();
            }
        }, 200);

        // Only this branch tries to keep the current downloaded-filter selection. The other branch
        // always clears it before rebuilding the list.
        if (firstLaunch) {
            downloadedEffects.clear();
            // Index 0 always holds the "delete" entry, so downloaded file names start at index 1
            // and adapter positions are offset by one from the directory listing.
            downloadedEffects.add("delete");

            File downloadDir = new File(EffectPaths.getDownloadDirPath());
            if (downloadDir.exists() && downloadDir.isDirectory()) {
                File[] files = downloadDir.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        downloadedEffects.add(files[i].getName());
                    }
                }
            }
            
            // Pads with literal "null" strings so the adapter always gets at least 20 cells. With
            // 3 files: 1 + 3 = 4 entries, so 16 "null" entries are added, giving 20. With 19 or
            // more files nothing is added.
            if (downloadedEffects.size() < 20) {
                int nullItemsCount = 20 - downloadedEffects.size();
                for (int i = 0; i < nullItemsCount; i++) {
                    downloadedEffects.add("null");
                }
            }
            downloadAdapter.setItems(downloadedEffects);

            try {
                int count = downloadedEffects.size();
                if (count > 0) {
                    boolean hasCurrentFilter = false;

                    for (int j = 0; j < count; ++j) {
                        // This is a substring match on the file name, so any file whose name
                        // contains the current filter's name counts as a hit. A null
                        // currentFilter3 never matches.
                        if (this.currentFilter3 != null && downloadedEffects.get(j).contains(this.currentFilter3.name)) {
                            hasCurrentFilter = true;
                        }
                    }

                    // When the selected downloaded filter is no longer on disk, every effect list
                    // drops its selection and effectPanel2 is clicked. The return ends onResume
                    // here.
                    if (!hasCurrentFilter) {
                        effectPanel2.performClick();
                        captureController.clearSelection();
                        filterAdapter2.clearSelection();
                        borderAdapter.clearSelection();
                        focusController.clearSelection();
                        bubbleAdapter.clearSelection();
                        downloadAdapter.clearSelection();
                        return;
                    }

                    // Selects the first matching position. The list includes the leading "delete"
                    // entry, so the index is already in adapter coordinates.
                    for (int j = 0; j < count; ++j) {
                        if (this.currentFilter3 != null && downloadedEffects.get(j).contains(this.currentFilter3.name)) {
                            downloadAdapter.setSelectedPosition(j);
                            return;
                        }
                    }
                } else {
                    effectPanel2.performClick();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                // The selection is cleared before the list is rebuilt, so a stale position never
                // points into the new items.
                downloadAdapter.clearSelection();

                downloadedEffects.clear();
                downloadedEffects.add("delete");
                File downloadDir = new File(EffectPaths.getDownloadDirPath());
                if (downloadDir.exists() && downloadDir.isDirectory()) {
                    File[] files = downloadDir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; ++i) {
                            downloadedEffects.add(files[i].getName());
                        }
                    }
                }
                if (this.downloadedEffects.size() < 20) {
                    for (int nullItemsCount = 20 - this.downloadedEffects.size(), i = 0; i < nullItemsCount; ++i) {
                        this.downloadedEffects.add("null");
                    }
                }
                this.downloadAdapter.setItems(this.downloadedEffects);
            } catch (Exception ignored) {
            }
        }
    }
    
    /**
     * Only modes 4 and 5 update anything. In every other mode the video size icons are left as
     * they are. The front branch never touches the UHD icon or label.
     */
    final void updateVideoSizeIcons() {
        if (IndicatorState.getMode() == 4 || IndicatorState.getMode() == 5) {
            if (glRender.isFrontCamera) {
                String frontResolution;
                // The default front size depends on getMemorySize(): VGA at 1024 or below, HD
                // above. An explicitly stored preference always wins over this default.
                if (S20CameraApplication.getMemorySize() <= 1024L) {
                    frontResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("front_camera_video_size", "video_size_vga");
                } else {
                    frontResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("front_camera_video_size", "video_size_hd");
                }
                
                if (frontResolution != null) {
                    if (frontResolution.equals("video_size_fhd")) {
                        // The selected size gets its "_sel" icon and an opaque yellow label (ARGB
                        // 0xffffff00). All the others get plain icons and opaque white labels
                        // (0xffffffff).
                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);

                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffff00);

                        squareLabel.setTextColor(0xffffffff);

                        hdLabel.setTextColor(0xffffffff);

                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (frontResolution.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffff00);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    } else if (frontResolution.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffff00);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    } else if (!frontResolution.equals("video_size_vga")) {
                        return;
                    }
                }
                
                // Default to VGA
                videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                fhdLabel.setTextColor(0xffffffff);
                squareLabel.setTextColor(0xffffffff);
                hdLabel.setTextColor(0xffffffff);
                vgaLabel.setTextColor(0xffffff00);
                return;
            } else {
                String backResolution;
                // The default rear size follows getMemorySize(): VGA at 1024 or below, HD above
                // 1024 up to 2048, FHD above 2048.
                if (S20CameraApplication.getMemorySize() <= 1024L) {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (S20CameraApplication.getMemorySize() > 1024L && S20CameraApplication.getMemorySize() <= 2048L) {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                
                if (backResolution != null) {
                    if (backResolution.equals("video_size_uhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffff00);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_fhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffff00);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffff00);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffff00);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (!backResolution.equals("video_size_vga")) {
                        return;
                    }
                }
                
                // Default to VGA
                videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                uhdLabel.setTextColor(0xffffffff);
                fhdLabel.setTextColor(0xffffffff);
                squareLabel.setTextColor(0xffffffff);
                hdLabel.setTextColor(0xffffffff);
                vgaLabel.setTextColor(0xffffff00);
                return;
            }
        }
    }
    
    /**
     * Each coordinate is written with its own editor and apply(), so the two values are saved as
     * separate asynchronous commits.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Save floating button position
        FloatingCameraButton floatButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putFloat("float_button_position_x", floatButton.getFloatButtonPositionX())
                .apply();
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putFloat("float_button_position_y", floatButton.getFloatButtonPositionY())
                .apply();
    }
    
    final void updateZoomLensVisibility() {
        // Determine visibility based on mode and camera
        if (IndicatorState.getMode() == 0 || IndicatorState.getMode() == 1 || controlsHidden) {
            if (bottomControls != null) {
                bottomControls.setVisibility(View.INVISIBLE);
            }
        } else if (bottomControls != null && !controlsHidden && !ledButton.isSelected()) {
            bottomControls.setVisibility(View.VISIBLE);
        }
        
        // The zoom lens rows are on by default. Exactly one row is shown, the one matching the
        // active camera; the other is GONE.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (glRender.isFrontCamera) {
                // Front camera
                if (rearZoomLayout != null) {
                    rearZoomLayout.setVisibility(View.GONE);
                }
                if (frontZoomLayout != null) {
                    frontZoomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Rear camera
                if (rearZoomLayout != null) {
                    rearZoomLayout.setVisibility(View.VISIBLE);
                }
                if (frontZoomLayout != null) {
                    frontZoomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Hide all
            if (rearZoomLayout != null) {
                rearZoomLayout.setVisibility(View.GONE);
            }
            if (frontZoomLayout != null) {
                frontZoomLayout.setVisibility(View.GONE);
            }
        }
    }
    
    // Posts message 273 to the handler
    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {
        }

        FocusHintTask(byte marker) {
            this();
        }

        public final void run() {
            if (S20CameraMainActivity.this.timeoutHandler != null) {
                S20CameraMainActivity.this.timeoutHandler.sendEmptyMessage(0x111);
            }
        }
    }
    
    // Pending action timer
    final class PendingActionTask extends TimerTask {
        /**
         * The countdownTask check happens on the UI thread when the timer fires. Setting that
         * field to null before then stops the toggle from running.
         */
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (S20CameraMainActivity.this.countdownTask != null) {
                        S20CameraMainActivity.this.toggleRecordingOrCapture();
                    }
                }
            });
        }
    }
    
    // Hides the hint text
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte marker) {
            this();
        }
        
        /**
         * The check is on hideHintTask, not on this task. The hint is hidden only while that field
         * is set.
         */
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.this.resetHintText();
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    
    // Hides the hint text
    final class HideHintRetryTask extends TimerTask {
        private HideHintRetryTask() {
        }

        HideHintRetryTask(byte marker) {
            this();
        }
        
        /**
         * Same behaviour as HideHintTask: it is gated on hideHintTask and resets the text before
         * hiding it.
         */
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.this.resetHintText();
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    
    // Hides the hint text
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        ClearLabelTask(byte marker) {
            this();
        }
        
        /**
         * Also gated on hideHintTask rather than on a field of its own.
         */
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.this.resetHintText();
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    
    // Hides the hint text
    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte marker) {
            this();
        }
        
        /**
         * Also gated on hideHintTask. The hint text is reset before it is made invisible.
         */
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.this.resetHintText();
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    
    // ViewPager adapter
    final class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the list passed in by reference. Changing that list later changes what the pager
         * sees, and the adapter must then be notified.
         */
        private ArrayList<View> views;
        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each page is a prebuilt view. It must not already have a parent when added here, or
            // addView throws.
            View view = views.get(position);
            container.addView(view);
            return view;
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
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }
    }
}
