package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.EffectListAdapter;
import com.camera.function.main.effect.filter.color.controller.ColorFilterController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.ScreenUtil;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener,
        View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {

    /**
     * The screen starts in 4:3, so the first switch to square goes through the branch that slides
     * both masks in from their own edges.
     */
    boolean standardRatioInitial = true;
    boolean isStandardRatio = true;
    public static float gravityY;
    public static float gravityX;
    public FrameLayout previewContainer;

    FrameLayout effectPanel2;
    RecyclerView effectRecycler2;
    RecyclerView effectRecycler;
    RecyclerView filterRecycler;
    EffectListAdapter effectAdapter;

    // Aspect ratio state: the "initial" flags mark the ratio the screen was opened with
    boolean squareRatioInitial;
    boolean fullRatioInitial;
    boolean isSquareRatio;
    boolean isFullRatio;

    // Mutually exclusive selection, only one of these is true at a time
    boolean firstItemSelected;
    boolean secondItemSelected;
    boolean thirdItemSelected;
    boolean fourthItemSelected;
    boolean fifthItemSelected;
    boolean sixthItemSelected;

    /**
     * Each set is reused across calls and cancelled before it is replayed, so one transition never
     * overlaps a second run of itself.
     */
    AnimatorSet animatorSet1;
    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;

    public CameraState uiController;
    public GLRender glRender;

    /**
     * Each page is a prebuilt view that is also used as its own key, so isViewFromObject compares
     * identity. A page view must not already have a parent when instantiateItem adds it.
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
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = this.views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(this.views.get(i));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }
    }

    /**
     * The timer thread cannot touch views, so the work is posted to the UI thread. hideHintTask is
     * checked there, so a hint task cleared in the meantime does nothing.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        clearHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * countdownTask is checked on the UI thread, so a countdown cleared before this runs does not
     * trigger capture or recording.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (S20CameraMainActivity.this.countdownTask != null)
                        toggleRecordingOrCapture();
                }
            });
        }
    }

    /** Switches the preview, masks and bars to the given aspect ratio ("1x1", "4x3" or full screen). */
    static void applyAspectRatio(final S20CameraMainActivity activity, String ratio) {
        // Until the indicator is initialized, the whole call does nothing and no ratio flag
        // changes.
        if (IndicatorState.initialized) {
            final View topMask = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.mask_square1);
            final View bottomMask = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.mask_square2);
            final View indicatorLayout = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.indicator_layout);
            final View beautyButton = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.ib_beauty);
            final View galleryView = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.civ_gallery);
            final View topBar = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.top_bar);
            // These values are captured now and read later by the animation listeners, so they
            // reflect the layout at the moment of the call.
            final int topBarHeight = topBar.getHeight();
            final int screenWidth = ScreenUtil.getScreenWidth();
            final int screenHeight = ScreenUtil.getScreenHeight();
            final RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
            final RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
            final RelativeLayout.LayoutParams bottomMaskParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
            indicatorLayout.getLayoutParams();
            // Sets 5 to 8 are cancelled so none of them is still running while the new ratio is
            // applied.
            activity.animatorSet8.cancel();
            activity.animatorSet7.cancel();
            activity.animatorSet6.cancel();
            activity.animatorSet5.cancel();
            // The ratio must not be null. Any string other than "1x1" or "4x3" is treated as full
            // screen.
            if (ratio.equals("1x1")) {
                // A zero duration puts the top bar at translationY 0 at once, undoing any offset
                // left from earlier.
                ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                topBarAnimator.setDuration(0L);
                topBarAnimator.start();
                topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                indicatorLayout.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                topMask.setVisibility(View.VISIBLE);
                bottomMask.setVisibility(View.VISIBLE);
                // Coming from 4:3 or the opening state takes the else branch. From full screen the
                // masks start higher, above the top bar. If none of these flags is set, no mask is
                // moved and only isSquareRatio is set.
                if (!activity.isStandardRatio && !activity.standardRatioInitial) {
                    if (activity.isFullRatio || activity.fullRatioInitial) {
                        activity.animatorSet3.cancel();
                        ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{-(topMask.getHeight() + topBarHeight), 0.0F});
                        ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{bottomMask.getHeight(), 0.0F});
                        activity.animatorSet3.setDuration(50L);
                        activity.animatorSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The controls need (beauty + half the gallery) x 2 pixels. With
                                // beauty 150 and gallery 100 that is 400; on a 1080 x 2160 screen
                                // with a 120 top bar the space below a 1440 preview is 600, so the
                                // preview keeps a 120 top margin.
                                int controlsHeight = (beautyButton.getHeight() + galleryView.getHeight() / 2) * 2;
                                // Multiplying before dividing keeps the integer exact for common
                                // widths: 1080 gives 1440 and 720 gives 960.
                                int previewHeight = screenWidth * 4 / 3;
                                // The margin is decided only when the mask animation ends, because
                                // it reads the button heights after the masks are in place.
                                previewParams.topMargin =
                                        controlsHeight < screenHeight - previewHeight - topBarHeight ? topBarHeight : 0;
                                previewParams.height = previewHeight;
                                // Each mask covers half the gap between the 4:3 preview and a
                                // square of screen width. For width 1080: (1440 - 1080) / 2 = 180.
                                topMaskParams.height = (previewHeight - screenWidth) / 2;
                                // The bottom mask also covers everything below the preview. For a
                                // 2160 screen and top margin 120: 2160 - 120 - 1440 + 180 = 780.
                                bottomMaskParams.height = screenHeight - previewParams.topMargin - previewHeight
                                        + (previewHeight - screenWidth) / 2;
                                activity.previewContainer.setLayoutParams(previewParams);
                                topBar.requestLayout();
                            }
                        });
                        activity.animatorSet3.play(topMaskAnimator).with(bottomMaskAnimator);
                        activity.animatorSet3.start();
                        // These flags are cleared right after start, before the listener runs, so
                        // a new call during the 50 ms already sees the new state.
                        activity.isFullRatio = false;
                        activity.fullRatioInitial = false;
                    }
                } else {
                    activity.animatorSet4.cancel();
                    ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{-topMask.getHeight(), 0.0F});
                    ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{bottomMask.getHeight(), 0.0F});
                    activity.animatorSet4.setDuration(50L);
                    activity.animatorSet4.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            int controlsHeight = (beautyButton.getHeight() + galleryView.getHeight() / 2) * 2;
                            int previewHeight = screenWidth * 4 / 3;
                            previewParams.topMargin =
                                    controlsHeight < screenHeight - previewHeight - topBarHeight ? topBarHeight : 0;
                            previewParams.height = previewHeight;
                            topMaskParams.height = (previewHeight - screenWidth) / 2;
                            bottomMaskParams.height = screenHeight - previewParams.topMargin - previewHeight
                                    + (previewHeight - screenWidth) / 2;
                            activity.previewContainer.setLayoutParams(previewParams);
                            topBar.requestLayout();
                        }
                    });
                    activity.animatorSet4.play(topMaskAnimator).with(bottomMaskAnimator);
                    activity.animatorSet4.start();
                    activity.isStandardRatio = false;
                    activity.standardRatioInitial = false;
                }
                activity.isSquareRatio = true;
                return;
            }
            if (ratio.equals("4x3")) {
                ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                topBarAnimator.setDuration(0L);
                topBarAnimator.start();
                // Leaving square slides the masks out and hides them at the end. Leaving full
                // screen hides them at once. Going from 4:3 to 4:3 only resets the top bar and the
                // flag.
                if (!activity.isFullRatio && !activity.fullRatioInitial) {
                    if (activity.isSquareRatio || activity.squareRatioInitial) {
                        int controlsHeight = (beautyButton.getHeight() + galleryView.getHeight() / 2) * 2;
                        int previewHeight = screenWidth * 4 / 3;
                        // Keep the preview below the top bar only when the bottom controls still fit
                        if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                            previewParams.topMargin = topBarHeight;
                            previewParams.height = previewHeight;
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                            topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                        }
                        activity.animatorSet2.cancel();
                        ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        activity.animatorSet2.setDuration(50L);
                        activity.animatorSet2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                topMask.setVisibility(View.GONE);
                                bottomMask.setVisibility(View.GONE);
                            }
                        });
                        activity.animatorSet2.play(topMaskAnimator).with(bottomMaskAnimator);
                        activity.animatorSet2.start();
                        activity.isSquareRatio = false;
                        activity.squareRatioInitial = false;
                    }
                } else {
                    topMask.setVisibility(View.GONE);
                    bottomMask.setVisibility(View.GONE);
                    int controlsHeight = (beautyButton.getHeight() + galleryView.getHeight() / 2) * 2;
                    int previewHeight = screenWidth * 4 / 3;
                    if (controlsHeight < screenHeight - previewHeight - topBarHeight) {
                        previewParams.topMargin = topBarHeight;
                        previewParams.height = previewHeight;
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    }
                    activity.isFullRatio = false;
                    activity.fullRatioInitial = false;
                }
                activity.isStandardRatio = true;
                return;
            }
            // Full screen always drops the top margin, whatever the previous ratio was.
            previewParams.topMargin = 0;
            // Without a navigation bar, or with it hidden, the preview is exactly the screen
            // height.
            if (ScreenUtil.hasNavigationBar((Context) S20CameraApplication.getInstance())) {
                if (ScreenUtil.navigationBarHidden) {
                    previewParams.height = screenHeight;
                    if (Build.VERSION.SDK_INT >= 21) {
                        com.blankj.utilcode.util.c.a(activity,
                                activity.getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    }
                } else {
                    previewParams.height = screenHeight + com.blankj.utilcode.util.c.b();
                }
            } else {
                previewParams.height = screenHeight;
            }
            // Leaving square animates the masks out and recolours the bars when they finish.
            // Leaving 4:3 does the same at once. Full to full reapplies the colours.
            if (!activity.isStandardRatio && !activity.standardRatioInitial) {
                if (!activity.isSquareRatio && !activity.squareRatioInitial) {
                    if (activity.isFullRatio || activity.fullRatioInitial) {
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                        topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                        indicatorLayout.setBackgroundColor(542724685);
                        activity.isFullRatio = true;
                        activity.fullRatioInitial = false;
                    }
                } else {
                    activity.animatorSet1.cancel();
                    ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{0.0F, -topMask.getHeight()});
                    ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{0.0F, bottomMask.getHeight()});
                    activity.animatorSet1.setDuration(50L);
                    activity.animatorSet1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            topMask.setVisibility(View.GONE);
                            bottomMask.setVisibility(View.GONE);
                            topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                            indicatorLayout.setBackgroundColor(542724685);
                        }
                    });
                    activity.animatorSet1.play(topMaskAnimator).with(bottomMaskAnimator);
                    activity.animatorSet1.start();
                    activity.isSquareRatio = false;
                    activity.squareRatioInitial = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(activity.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                indicatorLayout.setBackgroundColor(542724685);
                activity.isStandardRatio = false;
                activity.standardRatioInitial = false;
            }
            // Every path that reaches here marks full screen, even when no earlier branch matched.
            activity.isFullRatio = true;
        }
    }

    /**
     * The six select methods keep exactly one item flag true. Adding an item means updating every
     * one of them.
     */
    static void selectFirstItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = true;
        activity.secondItemSelected = false;
        activity.thirdItemSelected = false;
        activity.fourthItemSelected = false;
        activity.fifthItemSelected = false;
        activity.sixthItemSelected = false;
    }

    static void selectSecondItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = false;
        activity.secondItemSelected = true;
        activity.thirdItemSelected = false;
        activity.fourthItemSelected = false;
        activity.fifthItemSelected = false;
        activity.sixthItemSelected = false;
    }

    static void selectThirdItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = false;
        activity.secondItemSelected = false;
        activity.thirdItemSelected = true;
        activity.fourthItemSelected = false;
        activity.fifthItemSelected = false;
        activity.sixthItemSelected = false;
    }

    static void selectFourthItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = false;
        activity.secondItemSelected = false;
        activity.thirdItemSelected = false;
        activity.fourthItemSelected = true;
        activity.fifthItemSelected = false;
        activity.sixthItemSelected = false;
    }

    /** Reads the stored video size for the active camera, defaulting by the device's memory. */
    static String getVideoSize(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return resolveVideoSize(activity.glRender.isFrontCamera
                ? S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : S20CameraApplication.getTotalMemory() > 1024L && S20CameraApplication.getTotalMemory() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd"));
    }

    static void selectFifthItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = false;
        activity.secondItemSelected = false;
        activity.thirdItemSelected = false;
        activity.fourthItemSelected = false;
        activity.fifthItemSelected = true;
        activity.sixthItemSelected = false;
    }

    static void selectSixthItem(S20CameraMainActivity activity) {
        activity.firstItemSelected = false;
        activity.secondItemSelected = false;
        activity.thirdItemSelected = false;
        activity.fourthItemSelected = false;
        activity.fifthItemSelected = false;
        activity.sixthItemSelected = true;
    }

    /**
     * effectRecycler2 is made INVISIBLE rather than GONE, so it keeps its space in the layout
     * while the effect lists are shown.
     */
    static void showEffectList(S20CameraMainActivity activity) {
        activity.effectRecycler.setVisibility(View.VISIBLE);
        activity.filterRecycler.setVisibility(View.VISIBLE);
        activity.filterRecycler.setAdapter(activity.effectAdapter);
        activity.effectRecycler2.setVisibility(View.INVISIBLE);
        activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_top_divider).setVisibility(View.VISIBLE);
        activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
        activity.uiController.showEffectPanel();
        activity.updateEffectPanel();
    }

}
