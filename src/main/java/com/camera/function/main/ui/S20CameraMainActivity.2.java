package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.billing.PrimeDialogActivity;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.effect.BorderAdapter;
import com.camera.function.main.effect.BubbleAdapter;
import com.camera.function.main.effect.CaptureController;
import com.camera.function.main.effect.EffectAdapter;
import com.camera.function.main.effect.FilterEffectAdapter;
import com.camera.function.main.effect.FocusController;
import com.camera.function.main.effect.render.filter.group.ColorFilterController;
import com.camera.function.main.feedback.S20CameraFeedBackMoreActivity;
import com.camera.function.main.glessential.CameraRenderer;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.MediaFileHelper;
import com.camera.function.main.util.PathUtil;
import com.ralrilin.common.ads.AdCloseCounter;
import com.ralrilin.common.widget.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Camera screen that also handles sensor, click, touch, purchase and color-filter callbacks. Most
 * signals from other screens arrive as broadcast actions in actionReceiver.
 */
public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.Listener {

    public static float displayRatio;
    public static boolean isFlashOn;
    public static boolean isFlashOnFront;
    public CameraModePagerAdapter effectPanel;
    boolean collageVisible;
    FilterListHolder filterAdapter;
    StickerAdapter panelController;
    EffectAdapter effectAdapter;
    StickerCategoryAdapter categoryPanel;
    CaptureController captureController;
    FilterEffectAdapter filterAdapter2;
    BorderAdapter borderAdapter;
    FocusController focusController;
    BubbleAdapter bubbleAdapter;
    RecyclerView mainRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectRecycler2;
    RecyclerView filterRecycler;
    ScrollView effectScrollView;
    ImageButton flashButton;
    ImageButton ledButton;
    ImageButton ratioButton;
    FrameLayout effectPanel2;
    File stickerDir;
    List<String> effectNames;
    CollageIndicatorView collageIndicator;
    TextView sleepTipText;
    long lastInteractionTime;
    private FrameLayout firstFilterLayout;
    long lastPrimeTime;
    ObjectAnimator recordAnimator;
    IndicatorView indicatorView;
    boolean indicatorPending;
    public CameraRenderer cameraController2;
    public ImageButton mainButton;
    public CircleImageView thumbnailView;
    public MediaFileHelper preferences;
    public boolean pendingUpdate = false;
    ArrayList<String> emojiPaths = new ArrayList<>();
    private int indicatorIndex = 0;

    /**
     * Timer threads cannot touch views, so the toggle is moved onto the UI thread. countdownTask
     * is checked at run time, so clearing it after scheduling stops the toggle even if the timer
     * still fires.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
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
     * Runs on the timer thread and only posts message 274. The handler then delivers it on its own
     * thread. The null check covers a handler that is not set.
     */
    final class HandlerTickTask extends TimerTask {
        @Override
        public final void run() {
            if (S20CameraMainActivity.this.messageHandler != null) {
                S20CameraMainActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }

        private HandlerTickTask() {
        }
    }

    /**
     * Dispatches on the action string. Each branch is independent, and a null intent is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Read for every action, but only show_online_sticker uses it.
                String stringExtra = intent.getStringExtra("path");
                if (action.equals("close_gallery_animation")) {
                    S20CameraMainActivity.this.setGalleryBlink(false);
                } else if (action.equals("show_online_sticker")) {
                    // The category comes from a substring of the path: "emojis" selects 8, "other"
                    // selects 9, and anything else keeps the current category. A path containing
                    // both selects 8. This branch needs the "path" extra to be present.
                    if (stringExtra.contains("emojis")) {
                        S20CameraMainActivity.this.categoryPanel.selectCategory(8);
                    } else if (stringExtra.contains("other")) {
                        S20CameraMainActivity.this.categoryPanel.selectCategory(9);
                    }
                    S20CameraMainActivity.this.filterRecycler.setVisibility(View.VISIBLE);
                    S20CameraMainActivity.this.effectScrollView.setVisibility(View.INVISIBLE);
                    S20CameraMainActivity.this.effectRecycler.setVisibility(View.INVISIBLE);
                    S20CameraMainActivity.this.effectRecycler2.setVisibility(View.INVISIBLE);
                    // Cleared before the folder is read, so a missing, non-directory or empty path
                    // leaves no stickers rather than the previous folder's.
                    S20CameraMainActivity.this.emojiPaths.clear();
                    S20CameraMainActivity.this.stickerDir = new File(stringExtra);
                    if (S20CameraMainActivity.this.stickerDir != null && S20CameraMainActivity.this.stickerDir.exists() && S20CameraMainActivity.this.stickerDir.isDirectory()) {
                        File[] listFiles = S20CameraMainActivity.this.stickerDir.listFiles();
                        // listFiles() returns null on an I/O error. Entries are added in whatever
                        // order listFiles() gives, which the platform does not fix.
                        if (listFiles != null && listFiles.length > 0) {
                            for (File absolutePath : listFiles) {
                                S20CameraMainActivity.this.emojiPaths.add(absolutePath.getAbsolutePath());
                            }
                        }
                    }
                    // The panel gets this same list object. The clear() at the top of the next
                    // show_online_sticker broadcast therefore empties the panel's list too.
                    S20CameraMainActivity.this.panelController.showBuiltIn = false;
                    S20CameraMainActivity.this.panelController.stickerPaths = S20CameraMainActivity.this.emojiPaths;
                    S20CameraMainActivity.this.panelController.a_4.a();
                    S20CameraMainActivity.this.panelController.refreshStickers();
                } else if (action.equals("restart_main_activity")) {
                    Intent intent2;

                    // FLAG_ACTIVITY_NEW_TASK (268435456) lets the application context start an
                    // activity.
                    intent2 = new Intent(S20CameraApplication.getContext(), S20CameraMainActivity.class);
                    intent2.setFlags(268435456);
                    S20CameraMainActivity.this.startActivity(intent2);
                } else if (action.equals("is_not_support_flash")) {
                    if (S20CameraMainActivity.this.flashButton != null) {
                        S20CameraMainActivity.this.flashButton.setVisibility(View.INVISIBLE);
                    }
                    if (S20CameraMainActivity.this.ledButton != null) {
                        S20CameraMainActivity.this.ledButton.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("reset_enter_production_activity_count")) {
                    S20CameraMainActivity.resetEnterProductionCount();
                } else if ("all_download_successful".equals(action)) {
                    // The static pending lists are cleared together with the count so all three
                    // stay in step before the reload.
                    if (FilterListHolder.pendingNames.size() > 0) {
                        FilterListHolder.pendingNames.clear();
                        FilterListHolder.pendingPaths.clear();
                        FilterListHolder.pendingCount = 0;
                    }
                    S20CameraMainActivity.this.filterAdapter.reloadItems();
                    S20CameraMainActivity.this.filterAdapter.a_4.a();
                } else if (action.equals("remove_scenes_effect_when_not_full_mode")) {
                } else if (action.equals("start_sleep_timer")) {
                    S20CameraMainActivity.startSleepTimer(S20CameraMainActivity.this);
                } else if (action.equals("stop_sleep_timer")) {
                    S20CameraMainActivity.stopSleepTimer(S20CameraMainActivity.this);
                } else if (action.equals("show_camera_preview")) {
                    // One-shot restore. It runs only on the first show_camera_preview after the
                    // flag is set, and the flag is cleared right after posting.
                    if (PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("first_get_indicator_select_index", false)) {
                        S20CameraMainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // indicatorIndex is read when the delayed runnable runs, 500 ms
                                // later, not when it is posted. Values outside 0 to 5 do nothing.
                                switch (S20CameraMainActivity.this.indicatorIndex) {
                                    case 0:
                                        S20CameraMainActivity.this.indicatorView.setSelectedIndex(0);
                                        break;
                                    case 1:
                                        S20CameraMainActivity.this.indicatorView.setSelectedIndex(1);
                                        break;
                                    case 2:
                                        S20CameraMainActivity.this.indicatorView.setSelectedIndex(2);
                                        // Only index 2 recomputes the square flag, from the
                                        // controller's current ratio.
                                        if (S20CameraMainActivity.this.cameraController2.isRatio("1x1")) {
                                            S20CameraApplication.isSquareRatio = true;
                                            break;
                                        } else {
                                            S20CameraApplication.isSquareRatio = false;
                                            break;
                                        }
                                    // Index 3 never calls setSelectedIndex. It replays one
                                    // ratio-button click if is_ratio_fs_when_exit_app was saved,
                                    // then clears that flag so the click is not replayed again.
                                    case 3:
                                        if (PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_ratio_fs_when_exit_app", false)) {
                                            if (S20CameraMainActivity.this.ratioButton != null) {
                                                S20CameraMainActivity.this.ratioButton.performClick();
                                            }
                                            PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("is_ratio_fs_when_exit_app", false).apply();
                                            break;
                                        }
                                        break;
                                    case 4:
                                        S20CameraMainActivity.this.indicatorView.setSelectedIndex(4);
                                        break;
                                    case 5:
                                        S20CameraMainActivity.this.indicatorView.setSelectedIndex(5);
                                        break;
                                }
                            }
                        }, 500);
                        PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("first_get_indicator_select_index", false).apply();
                    }
                } else if (action.equals("send_email")) {
                    try {
                        Intent intent3 = new Intent(S20CameraMainActivity.this, S20CameraFeedBackMoreActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP (67108864) reuses an existing feedback activity
                        // in the task and finishes those above it. The start happens only when the
                        // intent resolves, and failures are swallowed.
                        intent3.setFlags(67108864);
                        if (S20CameraMainActivity.this.getPackageManager().resolveActivity(intent3, 0) != null) {
                            S20CameraMainActivity.this.startActivity(intent3);
                            S20CameraMainActivity.this.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("show_review_picture")) {
                    try {
                        // Any exception from finding the latest file or reviewing it is swallowed,
                        // so the receiver keeps running.
                        File file = S20CameraMainActivity.this.preferences.getLatestFile(PathUtil.getSaveDirectory());
                        S20CameraMainActivity.this.maybeReviewPicture(file.getAbsolutePath());
                    } catch (Exception e2) {
                    }
                } else if (!action.equals("show_camera_exposure")) {
                    if (action.equals("cancel_collage_mode")) {
                        if (S20CameraMainActivity.this.collageVisible) {
                            S20CameraMainActivity.this.collageIndicator.setVisibility(View.GONE);
                            // Collage teardown order: hide the indicator, reset collage state,
                            // switch to mode 0, then re-enable the shutter. Nothing happens when
                            // collage is not showing.
                            S20CameraMainActivity.resetCollageState(S20CameraMainActivity.this);
                            S20CameraMainActivity.this.cameraController2.setMode(0);
                            S20CameraMainActivity.this.enableShutterButton();
                        }
                    } else if (action.equals("click_indicator_btn")) {
                        if (IndicatorState.isClickable) {
                            // The pending flag is cleared before the click is handled, and only
                            // when IndicatorState allows clicks.
                            S20CameraMainActivity.this.indicatorPending = false;
                            S20CameraMainActivity.handleIndicatorClick(S20CameraMainActivity.this);
                        }
                    } else if (action.equals("show_goto_filter_first_item_layout")) {
                        if (S20CameraMainActivity.this.firstFilterLayout != null) {
                            S20CameraMainActivity.this.firstFilterLayout.setVisibility(View.VISIBLE);
                        }
                        // The first-filter hint stays visible for 2000 ms. The null check is
                        // repeated when the runnable runs because the field may have changed by
                        // then.
                        S20CameraMainActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (S20CameraMainActivity.this.firstFilterLayout != null) {
                                    S20CameraMainActivity.this.firstFilterLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                    } else if (action.equals("update_sticker_state")) {
                        // Each panel is refreshed only if it has been created. Panels never built
                        // are skipped.
                        if (S20CameraMainActivity.this.effectAdapter != null) {
                            S20CameraMainActivity.this.effectAdapter.a_4.a();
                        }
                        if (S20CameraMainActivity.this.captureController != null) {
                            S20CameraMainActivity.this.captureController.a_4.a();
                        }
                        if (S20CameraMainActivity.this.filterAdapter2 != null) {
                            S20CameraMainActivity.this.filterAdapter2.a_4.a();
                        }
                        if (S20CameraMainActivity.this.borderAdapter != null) {
                            S20CameraMainActivity.this.borderAdapter.a_4.a();
                        }
                        if (S20CameraMainActivity.this.focusController != null) {
                            S20CameraMainActivity.this.focusController.a_4.a();
                        }
                        if (S20CameraMainActivity.this.bubbleAdapter != null) {
                            S20CameraMainActivity.this.bubbleAdapter.a_4.a();
                        }
                    } else if (action.equals("show_prime_view")) {
                        // 500 ms debounce against lastPrimeTime. The ad_close dialogs share this
                        // timestamp, so a prime screen and a prime dialog within 500 ms of each
                        // other also block one another. The timestamp is set even when the start
                        // threw or did not resolve.
                        if (System.currentTimeMillis() - S20CameraMainActivity.this.lastPrimeTime > 500) {
                            try {
                                Intent intent4 = new Intent(S20CameraMainActivity.this, PrimeActivity.class);
                                intent4.setFlags(268435456);
                                if (S20CameraMainActivity.this.getPackageManager().resolveActivity(intent4, 0) != null) {
                                    S20CameraMainActivity.this.startActivity(intent4);
                                    S20CameraMainActivity.this.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                                }
                            } catch (Exception e) {
                            }
                            S20CameraMainActivity.this.lastPrimeTime = System.currentTimeMillis();
                        }
                    } else if (action.equals("face_detector_failed")) {
                        if (S20CameraMainActivity.this.effectPanel2 != null) {
                            S20CameraMainActivity.this.effectPanel2.performClick();
                        }
                        try {
                            ToastUtil.makeToast(S20CameraMainActivity.this, "Identification failed, try to re-enter the app").show();
                        } catch (Exception e2) {
                        }
                    } else if (action.equals("update_hdr_state")) {
                        try {
                            // Index 1 of effectNames holds the HDR state string. When it is not
                            // "hdr_on" it is recomputed: "hdr_off" only if the advanced camera is
                            // available and the mode is not 0, 4 or 5, otherwise "hdr_useless". An
                            // out-of-range index from List.get is swallowed with everything else.
                            if (!((String) S20CameraMainActivity.this.effectNames.get(1)).equals("hdr_on")) {
                                if (S20CameraMainActivity.this.isAdvancedCameraAvailable()) {
                                    if (IndicatorState.getCurrentMode() != 0 && IndicatorState.getCurrentMode() != 4 && IndicatorState.getCurrentMode() != 5) {
                                        S20CameraMainActivity.this.effectNames.set(1, "hdr_off");
                                    } else {
                                        S20CameraMainActivity.this.effectNames.set(1, "hdr_useless");
                                    }
                                } else {
                                    S20CameraMainActivity.this.effectNames.set(1, "hdr_useless");
                                }
                                S20CameraMainActivity.this.effectPanel.a_4.a();
                            }
                        } catch (Exception e3) {
                        }
                    } else if (action.equals("ad_close")) {
                        // Skipped entirely for users with is_remove_ad or is_prime_month.
                        if (!(PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_prime_month", false))) {
                            PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("is_the_app_had_show_ad", true).apply();
                            if (!PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("is_not_need_show_prime_dialog", false)) {
                                // Static counter shared by every instance. It only advances for
                                // users without is_remove_ad or is_prime_month, and only while
                                // is_not_need_show_prime_dialog is unset. The first time it
                                // reaches 1 with first_show_prime_dialog_when_close_ad unset, the
                                // dialog opens and that flag is saved, so this path runs once.
                                // From then on the dialog opens on every 10th close and the count
                                // goes back to 0. For example: close 1 shows the dialog, closes 2
                                // to 9 show nothing, close 10 shows it and resets.
                                AdCloseCounter.count++;
                                if (AdCloseCounter.count != 1 || PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("first_show_prime_dialog_when_close_ad", false)) {
                                    if (AdCloseCounter.count == 10) {
                                        AdCloseCounter.count = 0;
                                        PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("other_show_prime_dialog_when_close_ad", true).apply();
                                        if (System.currentTimeMillis() - S20CameraMainActivity.this.lastPrimeTime > 500) {
                                            try {
                                                Intent intent5 = new Intent(S20CameraMainActivity.this, PrimeDialogActivity.class);
                                                intent5.setFlags(268435456);
                                                S20CameraMainActivity.this.startActivity(intent5);
                                                S20CameraMainActivity.this.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_checked_box_inner_merged_animation, 0);
                                            } catch (Exception e4) {
                                            }
                                            S20CameraMainActivity.this.lastPrimeTime = System.currentTimeMillis();
                                        }
                                    }
                                } else {
                                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("first_show_prime_dialog_when_close_ad", true).apply();
                                    if (System.currentTimeMillis() - S20CameraMainActivity.this.lastPrimeTime > 500) {
                                        try {
                                            Intent intent6 = new Intent(S20CameraMainActivity.this, PrimeDialogActivity.class);
                                            intent6.setFlags(268435456);
                                            S20CameraMainActivity.this.startActivity(intent6);
                                            S20CameraMainActivity.this.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_checked_box_inner_merged_animation, 0);
                                        } catch (Exception e5) {
                                        }
                                        S20CameraMainActivity.this.lastPrimeTime = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    } else if (action.equals("enable_pause_record_video")) {
                        // Only in mode 4: shows the play icon and sets isFlashOn. end_record_video
                        // in mode 4 clears both flash flags.
                        if (IndicatorState.getCurrentMode() == 4) {
                            S20CameraMainActivity.this.thumbnailView.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_video_play);
                            S20CameraMainActivity.isFlashOn = true;
                        }
                    } else if (action.equals("end_record_video") && IndicatorState.getCurrentMode() == 4) {
                        if (S20CameraMainActivity.this.recordAnimator != null) {
                            S20CameraMainActivity.this.recordAnimator.cancel();
                        }
                        S20CameraMainActivity.isFlashOn = false;
                        S20CameraMainActivity.isFlashOnFront = false;
                    }
                }
            }
        }
    };

    boolean firstResume = true;
    boolean firstStart = true;
    private ArrayList<View> pagerViews = new ArrayList<>();
    boolean firstLayout = true;
    boolean layoutDone = false;
    boolean faceliftSelected = false;
    boolean bigEyesSelected = false;

    /**
     * Built with the no-argument Handler constructor during activity construction, so messages are
     * delivered on the thread that created the activity.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Idle timeout: stop the camera after 85 s without interaction
            if (message.what == 0x111) {
                if (System.currentTimeMillis() - S20CameraMainActivity.this.lastInteractionTime > 85000) {

                    if (S20CameraMainActivity.this.cameraController2 != null) {
                        CameraController activeCameraController = S20CameraMainActivity.this.cameraController2.cameraController;
                        if (activeCameraController != null) {
                            // Preview is stopped before the camera is released. The sleep tip
                            // shows even when there was no camera to release.
                            activeCameraController.stopPreview();
                            activeCameraController.release();
                        }
                    }
                    if (S20CameraMainActivity.this.sleepTipText != null) {
                        S20CameraMainActivity.this.sleepTipText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Still inside the idle window, so queued 0x111 messages are dropped rather
                    // than re-checked.
                    S20CameraMainActivity.this.timeoutHandler.removeMessages(0x111);
                }
            }
        }
    };

    /**
     * Pages are prebuilt views, and each view is its own page key. destroyItem removes the view
     * from the container but keeps it in the list so it can be added again. A view must have no
     * parent when it is instantiated.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(this.views.get(i));
        }
    }

    /**
     * Clears the hint state before hiding the text, on the UI thread. A null hideHintTask means
     * the hint is already cleared, so nothing happens.
     */
    final class HandlerTaskHideHint extends TimerTask {
        private HandlerTaskHideHint() {
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.clearHint(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs the same hint-clearing step as HandlerTaskHideHint, gated on the same hideHintTask
     * field.
     */
    final class HandlerTaskFinishActivity extends TimerTask {
        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        S20CameraMainActivity.clearHint(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        private HandlerTaskFinishActivity() {
        }

    }

}
