package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.camera.control.filter.ColorFilterController;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.ScreenUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    public static float screenScale;
    boolean collageVisible;
    String currentFilter;
    public ImageButton videoSizeButton;
    ImageButton captureButton;
    ImageButton flashButton;
    CollageController collageController;
    CollageIndicatorView collageIndicator;
    boolean fullBarsVisible;
    boolean fullBarsAnimating;
    boolean bottomBarAnimating;
    boolean bottomBarHidden;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;
    private ImageView beautyIcon;
    private ImageView toneButton;
    private ImageView faceLiftButton;
    private ImageView bigEyesButton;
    private TextView beautyLabel;
    private TextView toneLabel;
    private TextView faceLiftText;
    private TextView bigEyesLabel;
    public CameraController cameraController2;
    public ImageButton switchCameraButton;
    public ImageButton modeButton;
    public ImageButton moreButton;
    public CircleImageView thumbnailView;
    public FrameLayout previewContainer;
    public GLRender glRender;
    // the preview is laid out in 4:3
    boolean fourThreeRatio = true;
    // no ratio has been applied yet, so the first change runs without animation
    boolean firstRatioChange = true;
    // selected beauty tab
    boolean smoothSelected = true;
    boolean toneSelected = false;
    boolean faceliftSelected = false;
    boolean bigEyesSelected = false;

    /**
     * Runs on the Timer thread, so it only posts a message; the handler does the UI work. A null
     * handler means the message is dropped.
     */
    final class PopupHideTask extends TimerTask {
        private PopupHideTask() {
        }

        @Override
        public final void run() {
            if (S20CameraMainActivity.this.popupHandler != null) {
                S20CameraMainActivity.this.popupHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Like PopupHideTask, it only sends a message from the Timer thread and does nothing once
     * focusHandler is null.
     */
    final class FocusHideTask extends TimerTask {
        private FocusHideTask() {
        }

        @Override
        public final void run() {
            if (S20CameraMainActivity.this.focusHandler != null) {
                S20CameraMainActivity.this.focusHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Each page is one prepared view, and the page's position must equal its index in the list.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> paramArrayList) {
            this.views = paramArrayList;
        }

        @Override
        public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            paramViewGroup.removeView(this.views.get(paramInt));
        }

        @Override
        public final int getCount() {
            return this.views.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            // The view itself is returned as the page key, so isViewFromObject only needs an
            // identity check.
            View localView = this.views.get(paramInt);
            paramViewGroup.addView(localView);
            return localView;
        }

        @Override
        public final boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }
    }

    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        @Override
        public final void run() {
            // Views may only be changed on the UI thread, so the work is moved there from the
            // Timer thread.
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // If the tip was already cancelled, the tip text is left as it is.
                    if (S20CameraMainActivity.this.currentEffectTipTask != null) {
                        S20CameraMainActivity.this.cancelEffectTip();
                        S20CameraMainActivity.this.effectTipText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // With no hint strings loaded, the pending action is dropped.
                    if (S20CameraMainActivity.this.hintStrings != null) {
                        S20CameraMainActivity.this.toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

    /**
     * Lays out the preview and its masks for the "1x1", "4x3" or full screen ratio.
     */
    private void applyPreviewRatio(String pixelRatio) {
        // A disabled indicator leaves the preview, masks and bars exactly as they are.
        if (IndicatorState.disabled) {
            return;
        }
        View topMask = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.mask_square1);
        View bottomMask = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.mask_square2);
        View indicatorLayout = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.indicator_layout);
        View circularTatto = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.ib_beauty);
        View circularLogo = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.civ_gallery);
        View topBar = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.top_bar);
        // The top bar height is read before any translation starts, so the margins below use its
        // laid-out size and not a mid-animation value.
        int topbar_height = topBar.getHeight();
        int screen_width = ScreenUtil.screenWidth();
        int screen_height = ScreenUtil.screenHeight();
        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
        RelativeLayout.LayoutParams bottomMaskParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
        indicatorLayout.getLayoutParams();

        // Any string other than "1x1" or "4x3" falls through to the full screen layout at the end.
        if (pixelRatio.equals("1x1")) {
            /* set topbar visivility */
            ObjectAnimator tobBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY",
                    new float[]{topBar.getHeight(), 0.0f});
            // Zero duration makes the top bar jump back to translationY 0 at once instead of
            // sliding down from its own height.
            tobBarAnimator.setDuration(0);
            tobBarAnimator.start();
            topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
            indicatorLayout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
            topMask.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.VISIBLE);
            // Coming from 4:3, or on the first change, the masks slide in from their own heights;
            // coming from 1x1 or full screen, the branch below is used instead.
            if (fourThreeRatio || firstRatioChange) {
                animatorSet8.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY", new float[]{-topMask.getHeight(), 0.0f});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY", new float[]{bottomMask.getHeight(), 0.0f});
                animatorSet8.setDuration(100);
                animatorSet8.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The preview drops below the top bar only if twice the bottom controls'
                        // height fits in the space left under a 4:3 frame. For a 1080 x 2340
                        // screen, screen_width * 4 / 3 is 1440, so the room is 900 minus the top
                        // bar height.
                        if ((circularTatto.getHeight() + circularLogo.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) - topbar_height) {
                            // A square frame is centred in the 4:3 area. With a width of 1080 the
                            // area is 1440 tall, so it starts (1440 - 1080) / 2 = 180 px below the
                            // top bar.
                            parentParams.topMargin = topbar_height + (screen_width * 4 / 3 - screen_width) / 2;
                            parentParams.height = screen_width;
                        } else {
                            parentParams.topMargin = (screen_width * 4 / 3 - screen_width) / 2;
                            parentParams.height = screen_width;
                        }
                        // The top mask covers from the bottom of the top bar down to the square,
                        // and the bottom mask covers from the square to the screen bottom, so
                        // together they hide the rest of the 4:3 area.
                        topMaskParams.topMargin = topBar.getHeight();
                        topMaskParams.height = parentParams.topMargin - topMaskParams.topMargin;
                        bottomMaskParams.topMargin = parentParams.topMargin + screen_width;
                        bottomMaskParams.height = ScreenUtil.screenHeight() - bottomMaskParams.topMargin;
                    }
                });
                animatorSet8.play(animator1).with(animator2);
                animatorSet8.start();
                // Both flags are cleared so that a later "1x1" call takes the else branch and does
                // not replay this slide-in.
                fourThreeRatio = false;
                firstRatioChange = false;
            } else {
                // In full screen there is no top bar offset, so the top mask starts a further
                // topbar_height higher and slides down into place.
                if (fullBarsAnimating || bottomBarHidden) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY", new float[]{-(topMask.getHeight() + topbar_height), 0.0f});
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY", new float[]{bottomMask.getHeight(), 0.0f});
                    animatorSet7.setDuration(100);
                    animatorSet7.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if ((circularTatto.getHeight() + circularLogo.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) - topbar_height) {
                                parentParams.topMargin = topbar_height + (screen_width * 4 / 3 - screen_width) / 2;
                                parentParams.height = screen_width;
                            } else {
                                parentParams.topMargin = (screen_width * 4 / 3 - screen_width) / 2;
                                parentParams.height = screen_width;
                            }
                            topMaskParams.topMargin = topBar.getHeight();
                            topMaskParams.height = parentParams.topMargin - topMaskParams.topMargin;
                            bottomMaskParams.topMargin = parentParams.topMargin + screen_width;
                            bottomMaskParams.height = ScreenUtil.screenHeight() - bottomMaskParams.topMargin;
                        }
                    });
                    animatorSet7.play(animator1).with(animator2);
                    animatorSet7.start();
                    fullBarsAnimating = false;
                    bottomBarHidden = false;
                }
            }
            // fullBarsVisible records that the square masks are showing; the 4:3 and full screen
            // paths check it to decide whether to slide them out.
            fullBarsVisible = true;
            return;
        }
        /* 4:3 */
        if (pixelRatio.equals("4x3")) {
            /* set topbar visivility */
            ObjectAnimator tobBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY",
                    new float[]{topBar.getHeight(), 0.0f});
            tobBarAnimator.setDuration(0);
            tobBarAnimator.start();

            // Coming from full screen the masks are already off screen, so they are hidden at once
            // without animation.
            if (fullBarsAnimating || bottomBarHidden) {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                // This uses the same space test as the square layout. If the controls fit, the 4:3
                // frame sits under the top bar; otherwise it starts at the top and the top bar
                // gets a different background.
                if ((circularTatto.getHeight() + circularLogo.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) -
                        topbar_height) {
                    parentParams.topMargin = topbar_height;
                    parentParams.height = screen_width * 4 / 3;
                    indicatorLayout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                } else {
                    parentParams.topMargin = 0;
                    parentParams.height = screen_width * 4 / 3;
                    topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                    indicatorLayout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                }
                fullBarsAnimating = false;
                bottomBarHidden = false;
            } else if (fullBarsVisible || bottomBarAnimating) {
                if ((circularTatto.getHeight() + circularLogo.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) -
                        topbar_height) {
                    parentParams.topMargin = topbar_height;
                    parentParams.height = screen_width * 4 / 3;
                    indicatorLayout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                    topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                } else {
                    parentParams.topMargin = 0;
                    parentParams.height = screen_width * 4 / 3;
                    topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                    indicatorLayout.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                }

                animatorSet6.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY", new float[]{0.0f, -topMask.getHeight()});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY", new float[]{0.0f, bottomMask.getHeight()});
                animatorSet6.setDuration(100);
                animatorSet6.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                    }
                });
                animatorSet6.play(animator1).with(animator2);
                animatorSet6.start();
                fullBarsVisible = false;
                bottomBarAnimating = false;
            }
            // fourThreeRatio is set on both branches, so the next "1x1" or full screen call treats
            // the previous layout as 4:3.
            fourThreeRatio = true;
            return;
        }
        /* FULL */
        parentParams.topMargin = 0;
        // With a navigation bar, immersive mode lets the preview use the screen height; otherwise
        // the height from c.b() is added to it.
        if (ScreenUtil.hasNavBar((Context) S20CameraApplication.getInstance())) {
            if (ScreenUtil.immersive) {
                parentParams.height = screen_height;
                if (Build.VERSION.SDK_INT >= 21) {
                    com.blankj.utilcode.util.c.a(this, getResources().getColor(com.intuit.sdp.R.dimen._291sdp));
                }
            } else {
                parentParams.height = screen_height + com.blankj.utilcode.util.c.b();
            }
        } else {
            parentParams.height = screen_height;
        }
        // Coming from 4:3, or on the first change, the masks are hidden directly with no
        // animation.
        if (fourThreeRatio || firstRatioChange) {
            /* 无动画标志位 */
            topMask.setVisibility(View.GONE);
            bottomMask.setVisibility(View.GONE);
            topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
            indicatorLayout.setBackgroundColor(0x2059524D);
            fourThreeRatio = false;
            firstRatioChange = false;
        } else {
            // Coming from 1x1 the masks slide out first, and the bar colours change only when that
            // slide ends.
            if (fullBarsVisible || bottomBarAnimating) {
                animatorSet5.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY",
                        new float[]{0.0f, -topMask.getHeight()});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY",
                        new float[]{0.0f, bottomMask.getHeight()});
                animatorSet5.setDuration(100);
                animatorSet5.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                        topBar.setBackgroundColor(S20CameraMainActivity.this.getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                        indicatorLayout.setBackgroundColor(0x2059524D);
                    }
                });
                animatorSet5.play(animator1).with(animator2);
                animatorSet5.start();
                fullBarsVisible = false;
                bottomBarAnimating = false;
            } else if (fullBarsAnimating || bottomBarHidden) {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(getResources().getColor(com.intuit.sdp.R.dimen._346sdp));
                indicatorLayout.setBackgroundColor(0x2059524D);
                fullBarsAnimating = true;
                bottomBarHidden = false;
            }
        }
        // fullBarsAnimating marks full screen as the last layout applied; the 1x1 and 4:3 paths
        // read it to choose their transition.
        fullBarsAnimating = true;
    }

    /**
     * Switches the preview to the given collage layout.
     */
    public final void applyCollageLayout(String layout) {
        // Exceptions thrown while switching are caught here and ignored, so a failed switch leaves
        // the screen partly updated.
        try {
            // A scene effect cannot stay on in a collage, so a broadcast asks for its removal
            // before the layout changes.
            if (S20CameraApplication.sceneEffectActive) {
                android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
            }
            if (isHdrOn()) {
                updateHdrState();
            }
            // collageVisible and the local flag are both set to true, so the cameraController2
            // calls in the switch always run.
            boolean isCollageSelected = collageVisible = true;
            // update collage layout
            switch (layout) {
                case "1x2":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(1);
                    }
                    collageController.applyLayout(1);
                    break;
                case "2x1":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(2);
                    }
                    collageController.applyLayout(2);
                    break;
                case "2x2":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(3);
                    }
                    collageController.applyLayout(3);
                    break;
                case "1x3":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(4);
                    }
                    collageController.applyLayout(4);
                    break;
                case "3x1":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(5);
                    }
                    collageController.applyLayout(5);
                    break;
                case "3x3":
                    if (isCollageSelected) {
                        this.cameraController2.applyLayout(6);
                    }
                    collageController.applyLayout(6);
                    break;
                default:
                    break;
            }

            this.collageIndicator.setVisibility(View.VISIBLE);
            // Flash cannot be used in a collage, so the button shows an unavailable icon and stops
            // taking clicks; FlashIconResetTask is posted 700 ms later.
            if (flashButton != null) {
                this.flashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_useless);
                this.flashButton.setClickable(false);
                new Handler().postDelayed(new FlashIconResetTask(this), 700);
            }
        } catch (Exception ex) {
        }
    }

    public final void refreshCameraControls() {
        // In mode 4 only the switch button's icon is reset; the switch and thumbnail buttons are
        // not re-enabled here.
        final int currentMode = IndicatorState.getMode();
        if (currentMode != 4) {
            if (this.switchCameraButton != null) {
                switchCameraButton.setEnabled(true);
            }
            if (this.thumbnailView != null) {
                thumbnailView.setEnabled(true);
            }
        } else {
            if (this.switchCameraButton != null) {
                switchCameraButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.selector_switch_camera);
            }
        }

        // The more, mode and video size buttons are shown in every mode; each one is skipped if it
        // is null.
        if (moreButton != null) {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (modeButton != null) {
            modeButton.setVisibility(View.VISIBLE);
        }
        if (this.videoSizeButton != null) {
            videoSizeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View paramView) {
        // All four beauty tabs use the same 0 to 5 level buttons. None of them passes its tab to
        // saveBeautyLevel or logBeautyLevel, and ids that are not listed do nothing.
        switch (paramView.getId()) {
            // --------------------Level key----------------------------------
            case R.id.skin_level_none:
                saveBeautyLevel(0);
                logBeautyLevel(0);
                return;
            case R.id.skin_level_1:
                saveBeautyLevel(1);
                logBeautyLevel(1);
                return;
            case R.id.skin_level_2:
                saveBeautyLevel(2);
                logBeautyLevel(2);
                return;
            case R.id.skin_level_3:
                saveBeautyLevel(3);
                logBeautyLevel(3);
                return;
            case R.id.skin_level_4:
                saveBeautyLevel(4);
                logBeautyLevel(4);
                return;
            case R.id.skin_level_5:
                saveBeautyLevel(5);
                logBeautyLevel(5);
                return;
            // -----------------Tone----------------------
            case R.id.tone_level_none:
                saveBeautyLevel(0);
                logBeautyLevel(0);
                return;
            case R.id.tone_level_1:
                saveBeautyLevel(1);
                logBeautyLevel(1);
                return;
            case R.id.tone_level_2:
                saveBeautyLevel(2);
                logBeautyLevel(2);
                return;
            case R.id.tone_level_3:
                saveBeautyLevel(3);
                logBeautyLevel(3);
                return;
            case R.id.tone_level_4:
                saveBeautyLevel(4);
                logBeautyLevel(4);
                return;
            case R.id.tone_level_5:
                saveBeautyLevel(5);
                logBeautyLevel(5);
                return;
            //            -----------------faceLiftText----------------------
            case R.id.facelift_level_none:
                saveBeautyLevel(0);
                logBeautyLevel(0);
                return;
            case R.id.facelift_level_1:
                saveBeautyLevel(1);
                logBeautyLevel(1);
                return;
            case R.id.facelift_level_2:
                saveBeautyLevel(2);
                logBeautyLevel(2);
                return;
            case R.id.facelift_level_3:
                saveBeautyLevel(3);
                logBeautyLevel(3);
                return;
            case R.id.facelift_level_4:
                saveBeautyLevel(4);
                logBeautyLevel(4);
                return;
            case R.id.facelift_level_5:
                saveBeautyLevel(5);
                logBeautyLevel(5);
                return;
            //            -----------------bigEyesLabel----------------------
            case R.id.bigeyes_level_none:
                saveBeautyLevel(0);
                logBeautyLevel(0);
                return;
            case R.id.bigeyes_level_1:
                saveBeautyLevel(1);
                logBeautyLevel(1);
                return;
            case R.id.bigeyes_level_2:
                saveBeautyLevel(2);
                logBeautyLevel(2);
                return;
            case R.id.bigeyes_level_3:
                saveBeautyLevel(3);
                logBeautyLevel(3);
                return;
            case R.id.bigeyes_level_4:
                saveBeautyLevel(4);
                logBeautyLevel(4);
                return;
            case R.id.bigeyes_level_5:
                saveBeautyLevel(5);
                logBeautyLevel(5);
                return;
            default:
                return;
        }
    }

    /**
     * Every tab is first reset to its unselected icon and white label, then only the first
     * selected flag, in the order smooth, tone, facelift, big eyes, is highlighted.
     */
    final void updateBeautyTabs() {
        beautyIcon.setImageResource(R.drawable.ic_beauty_smooth);
        toneButton.setImageResource(R.drawable.ic_beauty_tone);
        faceLiftButton.setImageResource(R.drawable.ic_beauty_facelift);
        bigEyesButton.setImageResource(R.drawable.ic_beauty_big_eyes);
        beautyLabel.setTextColor(Color.WHITE);
        toneLabel.setTextColor(Color.WHITE);
        faceLiftText.setTextColor(Color.WHITE);
        bigEyesLabel.setTextColor(Color.WHITE);
        // The level stays 0 if no tab flag is set, or if smooth is selected while glRender is
        // null; that 0 is then saved.
        int defVALUE = 0;
        if (smoothSelected) {
            beautyIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
            beautyLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            if (this.glRender != null) {
                // Smoothing keeps separate levels for the front and rear cameras, with defaults of
                // 3 and 0. The other tabs have one shared level with a default of 0.
                if (glRender.frontCamera) {
                    defVALUE = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3);
                } else {
                    defVALUE = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
                }
            }
        } else if (toneSelected) {
            toneButton.setImageResource(R.drawable.ic_beauty_tone_sel);
            toneLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            defVALUE = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (faceliftSelected) {
            faceLiftButton.setImageResource(R.drawable.ic_beauty_facelift_sel);
            faceLiftText.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            defVALUE = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (bigEyesSelected) {
            bigEyesButton.setImageResource(R.drawable.ic_beauty_big_eyes_sel);
            bigEyesLabel.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
            defVALUE = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        }
        // The stored level for the selected tab is saved again, so switching tabs puts that tab's
        // level back into effect.
        saveBeautyLevel(defVALUE);
    }
}
