package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.CameraPresenter;
import com.camera.function.main.effect.EffectController;
import com.camera.function.main.effect.FilterController;
import com.camera.function.main.effect.FrameController;
import com.camera.function.main.effect.MirrorController;
import com.camera.function.main.effect.ShapeController;
import com.camera.function.main.effect.ShootController;
import com.camera.function.main.effect.StickerController;
import com.camera.function.main.effect.model.item.FrameItem;
import com.camera.function.main.effect.model.item.StickerItem;
import com.camera.function.main.effect.model.item.TemplateItem;
import com.camera.function.main.effect.render.camera.CameraEngine;
import com.camera.function.main.effect.render.filter.core.ColorFilterController;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.BeautyAdapter;
import com.camera.function.main.ui.adapter.BokehAdapter;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.adapter.EmojiAdapter;
import com.camera.function.main.ui.adapter.LightAdapter;
import com.camera.function.main.ui.adapter.MakeupAdapter;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.AnimationUtil;
import com.image.singleselector.view.CustomViewPager;
import com.ralrilin.common.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements
        SensorEventListener,
        View.OnClickListener,
        View.OnTouchListener,
        BillingHelper.PurchaseListener,
        ColorFilterController.CameraEventListener {

    /**
     * Timer-thread task that forwards each tick to recordProgressHandler, so the handler's thread
     * does the actual work. The handler must match on the same message code that is sent here.
     */
    final class RecordProgressTask extends TimerTask {
        private RecordProgressTask() {}

        @Override
        public final void run() {
            // The field is read on the Timer thread, and the task may still fire after the field
            // has been set to null. This check turns that tick into a no-op instead of a
            // NullPointerException.
            if (S20CameraMainActivity.this.recordProgressHandler != null) {
                S20CameraMainActivity.this.recordProgressHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Timer-thread task for the recording clock. It only posts a message code to recordTimeHandler
     * and touches no views itself. A TimerTask instance can be scheduled only once, so each new
     * schedule needs a fresh instance.
     */
    final class RecordTimeTask extends TimerTask {
        private RecordTimeTask() {}

        @Override
        public final void run() {
            // Same null guard as the progress task: a tick that arrives after the handler is
            // cleared is dropped.
            if (S20CameraMainActivity.this.recordTimeHandler != null) {
                S20CameraMainActivity.this.recordTimeHandler.sendEmptyMessage(273);
            }
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. Each page object is the View itself, so
     * paging never inflates anything.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent, so a view in this list must not already be attached
            // elsewhere when the pager asks for it.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // This removes views.get(position) rather than the passed object. That is only correct
            // because instantiateItem returned that same view as the key.
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            // The count is read live from the list. Changing the list requires
            // notifyDataSetChanged on this adapter before the pager next lays out.
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity match holds because the key object returned by instantiateItem is the page
            // view.
            return view == object;
        }
    }

    /**
     * Hides the tip text when the timer fires. Timer threads may not touch views, so the work is
     * moved to the UI thread.
     */
    final class HideTipTask extends TimerTask {
        private HideTipTask() {}

        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The field is checked when the UI-thread runnable runs, not when the timer
                    // fired. Setting hideTipTask to null therefore still cancels a hide that is
                    // already queued.
                    if (S20CameraMainActivity.this.hideTipTask != null) {
                        S20CameraMainActivity.resetHideTipCount(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.tipText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as HideTipTask. The timer fires on its own thread, and autoHideViews runs on
     * the UI thread.
     */
    final class AutoHideTask extends TimerTask {
        @Override
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A null autoHideTask at this point means the auto-hide was withdrawn after
                    // the timer fired, so nothing is hidden.
                    if (S20CameraMainActivity.this.autoHideTask != null) {
                        S20CameraMainActivity.this.autoHideViews();
                    }
                }
            });
        }
    }

    public static float previewRatio;
    public static float gravityX;
    public static float gravityY;
    public static float gravityZ;
    public static float screenRatio;
    public static boolean isFrontCamera;
    public static S20CameraMainActivity instance;
    public static long captureDelay = 20L;
    public static boolean isPaused;
    public static boolean isRecordingVideo;
    static int selectedIndex;
    public long lastClickTime;
    public boolean isCameraOpened;
    public boolean isSwitching;
    public View focusView;
    SeekBar exposureSeekBar;
    ImageView exposureIcon;
    ImageView exposureSunIcon;
    public CameraModePagerAdapter cameraModeAdapter;
    boolean isTouching;
    public boolean isPreviewStarted;
    String currentMode;
    public double latitude;
    public double longitude;
    public ImageButton switchCameraButton;
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;
    FloatingCameraButton floatingCameraButton;
    ImageButton settingsButton;
    ImageButton timerButton;
    ImageButton ratioButton;
    ImageButton gridButton;
    TextView burstCountText;
    StickerView stickerView;
    boolean isStickerShown;
    private int countdownSeconds;
    private TextView countdownText;
    RelativeLayout topBar;
    private LinearLayout bottomBar;
    private ValueAnimator valueAnimator;
    SettingsPanel settingsPanel;
    private CameraPresenter cameraPresenter;
    TimerPanel timerPanel;
    ShootController shootController;
    RatioPanel ratioPanel;
    FilterController filterController;
    ShapeController shapeController;
    FrameController frameController;
    StickerController stickerController;
    MirrorController mirrorController;
    EffectController effectController;
    protected CameraEngine cameraEngine;
    protected ColorFilterController colorFilterController;
    private FrameLayout previewContainer;
    RecyclerView effectRecyclerView;
    RecyclerView filterRecyclerView;
    RecyclerView stickerRecyclerView;
    RecyclerView frameRecyclerView;
    RecyclerView templateRecyclerView;
    ScrollView modeScrollView;
    TakePhotoButton takePhotoButton;
    ImageButton galleryButton;
    ImageButton flashButton;
    ImageButton moreButton;
    LinearLayout controlLayout;
    FrameLayout filterPanelLayout;
    FrameLayout stickerPanelLayout;
    ImageButton closeFilterButton;
    ImageButton closeStickerButton;
    int screenWidth;
    int screenHeight;
    File outputFile;
    boolean isSaving;
    ImageButton beautyButton;
    ImageButton makeupButton;
    ImageButton lightButton;
    ImageButton bokehButton;
    ImageButton emojiButton;
    ImageButton templateButton;
    LinearLayout beautyLayout;
    LinearLayout makeupLayout;
    LinearLayout lightLayout;
    LinearLayout bokehLayout;
    LinearLayout emojiLayout;
    LinearLayout templateLayout;
    LinearLayout effectTabLayout;
    LinearLayout filterTabLayout;
    LinearLayout stickerTabLayout;
    HorizontalScrollView tabScrollView;
    MarqueeTextView beautyTitle;
    MarqueeTextView makeupTitle;
    MarqueeTextView lightTitle;
    MarqueeTextView bokehTitle;
    MarqueeTextView emojiTitle;
    MarqueeTextView templateTitle;
    RecyclerView beautyListView;
    private StaggeredGridLayoutManager filterLayoutManager;
    private StaggeredGridLayoutManager stickerLayoutManager;
    private StaggeredGridLayoutManager frameLayoutManager;
    private LinearLayoutManager effectLayoutManager;
    private StaggeredGridLayoutManager collageLayoutManager;
    private LinearLayoutManager beautyLayoutManager;
    private LinearLayoutManager makeupLayoutManager;
    private LinearLayoutManager lightLayoutManager;
    private LinearLayoutManager bokehLayoutManager;
    private LinearLayoutManager emojiLayoutManager;
    private TimerTask autoHideTask;
    ArrayList<String> imagePaths;
    private OrientationEventListener orientationListener;
    private AudioManager audioManager;
    TimerTask recordTask;
    SeekBar zoomSeekBar;
    private RecyclerView collageRecyclerView;
    List<String> collageItems;
    CollageAdapter collageAdapter;
    CollageIndicatorView collageIndicatorView;
    boolean isCollageMode;
    boolean isGridShown;
    boolean isMirrorOn;
    boolean isTouchShot;
    FrameLayout recordLayout;
    ImageView recordPauseIcon;
    ImageView recordStopIcon;
    TextView recordTimeText;
    long recordStartTime;
    private Timer recordTimer;
    private RecordTimeTask recordTimeTask;
    private Timer progressTimer;
    private RecordProgressTask recordProgressTask;
    long recordDuration;
    CircleProgressBar recordProgressBar;
    private int recordSeconds;
    private TextView recordHintText;
    List<String> beautyItems;
    BeautyAdapter beautyAdapter;
    RecyclerView makeupListView;
    List<String> makeupItems;
    MakeupAdapter makeupAdapter;
    RecyclerView lightListView;
    List<String> lightItems;
    LightAdapter lightAdapter;
    RecyclerView bokehListView;
    List<String> bokehItems;
    BokehAdapter bokehAdapter;
    BubbleSeekBar intensitySeekBar;
    RecyclerView emojiListView;
    List<String> emojiItems;
    EmojiAdapter emojiAdapter;
    TextView tipText;
    ImageView tipIcon;
    View tipView;
    private TimerTask tipTask;
    private TimerTask hideTipTask;
    private ObjectAnimator tipAnimator;
    ImageView collageIcon;
    ImageView mirrorIcon;
    private FrameLayout bottomContainer;
    boolean isPurchased;
    private BillingHelper billingHelper;
    long lastBackTime;
    ObjectAnimator loadingAnimator;
    LinearLayout ratioLayout;
    LinearLayout timerLayout;
    private LinearLayout gridLayout;
    private LinearLayout touchShotLayout;
    LinearLayout settingsLayout;
    private LinearLayout moreLayout;
    ImageView ratioIcon;
    ImageView timerIcon;
    ImageView gridIcon;
    ImageView touchShotIcon;
    ImageView settingsIcon;
    TextView ratioText;
    TextView timerText;
    FrameLayout loadingLayout;
    private Vibrator vibrator;
    private FrameLayout rootLayout;
    LinearLayout loadingContainer;
    RotateLoading rotateLoading;
    boolean isLoading;
    private RelativeLayout indicatorLayout;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    private GestureDetector gestureDetector;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private double sensorX;
    private boolean isSensorInitialized;
    private double sensorY;
    boolean isFocusing;
    RelativeLayout moreMenuLayout;
    LinearLayout moreMenuTop;
    LinearLayout moreMenuBottom;
    ImageView shutterSoundIcon;
    ImageView watermarkIcon;
    ImageView locationIcon;
    private AnimatorSet countdownAnimatorSet;
    FilterPanel filterPanel;
    private ToastUtil toastUtil;
    boolean isFilterPanelShown;
    Bitmap previewBitmap;
    Bitmap thumbnailBitmap;
    boolean isFromIntent;
    boolean isFirstLaunch;
    boolean isAdShown;
    boolean isGuideShown;
    FrameLayout guideLayout;
    private LinearLayout guideFilterPage;
    private LinearLayout guideStickerPage;
    private LinearLayout guideBeautyPage;
    private LinearLayout guideCollagePage;
    CustomViewPager guideViewPager;
    TextView gridText;
    TextView touchShotText;
    TextView settingsText;
    String currentFilterName;
    FilterType currentFilterType;
    boolean isFilterSelected;
    boolean isStickerSelected;
    boolean isFrameSelected;
    boolean isEffectSelected;
    boolean isBeautySelected;
    boolean isMakeupSelected;
    boolean isLightSelected;
    boolean isBokehSelected;
    Handler mainHandler;
    Handler backgroundHandler;
    private HandlerThread handlerThread;
    AnimatorSet filterShowAnimator;
    AnimatorSet filterHideAnimator;
    AnimatorSet stickerShowAnimator;
    AnimatorSet stickerHideAnimator;
    AnimatorSet frameShowAnimator;
    AnimatorSet frameHideAnimator;
    AnimatorSet effectShowAnimator;
    AnimatorSet effectHideAnimator;
    private TextView guideTitle;
    private TextView guideDescription;
    private ImageView guideFilterDot;
    private ImageView guideStickerDot;
    private ImageView guideBeautyDot;
    private ImageView guideCollageDot;
    private View guideFilterLine;
    private View guideStickerLine;
    private View guideBeautyLine;
    private View guideCollageLine;
    private TextView guideFilterLabel;
    private TextView guideStickerLabel;
    private TextView guideBeautyLabel;
    private TextView guideCollageLabel;
    private View guideFilterMark;
    private View guideStickerMark;
    private View guideBeautyMark;
    private View guideCollageMark;
    private FrameLayout guideFilterFrame;
    private FrameLayout guideStickerFrame;
    private FrameLayout guideBeautyFrame;
    private FrameLayout guideCollageFrame;
    private ImageView guideFilterImage;
    private ImageView guideStickerImage;
    private ImageView guideBeautyImage;
    private ImageView guideCollageImage;
    private TextView guideFilterTitle;
    private TextView guideStickerTitle;
    private TextView guideBeautyTitle;
    private TextView guideCollageTitle;
    private TextView guideFilterText;
    private TextView guideStickerText;
    private TextView guideBeautyText;
    private TextView guideCollageText;
    private TextView guideFilterTip;
    private TextView guideStickerTip;
    private TextView guideBeautyTip;
    private TextView guideCollageTip;
    private TextView guideFilterHint;
    private TextView guideStickerHint;
    private TextView guideBeautyHint;
    private TextView guideCollageHint;
    private TextView guideSkipText;
    private TextView guideNextText;
    public CameraController cameraController;
    public ImageButton filterButton;
    public ImageButton stickerButton;
    public ImageButton effectButton;
    ImageButton frameButton;
    public CircleImageView galleryThumbnail;
    ImageButton collageButton;
    public GLRootView glRootView;
    public CameraUiController cameraUiController;
    public FrameLayout previewLayout;
    public ActivityHelper activityHelper;
    public GLRender glRender;
    FilterType selectedFilterType = FilterType.NONE;
    StickerItem currentStickerItem = null;
    FrameItem currentFrameItem = null;
    TemplateItem currentTemplateItem = null;
    StickerItem lastStickerItem = null;
    String flashMode = "flash_off";
    String frontFlashMode = "front_flash_off";
    public boolean isTakingPicture = false;
    public boolean isRecording = false;
    public boolean isFrontFacing = false;
    boolean isSoundOn = true;
    public boolean isVideoMode = false;
    boolean isTimerOn = false;
    boolean isGridOn = false;
    /**
     * These counters are volatile so that values written on one thread are visible to the Timer
     * and UI threads that read them.
     */
    private volatile int autoHideCount = 0;
    /**
     * Each Timer owns one background thread, and tasks on the same Timer run one after another.
     * These timers are final and reused, so each new schedule needs a new TimerTask object.
     */
    private final Timer autoHideTimer = new Timer();
    private double lastAccX = 0.0;
    private double lastAccY = 0.0;
    private final Timer recordTaskTimer = new Timer();
    private volatile int recordCount = 0;
    private boolean isRecordPaused = false;
    private int rotation = 0;
    ArrayList<String> capturedPaths = new ArrayList<>();
    private final Timer tipTimer = new Timer();
    private volatile int tipCount = 0;
    private final Timer hideTipTimer = new Timer();
    private volatile int hideTipCount = 0;
    boolean isBurstMode = false;
    boolean isFirstResume = true;
    long lastCaptureTime = 0L;
    int collageColumns = 2;
    Handler delayHandler = new Handler();
    private final float[] sensorValues = new float[3];
    RectF focusRect = new RectF();
    boolean isFocusLocked = false;
    private int selectedTab = 0;
    ArrayList<String> downloadedStickers = new ArrayList<>();
    ArrayList<String> downloadedFrames = new ArrayList<>();
    boolean showFilterTip = true;
    boolean showStickerTip = true;
    ArrayList<String> downloadedTemplates = new ArrayList<>();
    Random random = new Random();
    ArrayList<String> filterNames = new ArrayList<>();
    int burstCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * burstRunnable and takePicture run on that thread.
     */
    Handler burstHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 posts a single burst step, and the runnable does not repost itself. Each
            // further shot needs another message 0 or post.
            if (message.what == 0) {
                S20CameraMainActivity.this.burstHandler.post(S20CameraMainActivity.this.burstRunnable);
            }
        }
    };
    // Takes up to five pictures in burst mode, then resets the burst state.
    private Runnable burstRunnable = new Runnable() {
        @Override
        public final void run() {
            // Worked example: runs 1 to 5 each take a picture and show "1" to "5". Run 6 finds
            // burstCount at 5 and resets. Clearing isBurstMode ends the burst at the next run,
            // whatever the count.
            if (S20CameraMainActivity.this.isBurstMode && S20CameraMainActivity.this.burstCount < 5) {
                S20CameraMainActivity.this.takePicture();
                S20CameraMainActivity.this.burstCount++;
                S20CameraMainActivity.this.burstCountText.setText(String.valueOf(S20CameraMainActivity.this.burstCount));
                S20CameraMainActivity.this.burstCountText.setVisibility(View.VISIBLE);
                return;
            }
            // Reset happens here so the text view and the application-wide flag are cleared
            // together. After this, the next burst starts from zero.
            S20CameraMainActivity.resetBurstState(S20CameraMainActivity.this);
            S20CameraApplication.isBurstShooting = false;
            S20CameraMainActivity.this.burstCountText.setText("");
            S20CameraMainActivity.this.burstCountText.setVisibility(View.GONE);
        }
    };
    /**
     * Locks the shutter as soon as an animation starts. This listener never unlocks it, so it
     * relies on enableShutterListener being attached to an animation that follows.
     */
    private Animator.AnimatorListener disableShutterListener = new Animator.AnimatorListener() {
        @Override
        public final void onAnimationStart(Animator animator) {
            // Prevents a second tap from starting another capture while the animation is running.
            S20CameraMainActivity.this.takePhotoButton.setTouchEnabled(false);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationEnd(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}
    };
    /**
     * Unlocks the shutter only in onAnimationEnd. Android calls onAnimationEnd after
     * onAnimationCancel as well, so a cancelled animation still unlocks it.
     */
    private Animator.AnimatorListener enableShutterListener = new Animator.AnimatorListener() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            S20CameraMainActivity.this.takePhotoButton.setTouchEnabled(true);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {}

        @Override
        public final void onAnimationRepeat(Animator animator) {}

        @Override
        public final void onAnimationStart(Animator animator) {}
    };
    // Counts down once per second and takes the picture when the countdown reaches zero.
    final Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                // The decrement comes before the test, so the starting value must already be on
                // screen. Example: starting at 3, the first message shows "2", the next shows "1",
                // and the third hides the text and shoots, with 1000 ms between messages after the
                // first.
                S20CameraMainActivity.this.countdownSeconds--;
                if (S20CameraMainActivity.this.countdownSeconds > 0) {
                    S20CameraMainActivity.this.countdownText.setText("" + S20CameraMainActivity.this.countdownSeconds);
                    AnimationUtil.startAnimation(S20CameraMainActivity.this.countdownText, S20CameraApplication.getContext(),
                            com.ss.galaxy.s10.camera.s10camera.R.anim.anim_text_scale);
                    // obtainMessage takes the message from the shared pool. Removing messages with
                    // what 1 from this handler stops a countdown in progress.
                    Message nextMessage = S20CameraMainActivity.this.countdownHandler.obtainMessage(1);
                    S20CameraMainActivity.this.countdownHandler.sendMessageDelayed(nextMessage, 1000L);
                } else {
                    S20CameraMainActivity.this.countdownText.setVisibility(View.GONE);
                    S20CameraMainActivity.this.takePicture();
                }
            }
            // Every message reaches the base handler, including codes other than 1, which are
            // otherwise ignored.
            super.handleMessage(message);
        }
    };
    int captureMode = 1;
    private long lastToastTime = 0L;
}
