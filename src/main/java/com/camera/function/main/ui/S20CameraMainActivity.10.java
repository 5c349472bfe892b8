package com.camera.function.main.ui;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.blankj.utilcode.util.Utils;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.daemon.CameraOnePixelActivity;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.data.model.CaptureEvent;
import com.camera.function.main.effect.data.model.EffectDetail;
import com.camera.function.main.effect.data.model.EffectInfo;
import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.presenter.CameraPresenter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.util.ScreenUtil;
import com.edit.imageeditlibrary.editimage.FilterShop.S20FilterShopActivity;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Main camera screen. The static fields outlive any one instance, so onDestroy puts every one of
 * them back to its initial value; a new instance then does not inherit sensor, preview or gravity
 * state from an old one.
 */
public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    protected CameraPresenter cameraPresenter;
    protected ColorFilterController colorFilterController;
    FilterPanel cameraController;
    public static boolean isSensorReady = false;
    public static float previewAspectRatio;
    public static float previewHeightRatio;
    public static float gravityX = 0.0F;
    public static float gravityY = 0.0F;
    public com.camera.function.main.glessential.CameraController cameraController2;
    public GLRootView glRootView;
    public GLRender glRender;
    public ImageButton modeButton;
    ImageButton filterButton;
    FilterListHolder adapter;
    FrameLayout filterLayout;
    FrameLayout effectPanel2;
    RecyclerView filterRecycler;
    ImageButton flashButton;
    ImageButton beautyLevelBar;
    FrameLayout maskLayout;

    String appliedFilterName;
    FilterType selectedFilterType;
    FilterType currentFilter2 = FilterType.NONE;
    EffectInfo mainEffect = null;
    EffectDetail currentFilter3 = null;
    CaptureEvent defaultPreset = null;
    EffectInfo currentRequest = null;

    String flashMode = "flash_off";
    boolean beautyVisibleFlag = false;
    private SensorManager sensorManager;
    public static S20CameraMainActivity instance = null;
    private double lastSensorX = 0.0;
    private double lastSensorY = 0.0;
    private BillingHelper billingManager;
    boolean foodModeActive;

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the activity. A
     * message with what 0 re-posts pendingRunnable to this same handler, so the runnable runs on a
     * later pass of that looper. Every other what value is ignored.
     */
    Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                delayHandler.post(pendingRunnable);
            }
        }
    };
    boolean longPressActive;

    /**
     * Despite its name, this value is handed to render.setLevel. The apply*Filter methods cap it
     * at 5 before use. onFilterLoaded overwrites it with no cap.
     */
    int cameraFacing = 1;
    boolean mediaCodecSupported;
    boolean smoothSelected = true;
    boolean whitenSelected = false;
    boolean faceliftSelected = false;

    boolean bigEyesSelected = false;

    Handler backgroundHandler;
    Handler mainHandler;
    AnimatorSet animatorSet1;
    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;

    /**
     * Posts message 274 to the message handler.
     */
    final class RefreshTimerTask extends TimerTask {
        private RefreshTimerTask() {}

        @Override
        public final void run() {
            // This runs on the Timer's background thread. sendEmptyMessage hands the work over to
            // the handler's own thread. The null check covers a run that fires before the handler
            // is set or after it is cleared.
            if (S20CameraMainActivity.this.messageHandler != null) {
                S20CameraMainActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Posts message 273 to the timeout handler.
     */
    final class TimeoutTimerTask extends TimerTask {
        private TimeoutTimerTask() {}

        @Override
        public final void run() {
            if (S20CameraMainActivity.this.timeoutHandler != null) {
                S20CameraMainActivity.this.timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are views built ahead of time. Each view is its own key object, so isViewFromObject is
     * a plain identity test. destroyItem only detaches the view, which lets the same view be added
     * again later. The list must not change while the pager holds positions into it.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public ViewPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public final Object instantiateItem(ViewGroup group, int position) {
            View view = pages.get(position);
            group.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup group, int position, Object object) {
            group.removeView(pages.get(position));
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The timer thread cannot touch views, so the work hops to the UI thread. If hideHintTask was
     * cleared before the hop lands, the late run does nothing.
     */
    final class HideHintTimerTask extends TimerTask {
        private HideHintTimerTask() {}

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.this.resetHintCountdown();
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same UI-thread hop as above. Once countdownTask is cleared, a tick already queued is
     * dropped.
     */
    final class CountdownTimerTask extends TimerTask {
        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.countdownTask != null) {
                        S20CameraMainActivity.this.onCountdownTick();
                    }
                }
            });
        }
    }

    /**
     * Called on focus loss as well as gain. Any open CameraOnePixelActivity is finished with no
     * exit animation, and the finish broadcast is sent too for listeners outside the activity
     * list.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (Activity activity : Utils.c()) {
            if (activity.getClass().equals(CameraOnePixelActivity.class)) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        LocalBroadcastManager.getInstance(S20CameraMainActivity.this).sendBroadcast(new Intent("finish_onepixel_activity"));
        // Both branches request permissions. The preference only records that the first request
        // has been made.
        if (hasFocus) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
                requestCameraPermissions();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_permission_dialog", false).apply();
            } else {
                requestCameraPermissions();
            }
            // Everything in this block runs 200 ms after focus is gained, on the main thread, by
            // way of the decor view.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ScreenUtil.hasNotch = ScreenUtil.isNotchScreen(S20CameraMainActivity.this);
                    if (maskLayout != null) {
                        final String prefCamera = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getString("preference_default_camera", "default_rear_camera");
                        // The mask stays up for 250 ms when the default camera is the rear one,
                        // and for 750 ms otherwise.
                        if (prefCamera.equals("default_rear_camera")) {
                            maskLayout.postDelayed(new Runnable() {
                                public final void run() {
                                    // 8 is View.GONE.
                                    maskLayout.setVisibility(8);
                                }
                            }, 250);
                        } else {
                            maskLayout.postDelayed(new Runnable() {
                                public final void run() {
                                    maskLayout.setVisibility(8);
                                }
                            }, 750);
                        }
                    }
                    if (ScreenUtil.hasNotch && Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(S20CameraMainActivity.this, S20CameraMainActivity.this.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    }

                    // This is a one-shot flag, cleared at the end of the block, so the shop
                    // selection is applied only once.
                    if (PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("open_camera_filter", false)) {
                        if (filterButton != null) {
                            filterButton.performClick();
                        }

                        // Any multi-selection is dropped before a single filter is selected.
                        if (FilterListHolder.selectedNames.size() > 0) {
                            FilterListHolder.selectedNames.clear();
                            FilterListHolder.selectedPaths.clear();
                            FilterListHolder.selectedCount = 0;
                        }
                        int position = adapter.indexOf(S20FilterShopActivity.selectedFilterName);
                        // Cleared right after the lookup so the shared static value is used only
                        // once.
                        S20FilterShopActivity.selectedFilterName = "";
                        adapter.clearSelection();
                        adapter.select(position);
                        adapter.listener.onChanged();
                        filterRecycler.b_(position);
                        glRender.setFilter(adapter.getFilterName(position - 95), adapter.getFilterType(position));
                        appliedFilterName = adapter.getFilterName(position - 95);
                        selectedFilterType = adapter.getFilterType(position);
                        beautyVisibleFlag = true;
                        filterLayout.setVisibility(View.VISIBLE);
                        effectPanel2.setVisibility(View.INVISIBLE);
                        filterButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.selector_filter_slt);
                        beautyLevelBar.setVisibility(View.VISIBLE);
                        updateHdrState();
                        PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("open_camera_filter", false).apply();
                    }

                    // The purchase state is checked only when neither the remove-ad flag nor the
                    // monthly flag is set.
                    if (!PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_prime_month", false)) {
                        S20CameraMainActivity.this.checkPurchaseState();
                    }
                }
            }, 200);
        }
    }

    /**
     * Does nothing in food mode. Otherwise it reloads the saved flash mode (default "flash_off"),
     * updates the icon at once and applies the mode to the camera 700 ms later. The catch swallows
     * any exception, including one from a mode that has no icon entry; in that case the delayed
     * apply is never posted.
     */
    final void restoreFlashMode() {
        try {
            if (foodModeActive) {
                return;
            }
            flashMode = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getString("preference_flash", "flash_off");
            if (cameraController2 != null) {
                if (cameraController2.supportsFlashMode(flashMode)) {
                    final Map<String, Integer> flashIconMap = flashIconMap();
                    if (flashButton != null) {
                        flashButton.setImageResource(flashIconMap.get(flashMode).intValue());
                    }
                    // Apply the mode to the camera once it is ready
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The controller and the support check are tested again because either
                            // may have changed during the 700 ms wait.
                            if (cameraController2 != null && cameraController2.supportsFlashMode(flashMode)) {
                                com.camera.function.main.camera.CameraController camera = cameraController2.camera;
                                if (camera != null) {
                                    camera.setFlashMode(flashMode);
                                }
                            }
                        }
                    }, 700);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recording is stopped before stopCamera so the recorder is not left running on a stopped
     * camera. The callbacks and listeners that follow are nulled so the camera objects hold no
     * path back to this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
        }

        if (this.cameraController2 != null) {
            GLRender render = this.cameraController2.render;
            if (render.videoRecorder != null && render.videoRecorder.isRecording) {
                render.videoRecorder.stopRecording();
            }
            this.cameraController2.stopCamera();
            com.camera.function.main.glessential.CameraController camera2 = this.cameraController2;
            if (camera2.camera != null) {
                com.camera.function.main.camera.CameraController camera = camera2.camera;
                if (camera.pictureCallback != null) {
                    camera.pictureCallback = null;
                }
                if (camera.previewCallback != null) {
                    camera.previewCallback = null;
                }
                if (camera.focusManager != null) {
                    camera.focusManager.release();
                }
                if (camera.surfaceTexture != null) {
                    camera.surfaceTexture = null;
                }
                if (camera.shutterCallback != null) {
                    camera.shutterCallback = null;
                }
                if (camera.rawCallback != null) {
                    camera.rawCallback = null;
                }
                if (camera.jpegCallback != null) {
                    camera.jpegCallback = null;
                }
                if (camera.camera != null) {
                    camera.camera.setFaceDetectionListener(null);
                }
            }
            if (camera2.render != null) {
                camera2.render.release();
            }
            if (camera2.pictureCallback != null) {
                camera2.pictureCallback = null;
            }
            if (camera2.previewCallback != null) {
                camera2.previewCallback = null;
            }
            if (camera2.focusCallback != null) {
                camera2.focusCallback = null;
            }
            if (camera2.zoomListener != null) {
                camera2.zoomListener = null;
            }
            if (camera2.shutterListener != null) {
                camera2.shutterListener = null;
            }
            if (camera2.errorListener != null) {
                camera2.errorListener = null;
            }
            if (camera2.captureListener != null) {
                camera2.captureListener = null;
            }
            if (camera2.recordListener != null) {
                camera2.recordListener = null;
            }
            if (camera2.focusHandler != null) {
                // Only messages with what 0 are removed from the focus handler.
                camera2.focusHandler.removeMessages(0);
            }
            if (camera2.uiState != null) {
                CameraUiState state = camera2.uiState;
                if (state.listener != null) {
                    state.listener = null;
                }
            }
            if (camera2.overlayContainer != null) {
                camera2.overlayContainer.removeAllViews();
                camera2.overlayContainer = null;
            }
        }
        if (this.cameraPresenter != null) {
            final CameraPresenter cameraPresenter = this.cameraPresenter;
            // The flag is cleared together with disabling the listener, so a second teardown does
            // not disable it again.
            if (cameraPresenter.enabled) {
                cameraPresenter.enabled = false;
                cameraPresenter.orientationListener.disable();
            }
            this.cameraPresenter = null;
        }
        if (this.cameraController != null) {
            final FilterPanel panel = this.cameraController;
            GLRender panelRender = panel.render;
            // The renderer is destroyed and nulled inside filterLock, so code holding the same
            // lock sees either a live renderer or null.
            synchronized (panelRender.filterLock) {
                if (panelRender.filterRenderer != null) {
                    panelRender.filterRenderer.destroy();
                    panelRender.filterRenderer = null;
                }
            }
            panel.previewView.release();
            this.cameraController = null;
        }

        colorFilterController = null;
        // Dropping the static cache instance makes the next screen build a fresh one.
        com.camera.function.main.effect.util.cache.core.CacheHolder.instance = null;

        lastSensorX = 0.0;
        lastSensorY = 0.0;

        // Removes any pending post of pendingRunnable and any queued what-0 message.
        if (this.delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        // Cancel pending and running network requests
        final OkGo client = OkGo.getInstance();
        final Iterator<Call> iterator = client.getOkHttpClient().dispatcher().queuedCalls().iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel();
        }
        final Iterator<Call> iterator2 = client.getOkHttpClient().dispatcher().runningCalls().iterator();
        while (iterator2.hasNext()) {
            iterator2.next().cancel();
        }

        // Instance and static flags go back to the values their declarations give them.
        smoothSelected = true;
        whitenSelected = false;
        faceliftSelected = false;
        bigEyesSelected = false;
        longPressActive = false;
        S20CameraApplication.cameraOpened = false;
        S20CameraApplication.previewStarted = false;
        IndicatorScroller.scrolling = false;
        IndicatorState.modeChanged = false;
        IndicatorState.swiping = false;
        IndicatorState.locked = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
        }
        if (this.sensorManager != null) {
            sensorManager = null;
        }
        if (this.billingManager != null) {
            this.billingManager.release();
            this.billingManager = null;
        }
        if (this.glRootView != null) {
            this.glRootView.setOnSpreadHeightListener(null);
        }
        isSensorReady = false;
        previewAspectRatio = 0.0f;
        previewHeightRatio = 0.0f;
        gravityX = 0.0f;
        gravityY = 0.0f;
        instance = null;
        com.ralrilin.common.stats.ClickCounter.count = 0;
        if (animatorSet1 != null) {
            animatorSet1.cancel();
        }
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        if (animatorSet3 != null) {
            animatorSet3.cancel();
        }
        if (animatorSet4 != null) {
            animatorSet4.cancel();
        }
        if (animatorSet5 != null) {
            animatorSet5.cancel();
        }
        if (animatorSet6 != null) {
            animatorSet6.cancel();
        }
        if (animatorSet7 != null) {
            animatorSet7.cancel();
        }
        if (animatorSet8 != null) {
            animatorSet8.cancel();
        }

        // Each call is only a request; the runtime may ignore any or all of them.
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();
        System.gc();
        Runtime.getRuntime().gc();

    }

    /**
     * Shows a toast, not a dialog. It may be called from any thread because the work is posted to
     * the UI thread. Any failure while showing the toast is ignored.
     */
    private void showErrorDialog(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    com.ralrilin.common.toast.ToastUtil.makeToast(S20CameraMainActivity.this, s).show();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * An effect named "none" does not replace mainEffect, so the last real asset effect stays
     * remembered. Unlike the other two apply methods, this one leaves currentRequest untouched.
     * Without a cameraController, the new chain is built and then dropped.
     */
    private void applyAssetFilter(final EffectInfo effectInfo) {
        if (!effectInfo.name.equals("none")) {
            this.mainEffect = effectInfo;
        }
        this.currentFilter3 = null;
        this.defaultPreset = null;
        final ColorFilterController assetFilter = createFilterRenderer(effectInfo.type, EffectPaths.sdCardAssetPath() + "/" + effectInfo.folderName);
        assetFilter.setEventListener(this);
        if (this.cameraController != null) {
            this.colorFilterController = assetFilter;
            this.colorFilterController.setOrientation(this.cameraPresenter.getOrientation());
            this.cameraController.setColorFilterController(this.colorFilterController);
        }
        // The level is capped at 5. For example, 7 becomes 5 and 3 stays 3.
        if (this.cameraFacing > 5) {
            this.cameraFacing = 5;
        }
        if (cameraController != null && cameraController.render != null) {
            cameraController.render.setLevel(this.cameraFacing);
        }
    }

    /**
     * Clears the other three selections so that only defaultPreset is current. Files are read from
     * the asset path.
     */
    private void applyPackFilter(final CaptureEvent defaultPreset) {
        this.defaultPreset = defaultPreset;
        this.mainEffect = null;
        this.currentFilter3 = null;
        this.currentRequest = null;
        final ColorFilterController defaultEffectFilter = createFilterRenderer(defaultPreset.type, EffectPaths.sdCardAssetPath() + "/" + defaultPreset.folderName);
        defaultEffectFilter.setEventListener(this);
        if (this.cameraController != null) {
            this.colorFilterController = defaultEffectFilter;
            this.colorFilterController.setOrientation(this.cameraPresenter.getOrientation());
            this.cameraController.setColorFilterController(this.colorFilterController);
        }
        if (this.cameraFacing > 5) {
            this.cameraFacing = 5;
        }
        if (cameraController != null && cameraController.render != null) {
            cameraController.render.setLevel(this.cameraFacing);
        }
    }

    /**
     * Same flow as applyPackFilter, except files come from the download path and currentFilter3
     * becomes the current selection.
     */
    private void applyDownloadFilter(EffectDetail detail) {
        this.currentFilter3 = detail;
        this.mainEffect = null;
        this.defaultPreset = null;
        this.currentRequest = null;
        final ColorFilterController assetFilter = createFilterRenderer(detail.type, EffectPaths.sdCardDownloadPath() + "/" + detail.folderName);
        assetFilter.setEventListener(this);
        if (this.cameraController != null) {
            this.colorFilterController = assetFilter;
            this.colorFilterController.setOrientation(this.cameraPresenter.getOrientation());
            this.cameraController.setColorFilterController(this.colorFilterController);
        }
        if (this.cameraFacing > 5) {
            this.cameraFacing = 5;
        }
        if (cameraController != null && cameraController.render != null) {
            cameraController.render.setLevel(this.cameraFacing);
        }
    }

    /**
     * Builds the filter chain for the given effect kind from the files in dir.
     */
    static ColorFilterController createFilterRenderer(final int filterKind, final String dir) {
        ColorFilterController controller = new com.camera.function.main.effect.render.filter.group.FilterGroup();
        controller.addFilter(new com.camera.function.main.effect.render.filter.base.BaseFilter());
        if (filterKind >= 0) {
            try {
                if (filterKind == 0) {
                    final File file = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.shader.ShaderFilterParams shaderParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseShaderParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file)));
                    final File file2 = new File(dir, "glsl");
                    shaderParams.shaderSource = com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file2));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.shader.ShaderFilter(dir, shaderParams));
                    return controller;
                }
                if (filterKind == 1) {
                    final File file3 = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.sticker.StickerFilterParams stickerParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseStickerParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file3)));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.sticker.StickerFilter(dir, stickerParams));
                    return controller;
                }
                if (filterKind == 2) {
                    final File file4 = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.blend.BlendFilterParams blendParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseBlendParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file4)));
                    final File file5 = new File(dir, "glsl");
                    blendParams.shaderSource = com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file5));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.blend.BlendFilter(dir, blendParams));
                    return controller;
                }
                if (filterKind == 3) {
                    final File file6 = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.group.FilterGroupParams groupParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseGroupParams(dir, com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file6)));
                    // Kind 3 replaces the whole group, so its BaseFilter is appended after the
                    // parsed group rather than placed first. If parsing fails, the original group
                    // is returned instead.
                    controller = new com.camera.function.main.effect.render.filter.group.ParamFilterGroup(dir, groupParams);
                    controller.addFilter(new com.camera.function.main.effect.render.filter.base.BaseFilter());
                    return controller;
                }
                if (filterKind == 4) {
                    final File file7 = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.frame.FrameFilterParams frameParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseFrameParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(file7)));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.frame.FrameFilter(dir, frameParams));
                    return controller;
                }
                if (filterKind == 5) {
                    controller.addFilter(new com.camera.function.main.effect.render.filter.blend.PresetBlendFilter());
                    return controller;
                }
                if (filterKind == 6) {
                    controller.addFilter(new com.camera.function.main.effect.render.filter.blend.SimpleBlendFilter());
                    return controller;
                }
            } catch (IOException | JSONException ex) {
                return controller;
            }
        }
        return controller;
    }

    @Override
    public final void onFilterLoaded(final int cameraFacing, final String faceMode) {
        this.cameraFacing = cameraFacing;
        if (this.cameraController != null && this.cameraController.render != null) {
            this.cameraController.render.setLevel(this.cameraFacing);

        }
        if (faceMode == null) {
            return;
        }
        if (faceMode.equals("no_need_face")) {
            S20CameraApplication.skipFaceDetection = true;
            return;
        }
        if (faceMode.equals("need_face")) {
            S20CameraApplication.skipFaceDetection = false;
        }
    }
}
