package com.camera.function.main.ui;

import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.config.store.EffectConfig;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.effect.model.EffectModels.EffectInfo;
import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.filter.base.FilterSource;
import com.camera.function.main.effect.render.filter.chain.FilterChain;
import com.camera.function.main.effect.render.presenter.CameraPresenter;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.ScreenUtil;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.window.WindowHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera screen. onCreate builds the whole UI and registers for in-app broadcasts. Sensor,
 * click, touch, purchase and camera events arrive through the interfaces this class implements.
 */
public class S20CameraMainActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {

    /**
     * Screen height divided by width, measured once in onCreate in the orientation the activity
     * starts in. It picks the layout and the bottom-bar delay.
     */
    public static float screenAspectRatio;
    public static float gravityX;
    public static float gravityY;
    /**
     * Points at the most recently created activity. It is assigned in onCreate after
     * setContentView.
     */
    public static S20CameraMainActivity instance;

    /**
     * Free external storage in MB. It holds 20 until onCreate measures it, and goes back to 20
     * whenever the measurement throws.
     */
    public static long availableStorageMb = 20L;

    SeekBar exposureSeekBar;
    ImageView brightnessIconLow;
    ImageView bottomImageView;
    public CameraModePagerAdapter effectPanel;
    public ImageButton videoSizeButton;
    String currentFilter;
    FloatingCameraButton floatingCameraButton;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    TextView indicatorText;
    StickerView stickerView;
    private TextView statusText;

    RelativeLayout bottomBar;
    private LinearLayout bottomBarLayout;

    protected CameraPresenter cameraPresenter;

    protected ColorFilterController colorFilterController;
    private FrameLayout bottomPanel;
    TakePhotoButton shutterButton;
    ImageButton flashButton;
    ImageButton ledButton;
    ImageButton ratioButton;
    LinearLayout cancelProModeLayout;
    FrameLayout filterLayout;
    FrameLayout effectPanel2;
    ImageButton beautyLevelBar;
    ImageButton closeButton;
    boolean hasAdvancedCamera;
    ImageButton sceneButton;
    ImageButton whiteBalanceButton;
    ImageButton colorButton;
    ImageButton isoButton;
    ImageButton exposureButton;
    ImageButton focusButton;
    LinearLayout sceneLayout;
    LinearLayout whiteBalanceLayout;
    LinearLayout colorLayout;
    LinearLayout isoLayout;
    LinearLayout exposureLayout;
    LinearLayout focusLayout;
    LinearLayout leftPanelLayout;
    LinearLayout bubbleExposureLayout;
    LinearLayout proModeScrollLayout;
    HorizontalScrollView proModeScrollView;
    MarqueeTextView sceneLabel;
    MarqueeTextView whiteBalanceLabel;
    MarqueeTextView colorLabel;
    MarqueeTextView isoLabel;
    MarqueeTextView exposureLabel;
    MarqueeTextView focusLabel;
    RecyclerView sceneList;
    private StaggeredGridLayoutManager moreLayoutManager;
    private LinearLayoutManager sceneLayoutManager;
    private LinearLayoutManager whiteBalanceLayoutManager;
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager isoLayoutManager;
    private LinearLayoutManager focusLayoutManager;
    ArrayList<String> recentItems;
    private OrientationEventListener orientationListener;
    private AudioManager audioManager;
    SeekBar vignetteSeekBar;
    private RecyclerView moreRecycler;

    List<String> effectNames;
    CollageController collageController;
    CollageIndicatorView collageIndicator;

    FrameLayout blurView;
    ImageView blurImageOne;
    ImageView blurImageTwo;
    TextView sleepTipText;
    CircleProgressBar recordProgressBar;
    private TextView countdownText;
    List<String> sceneItems;
    SceneAdapter sceneAdapter;
    RecyclerView whiteBalanceList;
    List<String> whiteBalanceItems;
    WhiteBalanceAdapter whiteBalanceAdapter;
    RecyclerView colorList;
    List<String> colorItems;

    ColorAdapter colorAdapter;
    RecyclerView isoList;
    List<String> isoItems;
    IsoAdapter isoAdapter;
    BubbleSeekBar bubbleExposureSeekBar;
    RecyclerView focusList;
    List<String> focusItems;
    FocusAdapter focusAdapter;
    TextView hintText;
    ImageView cameraIcon;
    View hintView;
    ImageView frontZoom1xView;
    ImageView frontZoom2xView;

    private int indicatorIndex = 0;

    private BillingHelper billingManager;

    LinearLayout moreMenuLayout;
    LinearLayout uhdSizeLayout;
    private LinearLayout fhdSizeLayout;
    private LinearLayout hdSizeLayout;
    LinearLayout squareSizeLayout;
    private LinearLayout vgaSizeLayout;
    ImageView uhdItemIcon;
    ImageView fhdItemIcon;
    ImageView hdItemIcon;

    ImageView squareItemIcon;

    ImageView vgaItemIcon;
    TextView uhdLabel;

    TextView fhdLabel;

    FrameLayout maskLayout;
    private Vibrator vibrator;
    private FrameLayout flashLayout;
    LinearLayout hdrWaitLayout;
    RotateLoading hdrLoadingView;
    TextView hdLabel;
    TextView squareLabel;
    TextView vgaLabel;
    private RelativeLayout indicatorLayout;

    IndicatorView indicatorView;

    IndicatorScroller cameraScroller;
    private GestureDetector gestureDetector;
    private Sensor accelerometerSensor;
    private SensorManager sensorManager;

    RelativeLayout bottomControls;
    LinearLayout rearZoomLayout;
    LinearLayout frontZoomLayout;
    ImageView rearZoom1xView;
    ImageView rearZoom2xView;
    ImageView rearZoom3xView;
    FilterPanel cameraController;

    AnimatorSet animatorSet1;

    AnimatorSet animatorSet2;
    AnimatorSet animatorSet3;
    AnimatorSet animatorSet4;
    AnimatorSet animatorSet5;
    AnimatorSet animatorSet6;
    AnimatorSet animatorSet7;
    AnimatorSet animatorSet8;
    private TextView bigEyesLevel1;

    public CameraState uiController;

    private HandlerThread backgroundThread;

    Handler backgroundHandler;
    Handler mainHandler;

    public View contentView;
    public GLRootView glRootView;
    public FrameLayout previewContainer;
    public GLRender glRender;

    public ImageButton modeButton;

    public ImageButton moreButton;

    ImageButton exposureLockButton;

    public CircleImageView thumbnailView;

    ImageButton colorTemperatureButton;

    public ImageButton switchCameraButton;

    public CameraController cameraController2;

    /**
     * Global layout callbacks do nothing while this is false.
     */
    private boolean layoutInitialized = false;

    /**
     * Height last handled by the layout listener. Because it starts at 0, the first check after
     * layoutInitialized turns true refreshes the layout unless the height also reads 0.
     */
    private int lastScreenHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ScreenUtil.isPackageExcluded(com.blankj.utilcode.util.b.a())) {
            WindowHelper.setup(this);

            final boolean isPrimeTemp = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
            // The delayed runnables are scheduled only when both purchase flags are false.
            if (!isPrimeTemp && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, 1000L);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, 1500L);
            }
        }
        recentItems = new ArrayList<>();

        // Only these actions reach actionReceiver. It is registered through LocalBroadcastManager,
        // so broadcasts sent by other apps never arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_gallery_animation");
        intentFilter.addAction("show_online_sticker");
        intentFilter.addAction("restart_main_activity");
        intentFilter.addAction("is_not_support_flash");
        intentFilter.addAction("reset_enter_production_activity_count");
        intentFilter.addAction("all_download_successful");
        intentFilter.addAction("remove_scenes_effect_when_not_full_mode");
        intentFilter.addAction("start_sleep_timer");
        intentFilter.addAction("stop_sleep_timer");
        intentFilter.addAction("show_camera_preview");
        intentFilter.addAction("send_email");
        intentFilter.addAction("show_review_picture");
        intentFilter.addAction("show_camera_exposure");
        intentFilter.addAction("cancel_collage_mode");
        intentFilter.addAction("click_indicator_btn");
        intentFilter.addAction("show_goto_filter_first_item_layout");
        intentFilter.addAction("update_sticker_state");
        intentFilter.addAction("show_prime_view");
        intentFilter.addAction("face_detector_failed");
        intentFilter.addAction("update_hdr_state");
        intentFilter.addAction("ad_close");
        intentFilter.addAction("enable_pause_record_video");
        intentFilter.addAction("end_record_video");

        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        try {
            // Float math keeps the fraction. For example, 2220 / 1080 ≈ 2.06 and 1920 / 1080 ≈
            // 1.78.
            DisplayMetrics display = getResources().getDisplayMetrics();
            int screenWidth = display.widthPixels;
            float w = screenWidth * 1.0f;
            int screenHeight = display.heightPixels;
            float h = screenHeight * 1.0f;
            float aspectRatio = h / w;
            screenAspectRatio = aspectRatio;
        } catch (Exception e1) {
            // Same calculation, using the system display metrics when the activity's own resources
            // throw.
            DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
            int screenWidth = display.widthPixels;
            float w = screenWidth * 1.0f;
            int screenHeight = display.heightPixels;
            float h = screenHeight * 1.0f;
            float aspectRatio = h / w;
            screenAspectRatio = aspectRatio;
        }

        // Pick the layout that fits the screen's aspect ratio
        try {
            // A ratio above 2.05 uses the max layout (2220x1080 gives 2.06). Above 1.9 up to 2.05
            // uses the s8 layout (2160x1080 gives 2.0). Everything else gets the default layout
            // after the navigation bar check, including landscape starts where the ratio is below
            // 1.
            if (screenAspectRatio > 2.05) {
                setContentView(R.layout.camera_preview_max);
            } else if (screenAspectRatio > 1.9 && screenAspectRatio <= 2.05) {
                setContentView(R.layout.camera_preview_s8);
            } else {
                ScreenUtil.checkNavigationBar(this);
                setContentView(R.layout.camera_preview);
            }
        } catch (Exception e) {
            ToastUtil.makeText(this, "Initialization failed, please re-enter").show();
            finish();
        }
        instance = this;

        EffectModels.loadPacks();

        EffectModels.loadAssets();

        new Thread(new Runnable() {
            public final void run() {
            }
        }).start();

        previewContainer = (FrameLayout) findViewById(R.id.preview);
        glRootView = new GLRootView(S20CameraApplication.getInstance());
        previewContainer.addView(glRootView.getView());

        currentFilter = com.blankj.utilcode.util.b.a();

        glRootView.setOnSpreadHeightListener(new GLRootView.SpreadOnScrollListener() {
            public final void spreadHeight(float scrollHeight) {
            }
        });
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnDeleteSticker(new StickerView.OnDeleteStickerListener() {
            public final void onDelete() {
            }
        });

        cameraController2 = new CameraController(this, glRootView);
        // glRender comes from cameraController2, so cameraController2 must be built first.
        glRender = cameraController2.glRenderer;

        statusText = (TextView) findViewById(R.id.tv_frag_camera_time_lapse_number);

        maskLayout = (FrameLayout) findViewById(R.id.mask_view);
        maskLayout.setVisibility(View.VISIBLE);

        blurView = (FrameLayout) findViewById(R.id.blur_view);
        blurImageOne = (ImageView) findViewById(R.id.blur_image1);
        blurImageTwo = (ImageView) findViewById(R.id.blur_image2);

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // getLargeMemoryClass is in MB. A value below 128 leaves hasAdvancedCamera at its default
        // false.
        if (manager.getLargeMemoryClass() >= 128) {
            hasAdvancedCamera = true;
        }


        contentView = findViewById(R.id.take_photo_flash_view);
        collageIndicator = (CollageIndicatorView) findViewById(R.id.collage_indicator_view);
        collageController =
                new CollageController(S20CameraMainActivity.this, collageIndicator);
        animatorSet1 = new AnimatorSet();
        animatorSet2 = new AnimatorSet();
        animatorSet3 = new AnimatorSet();
        animatorSet4 = new AnimatorSet();
        animatorSet5 = new AnimatorSet();
        animatorSet6 = new AnimatorSet();
        animatorSet7 = new AnimatorSet();
        animatorSet8 = new AnimatorSet();
        mainHandler = new Handler();
        // The thread must be started before getLooper is called. getLooper waits until the looper
        // exists.
        backgroundThread = new HandlerThread("handlerThread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        indicatorLayout =
                (RelativeLayout) findViewById(R.id.indicator_layout);

        indicatorView = (IndicatorView) findViewById(R.id.indicator_view);

        cameraScroller =
                (IndicatorScroller) findViewById(R.id.camera_scroller);

        // Bind the mode indicator's children and let it handle their clicks
        IndicatorView indicator = this.indicatorView;
        indicator.scroller = (IndicatorScroller) indicator.findViewById(R.id.camera_scroller);
        indicator.shortVideoText = (MarqueeTextView) indicator.findViewById(R.id.short_video);
        indicator.videoText = (MarqueeTextView) indicator.findViewById(R.id.video);
        indicator.photoText = (MarqueeTextView) indicator.findViewById(R.id.photo);
        indicator.squareText = (MarqueeTextView) indicator.findViewById(R.id.square);
        indicator.manualText = (MarqueeTextView) indicator.findViewById(R.id.manual);
        indicator.foodieText = (MarqueeTextView) indicator.findViewById(R.id.foodie);
        indicator.shortVideoText.setOnClickListener(indicator);
        indicator.videoText.setOnClickListener(indicator);
        indicator.photoText.setOnClickListener(indicator);
        indicator.squareText.setOnClickListener(indicator);
        indicator.manualText.setOnClickListener(indicator);
        indicator.foodieText.setOnClickListener(indicator);

        indicatorLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new ModeSwipeListener());
        // The stored index defaults to 3. IndicatorState is set to 3 no matter what was stored.
        indicatorIndex =
                PreferenceManager.getDefaultSharedPreferences(this).getInt("indicator_select_index_when_finish", 3);
        IndicatorState.setIndicatorIndex(3);
        indicatorView.setOnScrollerViewStausChange(new IndicatorView.onScrollingStausChangeListener() {
            public void statusChange(int status,
                                     float dragStartPosition,
                                     float dragCurrentPosition) {
            }
        });
        cameraScroller.setOnScrollerViewStausChange(new IndicatorScroller.onScrollStatusChangeListener() {
            public void statusChange(int status,
                                     float dragStartPosition,
                                     float dragCurrentPosition) {
            }
        });

        bottomBarLayout = (LinearLayout) findViewById(R.id.top_bar);
        if (bottomBarLayout != null) {
            bottomBarLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Keep touches on the bar from reaching the preview
                    return true;
                }
            });
        }

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

        // Consumes every touch on the bottom bar so none falls through to the views beneath it.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        moreMenuLayout = (LinearLayout) findViewById(R.id.video_size_layout);
        uhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_uhd_layout);
        fhdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_fhd_layout);
        hdSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_hd_layout);
        squareSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_1_1_layout);
        vgaSizeLayout = (LinearLayout) findViewById(R.id.vidoe_size_vga_layout);
        uhdItemIcon = (ImageView) findViewById(R.id.vidoe_size_uhd);
        fhdItemIcon = (ImageView) findViewById(R.id.vidoe_size_fhd);
        hdItemIcon = (ImageView) findViewById(R.id.vidoe_size_hd);
        squareItemIcon = (ImageView) findViewById(R.id.vidoe_size_1_1);
        vgaItemIcon = (ImageView) findViewById(R.id.vidoe_size_vga);
        uhdLabel = (TextView) findViewById(R.id.vidoe_size_uhd_text);
        fhdLabel = (TextView) findViewById(R.id.vidoe_size_fhd_text);
        hdLabel = (TextView) findViewById(R.id.vidoe_size_hd_text);
        squareLabel = (TextView) findViewById(R.id.vidoe_size_1_1_text);
        vgaLabel = (TextView) findViewById(R.id.vidoe_size_vga_text);
        // Consumes touches on the size menu so taps between items don't reach the preview
        // underneath.
        moreMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The five size items act as one single choice. Clicking an unselected item selects it,
        // clears the other four, stores its size under preference_video_size and closes the menu.
        // Clicking the item that is already selected does nothing and leaves the menu open.
        uhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!uhdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(true);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "2160p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
            }
        });
        fhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!fhdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(true);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "1080p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
            }
        });
        hdSizeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!hdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(true);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "720p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
            }
        });
        squareSizeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!squareItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(true);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "640x640").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
            }
        });
        vgaSizeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!vgaItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(true);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "480p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
            }
        });

        sleepTipText = (TextView) findViewById(R.id.sleep_tip);
        sleepTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tip hides 1.2 seconds after a tap. Every tap posts another delayed hide.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sleepTipText.setVisibility(View.GONE);
                    }
                }, 1200);
            }
        });

        beautyButton = (ImageButton) findViewById(R.id.ib_beauty);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        filterButton = (ImageButton) findViewById(R.id.ib_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        colorTemperatureButton = (ImageButton) findViewById(R.id.ib_color_temperature);
        colorTemperatureButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        autoCollageButton = (ImageButton) findViewById(R.id.ib_auto_collage);

        autoCollageButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        stickerButton = (ImageButton) findViewById(R.id.ib_sticker);

        stickerButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });


        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        cameraController2.stateListener = new CameraController.StateListener() {
            public void onClosed() {
            }

            public void onOpened() {
            }

            public void onError(Exception e) {
            }
        };

        System.currentTimeMillis();
        cameraController2.frameListener = data -> {
        };

        flashButton = (ImageButton) findViewById(R.id.ib_flash);

        flashButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        ledButton = (ImageButton) findViewById(R.id.ib_led);

        ledButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        modeButton = (ImageButton) findViewById(R.id.ib_homepage);

        modeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        ratioButton = (ImageButton) findViewById(R.id.ib_ratio);
        ratioButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        videoSizeButton = (ImageButton) findViewById(R.id.ib_video_size);

        videoSizeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        moreButton = (ImageButton) findViewById(R.id.ib_more);

        moreButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        cancelProModeLayout = (LinearLayout) findViewById(R.id.cancel_pro_mode);

        cancelProModeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });


        recordProgressBar = (CircleProgressBar) findViewById(R.id.video_progress);

        countdownText = (TextView) findViewById(R.id.long_press_tip);
        hideTimerText();

        shutterButton = (TakePhotoButton) findViewById(R.id.tpb);

        shutterButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        indicatorText = (TextView) findViewById(R.id.take_photo_count);

        shutterButton.setScrollListener(new TakePhotoButton.ScrollControlListener() {
            public final void onScrolled(int value) {
            }
        });

        shutterButton.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View v) {
                return false;
            }
        });

        shutterButton.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        thumbnailView = (CircleImageView) findViewById(R.id.civ_gallery);

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        filterLayout = (FrameLayout) findViewById(R.id.remove_filter_effect);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        effectPanel2 = (FrameLayout) findViewById(R.id.remove_sticker_effect);
        effectPanel2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });
        beautyLevelBar = (ImageButton) findViewById(R.id.ib_compare);
        beautyLevelBar.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        closeButton = (ImageButton) findViewById(R.id.ib_random_filter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        floatingCameraButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingCameraButton.FloatingCameraButtonOnClickListener() {
            public final void onFloatingCBClickListener(FloatingCameraButton.FloatingCBClickType type) {
            }
        });


        exposureLockButton = (ImageButton) findViewById(R.id.exposure_lock);
        exposureLockButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });


        // Screens with a ratio above 1.9 wait 300 ms before the bottom-bar runnable; all others
        // wait 100 ms.
        long allDelay = screenAspectRatio > 1.9 ? 300L : 100L;

        bottomBar.postDelayed(new Runnable() {
            public void run() {
            }
        }, allDelay);

        bottomControls = (RelativeLayout) findViewById(R.id.zoom_lens_layout);
        rearZoomLayout = (LinearLayout) findViewById(R.id.rear_zoom_layout);
        frontZoomLayout = (LinearLayout) findViewById(R.id.front_zoom_layout);
        rearZoom1xView = (ImageView) findViewById(R.id.rear_zoom_1x);
        rearZoom2xView = (ImageView) findViewById(R.id.rear_zoom_2x);
        rearZoom3xView = (ImageView) findViewById(R.id.rear_zoom_3x);
        frontZoom1xView = (ImageView) findViewById(R.id.front_zoom_1x);
        frontZoom2xView = (ImageView) findViewById(R.id.front_zoom_2x);

        rearZoom1xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        rearZoom2xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        rearZoom3xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        frontZoom1xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        frontZoom2xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        initZoomControls();
        // If the stored default camera is the rear one, the flash button shows and the LED button
        // hides. Any other value does the reverse. INVISIBLE keeps the hidden button's space, so
        // the bar layout doesn't shift.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera")) {
            flashButton.setVisibility(View.VISIBLE);
            ledButton.setVisibility(View.INVISIBLE);
            applyBeautyLevel(10003);
        } else {
            flashButton.setVisibility(View.INVISIBLE);
            ledButton.setVisibility(View.VISIBLE);
            applyBeautyLevel(10002);
        }

        bottomPanel.animate().setDuration(250L).translationY(ScreenUtil.getScreenHeight());

        S20CameraApplication application = S20CameraApplication.getInstance();

        (EffectConfig.instance = new EffectConfig()).application = application;

        colorFilterController = new FilterChain();
        colorFilterController.setSource(new FilterSource());


        // Create the presenter and start listening for orientation once
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(getApplicationContext());

            // The enabled guard keeps the orientation listener from being enabled a second time.
            // mode is set before enabling.
            if (!cameraPresenter.enabled) {
                cameraPresenter.enabled = true;

                cameraPresenter.mode = 1;
                cameraPresenter.orientationListener.enable();
            }
        }


        cameraController = new FilterPanel(this, glRender);

        // The presenter created above must exist before it is handed to the panel state.
        cameraController.state.presenter = cameraPresenter;


        // Starts the panel from the current session's filter state and the renderer's zoom.
        cameraController.state.applyFilter(cameraController2.cameraSession.filterState, glRender.zoom, false);

        // Both branches start with the passthrough "none" effect. When the effect list is null or
        // empty, packs and assets are also loaded a second time.
        if (EffectModels.effectList != null && EffectModels.effectList.size() > 0) {
            applyAssetFilter(new EffectInfo("none", -1, "none", "passthrough"));
        } else {
            applyAssetFilter(new EffectInfo("none", -1, "none", "passthrough"));
            EffectModels.loadPacks();

            EffectModels.loadAssets();
        }

        new Thread(new Runnable() {
            public final void run() {
            }
        }).start();

        moreRecycler = (RecyclerView) findViewById(R.id.rv_more);

        effectNames = new ArrayList<>();
        // Item names for the "more" grid. Boolean settings become an _on or _off suffix, and the
        // fixed entries start in their off state.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String gridValue = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String timerValue = defaultSharedPreferences.getString("preference_timer", "0");
        String shutterSound = defaultSharedPreferences.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
        String straighten = defaultSharedPreferences.getBoolean("preference_straighten", false) ? "straighten_on" : "straighten_off";
        String zoomLens = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true) ? "zoom_lens_on" : "zoom_lens_off";
        String nightScene = defaultSharedPreferences.getBoolean("preference_photo_night_scene", false) ? "night_on" : "night_off";
        effectNames.add("setting");

        effectNames.add("hdr_off");
        // Drops the first 12 characters of the stored grid value. A stored value shorter than 12
        // characters makes substring throw.
        effectNames.add(gridValue.substring(12, gridValue.length()));
        effectNames.add("touch_off");
        // A stored timer of "3" gives "timer_3s"; the default "0" gives "timer_0s".
        effectNames.add("timer_" + timerValue + "s");
        effectNames.add(shutterSound);
        effectNames.add("vignette_off");
        effectNames.add("tilt_shift_off");
        effectNames.add("reduction_off");
        effectNames.add("collage_off");

        effectNames.add(straighten);
        effectNames.add(zoomLens);
        effectNames.add(nightScene);

        effectPanel = new CameraModePagerAdapter(this, effectNames);
        moreLayoutManager = new StaggeredGridLayoutManager(3);
        moreRecycler.setLayoutManager(moreLayoutManager);
        moreRecycler.setAdapter(effectPanel);
        effectPanel.setOnItemClickListener(new CameraModePagerAdapter.OnItemClickListener() {
            public final void onItemClick(int index, String itemName) {
            }
        });

        exposureSeekBar = (SeekBar) findViewById(R.id.sb_exposure);

        brightnessIconLow = (ImageView) findViewById(R.id.exposure_plus);

        bottomImageView = (ImageView) findViewById(R.id.exposure_less);

        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        // The vignette range is 0 to 10, starting at the midpoint 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ColorTemperatureSeekBar bar5 = (ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature);
        // The color temperature range is 0 to 100, starting at the midpoint 50.
        bar5.setMax(100);
        bar5.setProgress(50);
        bar5.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnProgressChangedListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });


        cameraIcon = (ImageView) findViewById(R.id.pro_mode_hide_show);

        hintView = findViewById(R.id.pro_mode_content_line);

        proModeScrollLayout = (LinearLayout) findViewById(R.id.horizontalScrollView_layout);

        proModeScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        sceneLayout = (LinearLayout) findViewById(R.id.ll_scene);
        whiteBalanceLayout = (LinearLayout) findViewById(R.id.ll_white_balance);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        isoLayout = (LinearLayout) findViewById(R.id.ll_iso);
        exposureLayout = (LinearLayout) findViewById(R.id.ll_exposure);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);

        leftPanelLayout = (LinearLayout) findViewById(R.id.ll_pro_mode_hide_show);
        bubbleExposureLayout = (LinearLayout) findViewById(R.id.ll_bsb_exposure);

        isoLabel = (MarqueeTextView) findViewById(R.id.tv_iso);
        sceneLabel = (MarqueeTextView) findViewById(R.id.tv_scene);
        colorLabel = (MarqueeTextView) findViewById(R.id.tv_color);
        whiteBalanceLabel = (MarqueeTextView) findViewById(R.id.tv_white_balance);
        exposureLabel = (MarqueeTextView) findViewById(R.id.tv_exposure);
        focusLabel = (MarqueeTextView) findViewById(R.id.tv_focus);

        hintText = (TextView) findViewById(R.id.pro_mode_name);
        sceneButton = (ImageButton) findViewById(R.id.ib_scene);
        whiteBalanceButton = (ImageButton) findViewById(R.id.ib_white_balance);
        colorButton = (ImageButton) findViewById(R.id.ib_color);
        isoButton = (ImageButton) findViewById(R.id.ib_iso);
        exposureButton = (ImageButton) findViewById(R.id.ib_exposure);
        focusButton = (ImageButton) findViewById(R.id.ib_focus);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One Editor is shared by the five item listeners below. Each click calls apply at once,
        // so the chosen value is saved immediately.
        SharedPreferences.Editor editor = prefs.edit();

        sceneList = (RecyclerView) findViewById(R.id.rv_scene);
        sceneItems = new ArrayList<String>();
        sceneAdapter = new SceneAdapter(this, sceneItems);
        sceneLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        sceneList.setAdapter(sceneAdapter);
        sceneList.setLayoutManager(sceneLayoutManager);

        // Shows the chosen scene on its label and stores it under preference_scene. The white
        // balance, color, ISO and focus lists follow the same pattern with their own keys.
        sceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                sceneLabel.setText(item);
                editor.putString("preference_scene", item);
                editor.apply();
            }
        });

        sceneList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        whiteBalanceList = (RecyclerView) findViewById(R.id.rv_white_balance);
        whiteBalanceItems = new ArrayList<String>();
        whiteBalanceAdapter = new WhiteBalanceAdapter(this, whiteBalanceItems);
        whiteBalanceLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        whiteBalanceList.setAdapter(whiteBalanceAdapter);
        whiteBalanceList.setLayoutManager(whiteBalanceLayoutManager);

        whiteBalanceAdapter.setOnItemClickListener(new WhiteBalanceAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                whiteBalanceLabel.setText(item);
                editor.putString("preference_white_balance", item);
                editor.apply();
            }
        });

        whiteBalanceList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        colorList = (RecyclerView) findViewById(R.id.rv_color);
        colorItems = new ArrayList<String>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(colorLayoutManager);

        colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                colorLabel.setText(item);
                editor.putString("preference_color", item);
                editor.apply();
            }
        });

        colorList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        isoList = (RecyclerView) findViewById(R.id.rv_iso);
        isoItems = new ArrayList<String>();
        isoAdapter = new IsoAdapter(this, isoItems);
        isoLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        isoList.setAdapter(isoAdapter);
        isoList.setLayoutManager(isoLayoutManager);

        isoAdapter.setOnItemClickListener(new IsoAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                isoLabel.setText(item);
                editor.putString("preference_iso", item);
                editor.apply();
            }
        });

        isoList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        bubbleExposureSeekBar = (BubbleSeekBar) findViewById(R.id.bsb_exposure);


        focusList = (RecyclerView) findViewById(R.id.rv_focus);
        focusItems = new ArrayList<String>();
        focusAdapter = new FocusAdapter(this, focusItems);
        focusLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        focusList.setAdapter(focusAdapter);
        focusList.setLayoutManager(focusLayoutManager);

        focusAdapter.setOnItemClickListener(new FocusAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                focusLabel.setText(item);
                editor.putString("preference_focus", item);
                editor.apply();
            }
        });

        focusList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The six category rows act as tabs. Each one shows only its own list and hides the other
        // five. Exposure shows the bubble seek bar instead of a list.
        sceneLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.GONE);
                sceneList.setVisibility(View.VISIBLE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.GONE);
            }
        });

        whiteBalanceLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.GONE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.GONE);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.GONE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.GONE);
            }
        });

        isoLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.GONE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.VISIBLE);
                focusList.setVisibility(View.GONE);
            }
        });

        exposureLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.VISIBLE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.GONE);
            }
        });

        focusLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                bubbleExposureLayout.setVisibility(View.GONE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.VISIBLE);
            }
        });

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The pro-mode strip and its divider line are switched together in one click, so
                // they always share the same visibility.
                if (proModeScrollView.getVisibility() == View.GONE) {
                    hintView.setVisibility(View.VISIBLE);
                    proModeScrollView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                    proModeScrollView.setVisibility(View.GONE);
                }
            }
        });

        leftPanelLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            }
        });

        flashLayout = (FrameLayout) findViewById(R.id.white_screen_view);

        hdrWaitLayout = (LinearLayout) findViewById(R.id.hdr_wait_view);

        hdrLoadingView = (RotateLoading) findViewById(R.id.hdr_loading_view);

        // Swallows every touch that lands on the HDR wait overlay while it is visible.
        hdrWaitLayout.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        new Handler().postDelayed(new Runnable() {
            public final void run() {
            }
        }, 500L);

        uiController = new CameraState(this);

        orientationListener = new OrientationEventListener(S20CameraApplication.getInstance()) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                CameraState state = uiController;
                int deltaOrientationAngle;
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported for example when
                // the device lies flat. Such readings are ignored.
                if (newOrientation != -1) {
                    deltaOrientationAngle = newOrientation - state.orientation;
                    deltaOrientationAngle = Math.abs(deltaOrientationAngle);
                    // Takes the shorter way round the circle. A reading of 350 against 0 gives
                    // 350, which folds to 10, so it does not count as a turn.
                    if (deltaOrientationAngle > 180) {
                        deltaOrientationAngle = 360 - deltaOrientationAngle;
                    }
                    // Only react once the device turned more than 60 degrees from the last snapped orientation
                    if (deltaOrientationAngle > 60) {
                        // Integer division rounds the reading to the nearest multiple of 90. For
                        // example, 100 gives 145 / 90 * 90 = 90, and 359 gives 404 / 90 * 90 =
                        // 360, which % 360 turns into 0.
                        deltaOrientationAngle = (newOrientation + 45) / 90 * 90 % 360;
                        // Only an actual change of the snapped angle updates the UI and persists
                        // camera_orientation.
                        if (deltaOrientationAngle != state.orientation) {
                            state.orientation = deltaOrientationAngle;
                            state.applyOrientation();
                            PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getInstance()).edit().putInt("camera_orientation", state.orientation).apply();
                        }
                    }
                }
            }
        };

        final View content = findViewById(android.R.id.content);

        // Posted to the view, so onContentViewReady runs after onCreate has returned.
        content.post(new Runnable() {
            @Override
            public void run() {
                onContentViewReady();
            }
        });


        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This fires on every layout pass. refreshLayout runs only when the screen height
                // differs from the last height handled.
                if (layoutInitialized) {
                    int height = ScreenUtil.getScreenHeight();
                    if (height != lastScreenHeight) {
                        uiController.refreshLayout();
                        lastScreenHeight = height;
                    }
                }
            }
        });

        getWindow().setBackgroundDrawable(null);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        final Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Set when the activity is started by a capture or still-image intent, including
                // the secure variants. This method never clears the flag.
                if (action.equals("android.media.action.IMAGE_CAPTURE") ||
                        action.equals("android.media.action.IMAGE_CAPTURE_SECURE") ||
                        action.equals("android.media.action.STILL_IMAGE_CAMERA") ||
                        action.equals("android.media.action.STILL_IMAGE_CAMERA_SECURE")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("deal_with_third_party_camera_photo", true).apply();
                }
            }
        }

        billingManager = new BillingHelper(this, this);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Reset to true on every onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_get_indicator_select_index", true).apply();

        // Free external storage in MB, 20 if it cannot be read
        try {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getAbsolutePath());
            long blockSize;
            long blockCount;
            // The long getters exist from API 18. Older versions return ints, which are widened to
            // long on assignment, so the product below is computed in long and does not overflow
            // int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getAvailableBlocks();
            }

            // For example, 4096-byte blocks × 2,621,440 available blocks = 10,737,418,240 bytes,
            // which is 10,240 MB. Integer division rounds down.
            availableStorageMb = blockSize * blockCount / 1024L / 1024L;
        } catch (Exception e) {
            availableStorageMb = 20L;
        }


        // Runs on first launch only. It records the entry time, then clears the flag so later
        // launches keep the original time.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_set_enter_app_time", true)) {

            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_set_enter_app_time", false).apply();
        }

    }

    // Timer task that posts message 274 to the message handler
    final class HandlerTickTask extends TimerTask {

        private HandlerTickTask() {
        }


        @Override
        public final void run() {
            // Runs on the Timer's thread and hands the work to messageHandler. While
            // messageHandler is null the tick is dropped instead of throwing.
            if (S20CameraMainActivity.this.messageHandler != null) {
                S20CameraMainActivity.this.messageHandler.sendEmptyMessage(274);
            }
        }
    }

}
