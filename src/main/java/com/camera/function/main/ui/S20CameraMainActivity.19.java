package com.camera.function.main.ui;

import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.camera.control.ExposureRange;
import com.camera.function.main.effect.FifthTabStickerAdapter;
import com.camera.function.main.effect.FourthTabStickerAdapter;
import com.camera.function.main.effect.LocalStickerAdapter;
import com.camera.function.main.effect.SecondTabStickerAdapter;
import com.camera.function.main.effect.SixthTabStickerAdapter;
import com.camera.function.main.effect.StickerGroupAdapter;
import com.camera.function.main.effect.ThirdTabStickerAdapter;
import com.camera.function.main.effect.gl.filter.base.ColorFilterController;
import com.camera.function.main.effect.resource.ResourcePaths;
import com.camera.function.main.effect.resource.model.FilterItem;
import com.camera.function.main.effect.resource.model.FilterPresets;
import com.camera.function.main.effect.resource.model.StickerItem;
import com.camera.function.main.indicator.ModeIndicator;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.CameraUtils;
import com.camera.function.main.util.StickerLists;
import com.ralrilin.common.util.UrlUtils;
import com.ralrilin.common.widget.CustomToast;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    /**
     * Static, so the last touch point is shared by every instance of this activity.
     */
    public static float touchX;
    public static float touchY;
    public long lastActionTime;
    EmojiAdapter emojiAdapter;
    StickerGroupAdapter stickerGroupAdapter;
    StickerTabAdapter stickerTabAdapter;
    FourthTabStickerAdapter fourthTabAdapter;
    FifthTabStickerAdapter fifthTabAdapter;
    SixthTabStickerAdapter sixthTabAdapter;
    SecondTabStickerAdapter secondTabAdapter;
    ThirdTabStickerAdapter thirdTabAdapter;
    LocalStickerAdapter localStickerAdapter;
    RecyclerView filterRecyclerView;
    RecyclerView stickerGroupRecyclerView;
    RecyclerView stickerRecyclerView;
    RecyclerView emojiRecyclerView;
    RecyclerView stickerTabBar;
    ScrollView stickerScrollView;
    TakePhotoButton takePhotoButton;
    ImageButton ledButton;
    File emojiDir;
    public ImageButton switchCameraButton;
    public ImageButton settingsButton;
    public CircleImageView galleryThumbnail;
    public CameraUiController uiController;
    StickerItem currentSticker = null;
    public boolean isCapturing = false;
    public boolean isStickerApplied = false;
    ArrayList<String> emojiPaths = new ArrayList<>();
    ArrayList<String> localStickerNames = new ArrayList<>();

    /**
     * Pages come from a fixed list that the caller owns. Each page is added to the container when
     * instantiated and removed by position when destroyed.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> pages) {
            this.views = pages;
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == obj;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(views.get(position));
        }
    }

    /**
     * Runs on a Timer thread, so the view work is posted to the UI thread.
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // hideHintTask is read when the posted runnable runs, not when the timer
                    // fires. If it was cleared in between, the hint stays as it is.
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same body as HideHintTask. It checks the shared hideHintTask field, not this task.
     */
    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelTask extends TimerTask {
        private HideLabelTask() {
        }

        HideLabelTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideLabelRetryTask extends TimerTask {
        private HideLabelRetryTask() {
        }

        HideLabelRetryTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class HideHintDelayTask extends TimerTask {
        private HideHintDelayTask() {
        }

        HideHintDelayTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        ClearLabelTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs on a Timer thread and only posts message 273. timeoutHandler does the actual work.
     */
    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {
        }

        FocusHintTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Posts message 274 to messageHandler from the Timer thread, and nothing if the handler is not
     * set.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        HandlerTickTask(byte ignored) {
            this();
        }

        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    // Shows the sticker page of the last selected tab and highlights the applied sticker.
    static void refreshStickerTab(S20CameraMainActivity activity) {
        try {
            // The tab index persists across launches; with nothing stored yet, tab 1 (the sticker
            // group list) is shown.
            int tabIndex = PreferenceManager.getDefaultSharedPreferences(activity).getInt("sticker_tab_click_index", 1);
            activity.stickerTabAdapter.setSelectedTab(tabIndex);
            // Cleared on every call, so tabs 8 and 9 rebuild their path list from disk instead of
            // appending to the previous one.
            activity.emojiPaths.clear();
            if (tabIndex == 0) {
                activity.localStickerNames.clear();
                // The local grid always starts with a "delete" cell at position 0, so file names
                // begin at position 1.
                activity.localStickerNames.add("delete");
                File dir = new File(ResourcePaths.customStickerPath());
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            activity.localStickerNames.add(files[i].getName());
                        }
                    }
                }
                // Pad the grid with empty cells up to 20 entries.
                if (activity.localStickerNames.size() < 20) {
                    // Example: "delete" plus 5 files gives 6 entries, so 14 "null" placeholders
                    // are added to reach 20. With 20 or more entries nothing is added and the grid
                    // grows past 20.
                    int missing = 20 - activity.localStickerNames.size();
                    for (int i = 0; i < missing; i++) {
                        activity.localStickerNames.add("null");
                    }
                }
                activity.localStickerAdapter.setData(activity.localStickerNames);
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.localStickerAdapter);
                // Each tab's search returns on the first match, which skips the
                // emojiAdapter.refresh() call at the end of the method. Matching uses contains, so
                // a short sticker name can match a longer file name that comes earlier.
                if (activity.isStickerApplied) {
                    try {
                        for (int i = 0; i < activity.localStickerNames.size(); i++) {
                            if (activity.currentSticker != null
                                    && activity.localStickerNames.get(i).contains(activity.currentSticker.name)) {
                                activity.localStickerAdapter.setSelectedPosition(i);
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (tabIndex == 1) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.stickerGroupAdapter);
            } else if (tabIndex == 2) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.secondTabAdapter);
                // Data is pushed only when all four lists have exactly secondTabCount entries.
                // Otherwise the adapter keeps whatever it held before, and no selection is
                // restored.
                if (StickerLists.secondTabUrls.size() == StickerLists.secondTabCount
                        && StickerLists.secondTabThumbUrls.size() == StickerLists.secondTabCount
                        && StickerLists.secondTabPreviewUrls.size() == StickerLists.secondTabCount
                        && StickerLists.secondTabNames.size() == StickerLists.secondTabCount) {
                    activity.secondTabAdapter.setData(StickerLists.secondTabUrls, StickerLists.secondTabThumbUrls,
                            StickerLists.secondTabPreviewUrls, StickerLists.secondTabNames);
                    if (activity.isStickerApplied) {
                        try {
                            for (int i = 0; i < StickerLists.secondTabUrls.size(); i++) {
                                String name = UrlUtils.getName(StickerLists.secondTabUrls.get(i));
                                if (name != null && activity.currentSticker != null
                                        && name.contains(activity.currentSticker.name)) {
                                    activity.secondTabAdapter.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tabIndex == 3) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.thirdTabAdapter);
                if (StickerLists.thirdTabUrls.size() == StickerLists.thirdTabCount
                        && StickerLists.thirdTabThumbUrls.size() == StickerLists.thirdTabCount) {
                    activity.thirdTabAdapter.setData(StickerLists.thirdTabUrls, StickerLists.thirdTabThumbUrls);
                    if (activity.isStickerApplied) {
                        try {
                            for (int i = 0; i < StickerLists.thirdTabUrls.size(); i++) {
                                String name = UrlUtils.getName(StickerLists.thirdTabUrls.get(i));
                                if (name != null && activity.currentSticker != null
                                        && name.contains(activity.currentSticker.name)) {
                                    activity.thirdTabAdapter.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tabIndex == 4) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.fourthTabAdapter);
                if (StickerLists.fourthTabUrls.size() == StickerLists.fourthTabCount
                        && StickerLists.fourthTabThumbUrls.size() == StickerLists.fourthTabCount) {
                    activity.fourthTabAdapter.setData(StickerLists.fourthTabUrls, StickerLists.fourthTabThumbUrls);
                    if (activity.isStickerApplied) {
                        try {
                            for (int i = 0; i < StickerLists.fourthTabUrls.size(); i++) {
                                String name = UrlUtils.getName(StickerLists.fourthTabUrls.get(i));
                                if (name != null && activity.currentSticker != null
                                        && name.contains(activity.currentSticker.name)) {
                                    activity.fourthTabAdapter.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tabIndex == 5) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.fifthTabAdapter);
                if (StickerLists.fifthTabUrls.size() == StickerLists.fifthTabCount
                        && StickerLists.fifthTabThumbUrls.size() == StickerLists.fifthTabCount) {
                    activity.fifthTabAdapter.setData(StickerLists.fifthTabUrls, StickerLists.fifthTabThumbUrls);
                    if (activity.isStickerApplied) {
                        try {
                            for (int i = 0; i < StickerLists.fifthTabUrls.size(); i++) {
                                String name = UrlUtils.getName(StickerLists.fifthTabUrls.get(i));
                                if (name != null && activity.currentSticker != null
                                        && name.contains(activity.currentSticker.name)) {
                                    // Unlike the other tabs, the selection is one past the URL
                                    // index. A match at URL 0 selects adapter position 1.
                                    activity.fifthTabAdapter.setSelectedPosition(i + 1);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tabIndex == 6) {
                activity.stickerScrollView.setVisibility(View.VISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.GONE);
                activity.stickerRecyclerView.setVisibility(View.VISIBLE);
                activity.filterRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerTabBar.setVisibility(View.VISIBLE);
                activity.stickerRecyclerView.setAdapter(activity.sixthTabAdapter);
                if (StickerLists.sixthTabUrls.size() == StickerLists.sixthTabCount
                        && StickerLists.sixthTabThumbUrls.size() == StickerLists.sixthTabCount) {
                    activity.sixthTabAdapter.setData(StickerLists.sixthTabUrls, StickerLists.sixthTabThumbUrls);
                    if (activity.isStickerApplied) {
                        try {
                            for (int i = 0; i < StickerLists.sixthTabUrls.size(); i++) {
                                String name = UrlUtils.getName(StickerLists.sixthTabUrls.get(i));
                                if (name != null && activity.currentSticker != null
                                        && name.contains(activity.currentSticker.name)) {
                                    activity.sixthTabAdapter.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else if (tabIndex == 7) {
                // Tab 7 shows the built-in emoji set and leaves the adapter's path list untouched.
                activity.emojiAdapter.useDefaultEmojis = true;
                activity.emojiAdapter.dataObserver.notifyChanged();
                activity.emojiRecyclerView.setVisibility(View.VISIBLE);
                activity.stickerScrollView.setVisibility(View.INVISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerRecyclerView.setVisibility(View.INVISIBLE);
            } else if (tabIndex == 8) {
                activity.emojiRecyclerView.setVisibility(View.VISIBLE);
                activity.stickerScrollView.setVisibility(View.INVISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerRecyclerView.setVisibility(View.INVISIBLE);
                // Tabs 8 and 9 differ only in the subfolder read under the sticker root. An empty
                // or missing folder leaves the adapter with an empty path list.
                activity.emojiDir = new File(ResourcePaths.stickerRootPath() + File.separator + "emojis");
                if (activity.emojiDir != null && activity.emojiDir.exists() && activity.emojiDir.isDirectory()) {
                    File[] files = activity.emojiDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.emojiPaths.add(absolutePath);
                        }
                    }
                }
                activity.emojiAdapter.useDefaultEmojis = false;
                // This assigns the same list instance, not a copy, so the clear at the top of this
                // method also empties the adapter's data until it is refilled.
                activity.emojiAdapter.paths = activity.emojiPaths;
                activity.emojiAdapter.dataObserver.notifyChanged();
            } else if (tabIndex == 9) {
                activity.emojiRecyclerView.setVisibility(View.VISIBLE);
                activity.stickerScrollView.setVisibility(View.INVISIBLE);
                activity.stickerGroupRecyclerView.setVisibility(View.INVISIBLE);
                activity.stickerRecyclerView.setVisibility(View.INVISIBLE);
                activity.emojiDir = new File(ResourcePaths.stickerRootPath() + File.separator + "other");
                if (activity.emojiDir != null && activity.emojiDir.exists() && activity.emojiDir.isDirectory()) {
                    File[] files = activity.emojiDir.listFiles();
                    if (files.length > 0) {
                        for (File file : files) {
                            String absolutePath = file.getAbsolutePath();
                            activity.emojiPaths.add(absolutePath);
                        }
                    }
                }
                activity.emojiAdapter.useDefaultEmojis = false;
                activity.emojiAdapter.paths = activity.emojiPaths;
                activity.emojiAdapter.dataObserver.notifyChanged();
            }
            activity.emojiAdapter.refresh();
            return;
        } catch (Exception e) {
            return;
        }
    }

    static void switchCamera(S20CameraMainActivity activity, int targetCamera) {
        // Does nothing while the camera is busy, so repeated taps during a switch are dropped.
        if (!CameraUtils.isCameraBusy(S20CameraApplication.appContext)) {
            if (activity.isPanelShowing()) {
                activity.hidePanel();
            }
            activity.hideMenus();
            if (activity.ledButton.isSelected()) {
                activity.turnOffLed();
            }
            if (activity.timerButton.isSelected()) {
                activity.deselectTimer();
            }
            // isFrontCamera is read before the switch is posted at the end, so it describes the
            // camera being left.
            if (activity.glRender.isFrontCamera) {
                // Reference comparison: only the exact preset-0 instance is saved and replaced
                // with a passthrough filter. An equal but separate FilterItem is left applied.
                if (activity.currentFilter != null && activity.currentFilter == FilterPresets.get(0)) {
                    activity.savedFilter = activity.currentFilter;
                    activity.applyFilter(new FilterItem("none", -1, "none", "passthrough"));
                }
                // Front flash is reset to off every time the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.savedFilter != null) {
                activity.applyFilter(activity.savedFilter);
            }
            activity.refreshCameraUi();
            activity.refreshControls();
            if (activity.isPopupShown()) {
                activity.dismissPopup();
            }
            // In mode 1 the pro-mode control is hidden with alpha 0, not visibility, when pro mode
            // is disabled.
            if (ModeIndicator.getCurrentMode() == 1) {
                if (!activity.isProModeEnabled) {
                    activity.findViewById(R.id.pro_mode).setAlpha(0.0F);
                } else {
                    activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                    if (activity.proModeHint != null) {
                        activity.proModeHint.setVisibility(View.GONE);
                    }
                }
            }
            // The camera switch itself runs on the renderer thread, after all UI state above has
            // been reset on this thread.
            activity.glRender.postToRenderer(new CameraSwitchRunnable(activity, targetCamera));
        }
    }

    static void restoreRearExposure(S20CameraMainActivity activity) {
        // The range is fetched before any reset below runs.
        ExposureRange range = activity.cameraView.cameraController.getExposureRange();
        if (activity.resetPending) {
            activity.resetCameraSettings();
            activity.resetPending = false;
        }
        if (activity.isPopupShown()) {
            activity.dismissPopup();
        }
        // Auto-hide is scheduled even when no exposure range is available.
        activity.scheduleAutoHide(2000L);
        if (range != null) {
            // With no stored value, the bar starts at half the span. Example: min -12, max 12
            // gives (12 - (-12)) / 2 = 12.
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.maxExposure - range.minExposure) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }

    static void showFrontExposureControls(S20CameraMainActivity activity) {
        ExposureRange range = activity.cameraView.cameraController.getExposureRange();
        if (range != null) {
            SeekBar seekBar = activity.exposureSeekBar;
            // Progress is shifted by -min so that progress 0 maps to the minimum exposure.
            // Example: min -12, max 12 gives 12 + ceil(12 / 2.0) = 18.
            int offset = -range.minExposure;
            double max = range.maxExposure;
            seekBar.setProgress(offset + (int) Math.ceil(max / 2.0));
            // The stored front exposure is 0 whatever progress was set above.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure", 0).apply();
        } else {
            try {
                CustomToast.makeText(activity, activity.getResources().getString(R.string.error)).show();
            } catch (Exception ignored) {
            }
        }
        // The controls below are shown even when the range was null and only the error toast was
        // raised.
        activity.ledButton.setSelected(true);
        activity.ledButton.setImageResource(R.drawable.ic_led_on);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.timerButton.setVisibility(View.INVISIBLE);
        activity.exposureMinIcon.setVisibility(View.VISIBLE);
        activity.exposureMaxIcon.setVisibility(View.VISIBLE);
        activity.controlBarLayout.setVisibility(View.INVISIBLE);
    }

    // Shows the 4K and square preview size options that the current camera supports.
    static void updateVideoSizeOptions(S20CameraMainActivity activity) {
        // Only modes 4 and 5 are handled. In any other mode both layouts keep their current
        // visibility.
        if (ModeIndicator.getCurrentMode() == 4 || ModeIndicator.getCurrentMode() == 5) {
            if (activity.glRender.isFrontCamera) {
                // 4K recording is never offered for the front camera. Only the square preview
                // option depends on the stored flag.
                activity.record4kLayout.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.squarePreviewLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.squarePreviewLayout.setVisibility(View.GONE);
                return;
            }
            // A missing support flag counts as unsupported, so the option stays hidden until the
            // flag has been written as true.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.record4kLayout.setVisibility(View.VISIBLE);
            } else {
                activity.record4kLayout.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.squarePreviewLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.squarePreviewLayout.setVisibility(View.GONE);
        }
    }

    static void checkAdInterval(S20CameraMainActivity activity) {
        // The interval is stored as a string. A non-numeric value makes Integer.valueOf throw, and
        // 0 or a negative value makes nextInt throw. The default "1" makes nextInt(1) always
        // return 0.
        int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("fb_show_interval_times", "1"));
        if (activity.random.nextInt(intValue) == 0
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {}
        // A 0 ms delay still defers the runnable to a later pass of the UI message queue, after
        // the current call returns.
        activity.getWindow().getDecorView().postDelayed(new AfterAdCheckRunnable(activity), 0L);
    }
}
