package com.camera.function.main.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.effect.EffectListAdapter;
import com.camera.function.main.effect.FrameEffectAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter2;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.LocationHelper;
import com.lzy.okgo.OkGo;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Main camera screen. It listens to sensors, clicks and touches, and receives purchase and
 * color-filter callbacks. onPause releases the camera, recorder and downloads and saves filter
 * favorites.
 */
public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener,
        com.camera.function.main.billing.BillingHelper.PurchaseListener,
        com.camera.function.main.effect.editor.common.widget.ColorFilterController.ColorFilterListener {
    /**
     * Static, so the value is shared by every instance of this activity. onPause clears both flash
     * flags.
     */
    public static boolean isFlashOn;
    public static boolean isFlashOnFront;
    public ActivityHelper preferences;
    public boolean captureInProgress;
    public GLRender glRender;
    public FrameLayout previewContainer;
    public CameraController cameraController2;
    public boolean hdrActive = false;
    public boolean isSetupB = false;
    public boolean isCapturing;
    public ImageButton moreButton;
    public boolean isPictureTaken;
    public long lastTimestamp;
    ImageButton exposureLockButton;
    public UiController uiController;
    EffectListAdapter effectAdapter;
    StickerPanel categoryPanel;
    OnlineEffectAdapter2 filterAdapter2;
    FrameEffectAdapter borderAdapter;
    RecyclerView effectRecycler2;
    RecyclerView effectRecycler3;
    com.camera.function.main.effect.EffectController captureController;
    com.camera.function.main.effect.FrameController focusController;
    com.camera.function.main.effect.ShootController bubbleAdapter;
    private SensorManager sensorManager;
    private OrientationEventListener orientationListener;

    @Override
    public void onPause() {
        // The superclass call comes first. Everything heavier is deferred to the delayed block
        // below.
        super.onPause();
        // Any exception from unregistering is swallowed, including the one thrown when
        // sensorManager is still null.
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
        }
        // End location
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_location_tags", false)) {
            LocationHelper.stopLocationUpdates();
        }

        // Post pause operations on main thread
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stop all async operations
                S20CameraMainActivity.stopAsync(S20CameraMainActivity.this);

                try {
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                } catch (Exception e) {
                }

                // Pause camera controller
                if (cameraController2 != null) {
                    CameraController controller = cameraController2;
                    // The controller is marked paused before its surface and recorder are touched.
                    controller.paused = true;
                    if (controller.surfaceView != null) {
                        controller.surfaceView.onPause();
                    }
                    if (controller.glRender != null) {
                        GLRender render = controller.glRender;
                        // The recorder is stopped and released only while it is recording. An idle
                        // recorder is left as it is.
                        if (render.recorder.isRecording) {
                            render.recorder.stopRecording();
                            render.recorder.release();
                        }
                    }
                    if (controller.canvasView != null) {
                        CanvasView canvas = controller.canvasView;
                        // This drops any pending canvas refresh so it cannot fire after pause.
                        canvas.handler.removeCallbacks(canvas.refreshRunnable);
                    }
                }

                // Hide all overlays
                if (S20CameraMainActivity.this.isThumbnailHidePending()) {
                    S20CameraMainActivity.this.cancelThumbnailHide();
                }
                if (S20CameraMainActivity.this.isControlsHidePending()) {
                    S20CameraMainActivity.this.cancelControlsHide();
                }
                if (S20CameraMainActivity.this.isHintPending()) {
                    S20CameraMainActivity.this.cancelHint();
                }

                // Reset button states
                if (exposureLockButton != null && exposureLockButton.isSelected()) {
                    unlockExposure();
                }
                if (moreButton != null && moreButton.isSelected()) {
                    S20CameraMainActivity.this.resetMoreMenu();
                }

                // Hide more options layout
                S20CameraMainActivity.this.hideMoreLayout();

                // Stop recording if hdr active and setup B
                if (hdrActive && isSetupB) {
                    stopVideoRecording();
                }

                // Cleanup effect adapter
                if (effectAdapter != null) {
                    EffectListAdapter adapter = effectAdapter;
                    int effectCount = adapter.effectNames.length;
                    for (int i = 0; i < effectCount; i++) {
                        // For example, i = 0 reads key "50109_12" but cancels tag 0.
                        int index = i + 12;
                        String key = "50109_" + index;
                        String val = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(key, null);
                        if (val == null) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (val != null && val.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (adapter.downloadDialog != null && adapter.downloadDialog.isShowing()) {
                        adapter.downloadDialog.dismiss();
                    }
                    // The downloader is canceled even when no key needed clearing.
                    adapter.downloader.cancelAll();
                }

                // Cleanup filter capture controller
                if (captureController != null) {
                    com.camera.function.main.effect.EffectController controller = captureController;
                    // Counts below 20 get 5 extra slots. For example, effectCount 12 checks
                    // "glasses_1" to "glasses_17", and 25 checks "glasses_1" to "glasses_25". Key
                    // "glasses_3" cancels tag 2.
                    int filterCount = com.camera.function.main.util.AppConfig.effectCount < 20 ? com.camera.function.main.util.AppConfig.effectCount + 5 : com.camera.function.main.util.AppConfig.effectCount;
                    for (int i = 0; i < filterCount; i++) {
                        String key = "glasses_" + String.valueOf(i + 1);
                        String val = PreferenceManager.getDefaultSharedPreferences(controller.context).getString(key, null);
                        if (val == null) {
                            PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (val != null && val.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (controller.downloadDialog != null && controller.downloadDialog.isShowing()) {
                        controller.downloadDialog.dismiss();
                    }
                    controller.downloader.cancelAll();
                }

                // Cleanup online effect adapter 2
                if (filterAdapter2 != null) {
                    OnlineEffectAdapter2 adapter = filterAdapter2;
                    // Keys run from "scenes_1" to "scenes_" + sceneCount. The tag is one less than
                    // the key number.
                    for (int i = 0; i < com.camera.function.main.util.AppConfig.sceneCount; i++) {
                        String key = "scenes_" + String.valueOf(i + 1);
                        String val = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(key, null);
                        if (val == null) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (val != null && val.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (adapter.downloadDialog != null && adapter.downloadDialog.isShowing()) {
                        adapter.downloadDialog.dismiss();
                    }
                    adapter.downloader.cancelAll();
                }

                // Cleanup border effect adapter
                if (borderAdapter != null) {
                    FrameEffectAdapter adapter = borderAdapter;
                    // This uses the same below-20 rule as the glasses count. For example,
                    // frameCount 10 checks "frame_1" to "frame_15".
                    int borderCount = com.camera.function.main.util.AppConfig.frameCount < 20 ? com.camera.function.main.util.AppConfig.frameCount + 5 : com.camera.function.main.util.AppConfig.frameCount;
                    for (int i = 0; i < borderCount; i++) {
                        String key = "frame_" + String.valueOf(i + 1);
                        String val = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(key, null);
                        if (val == null) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (val != null && val.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (adapter.downloadDialog != null && adapter.downloadDialog.isShowing()) {
                        adapter.downloadDialog.dismiss();
                    }
                    adapter.downloader.cancelAll();
                }

                // Cleanup focus controller
                if (focusController != null) {
                    com.camera.function.main.effect.FrameController controller = focusController;
                    int totalCount = com.camera.function.main.util.AppConfig.filterCount;
                    // Keys are read only when the list length equals filterCount. Otherwise no key
                    // is cleared, but the dialog is still dismissed and the downloader canceled.
                    if (controller.keys.size() == totalCount) {
                        for (int i = 0; i < totalCount; i++) {
                            String key = controller.keys.get(i);
                            String val = PreferenceManager.getDefaultSharedPreferences(controller.context).getString(key, null);
                            if (val == null) {
                                PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString(key, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                            } else if (val != null && val.equals("downloading")) {
                                PreferenceManager.getDefaultSharedPreferences(controller.context).edit().putString(key, null).apply();
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                            }
                        }
                    }
                    if (controller.downloadDialog != null && controller.downloadDialog.isShowing()) {
                        controller.downloadDialog.dismiss();
                    }
                    controller.downloader.cancelAll();
                }

                // Cleanup bubble adapter
                if (bubbleAdapter != null) {
                    com.camera.function.main.effect.ShootController adapter = bubbleAdapter;
                    // Keys run from "summer_1" to "summer_" + summerCount, with tag i.
                    for (int i = 0; i < com.camera.function.main.util.AppConfig.summerCount; i++) {
                        String key = "summer_" + String.valueOf(i + 1);
                        String val = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(key, null);
                        if (val == null) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        } else if (val != null && val.equals("downloading")) {
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
                            OkGo.getInstance().cancelTag(Integer.valueOf(i));
                        }
                    }
                    if (adapter.downloadDialog != null && adapter.downloadDialog.isShowing()) {
                        adapter.downloadDialog.dismiss();
                    }
                    adapter.downloader.cancelAll();
                }

                // Cleanup category panel
                if (categoryPanel != null) {
                    StickerPanel panel = categoryPanel;
                    // Only indices 8 and 9 have stored states, under "emojis" and "other". All
                    // other indices are skipped. With 8 or fewer names, nothing is cleared.
                    int group2Count = panel.emojiNames.length;
                    for (int i = 0; i < group2Count; i++) {
                        if (i == 8) {
                            // Here the request is canceled before the key is cleared, which is the
                            // reverse of the lists above.
                            String val = PreferenceManager.getDefaultSharedPreferences(panel.context).getString("emojis", null);
                            if (val == null) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(panel.context).edit().putString("emojis", null).apply();
                            } else if (val != null && val.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(panel.context).edit().putString("emojis", null).apply();
                            }
                        } else if (i == 9) {
                            String val = PreferenceManager.getDefaultSharedPreferences(panel.context).getString("other", null);
                            if (val == null) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(panel.context).edit().putString("other", null).apply();
                            } else if (val != null && val.equals("downloading")) {
                                OkGo.getInstance().cancelTag(Integer.valueOf(i));
                                PreferenceManager.getDefaultSharedPreferences(panel.context).edit().putString("other", null).apply();
                            }
                        }
                    }
                    if (panel.downloadDialog != null && panel.downloadDialog.isShowing()) {
                        panel.downloadDialog.dismiss();
                    }
                    panel.downloader.cancelAll();
                }

                // Save favorite filters to the database
                try {
                    // Rows are written only when both lists are non-null and non-empty. Otherwise
                    // the else branch leaves an empty table.
                    if (com.camera.function.main.ui.FilterFavorites.favoriteNames != null &&
                            com.camera.function.main.ui.FilterFavorites.favoriteNames.size() > 0 &&
                            com.camera.function.main.ui.FilterFavorites.typeNames != null &&
                            com.camera.function.main.ui.FilterFavorites.typeNames.size() > 0) {

                        FilterDatabase dbHelper = FilterDatabase.getInstance(S20CameraMainActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // The table is dropped and recreated on every pause, so after a successful
                        // run it holds exactly the current favorites.
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");

                        // Rows are paired by index, and typeNames.get(i) goes with
                        // favoriteNames.get(i). If typeNames is shorter, get throws and the catch
                        // leaves only the rows inserted so far.
                        int favoriteCount = com.camera.function.main.ui.FilterFavorites.favoriteNames.size();
                        for (int i = 0; i < favoriteCount; i++) {
                            ContentValues cv = new ContentValues();
                            cv.put("filter_favorite_name", com.camera.function.main.ui.FilterFavorites.favoriteNames.get(i));
                            cv.put("filter_type_name", com.camera.function.main.ui.FilterFavorites.typeNames.get(i));
                            db.insert("filter_table", null, cv);
                        }
                    } else {
                        FilterDatabase dbHelper = FilterDatabase.getInstance(S20CameraMainActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception e) {
                }
                // Reset focusing indicators
                S20CameraMainActivity.this.resetFocusButtons();
            }
        }, 200L);

        isFlashOn = false;
        isFlashOnFront = false;
    }

    /**
     * Runs on the Timer thread. It does no UI work and only sends message 274 to messageHandler,
     * so the handling happens on that handler's thread.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        HandlerTickTask(byte b) {
            this();
        }

        @Override
        public void run() {
            // This is skipped while messageHandler is null, so a tick before the handler exists or
            // after it is cleared does nothing.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Pager over a fixed list of prebuilt views. Each page's key object is the view itself.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            // The view is attached directly, so it must not already have a parent when its page is
            // created.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view to remove is looked up by position. The list must therefore still hold the
            // same view at that position.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view it added.
            return arg0 == arg1;
        }
    }

    /**
     * Runs on the Timer thread and hops to the UI thread, because hintText may only be changed
     * there.
     */
    final class HideCpTask extends TimerTask {
        private HideCpTask() {
        }

        HideCpTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The hint is hidden only while hideHintTask is non-null, so a run after that
                    // field is cleared changes nothing.
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behavior as HideCpTask. The hide happens only while hideHintTask is non-null.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behavior as HideCpTask. It also checks hideHintTask, not a field of its own.
     */
    final class HideCpRetryTask extends TimerTask {
        private HideCpRetryTask() {
        }

        HideCpRetryTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behavior as HideCpTask. It hides hintText only while hideHintTask is non-null.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        ClearLabelTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behavior as HideCpTask. It is gated on hideHintTask.
     */
    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same behavior as HideCpTask. It is gated on hideHintTask.
     */
    final class HideHintDelayTask extends TimerTask {
        private HideHintDelayTask() {
        }

        HideHintDelayTask(byte b) {
            this();
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.onHintTimeout(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs on the Timer thread. It switches to the UI thread before starting or stopping capture.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Capture is toggled only while countdownTask is still set. A run after that
                    // field is cleared does nothing.
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }
}
