package com.camera.function.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.effect.model.EffectPaths;
import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.source.CameraPresenter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.ModeIndicator;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.ui.seekbar.SeekBarConfigBuilder;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.BlurUtil;
import com.camera.function.main.util.LaunchGuard;
import com.image.singleselector.S20GalleryActivity;
import com.image.singleselector.S20ShowImageActivity;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimerTask;

/**
 * Main camera screen; it is also its own sensor, click, touch, purchase and camera-event listener,
 * so all those callbacks act on this activity's fields.
 */
public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {

    /**
     * Counts entries into the image viewer for this process; openGallery stores it under
     * enter_production_activity_count.
     */
    static int sessionCounter = 0;

    public static float screenAspectRatio = 0f;
    public static float pointerX;
    public static float pointerY;
    protected CameraPresenter cameraPresenter;
    public double zoomLevel;

    protected ColorFilterController colorFilterController;
    public CameraModePagerAdapter effectPanel;
    public ActivityHelper preferences;
    ImageView brightnessIconLow;
    FrameLayout blurView;
    ImageView blurImageOne;
    ImageView blurImageTwo;
    ImageView bottomImageView;
    private LinearLayout bottomBarLayout;
    public CircleImageView thumbnailView;
    public View contentView;
    public boolean isPictureTaken;
    public GLRender glRender;

    public long lastCaptureTime;
    public boolean isProcessing;
    SeekBar brightnessSeekBar;
    boolean isFlashUnsupported;
    public boolean isPaused;
    ImageButton flashButton;
    ImageButton frontFlashButton;
    int savedBeautyLevel;
    int savedFilterLevel;
    ArrayList<String> galleryPaths;
    TimerTask thumbnailTask;
    BubbleSeekBar exposureSeekBar;
    FilterPanel filterPanel;
    String savedFilterName;
    FilterType savedFilterType;
    public CameraController cameraController;
    public ImageButton switchCameraButton;
    public ImageButton moreButton;
    public MainUiHelper uiHelper;
    public FrameLayout previewLayout;
    FilterType previousFilterType = FilterType.NONE;
    EffectModels.ShaderEffect currentShader = null;
    EffectModels.StickerEffect currentSticker = null;
    EffectModels.MaskEffect currentMask = null;
    EffectModels.ShaderEffect alternateShader = null;
    /**
     * Holds front_flash_off, front_flash_on or front_led_on; updateFlashButtons resets it to off.
     */
    String frontFlashMode = "front_flash_off";
    public boolean isRecording = false;
    public boolean isCountingDown = false;
    public boolean isThumbnailShowing = false;
    public boolean hasEffect = false;
    /**
     * 0 means no flip has run yet, and that is the only value playFlipAnimation checks.
     */
    long lastFlipTime = 0L;
    int effectLevel = 1;

    /**
     * Runs on the Timer thread, so it only posts message 274 to messageHandler; the null check
     * covers a handler that is already gone.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        HandlerTickTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            if (S20CameraMainActivity.this.messageHandler != null) {
                S20CameraMainActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }
    }

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            // Hops to the UI thread and checks countdownTask there, so clearing that field also
            // stops an action that is already queued.
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.countdownTask != null) {
                        S20CameraMainActivity.this.toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

    /**
     * HideHintTask, ClearLabelTask, HideTipTask and HideBannerTask all do the same work: reset the
     * hint state and make the hint invisible (4) while it keeps its layout space.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checks hideHintTask, not this task, so clearing that one field stops every
                    // one of these hide tasks.
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.resetHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        ClearLabelTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.resetHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class HideTipTask extends TimerTask {
        private HideTipTask() {
        }

        HideTipTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.resetHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.resetHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(4);
                    }
                }
            });
        }
    }

    /**
     * Works like HandlerTickTask, but posts 273 to timeoutHandler.
     */
    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {
        }

        FocusHintTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            if (S20CameraMainActivity.this.timeoutHandler != null) {
                S20CameraMainActivity.this.timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pages are the prebuilt views in the list; a view is added on instantiate and removed on
     * destroy, so it must not have another parent when its page is created.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = (View) this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == obj;
        }
    }

    // Opens the latest capture of the save folder, or the gallery when there is none or the query fails.
    static void openGallery(S20CameraMainActivity activity) {
        activity.stopPreviewTasks();
        activity.hideMenus();
        String folderName = null;
        boolean hasImages = false;
        try {
            // A blocked launch returns at once, before the paths are cleared and before the
            // thumbnail handling at the end.
            if (LaunchGuard.isBlocked(S20CameraApplication.launchState)) {
                return;
            }
            activity.galleryPaths.clear();
            ArrayList<Image> images = new ArrayList<>();
            String path = ActivityHelper.getSaveDirectory(activity.preferences.getSaveLocation()).getPath();
            // The media store is queried by bucket name, which is the last segment of the save
            // path; "/sdcard/DCIM/Camera" gives "Camera".
            folderName = path.substring(path.lastIndexOf(File.separator) + 1);
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_data", "date_added"}, "bucket_display_name =?", new String[]{folderName},
                            "date_added");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    images.add(new Image(data, dateAdded, null, 0L));
                }
                cursor.close();
            }
            Cursor videoCursor = activity.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_data", "date_added"}, "bucket_display_name =?", new String[]{folderName},
                            "date_added");
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    String data = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                    long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex("date_added"));
                    images.add(new Image(data, dateAdded, null, 0L));
                }
                videoCursor.close();
            }
            // Images and videos are merged into one list and ordered by the Image comparator
            // before filtering.
            Collections.sort(images, new Image());
            for (Image image : images) {
                String imagePath = image.path;
                // Only paths that contain the folder name are kept; null paths are dropped.
                if (imagePath != null && imagePath.contains(folderName)) {
                    activity.galleryPaths.add(imagePath);
                }
            }
            hasImages = activity.galleryPaths != null && activity.galleryPaths.size() > 0;
        } catch (Exception e) {
            // includes SQLiteException; the gallery is opened instead
            hasImages = false;
        }
        try {
            if (hasImages) {
                // The counter is static, so it counts per process and overwrites the stored value,
                // starting again from 1 after a restart.
                sessionCounter++;
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt("enter_production_activity_count", sessionCounter).apply();
                ImageHolder.setPaths(activity.galleryPaths);
                Intent intent = new Intent(activity, S20ShowImageActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                intent.setFlags(67108864);
                intent.putExtra("select_image_from_where", "select_image_from_main");
                // Position 0 is the first path after sorting.
                intent.putExtra("select_position", 0);
                intent.putExtra("select_image_folder_path", folderName);
                activity.startActivity(intent);
                activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation,
                        0);
            } else {
                Intent intent = new Intent(activity, S20GalleryActivity.class);
                intent.setFlags(67108864);
                activity.startActivity(intent);
                activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation,
                        0);
            }
        } catch (Exception e) {
            // the activity could not be started; nothing more to do
        }
        // The thumbnail task is cancelled and the thumbnail hidden whether or not an activity was
        // started; isThumbnailShowing itself stays set.
        if (activity.isThumbnailShowing) {
            if (activity.thumbnailTask != null) {
                activity.thumbnailTask.cancel();
                activity.thumbnailTask = null;
            }
            if (activity.thumbnailView != null) {
                activity.thumbnailView.setVisibility(4);
            }
        }
    }

    // Switches the preview to the unfiltered picture and remembers the current filter.
    static void showOriginalPreview(S20CameraMainActivity activity) {
        // Saved before the filter is cleared; restoreEffects falls back to it when no custom
        // filter was saved.
        activity.previousFilterType = activity.glRender.currentFilterType;
        activity.glRender.setFilter(FilterType.NONE);
        // Both levels go to 0 here, while savedBeautyLevel and savedFilterLevel stay untouched for
        // restoreEffects.
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setFilterLevel(0);
        EffectModels.ShaderEffect effect = new EffectModels.ShaderEffect("none", -1, "none",
                "passthrough");
        ColorFilterController filter = createFilter(effect.filterId, EffectPaths.getBaseDir() + "/" + effect.shaderName);
        filter.setListener(activity);
        // Without a filter panel the passthrough filter is built and then dropped, and
        // colorFilterController stays as it was.
        if (activity.filterPanel != null) {
            activity.colorFilterController = filter;
            activity.colorFilterController.setCamera(activity.cameraPresenter.getCamera());
            activity.filterPanel.setFilter(activity.colorFilterController);
        }
        // effectLevel is capped at 5 before it is passed on.
        if (activity.effectLevel > 5) {
            activity.effectLevel = 5;
        }
        if (activity.filterPanel != null && activity.filterPanel.controller != null) {
            activity.filterPanel.controller.setLevel(activity.effectLevel);
        }
        activity.hasEffect = false;
        activity.showMessage(activity.getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.original));
    }

    // Puts back the filter, effects and levels that were active before the original preview.
    static void restoreEffects(S20CameraMainActivity activity) {
        TextView view = (TextView) activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.show_message);
        if (view != null) {
            // 8 is View.GONE.
            view.setVisibility(8);
        }
        // A custom filter wins only when both its name and its type were saved.
        if (activity.savedFilterName != null && activity.savedFilterType != null) {
            activity.glRender.setCustomFilter(activity.savedFilterName, activity.savedFilterType);
        } else {
            activity.glRender.setFilter(activity.previousFilterType);
        }
        if (activity.currentShader != null) {
            // Precedence is alternateShader over currentShader, then sticker, then mask; only one
            // effect is reapplied.
            if (activity.alternateShader != null) {
                activity.applyShaderEffect(activity.alternateShader);
                activity.hasEffect = true;
            } else {
                activity.applyShaderEffect(activity.currentShader);
                activity.hasEffect = true;
            }
        } else if (activity.currentSticker != null) {
            activity.applyStickerEffect(activity.currentSticker);
            activity.hasEffect = true;
        } else if (activity.currentMask != null) {
            activity.applyMaskEffect(activity.currentMask);
            activity.hasEffect = true;
        } else {
            activity.hasEffect = false;
        }
        // A saved level of 0 is skipped; the original preview already set both levels to 0, so the
        // result is the same.
        if (activity.savedBeautyLevel != 0) {
            activity.glRender.setBeautyLevel(activity, activity.savedBeautyLevel);
        }
        if (activity.savedFilterLevel != 0) {
            activity.glRender.setFilterLevel(activity.savedFilterLevel);
        }
    }

    // Shows the frame and its blurred, mirrored copy and flips between them.
    static void playFlipAnimation(S20CameraMainActivity activity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scales the frame to a tenth and flips it vertically, so the blur runs on a small
        // mirrored copy; a 1080x1920 frame becomes 108x192.
        matrix.postScale(0.1F, -0.1F);
        Bitmap blurred = BlurUtil.blur(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false), 5);
        activity.blurImageOne.setImageBitmap(bitmap);
        activity.blurImageTwo.setImageBitmap(blurred);
        // The camera distance grows with screen density (3.0 gives 30000), which keeps the 3D flip
        // from being clipped or distorted near the viewer.
        float distance = activity.getResources().getDisplayMetrics().density * 10000.0F;
        activity.blurView.setCameraDistance(distance);
        FlipAnimator.Builder builder = new FlipAnimator.Builder(activity.blurView);
        builder.frontViewId = com.ss.galaxy.s10.camera.s10camera.R.id.blur_image1;
        builder.backViewId = com.ss.galaxy.s10.camera.s10camera.R.id.blur_image2;
        builder.direction = 1;
        // Rotation is limited either by distance or by count; the count of 1 set next requires the
        // distance to be unset (-1).
        if (builder.rotationDistance != -1.0F) {
            throw new IllegalArgumentException("You cannot specify both distance and count for rotation limitation.");
        }
        builder.rotationCount = 1.0F;
        if (builder.direction != -1) {
            int direction = builder.direction;
            // Only directions 0, 1 and 2 are accepted; any other value, or an unset -1, ends in
            // the exception below.
            if (direction == 1 || direction == 2 || direction == 0) {
                FlipAnimator animator = new FlipAnimator(builder, (byte) 0);
                animator.reversed = false;
                // Only before the first flip is the view turned to 180 degrees first; later flips
                // start from 0 right away.
                if (activity.lastFlipTime == 0L) {
                    animator.rotate(180.0F, 0);
                }
                // Snaps to 0 without animation, then the next call turns it to 180 over 1000 ms,
                // so every flip animates the same half turn.
                animator.rotate(0.0F, 0);
                activity.lastFlipTime = System.currentTimeMillis();
                animator.rotate(180.0F, 1000);
                return;
            }
        }
        throw new IllegalArgumentException("You must specify a direction!");
    }

    // Shows the rear or the front flash button, depending on the active camera.
    static void updateFlashButtons(S20CameraMainActivity activity) {
        // A null renderer is handled here like the front camera.
        if (activity.glRender != null && !activity.glRender.isFrontCamera) {
            if (activity.flashButton != null) {
                activity.flashButton.setClickable(true);
                activity.flashButton.setVisibility(0);
            }
            if (activity.frontFlashButton != null) {
                activity.frontFlashButton.setVisibility(4);
            }
        } else {
            if (activity.flashButton != null) {
                activity.flashButton.setClickable(false);
                activity.flashButton.setVisibility(4);
            }
            if (activity.frontFlashButton != null) {
                activity.frontFlashButton.setSelected(false);
                activity.frontFlashButton.setVisibility(0);
                // The front flash resets to off on every call, unless it is unavailable; then the
                // button is disabled and shows the unavailable icon.
                if (activity.isFrontFlashUnavailable()) {
                    activity.frontFlashButton.setClickable(false);
                    activity.frontFlashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_useless);
                } else {
                    activity.frontFlashButton.setClickable(true);
                    activity.frontFlashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_off);
                    activity.frontFlashMode = "front_flash_off";
                }
            }
        }
        // An unsupported flash overrides the rear button even while the front camera is active;
        // otherwise refreshFlashButton sets its icon.
        if (activity.isFlashUnsupported) {
            if (activity.flashButton != null) {
                activity.flashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_useless);
                activity.flashButton.setClickable(false);
                return;
            }
        } else {
            activity.refreshFlashButton();
        }
    }

    // Configures the exposure seek bar from the camera's exposure range.
    static void setupExposureSeekBar(S20CameraMainActivity activity) {
        int minExposure = activity.cameraController.minExposure;
        int maxExposure = activity.cameraController.maxExposure;
        // Seek bar values are exposure indices times the step: indices -4..4 with step 0.5 give
        // -2.0..2.0 and 8 sections.
        float minValue = minExposure * activity.cameraController.exposureStep;
        float maxValue = maxExposure * activity.cameraController.exposureStep;
        // This is zero when the camera reports equal min and max, and the bar then gets no
        // sections.
        int range = maxExposure - minExposure;
        SeekBarConfigBuilder configBuilder = activity.exposureSeekBar.getConfigBuilder();
        configBuilder.min = minValue;
        configBuilder.progress = minValue;
        configBuilder.max = maxValue;
        // Overrides the progress set two lines above, so the bar always starts at 0.0 wherever the
        // range lies.
        configBuilder.progress = 0.0F;
        configBuilder.floatType = true;
        configBuilder.sectionCount = range;
        configBuilder.showSectionText = true;
        configBuilder.sectionTextPosition = 2;
        configBuilder.autoAdjustSectionMark = true;
        BubbleSeekBar bar = configBuilder.seekBar;
        // Every builder field is copied into the bar by hand; a field added to the builder has no
        // effect until it is copied here too.
        bar.min = configBuilder.min;
        bar.max = configBuilder.max;
        bar.progress = configBuilder.progress;
        bar.floatType = configBuilder.floatType;
        bar.trackSize = configBuilder.trackSize;
        bar.secondTrackSize = configBuilder.secondTrackSize;
        bar.thumbRadius = configBuilder.thumbRadius;
        bar.thumbRadiusOnDragging = configBuilder.thumbRadiusOnDragging;
        bar.trackColor = configBuilder.trackColor;
        bar.secondTrackColor = configBuilder.secondTrackColor;
        bar.thumbColor = configBuilder.thumbColor;
        bar.sectionCount = configBuilder.sectionCount;
        bar.showSectionMark = configBuilder.showSectionMark;
        bar.autoAdjustSectionMark = configBuilder.autoAdjustSectionMark;
        bar.showSectionText = configBuilder.showSectionText;
        bar.sectionTextSize = configBuilder.sectionTextSize;
        bar.sectionTextColor = configBuilder.sectionTextColor;
        bar.sectionTextPosition = configBuilder.sectionTextPosition;
        bar.sectionTextInterval = configBuilder.sectionTextInterval;
        bar.showThumbText = configBuilder.showThumbText;
        bar.thumbTextSize = configBuilder.thumbTextSize;
        bar.thumbTextColor = configBuilder.thumbTextColor;
        bar.showProgressInFloat = configBuilder.showProgressInFloat;
        // A negative duration in the builder falls back to 200 ms.
        if (configBuilder.animDuration < 0L) {
            bar.animDuration = 200L;
        } else {
            bar.animDuration = configBuilder.animDuration;
        }
        bar.touchToSeek = configBuilder.touchToSeek;
        bar.seekStepSection = configBuilder.seekStepSection;
        bar.seekBySection = configBuilder.seekBySection;
        bar.bubbleColor = configBuilder.bubbleColor;
        bar.bubbleTextSize = configBuilder.bubbleTextSize;
        bar.bubbleTextColor = configBuilder.bubbleTextColor;
        bar.alwaysShowBubble = configBuilder.alwaysShowBubble;
        bar.alwaysShowBubbleDelay = configBuilder.alwaysShowBubbleDelay;
        bar.hideBubble = configBuilder.hideBubble;
        bar.rtl = configBuilder.rtl;
        bar.initConfig();
        bar.calculateBubbleRadius();
        // An already attached listener is told the new starting value once, so it sees the 0.0
        // reset.
        if (bar.progressListener != null) {
            BubbleSeekBar.ProgressListener listener = bar.progressListener;
            bar.getProgress();
            listener.onProgressChanged(bar.getProgressFloat());
            bar.getProgress();
            bar.getProgressFloat();
        }
        bar.configBuilder = null;
        bar.requestLayout();
        // Both helpers get the same range and minimum as the bar above and have to stay in step
        // with it.
        activity.exposureSeekBar.setCustomSectionTextArray(new ExposureSectionText(activity, range, minExposure));
        activity.exposureSeekBar.setOnProgressChangedListener(new ExposureProgressListener(activity, range, minExposure));
    }

    /**
     * The layout must contain tv_camera_mode or this throws; the text update runs 500 ms later.
     */
    static void scheduleCameraModeText(S20CameraMainActivity activity) {
        TextView view = (TextView) activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.tv_camera_mode);
        view.postDelayed(new CameraModeTextUpdater(activity, view), 500L);
    }

    // Restores the saved exposure and, for the front camera, the saved flash mode.
    static void restoreExposureAndFlash(S20CameraMainActivity activity) {
        if (activity.glRender != null) {
            if (activity.glRender.isFrontCamera) {
                int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("front_camera_exposure", 0);
                activity.frontFlashMode = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("preference_front_flash", "front_flash_off");
                // Only front_led_on restores the saved front exposure; off and on return without
                // touching it, and an unknown mode changes nothing.
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    S20CameraApplication.frontFlashEnabled = false;
                    activity.frontFlashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_off);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    S20CameraApplication.frontFlashEnabled = true;
                    activity.frontFlashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_on);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    S20CameraApplication.frontFlashEnabled = false;
                    activity.frontFlashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_led_on);
                    // new Handler() binds to the calling thread's looper, so this method must run
                    // on a looper thread such as the UI thread; the exposure is applied 200 ms
                    // later.
                    new Handler().postDelayed(new FrontExposureRestorer(activity, exposure), 200L);
                }
                return;
            }
            // The rear camera always gets its saved exposure back, 0 when none was stored.
            int exposure = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rear_camera_exposure", 0);
            new Handler().postDelayed(new RearExposureRestorer(activity, exposure), 200L);
        }
    }

    // In video modes, sets the preview ratio that matches the saved video size.
    static void updateVideoSizeRatio(S20CameraMainActivity activity) {
        // Only modes 4 and 5 change the ratio; in other modes the method does nothing.
        if (ModeIndicator.getMode() == 4 || ModeIndicator.getMode() == 5) {
            try {
                if (activity.glRender.isFrontCamera) {
                    String string;
                    // The default size depends on total memory: the front camera gets VGA up to
                    // 1024 MB and HD above that.
                    if (S20CameraApplication.getTotalMemoryMb() <= 1024L) {
                        string = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance())
                                .getString("front_camera_video_size", "video_size_vga");
                    } else {
                        string = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance())
                                .getString("front_camera_video_size", "video_size_hd");
                    }
                    // UHD, FHD and HD map to full screen, 1:1 to "1x1" and VGA to "4x3"; any other
                    // value leaves the ratio as it is.
                    if (!string.equals("video_size_uhd") && !string.equals("video_size_fhd")
                            && !string.equals("video_size_hd")) {
                        if (string.equals("video_size_1_1")) {
                            activity.setPreviewRatio("1x1");
                            return;
                        }
                        if (string.equals("video_size_vga")) {
                            activity.setPreviewRatio("4x3");
                        }
                        return;
                    }
                    activity.setPreviewRatio("fs");
                    return;
                }
                String string;
                // Rear defaults are VGA up to 1024 MB, HD up to 2048 MB and FHD above that.
                if (S20CameraApplication.getTotalMemoryMb() <= 1024L) {
                    string = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (S20CameraApplication.getTotalMemoryMb() > 1024L && S20CameraApplication.getTotalMemoryMb() <= 2048L) {
                    string = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    string = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                if (!string.equals("video_size_uhd") && !string.equals("video_size_fhd")
                        && !string.equals("video_size_hd")) {
                    if (string.equals("video_size_1_1")) {
                        activity.setPreviewRatio("1x1");
                        return;
                    }
                    if (string.equals("video_size_vga")) {
                        activity.setPreviewRatio("4x3");
                    }
                    return;
                }
                activity.setPreviewRatio("fs");
                return;
            } catch (Exception e) {
                activity.setPreviewRatio("fs");
                return;
            }
        }
    }
}
