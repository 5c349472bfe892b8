package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.config.model.EffectInfo;
import com.camera.function.main.effect.render.filter.control.ColorFilterController;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.ActivityHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    public ActivityHelper preferences;

    private TimerTask hideHintTask;

    public static final String PREFERENCE_FRONT_BEAUTY_LEVEL = "preference_front_beauty_level";

    EffectInfo currentRequest = null;
    
    RelativeLayout bottomControls;

    ImageButton filterButton, beautyButton, ledButton, autoCollageButton;
    public CircleImageView thumbnailView;
    RecyclerView whiteBalanceList, colorList, isoList, focusList, sceneList;
    LinearLayout whiteBalanceLayout, colorLayout, isoLayout, focusLayout, sceneLayout, bubbleExposureLayout, exposureLayout;
    ImageButton whiteBalanceButton, colorButton, isoButton, focusButton, sceneButton, exposureButton, exposureLockButton;
    CollageIndicatorView collageIndicator;
    View hintView;
    LinearLayout cancelProModeLayout;
    SeekBar exposureSeekBar;
    BubbleSeekBar bubbleExposureSeekBar;
    ImageView brightnessIconLow, bottomImageView, cameraIcon;
    TextView hintText;
    public FrameLayout previewContainer;
    MarqueeTextView whiteBalanceLabel, colorLabel;
    MarqueeTextView isoLabel, focusLabel, sceneLabel, exposureLabel;
    FloatingCameraButton floatingCameraButton;
    ImageButton stickerButton;
    
    public CameraModePagerAdapter effectPanel;
    
    List<String> effectNames;
    String currentFilter;
    String frontFlashState = "front_flash_off";

    /**
     * States
     */
    public CameraState uiController;
    public boolean controlsHidden = false;
    public boolean isPictureTaken;
    public boolean firstLaunch;
    public boolean captureInProgress;
    boolean hasAdvancedCamera, collageVisible;

    public static float previewAspectRatio, previewHeightRatio;
    public static float screenAspectRatio;
    public View contentView;
    public GLRender glRender;
    public long lastTimestamp;
    public double zoomLevel, azimuthDegrees;
    public static float gravityX, gravityY;

    /**
     * Controllers
     */
    public CameraController cameraController2;

    Handler backgroundHandler;

    /**
     * Pages are prebuilt views. instantiateItem adds the very same instance, and isViewFromObject
     * compares by identity. A view must have no parent when added, or addView throws
     * IllegalStateException.
     */
    final class ViewPagerAdapter extends PagerAdapter {

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        private ArrayList<View> views;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public final boolean isAdvancedCameraAvailable() {
        // The SDK check comes first, so cameraController2 is read only on API 21 or later and only
        // when hasAdvancedCamera is set.
        return Build.VERSION.SDK_INT >= 21 && hasAdvancedCamera && cameraController2.camera2Supported;
    }

    /**
     * Thumbnail
     */

    private static final int THUMBNAIL_DEFAULT = 0;
    private static final int THUMBNAIL_HIDE_PENDING = 1;
    private final Timer thumbnailTimer = new Timer();
    /**
     * volatile, because the state is written and read from both the UI thread and timer-driven
     * code without locking.
     */
    private volatile int thumbnailState = THUMBNAIL_DEFAULT;
    /**
     * Controls
     */

    private static final int CONTROLS_DEFAULT = 0;
    private static final int CONTROLS_HIDE_PENDING = 1;
    private final Timer controlsTimer = new Timer();
    public boolean isControlsHidePending() {
        return controlsState == CONTROLS_HIDE_PENDING;
    }
    private void showThumbnail() {
        if (controlsHidden) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The thumbnail pops in only after a capture, and only when reviewing pictures is off.
            // The preference defaults to false when unset. isPictureTaken is cleared so the same
            // picture does not trigger it twice.
            if ((captureInProgress || isPictureTaken) && !prefs.getBoolean("preference_review_pictures", false)) {
                isPictureTaken = false;
                thumbnailView.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(S20CameraMainActivity.this, R.anim.anim_gallery_scale_out);
                thumbnailView.startAnimation(anim);
                // Any earlier pending hide is cancelled first, so only one hide task is live and
                // each new picture restarts the full 3 second window.
                if (isThumbnailHidePending()) {
                    cancelThumbnailHide();
                }
                scheduleThumbnailHide();
            }
        }
    }


    private void scheduleThumbnailHide() {
        thumbnailState = THUMBNAIL_HIDE_PENDING;
        HideThumbnailTask hideThumbnailTask = new HideThumbnailTask();
        // The task is stored in thumbnailHideTask inside the schedule call, before the 3000 ms
        // delay can elapse. This guarantees the field is non-null when HideThumbnailTask checks
        // it.
        thumbnailTimer.schedule(thumbnailHideTask = hideThumbnailTask, 3000);
    }

    public boolean isThumbnailHidePending() {
        return thumbnailState == THUMBNAIL_HIDE_PENDING;
    }

    TimerTask thumbnailHideTask;

    /**
     * Clearing thumbnailHideTask here matters even when the timer has already fired.
     * HideThumbnailTask re-checks this field on the UI thread, so a hide runnable still queued
     * there becomes a no-op. thumbnailState is cleared only here; after the task runs it stays
     * THUMBNAIL_HIDE_PENDING until the next cancel.
     */
    public void cancelThumbnailHide() {
        if (isThumbnailHidePending()) {
            if (thumbnailHideTask != null) {
                thumbnailHideTask.cancel();
                thumbnailHideTask = null;
            }
            thumbnailState = THUMBNAIL_DEFAULT;
        }
    }

    public boolean openSetting = false;


    /**
     * Shows the exposure slider and hides it again after the given delay.
     */
    private void showSlidersTemporarily(long delay) {
        // The bottom controls are hidden while the exposure slider shows. HideControlsTask decides
        // whether to bring them back.
        if (bottomControls != null) {
            bottomControls.setVisibility(View.INVISIBLE);
        }
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.VISIBLE);
            brightnessIconLow.setVisibility(View.VISIBLE);
            bottomImageView.setVisibility(View.VISIBLE);
        }
        if (exposureLockButton != null) {
            exposureLockButton.setVisibility(View.INVISIBLE);
        }

        // The state is set before scheduling so isControlsHidePending is already true when the
        // delay starts. Each of the three Timers runs its tasks on its own background thread, so
        // their delays do not block one another.
        controlsState = CONTROLS_HIDE_PENDING;
        HideControlsTask hideControlsTask = new HideControlsTask();
        controlsTimer.schedule(controlsHideTask = hideControlsTask, delay);
    }

    private volatile int controlsState = CONTROLS_DEFAULT;
    private TimerTask controlsHideTask;

    /**
     * Unlike cancelThumbnailHide, cancelling here also hides the slider, its icons and the lock
     * button at once. It does nothing unless a hide is pending.
     */
    public void cancelControlsHide() {
        if (isControlsHidePending()) {
            if (controlsHideTask != null) {
                controlsHideTask.cancel();
                controlsHideTask = null;
            }
            controlsState = CONTROLS_DEFAULT;

            exposureSeekBar.setVisibility(View.INVISIBLE);
            brightnessIconLow.setVisibility(View.INVISIBLE);
            bottomImageView.setVisibility(View.INVISIBLE);
            exposureLockButton.isSelected();
            exposureLockButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hints
     */

    private static final int HINT_DEFAULT = 0;
    private static final int HINT_PENDING = 1;
    private final Timer hintTimer = new Timer();
    /**
     * This field only ever holds HINT_DEFAULT or HINT_PENDING, never a count.
     */
    private volatile int countdownSeconds = HINT_DEFAULT;

    /**
     * The caller supplies the task. A pending hint is cancelled first so only the latest one
     * fires, 3000 ms after this call.
     */
    public void scheduleHint(final TimerTask hideLabelTask) {
        if (isHintPending()) {
            cancelHint();
        }
        countdownSeconds = HINT_PENDING;
        hintTimer.schedule(hideHintTask = hideLabelTask, 3000);
    }

    public boolean isHintPending() {
        return countdownSeconds == HINT_PENDING;
    }

    public void cancelHint() {
        if (isHintPending()) {
            if (hideHintTask != null) {
                hideHintTask.cancel();
                hideHintTask = null;
            }
            countdownSeconds = HINT_DEFAULT;
        }
    }

    /**
     * Pro Mode
     */

    final void resetProMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final RelativeLayout proModeLayout = (RelativeLayout) findViewById(R.id.pro_mode);
        proModeLayout.setVisibility(View.INVISIBLE);
        cancelProModeLayout.setVisibility(View.GONE);
        uiController.reset();
        filterButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        // On the front camera the LED button is re-enabled and its state forced back to off.
        if (glRender != null && glRender.isFrontCamera) {
            ledButton.setClickable(true);
            ledButton.setImageResource(R.drawable.ic_flash_off);
            frontFlashState = "front_flash_off";
        }

        resetAllMenus();
        // For the front camera the saved beauty level is restored, defaulting to 3 when none has
        // been stored.
        if (glRender != null && glRender.isFrontCamera) setBeautyLevel(prefs.getInt(PREFERENCE_FRONT_BEAUTY_LEVEL, 3));
    }

    public final boolean isProModeVisible() {
        return ((RelativeLayout) findViewById(R.id.pro_mode)).getVisibility() == View.VISIBLE;
    }

    /**
     * This closes every pro-mode sub-menu and hides the hint text, camera icon and hint view
     * together.
     */
    public final void resetAllMenus() {
        resetIsoMenu();
        resetSceneMenu();
        resetColorMenu();
        resetWhiteBalanceMenu();
        resetExposureMenu();
        resetFocusMenu();
        hintText.setVisibility(View.INVISIBLE);
        cameraIcon.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
    }

    public final void resetIsoMenu() {
        isoLayout.setSelected(false);
        isoButton.setImageResource(R.drawable.ic_iso);
        isoList.setVisibility(View.INVISIBLE);
        isoLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    public final void resetSceneMenu() {
        sceneLayout.setSelected(false);
        sceneButton.setImageResource(R.drawable.ic_scene);
        sceneList.setVisibility(View.INVISIBLE);
        sceneLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    public final void resetColorMenu() {
        colorLayout.setSelected(false);
        colorButton.setImageResource(R.drawable.ic_color);
        colorList.setVisibility(View.INVISIBLE);
        colorLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    public final void resetWhiteBalanceMenu() {
        whiteBalanceLayout.setSelected(false);
        whiteBalanceButton.setImageResource(R.drawable.ic_white_balance);
        whiteBalanceList.setVisibility(View.INVISIBLE);
        whiteBalanceLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    public final void resetExposureMenu() {
        exposureLayout.setSelected(false);
        exposureButton.setImageResource(R.drawable.ic_exposure_btn);
        bubbleExposureSeekBar.setVisibility(View.INVISIBLE);
        bubbleExposureLayout.setVisibility(View.INVISIBLE);
        exposureLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    public final void resetFocusMenu() {
        focusLayout.setSelected(false);
        focusButton.setImageResource(R.drawable.ic_focus);
        focusList.setVisibility(View.INVISIBLE);
        focusLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._355sdp));
    }

    /**
     * This looks at no more than 1000 running services. Any exception from the lookup is treated
     * as "not running".
     */
    public static boolean isServiceRunning(Context c, String serviceName) {
        try {
            ActivityManager activityManager = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(1000);
            if (services.size() > 0) {
                int i = 0;
                while (i < services.size()) {
                    if (services.get(i).service.getClassName().toString().equals(serviceName)) {
                        return true;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * effectNames is read by fixed slot: index 1 for HDR, 6 for vignette and 7 for tilt shift. The
     * list needs at least eight entries or these calls throw IndexOutOfBoundsException.
     */
    public final boolean isHdrOn() {
        return effectNames.get(1).equals("hdr_on");
    }

    public final boolean isVignetteOn() {
        return effectNames.get(6).equals("vignette_on");
    }

    public final boolean isTiltShiftOn() {
        return effectNames.get(7).equals("tilt_shift_on");
    }

    /**
     * Slot 7 can hold either "tilt_shift_on" or "tilt_line_shift", so the two checks are mutually
     * exclusive.
     */
    public final boolean isTiltLineShift() {
        return effectNames.get(7).equals("tilt_line_shift");
    }

    public static boolean isNoIndicator() {
        return IndicatorState.getState() == 0;
    }

    /**
     * The collage state is reset only if the collage is showing. The message below is sent every
     * time, whether or not anything was hidden.
     */
    public final void hideCollage() {
        if (collageVisible) {
            collageIndicator.setVisibility(View.GONE);
            collageVisible = false;
            cameraController2.setCollageMode(0);
            if (autoCollageButton != null) autoCollageButton.setVisibility(View.INVISIBLE);

            Fragment fragmentByTag = getFragmentManager().findFragmentById(R.id.fragment_collage);
            // The fragment or its view may not exist yet; in that case the button images are
            // simply not reset.
            if (fragmentByTag != null) {
                View v = fragmentByTag.getView();
                if (v != null) {
                    ImageButton ratio1X1 = (ImageButton) v.findViewById(R.id.ib_ratio_1x1);
                    ImageButton collage1x2 = (ImageButton) v.findViewById(R.id.ib_collage_1x2);
                    ImageButton collage2x1 = (ImageButton) v.findViewById(R.id.ib_collage_2x1);
                    ImageButton collage2x2 = (ImageButton) v.findViewById(R.id.ib_collage_2x2);
                    ImageButton collage1x3 = (ImageButton) v.findViewById(R.id.ib_collage_1x3);
                    ImageButton collage3x1 = (ImageButton) v.findViewById(R.id.ib_collage_3x1);
                    ImageButton collage3x3 = (ImageButton) v.findViewById(R.id.ib_collage_3x3);

                    ratio1X1.setImageResource(androidx.appcompat.R.id.on);
                    collage1x2.setImageResource(R.drawable.collage_1x2);
                    collage2x1.setImageResource(R.drawable.collage_2x1);
                    collage2x2.setImageResource(R.drawable.collage_2x2);
                    collage1x3.setImageResource(R.drawable.collage_1x3);
                    collage3x1.setImageResource(androidx.core.R.id.normal);
                    collage3x3.setImageResource(androidx.room.R.id.notification_main_column);
                }
            }
        }

        try {
            // what = 1 is the message code the background handler receives. A failure to send,
            // including a null handler, is swallowed.
            Message msg = Message.obtain();
            msg.what = 1;
            backgroundHandler.sendMessage(msg);
        } catch (Exception e) {
            // sending the refresh message is best effort
        }
    }

    /**
     * TimerTask.run executes on the Timer's thread, so all view changes are posted to the UI
     * thread.
     */
    private class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The task reference is nulled by cancelControlsHide, and this check runs on
                    // the UI thread. A hide that was cancelled after the timer fired therefore
                    // does nothing.
                    if (S20CameraMainActivity.this.controlsHideTask != null) {
                        S20CameraMainActivity.this.onControlsHideTimeout();
                        if (exposureSeekBar != null) {
                            exposureSeekBar.setVisibility(View.INVISIBLE);
                            brightnessIconLow.setVisibility(View.INVISIBLE);
                            bottomImageView.setVisibility(View.INVISIBLE);
                        }
                        if (exposureLockButton != null) {
                            exposureLockButton.setVisibility(View.INVISIBLE);
                        }
                        if (bottomControls != null) {
                            // Bottom controls come back only if they are not meant to be hidden
                            // and the flash button is not selected. Otherwise they stay invisible,
                            // as showSlidersTemporarily left them.
                            if (!controlsHidden && !ledButton.isSelected()) {
                                bottomControls.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    private class HideThumbnailTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (S20CameraMainActivity.this.thumbnailHideTask != null) {
                        final Animation anim = AnimationUtils.loadAnimation(S20CameraMainActivity.this, R.anim.anim_gallery_scale_in);
                        S20CameraMainActivity.this.thumbnailView.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The thumbnail is made invisible only when the scale-in animation
                                // ends; hiding it earlier would cut the animation off.
                                thumbnailView.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            });
        }
    }

    final class ClearLabelTask extends TimerTask {

        private ClearLabelTask() {
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hideHintTask is nulled by cancelHint, so a hint cancelled after the timer
                    // fired leaves the label alone.
                    if (hideHintTask != null) {
                        S20CameraMainActivity.this.onHintTimeout();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This does nothing if countdownTask is null by the time the runnable reaches
                    // the UI thread.
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }
}
