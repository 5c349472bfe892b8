package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.billing.PrimeDialogActivity;
import com.camera.function.main.camera.CameraDevice;
import com.camera.function.main.camera.CaptureCompleteRunnable;
import com.camera.function.main.camera.ShutterFeedbackRunnable;
import com.camera.function.main.camera.control.ExposureRange;
import com.camera.function.main.daemon.AliveJobService;
import com.camera.function.main.daemon.CameraOnePixelActivity;
import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.effect.EffectController;
import com.camera.function.main.effect.EffectListAdapter;
import com.camera.function.main.effect.FifthTabStickerAdapter;
import com.camera.function.main.effect.FourthTabStickerAdapter;
import com.camera.function.main.effect.FrameController;
import com.camera.function.main.effect.FrameEffectAdapter;
import com.camera.function.main.effect.LocalEffectAdapter;
import com.camera.function.main.effect.LocalStickerAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter2;
import com.camera.function.main.effect.OnlineEffectAdapter;
import com.camera.function.main.effect.SecondTabStickerAdapter;
import com.camera.function.main.effect.ShootController;
import com.camera.function.main.effect.SixthTabStickerAdapter;
import com.camera.function.main.effect.StickerGroupAdapter;
import com.camera.function.main.effect.ThirdTabStickerAdapter;
import com.camera.function.main.effect.config.store.EffectConfig;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.model.EffectModels.PresetEffect;
import com.camera.function.main.effect.model.EffectModels.EffectDetail;
import com.camera.function.main.effect.model.EffectModels.EffectInfo;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.effect.model.item.StickerItem;
import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.filter.base.FilterSource;
import com.camera.function.main.effect.render.filter.chain.FilterChain;
import com.camera.function.main.effect.render.presenter.CameraPresenter;
import com.camera.function.main.effect.resource.ResourcePaths;
import com.camera.function.main.effect.resource.bean.EffectGroup;
import com.camera.function.main.effect.storage.EffectStore;
import com.camera.function.main.encoder.DualFilterHolder;
import com.camera.function.main.engine.CameraHelper;
import com.camera.function.main.engine.effect.model.EffectItem;
import com.camera.function.main.feedback.S20CameraFeedBackMoreActivity;
import com.camera.function.main.filter.base.effect.VignetteFilter;
import com.camera.function.main.filter.basic.DefaultFilter;
import com.camera.function.main.filter.denoise.ContextualFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.CameraPreview;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.indicator.ModeIndicator;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.probe.CameraModeProbe;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.service.NotificationService;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.ui.adapter.EmojiAdapter;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.ui.seekbar.SeekBarConfigBuilder;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.AnimationUtil;
import com.camera.function.main.util.AppConfig;
import com.camera.function.main.util.AppStateUtils;
import com.camera.function.main.util.BitmapBlur;
import com.camera.function.main.util.BlurUtil;
import com.camera.function.main.util.CameraUtils;
import com.camera.function.main.util.ClickGuard;
import com.camera.function.main.util.DisplayNameUtil;
import com.camera.function.main.util.EventLogger;
import com.camera.function.main.util.LatestMediaHelper;
import com.camera.function.main.util.LaunchGuard;
import com.camera.function.main.util.LocaleInfo;
import com.camera.function.main.util.LocationHelper;
import com.camera.function.main.util.MediaSaver;
import com.camera.function.main.util.MediaUtil;
import com.camera.function.main.util.NumberUtil;
import com.camera.function.main.util.PathUtil;
import com.camera.function.main.util.PermissionHelper;
import com.camera.function.main.util.ScreenUtil;
import com.camera.function.main.util.StickerLists;
import com.camera.function.main.util.ZipUtil;
import com.edit.imageeditlibrary.editimage.FilterShop.S20FilterShopActivity;
import com.image.singleselector.S20GalleryActivity;
import com.image.singleselector.S20ShowImageActivity;
import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.helper.DensityUtil;
import com.image.singleselector.util.ImageSelectionLauncher;
import com.image.singleselector.view.CustomViewPager;
import com.lzy.okgo.OkGo;
import com.ralrilin.common.ads.AdCloseCounter;
import com.ralrilin.common.codec.StringDecryptor;
import com.ralrilin.common.helper.RecyclerViewHelper;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.UrlUtils;
import com.ralrilin.common.window.WindowHelper;
import com.ss.galaxy.s10.camera.s10camera.R;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.Call;
import org.json.JSONException;


/**
 * Main camera screen. onCreate builds the whole UI and registers for in-app broadcasts. Sensor,
 * click, touch, purchase and camera events arrive through the interfaces this class implements.
 * <p>
 * Main camera activity: preview surface, capture, gallery, settings panels.
 * <p>
 * Camera screen whose filter panel can be opened and collapsed; collapsing it restores the capture
 * controls and saves any pending changes to the filter list.
 * <p>
 * Main camera screen. It listens to sensors, clicks and touches, and receives purchase and
 * color-filter callbacks. onPause releases the camera, recorder and downloads and saves filter
 * favorites.
 * <p>
 * Main camera screen. The static fields outlive any one instance, so onDestroy puts every one of
 * them back to its initial value; a new instance then does not inherit sensor, preview or gravity
 * state from an old one.
 * <p>
 * Camera screen that also handles sensor, click, touch, purchase and color-filter callbacks. Most
 * signals from other screens arrive as broadcast actions in actionReceiver.
 * <p>
 * Main camera activity managing filters, effects and stickers.
 */
public class S20CameraMainActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener,
        ColorFilterController.CameraEventListener {

    /**
     * Screen height divided by width, measured once in onCreate in the orientation the activity
     * starts in. It picks the layout and the bottom-bar delay.
     */
    public static float screenAspectRatio;

    public static float gravityX;

    public static float gravityY;

    // Static instance
    /**
     * Points at the most recently created activity. It is assigned in onCreate after
     * setContentView.
     */
    public static S20CameraMainActivity instance;

    /**
     * Free external storage in MB. It holds 20 until onCreate measures it, and goes back to 20
     * whenever the measurement throws.
     * <p>
     * Free storage in MB, shared statically. startCapture refuses to run below 10.
     */
    public static long availableStorageMb = 20L;

    SeekBar exposureSeekBar;

    ImageView exposurePlusButton;

    ImageView exposureLessButton;

    public CameraModePagerAdapter effectPanel;

    public ImageButton videoSizeButton;

    String currentFilter;

    FloatingCameraButton floatingCameraButton;

    ImageButton filterButton;

    ImageButton beautyButton;

    ImageButton autoCollageButton;

    ImageButton stickerButton;

    TextView photoCountText;

    StickerView stickerView;

    private TextView statusText;

    RelativeLayout bottomBar;

    private LinearLayout bottomBarLayout;

    protected CameraPresenter cameraPresenter;

    protected ColorFilterController colorFilterController;

    private FrameLayout bottomPanel;

    TakePhotoButton shutterButton;

    ImageButton flashButton;

    // UI controls
    ImageButton ledButton;

    ImageButton ratioButton;

    LinearLayout cancelProModeLayout;

    FrameLayout filterLayout;

    FrameLayout removeEffectButton;

    ImageButton beautyLevelBar;

    ImageButton closeButton;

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

    // Orientation and sensors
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

    // Video size UI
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

    /**
     * Each set is reused across calls and cancelled before it is replayed, so one transition never
     * overlaps a second run of itself.
     */
    AnimatorSet fullFromSquareMaskAnimator;

    AnimatorSet standardFromSquareMaskAnimator;

    AnimatorSet squareFromFullMaskAnimator;

    AnimatorSet squareFromStandardMaskAnimator;

    AnimatorSet previewFullFromSquareMaskAnimator;

    AnimatorSet previewStandardFromSquareMaskAnimator;

    AnimatorSet previewSquareFromFullMaskAnimator;

    AnimatorSet previewSquareFromStandardMaskAnimator;

    public CameraState uiController;

    private HandlerThread backgroundThread;

    Handler backgroundHandler;

    Handler mainHandler;

    public View contentView;

    public GLRootView glRootView;

    public FrameLayout previewContainer;

    // Core components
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

    boolean mediaCodecSupported;

    boolean foodModeActive;

    boolean beautyActive = false;

    ArrayList<String> restoredFilterNames = new ArrayList<>();

    ArrayList<String> restoredCollageNames = new ArrayList<>();

    ScrollView effectScrollView;

    RecyclerView onlineEffectRecycler;

    RecyclerView stickerTabRecycler;

    RecyclerView effectRecycler;

    RecyclerView bottomRecycler;

    RecyclerView filterRecycler;

    FrameLayout beautyLayout;

    FilterListHolder filterAdapter;

    // Pending action timer
    private TimerTask countdownTask;

    private ObjectAnimator alphaAnimator;

    public ActivityHelper preferences;

    public boolean hdrActive = false;

    public boolean isSetupB = false;

    String flashMode = "flash_off";

    public long lastTimestamp;

    public boolean isPictureTaken;

    public AnimatorSet loadingAnimator;

    long recordStartTime;

    boolean recordPending;

    private AnimatorSet animator;

    String frontFlashState = "front_flash_off";

    public boolean recording = false;

    int captureTimerMode = 2;

    boolean filterSavePending = false;

    /**
     * Static, so the value is shared by every instance of this activity. onPause clears both pause
     * flags.
     */
    public static boolean recordPauseEnabled;

    public static boolean recordPaused;

    EffectListAdapter effectAdapter;

    OnlineEffectAdapter2 scenesEffectAdapter;

    FrameEffectAdapter borderAdapter;

    // Camera configuration
    public boolean controlsHidden = false;

    // Effect controllers
    EffectController glassesEffectAdapter;

    FrameController newEffectAdapter;

    ShootController summerEffectAdapter;

    OnlineEffectAdapter downloadAdapter;

    boolean pendingPreviewShow;

    int beautyToneLevel;

    public static boolean isFullScreenRatio;

    FilterListHolder adapter;

    String appliedFilterName;

    private double lastSensorX = 0.0;

    private double lastSensorY = 0.0;

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the activity. A
     * message with what 0 re-posts burstRunnable to this same handler, so the runnable runs on a
     * later pass of that looper. Every other what value is ignored.
     */
    Handler burstStepHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 posts a single burst step, and the runnable does not repost itself. Each
            // further shot needs another message 0 or post.
            if (message.what == 0) {
                burstStepHandler.post(burstRunnable);
            }
        }
    };

    boolean longPressActive;

    /**
     * Despite its name, this value is handed to render.setLevel. The apply*Filter methods cap it
     * at 5 before use. onFilterLoaded overwrites it with no cap.
     */
    int cameraFacing = 1;

    boolean whitenSelected = false;

    boolean faceliftSelected = false;

    boolean bigEyesSelected = false;

  boolean reviewAfterCapture;

  private ValueAnimator galleryBlinkAnimator;

  private LocalEffectAdapter filterController;

  private ToastUtil toast;

  CustomViewPager beautyPager;

  private ImageView beautyIcon;

  private TextView beautyLabel;

  public LatestMediaHelper lastMediaHelper;

  EffectGroup currentGroup = null;

  boolean needsRestart = true;

  private volatile int shutterCountdownState = 0;

  private double zoomStepUp = 0.0;

  private double zoomStepDown = 0.0;

  boolean thumbnailDelayed = false;

  boolean galleryIconVisible = true;

  Handler uiHandler = new Handler() {
    @Override
    public final void handleMessage(Message message) {
      super.handleMessage(message);
      // Only message 0 is handled. setGalleryThumbnail sends it delayed.
      if (message.what == 0) {
        S20CameraMainActivity.this.uiHandler.post(S20CameraMainActivity.this.thumbnailUpdater);
      }
    }
  };

  boolean flagFT = true;

    private TimerTask hideHintTask;

    public static final String PREFERENCE_FRONT_BEAUTY_LEVEL = "preference_front_beauty_level";

    boolean hasAdvancedCamera;
    boolean collageVisible;

    public static float previewAspectRatio;
    public static float previewHeightRatio;

    public double rawAzimuthDegrees;
    // 方位角
    public double azimuthDegrees;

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

    TimerTask thumbnailHideTask;

    private volatile int controlsState = CONTROLS_DEFAULT;

    private TimerTask controlsHideTask;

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

    boolean fullBarsVisible;

    boolean fullBarsAnimating;

    boolean bottomBarAnimating;

    boolean bottomBarHidden;

    private ImageView toneButton;

    private ImageView faceLiftButton;

    private ImageView bigEyesButton;

    private TextView toneLabel;

    private TextView faceLiftText;

    private TextView bigEyesLabel;

    // the preview is laid out in 4:3
    boolean fourThreeRatio = true;

    // no ratio has been applied yet, so the first change runs without animation
    boolean firstRatioChange = true;

    // selected beauty tab
    boolean smoothSelected = true;

    boolean toneSelected = false;

    /**
     * These are the last applied smoothing and tone levels, where 0 means off.
     */
    int beautyLevel;

    EffectModels.PresetEffect defaultPreset = null;

    // UI state
    /**
     * Once set, this keeps beautyLevelBar visible after a filter has been restored or a reshape
     * effect applied.
     */
    public boolean firstLaunch = false;

    boolean isOnClickBeauty = false;

    boolean beautyEnabled = false;

    /**
     * These four flags choose which beauty category the level row edits. When more than one is
     * true, beauty, tone, face lift and big eyes win in that order.
     */
    boolean beautySelected = true;

    private View toneMark;
    private View beautyLevelMark;
    private View faceLiftPoint;
    private View bigEyesMark;

    private FrameLayout beautyNoneFrame;
    private FrameLayout toneNoneFrame;
    private FrameLayout faceLiftNoneLayout;
    private FrameLayout bigEyesNoneFrame;

    private TextView toneLevel5;
    private TextView toneLevel4;

    private ImageView beautyNoneIcon;
    private ImageView toneNoneIcon;
    private ImageView faceLiftNoneIcon;
    private ImageView bigEyesNoneIcon;

    private TextView toneLevel3;
    private TextView toneLevel2;
    private TextView toneLevel1;

    private TextView beautyLevel4, beautyLevel5, beautyLevel3, beautyLevel2, beautyLevel1;

    private TextView faceLiftLevel5;
    private TextView faceLiftLevel4;
    private TextView faceLiftLevel3;
    private TextView faceLiftLevel2;
    private TextView faceLiftLevel1;

    private TextView bigEyesLevel5;
    private TextView bigEyesLevel4;
    private TextView bigEyesLevel3;
    private TextView bigEyesLevel2;
    private TextView bigEyesLevel1;

    StickerAdapter stickerAdapter;

    EmojiManager emojiPanel;

    RecyclerView stickerRecycler;

    File stickerDir;

    private StaggeredGridLayoutManager filterLayoutManager;

    private StaggeredGridLayoutManager onlineLayoutManager;

    private StaggeredGridLayoutManager stickerLayoutManager;

    private LinearLayoutManager stickerTabLayoutManager;

    private FrameLayout firstFilterLayout;

    private LinearLayout smoothLayout;

    private LinearLayout toneLayout;

    private LinearLayout faceLiftLayout;

    private LinearLayout bigEyesLayout;

    private View skinPanel;

    private View tonePanel;

    private View faceLiftPanel;

    private View bigEyesPanel;

    private TextView beautyLevel1Text;

    private TextView beautyLevel2Text;

    private TextView beautyLevel3Text;

    private TextView beautyLevel4Text;

    private TextView beautyLevel5Text;

    /**
     * Applied local effect, compared with equals when a local effect is tapped
     */
    EffectModels.EffectInfo mainEffect = null;

    /**
     * Applied effect from the online-type lists. Their listeners compare its id to choose between
     * turning it off and applying a new one
     */
    EffectDetail downloadedFilter = null;

    public boolean isVideoMode = false;

    /**
     * Set while a filter other than NONE is applied. Together with beautyActive it decides whether
     * the beauty bar stays visible
     */
    boolean beautyVisibleFlag = false;

    /**
     * Cleared on every sticker tab click and handed to the sticker panel by reference
     */
    ArrayList<String> emojiPaths = new ArrayList<>();

    /**
     * Backing list of the download tab, shared with downloadAdapter
     */
    ArrayList<String> downloadedEffects = new ArrayList<>();

    private ArrayList<View> beautyPages = new ArrayList<>();

    boolean supportsCamera2Api;

    long lastInteractionTime;

    private Timer countdownTimer;

    private int progressCount;

    // 当前测量的倾斜角度
    private double pitchDegrees;

    // 角度计算是否可靠
    private boolean isOrientationValid;

    // 当前测量的方位角
    private double rawAzimuth;

    public DeviceOrientation deviceOrientation;

    public boolean isRecording = false;

    boolean filterApplied = false;

    boolean isBeautyMode = false;

    private final float[] gravityValues = new float[3];

    public boolean reductionEnabled;

    private TextView tipText;

    CameraHelper cameraHelper;

    boolean stateChanged;

    boolean stateSaved;

    EffectItem selectedEffect = null;

    public boolean videoMode = false;

    public boolean sidePanelShown = false;

    boolean nightSceneEnabled = true;

    ArrayList<String> nightIsoValues = new ArrayList<>();

    /**
     * The screen starts in 4:3, so the first switch to square goes through the branch that slides
     * both masks in from their own edges.
     */
    boolean standardRatioInitial = true;

    boolean isStandardRatio = true;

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


    File emojiDir;

    StickerItem currentSticker = null;

    public boolean isCapturing;

    public boolean isStickerApplied = false;

    ArrayList<String> localStickerNames = new ArrayList<>();

    /**
     * Counts entries into the image viewer for this process; openGallery stores it under
     * enter_production_activity_count.
     */
    static int galleryOpenCount = 0;

    boolean isFlashUnsupported;

    int savedBeautyLevel;

    int savedFilterLevel;

    ArrayList<String> galleryPaths;

    TimerTask thumbnailTask;

    FilterPanel filterPanel;

    String savedFilterName;

    FilterType savedFilterType;

    public MainUiHelper uiHelper;

    FilterType previousFilterType = FilterType.NONE;

    EffectModels.ShaderEffect currentShader = null;

    EffectModels.MaskEffect currentMask = null;

    EffectModels.ShaderEffect alternateShader = null;

    /**
     * Holds front_flash_off, front_flash_on or front_led_on; updateFlashButtons resets it to off.
     */
    String frontFlashMode = "front_flash_off";

    public boolean isThumbnailShowing = false;

    public boolean hasEffect = false;

    /**
     * 0 means no flip has run yet, and that is the only value playFlipAnimation checks.
     */
    long lastFlipTime = 0L;

    int effectLevel = 1;

	public boolean galleryHasThumbnail;

    public boolean captureInProgress;

	private FocusHintTask sleepTask;

	private Timer sleepTimer;

 // Time in milliseconds when video recording started

	private HandlerTickTask holdTask;

	private static final int CAPTURE_PROGRESS_TICK = 0x112;

	private static final int HIDE_PANEL_CALLBACK = 0x111;

	private AnimatorSet fadeAnimator;

	boolean indicatorPending;

    long lastPrimeTime;

    ObjectAnimator recordAnimator;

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
                        S20CameraMainActivity.this.stickerAdapter.selectCategory(8);
                    } else if (stringExtra.contains("other")) {
                        S20CameraMainActivity.this.stickerAdapter.selectCategory(9);
                    }
                    S20CameraMainActivity.this.filterRecycler.setVisibility(View.VISIBLE);
                    S20CameraMainActivity.this.effectScrollView.setVisibility(View.INVISIBLE);
                    S20CameraMainActivity.this.effectRecycler.setVisibility(View.INVISIBLE);
                    S20CameraMainActivity.this.onlineEffectRecycler.setVisibility(View.INVISIBLE);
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
                    S20CameraMainActivity.this.stickerAdapter.showBuiltIn = false;
                    S20CameraMainActivity.this.stickerAdapter.stickerPaths = S20CameraMainActivity.this.emojiPaths;
                    S20CameraMainActivity.this.stickerAdapter.notifyDataSetChanged();
                    S20CameraMainActivity.this.stickerAdapter.refreshStickers();
                } else if (action.equals("restart_main_activity") || action.equals("start_main_activity")) {
                    Intent restartIntent;

                    // FLAG_ACTIVITY_NEW_TASK (268435456) lets the application context start an
                    // activity.
                    restartIntent = new Intent(S20CameraApplication.getContext(), S20CameraMainActivity.class);
                    restartIntent.setFlags(268435456);
                    S20CameraMainActivity.this.startActivity(restartIntent);
                } else if (action.equals("is_not_support_flash")) {
                    if (S20CameraMainActivity.this.flashButton != null) {
                        S20CameraMainActivity.this.flashButton.setVisibility(View.INVISIBLE);
                    }
                    if (S20CameraMainActivity.this.ledButton != null) {
                        S20CameraMainActivity.this.ledButton.setVisibility(View.VISIBLE);
                    }
                } else if (action.equals("reset_enter_production_activity_count")) {
                    S20CameraMainActivity.resetGalleryOpenCount();
                } else if ("all_download_successful".equals(action)) {
                    // The static pending lists are cleared together with the count so all three
                    // stay in step before the reload.
                    if (FilterListHolder.pendingNames.size() > 0) {
                        FilterListHolder.pendingNames.clear();
                        FilterListHolder.pendingPaths.clear();
                        FilterListHolder.pendingCount = 0;
                    }
                    S20CameraMainActivity.this.filterAdapter.reloadItems();
                    S20CameraMainActivity.this.filterAdapter.adapter.refresh();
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
                        Intent feedbackIntent = new Intent(S20CameraMainActivity.this, S20CameraFeedBackMoreActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP (67108864) reuses an existing feedback activity
                        // in the task and finishes those above it. The start happens only when the
                        // intent resolves, and failures are swallowed.
                        feedbackIntent.setFlags(67108864);
                        if (S20CameraMainActivity.this.getPackageManager().resolveActivity(feedbackIntent, 0) != null) {
                            S20CameraMainActivity.this.startActivity(feedbackIntent);
                            S20CameraMainActivity.this.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("show_review_picture")) {
                    try {
                        // Any exception from finding the latest file or reviewing it is swallowed,
                        // so the receiver keeps running.
                        File file = S20CameraMainActivity.this.preferences.getLatestFile(PathUtil.getSaveDirectory());
                        S20CameraMainActivity.this.openPictureReview(file.getAbsolutePath());
                    } catch (Exception e2) {
                    }
                } else if (!action.equals("show_camera_exposure")) {
                    if (action.equals("cancel_collage_mode")) {
                        if (S20CameraMainActivity.this.collageVisible) {
                            S20CameraMainActivity.this.collageIndicator.setVisibility(View.GONE);
                            // Collage teardown order: hide the indicator, reset collage state,
                            // switch to mode 0, then re-enable the shutter. Nothing happens when
                            // collage is not showing.
                            S20CameraMainActivity.this.hideCollage();
                            S20CameraMainActivity.this.cameraController2.setMode(0);
                            S20CameraMainActivity.this.enableShutterButton();
                        }
                    } else if (action.equals("click_indicator_btn")) {
                        if (IndicatorState.isClickable) {
                            // The pending flag is cleared before the click is handled, and only
                            // when IndicatorState allows clicks.
                            S20CameraMainActivity.this.indicatorPending = false;
                            S20CameraMainActivity.updateIndicatorState(S20CameraMainActivity.this);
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
                            S20CameraMainActivity.this.effectAdapter.notifyDataSetChanged();
                        }
                        if (S20CameraMainActivity.this.glassesEffectAdapter != null) {
                            S20CameraMainActivity.this.glassesEffectAdapter.notifyDataSetChanged();
                        }
                        if (S20CameraMainActivity.this.scenesEffectAdapter != null) {
                            S20CameraMainActivity.this.scenesEffectAdapter.notifyDataSetChanged();
                        }
                        if (S20CameraMainActivity.this.borderAdapter != null) {
                            S20CameraMainActivity.this.borderAdapter.notifyDataSetChanged();
                        }
                        if (S20CameraMainActivity.this.newEffectAdapter != null) {
                            S20CameraMainActivity.this.newEffectAdapter.notifyDataSetChanged();
                        }
                        if (S20CameraMainActivity.this.summerEffectAdapter != null) {
                            S20CameraMainActivity.this.summerEffectAdapter.notifyDataSetChanged();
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
                        if (S20CameraMainActivity.this.removeEffectButton != null) {
                            S20CameraMainActivity.this.removeEffectButton.performClick();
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
                                S20CameraMainActivity.this.effectPanel.notifyDataSetChanged();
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
                        // Only in mode 4: shows the play icon and sets recordPauseEnabled. end_record_video
                        // in mode 4 clears both pause flags.
                        if (IndicatorState.getCurrentMode() == 4) {
                            S20CameraMainActivity.this.thumbnailView.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_video_play);
                            S20CameraMainActivity.recordPauseEnabled = true;
                        }
                    } else if (action.equals("end_record_video") && IndicatorState.getCurrentMode() == 4) {
                        if (S20CameraMainActivity.this.recordAnimator != null) {
                            S20CameraMainActivity.this.recordAnimator.cancel();
                        }
                        S20CameraMainActivity.recordPauseEnabled = false;
                        S20CameraMainActivity.recordPaused = false;
                    }
                }
            }
        }
    };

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
                        com.camera.function.main.camera.CameraController activeCameraController = S20CameraMainActivity.this.cameraController2.cameraController;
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

    boolean hyperlapseModeFlag;

    // 274: 녹화 진행 갱신 또는 시간 초과 시 녹화 종료, 275: 길게 눌러 녹화 시작
    Handler messageHandler = new Handler() {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                // Ticks within 11000 ms of recordStartTime only refresh the time display; a tick
                // 10999 ms after start refreshes it, and one at 11001 ms ends the recording.
                if (System.currentTimeMillis() - recordStartTime <= 11000) {
                    incrementRecordProgress(S20CameraMainActivity.this);
                    // Drops 274 ticks already queued, so a busy UI thread does not replay a
                    // backlog of timer ticks.
                    messageHandler.removeMessages(274);
                    return;
                }
                // Flags and UI are reset even when cameraController2 is null; only stopping the
                // recording and re-enabling the more button depend on it.
                S20CameraApplication.isRecording = false;
                resetRecordPause();
                cancelCountdown();
                resetProgressBar();
                if (cameraController2 != null) {
                    cameraController2.stopRecording();
                    enableMoreButton();
                    return;
                }
                return;
            }
            if (msg.what != 275) {
                return;
            }
            // Both flags are raised before the codec check; the unsupported branch below lowers
            // them again.
            S20CameraApplication.isVideoPending = true;
            S20CameraApplication.isRecording = true;
            if (mediaCodecSupported) {
                if (glRender != null) {
                    // The save listener is installed before startRecording so the result of this
                    // recording reaches it.
                    glRender.onSavedListener = new MediaSaver.OnSavedListener() {
                        @Override // com.camera.function.main.util.MediaSaver.OnSavedListener
                        public final void onSaved(String imagePath) {
                            // A null path means nothing was saved; the pending flag and recording
                            // state are cleared either way, but only a real path goes to
                            // handleCaptureResult.
                            if (imagePath != null) {
                                handleCaptureResult(S20CameraMainActivity.this, imagePath);
                                S20CameraApplication.isVideoPending = false;
                                resetRecordPause();
                                return;
                            }
                            S20CameraApplication.isVideoPending = false;
                            resetRecordPause();
                        }
                    };
                }
                if (cameraController2 != null) {
                    // The pattern waits 20 ms, then vibrates for 250 ms; -1 plays it once without
                    // repeating.
                    vibrator.vibrate(new long[]{20, 250}, -1);
                    maskLayout.setVisibility(View.GONE);
                    recordProgressBar.setVisibility(View.VISIBLE);
                    // Taken right before startRecording; the 274 branch measures the 11000 ms
                    // limit from this value.
                    recordStartTime = System.currentTimeMillis();
                    cameraController2.startRecording();
                    disableMoreButton();
                    startProgressTimer(S20CameraMainActivity.this);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putBoolean("is_long_press_record", true).apply();
                    return;
                }
                return;
            }
            // Without MediaCodec support no recording starts; the error is shown and both flags
            // raised above are rolled back.
            showErrorDialog(getString(com.ss.galaxy.s10.camera.s10camera.R.string.not_support_media_codec));
            S20CameraApplication.isVideoPending = false;
            S20CameraApplication.isRecording = false;
            resetRecordPause();
        }
    };

    boolean gridVisible;

    boolean levelVisible;

    boolean histogramVisible;

    boolean photoModeFlag;

    boolean faceDetectOn;

    EffectInfo currentRequest = null;

    ImageButton timerButton;

    private TimerTask autoHideTask;

    private TimerTask hideTipTask;

    Bitmap previewBitmap;

    FilterType selectedFilterType;

    /**
     * Each Timer owns one background thread, and tasks on the same Timer run one after another.
     * These timers are final and reused, so each new schedule needs a new TimerTask object.
     */
    private final Timer autoHideTimer = new Timer();

    private int rotation = 0;

    private final Timer tipTimer = new Timer();

    boolean isBurstMode = false;

    RectF focusRect = new RectF();

    Random random = new Random();

    int burstCount = 0;


    // Takes up to five pictures in burst mode, then resets the burst state.
    private Runnable burstRunnable = new Runnable() {
        @Override
        public final void run() {
            // Worked example: runs 1 to 5 each take a picture and show "1" to "5". Run 6 finds
            // burstCount at 5 and resets. Clearing isBurstMode ends the burst at the next run,
            // whatever the count.
            if (S20CameraMainActivity.this.isBurstMode && S20CameraMainActivity.this.burstCount < 5) {
                S20CameraMainActivity.this.finishCapture();
                S20CameraMainActivity.this.burstCount++;
                S20CameraMainActivity.this.photoCountText.setText(String.valueOf(S20CameraMainActivity.this.burstCount));
                S20CameraMainActivity.this.photoCountText.setVisibility(View.VISIBLE);
                return;
            }
            // Reset happens here so the text view and the application-wide flag are cleared
            // together. After this, the next burst starts from zero.
            S20CameraMainActivity.resetBurstState(S20CameraMainActivity.this);
            S20CameraApplication.isBurstShooting = false;
            S20CameraMainActivity.this.photoCountText.setText("");
            S20CameraMainActivity.this.photoCountText.setVisibility(View.GONE);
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
            S20CameraMainActivity.this.shutterButton.setTouchEnabled(false);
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
            S20CameraMainActivity.this.shutterButton.setTouchEnabled(true);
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
                    S20CameraMainActivity.this.finishCapture();
                }
            }
            // Every message reaches the base handler, including codes other than 1, which are
            // otherwise ignored.
            super.handleMessage(message);
        }
    };

    // ==================== 页面切换适配 ====================
    /**
     * Pages are views built up front. Each is added to the pager when shown and removed when
     * destroyed, so a page view must not have another parent. The item object is the view itself,
     * which is why isViewFromObject compares identity
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        /**
         * position must be below views.size(); the list is held by reference, so it must not
         * change while the pager uses it
         */
        @Override // android.support.v4.view.PagerAdapter
        public final Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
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
        public final boolean isViewFromObject(View view, Object obj) {
            // Identity match holds because the key object returned by instantiateItem is the page
            // view.
            return view == obj;
        }
    }


    // Timer task that posts message 274 to the message handler
    /**
     * 녹화 진행 메시지(274)를 핸들러로 보내는 타이머 태스크
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        HandlerTickTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // Runs on the Timer's thread and hands the work to messageHandler. While
            // messageHandler is null the tick is dropped instead of throwing.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    // Posts message 273 to the handler
    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {
        }

        FocusHintTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // This runs on the Timer thread and only posts 273. A null handler means nothing is
            // sent.
            if (S20CameraMainActivity.this.timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(273);
            }
        }
    }


    //待执行目的
    /**
     * Fires when the countdown delay expires and hops to the UI thread. Capture runs only if
     * countdownTask is still set when the runnable executes there.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        S20CameraMainActivity.this.toggleRecordingOrCapture();
                    }
                }
            });
        }
    }


    // Hides the hint text
    /**
     * 힌트 숨기기 태스크 - View.INVISIBLE로 설정
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        ClearLabelTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            S20CameraMainActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // hideHintTask is read when the posted runnable runs, not when the timer
                    // fires. If it was cleared in between, the hint stays as it is.
                    if (S20CameraMainActivity.this.hideHintTask != null) {
                        resetHintState(S20CameraMainActivity.this);
                        S20CameraMainActivity.this.hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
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
                            exposurePlusButton.setVisibility(View.INVISIBLE);
                            exposureLessButton.setVisibility(View.INVISIBLE);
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


	/**
	 * Switches camera modes by tapping a mode label or swiping horizontally.
	 */
	final class ModeSwipeListener implements GestureDetector.OnGestureListener
	{
		private boolean gestureConsumed = false;
		
		/**
		 * Returning true keeps the detector delivering the later scroll and tap callbacks for this
		 * touch.
		 */
		@Override public boolean onDown(MotionEvent e) {
			gestureConsumed = false;
	
			if (S20CameraMainActivity.this.moreButton.isSelected()) {
				S20CameraMainActivity.this.resetMoreMenu();
			}
			S20CameraMainActivity.this.hideMoreLayout();
				
			return true;
		}

	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		return false;
	}
	
	/**
	 * Selects the mode whose label was tapped, relative to the current mode.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e){
		// Tapping turns off the scroller's click handling before the tap is mapped to a mode.
		S20CameraMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
	  	float x = e.getX();
	  	float y = e.getY();
	  	int length = cameraScroller.getChildCount();
	  	// 3 is the centre label and no branch below handles it, so a tap on the current mode or
	  	// outside every label changes nothing.
	  	int position=3;
	  	for(int i=0;i<length;i++)
	  	{
	  		View child=cameraScroller.getChildAt(i);
		  	if(new Rect(child.getLeft(),child.getTop(), child.getRight(),child.getBottom()).contains(Math.round(x),Math.round(y)))
		  	{
		  		position=i;
		  		
		  		 
		  		break;
		  	}
	  	}
		
		// The tapped label selects mode state + (position - 3), e.g. state 1 and position 5 give
		// mode 3. Only results within 0..5 have a branch, so taps past either end are ignored.
		if(IndicatorState.getState()==0)
		{
			if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
			else  if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
			else  if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  	}
	  	else if(IndicatorState.getState()==1)
	  	{
	  		if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  	}
	  	else if(IndicatorState.getState()==2)
	  	{
	  		if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  		else if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==3)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==4)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==5)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  	}
	  	
		
		return true;
	}
	
		@Override
		public void onLongPress(MotionEvent e)
		{

		}	
		@Override
		public void onShowPress(MotionEvent e)		
		{
		}
		@Override
	
		
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			
			// Allows at most one mode change per gesture; onDown clears the flag for the next
			// touch.
			if(gestureConsumed){
				return false;
			}
			
			
			
			S20CameraMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
			long nowTime = System.currentTimeMillis();
	
			// Angle of the drag from horizontal in degrees. A zero horizontal distance gives 90,
			// or NaN when both distances are zero, and both fail the 40-degree test.
			double tan = Math.atan(Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX()))) * 180 / Math.PI;
			// A rightward drag of at least 30 px, within 40 degrees of horizontal, steps back to
			// the previous mode; state 0 has no previous mode.
			if (((e2.getX() - e1.getX())>=30) && tan<=40) { // 右滑
					gestureConsumed = true;
				// Within 200 to 1000 ms of the last switch the mode changes without animation and
				// marks the indicator pending. After more than 1000 ms it animates. Under 200 ms
				// the drag is swallowed and the switch time is not updated.
				if (nowTime - IndicatorState.lastTapTime >= 200 && nowTime - IndicatorState.lastTapTime <= 1000) {
					if (IndicatorState.getState() > 0 && !controlsHidden) {
						indicatorPending = true;
						S20CameraMainActivity.this.prepareModeSwitch();
						S20CameraMainActivity.this.indicatorView.showPreviousMode(false);
						S20CameraMainActivity activity = S20CameraMainActivity.this;
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				} else if (nowTime - IndicatorState.lastTapTime > 1000) {
					if (IndicatorState.getState() > 0 && !controlsHidden) {
						indicatorPending = false;
						S20CameraMainActivity.this.prepareModeSwitch();
						S20CameraMainActivity.this.indicatorView.showPreviousMode(true);
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				}
			} else if (((e2.getX() - e1.getX())<=(-30)) && tan<=40) { // 左滑
					gestureConsumed = true;
	
				if (nowTime - IndicatorState.lastTapTime >= 200 && nowTime - IndicatorState.lastTapTime <= 1000) {
					if (IndicatorState.getState() < 5 && !controlsHidden) {
						indicatorPending = true;
						S20CameraMainActivity.this.prepareModeSwitch();
						S20CameraMainActivity.this.indicatorView.showNextMode(false);
						S20CameraMainActivity activity = S20CameraMainActivity.this;
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				} else if (nowTime - IndicatorState.lastTapTime > 1000) {
					if (IndicatorState.getState() < 5 && !controlsHidden) {
						indicatorPending = false;
						S20CameraMainActivity.this.prepareModeSwitch();
						S20CameraMainActivity.this.indicatorView.showNextMode(true);
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				}
			}
			 return true;
		}
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ScreenUtil.isPackageExcluded(AppUtils.getAppPackageName())) {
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
        galleryPaths = new ArrayList<>();

        // Only these actions reach actionReceiver. It is registered through LocalBroadcastManager,
        // so broadcasts sent by other apps never arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_gallery_animation");
        intentFilter.addAction("show_online_sticker");
        intentFilter.addAction("restart_main_activity");
        intentFilter.addAction("start_main_activity");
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
        lastMediaHelper = new LatestMediaHelper(this);

        EffectModels.loadPacks();

        EffectModels.loadAssets();

        new Thread(new Runnable() {
            /**
             * Startup work off the UI thread at background priority (10). Each preference flag is cleared only
             * after its work, so an interrupted run repeats that work on the next launch.
             */
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void run() {
                Process.setThreadPriority(10);
                // True only when both probes return 1.
                this.mainActivity.mediaCodecSupported = (CameraModeProbe.checkVideoSupport() == 1 && CameraModeProbe.checkAudioSupport() == 1);
                try {
                    this.mainActivity.downloadedEffects.clear();
                    // Entry 0 is always "delete", and downloaded effect names follow it.
                    this.mainActivity.downloadedEffects.add("delete");
                    final File file = new File(EffectPaths.getDownloadDir());
                    if (file.exists() && file.isDirectory()) {
                        // listFiles returns null on an I/O error. The resulting exception takes the
                        // fallback below.
                        final File[] listFiles = file.listFiles();
                        if (listFiles.length > 0) {
                            for (int i = 0; i < listFiles.length; ++i) {
                                this.mainActivity.downloadedEffects.add(listFiles[i].getName());
                            }
                        }
                    }
                    // Pad the list to at least 20 entries
                    if (this.mainActivity.downloadedEffects.size() < 20) {
                        // Five downloads give 6 entries plus 14 "null" placeholders.
                        for (int j = 20 - this.mainActivity.downloadedEffects.size(), k = 0; k < j; ++k) {
                            this.mainActivity.downloadedEffects.add("null");
                        }
                    }
                }
                catch (Exception ex) {
                    try {
                        this.mainActivity.downloadedEffects.clear();
                        this.mainActivity.downloadedEffects.add("delete");
                        // The fallback holds "delete" plus 20 placeholders, 21 entries, which is one more
                        // than the padded case.
                        for (int l = 0; l < 20; ++l) {
                            this.mainActivity.downloadedEffects.add("null");
                        }
                    }
                    catch (Exception ex2) {}
                }
                S20CameraMainActivity.detectCountry();
                S20CameraMainActivity.reportCameraApiSupportOnce(this.mainActivity);
                AppConfig.init(this.mainActivity);
                final File filesDir = this.mainActivity.getFilesDir();
                // One-time cleanup of old thumbnails and legacy dirs. It runs before the unzip below, so
                // freshly extracted thumbnails survive.
                if (PreferenceManager.getDefaultSharedPreferences(this.mainActivity).getBoolean("first_update_filter_thumbs", true)) {
                    final File thumbsDir = new File(filesDir, "thumbs");
                    if (thumbsDir.exists() && thumbsDir.isDirectory()) {
                        EffectStore.deleteDirectory(thumbsDir.getAbsolutePath());
                    }
                    EffectStore.deleteDirectory(EffectPaths.legacyEffectDir);
                    EffectStore.deleteDirectory(EffectPaths.legacyScenesDir);
                    EffectStore.deleteDirectory(EffectPaths.legacyStickerDir);
                    PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("first_update_filter_thumbs", false).apply();
                }
                if (filesDir != null) {
                    // Runs on every launch, not just the first.
                    ZipUtil.unzipAsset(this.mainActivity, "filter/thumbs/thumbs.zip", filesDir.getAbsolutePath());
                }
                if (PreferenceManager.getDefaultSharedPreferences(this.mainActivity).getBoolean("need_to_refresh_local_effect", true)) {
                    EffectStore.refreshLocalEffects(this.mainActivity);
                    PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("need_to_refresh_local_effect", false).apply();
                }
                try {
                    final Cursor query = FavoriteDatabaseHelper.getInstance(this.mainActivity).getReadableDatabase().query("favorite_table", null, null, null, null, null, null, null);
                    // Cleared only after the query succeeds, so a failing open keeps the old list. A
                    // missing column mid-loop leaves the list partial.
                    ImageSelectionLauncher.favoriteImages.clear();
                    if (query != null && query.getCount() > 0) {
                        while (query.moveToNext()) {
                            final String string = query.getString(query.getColumnIndexOrThrow("favorite_path"));
                            final long favoriteTime = query.getLong(query.getColumnIndexOrThrow("favorite_time"));
                            final long favoriteDuration = query.getLong(query.getColumnIndexOrThrow("favorite_duration"));
                            final Image image = new Image();
                            image.path = string;
                            image.dateAdded = favoriteTime;
                            image.duration = favoriteDuration;
                            ImageSelectionLauncher.favoriteImages.add(image);
                        }
                    }
                    query.close();
                }
                catch (Exception ex3) {}
                try {
                    final Cursor filterQuery = FilterDatabase.getInstance(this.mainActivity).getReadableDatabase().query("filter_table", null, null, null, null, null, null, null);
                    this.mainActivity.restoredFilterNames.clear();
                    this.mainActivity.restoredCollageNames.clear();
                    if (filterQuery != null && filterQuery.getCount() > 0) {
                        while (filterQuery.moveToNext()) {
                            final String filterTypeName = filterQuery.getString(filterQuery.getColumnIndexOrThrow("filter_type_name"));
                            final String favoriteFilterName = filterQuery.getString(filterQuery.getColumnIndexOrThrow("filter_favorite_name"));
                            // Null names are skipped per column, so the two lists can differ in length.
                            if (filterTypeName != null) {
                                this.mainActivity.restoredFilterNames.add(filterTypeName);
                            }
                            if (favoriteFilterName != null) {
                                this.mainActivity.restoredCollageNames.add(favoriteFilterName);
                            }
                        }
                    }
                    filterQuery.close();
                }
                catch (Exception ex4) {}
                AppConfig.preloadAssets(this.mainActivity);
                AppConfig.loadFilterConfig(this.mainActivity);
                AppConfig.loadEffectConfig(this.mainActivity);
                AppConfig.loadStickerConfig(this.mainActivity);
                AppConfig.loadFrameConfig(this.mainActivity);
            }
        }).start();

        previewContainer = (FrameLayout) findViewById(R.id.preview);
        glRootView = new GLRootView(S20CameraApplication.getInstance());
        previewContainer.addView(glRootView.getView());

        currentFilter = AppUtils.getAppPackageName();

        glRootView.setOnSpreadHeightListener(new PreviewOffsetListener(this));
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnDeleteSticker(new StickerListener(this));

        cameraController2 = new CameraController(this, glRootView);
        // glRender comes from cameraController2, so cameraController2 must be built first.
        glRender = cameraController2.glRenderer;
        // A saved photo goes to the review screen (when reviewing is on) and to the gallery
        // thumbnail; a recording installs its own listener, and handleCaptureResult puts this one back.
        glRender.onSavedListener = photoSavedListener = new MediaSaver.OnSavedListener() {
            @Override
            public void onSaved(String path) {
                hideLoadingIndicators();
                if (path != null) {
                    openPictureReview(path);
                    loadThumbnail();
                }
                // A held shutter shoots the burst's next picture once this one is saved.
                if (isBurstMode) {
                    burstStepHandler.sendEmptyMessage(0);
                }
            }
        };
        // The device camera tells the same listener of each picture it saves.
        cameraController2.cameraController.savedListener = photoSavedListener;
        // The shutter shows the capture flash over the preview.
        cameraController2.cameraController.shutterCallback = new android.hardware.Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                playFlashOverlay();
            }
        };
        deviceOrientation = new DeviceOrientation();
        // Swipes, flings and taps on the preview go to the named listeners.
        cameraController2.surfaceView.stateListener = new CameraStateListener(this);
        cameraController2.surfaceView.touchListener = new PreviewTouchListener(this);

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
        fullFromSquareMaskAnimator = new AnimatorSet();
        standardFromSquareMaskAnimator = new AnimatorSet();
        squareFromFullMaskAnimator = new AnimatorSet();
        squareFromStandardMaskAnimator = new AnimatorSet();
        previewFullFromSquareMaskAnimator = new AnimatorSet();
        previewStandardFromSquareMaskAnimator = new AnimatorSet();
        previewSquareFromFullMaskAnimator = new AnimatorSet();
        previewSquareFromStandardMaskAnimator = new AnimatorSet();
        mainHandler = new Handler();
        // The thread must be started before getLooper is called. getLooper waits until the looper
        // exists.
        backgroundThread = new HandlerThread("handlerThread");
        backgroundThread.start();
        backgroundHandler = new ModeSwitchHandler(this, backgroundThread.getLooper());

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
        indicatorView.setOnScrollerViewStausChange(new ModeChangeListener(this));
        cameraScroller.setOnScrollerViewStausChange(new IndicatorScroller.onScrollStatusChangeListener() {
            /**
             * Acts only on the first settle after IndicatorState.settling is set. The flag is cleared at once,
             * so later callbacks do nothing until it is set again.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final void onIndicatorSettled() {
                if (IndicatorState.enabled && IndicatorState.settling) {
                    IndicatorState.settling = false;
                    Fragment collageFragment;
                    // Index 9 of effectNames is the collage entry, and only mode 3 keeps it usable. In
                    // every other mode, a collage fragment with a view is forced back to 1x1 by clicking
                    // its button.
                    if (IndicatorState.getMode() == 3) {
                        activity.effectNames.set(9, "collage_off");
                        activity.effectPanel.effectNotifier.refresh();
                    } else {
                        activity.effectNames.set(9, "collage_useless");
                        activity.effectPanel.effectNotifier.refresh();
                        collageFragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (collageFragment != null) {
                            View fragmentView = collageFragment.getView();
                            if (fragmentView != null) {
                                fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
                            }
                        }
                    }

                    // Index 12 is the night entry. Mode 1 turns night off if it was on and marks it
                    // unusable. Other modes keep "night_on" and otherwise set "night_off".
                    if (IndicatorState.getMode() == 1) {
                        if (((String) activity.effectNames.get(12)).equals("night_on")) {
                            S20CameraMainActivity.toggleNightScene(activity);
                        }

                        activity.effectNames.set(12, "night_useless");
                        activity.effectPanel.effectNotifier.refresh();
                        activity.nightSceneEnabled = false;
                    } else {
                        if (!((String) activity.effectNames.get(12)).equals("night_on")) {
                            activity.effectNames.set(12, "night_off");
                            activity.effectPanel.effectNotifier.refresh();
                        }

                        activity.nightSceneEnabled = true;
                    }

                    if (IndicatorState.getMode() != 0) {
                        activity.exitColorTemperatureMode();
                    }

                    // Modes 0, 4 and 5 mark the HDR entry at index 1 unusable.
                    if (IndicatorState.getMode() == 0 || IndicatorState.getMode() == 4 || IndicatorState.getMode() == 5) {
                        activity.effectNames.set(1, "hdr_useless");
                        activity.effectPanel.effectNotifier.refresh();
                    }

                    // Two tasks are queued on cameraScroller. The shutter is enabled and the mask fades at
                    // 350 ms, and the panel changes follow at 450 ms.
                    activity.cameraScroller.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (activity.resetPending) {
                                activity.resetPending = false;
                                activity.enableNoiseReduction();
                            }

                            if (IndicatorState.getMode() == 1) {
                                ((RelativeLayout) activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                                if (!activity.pendingPreviewShow) {
                                    activity.proModeScrollLayout.animate().translationY(0.0F).setDuration(0L).start();
                                    activity.cameraIcon.setVisibility(View.GONE);
                                } else {
                                    activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                                    activity.cameraIcon.setVisibility(View.VISIBLE);
                                }

                                if (activity.filterButton != null) {
                                    activity.filterButton.setVisibility(View.GONE);
                                }
                            } else {
                                if (activity.filterButton != null) {
                                    activity.filterButton.setVisibility(View.VISIBLE);
                                }

                                if (activity.firstLaunch && activity.removeEffectButton != null) {
                                    activity.removeEffectButton.performClick();
                                }
                            }

                        }
                    }, 450L);
                    activity.cameraScroller.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            CameraState uiState = activity.uiController;
                            activity.enableShutterButton();
                            activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
                        }
                    }, 350L);
                }
            }
        });

        bottomBarLayout = (LinearLayout) findViewById(R.id.top_bar);
        if (bottomBarLayout != null) {
            bottomBarLayout.setOnTouchListener(new View.OnTouchListener() {
                /**
                 * Returning true keeps touches from reaching this view's own click handling, so taps on it do
                 * nothing.
                 */
                final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

                // Consumes every touch event
                @Override
                public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                    // Keep touches on the bar from reaching the preview
                    return true;
                }
            });
        }

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

        // Consumes every touch on the bottom bar so none falls through to the views beneath it.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Consumes every touch, closing the more menu and its layout.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (this.activity.moreButton.isSelected()) {
                    this.activity.resetMoreMenu();
                }
                this.activity.hideMoreLayout();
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
            /**
             * Returning true consumes every touch on the attached view, so nothing further handles it.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final boolean onTouch(View view, MotionEvent motionevent) {
                return true;
            }
        });
        // The five size items act as one single choice. Clicking an unselected item selects it,
        // clears the other four, stores its size under preference_video_size and closes the menu.
        // Clicking the item that is already selected does nothing and leaves the menu open.
        uhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Selects UHD video: highlights its icon, gives its label -256 and the others -1.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View v) {
                if (!uhdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(true);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "2160p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
                this.activity.moreMenuLayout.setVisibility(View.GONE);
                this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
                this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
                this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                this.activity.uhdLabel.setTextColor(-256);
                this.activity.fhdLabel.setTextColor(-1);
                this.activity.hdLabel.setTextColor(-1);
                this.activity.squareLabel.setTextColor(-1);
                this.activity.vgaLabel.setTextColor(-1);
                // Only the rear-camera keys are written here, whatever camera is active.
                PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();

        		// apply() updates the in-memory preferences at once, so the call below already reads the
        		// new size.
        		PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();

                this.activity.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.activity);
            }
        });
        fhdSizeLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Selects FHD video: swaps the button icon, highlights the FHD item and label (-256), and resets
             * the others to -1.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View v) {
                if (!fhdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(true);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "1080p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
                this.activity.moreMenuLayout.setVisibility(View.GONE);
                this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
                this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                this.activity.uhdLabel.setTextColor(-1);
                this.activity.fhdLabel.setTextColor(-256);
                this.activity.hdLabel.setTextColor(-1);
                this.activity.squareLabel.setTextColor(-1);
                this.activity.vgaLabel.setTextColor(-1);
                // The size is stored per camera, under front or rear keys, with a flag marking that it was
                // changed.
                if (this.activity.glRender.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
                }
                // Both preference writes land in memory before the call below reads them.
                this.activity.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.activity);
            }
        });
        hdSizeLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Selects HD video: swaps the button icon, highlights the HD item and label (-256), and resets the
             * others to -1.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View v) {
                if (!hdItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(true);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "720p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
                this.activity.moreMenuLayout.setVisibility(View.GONE);
                this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                this.activity.uhdLabel.setTextColor(-1);
                this.activity.fhdLabel.setTextColor(-1);
                this.activity.hdLabel.setTextColor(-256);
                this.activity.squareLabel.setTextColor(-1);
                this.activity.vgaLabel.setTextColor(-1);
                // The size is stored per camera, under front or rear keys, with a flag marking that it was
                // changed.
                if (this.activity.glRender.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_hd").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_hd").apply();
                }
                // Both preference writes land in memory before the call below reads them.
                this.activity.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.activity);
            }
        });
        squareSizeLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Selects 1:1 video: swaps the button icon, highlights the square item and label (-256), and
             * resets the others to -1.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View v) {
                if (!squareItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(true);
                    vgaItemIcon.setSelected(false);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "640x640").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
                this.activity.moreMenuLayout.setVisibility(View.GONE);
                this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                this.activity.uhdLabel.setTextColor(-1);
                this.activity.fhdLabel.setTextColor(-1);
                this.activity.hdLabel.setTextColor(-1);
                this.activity.squareLabel.setTextColor(-256);
                this.activity.vgaLabel.setTextColor(-1);
                // The size is stored per camera, under front or rear keys, with a flag marking that it was
                // changed.
                if (this.activity.glRender.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
                }
                // Both preference writes land in memory before the call below reads them.
                this.activity.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.activity);
            }
        });
        vgaSizeLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Selects VGA video: swaps the button icon, highlights the VGA item and label (-256), and resets
             * the others to -1.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View v) {
                if (!vgaItemIcon.isSelected()) {
                    uhdItemIcon.setSelected(false);
                    fhdItemIcon.setSelected(false);
                    hdItemIcon.setSelected(false);
                    squareItemIcon.setSelected(false);
                    vgaItemIcon.setSelected(true);
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putString("preference_video_size", "480p").apply();
                    moreMenuLayout.setVisibility(View.GONE);
                }
                this.activity.moreMenuLayout.setVisibility(View.GONE);
                this.activity.videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                this.activity.uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                this.activity.fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                this.activity.squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                this.activity.hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                this.activity.vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                this.activity.uhdLabel.setTextColor(-1);
                this.activity.fhdLabel.setTextColor(-1);
                this.activity.hdLabel.setTextColor(-1);
                this.activity.squareLabel.setTextColor(-1);
                this.activity.vgaLabel.setTextColor(-256);
                // The size is stored per camera, under front or rear keys, with a flag marking that it was
                // changed.
                if (this.activity.glRender.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_front_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_vga").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext()).edit().putBoolean("change_rear_video_size", true).apply();
        			PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
                }
                // Both preference writes land in memory before the call below reads them.
                this.activity.indicatorPending = false;
                S20CameraMainActivity.updateIndicatorState(this.activity);
            }
        });

        sleepTipText = (TextView) findViewById(R.id.sleep_tip);
        sleepTipText.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            /**
             * Focus is reset whenever a controller exists. The idle tip and timer reset only under the
             * check below.
             */
            @Override
            public void onClick(final View v) {
                // The tip hides 1.2 seconds after a tap. Every tap posts another delayed hide.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sleepTipText.setVisibility(View.GONE);
                    }
                }, 1200);
                if (this.activity.cameraController2 != null) {
                    com.camera.function.main.camera.CameraController cameraController = this.activity.cameraController2.cameraController;
                    if (cameraController != null) {
                        cameraController.resetFocus();
                    }
                }
                if (!AppStateUtils.isAppInBackground(this.activity.currentFilter)) {
                    this.activity.sleepTipText.setVisibility(View.GONE);
                    // Dropping the pending message 273 and restarting lastInteractionTime restarts the
                    // idle countdown.
                    this.activity.timeoutHandler.removeMessages(273);
                    this.activity.lastInteractionTime = System.currentTimeMillis();
                    // The idle timeout released the camera; the tap opens it again.
                    this.activity.glRender.openCamera(this.activity.glRender.isFrontCamera ? 1 : 0);
                }
            }
        });

        beautyButton = (ImageButton) findViewById(R.id.ib_beauty);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Opens the beauty panel and hides every other effect and filter panel.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public void onClick(View view) {
                if (this.activity.glRender.isFrontCamera) {
                    S20CameraMainActivity s20CameraMainActivity = this.activity;
                } else {
                    S20CameraMainActivity s20CameraMainActivity = this.activity;
                }
                // Nothing changes while the current filter has no name.
                if (!ScreenUtil.isEmptyName(this.activity.currentFilter)) {
                    // A pending auto-hide is cancelled so the newly opened panel is not hidden.
                    if (this.activity.isControlsHidePending()) {
                        this.activity.cancelControlsHide();
                    }
                    if (this.activity.isPrimaryButtonSelected()) {
                        this.activity.resetMoreMenu();
                    }
                    this.activity.hideMoreLayout();
                    this.activity.effectScrollView.setVisibility(View.INVISIBLE);
                    this.activity.effectPanel.setVisibility(View.INVISIBLE);
                    this.activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
                    this.activity.filterRecycler.setVisibility(View.INVISIBLE);
                    this.activity.stickerTabRecycler.setVisibility(View.INVISIBLE);
                    this.activity.bottomRecycler.setVisibility(View.INVISIBLE);
                    this.activity.beautyLayout.setVisibility(View.VISIBLE);
                    // alignFilterLayout runs after beautyLayout becomes visible and before filterLayout is
                    // hidden.
                    this.activity.alignFilterLayout();
                    // The panel opens over the bottom bar (nothing else shows it).
                    this.activity.hideMainControls();
                    this.activity.filterLayout.setVisibility(View.INVISIBLE);
                    this.activity.removeEffectButton.setVisibility(View.INVISIBLE);
                    this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
                    // On the rear camera, level 10001 is applied once. Clearing shouldShowTip keeps later
                    // taps from applying it again.
                    if (!this.activity.glRender.isFrontCamera && this.activity.shouldShowTip && !this.activity.firstLaunch) {
                        this.activity.applyBeautyLevel(10001);
                        this.activity.shouldShowTip = false;
                    }
                    this.activity.updateBeautyTabs();
                }
            }
        });

        filterButton = (ImageButton) findViewById(R.id.ib_filter);
        filterButton.setOnClickListener(new FilterButtonListener(this));

        colorTemperatureButton = (ImageButton) findViewById(R.id.ib_color_temperature);
        colorTemperatureButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            /**
             * Toggles the colour temperature seek bar. A second tap resets the button and returns.
             */
            @Override
            public void onClick(View v) {
                if (!ActivityHelper.isActivityFinishing(S20CameraApplication.appContext)) {
                    if (this.activity.colorTemperatureButton.isSelected()) {
                        this.activity.resetColorTemperatureButton();
                        return;
                    }
                    // A pending controls-hide is cancelled so the seek bar stays up.
                    if (this.activity.isControlsHidePending()) {
                        this.activity.cancelControlsHide();
                    }
                    this.activity.colorTemperatureButton.setSelected(true);
                    this.activity.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature_slt);
                    ColorTemperatureSeekBar seekBar = (ColorTemperatureSeekBar) this.activity.findViewById(R.id.sb_color_temperature);
                    seekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        autoCollageButton = (ImageButton) findViewById(R.id.ib_auto_collage);

        autoCollageButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            /**
             * Cycles the timer mode 0→1→2→3→0, with icons manual, 125ms, 500ms and 2s.
             */
            @Override
            public void onClick(View v) {
                if (this.activity.captureTimerMode == 2) {
                    this.activity.captureTimerMode = 3;
                    this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_2s);
                } else if (this.activity.captureTimerMode == 3) {
                    this.activity.captureTimerMode = 0;
                    this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_manual);
                } else if (this.activity.captureTimerMode == 0) {
                    this.activity.captureTimerMode = 1;
                    this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_125ms);
                } else if (this.activity.captureTimerMode == 1) {
                    this.activity.captureTimerMode = 2;
                    this.activity.autoCollageButton.setImageResource(R.drawable.ic_auto_collage_500ms);
                }
                // The collage is re-prepared on every tap, even if a mode outside 0..3 was left unchanged.
                CollageController collageController = this.activity.collageController;
                collageController.prepare();
                collageController.collageView.setCollageFlag(collageController.flag);
            }
        });

        stickerButton = (ImageButton) findViewById(R.id.ib_sticker);

        stickerButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

        	/**
        	 * Rapid repeat taps are ignored. Otherwise this shows the effect scroll view and bottom list
        	 * and hides the filter and beauty views.
        	 */
        	@Override
        	public void onClick(View view) {
        		if (!ClickGuard.isFastClick(S20CameraApplication.appContext)) {
        			if (this.activity.isPrimaryButtonSelected()) {
        				this.activity.resetMoreMenu();
        			}
        			this.activity.hideMoreLayout();
        			this.activity.filterRecycler.setVisibility(View.INVISIBLE);
        			this.activity.effectScrollView.setVisibility(View.VISIBLE);
        			this.activity.beautyLayout.setVisibility(View.INVISIBLE);
        			this.activity.alignFilterLayout();
        			// The panel opens over the bottom bar (nothing else shows it).
        			this.activity.hideMainControls();
        			this.activity.stickerTabRecycler.setVisibility(View.INVISIBLE);
        			this.activity.bottomRecycler.setVisibility(View.VISIBLE);
        			// The tab bar (emojiPanel) shows the tab last chosen, tab 1 at first; refreshStickerTab is an
        			// older copy of its listener over lists that are never made.
        			this.activity.emojiPanel.setSelectedTab(PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("sticker_tab_click_index", 1));
        			// On first launch, removeEffectButton is shown and filterLayout hidden. Otherwise
        			// filterLayout is hidden only when beautyVisibleFlag is set.
        			if (this.activity.firstLaunch) {
        				this.activity.removeEffectButton.setVisibility(View.VISIBLE);
        				this.activity.filterLayout.setVisibility(View.INVISIBLE);
        				return;
        			} else if (this.activity.beautyVisibleFlag) {
        				this.activity.filterLayout.setVisibility(View.INVISIBLE);
        			}
        		}
        	}
        });


        switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));

        cameraController2.stateListener = new CameraController.StateListener() {
            public void onClosed() {
            }

            public void onOpened() {
                // The exposure bars (the pro-mode one and the front LED's) take the range and step
                // that the opened camera reports.
                runOnUiThread(() -> {
                    setupExposureSeekBar(S20CameraMainActivity.this);
                    setupExposureControl();
                });
            }

            public void onError(Exception e) {
                runOnUiThread(() -> {
                    try {
                        ToastUtil.makeText(S20CameraMainActivity.this, getResources().getString(R.string.error)).show();
                    } catch (Exception ignored) {
                    }
                });
            }
        };

        System.currentTimeMillis();
        cameraController2.frameListener = data -> {
        };

        flashButton = (ImageButton) findViewById(R.id.ib_flash);

        flashButton.setOnClickListener(new FlashToggleClickListener(this));

        ledButton = (ImageButton) findViewById(R.id.ib_led);
        // The camera switch reads the top bar's timer button, hidden while the timer lives in the
        // more menu.
        timerButton = (ImageButton) findViewById(R.id.ib_timer);

        ledButton.setOnClickListener(new FrontFlashClickListener(this));

        modeButton = (ImageButton) findViewById(R.id.ib_homepage);

        modeButton.setOnClickListener(new HomePageClickListener(this));

        ratioButton = (ImageButton) findViewById(R.id.ib_ratio);
        ratioButton.setOnClickListener(new RatioClickListener(this));

        videoSizeButton = (ImageButton) findViewById(R.id.ib_video_size);

        videoSizeButton.setOnClickListener(new MoreButtonClickListener(this));

        moreButton = (ImageButton) findViewById(R.id.ib_more);

        moreButton.setOnClickListener(new MoreMenuClickListener(this));

        cancelProModeLayout = (LinearLayout) findViewById(R.id.cancel_pro_mode);

        cancelProModeLayout.setOnClickListener(new ProModeClickListener(this));


        recordProgressBar = (CircleProgressBar) findViewById(R.id.video_progress);
        findViewById(R.id.ll_video_time).setOnClickListener(new View.OnClickListener() {
            /**
             * While recordPauseEnabled, each click toggles recordPaused: setting it pauses both encoders, clearing it
             * resumes them. Otherwise the click stops recording once savingFinished is set, or else shows a
             * waiting toast.
             */
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onClick(final View view) {
                if (S20CameraMainActivity.recordPauseEnabled) {
                    if (!S20CameraMainActivity.recordPaused) {
                        S20CameraMainActivity.recordPaused = true;
                        if (this.mainActivity.cameraController2 != null) {
                            final CameraController controller = this.mainActivity.cameraController2;
                            // Pause start timestamp. The flag toggles even without a controller, and then
                            // no paused time is tracked.
                            controller.pauseTime = System.currentTimeMillis();
                            if (controller.glRender != null) {
                                final GLRender glRender = controller.glRender;
                                if (glRender.dualFilterHolder != null) {
                                    final DualFilterHolder holder = glRender.dualFilterHolder;
                                    if (holder.videoEncoder != null) {
                                        holder.videoEncoder.pause();
                                    }
                                    if (holder.audioEncoder != null) {
                                        holder.audioEncoder.pause();
                                    }
                                }
                            }
                        }
                        this.mainActivity.thumbnailView.setImageResource(R.drawable.ic_video_pause);
                        final View viewById = this.mainActivity.findViewById(R.id.ll_video_time);
                        // Created once and reused. It blinks alpha 0 to 1 to 0 every second and restarts
                        // forever (repeat mode 1, count -1).
                        if (this.mainActivity.recordAnimator == null) {
                            this.mainActivity.recordAnimator = ObjectAnimator.ofFloat(viewById, "alpha", new float[] { 0.0f, 1.0f, 0.0f });
                            this.mainActivity.recordAnimator.setRepeatMode(1);
                            this.mainActivity.recordAnimator.setRepeatCount(-1);
                            this.mainActivity.recordAnimator.setDuration(1000L);
                        }
                        this.mainActivity.recordAnimator.start();
                    }
                    else {
                        S20CameraMainActivity.recordPaused = false;
                        if (this.mainActivity.cameraController2 != null) {
                            final CameraController controller = this.mainActivity.cameraController2;
                            // pauseTime becomes the length of the pause, added to the total
                            controller.pauseTime = System.currentTimeMillis() - controller.pauseTime;
                            // Paused at 10000 ms and resumed at 13500 ms adds 3500 ms. Pause and resume
                            // must alternate, or a raw timestamp gets added.
                            controller.totalPausedTime += controller.pauseTime;
                            if (controller.glRender != null) {
                                final GLRender glRender = controller.glRender;
                                if (glRender.dualFilterHolder != null) {
                                    final DualFilterHolder holder = glRender.dualFilterHolder;
                                    if (holder.videoEncoder != null) {
                                        holder.videoEncoder.resume();
                                    }
                                    if (holder.audioEncoder != null) {
                                        holder.audioEncoder.resume();
                                    }
                                }
                            }
                        }
                        this.mainActivity.thumbnailView.setImageResource(R.drawable.ic_video_play);
                        // Full opacity is set because cancel leaves the view at whatever alpha the blink
                        // reached.
                        this.mainActivity.findViewById(R.id.ll_video_time).setAlpha(1.0f);
                        if (this.mainActivity.recordAnimator != null) {
                            this.mainActivity.recordAnimator.cancel();
                        }
                    }
                }
                else if (this.mainActivity.savingFinished) {
                    this.mainActivity.stopVideoRecording();
                    this.mainActivity.enableMoreButton();
                    this.mainActivity.resetProgressBar();
                }
                else {
                    // The toast sits at the bottom, lifted by a third of the screen height: 2400 px gives
                    // 800. Failures are swallowed so the click never throws.
                    try {
                        final int screenHeight = ScreenUtil.getScreenHeight();
                        final ToastUtil toast = ToastUtil.makeText(this.mainActivity, "");
                        final View toastView = View.inflate(this.mainActivity, R.layout.toast_generating_view, null);
                        final TextView textView = (TextView)toastView.findViewById(R.id.text);
                        if (this.mainActivity.hdrActive) {
                            textView.setText("Generating video");
                        }
                        else {
                            textView.setText(this.mainActivity.getResources().getString(R.string.generating_image));
                        }
                        toast.setView(toastView);
                        toast.setDuration(0);
                        toast.setGravity(80, 0, screenHeight / 3);
                        toast.show();
                    }
                    catch (Exception ex) {}
                }
            }
        });

        countdownText = (TextView) findViewById(R.id.long_press_tip);
        hideTimerText();

        shutterButton = (TakePhotoButton) findViewById(R.id.tpb);

        shutterButton.setOnClickListener(new TakePhotoListener(this));

        photoCountText = (TextView) findViewById(R.id.take_photo_count);

        shutterButton.setScrollListener(new ZoomListener(this));

        shutterButton.setOnLongClickListener(new ShutterHoldListener(this));

        shutterButton.setOnTouchListener(new TakePhotoButton.PressStateListener() {
            /**
             * Swaps the shutter artwork on press and release. Both methods must stay paired: each pressed
             * drawable has a released one behind the same branch conditions.
             */
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onShutterPressed() {
                // With hdrActive the record artwork is used, and isSetupB picks the end variant. Otherwise
                // the photo artwork is used.
                if (this.mainActivity.hdrActive) {
                    if (this.mainActivity.isSetupB) {
                        // Ratios above 1.8 take the _s8 drawables.
                        if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                        }
                        else {
                            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed);
                        }
                    }
                    else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_pressed_s8);
                    }
                    else {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_pressed);
                    }
                }
                else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
                }
                else {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed);
                }
            }

            @Override
            public final void onShutterReleased() {
                if (this.mainActivity.hdrActive) {
                    if (this.mainActivity.isSetupB) {
                        if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                        }
                        else {
                            this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_end);
                        }
                    }
                    else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                    }
                    else {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record);
                    }
                }
                else if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
                }
                else {
                    this.mainActivity.shutterButton.setImageResource(R.drawable.ic_take_photo);
                }
            }
        });

        thumbnailView = (CircleImageView) findViewById(R.id.civ_gallery);

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openGallery(S20CameraMainActivity.this);
            }
        });

        filterLayout = (FrameLayout) findViewById(R.id.remove_filter_effect);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onClick(final View view) {
                // Rapid repeat clicks are ignored.
                if (ClickGuard.isFastClick(S20CameraApplication.appContext)) {
                    return;
                }
                this.mainActivity.removeFilter();
                this.mainActivity.filterLayout.setVisibility(4);
                this.mainActivity.beautyLevelBar.setVisibility(View.INVISIBLE);
                // The beauty bar is hidden, then shown again when firstLaunch or beautyActive holds.
                if (this.mainActivity.firstLaunch || this.mainActivity.beautyActive) {
                    this.mainActivity.beautyLevelBar.setVisibility(View.VISIBLE);
                }
                // Cleared here so the list reset after a random pick happens only once.
                if (this.mainActivity.randomFilterApplied) {
                    this.mainActivity.randomFilterApplied = false;
                    this.mainActivity.filterRecycler.scrollToPosition(6);
                    this.mainActivity.filterRecycler.smoothScrollToPosition(0);
                }
            }
        });

        removeEffectButton = (FrameLayout) findViewById(R.id.remove_sticker_effect);
        removeEffectButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onClick(final View view) {
                // Rapid repeat clicks are ignored.
                if (ClickGuard.isFastClick(AppUtils.getAppPackageName())) {
                    return;
                }
                this.mainActivity.clearStickers();
                this.mainActivity.removeEffectButton.setVisibility(View.INVISIBLE);
                this.mainActivity.beautyLevelBar.setVisibility(4);
                // Hidden first, then shown again when beautyVisibleFlag or beautyActive holds.
                // beautyVisibleFlag is set by the random filter click.
                if (this.mainActivity.beautyVisibleFlag || this.mainActivity.beautyActive) {
                    this.mainActivity.beautyLevelBar.setVisibility(View.VISIBLE);
                }
            }
        });
        beautyLevelBar = (ImageButton) findViewById(R.id.ib_compare);
        beautyLevelBar.setOnTouchListener(new View.OnTouchListener() {
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Only action 0 (down) and 1 (up) do anything; move and cancel change nothing. Returning
                // true is needed to keep receiving events after the down.
                switch (motionEvent.getAction()) {
                    case 0: {
                        S20CameraMainActivity.showOriginalPreview(this.mainActivity);
                        this.mainActivity.beautyLevelBar.setImageResource(R.drawable.ic_compare_pressed);
                        break;
                    }
                    case 1: {
                        S20CameraMainActivity.restoreEffects(this.mainActivity);
                        this.mainActivity.beautyLevelBar.setImageResource(R.drawable.ic_compare);
                        break;
                    }
                }
                return true;
            }
        });
        closeButton = (ImageButton) findViewById(R.id.ib_random_filter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onClick(final View view) {
                if (ActivityHelper.isClickTooSoon(S20CameraApplication.appContext)) {
                    return;
                }
                // Lets the remove-filter click reset the filter list later.
                this.mainActivity.randomFilterApplied = true;
                // The range is 0 to 94, so FilterType must have at least 95 constants or the lookup
                // throws. The same index drives render, name, list position and selection so they agree.
                final int nextInt = new Random().nextInt(95);
                this.mainActivity.glRender.setFilter(FilterType.values()[nextInt]);
                this.mainActivity.showMessage(FilterNameResolver.getFilterName(FilterType.values()[nextInt]));
                this.mainActivity.filterRecycler.smoothScrollToPosition(nextInt);
                this.mainActivity.filterAdapter.setSelectedPosition(nextInt);
                this.mainActivity.beautyVisibleFlag = true;
                this.mainActivity.filterLayout.setVisibility(0);
                this.mainActivity.removeEffectButton.setVisibility(View.INVISIBLE);
                this.mainActivity.filterButton.setImageResource(R.drawable.selector_filter_slt);
                this.mainActivity.beautyLevelBar.setVisibility(0);
                this.mainActivity.updateHdrState();
                this.mainActivity.appliedFilterName = null;
                this.mainActivity.selectedFilterType = null;
            }
        });

        floatingCameraButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        floatingCameraButton.setOnFloatingCBClickListener(new FloatingCameraButton.FloatingCameraButtonOnClickListener() {
            /**
             * Forwards the floating button tap to the activity with no checks of its own.
             */
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onFloatingButtonClick() {
                this.mainActivity.startCapture();
            }
        });


        exposureLockButton = (ImageButton) findViewById(R.id.exposure_lock);
        exposureLockButton.setOnClickListener(new View.OnClickListener() {
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void onClick(final View view) {
                // The button's selected state is the lock flag: an unselected click locks, a selected
                // click unlocks.
                if (!this.mainActivity.exposureLockButton.isSelected()) {
                    this.mainActivity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
                    this.mainActivity.exposureLockButton.setSelected(true);
                    // Both branches hide the same three views. Only the unlocked-controls path first
                    // cancels a pending controls hide.
                    if (!this.mainActivity.glRender.controlsLocked) {
                        if (this.mainActivity.isControlsHidePending()) {
                            this.mainActivity.cancelControlsHide();
                        }
                        this.mainActivity.exposureSeekBar.setVisibility(View.INVISIBLE);
                        this.mainActivity.exposurePlusButton.setVisibility(View.INVISIBLE);
                        this.mainActivity.exposureLessButton.setVisibility(View.INVISIBLE);
                    }
                    else {
                        this.mainActivity.exposureSeekBar.setVisibility(4);
                        this.mainActivity.exposurePlusButton.setVisibility(View.INVISIBLE);
                        this.mainActivity.exposureLessButton.setVisibility(4);
                    }
                    this.mainActivity.cameraController2.lockExposure();
                    this.mainActivity.showMessage(this.mainActivity.getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.exposure_lock));
                }
                else {
                    this.mainActivity.unlockExposure();
                }
            }
        });


        // Screens with a ratio above 1.9 wait 300 ms before the bottom-bar runnable; all others
        // wait 100 ms.
        long allDelay = screenAspectRatio > 1.9 ? 300L : 100L;

        bottomBar.postDelayed(new Runnable() {
            /**
             * Shows the shutter, thumbnail, switch and bottom bar again, skipping any not yet created. The
             * indicator layout is fetched by id on each run.
             */
            final S20CameraMainActivity mainActivity = S20CameraMainActivity.this;

            @Override
            public final void run() {
                if (this.mainActivity.shutterButton != null) {
                    this.mainActivity.shutterButton.setVisibility(0);
                }
                if (this.mainActivity.thumbnailView != null) {
                    this.mainActivity.thumbnailView.setVisibility(0);
                }
                if (this.mainActivity.switchCameraButton != null) {
                    this.mainActivity.switchCameraButton.setVisibility(0);
                }
                if (this.mainActivity.bottomBar != null) {
                    this.mainActivity.bottomBar.setVisibility(0);
                }
                this.mainActivity.findViewById(R.id.indicator_layout).setVisibility(0);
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
                selectZoomLens(v, 0);
            }
        });

        rearZoom2xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                selectZoomLens(v, 1);
            }
        });

        rearZoom3xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                selectZoomLens(v, 2);
            }
        });

        frontZoom1xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                selectZoomLens(v, 0);
            }
        });

        frontZoom2xView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                selectZoomLens(v, 1);
            }
        });

        initViews();
        updateZoomLensVisibility();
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
        // Drops the 11-character "preference_" prefix of the stored grid value. A stored value
        // shorter than 11 characters makes substring throw.
        effectNames.add(gridValue.substring(11, gridValue.length()));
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
        moreLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        moreRecycler.setLayoutManager(moreLayoutManager);
        moreRecycler.setAdapter(effectPanel);
        effectPanel.setOnItemClickListener(new CameraModePagerAdapter.OnItemClickListener() {
            public final void onItemClick(int index, String itemName) {
                // The items stand in the order effectNames was built above.
                S20CameraMainActivity activity = S20CameraMainActivity.this;
                switch (index) {
                    case 0: startActivity(new Intent(activity, S20CameraSettingsActivity.class)); break;
                    case 1: toggleHdr(activity); break;
                    case 2: toggleGrid(activity); break;
                    case 3: toggleTouchCapture(activity); break;
                    case 4: cycleTimer(activity); break;
                    case 5: toggleShutterSound(activity); break;
                    case 6: toggleVignette(activity); break;
                    case 7: toggleTiltShift(activity); break;
                    case 8: toggleReduction(activity); break;
                    case 9: showCollagePanel(activity); break;
                    case 10: toggleStraighten(activity); break;
                    case 11: toggleZoomLens(activity); break;
                    case 12: toggleNightScene(activity); break;
                    default: break;
                }
            }
        });

        exposureSeekBar = (SeekBar) findViewById(R.id.sb_exposure);

        exposurePlusButton = (ImageView) findViewById(R.id.exposure_plus);

        exposureLessButton = (ImageView) findViewById(R.id.exposure_less);

        vignetteSeekBar = (SeekBar) findViewById(R.id.sb_vignette);
        // The vignette range is 0 to 10, starting at the midpoint 5.
        vignetteSeekBar.setMax(10);
        vignetteSeekBar.setProgress(5);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * Maps the vignette seek bar to a filter intensity and swaps a fresh vignette filter into the
             * render chain.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GLRender glRender = activity.glRender;
                VignetteFilter vignetteFilter = (VignetteFilter) FilterFactory.createFilter(FilterType.VIGNETTE_FILTER);
                // Progress p gives (p + 1) / 10, so 0 gives 0.1 and 9 gives 1.0. The result is never 0.
                float intensity = (progress + 1) / 10.0f;
                vignetteFilter.intensity = intensity;
                glRender.vignetteIntensity = intensity;
                // The intensity is stored on glRender even when the chain holds no vignette filter, in
                // which case nothing is replaced.
                int index = glRender.filterTypes.indexOf(glRender.vignetteType);
                if (index != -1) {
                    glRender.filterGroup.replaceFilter(vignetteFilter, index);
                }
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ColorTemperatureSeekBar colorTemperatureBar = (ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature);
        // The color temperature range is 0 to 100, starting at the midpoint 50.
        colorTemperatureBar.setMax(100);
        colorTemperatureBar.setProgress(50);
        colorTemperatureBar.setOnProgressChangedListener(new ColorTemperatureSeekBar.OnProgressChangedListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit()
                        .putInt("preference_color_temperature_value", progress).apply();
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
        sceneLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sceneList.setAdapter(sceneAdapter);
        sceneList.setLayoutManager(sceneLayoutManager);

        // Shows the chosen scene on its label and stores it under preference_scene. The white
        // balance, color, ISO and focus lists follow the same pattern with their own keys.
        sceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                sceneLabel.setText(item);
                editor.putString("preference_scene", item);
                editor.apply();
                cameraController2.cameraController.updateParameters();
            }
        });

        sceneList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                scheduleHint(new ClearLabelTask((byte) 0));
                return false;
            }
        });

        whiteBalanceList = (RecyclerView) findViewById(R.id.rv_white_balance);
        whiteBalanceItems = new ArrayList<String>();
        whiteBalanceAdapter = new WhiteBalanceAdapter(this, whiteBalanceItems);
        whiteBalanceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        whiteBalanceList.setAdapter(whiteBalanceAdapter);
        whiteBalanceList.setLayoutManager(whiteBalanceLayoutManager);

        whiteBalanceAdapter.setOnItemClickListener(new WhiteBalanceAdapter.OnItemClickListener() {
            public final void onItemClick(int position, String item) {
                whiteBalanceLabel.setText(item);
                editor.putString("preference_white_balance", item);
                editor.apply();
                cameraController2.cameraController.updateParameters();
            }
        });

        whiteBalanceList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                scheduleHint(new ClearLabelTask((byte) 0));
                return false;
            }
        });

        colorList = (RecyclerView) findViewById(R.id.rv_color);
        colorItems = new ArrayList<String>();
        colorAdapter = new ColorAdapter(this, colorItems);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(colorLayoutManager);

        colorAdapter.setOnItemClickListener(new ColorPickListener(this, editor));

        colorList.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Re-posts the color menu task on any touch. Returning false lets the list still handle the event.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
                return false;
            }
        });

        isoList = (RecyclerView) findViewById(R.id.rv_iso);
        isoItems = new ArrayList<String>();
        isoAdapter = new IsoAdapter(this, isoItems);
        isoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        isoList.setAdapter(isoAdapter);
        isoList.setLayoutManager(isoLayoutManager);

        isoAdapter.setOnItemClickListener(new IsoPickListener(this, editor));

        isoList.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Re-posts the ISO menu task on any touch. Returning false lets the list still handle the event.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
                return false;
            }
        });


        bubbleExposureSeekBar = (BubbleSeekBar) findViewById(R.id.bsb_exposure);


        focusList = (RecyclerView) findViewById(R.id.rv_focus);
        focusItems = new ArrayList<String>();
        focusAdapter = new FocusAdapter(this, focusItems);
        focusLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        focusList.setAdapter(focusAdapter);
        focusList.setLayoutManager(focusLayoutManager);

        focusAdapter.setOnItemClickListener(new FocusPickListener(this, editor));

        focusList.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Re-posts the focus menu task on any touch. Returning false lets the list still handle the event.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
                return false;
            }
        });

        // The six category rows act as tabs. Each one shows only its own list and hides the other
        // five. Exposure shows the bubble seek bar instead of a list.
        sceneLayout.setOnClickListener(new SceneMenuClickListener(this, prefs));

        whiteBalanceLayout.setOnClickListener(new WhiteBalanceMenuClickListener(this, prefs));

        colorLayout.setOnClickListener(new ColorMenuClickListener(this, prefs));

        isoLayout.setOnClickListener(new IsoMenuClickListener(this, prefs));

        exposureLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Toggles the exposure bubble seek bar. Opening it closes the other pro menus. The scroll and
             * trailing activity call run on both branches.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final void onClick(View view) {
                bubbleExposureLayout.setVisibility(View.VISIBLE);
                sceneList.setVisibility(View.GONE);
                whiteBalanceList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                isoList.setVisibility(View.GONE);
                focusList.setVisibility(View.GONE);
                if (activity.exposureLayout.isSelected()) {
                    activity.resetExposureMenu();
                    activity.hintText.setVisibility(View.INVISIBLE);
                    activity.hintView.setVisibility(View.INVISIBLE);
                } else {
                    activity.exposureLayout.setSelected(true);
                    activity.exposureButton.setImageResource(R.drawable.ic_exposure_btn_slt);

                    activity.cameraIcon.setVisibility(View.GONE);
                    activity.bubbleExposureSeekBar.setVisibility(0);
                    activity.hintView.setVisibility(View.VISIBLE);
                    activity.bubbleExposureLayout.setVisibility(0);

                    activity.exposureLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
                    activity.hintText.setVisibility(View.INVISIBLE);

                    float progressFloat = activity.bubbleExposureSeekBar.getProgressFloat();
                    String progress = String.valueOf(progressFloat);
                    // String.valueOf gives "0.0" for zero, which is shown as "0". Other values keep their
                    // decimal form, so 1.5 stays "1.5".
                    if (progress.equals("0.0")) {
                        progress = "0";
                    }

                    activity.hintText.setText(progress);

                    activity.resetIsoMenu();
                    activity.resetSceneMenu();
                    activity.resetColorMenu();
                    activity.resetWhiteBalanceMenu();
                    activity.resetFocusMenu();

                    activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
                }

                // Scrolls by one item width whenever flashOn is false, whether the menu was opened or
                // closed.
                if (!activity.flashOn) {
                    activity.proModeScrollView.smoothScrollBy(activity.exposureLayout.getWidth(), 0);
                }

                activity.cancelControlsHide();
            }
        });

        focusLayout.setOnClickListener(new FocusMenuClickListener(this, prefs));

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            /**
             * Acts only when pendingPreviewShow is set. Both panels slide up by the scroll layout's height and
             * fade in over 200 ms. Clearing the flag stops a repeat tap from moving them again.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final void onClick(View view) {
                float height = activity.proModeScrollLayout.getHeight();
                if (activity.pendingPreviewShow) {
                    ViewPropertyAnimator scrollAnim = activity.proModeScrollLayout.animate();
                    float translationY = -height;
                    scrollAnim.translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

                    activity.leftPanelLayout.animate().translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

                    activity.cameraIcon.setVisibility(View.GONE);
                    activity.pendingPreviewShow = false;
                }
            }
        });

        leftPanelLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Acts only when pendingPreviewShow is set. Both panels slide up by the scroll layout's height and
             * fade in over 200 ms. Clearing the flag stops a repeat tap from moving them again.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public final void onClick(View view) {
                float height = activity.proModeScrollLayout.getHeight();
                if (activity.pendingPreviewShow) {
                    ViewPropertyAnimator scrollAnim = activity.proModeScrollLayout.animate();
                    float translationY = -height;
                    scrollAnim.translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

                    activity.leftPanelLayout.animate().translationYBy(translationY).alpha(1.0F).setDuration(200L).start();

                    activity.cameraIcon.setVisibility(View.GONE);
                    activity.pendingPreviewShow = false;
                }
            }
        });

        flashLayout = (FrameLayout) findViewById(R.id.white_screen_view);

        hdrWaitLayout = (LinearLayout) findViewById(R.id.hdr_wait_view);

        hdrLoadingView = (RotateLoading) findViewById(R.id.hdr_loading_view);

        // Swallows every touch that lands on the HDR wait overlay while it is visible.
        hdrWaitLayout.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Consumes every touch with no action, so views underneath never get them.
             */
            final S20CameraMainActivity activity = S20CameraMainActivity.this;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        // Posted to the view, so prepareCameraUi runs after onCreate has returned.
        content.post(new Runnable() {
            @Override
            public void run() {
                prepareCameraUi(S20CameraMainActivity.this);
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


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touch is consumed only when the gesture detector handles it.
        return gestureDetector.onTouchEvent(motionEvent);
    }


    /**
     * A lens button zooms to its lens (0 is 1x) and alone keeps the highlight background, as
     * resetFocusButtons gives it to the 1x buttons; the zoom reached is shown as the shutter drag
     * shows it.
     */
    final void selectZoomLens(View lens, int index) {
        for (View button : new View[] {rearZoom1xView, rearZoom2xView, rearZoom3xView, frontZoom1xView, frontZoom2xView}) {
            button.setBackgroundResource(button == lens ? R.drawable.ic_camera_focus_btn_bg : 0);
        }
        cameraController2.setZoomIndex(index);
        showMessage("x " + NumberUtil.formatZoom(cameraController2.getZoomRatio()));
    }


    final void resetFocusButtons() {
        rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        // Resource 0 clears the background, leaving only the 1x buttons highlighted.
        rearZoom2xView.setBackgroundResource(0);
        rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        rearZoom3xView.setBackgroundResource(0);
        frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
        frontZoom2xView.setBackgroundResource(0);
    }


    /**
     * Tilt shift and noise reduction are kept mutually exclusive. This method turns noise
     * reduction off, and enableNoiseReduction turns tilt shift off. The flag is persisted only
     * when isNoIndicator holds.
     */
    final void enableTiltShift() {
        if (isNoIndicator()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", true);
            editor.apply();
        }
        if (isHdrOn()) {
            updateHdrState();
        }
        if (isCapturing) {
            disableNoiseReduction();
        }
        // Slot 7 of effectNames holds the tilt-shift state. Slot 1 holds HDR, 6 vignette, 8 noise
        // reduction and 12 night. The list must have at least 13 entries, or set and get throw.
        effectNames.set(7, "tilt_shift_on");
        cameraController2.setTiltShiftEnabled(true);
        resetMoreMenu();
    }


    /**
     * Also turns the tilt line off, so this one call covers both tilt modes. Unlike
     * enableTiltShift, it does not reset the more menu.
     */
    public final void disableTiltShift() {
        if (isNoIndicator()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_color_temperature_tilt_shift", false);
            editor.apply();
        }
        effectNames.set(7, "tilt_shift_off");
        cameraController2.setTiltShiftEnabled(false);
        cameraController2.setTiltLineEnabled(false);
    }


    final void disableVignette() {
        effectNames.set(6, "vignette_off");
        glRender.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(8);
        // Refresh so the effect panel redraws the changed vignette slot. Visibility 8 is GONE.
        effectPanel.adapter.refresh();
    }


    /**
     * isCapturing is the noise-reduction flag here. enableTiltShift reads it to decide whether to
     * switch noise reduction off.
     */
    public final void enableNoiseReduction() {
        isCapturing = true;
        reductionEnabled = true;
        hideCollageMode();
        if (isHdrOn()) {
            updateHdrState();
        }
        if (isTiltShiftOn()) {
            disableTiltShift();
        }
        // Both the tilt-shift and tilt-line cases call disableTiltShift, because it clears both.
        if (isTiltLineShift()) {
            disableTiltShift();
        }
        effectNames.set(8, "reduction_on");
        cameraController2.filterSetter.apply(new ContextualFilter(S20CameraApplication.getInstance()));
        resetMoreMenu();
        if (stickerButton != null) {
            stickerButton.setVisibility(4);
        }
        clearStickers();
        removeEffectButton.setVisibility(View.INVISIBLE);
    }


    public final void disableNoiseReduction() {
        isCapturing = false;
        reductionEnabled = false;
        effectNames.set(8, "reduction_off");
        cameraController2.filterSetter.apply(new DefaultFilter(S20CameraApplication.getInstance()));
        // The sticker button comes back only when the indicator state is neither 0 nor 1 and the
        // button exists.
        if (IndicatorState.getState() != 0 && IndicatorState.getState() != 1 && stickerButton != null) {
            stickerButton.setVisibility(0);
        }
    }


    /**
     * Color-temperature mode is entered on every call. The tip shows only on the first call, and
     * the flag is cleared even when the toast throws, so it is never retried.
     */
    public final void showFirstOpenToast() {
        enterColorTemperatureMode();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("preference_first_open_color_temperature", true)) {
            int screenHeight = ScreenUtil.getScreenHeight();
            try {
                Toast toast = ToastUtil.makeText(this, getResources().getString(R.string.first_open_food_mode_tip));
                // Gravity 80 is BOTTOM. Taller screens get a larger offset: on a 2160 px screen,
                // 2160 / 3 = 720 px versus 2160 / 3.6 = 600 px.
                if (S20CameraMainActivity.screenAspectRatio > 1.9) {
                    toast.setGravity(80, 0, Math.round((float) screenHeight / 3.0f));
                } else {
                    toast.setGravity(80, 0, Math.round((float) screenHeight / 3.6f));
                }
                toast.show();
            } catch (Exception e2) {}
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preference_first_open_color_temperature", false);
            editor.apply();
        }
    }


    /**
     * The more menu is closed and the food flash set before pro mode, HDR, beauty and the filter
     * panel are reset. The step ends with enableTiltShift, which also switches noise reduction
     * off.
     */
    public final void enterColorTemperatureMode() {
        resetMoreMenu();
        updateFoodFlash();
        if (isProModeVisible()) {
            resetProMode();
        }
        if (isHdrOn()) {
            updateHdrState();
        }
        if (beautyActive) {
            setBeautyLevel(0);
        }
        if (beautyLayout.getVisibility() == View.VISIBLE) {
            collapseFilterPanel();
        }
        colorTemperatureButton.setVisibility(View.VISIBLE);
        beautyButton.setVisibility(View.INVISIBLE);
        stickerButton.setVisibility(View.INVISIBLE);
        cancelProModeLayout.setVisibility(View.GONE);
        glRender.setColorTemperatureEnabled(true);
        ColorTemperatureSeekBar colorTempBar = findViewById(R.id.sb_color_temperature);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The slider is restored from the saved value and falls back to 75 when none is stored.
        colorTempBar.setProgress(prefs.getInt("preference_color_temperature_value", 75));
        enableTiltShift();
    }


    public final void exitColorTemperatureMode() {
        resetColorTemperatureButton();
        foodModeActive = false;
        restoreFlashMode();
        restoreFlashMode();
        colorTemperatureButton.setVisibility(View.INVISIBLE);
        // Beauty and sticker buttons stay hidden in indicator state 1.
        if (IndicatorState.getState() != 1) {
            beautyButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
        }
        // The cancel-pro-mode layout follows whether the night slot is on.
        if (effectNames.get(12).equals("night_on")) {
            cancelProModeLayout.setVisibility(View.VISIBLE);
        } else {
            cancelProModeLayout.setVisibility(View.GONE);
        }
        glRender.setColorTemperatureEnabled(false);
        if (isTiltShiftOn()) {
            disableTiltShift();
        } else if (isTiltLineShift()) {
            disableTiltShift();
        }
    }


    public final void resetColorTemperatureButton() {
        colorTemperatureButton.setSelected(false);
        colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature);
        ColorTemperatureSeekBar colorTempBar = findViewById(R.id.sb_color_temperature);
        colorTempBar.setVisibility(4);
    }


    /**
     * The flash icon always changes. The flashMode field and the device are updated only when a
     * flash controller exists.
     */
    private void updateFoodFlash() {
        foodModeActive = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean torchOn = prefs.getBoolean("preference_open_torch_in_food", false);
        CameraDevice flashDevice = cameraController2.flashController;
        if (torchOn) {
            flashButton.setImageResource(R.drawable.ic_food_flash_torch);
            if (flashDevice != null) {
                flashMode = "flash_torch";
                flashDevice.setFlashMode(flashMode);
            }
        } else {
            flashButton.setImageResource(R.drawable.ic_food_flash_off);
            if (flashDevice != null) {
                flashMode = "flash_off";
                flashDevice.setFlashMode(flashMode);
            }
        }
    }


    final void enableShutterButton() {
        if (flashButton != null) {
            flashButton.setClickable(true);
        }
        restoreFlashMode();
    }


    /**
     * Does nothing unless the collage is shown. Hiding it also re-enables the flash button and
     * restores the flash mode.
     */
    final void hideCollageMode() {
        if (collageVisible) {
            hideCollage();
            autoCollageButton.setVisibility(4);
            enableShutterButton();
        }
    }


    /**
     * Permissions are rechecked on every restart. A missing camera or storage permission triggers
     * a request. Any exception from the checks shows the denied-forever message, and a failure of
     * that toast is swallowed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                    requestCameraPermissions();
                    return;
                }
                return;
            } else {
                requestCameraPermissions();
                return;
            }
        } catch (Exception e8) {
            try {
                ToastUtil.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception e9) {
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The "notification" preference is reset to false on every start.
        SharedPreferences.Editor notificationState = PreferenceManager.getDefaultSharedPreferences(this).edit();
        notificationState.putBoolean("notification", false).apply();

        // Runs on the UI thread 3000 ms after start. API 21 and above schedules job services,
        // while older versions start the service only when it is not already running. Both paths
        // respect the push preference, which defaults to true, and all errors are ignored.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        AliveJobService.schedule(S20CameraMainActivity.this);
                        if (PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("preference_notification_push", true)) {
                            NotificationJobService.schedule(S20CameraMainActivity.this);
                        }
                    } else {
                        if (!S20CameraMainActivity.isServiceRunning(S20CameraMainActivity.this, "com.camera.function.main.service.NotificationService") && PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getBoolean("preference_notification_push", true)) {
                            NotificationService.start(S20CameraMainActivity.this);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }, 3000L);
        preferences = new ActivityHelper(this);
        try {
            new ArrayList<>().clear();
            List<FilterType> filters = this.filterAdapter.filters;
            // Replaces the static restored list and its count when saved collage names exist. An
            // empty or null list leaves the static state untouched.
            if (restoredCollageNames != null && restoredCollageNames.size() > 0) {
                FilterListHolder.restoredFilters.clear();
                FilterListHolder.restoredFilters = new ArrayList<>(restoredCollageNames);
                FilterListHolder.restoredCount = FilterListHolder.restoredFilters.size();
            }
            if (restoredFilterNames != null && restoredFilterNames.size() > 0) {
                int in = 0;
                while (true) {
                    if (in >= restoredFilterNames.size()) {
                        break;
                    }
                    // Each name is inserted at index 2, so later names land ahead of earlier ones.
                    // For example, restoring [A, B] yields B, A at positions 2 and 3. The list
                    // must already hold at least two entries. An unknown name makes valueOf throw,
                    // which the outer catch swallows, so the remaining names are not added and the
                    // adapter is not refreshed.
                    filters.add(2, FilterType.valueOf(restoredFilterNames.get(in)));
                    in++;
                }
                // Inserted once: a later start of this screen finds no names to add again.
                restoredFilterNames.clear();
            }
            this.filterAdapter.filters = filters;
            this.filterAdapter.adapter.refresh();
        } catch (Exception ignored) {
        }
    }


    final void resetMoreMenu() {
        if (collageVisible) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
        if (effectNames.get(12).equals("night_on")) {
            cancelProModeLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout rlMore = findViewById(R.id.rl_more);
        rlMore.setVisibility(8);
        moreButton.setSelected(false);
        moreButton.setImageResource(R.drawable.ic_more);
    }


    final void hideMoreLayout() {
        if (moreMenuLayout != null && moreMenuLayout.getVisibility() == View.VISIBLE) {
            moreMenuLayout.setVisibility(8);
        }
    }


    /**
     * Closes the menu if it is open before disabling the button, so it cannot stay open while
     * unclickable.
     */
    private void disableMoreButton() {
        if (moreButton.isSelected()) {
            resetMoreMenu();
        }
        hideMoreLayout();
        moreButton.setClickable(false);
        moreButton.setImageResource(R.drawable.ic_more_useless);
    }


    final void enableMoreButton() {
        moreButton.setClickable(true);
        moreButton.setImageResource(R.drawable.ic_more);
    }


    /**
     * Exposure is unlocked before reading parameters. When parameters are null, an error toast
     * shows but the controls are still hidden.
     */
    final void hideExposureControls() {
        if (exposureLockButton.isSelected()) {
            unlockExposure();
        }
        CameraDevice.CameraParameters params = cameraController2.flashController.getParameters();
        if (params != null) {
            // The seek bar runs opposite to the exposure index. For example, an index of 2 sets
            // progress to -2.
            exposureSeekBar.setProgress(-params.exposureIndex);
        } else {
            try {
                ToastUtil.makeText(this, this.getResources().getString(R.string.error)).show();
            } catch (Exception e) {
            }
        }
        ledButton.setSelected(false);
        ledButton.setImageResource(R.drawable.ic_flash_off);
        exposureSeekBar.setVisibility(4);
        exposureLockButton.setVisibility(4);
        exposurePlusButton.setVisibility(View.INVISIBLE);
        exposureLessButton.setVisibility(4);
        bottomControls.setVisibility(0);
    }


    /**
     * HDR shows as unusable while hdrActive is set or when the advanced camera is unavailable. The
     * null checks let this run before the effect list and panel exist.
     */
    final void updateHdrState() {
        if (hdrActive) {
            if (effectNames != null) {
                effectNames.set(1, "hdr_useless");
            }
        } else if (isAdvancedCameraAvailable()) {
            if (effectNames != null) {
                effectNames.set(1, "hdr_off");
            }
        } else if (effectNames != null) {
            effectNames.set(1, "hdr_useless");
        }
        if (effectPanel != null) {
            effectPanel.adapter.refresh();
        }
    }


    public final void unlockExposure() {
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        exposureLockButton.setSelected(false);
        // When exposure lock is unavailable, the lock button is hidden again after unlocking.
        if (!glRender.exposureLockAvailable) {
            exposureLockButton.setVisibility(View.INVISIBLE);
        }
        exposureSeekBar.setVisibility(View.VISIBLE);
        exposurePlusButton.setVisibility(View.VISIBLE);
        exposureLessButton.setVisibility(View.VISIBLE);
        cameraController2.resetExposure();
    }


    /**
     * Cancel the previous fade before making the view visible. On Android, cancel() also calls
     * onAnimationEnd, which sets the view to GONE, so reversing these two steps would hide the new
     * message at once.
     */
    public final void showMessage(String message) {
        final TextView messageView = findViewById(R.id.show_message);
        messageView.setTextSize(18);
        messageView.setText(message);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        messageView.setVisibility(View.VISIBLE);
        // The keyframes 1, 1, 0 keep the text fully opaque for the first half of the animation's
        // progress and fade it over the second half of the 3000 ms run.
        alphaAnimator = ObjectAnimator.ofFloat(messageView, "alpha", 1.0f, 1.0f, 0.0f);
        alphaAnimator.setDuration(3000L);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                messageView.setVisibility(8);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        alphaAnimator.start();
    }


    /**
     * isSetupB acts as the recording flag here, so calling this when not recording does nothing.
     * The end broadcast is sent before the renderer stops.
     */
    final void stopVideoRecording() {
        if (isSetupB) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("end_record_video"));
            glRender.stopRecording();
            isSetupB = false;
            // Screens taller than 1.8 use the alternate record icon.
            if (S20CameraMainActivity.screenAspectRatio > 1.8f) {
                shutterButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                shutterButton.setImageResource(R.drawable.ic_record);
            }
            floatingCameraButton.setImageResource(R.drawable.ic_record);
            enableMoreButton();
        }
    }


    final void startCapture() {
        // The order of these guards matters: click debounce first, then storage, then countdown
        // cancel, then the audio permission, then the timer. Each one returns early without
        // capturing.
        if (ClickGuard.isBlocked(AppUtils.getAppPackageName())) {
            return;
        }
        // Capture is refused below 10 MB. The static default of 20 lets the first capture through
        // until a real value is stored.
        if (availableStorageMb < 10) {
            try {
                ToastUtil.makeText(this, "Not enough storage").show();
                return;
            } catch (Exception e) {
                return;
            }
        }
        // A press during a running countdown cancels it instead of starting another capture.
        if (isCountingDown()) {
            cancelShutterCountdown();
            try {
                ToastUtil.makeText(this, getResources().getString(R.string.cancelled_timer)).show();
                return;
            } catch (Exception e2) {
                return;
            }
        }
        // Video modes need the microphone permission before recording starts
        if (IndicatorState.getState() == 4 || IndicatorState.getState() == 5) {
            boolean hasAudioPermission = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
            if (!hasAudioPermission) {
                S20CameraMainActivity.this.requestMicrophonePermission();
                return;
            }
        }
        // While recording, the press skips the timer and goes straight to
        // toggleRecordingOrCapture. The delay applies only to starting.
        if (!isSetupB && !S20CameraApplication.skipTimer) {
            long timerDelay = readTimerPreference();
            if (timerDelay != 0) {
                shutterCountdownState = 1;
                // Records when the countdown ends, as wall-clock time. For example, now plus a
                // 3000 ms timer gives a timestamp 3000 ms ahead.
                lastTimestamp = System.currentTimeMillis() + timerDelay;
                // This local shadows the field, and it is stored into the field so that
                // PendingActionTask's non-null check sees it.
                PendingActionTask countdownTask = new PendingActionTask();
                this.countdownTask = countdownTask;
                // A finished recording cancels and drops the timer; the countdown makes a new one.
                if (countdownTimer == null) {
                    countdownTimer = new Timer();
                }
                countdownTimer.schedule(countdownTask, timerDelay);
                showCountdown();
                return;
            }
        }
        toggleRecordingOrCapture();
    }


    private void toggleRecordingOrCapture() {
        try {
            // The countdown state is cleared on every entry, including paths that return early.
            shutterCountdownState = 0;
            // Mode 5 is the hold-to-record path. It runs only while that feature is enabled and no
            // collage is on screen.
            if (IndicatorState.getSelectedMode() == 5) {
                if (!S20CameraApplication.holdToRecordEnabled || collageVisible) {
                    return;
                }
                // recordPending is set when a hold starts and cleared after every release, so
                // calls alternate between start and release.
                if (recordPending) {
                    if (S20CameraApplication.isHoldRecording) {
                        S20CameraApplication.isHoldRecording = false;

                        if (shutterButton != null) {
                            // Ratios above 1.8 use the s8 drawables for the shutter icon.
                            if (screenAspectRatio > 1.8) {
                                shutterButton.setImageResource(R.drawable.ic_record_s8);
                            } else {
                                shutterButton.setImageResource(R.drawable.ic_record);
                            }
                        }

                        // A hold that lasted 1200 to 10000 ms stops the recording at once.
                        // Otherwise the stop is posted 1900 ms minus the elapsed time, so a 500 ms
                        // hold stops 1400 ms later, about 1900 ms after the start. Past 10000 ms
                        // the delay is negative, and Handler treats that as zero.
                        if (System.currentTimeMillis() - recordStartTime >= 1200L && System.currentTimeMillis() - recordStartTime <= 10000L) {
                            cancelCountdown();
                            resetProgressBar();

                            if (cameraController2 != null) {
                                cameraController2.stopRecording();
                                enableMoreButton();
                            }

                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetRecordPause();
                                    cancelCountdown();
                                    resetProgressBar();

                                    if (cameraController2 != null) {
                                        cameraController2.stopRecording();
                                        enableMoreButton();
                                    }
                                }
                            }, 1900L - (System.currentTimeMillis() - recordStartTime));

                        }
                    } else {
                        // The hold ended before recording began. The queued 275 is dropped and
                        // only the countdown and progress bar are reset.
                        messageHandler.removeMessages(275);
                        cancelCountdown();
                        resetProgressBar();
                    }
                    recordPending = false;
                    return;
                }
                // start recording
                try {
                    // Without microphone permission this asks for it and returns before any state
                    // changes. The user has to press again.
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        requestMicrophonePermission();
                        return;
                    }

                    if (hasStickers()) {
                        stickerView.dismissSelection();
                    }

                    cancelControlsHide();
                    hideTimerText();

                    // Show progress circle with scale up animation
                    recordProgressBar.setVisibility(View.VISIBLE);
                    // The 1.3 scale applies only to ratios strictly between 1.8 and 1.9.
                    // Everything else uses 1.2.
                    if (screenAspectRatio > 1.8 && screenAspectRatio < 1.9) {
                        recordProgressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                    } else {
                        recordProgressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                    }

                    // This delay matches the 350 ms scale-up animation. If the hold ends before
                    // the message fires, the pending branch removes message 275 again.
                    messageHandler.sendEmptyMessageDelayed(275, 350);
                    recordPending = true;
                } catch (Exception ignored) {
                }
                return;
            }

            // In hdrActive mode each call alternates between starting and stopping a recording,
            // tracked by recording.
            if (hdrActive) {
                if (recording) {
                    recording = false;

                    if (cameraController2 != null) {
                        cameraController2.stopRecording();
                        enableMoreButton();
                    }

                    if (shutterButton != null) {
                        if (screenAspectRatio > 1.8) {
                            shutterButton.setImageResource(R.drawable.ic_record_s8);
                        } else {
                            shutterButton.setImageResource(R.drawable.ic_record);
                        }
                    }

                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.ic_record);
                    }
                } else {
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        requestMicrophonePermission();
                        return;
                    }

                    if (!mediaCodecSupported) {
                        showErrorDialog(getString(R.string.not_support_media_codec));
                        return;
                    }
                    recording = true;

                    if (shutterButton != null) {
                        if (screenAspectRatio > 1.8) {
                            shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                        } else {
                            shutterButton.setImageResource(R.drawable.ic_record_end);
                        }
                    }

                    if (floatingCameraButton != null) {
                        floatingCameraButton.setImageResource(R.drawable.ic_record_end);
                    }

                    if (glRender != null) {
                        glRender.videoSavedListener = new MediaUtil.OnVideoSavedListener() {
                            @Override
                            public void onVideoSaved(String fileName) {
                                // A null file name means nothing was saved, so nothing is scanned.
                                if (fileName == null) return;

                                // Scanning and thumbnail loading start 500 ms after the save and
                                // run on a new thread, off the UI thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isPictureTaken = true;

                                        (new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MediaUtil.scanFile(getApplicationContext(), fileName);
                                                loadThumbnail();
                                            }
                                        })).start();
                                    }
                                }, 500);
                            }
                        };
                    }

                    // The More button stays disabled while recording and is enabled again on every
                    // stop path.
                    if (cameraController2 != null) {
                        cameraController2.startRecording();
                        disableMoreButton();
                    }
                }
            } else {
                // A selected primary button closes the more menu before the capture.
                if (isPrimaryButtonSelected()) {
                    resetMoreMenu();
                }
                captureInProgress = true;
                if (collageVisible) {
                    // captureTimerMode 0 grabs a single frame. Modes 3, 2 and 1 pass 2000, 500 and
                    // 125 ms to startBurst. Any other value captures nothing here.
                    if (captureTimerMode == 0) {
                        // Rendering, readback and filtering are queued together through
                        // runOnGlThread. The frame is therefore taken from the same render pass.
                        glRender.runOnGlThread(new Runnable() {
                            @Override
                            public void run() {
                                glRender.renderFrame();
                                Bitmap bitmap = glRender.readFrameBitmap();
                                Bitmap filtered = glRender.applyFilter(bitmap);
                                com.camera.function.main.camera.CameraController controller = cameraController2.controller;
                                // Shutter feedback, then complete the capture after a short delay
                                try {
                                    // Shutter feedback is skipped when capture is silent, when the
                                    // shutter sound is off, or when there is no activity.
                                    if (!controller.silentCapture && !S20CameraApplication.shutterSoundOff && controller.activity != null) {
                                        controller.activity.runOnUiThread(new ShutterFeedbackRunnable(controller));
                                    }
                                    // With an activity, completion is posted 120 ms after the
                                    // feedback. Without one, it completes at once.
                                    if (controller.activity != null) {
                                        controller.activity.getWindow().getDecorView().postDelayed(new CaptureCompleteRunnable(controller), 120L);
                                    } else {
                                        controller.completeCapture();
                                    }
                                } catch (Exception ignored) {
                                }
                                // The frame is added even when the feedback or completion step
                                // threw, because that exception is swallowed above.
                                collageController.addFrame(filtered);
                            }
                        });
                    } else if (captureTimerMode == 3) {
                        collageController.startBurst(2000L);
                    } else if (captureTimerMode == 2) {
                        collageController.startBurst(500L);
                    } else if (captureTimerMode == 1) {
                        collageController.startBurst(125L);
                    }
                } else {
                    // Otherwise take a single photo
                    finishCapture();
                }
            }
        } catch (Exception ignored) {
            // Any failure while toggling ends in an error toast and stops the gallery blink. The
            // toast is guarded so that its own failure cannot skip setGalleryBlink.
            try {
                ToastUtil.makeText(S20CameraMainActivity.this, getResources().getString(R.string.error)).show();
            } catch (Exception ignored2) {}
            setGalleryBlink(false);
        }
    }


    public final void setupExposureControl() {
        try {
            com.camera.function.main.camera.CameraController cameraController = this.cameraController2.controller;
            if (cameraController != null) {
                final com.camera.function.main.camera.CameraController.CameraParameters parameters = cameraController.getParameters();
                if (parameters != null) {

                    if (parameters.supportsExposureCompensation) {
                        // The seek bar cannot go below zero, so exposure is shifted by
                        // minExposure. With a range of -12..12 the bar runs 0..24, and
                        // compensation 0 sits at progress 12.
                        this.exposureSeekBar.setMax(parameters.maxExposure - parameters.minExposure);
                        this.exposureSeekBar.setProgress(cameraController.getExposureCompensation() - parameters.minExposure);

                        this.exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The controller's monitor is held while isCameraOpened is checked
                                // and exposure is applied.
                                synchronized (cameraController) {
                                    if (cameraController.isCameraOpened) {
                                        try {
                                            // A RuntimeException from the camera only shows a
                                            // toast, and the bar keeps its position.
                                            cameraController.setExposureCompensation(parameters.minExposure + progress);
                                        } catch (RuntimeException ex) {
                                            try {
                                                ToastUtil.makeText(S20CameraMainActivity.this, getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                int uiExposure = seekBar.getProgress();
                                // The stored value is the shifted bar progress, not the
                                // compensation itself. The same number goes under both the front
                                // and rear keys.
                                PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("front_camera_exposure", uiExposure).apply();
                                PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("rear_camera_exposure", uiExposure).apply();
                                onExposureAdjusted();
                            }
                        });

                        this.exposureSeekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touches are only acted on for the rear camera. Returning false
                                // lets the SeekBar still handle every touch.
                                if (!glRender.isFrontCamera) {
                                    if (isControlsHidePending()) {
                                        cancelControlsHide();
                                    }
                                    onExposureTouched();
                                }
                                return false;
                            }
                        });

                        // Compensation is set to 0 on both branches. The bar above keeps the
                        // progress it read before this call.
                        cameraController.setExposureCompensation(0);
                    } else {
                        cameraController.setExposureCompensation(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    final void finishCapture() {
        shutterCountdownState = 0;

        if (cameraController2 != null) {
            com.camera.function.main.camera.CameraController cameraController = cameraController2.controller;
            if (cameraController != null) {
                if (glRender != null) {
                    // Only the front camera with front flash on gets the white overlay and full
                    // brightness, and both are set before takePicture.
                    if (glRender.isFrontCamera && S20CameraApplication.frontFlashOn) {
                        flashLayout.setVisibility(View.VISIBLE);
                        setMaxBrightness();
                    }
                }

                cameraController.takePicture();
            }
        }
    }


    public final void playFlashOverlay() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is 0x80000000, which is black at half alpha.
            contentView.setBackgroundColor(Integer.MIN_VALUE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            RelativeLayout.LayoutParams loadingLp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

            // The overlay copies the preview's margins and size so that it covers exactly the
            // preview area.
            loadingLp.topMargin = layoutParams.topMargin;
            loadingLp.bottomMargin = layoutParams.bottomMargin;
            loadingLp.width = layoutParams.width;
            loadingLp.height = layoutParams.height;
            contentView.setLayoutParams(loadingLp);
        }

        // A running flash is cancelled first so that two animations never drive the same alpha.
        if (this.animator != null) {
            // Its listeners go first, so the cancel does not hide the overlay just shown.
            this.animator.removeAllListeners();
            this.animator.cancel();
            this.animator = null;
        }

        this.animator = new AnimatorSet();
        // Alpha goes 0, 0.5, 1, 0.5, 0 over 100 ms in total.
        ObjectAnimator flashAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0.0F, 0.5F, 1.0F, 0.5f, 0.0F);

        this.animator.setDuration(100L);
        this.animator.play(flashAnimator);
        this.animator.start();
        // The listener is attached after start(). It still receives the end, because the animation
        // runs on later frames.
        this.animator.addListener(new ContentViewHideListener(this));
        // With HDR on, the wait screen follows the flash until the picture is saved.
        if (isHdrOn()) {
            this.animator.addListener(new HdrWaitListener(this));
        }
    }


    public final void hideLoadingIndicators() {
        // This is posted to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hdrWaitLayout != null) {
                    hdrWaitLayout.setVisibility(View.GONE);
                }

                if (hdrLoadingView != null) {
                    hdrLoadingView.stop();
                }

                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                    clearLoadingAnimator();
                }
            }
        });
    }


    private long readTimerPreference() {
        String timerSetting = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        long timerMs = 0;
        try {
            // The preference holds seconds as a string, so "3" gives 3000 ms. A missing value
            // gives 0, and a non-numeric value also gives 0.
            timerMs = Integer.parseInt(timerSetting) * 1000L;
        } catch (NumberFormatException ignored2) {
        }
        return timerMs;
    }


    final void hideMainControls() {
        // controlsHidden makes repeated calls no-ops until something clears it.
        if (!controlsHidden) {
            cancelEffectTimer();
            hideTimerText();
            cancelControlsHide();

            bottomControls.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            bottomPanel.animate().setDuration(250L).translationY(0);

            controlsHidden = true;
            if (colorTemperatureButton.isSelected()) {
                findViewById(R.id.sb_color_temperature).setVisibility(View.INVISIBLE);
            }

            colorTemperatureButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            stickerButton.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            autoCollageButton.setVisibility(View.INVISIBLE);

            // Exposure controls are hidden only for the front camera with the LED button selected.
            if (glRender != null && glRender.isFrontCamera && ledButton != null) {
                if (ledButton.isSelected()) {
                    exposureSeekBar.setVisibility(View.INVISIBLE);
                    exposureLockButton.setVisibility(View.INVISIBLE);
                    exposurePlusButton.setVisibility(View.INVISIBLE);
                    exposureLessButton.setVisibility(View.INVISIBLE);
                }
            }

            float y = 0;

            if (effectScrollView != null && effectScrollView.getVisibility() == View.VISIBLE) {
                // This branch applies while the effect list is shown. The shutter then has to rise
                // 80 more than otherwise.
                if (screenAspectRatio > 2.05) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(247);
                    } else {
                        y = -SizeUtils.dp2px(237);
                    }
                } else if (screenAspectRatio <= 2.05 && screenAspectRatio > 1.9) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(237);
                    } else {
                        y = -SizeUtils.dp2px(227);
                    }
                } else if (screenAspectRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(238);
                    } else y = -SizeUtils.dp2px(192);
                } else if (screenAspectRatio > 1.6) {
                    y = -SizeUtils.dp2px(247);
                } else if (screenAspectRatio > 1.52) {
                    y = -SizeUtils.dp2px(255);
                } else {
                    y = -SizeUtils.dp2px(265);
                }
            } else {
                // The offset depends on aspect-ratio bands: above 2.05, 1.9 to 2.05, 1.8 to 1.9,
                // 1.6 to 1.8, 1.52 to 1.6, and the rest. Each value here is 80 less than in the
                // effect-list branch above, for example 167 against 247.
                if (screenAspectRatio > 2.05) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(167);
                    } else {
                        y = -SizeUtils.dp2px(157);
                    }
                } else if (screenAspectRatio <= 2.05 && screenAspectRatio > 1.9) {
                    if (ScreenUtil.isNavigationBarShown(this) && ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(157);
                    } else {
                        y = -SizeUtils.dp2px(147);
                    }
                } else if (screenAspectRatio > 1.8) {
                    if (ScreenUtil.hasNotch) {
                        y = -SizeUtils.dp2px(158);
                    } else y = -SizeUtils.dp2px(112);
                } else if (screenAspectRatio > 1.6) {
                    y = -SizeUtils.dp2px(167);
                } else if (screenAspectRatio > 1.52) {
                    y = -SizeUtils.dp2px(175);
                } else {
                    y = -SizeUtils.dp2px(185);
                }
            }

            shutterButton.animate().cancel();
            shutterButton.animate().setListener(disableShutterListener)
                    .translationY(y)
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(250L)
                    .start();
            // The shutter stays disabled while the controls are hidden.
            shutterButton.setShutterEnabled(false);

            recordProgressBar.animate().setListener(disableShutterListener)
                    .translationY(y)
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(250L)
                    .start();

            photoCountText.animate().translationY(y).setDuration(250L).start();
            // While the close button is shown, the thumbnail sits 50 dp higher than the shutter
            // offset. Duration 0 moves it immediately.
            if (closeButton.getVisibility() == View.VISIBLE) {
                thumbnailView.animate().translationY(y - DensityUtil.dip2px(this, 50f)).setDuration(0).start();
            } else {
                thumbnailView.animate().translationY(y).setDuration(0).start();
            }

            findViewById(R.id.filter_auxiliary_layout).animate().translationY(y).setDuration(0).start();
            findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Does nothing unless the panel is open (controlsHidden); resets controlsHidden to false.
     */
    final void collapseFilterPanel() {
        if (controlsHidden) {
            if (isThumbnailHidePending()) {
                cancelThumbnailHide();
            }
            // The bottom controls come back only when the LED button is not selected and the
            // indicator state is not 0.
            if (bottomControls != null && !ledButton.isSelected() && IndicatorState.getState() != 0) {
                bottomControls.setVisibility(View.VISIBLE);
            }

            bottomPanel.animate().setDuration(250L).translationY(ScreenUtil.getHiddenOffset());
            bottomPanel.setVisibility(View.GONE);
            controlsHidden = false;

            if (colorTemperatureButton.isSelected()) {
                findViewById(R.id.sb_color_temperature).setVisibility(View.VISIBLE);
            }

            // The colour temperature button and the beauty button share this slot.
            if (isNoIndicator()) {
                colorTemperatureButton.setVisibility(View.VISIBLE);
            } else {
                beautyButton.setVisibility(View.VISIBLE);
            }

            if (glRender != null && glRender.ready && ledButton != null && ledButton.isSelected()) {
                exposureSeekBar.setVisibility(View.VISIBLE);
                exposureLockButton.setVisibility(View.INVISIBLE);
                exposurePlusButton.setVisibility(View.VISIBLE);
                exposureLessButton.setVisibility(View.VISIBLE);
            }

            filterButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            // Stickers stay hidden while capturing or when there is no indicator.
            if (!isCapturing && !isNoIndicator()) {
                stickerButton.setVisibility(View.VISIBLE);
            } else {
                stickerButton.setVisibility(View.INVISIBLE);
            }
            thumbnailView.setVisibility(View.VISIBLE);
            if (collageVisible && autoCollageButton != null) {
                autoCollageButton.setVisibility(View.VISIBLE);
            }
            removeEffectButton.setVisibility(View.INVISIBLE);
            filterLayout.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            // Cancel the running animation first, so an unfinished open animation cannot fight the
            // return to scale 1.
            shutterButton.animate().cancel();
            shutterButton.animate().setListener(enableShutterListener).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
            recordProgressBar.animate().setListener(enableShutterListener).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
            photoCountText.animate().translationY(0.0f).setDuration(250L).start();

            // A duration of 0 snaps the thumbnail back at once.
            thumbnailView.animate().translationY(0.0F).setDuration(0L).start();

            emojiPanel.reset();
            findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
            alignFilterLayout();

            // Filter edits are saved only once, when the panel closes.
            if (filterSavePending) {
                try {
                    if (FilterListHolder.favoriteNames != null
                            && FilterListHolder.favoriteNames.size() > 0
                            && FilterListHolder.typeNames != null
                            && FilterListHolder.typeNames.size() > 0) {
                        SQLiteDatabase db = FilterDatabase.getInstance(this).getWritableDatabase();
                        // The table is rebuilt on every save, so rows removed from the list do not
                        // remain.
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                        // Rows pair the two lists by index, so typeNames needs at least as many
                        // entries as favoriteNames.
                        int totalNum = FilterListHolder.favoriteNames.size();
                        ContentValues cv = null;
                        for (int i = 0; i < totalNum; i++) {
                            cv = new ContentValues();
                            cv.put("filter_favorite_name", FilterListHolder.favoriteNames.get(i));
                            cv.put("filter_type_name", FilterListHolder.typeNames.get(i));
                            db.insert("filter_table", null, cv);
                        }
                    } else {
                        // An empty list still resets the table, leaving it with no rows.
                        SQLiteDatabase db = FilterDatabase.getInstance(this).getWritableDatabase();
                        db.execSQL("DROP TABLE IF EXISTS filter_table");
                        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
                    }
                } catch (Exception e) {
                    //ignore
                }
                // The flag is cleared and the list refreshed even if saving threw.
                filterSavePending = false;
                filterAdapter.adapter.refresh();
            }
        }
    }


    /**
     * Moves filter_auxiliary_layout up by the gap between the top margins of tpb and bottom_bar,
     * plus a fixed amount chosen by the screen aspect ratio. For example, with margins 300 and 100
     * and SizeUtils.dp2px(61f) returning 160, it moves by -360.
     */
    final void alignFilterLayout() {
        // Runs only while the controls are shown.
        if (!controlsHidden) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) findViewById(R.id.bottom_bar).getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) findViewById(R.id.tpb).getLayoutParams();
            float translationY;
            // Bands are above 2.05, from 1.9 to 2.05, from 1.8 to 1.9, and 1.8 or below. The first
            // two add 60 or 61, the third 68 and the last 52.
            if (screenAspectRatio > 2.05) {
                if (ScreenUtil.hasNavigationBar(this)) {
                    translationY = ScreenUtil.isNarrow ?
                            -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(61f) :
                            -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(60f);
                } else {
                    translationY = -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(61f);
                }
            } else if (screenAspectRatio > 1.9 && screenAspectRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(this)) {
                    translationY = ScreenUtil.isNarrow ?
                            -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(61f) :
                            -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(60f);
                } else {
                    translationY = -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(61f);
                }
            } else if (screenAspectRatio > 1.8) {

                translationY = ScreenUtil.isNarrow ?
                        -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(68f) :
                        -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(68f);
            } else {
                translationY = -(params2.topMargin - params1.topMargin) - SizeUtils.dp2px(52f);
            }
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(translationY).setDuration(0L).start();
        }
    }


    @Override
    public void onPause() {
        // The superclass call comes first. Everything heavier is deferred to the delayed block
        // below.
        super.onPause();
        S20CameraApplication.isRunning = false;
        stopSleepTimer(this);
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
                S20CameraMainActivity.cancelAnimators(S20CameraMainActivity.this);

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
                if (glassesEffectAdapter != null) {
                    com.camera.function.main.effect.EffectController controller = glassesEffectAdapter;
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
                if (scenesEffectAdapter != null) {
                    OnlineEffectAdapter2 adapter = scenesEffectAdapter;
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
                if (newEffectAdapter != null) {
                    com.camera.function.main.effect.FrameController controller = newEffectAdapter;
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
                if (summerEffectAdapter != null) {
                    com.camera.function.main.effect.ShootController adapter = summerEffectAdapter;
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
                if (stickerAdapter != null) {
                    StickerPanel panel = stickerAdapter;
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

        recordPauseEnabled = false;
        recordPaused = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        S20CameraApplication.isRunning = true;
        handleRateReturn(this);
        // The idle countdown of sleep mode (set in the settings) runs while the screen is shown;
        // onPause stops it.
        startSleepTimer(this);
        
        // Register sensor listener
        try {
            // Any exception here, including a null sensorManager, is swallowed. Resume then
            // carries on without accelerometer updates.
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            // Ignore sensor registration errors
        }
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Handle location tags
        if (prefs.getBoolean("preference_location_tags", false)) {
            LocationHelper.startLocationUpdates(getApplicationContext());
        }
        
        // Delayed initialization
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (orientationListener != null) {
                        orientationListener.enable();
                    }
                } catch (Exception e) {
                    // Ignore orientation errors
                }
                
                // Resume camera
                if (cameraController2 != null) {
                    CameraController controller = cameraController2;
                    // The paused flag is cleared before the surface and renderer resume, so they
                    // restart with the controller already marked active.
                    controller.isPaused = false;
                    if (controller.surfaceView != null) {
                        controller.surfaceView.onResume();
                    }
                    if (controller.renderer != null) {
                        GLRender renderer = controller.renderer;
                        // Reopen the camera for the current facing
                        if (renderer.camera.isPreviewing) {
                            renderer.camera.stopPreview();
                            renderer.camera.release();
                        }
                        // Facing must be set before open() so the camera opened is the one
                        // matching the renderer's current front/rear state.
                        renderer.camera.setFrontFacing(renderer.isFrontCamera);
                        renderer.camera.open();
                        // The third setupPreview argument is true only for the rear camera. Both
                        // branches pass the same parameters object.
                        if (!renderer.isFrontCamera) {
                            renderer.setupPreview(renderer.camera.cameraParameters, renderer.isFrontCamera, true);
                        } else {
                            renderer.setupPreview(renderer.camera.cameraParameters, renderer.isFrontCamera, false);
                        }
                        renderer.isPaused = false;
                        // The broadcast goes out only after the renderer is unpaused and the
                        // preview is set up, so receivers see a live preview.
                        LocalBroadcastManager.getInstance(S20CameraApplication.getAppContext())
                                .sendBroadcast(new Intent("show_camera_preview"));
                    }
                    if (controller.resumeScheduler != null) {
                        // resumeTask is run directly on the UI thread here, not scheduled.
                        controller.resumeScheduler.resumeTask.run();
                    }
                }
                
                uiController.refresh();
                
                // Restore state based on mode
                if (!collageVisible) {
                    if (isNoIndicator()) {
                        enterColorTemperatureMode();
                    } else {
                        restoreFlashMode();
                    }
                }
                
                // Update UI
                updateFlashButtons(S20CameraMainActivity.this);
                loadThumbnail();
                
                if (isProModeVisible()) {
                    refreshMenus();
                    resetAllMenus();
                    
                    if (pendingPreviewShow && cameraIcon != null) {
                        cameraIcon.setVisibility(View.VISIBLE);
                    }
                }
                
                refreshSettingsList(S20CameraMainActivity.this);
                refreshFilterState();
                
                // Zoom lens visibility
                updateZoomLensVisibility();

                // The flag is cleared only when premium or ad removal is active. Otherwise it
                // stays set and is checked again on the next resume.
                if (S20CameraApplication.purchaseStateChanged && (S20CameraApplication.premiumUnlocked || S20CameraApplication.adsRemoved)) {
                    refreshFilterList();
                    S20CameraApplication.purchaseStateChanged = false;
                }
                updateVideoSizeIcons();
            }
        }, 200);

        // Only this branch tries to keep the current downloaded-filter selection. The other branch
        // always clears it before rebuilding the list.
        if (firstLaunch) {
            downloadedEffects.clear();
            // Index 0 always holds the "delete" entry, so downloaded file names start at index 1
            // and adapter positions are offset by one from the directory listing.
            downloadedEffects.add("delete");

            File downloadDir = new File(EffectPaths.getDownloadDirPath());
            if (downloadDir.exists() && downloadDir.isDirectory()) {
                File[] files = downloadDir.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        downloadedEffects.add(files[i].getName());
                    }
                }
            }
            
            // Pads with literal "null" strings so the adapter always gets at least 20 cells. With
            // 3 files: 1 + 3 = 4 entries, so 16 "null" entries are added, giving 20. With 19 or
            // more files nothing is added.
            if (downloadedEffects.size() < 20) {
                int nullItemsCount = 20 - downloadedEffects.size();
                for (int i = 0; i < nullItemsCount; i++) {
                    downloadedEffects.add("null");
                }
            }
            downloadAdapter.setItems(downloadedEffects);

            try {
                int count = downloadedEffects.size();
                if (count > 0) {
                    boolean hasCurrentFilter = false;

                    for (int j = 0; j < count; ++j) {
                        // This is a substring match on the file name, so any file whose name
                        // contains the current filter's name counts as a hit. A null
                        // downloadedFilter never matches.
                        if (this.downloadedFilter != null && downloadedEffects.get(j).contains(this.downloadedFilter.name)) {
                            hasCurrentFilter = true;
                        }
                    }

                    // When the selected downloaded filter is no longer on disk, every effect list
                    // drops its selection and removeEffectButton is clicked. The return ends onResume
                    // here.
                    if (!hasCurrentFilter) {
                        removeEffectButton.performClick();
                        glassesEffectAdapter.clearSelection();
                        scenesEffectAdapter.clearSelection();
                        borderAdapter.clearSelection();
                        newEffectAdapter.clearSelection();
                        summerEffectAdapter.clearSelection();
                        downloadAdapter.clearSelection();
                        return;
                    }

                    // Selects the first matching position. The list includes the leading "delete"
                    // entry, so the index is already in adapter coordinates.
                    for (int j = 0; j < count; ++j) {
                        if (this.downloadedFilter != null && downloadedEffects.get(j).contains(this.downloadedFilter.name)) {
                            downloadAdapter.setSelectedPosition(j);
                            return;
                        }
                    }
                } else {
                    removeEffectButton.performClick();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                // The selection is cleared before the list is rebuilt, so a stale position never
                // points into the new items.
                downloadAdapter.clearSelection();

                downloadedEffects.clear();
                downloadedEffects.add("delete");
                File downloadDir = new File(EffectPaths.getDownloadDirPath());
                if (downloadDir.exists() && downloadDir.isDirectory()) {
                    File[] files = downloadDir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; ++i) {
                            downloadedEffects.add(files[i].getName());
                        }
                    }
                }
                if (this.downloadedEffects.size() < 20) {
                    for (int nullItemsCount = 20 - this.downloadedEffects.size(), i = 0; i < nullItemsCount; ++i) {
                        this.downloadedEffects.add("null");
                    }
                }
                this.downloadAdapter.setItems(this.downloadedEffects);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Only modes 4 and 5 update anything. In every other mode the video size icons are left as
     * they are. The front branch never touches the UHD icon or label.
     */
    final void updateVideoSizeIcons() {
        if (IndicatorState.getMode() == 4 || IndicatorState.getMode() == 5) {
            if (glRender.isFrontCamera) {
                String frontResolution;
                // The default front size depends on getMemorySize(): VGA at 1024 or below, HD
                // above. An explicitly stored preference always wins over this default.
                if (S20CameraApplication.getMemorySize() <= 1024L) {
                    frontResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("front_camera_video_size", "video_size_vga");
                } else {
                    frontResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("front_camera_video_size", "video_size_hd");
                }
                
                if (frontResolution != null) {
                    if (frontResolution.equals("video_size_fhd")) {
                        // The selected size gets its "_sel" icon and an opaque yellow label (ARGB
                        // 0xffffff00). All the others get plain icons and opaque white labels
                        // (0xffffffff).
                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);

                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffff00);

                        squareLabel.setTextColor(0xffffffff);

                        hdLabel.setTextColor(0xffffffff);

                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (frontResolution.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffff00);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    } else if (frontResolution.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffff00);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    } else if (!frontResolution.equals("video_size_vga")) {
                        return;
                    }
                }
                
                // Default to VGA
                videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                fhdLabel.setTextColor(0xffffffff);
                squareLabel.setTextColor(0xffffffff);
                hdLabel.setTextColor(0xffffffff);
                vgaLabel.setTextColor(0xffffff00);
                return;
            } else {
                String backResolution;
                // The default rear size follows getMemorySize(): VGA at 1024 or below, HD above
                // 1024 up to 2048, FHD above 2048.
                if (S20CameraApplication.getMemorySize() <= 1024L) {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_vga");
                } else if (S20CameraApplication.getMemorySize() > 1024L && S20CameraApplication.getMemorySize() <= 2048L) {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_hd");
                } else {
                    backResolution = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getAppContext())
                            .getString("rear_camera_video_size", "video_size_fhd");
                }
                
                if (backResolution != null) {
                    if (backResolution.equals("video_size_uhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_uhd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffff00);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_fhd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_fhd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffff00);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_1_1")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_1_1);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffff00);
                        hdLabel.setTextColor(0xffffffff);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (backResolution.equals("video_size_hd")) {
                        videoSizeButton.setImageResource(R.drawable.ic_video_hd);
                        uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                        fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                        squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                        hdItemIcon.setImageResource(R.drawable.ic_video_item_hd_sel);
                        vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga);
                        uhdLabel.setTextColor(0xffffffff);
                        fhdLabel.setTextColor(0xffffffff);
                        squareLabel.setTextColor(0xffffffff);
                        hdLabel.setTextColor(0xffffff00);
                        vgaLabel.setTextColor(0xffffffff);
                        return;
                    }
                    else if (!backResolution.equals("video_size_vga")) {
                        return;
                    }
                }
                
                // Default to VGA
                videoSizeButton.setImageResource(R.drawable.ic_video_vga);
                uhdItemIcon.setImageResource(R.drawable.ic_video_item_uhd);
                fhdItemIcon.setImageResource(R.drawable.ic_video_item_fhd);
                squareItemIcon.setImageResource(R.drawable.ic_video_item_1_1);
                hdItemIcon.setImageResource(R.drawable.ic_video_item_hd);
                vgaItemIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
                uhdLabel.setTextColor(0xffffffff);
                fhdLabel.setTextColor(0xffffffff);
                squareLabel.setTextColor(0xffffffff);
                hdLabel.setTextColor(0xffffffff);
                vgaLabel.setTextColor(0xffffff00);
                return;
            }
        }
    }


    /**
     * Each coordinate is written with its own editor and apply(), so the two values are saved as
     * separate asynchronous commits.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Save floating button position
        FloatingCameraButton floatButton = (FloatingCameraButton) findViewById(R.id.floating_camera_button);
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putFloat("float_button_position_x", floatButton.getFloatButtonPositionX())
                .apply();
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putFloat("float_button_position_y", floatButton.getFloatButtonPositionY())
                .apply();
    }


    final void updateZoomLensVisibility() {
        // Determine visibility based on mode and camera
        if (IndicatorState.getMode() == 0 || IndicatorState.getMode() == 1 || controlsHidden) {
            if (bottomControls != null) {
                bottomControls.setVisibility(View.INVISIBLE);
            }
        } else if (bottomControls != null && !controlsHidden && !ledButton.isSelected()) {
            bottomControls.setVisibility(View.VISIBLE);
        }
        
        // The zoom lens rows are on by default. Exactly one row is shown, the one matching the
        // active camera; the other is GONE.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_photo_zoom_lens", true)) {
            if (glRender.isFrontCamera) {
                // Front camera
                if (rearZoomLayout != null) {
                    rearZoomLayout.setVisibility(View.GONE);
                }
                if (frontZoomLayout != null) {
                    frontZoomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Rear camera
                if (rearZoomLayout != null) {
                    rearZoomLayout.setVisibility(View.VISIBLE);
                }
                if (frontZoomLayout != null) {
                    frontZoomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Hide all
            if (rearZoomLayout != null) {
                rearZoomLayout.setVisibility(View.GONE);
            }
            if (frontZoomLayout != null) {
                frontZoomLayout.setVisibility(View.GONE);
            }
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
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().equals(CameraOnePixelActivity.class)) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        LocalBroadcastManager.getInstance(S20CameraMainActivity.this).sendBroadcast(new Intent("finish_onepixel_activity"));
        // The first focus shows the app's permission dialog, whose button requests them; later
        // ones request them directly.
        if (hasFocus) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
                showPermissionDialog();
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
                                    maskLayout.setVisibility(View.GONE);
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
                        BarUtils.setNavBarColor(S20CameraMainActivity.this, S20CameraMainActivity.this.getResources().getColor(R.color.ratio_bar));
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
                        adapter.notifyDataSetChanged();
                        filterRecycler.scrollToPosition(position);
                        glRender.setFilter(adapter.getFilterName(position - 95), adapter.getFilterType(position));
                        appliedFilterName = adapter.getFilterName(position - 95);
                        selectedFilterType = adapter.getFilterType(position);
                        beautyVisibleFlag = true;
                        filterLayout.setVisibility(View.VISIBLE);
                        removeEffectButton.setVisibility(View.INVISIBLE);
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
                        /**
                         * Applies the chosen flash mode only if the mode is supported and a controller exists.
                         */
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

        // Removes any pending post of burstRunnable and any queued what-0 message.
        if (this.burstStepHandler != null) {
            burstStepHandler.removeCallbacksAndMessages(null);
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
            backgroundThread.quit();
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
        isFullScreenRatio = false;
        previewAspectRatio = 0.0f;
        previewHeightRatio = 0.0f;
        gravityX = 0.0f;
        gravityY = 0.0f;
        instance = null;
        com.ralrilin.common.stats.ClickCounter.count = 0;
        if (fullFromSquareMaskAnimator != null) {
            fullFromSquareMaskAnimator.cancel();
        }
        if (standardFromSquareMaskAnimator != null) {
            standardFromSquareMaskAnimator.cancel();
        }
        if (squareFromFullMaskAnimator != null) {
            squareFromFullMaskAnimator.cancel();
        }
        if (squareFromStandardMaskAnimator != null) {
            squareFromStandardMaskAnimator.cancel();
        }
        if (previewFullFromSquareMaskAnimator != null) {
            previewFullFromSquareMaskAnimator.cancel();
        }
        if (previewStandardFromSquareMaskAnimator != null) {
            previewStandardFromSquareMaskAnimator.cancel();
        }
        if (previewSquareFromFullMaskAnimator != null) {
            previewSquareFromFullMaskAnimator.cancel();
        }
        if (previewSquareFromStandardMaskAnimator != null) {
            previewSquareFromStandardMaskAnimator.cancel();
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
    private void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    com.ralrilin.common.toast.ToastUtil.makeToast(S20CameraMainActivity.this, message).show();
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
        this.downloadedFilter = null;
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
    private void applyPackFilter(final PresetEffect defaultPreset) {
        this.defaultPreset = defaultPreset;
        this.mainEffect = null;
        this.downloadedFilter = null;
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
     * Same flow as applyPackFilter, except files come from the download path and downloadedFilter
     * becomes the current selection.
     */
    private void applyDownloadFilter(EffectDetail detail) {
        this.downloadedFilter = detail;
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
                    final File glslFile = new File(dir, "glsl");
                    shaderParams.shaderSource = com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(glslFile));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.shader.ShaderFilter(dir, shaderParams));
                    return controller;
                }
                if (filterKind == 1) {
                    final File paramsFile = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.sticker.StickerFilterParams stickerParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseStickerParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(paramsFile)));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.sticker.StickerFilter(dir, stickerParams));
                    return controller;
                }
                if (filterKind == 2) {
                    final File paramsFile = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.blend.BlendFilterParams blendParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseBlendParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(paramsFile)));
                    final File glslFile = new File(dir, "glsl");
                    blendParams.shaderSource = com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(glslFile));
                    controller.addFilter(new com.camera.function.main.effect.render.filter.blend.BlendFilter(dir, blendParams));
                    return controller;
                }
                if (filterKind == 3) {
                    final File paramsFile = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.group.FilterGroupParams groupParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseGroupParams(dir, com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(paramsFile)));
                    // Kind 3 replaces the whole group, so its BaseFilter is appended after the
                    // parsed group rather than placed first. If parsing fails, the original group
                    // is returned instead.
                    controller = new com.camera.function.main.effect.render.filter.group.ParamFilterGroup(dir, groupParams);
                    controller.addFilter(new com.camera.function.main.effect.render.filter.base.BaseFilter());
                    return controller;
                }
                if (filterKind == 4) {
                    final File paramsFile = new File(dir, "params.txt");
                    final com.camera.function.main.effect.render.filter.frame.FrameFilterParams frameParams = com.camera.function.main.effect.render.filter.base.FilterParamsParser.parseFrameParams(com.camera.function.main.effect.util.io.StreamUtil.readString(new FileInputStream(paramsFile)));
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


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      SettingsFragment fragment =
          (SettingsFragment) getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
      View v = findViewById(R.id.rl_collage_bg);
      // While the settings fragment is shown, back is not consumed here and falls through to the
      // default handling.
      if (fragment == null) {
        // Each back press closes one layer in order: collage background, more menu, selected more
        // button. Only when none is open does it collapse the filter panel or, with controls
        // shown, reset and leave.
        if (this.controlsHidden) {
          if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
          } else if (moreMenuLayout.getVisibility() == View.VISIBLE) {
            moreMenuLayout.setVisibility(View.GONE);
          } else if (this.moreButton.isSelected()) {
            this.resetMoreMenu();
          } else {
            this.collapseFilterPanel();
          }
        } else {
          if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
          } else if (moreMenuLayout.getVisibility() == View.VISIBLE) {
            moreMenuLayout.setVisibility(View.GONE);
          } else if (this.moreButton.isSelected()) {
            this.resetMoreMenu();
          } else {
            // Effects and per-session preferences are reset before the home activity is started.
            this.resetEffects();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("rear_camera_exposure")
                .apply();
            if (IndicatorState.getSelectedIndex() == 3 && isFullScreenRatio) {
              PreferenceManager.getDefaultSharedPreferences(this)
                  .edit()
                  .putBoolean("is_ratio_fs_when_exit_app", true)
                  .apply();
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("indicator_select_index_when_finish", IndicatorState.getSelectedIndex())
                .apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("preference_photo_night_scene_iso_value", "auto")
                .apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("preference_photo_night_scene", false)
                .apply();
            try {
              Intent home = new Intent(this, CameraHomePageActivity.class);
              home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // The home activity is started only if it resolves. Any exception is swallowed so
              // back never crashes here.
              if (getPackageManager().resolveActivity(home, 0) != null) {
                startActivity(home);
                overridePendingTransition(
                    androidx.appcompat.R.anim.btn_checkbox_to_checked_icon_null_animation, 0);
              }
            } catch (Exception t) {
            }
          }
        }
        return true;
      }
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      String volumeMode =
          PreferenceManager.getDefaultSharedPreferences(this)
              .getString("preference_volume", "volume_take_pictures");
      // The preference defaults to "volume_take_pictures". The picture and video modes both call
      // startCapture.
      if (volumeMode != null) {
        if (volumeMode.equals("volume_take_pictures")) {
          this.startCapture();
        } else if (volumeMode.equals("volume_record_video")) {
          this.startCapture();
        } else if (volumeMode.equals("volume_zoom")) {
          // Each volume-down press lowers the step passed to zoomBy by 0.01 and resets the upward
          // step, so presses in one direction grow (-0.01, -0.02, -0.03) and a change of direction
          // starts again at 0.01.
          zoomStepDown -= 0.01;
          zoomStepUp = 0.0;
          cameraController2.zoomController.zoomBy(zoomStepDown);
          this.showMessage("x " + NumberUtil.formatZoom(cameraController2.getZoomRatio()));
        } else if (volumeMode.equals("volume_system_volume")) {
          // A SecurityException from the volume change falls back to an error toast, and a failing
          // toast is ignored.
          try {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_SYSTEM,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
          } catch (SecurityException ex) {
            try {
              ToastUtil.makeText(this, getResources().getString(R.string.error)).show();
            } catch (Exception t) {
            }
          }
        }
      }
      // Volume keys are always consumed, so the system volume changes only through the explicit
      // branch above.
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      String key =
          PreferenceManager.getDefaultSharedPreferences(this)
              .getString("preference_volume", "volume_take_pictures");
      if (key != null) {
        if (key.equals("volume_take_pictures")) {
          startCapture();
        } else if (key.equals("volume_record_video")) {
          startCapture();
        } else if (key.equals("volume_zoom")) {
          // Increase zoom with volume-up.
          zoomStepUp += 0.01;
          // The downward step is reset here, so the next volume-down press starts again at -0.01
          // instead of carrying the accumulated upward value.
          zoomStepDown = 0.0;
          cameraController2.zoomController.zoomBy(zoomStepUp);
          showMessage("x " + NumberUtil.formatZoom(cameraController2.getZoomRatio()));
        } else if (key.equals("volume_system_volume")) {
          try {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_SYSTEM,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);
          } catch (SecurityException ex) {
            try {
              ToastUtil.makeText(this, getResources().getString(R.string.error)).show();
            } catch (Exception t) {
            }
          }
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  final void cancelEffectTimer() {
    if (toast != null) {
      toast.cancel();
    }
  }


  /** Loads the newest photo or video thumbnail into the gallery button. */
  public final void updateGalleryThumbnail() {
    // The media and thumbnail queries run off the UI thread, and onPostExecute updates the button
    // on the UI thread.
    new AsyncTask() {
      @Override
      protected final Object doInBackground(Object[] params) {
        return loadLatestThumbnail();
      }

      @Override
      protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (lastMediaHelper != null) {
          // The cached media entry is dropped after every load, whether or not a bitmap was found.
          lastMediaHelper.cachedMedia = null;
        }
        if (bitmap != null) {
          setGalleryThumbnail(bitmap);
          setGalleryBlink(false);
        } else {
          resetGalleryThumbnail(S20CameraMainActivity.this);
          setGalleryBlink(false);
        }
        showThumbnail();
      }

      private Bitmap loadLatestThumbnail() {
        LatestMediaHelper helper = lastMediaHelper;
        LatestMediaHelper.MediaInfo image = helper.getLatestMedia(false);
        LatestMediaHelper.MediaInfo video = helper.getLatestMedia(true);
        Bitmap bitmap = null;
        // Pick the newer of the latest image and the latest video.
        LatestMediaHelper.MediaInfo latest;
        if (image != null && video == null) {
          latest = image;
        } else if (image == null && video != null) {
          latest = video;
        } else if (image != null && video != null) {
          // On equal dateTaken the image wins.
          latest = image.dateTaken >= video.dateTaken ? image : video;
        } else {
          latest = null;
        }
        // While the keyguard restricts input, no thumbnail is loaded, and the default gallery icon
        // is shown.
        KeyguardManager keyguard = (KeyguardManager) getSystemService("keyguard");
        boolean locked = keyguard != null && keyguard.inKeyguardRestrictedInputMode();
        if (latest != null && getContentResolver() != null && !locked) {
          Bitmap thumb = null;
          try {
            if (latest.isVideo) {
              thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                  latest.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            } else {
              thumb = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                  latest.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
          } catch (NoClassDefFoundError | Exception e) {
          }
          // Rotates about the bitmap center by the stored orientation. If rotation throws, the
          // unrotated thumbnail is used.
          if (thumb != null && latest.orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(latest.orientation, thumb.getWidth() * 0.5F, thumb.getHeight() * 0.5F);
            try {
              bitmap = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix,
                  true);
              // createBitmap can return its source. The source is recycled only when a distinct
              // bitmap came back.
              if (bitmap != thumb) {
                thumb.recycle();
                return bitmap;
              }
            } catch (Throwable t) {
            }
          }
          bitmap = thumb;
        }
        return bitmap;
      }
    }.execute(new Void[0]);
  }


  public final void setGalleryThumbnail(Bitmap b) {
    // After a front-camera capture with screen flash, the white flash layer is hidden and the
    // brightness set again.
    if (this.glRender != null && this.glRender.isFrontCamera && S20CameraApplication.frontFlashOn) {
      this.flashLayout.setVisibility(View.GONE);
      this.setScreenBrightness(this.getScreenBrightness());
    }
    CircleImageView galleryThumbButton = (CircleImageView) findViewById(R.id.civ_gallery);
    int h = b.getHeight();
    int w = b.getWidth();
    // Center crop to a square. For example, a 480x640 (w x h) bitmap is cut from y = (640-480)/2 =
    // 80 to a 480x480 square.
    if (h > w) {
      b = Bitmap.createBitmap(b, 0, (h - w) / 2, w, w);
    } else {
      b = Bitmap.createBitmap(b, (w - h) / 2, 0, h, h);
    }
    galleryThumbButton.setImageBitmap(b);
    this.showThumbnail();
    this.captureInProgress = false;
    // With thumbnailDelayed, message 0 posts thumbnailUpdater after 100 ms when a watermark,
    // stickers, beauty or the filter flag is on, or when firstLaunch is set, and after 350 ms
    // otherwise.
    if (this.thumbnailDelayed) {
      boolean busy =
          PreferenceManager.getDefaultSharedPreferences(this)
                  .getBoolean("preference_photo_watermark", false)
              || this.hasStickers()
              || this.beautyActive
              || this.beautyVisibleFlag;
      if (firstLaunch) {
        busy = true;
      }
      if (busy) {
        this.uiHandler.sendEmptyMessageDelayed(0, 100L);
      } else {
        this.uiHandler.sendEmptyMessageDelayed(0, 350L);
      }
    }
  }


  /** Opens the review screen for a just-saved picture when reviewing is enabled. */
  public final void openPictureReview(String path) {
    // captureInProgress is cleared by setGalleryThumbnail, so the review screen opens only if this
    // runs before the thumbnail for the same capture is set. It is also skipped while
    // thumbnailDelayed is set and for photos handled for a third-party camera request.
    if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_review_pictures", false)
            || this.reviewAfterCapture)
        && !this.thumbnailDelayed
        && this.captureInProgress
        && !PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("deal_with_third_party_camera_photo", false)) {
      int rotation = this.uiController.orientation;
      Intent intent = new Intent(this, S20CameraShowPictureActivity.class);
      intent.putExtra("saved_image_file", path);
      intent.putExtra("saved_image_rotation", rotation);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      overridePendingTransition(
          androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
    }
  }


  public final void setGalleryBlink(final boolean flag) {
    // Posted to the UI thread, so it may be called from any thread.
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            final CircleImageView civ =
                (CircleImageView) findViewById(R.id.civ_gallery);
            ValueAnimator animator;
            if (flag) {
              galleryIconVisible = false;
              // The animator is built once and reused. It multiplies white at alpha 200 and 63
              // over the icon, reversing every 500 ms without end.
              if (galleryBlinkAnimator == null) {
                animator =
                    ValueAnimator.ofInt(
                        Color.argb(200, 255, 255, 255),
                        Color.argb(63, 255, 255, 255));
                animator.setEvaluator(new ArgbEvaluator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setDuration(500);
                galleryBlinkAnimator = animator;
              }
              animator = galleryBlinkAnimator;
              animator.removeAllUpdateListeners();
              animator.addUpdateListener(
                  new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator v) {
                      civ.setColorFilter(
                          ((Integer) v.getAnimatedValue()).intValue(),
                          PorterDuff.Mode.MULTIPLY);
                    }
                  });
              animator.start();
            } else if (galleryBlinkAnimator != null) {
              galleryIconVisible = true;
              galleryBlinkAnimator.cancel();
            }
            civ.setColorFilter(null);
          }
        });
  }


  /** Re-applies the beauty level that fits the current camera. */
  public final void onBeautyCameraChanged() {
    // Rear camera: stored rear level, or mode 10005 (beauty off) when firstLaunch or
    // beautyVisibleFlag is set. Front camera: stored front level, except below API 21 with under
    // 2048 MB, where the stored rear level is used. Nothing happens without glRender.
    if (this.glRender != null) {
      if (!this.glRender.isFrontCamera) {
        this.needsRestart = true;
        if (!this.firstLaunch && !this.beautyVisibleFlag) {
          this.applyBeautyLevel(10003);
          return;
        }
        this.applyBeautyLevel(10005);
        return;
      }
      if (Build.VERSION.SDK_INT < 21 && S20CameraApplication.totalMemoryMb < 2048L) {
        this.applyBeautyLevel(10003);
        return;
      }
      this.applyBeautyLevel(10002);
    }
  }


  /**
   * Maps a beauty-mode code to a level: 10001/10003 use the stored rear level,
   * 10002 the stored front level, 10004 a fixed level on the front camera,
   * anything else turns beauty off.
   */
  public final void applyBeautyLevel(int mode) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    int level = 0;
    int rearLevel = prefs.getInt("preference_rear_beauty_level", 0);
    // Defaults are 0 for rear and 3 for front. Mode 10004 on the rear camera leaves the level at
    // 0.
    int frontLevel = prefs.getInt("preference_front_beauty_level", 3);
    switch (mode) {
      case 10001:
      case 10003:
        level = rearLevel;
        break;
      case 10002:
        level = frontLevel;
        break;
      case 10004:
        if (this.glRender != null && this.glRender.isFrontCamera) {
          level = 3;
        }
        break;
      default:
        break;
    }
    setBeautyLevel(level);
  }


  /**
   * Apply a new beauty level: updates the beauty button, slider and tabs,
   * the renderer, and stores the level for the current camera.
   */
  public final void setBeautyLevel(int level) {
    // The facelift, big-eyes and whiten picks are cleared on every level change.
    this.flagFT = true;
    this.faceliftSelected = false;
    this.bigEyesSelected = false;
    this.whitenSelected = false;
    if (level == 0) {
      this.beautyActive = false;
      if (this.beautyButton != null) {
        this.beautyButton.setImageResource(R.drawable.selector_beauty);
      }
      // At level 0 the level bar stays visible while beautyVisibleFlag or firstLaunch is set.
      if (!this.beautyVisibleFlag && !this.firstLaunch && this.beautyLevelBar != null) {
        this.beautyLevelBar.setVisibility(View.INVISIBLE);
      }
      this.beautyLevel = 0;
      if (this.flagFT) {
        this.beautyIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
        this.beautyLabel.setTextColor(
            this.getResources().getColor(R.color.camera_selected_text));
      } else {
        this.beautyIcon.setImageResource(R.drawable.ic_beauty_smooth);
        this.beautyLabel.setTextColor(-1);
      }
    } else {
      this.beautyActive = true;
      if (this.beautyButton != null) {
        this.beautyButton.setImageResource(R.drawable.selector_beauty_slt);
      }
      if (this.beautyLevelBar != null) {
        this.beautyLevelBar.setVisibility(View.VISIBLE);
      }
      // updateHdrState runs only when beauty is being turned on.
      this.updateHdrState();
      this.beautyLevel = level;
      if (this.flagFT) {
        this.beautyIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
        this.beautyLabel.setTextColor(
            this.getResources().getColor(R.color.camera_selected_text));
      }
    }
    this.updateBeautyTabs();
    this.beautyPager.setCurrentItem(0);
    // The level is stored under the front or rear key by the current camera. Nothing is stored or
    // rendered when glRender is null.
    if (this.glRender != null) {
      this.glRender.setBeautyLevel(this, level);
      if (this.glRender.isFrontCamera) {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putInt("preference_front_beauty_level", level)
            .apply();
        return;
      }
      PreferenceManager.getDefaultSharedPreferences(this)
          .edit()
          .putInt("preference_rear_beauty_level", level)
          .apply();
    }
  }


  /** Clears the applied color filter. */
  public final void removeFilter() {
    FilterListHolder filterAdapter = this.filterAdapter;
    filterAdapter.selectedPosition = 1;
    filterAdapter.adapter.refresh();
    this.glRender.setFilter(FilterType.NONE);
    this.beautyVisibleFlag = false;
    this.filterButton.setImageResource(R.drawable.selector_filter);
    this.appliedFilterName = null;
    this.selectedFilterType = null;
  }


  /** Clear out the user's sticker picks. */
  public final void clearStickers() {
    // Every adapter and controller must already exist. A null one throws here before the
    // passthrough effect is applied.
    this.filterController.clearSelection();
    this.effectAdapter.clearSelection();
    this.glassesEffectAdapter.clearSelection();
    this.scenesEffectAdapter.clearSelection();
    this.borderAdapter.clearSelection();
    this.newEffectAdapter.clearSelection();
    this.summerEffectAdapter.clearSelection();
    this.downloadAdapter.clearSelection();
    // "none" sticker is the passthrough marker.
    this.applyAssetFilter(new EffectInfo("none", -1, "none", "passthrough"));
    this.firstLaunch = false;
    this.stickerButton.setImageResource(R.drawable.selector_sticker);
    if (this.mainEffect != null) {
      this.mainEffect = null;
    }
    if (this.currentRequest != null) {
      this.currentRequest = null;
    }
    if (S20CameraApplication.stickerSelected) {
      S20CameraApplication.stickerSelected = false;
    }
    if (this.glRender != null) {
      this.glRender.clearSticker();
    }
  }


  /** Full reset of cosmetic effects (beauty, filter, sticker). */
  final void resetEffects() {
    // Stickers are cleared only when firstLaunch is set, and the filter only when
    // beautyVisibleFlag is set.
    if (this.firstLaunch) {
      this.clearStickers();
    }
    if (this.beautyVisibleFlag) {
      this.removeFilter();
    }
    this.resetBeautyExtras();
    PreferenceManager.getDefaultSharedPreferences(this)
        .edit()
        .putInt("preference_beauty_tone_level", 0)
        .apply();
    // setBeautyLevel(0) also stores 0 as the current camera's beauty level.
    this.setBeautyLevel(0);
    this.beautyButton.setImageResource(R.drawable.selector_beauty);
    this.beautyLevelBar.setVisibility(View.INVISIBLE);
    this.glassesEffectAdapter.clearSelection();
    this.scenesEffectAdapter.clearSelection();
    this.borderAdapter.clearSelection();
    this.newEffectAdapter.clearSelection();
    this.summerEffectAdapter.clearSelection();
    this.downloadAdapter.clearSelection();
  }


  /** Whether a shutter countdown is running. */
  public final boolean isCountingDown() {
    // State 1 means a countdown is running. The field is volatile so timer and UI threads see the
    // same value.
    return this.shutterCountdownState == 1;
  }


  /** Cancel the shutter countdown without firing. */
  public final void cancelShutterCountdown() {
    // Nothing happens unless a countdown is running. Nulling countdownTask also turns any
    // already-queued PendingActionTask run into a no-op.
    if (this.isCountingDown()) {
      if (this.countdownTask != null) {
        TimerTask t = this.countdownTask;
        t.cancel();
        this.countdownTask = null;
      }
      this.shutterCountdownState = 0;
    }
  }


  /**
   * A new map is built on each call. Keys are the flash mode strings used in flashMode.
   */
  static Map<String, Integer> flashIconMap() {
    Map<String, Integer> m = new HashMap<>();
    m.put("flash_on", R.drawable.ic_flash_on);
    m.put("flash_auto", R.drawable.ic_flash_auto);
    m.put("flash_off", R.drawable.ic_flash_off);
    m.put("flash_torch", R.drawable.ic_food_flash_torch);
    return m;
  }


  public static String aspectRatioOf(String size) {
    String[] wh = size.split(" ");
    if (wh.length < 2) {
      // Only a size with at least two space-separated parts is parsed, as "width height"; anything
      // shorter maps to "4x3". Non-numeric parts throw NumberFormatException.
      return "4x3";
    } else {
      int w = Integer.valueOf(wh[0]);
      int h = Integer.valueOf(wh[1]);
      // A ratio within 0.05 of 1 is "1x1" and within 0.05 of 4/3 (widened from float) is "4x3";
      // the rest, such as 1280x720 at about 1.78, is "fs". A zero height gives Infinity or NaN,
      // which also yields "fs".
      double r = (double) w / h;
      return Math.abs(r - 1.0) < 0.05
          ? "1x1"
          : (Math.abs(r - 1.3333333730697632) < 0.05
              ? "4x3"
              : "fs");
    }
  }


  /**
   * Maps a video-size key to a ratio class: uhd, fhd and hd are about 1.78 and give "fs", 1_1
   * (1440x1440) gives "1x1", and any other key falls back to 640x480, which gives "4x3". A null
   * key gives "fs".
   */
  public static String videoSizeRatio(String flag) {
    if (flag != null) {
      int h = 1440;
      int w;
      if (flag.equals("video_size_uhd")) {
        h = 2160;
        w = 3840;
      } else if (flag.equals("video_size_fhd")) {
        h = 1080;
        w = 1920;
      } else if (flag.equals("video_size_1_1")) {
        w = 1440;
      } else if (flag.equals("video_size_hd")) {
        h = 720;
        w = 1280;
      } else {
        flag.equals("video_size_vga");
        w = 640;
        h = 480;
      }
      double r = (double) w / h;
      return Math.abs(r - 1.0) < 0.05
          ? "1x1"
          : (Math.abs(r - 1.3333333730697632) < 0.05
              ? "4x3"
              : "fs");
    }
    return "fs";
  }


  /** Whether the "more" button is selected. */
  public final boolean isPrimaryButtonSelected() {
    // Safe to call before the more button is bound: returns false then.
    if (this.moreButton == null) return false;
    return this.moreButton.isSelected();
  }


  public final boolean hasStickers() {
    if (this.stickerView != null) {
      // True only when the sticker view exists and its bank is non-empty.
      return this.stickerView.getBank().size() != 0;
    }
    return false;
  }


    public final boolean isAdvancedCameraAvailable() {
        // The SDK check comes first, so cameraController2 is read only on API 21 or later and only
        // when hasAdvancedCamera is set.
        return Build.VERSION.SDK_INT >= 21 && hasAdvancedCamera && cameraController2.camera2Supported;
    }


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
            exposurePlusButton.setVisibility(View.VISIBLE);
            exposureLessButton.setVisibility(View.VISIBLE);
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
            exposurePlusButton.setVisibility(View.INVISIBLE);
            exposureLessButton.setVisibility(View.INVISIBLE);
            exposureLockButton.isSelected();
            exposureLockButton.setVisibility(View.INVISIBLE);
        }
    }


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
        isoLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    public final void resetSceneMenu() {
        sceneLayout.setSelected(false);
        sceneButton.setImageResource(R.drawable.ic_scene);
        sceneList.setVisibility(View.INVISIBLE);
        sceneLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    public final void resetColorMenu() {
        colorLayout.setSelected(false);
        colorButton.setImageResource(R.drawable.ic_color);
        colorList.setVisibility(View.INVISIBLE);
        colorLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    public final void resetWhiteBalanceMenu() {
        whiteBalanceLayout.setSelected(false);
        whiteBalanceButton.setImageResource(R.drawable.ic_white_balance);
        whiteBalanceList.setVisibility(View.INVISIBLE);
        whiteBalanceLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    public final void resetExposureMenu() {
        exposureLayout.setSelected(false);
        exposureButton.setImageResource(R.drawable.ic_exposure_btn);
        bubbleExposureSeekBar.setVisibility(View.INVISIBLE);
        bubbleExposureLayout.setVisibility(View.INVISIBLE);
        exposureLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    public final void resetFocusMenu() {
        focusLayout.setSelected(false);
        focusButton.setImageResource(R.drawable.ic_focus);
        focusList.setVisibility(View.INVISIBLE);
        focusLabel.setTextColor(getResources().getColor(R.color.camera_menu_text));
    }


    /**
     * This looks at no more than 1000 running services. Any exception from the lookup is treated
     * as "not running".
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        try {
            ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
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

                    ratio1X1.setImageResource(R.drawable.ic_ratio_1x1);
                    collage1x2.setImageResource(R.drawable.collage_1x2);
                    collage2x1.setImageResource(R.drawable.collage_2x1);
                    collage2x2.setImageResource(R.drawable.collage_2x2);
                    collage1x3.setImageResource(R.drawable.collage_1x3);
                    collage3x1.setImageResource(R.drawable.collage_3x1);
                    collage3x3.setImageResource(R.drawable.collage_3x3);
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
        View beautyIconView = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.ib_beauty);
        View galleryIconView = findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.civ_gallery);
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
            topBar.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
            indicatorLayout.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
            topMask.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.VISIBLE);
            // Coming from 4:3, or on the first change, the masks slide in from their own heights;
            // coming from 1x1 or full screen, the branch below is used instead.
            if (fourThreeRatio || firstRatioChange) {
                previewSquareFromStandardMaskAnimator.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY", new float[]{-topMask.getHeight(), 0.0f});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY", new float[]{bottomMask.getHeight(), 0.0f});
                previewSquareFromStandardMaskAnimator.setDuration(100);
                previewSquareFromStandardMaskAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The preview drops below the top bar only if twice the bottom controls'
                        // height fits in the space left under a 4:3 frame. For a 1080 x 2340
                        // screen, screen_width * 4 / 3 is 1440, so the room is 900 minus the top
                        // bar height.
                        if ((beautyIconView.getHeight() + galleryIconView.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) - topbar_height) {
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
                previewSquareFromStandardMaskAnimator.play(animator1).with(animator2);
                previewSquareFromStandardMaskAnimator.start();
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
                    previewSquareFromFullMaskAnimator.setDuration(100);
                    previewSquareFromFullMaskAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if ((beautyIconView.getHeight() + galleryIconView.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) - topbar_height) {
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
                    previewSquareFromFullMaskAnimator.play(animator1).with(animator2);
                    previewSquareFromFullMaskAnimator.start();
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
                if ((beautyIconView.getHeight() + galleryIconView.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) -
                        topbar_height) {
                    parentParams.topMargin = topbar_height;
                    parentParams.height = screen_width * 4 / 3;
                    indicatorLayout.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                    topBar.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                } else {
                    parentParams.topMargin = 0;
                    parentParams.height = screen_width * 4 / 3;
                    topBar.setBackgroundColor(getResources().getColor(R.color.ratio_top_bar));
                    indicatorLayout.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                }
                fullBarsAnimating = false;
                bottomBarHidden = false;
            } else if (fullBarsVisible || bottomBarAnimating) {
                if ((beautyIconView.getHeight() + galleryIconView.getHeight() / 2) * 2 < (screen_height - screen_width * 4 / 3) -
                        topbar_height) {
                    parentParams.topMargin = topbar_height;
                    parentParams.height = screen_width * 4 / 3;
                    indicatorLayout.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                    topBar.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                } else {
                    parentParams.topMargin = 0;
                    parentParams.height = screen_width * 4 / 3;
                    topBar.setBackgroundColor(getResources().getColor(R.color.ratio_top_bar));
                    indicatorLayout.setBackgroundColor(getResources().getColor(R.color.ratio_bar));
                }

                previewStandardFromSquareMaskAnimator.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY", new float[]{0.0f, -topMask.getHeight()});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY", new float[]{0.0f, bottomMask.getHeight()});
                previewStandardFromSquareMaskAnimator.setDuration(100);
                previewStandardFromSquareMaskAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                    }
                });
                previewStandardFromSquareMaskAnimator.play(animator1).with(animator2);
                previewStandardFromSquareMaskAnimator.start();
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
        // the height from BarUtils.getNavBarHeight() is added to it.
        if (ScreenUtil.hasNavBar((Context) S20CameraApplication.getInstance())) {
            if (ScreenUtil.immersive) {
                parentParams.height = screen_height;
                if (Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setNavBarColor(this, getResources().getColor(R.color.ratio_bar));
                }
            } else {
                parentParams.height = screen_height + BarUtils.getNavBarHeight();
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
            topBar.setBackgroundColor(getResources().getColor(R.color.ratio_top_bar));
            indicatorLayout.setBackgroundColor(0x2059524D);
            fourThreeRatio = false;
            firstRatioChange = false;
        } else {
            // Coming from 1x1 the masks slide out first, and the bar colours change only when that
            // slide ends.
            if (fullBarsVisible || bottomBarAnimating) {
                previewFullFromSquareMaskAnimator.cancel();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(topMask, "translationY",
                        new float[]{0.0f, -topMask.getHeight()});
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomMask, "translationY",
                        new float[]{0.0f, bottomMask.getHeight()});
                previewFullFromSquareMaskAnimator.setDuration(100);
                previewFullFromSquareMaskAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        topMask.setVisibility(View.GONE);
                        bottomMask.setVisibility(View.GONE);
                        topBar.setBackgroundColor(S20CameraMainActivity.this.getResources().getColor(R.color.ratio_top_bar));
                        indicatorLayout.setBackgroundColor(0x2059524D);
                    }
                });
                previewFullFromSquareMaskAnimator.play(animator1).with(animator2);
                previewFullFromSquareMaskAnimator.start();
                fullBarsVisible = false;
                bottomBarAnimating = false;
            } else if (fullBarsAnimating || bottomBarHidden) {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(getResources().getColor(R.color.ratio_top_bar));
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
    public void onClick(View view) {
        // All four beauty tabs use the same 0 to 5 level buttons. None of them passes its tab to
        // saveBeautyLevel or logBeautyLevel, and ids that are not listed do nothing.
        switch (view.getId()) {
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
        int storedLevel = 0;
        if (smoothSelected) {
            beautyIcon.setImageResource(R.drawable.ic_beauty_smooth_sel);
            beautyLabel.setTextColor(getResources().getColor(R.color.camera_selected_text));
            if (this.glRender != null) {
                // Smoothing keeps separate levels for the front and rear cameras, with defaults of
                // 3 and 0. The other tabs have one shared level with a default of 0.
                if (glRender.frontCamera) {
                    storedLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_front_beauty_level", 3);
                } else {
                    storedLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_rear_beauty_level", 0);
                }
            }
        } else if (toneSelected) {
            toneButton.setImageResource(R.drawable.ic_beauty_tone_sel);
            toneLabel.setTextColor(getResources().getColor(R.color.camera_selected_text));
            storedLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_tone_level", 0);
        } else if (faceliftSelected) {
            faceLiftButton.setImageResource(R.drawable.ic_beauty_facelift_sel);
            faceLiftText.setTextColor(getResources().getColor(R.color.camera_selected_text));
            storedLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_facelift_level", 0);
        } else if (bigEyesSelected) {
            bigEyesButton.setImageResource(R.drawable.ic_beauty_big_eyes_sel);
            bigEyesLabel.setTextColor(getResources().getColor(R.color.camera_selected_text));
            storedLevel = PreferenceManager.getDefaultSharedPreferences(this).getInt("preference_beauty_bigeyes_level", 0);
        }
        // The stored level for the selected tab is saved again, so switching tabs puts that tab's
        // level back into effect.
        saveBeautyLevel(storedLevel);
    }


    /**
     * Resets all six buttons of one category to the unselected look, then highlights the one for
     * level i. Level 0 is the "none" button. Any i outside 0 to 5 leaves every button unselected.
     * Only the first category whose flag is true is redrawn.
     */
    private void updateBeautyLevelView(int level) {
        if (beautySelected) {
            beautyNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            beautyNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            beautyLevel1.setTextColor(0xFFFFFFFF);
            beautyLevel2.setTextColor(0xFFFFFFFF);
            beautyLevel3.setTextColor(0xFFFFFFFF);
            beautyLevel4.setTextColor(0xFFFFFFFF);
            beautyLevel5.setTextColor(0xFFFFFFFF);
            switch (level) {
                case 0:
                    beautyNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    beautyLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel1.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 2:
                    beautyLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel2.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 3:
                    beautyLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel3.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 4:
                    beautyLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel4.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 5:
                    beautyLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel5.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
            }
        } else if (toneSelected) {
            toneNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            toneNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            toneLevel1.setTextColor(0xFFFFFFFF);
            toneLevel2.setTextColor(0xFFFFFFFF);
            toneLevel3.setTextColor(0xFFFFFFFF);
            toneLevel4.setTextColor(0xFFFFFFFF);
            toneLevel5.setTextColor(0xFFFFFFFF);
            switch (level) {
                case 0:
                    toneNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    toneLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel1.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 2:
                    toneLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel2.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 3:
                    toneLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel3.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 4:
                    toneLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel4.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 5:
                    toneLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel5.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
            }
        } else if (faceliftSelected) {
            faceLiftNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            faceLiftNoneLayout.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            faceLiftLevel1.setTextColor(0xFFFFFFFF);
            faceLiftLevel2.setTextColor(0xFFFFFFFF);
            faceLiftLevel3.setTextColor(0xFFFFFFFF);
            faceLiftLevel4.setTextColor(0xFFFFFFFF);
            faceLiftLevel5.setTextColor(0xFFFFFFFF);
            switch (level) {
                case 0:
                    faceLiftNoneLayout.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    faceLiftLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel1.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 2:
                    faceLiftLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel2.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 3:
                    faceLiftLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel3.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 4:
                    faceLiftLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel4.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 5:
                    faceLiftLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel5.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
            }
        } else if (bigEyesSelected) {
            bigEyesNoneIcon.setImageResource(R.drawable.ic_beauty_none);
            bigEyesNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn);
            bigEyesLevel1.setTextColor(0xFFFFFFFF);
            bigEyesLevel2.setTextColor(0xFFFFFFFF);
            bigEyesLevel3.setTextColor(0xFFFFFFFF);
            bigEyesLevel4.setTextColor(0xFFFFFFFF);
            bigEyesLevel5.setTextColor(0xFFFFFFFF);
            switch (level) {
                case 0:
                    bigEyesNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    bigEyesLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel1.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 2:
                    bigEyesLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel2.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 3:
                    bigEyesLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel3.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 4:
                    bigEyesLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel4.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
                case 5:
                    bigEyesLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel5.setTextColor(getResources().getColor(R.color.camera_selected_text));
                    break;
            }
        }
    }


    /**
     * The row highlight is updated first. The value is then saved under the key of the selected
     * category and everything is re-applied from preferences. SharedPreferences.apply() updates
     * the in-memory values at once, so the re-read in applyBeautySettings sees the new value. A
     * smoothing level is not saved while glRender is null.
     */
    private void saveBeautyLevel(int val) {
        updateBeautyLevelView(val);
        // Only one category is written, checked in this order: beauty, tone, face lift, big eyes.
        if (beautySelected) {
            if (glRender != null) {
                if (glRender.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_front_beauty_level", val).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_rear_beauty_level", val).apply();
                }
            }
        } else if (toneSelected) {
            PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_beauty_tone_level", val).apply();
        } else if (faceliftSelected) {
            PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_beauty_facelift_level", val).apply();
        } else if (bigEyesSelected) {
            PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_beauty_bigeyes_level", val).apply();
        }
        applyBeautySettings();
    }


    /**
     * Re-reads every beauty level from preferences and pushes it to the renderer, the level bar,
     * the beauty button and the four markers. Saved levels run 0 to 5, where 0 means off. The
     * smoothing level is kept per camera side: the front camera defaults to 3 and the rear to 0.
     * If glRender is null, smoothing is treated as 0.
     */
    private void applyBeautySettings() {
        int progress;
        if (glRender != null) {
            if (glRender.isFrontCamera) {
                progress = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getInt("preference_front_beauty_level", 3);
            } else {
                progress = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getInt("preference_rear_beauty_level", 0);
            }
        } else {
            progress = 0;
        }
        int progressTone = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getInt("preference_beauty_tone_level", 0);
        int progressFaceLift = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getInt("preference_beauty_facelift_level", 0);
        int progressBigEyes = PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).getInt("preference_beauty_bigeyes_level", 0);
        if (progress == 0) {
            beautyEnabled = false;
            if (!isOnClickBeauty && !firstLaunch) {
                beautyLevelBar.setVisibility(View.INVISIBLE);
            }
            beautyLevel = 0;
        } else {
            beautyEnabled = true;
            beautyLevelBar.setVisibility(View.VISIBLE);
            updateHdrState();
            beautyLevel = progress;
        }
        if (glRender != null) glRender.setBeautyLevel(S20CameraMainActivity.this, progress);
        // With face lift and big eyes both at 0, the previous filter is restored. mainEffect wins
        // over downloadedFilter, and both win over defaultPreset. The preset path applies effect 0
        // once and then clears defaultPreset, so a later call does not apply it again.
        if (progressFaceLift == 0 && progressBigEyes == 0) {
            if (mainEffect != null) {
                applyAssetFilter(mainEffect);
                firstLaunch = true;
            } else if (downloadedFilter != null) {
                applyDownloadFilter(downloadedFilter);
                firstLaunch = true;
            } else if (defaultPreset != null) {
                applyPackFilter(EffectModels.effectList.get(0));
                firstLaunch = false;
                defaultPreset = null;
            }
            // beautyLevelBar visibility is settled in several steps. A later step can override an
            // earlier one, so keep this order when moving any of them.
            if (!isOnClickBeauty && !beautyEnabled) {
                beautyLevelBar.setVisibility(View.INVISIBLE);
            }
            if (firstLaunch) {
                beautyLevelBar.setVisibility(View.VISIBLE);
            }
        } else {
            // A reshape level above 0 replaces whatever filter or sticker was chosen. That is why
            // every effect adapter loses its selection below and the sticker flag is cleared.
            firstLaunch = true;
            beautyLevelBar.setVisibility(View.VISIBLE);
            int id = 0;
            // the reshape effect is looked up by both levels, e.g. "eyes2face3"
            String name = "eyes" + progressBigEyes + "face" + progressFaceLift;
            // The loop does not stop at the first hit, so the last entry with a matching name
            // wins. If no name matches, id stays 0 and effect 0 is applied.
            for (int i = 0; i < EffectModels.effectList.size(); i++) {
                if (EffectModels.effectList.get(i).name.equals(name)) {
                    id = i;
                }
            }
            applyPackFilter(EffectModels.effectList.get(id));
            filterController.resetSelection();
            effectAdapter.resetSelection();
            glassesEffectAdapter.resetSelection();
            scenesEffectAdapter.resetSelection();
            borderAdapter.resetSelection();
            newEffectAdapter.resetSelection();
            summerEffectAdapter.resetSelection();
            downloadAdapter.resetSelection();
            stickerButton.setImageResource(R.drawable.selector_sticker);
            S20CameraApplication.stickerSelected = false;
        }

        if (progressTone == 0) {
            if (!isOnClickBeauty && !firstLaunch && !beautyEnabled) {
                beautyLevelBar.setVisibility(View.INVISIBLE);
            }
            beautyToneLevel = 0;
        } else {
            beautyLevelBar.setVisibility(View.VISIBLE);
            beautyToneLevel = progressTone;
        }
        glRender.setToneLevel(progressTone);
        // The beauty button shows as active when any one of the four levels is above 0.
        if (progress == 0 && progressTone == 0 && progressFaceLift == 0 && progressBigEyes == 0) {
            beautyButton.setImageResource(R.drawable.selector_beauty);
        } else {
            beautyButton.setImageResource(R.drawable.selector_beauty_slt);
        }

        if (progress == 0) {
            beautyLevelMark.setVisibility(View.INVISIBLE);
        } else {
            beautyLevelMark.setVisibility(View.VISIBLE);
        }

        if (progressTone == 0) {
            toneMark.setVisibility(View.INVISIBLE);
        } else {
            toneMark.setVisibility(View.VISIBLE);
        }

        if (progressFaceLift == 0) {
            faceLiftPoint.setVisibility(View.INVISIBLE);
        } else {
            faceLiftPoint.setVisibility(View.VISIBLE);
        }

        if (progressBigEyes == 0) {
            bigEyesMark.setVisibility(View.INVISIBLE);
        } else {
            bigEyesMark.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Zeroes the face lift and big eyes levels. A later applyBeautySettings then takes the branch
     * that restores the saved filter instead of a reshape effect.
     */
    private void resetBeautyExtras() {
        PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_beauty_facelift_level", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(S20CameraMainActivity.this).edit().putInt("preference_beauty_bigeyes_level", 0).apply();
    }


    private void showLevelValue(int level) {
        if (beautySelected) {
            String.valueOf(level);
            return;
        }
        if (toneSelected) {
            String.valueOf(level);
            return;
        }
        if (faceliftSelected) {
            String.valueOf(level);
            return;
        }
        if (bigEyesSelected) {
            String.valueOf(level);
        }
    }


    /**
     * Hides the collage background. The indicator comes back only when collageVisible is set.
     */
    public void clickCollageBg(View view) {
        findViewById(R.id.rl_collage_bg).setVisibility(View.GONE);
        if (collageVisible) {
            collageIndicator.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks only camera id "0" and reports true only for the FULL hardware level. Below API 21
     * the result is always false. Any Exception or Error during the lookup also ends in false,
     * including a null level failing to unbox.
     */
    final boolean isFullLevelCamera2() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                CameraManager manager = (CameraManager) this.getSystemService("camera");
                CameraCharacteristics characteristics = manager.getCameraCharacteristics("0");
                int supportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (supportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                    return true;
                }
            } catch (Exception ignored) {

            } catch (Error e) {
                return false;
            }
        }
        return false;
    }


    /**
     * Listeners created here read the adapter fields when tapped, and several are assigned further
     * down (filterRecycler, effectAdapter and the other effect adapters). This method has to
     * finish before any list can be tapped
     */
    private void initViews() {
        bottomPanel = (FrameLayout) findViewById(R.id.rl_effect);
        beautyLayout = (FrameLayout) findViewById(R.id.beauty_layout);
        beautyPager = (CustomViewPager) findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_main_layout);
        smoothLayout = (LinearLayout) findViewById(R.id.smooth);
        toneLayout = (LinearLayout) findViewById(R.id.tone);
        faceLiftLayout = (LinearLayout) findViewById(R.id.face_lift);
        bigEyesLayout = (LinearLayout) findViewById(R.id.big_eyes);
        // Inflated with no parent, so the layout attributes on each page's root element are
        // ignored
        skinPanel = View.inflate(this, R.layout.skin_btn_layout, null);
        tonePanel = View.inflate(this, R.layout.tone_btn_layout, null);
        faceLiftPanel = View.inflate(this, R.layout.facelift_btn_layout, null);
        bigEyesPanel = View.inflate(this, R.layout.bigeyes_btn_layout, null);
        beautyNoneFrame = (FrameLayout) skinPanel.findViewById(R.id.skin_level_none);
        beautyNoneIcon = (ImageView) skinPanel.findViewById(R.id.skin_none_icon);
        beautyLevel1Text = (TextView) skinPanel.findViewById(R.id.skin_level_1);
        beautyLevel2Text = (TextView) skinPanel.findViewById(R.id.skin_level_2);
        beautyLevel3Text = (TextView) skinPanel.findViewById(R.id.skin_level_3);
        beautyLevel4Text = (TextView) skinPanel.findViewById(R.id.skin_level_4);
        beautyLevel5Text = (TextView) skinPanel.findViewById(R.id.skin_level_5);
        // The level views are read under both names.
        beautyLevel1 = beautyLevel1Text;
        beautyLevel2 = beautyLevel2Text;
        beautyLevel3 = beautyLevel3Text;
        beautyLevel4 = beautyLevel4Text;
        beautyLevel5 = beautyLevel5Text;
        toneNoneFrame = (FrameLayout) tonePanel.findViewById(R.id.tone_level_none);
        toneNoneIcon = (ImageView) tonePanel.findViewById(R.id.tone_none_icon);
        toneLevel1 = (TextView) tonePanel.findViewById(R.id.tone_level_1);
        toneLevel2 = (TextView) tonePanel.findViewById(R.id.tone_level_2);
        toneLevel3 = (TextView) tonePanel.findViewById(R.id.tone_level_3);
        toneLevel4 = (TextView) tonePanel.findViewById(R.id.tone_level_4);
        toneLevel5 = (TextView) tonePanel.findViewById(R.id.tone_level_5);
        faceLiftNoneLayout = (FrameLayout) faceLiftPanel.findViewById(R.id.facelift_level_none);
        faceLiftNoneIcon = (ImageView) faceLiftPanel.findViewById(R.id.facelift_none_icon);
        faceLiftLevel1 = (TextView) faceLiftPanel.findViewById(R.id.facelift_level_1);
        faceLiftLevel2 = (TextView) faceLiftPanel.findViewById(R.id.facelift_level_2);
        faceLiftLevel3 = (TextView) faceLiftPanel.findViewById(R.id.facelift_level_3);
        faceLiftLevel4 = (TextView) faceLiftPanel.findViewById(R.id.facelift_level_4);
        faceLiftLevel5 = (TextView) faceLiftPanel.findViewById(R.id.facelift_level_5);
        bigEyesNoneFrame = (FrameLayout) bigEyesPanel.findViewById(R.id.bigeyes_level_none);
        bigEyesNoneIcon = (ImageView) bigEyesPanel.findViewById(R.id.bigeyes_none_icon);
        bigEyesLevel1 = (TextView) bigEyesPanel.findViewById(R.id.bigeyes_level_1);
        bigEyesLevel2 = (TextView) bigEyesPanel.findViewById(R.id.bigeyes_level_2);
        bigEyesLevel3 = (TextView) bigEyesPanel.findViewById(R.id.bigeyes_level_3);
        bigEyesLevel4 = (TextView) bigEyesPanel.findViewById(R.id.bigeyes_level_4);
        bigEyesLevel5 = (TextView) bigEyesPanel.findViewById(R.id.bigeyes_level_5);
        beautyIcon = (ImageView) findViewById(R.id.smooth_btn);
        toneButton = (ImageView) findViewById(R.id.tone_btn);
        faceLiftButton = (ImageView) findViewById(R.id.face_lift_btn);
        bigEyesButton = (ImageView) findViewById(R.id.big_eyes_btn);
        beautyLabel = (TextView) findViewById(R.id.smooth_text);
        toneLabel = (TextView) findViewById(R.id.tone_text);
        faceLiftText = (TextView) findViewById(R.id.face_lift_text);
        bigEyesLabel = (TextView) findViewById(R.id.big_eyes_text);
        beautyLevelMark = findViewById(R.id.smooth_point);
        toneMark = findViewById(R.id.tone_point);
        faceLiftPoint = findViewById(R.id.face_lift_point);
        bigEyesMark = findViewById(R.id.big_eyes_point);
        // Page order is skin, tone, face lift, big eyes. The indices 0 to 3 used by the tab clicks
        // and by onPageSelected rely on it
        beautyPages.add(skinPanel);
        beautyPages.add(tonePanel);
        beautyPages.add(faceLiftPanel);
        beautyPages.add(bigEyesPanel);
        beautyPager.setAdapter(new ViewPagerAdapter(beautyPages));

        smoothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPager.setCurrentItem(0);
            }
        });
        toneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPager.setCurrentItem(1);
            }
        });
        faceLiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPager.setCurrentItem(2);
            }
        });
        bigEyesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyPager.setCurrentItem(3);
            }
        });

        beautyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mark the beauty tab that belongs to the shown page
                beautyLevelMark.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                toneMark.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                faceLiftPoint.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                bigEyesMark.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
                // The level row edits the category of the shown page, and shows its stored level.
                smoothSelected = beautySelected = position == 0;
                toneSelected = position == 1;
                faceliftSelected = position == 2;
                bigEyesSelected = position == 3;
                updateBeautyTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // All level and none views share the activity's onClick, which has to tell them apart by
        // view
        beautyNoneFrame.setOnClickListener(this);
        beautyLevel1Text.setOnClickListener(this);
        beautyLevel2Text.setOnClickListener(this);
        beautyLevel3Text.setOnClickListener(this);
        beautyLevel4Text.setOnClickListener(this);
        beautyLevel5Text.setOnClickListener(this);

        toneNoneFrame.setOnClickListener(this);
        toneLevel1.setOnClickListener(this);
        toneLevel2.setOnClickListener(this);
        toneLevel3.setOnClickListener(this);
        toneLevel4.setOnClickListener(this);
        toneLevel5.setOnClickListener(this);

        faceLiftNoneLayout.setOnClickListener(this);
        faceLiftLevel1.setOnClickListener(this);
        faceLiftLevel2.setOnClickListener(this);
        faceLiftLevel3.setOnClickListener(this);
        faceLiftLevel4.setOnClickListener(this);
        faceLiftLevel5.setOnClickListener(this);

        bigEyesNoneFrame.setOnClickListener(this);
        bigEyesLevel1.setOnClickListener(this);
        bigEyesLevel2.setOnClickListener(this);
        bigEyesLevel3.setOnClickListener(this);
        bigEyesLevel4.setOnClickListener(this);
        bigEyesLevel5.setOnClickListener(this);

        firstFilterLayout = (FrameLayout) findViewById(R.id.goto_filter_first_item);
        // filterRecycler is assigned below; this handler reads the field only when tapped
        firstFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterRecycler.scrollToPosition(0);
            }
        });

        filterRecycler = (RecyclerView) findViewById(R.id.filter_list);
        filterRecycler.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(gridLayoutManager);

        List<FilterType> filterTypes = new ArrayList<FilterType>();
        FilterType.values();
        // Takes the first 95 FilterType constants in declaration order, so the enum must declare
        // at least 95 of them. Reordering it changes which filter each list position shows, and
        // this 95 must match the offset used in onFilterChanged
        for (int i = 0; i < 95; i++) {
            filterTypes.add(FilterType.values()[i]);
        }
        filterAdapter = new FilterListHolder(this, filterTypes);
        // The store's pick from the home page is looked up in the list as adapter
        adapter = filterAdapter;

        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                try {
                    // The first int is the horizontal delta, so the guide goes away on the first
                    // scroll of more than 5 pixels either way. The flag is cleared before the
                    // update call, so an exception from that call still keeps this from running
                    // again
                    if (Math.abs(i) > 5 && filterAdapter.showGuide) {
                        filterAdapter.showGuide = false;
                        filterAdapter.adapter.refresh();
                    }
                } catch (Exception e) {
                }
            }
        });
        filterAdapter.setOnFilterChangeListener(new FilterListHolder.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int idx, FilterType filterType) {
                // The store entry only opens the dialog and leaves the applied filter and
                // selection state unchanged
                if (filterType == FilterType.STORE) {
                    openFilterShop(S20CameraMainActivity.this);
                    return;
                }
                if (FilterNameResolver.resolveName(filterType).equals("Oslo")) {
                }
                EventLogger.logEvent(S20CameraMainActivity.this, "main_click_filters_para", FilterNameResolver.resolveName(filterType));
                showMessage(FilterNameResolver.resolveName(filterType));
                // appliedFilterName and selectedFilterType are non-null only while a shader filter
                // is applied. Built-in filters and NONE reset both to null
                if (FilterNameResolver.isShaderFilter(filterType)) {
                    // Custom filters follow the 95 built-in ones in the list
                    if (FilterListHolder.localFilters.size() > 0) {
                        // Shader filter paths sit past the 95 built-in entries and the local
                        // filters. With 3 local filters, idx 100 reads path 100 - 95 - 3 = 2. An
                        // idx below 95 plus that count would give a negative index
                        glRender.setCustomFilter(filterAdapter.getFilterPath(idx - 95 - FilterListHolder.localFilters.size()), filterType);
                        appliedFilterName = filterAdapter.getFilterPath(idx - 95 - FilterListHolder.localFilters.size());
                        selectedFilterType = filterType;
                    } else {
                        // With no local filters the offset is just 95, so idx 97 reads path 2
                        glRender.setCustomFilter(filterAdapter.getFilterPath(idx - 95), filterType);
                        appliedFilterName = filterAdapter.getFilterPath(idx - 95);
                        selectedFilterType = filterType;
                    }
                } else {
                    glRender.setFilter(filterType);
                    appliedFilterName = null;
                    selectedFilterType = null;
                }
                if (filterType.equals(FilterType.NONE)) {
                    beautyVisibleFlag = false;
                    // On NONE the beauty bar stays visible on first launch or while beauty is
                    // active
                    if (!(firstLaunch || beautyActive)) {
                        beautyLevelBar.setVisibility(View.INVISIBLE);
                    }
                    filterLayout.setVisibility(View.INVISIBLE);
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter);
                    appliedFilterName = null;
                    selectedFilterType = null;
                } else {
                    beautyVisibleFlag = true;
                    filterLayout.setVisibility(View.VISIBLE);
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter_slt);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                }
            }

            @Override
            public void onFilterScrolled(int pos) {
                RecyclerViewHelper.scrollToPosition(filterRecycler, pos);
            }
        });
        effectScrollView = (ScrollView) findViewById(R.id.effect_scrollview);

        effectRecycler = (RecyclerView) findViewById(R.id.effect_list);
        effectRecycler.setHasFixedSize(true);
        filterLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        };
        effectRecycler.setLayoutManager(filterLayoutManager);
        filterController = new LocalEffectAdapter(this, EffectModels.localEffects);
        effectRecycler.setAdapter(filterController);
        filterController.setOnEffectChangeListener(new LocalEffectAdapter.LocalEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectInfo effect) {
                // Tapping the effect that is already applied turns it off. mainEffect is compared
                // with equals, while the online lists below compare by id
                if (mainEffect != null && mainEffect.equals(effect)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    // The beauty bar is hidden and then shown again only if a filter or beauty
                    // setting is still active, so it ends visible exactly when beautyVisibleFlag
                    // or beautyActive is set
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // indexOf gives -1 for an effect not in localEffects, and that value is logged
                    // as is
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_local_effect_para", String.valueOf(EffectModels.localEffects.indexOf(effect)));
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    updateHdrState();
                    // The first local effect is never passed to markEffectUsed
                    if (!effect.equals(EffectModels.localEffects.get(0))) {
                        markEffectUsed();
                    }
                    resetBeautyExtras();
                    applyAssetFilter(effect);
                    // Only one effect list may show a selection. Every other adapter is cleared
                    // here, and each listener below clears all lists but its own, so a new effect
                    // adapter has to be added to every one of these lists
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    // fullFrameEffect is false for local, online and glasses effects and true for
                    // scenes and frames. The new and summer lists leave it unchanged, and the
                    // download list sets it only when the id contains "scenes" or "frame"
                    S20CameraApplication.fullFrameEffect = false;
                    if (effect.id.equals("10012_2")) {
                    }
                }
            }
        });

        onlineEffectRecycler = (RecyclerView) findViewById(R.id.online_effect_list);
        onlineEffectRecycler.setHasFixedSize(true);

        onlineLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        };
        onlineEffectRecycler.setLayoutManager(onlineLayoutManager);

        effectAdapter = new EffectListAdapter(this);
        onlineEffectRecycler.setAdapter(effectAdapter);

        effectAdapter.setOnEffectChangeListener(new EffectListAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                // While downloadedFilter is null nothing counts as applied, so the first tap always
                // applies. A tap on the applied id turns it off
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_online_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = false;
                }
            }
        });

        glassesEffectAdapter = new EffectController(this);
        glassesEffectAdapter.setOnEffectChangeListener(new EffectController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_glasses_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = false;
                }
            }
        });

        scenesEffectAdapter = new OnlineEffectAdapter2(this);
        scenesEffectAdapter.setOnEffectChangeListener(new OnlineEffectAdapter2.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                // A null effect is the "none" entry of the scenes list. It clears the scene and
                // hides the effect panels, then returns before the selection logic below
                if (effectData == null) {
                    clearStickers();
                    resetSceneEffect();
                    updateHdrState();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    // effectNames must hold at least 8 entries here, or get(7) throws. Position 0
                    // stays selected while tilt-shift is on or entry 7 is "tilt_line_shift"
                    if (isTiltShiftOn() || effectNames.get(7).equals("tilt_line_shift")) {
                        scenesEffectAdapter.setSelectedPosition(0);
                    } else {
                        scenesEffectAdapter.clearSelection();
                    }
                    refreshEffectPanel();
                    return;
                }
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_scenes_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    // Only the scenes list refreshes the camera mode and the mode panel when an
                    // effect is applied
                    markSceneEffectActive();
                    effectPanel.notifyDataSetChanged();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = true;
                }
            }
        });

        borderAdapter = new FrameEffectAdapter(this);
        borderAdapter.setOnEffectChangeListener(new FrameEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_frame_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = true;
                }
            }
        });

        newEffectAdapter = new FrameController(this);
        newEffectAdapter.setOnEffectChangeListener(new FrameController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_new_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                }
            }
        });
        summerEffectAdapter = new ShootController(this);
        summerEffectAdapter.setOnEffectChangeListener(new ShootController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_summer_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                }
            }
        });

        downloadAdapter = new OnlineEffectAdapter(this, downloadedEffects);
        downloadAdapter.setOnEffectChangeListener(new OnlineEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (downloadedFilter != null && downloadedFilter.id.equals(effectData.id)) {
                    clearStickers();
                    removeEffectButton.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_download_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    removeEffectButton.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    updateHdrState();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    glassesEffectAdapter.clearSelection();
                    scenesEffectAdapter.clearSelection();
                    borderAdapter.clearSelection();
                    newEffectAdapter.clearSelection();
                    summerEffectAdapter.clearSelection();
                    resetBeautyExtras();
                    // A download id without "scenes" or "frame" leaves fullFrameEffect as it was
                    // before
                    if (effectData.id.contains("scenes") || effectData.id.contains("frame")) {
                        S20CameraApplication.fullFrameEffect = true;
                    }
                }
            }
        });

        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_list);
        // The filter, beauty and sticker buttons show or hide the sticker list as bottomRecycler
        bottomRecycler = stickerRecycler;
        stickerRecycler.setHasFixedSize(true);
        stickerLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);

        // Asset paths are joined with File.separator, which is "/" on Android as AssetManager
        // expects. An IOException leaves the list empty, and the panel then shows no stamps
        final ArrayList<String> stickerPaths = new ArrayList<>();
        final String stickerBaseDir = "stickers" + File.separator + "watermark";
        try {
            String[] stickerFiles = getAssets().list(stickerBaseDir);
            for (String file : stickerFiles) {
                stickerPaths.add(stickerBaseDir + File.separator + file);
            }
        } catch (IOException e) {
        }
        // With assetMode true, click positions index stickerPaths; with it false, they index the
        // panel's filePaths
        stickerAdapter = new StickerAdapter(this, stickerPaths);
        stickerAdapter.assetMode = true;
        stickerRecycler.setAdapter(stickerAdapter);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        stickerAdapter.setOnItemClickListener(new PanelController.OnItemClickListener() {
            @Override
            public void onItemClick(final int stickerPosition) {
                if (stickerAdapter.assetMode) {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_stamp_effect_para", String.valueOf(stickerPosition));
                    // The sticker view is looked up and made visible on each tap, even when no
                    // bitmap ends up being added
                    StickerView view = (StickerView) findViewById(R.id.sticker_view);
                    view.setVisibility(View.VISIBLE);
                    AssetManager am = getAssets();
                    Bitmap bitmap = null;
                    try {
                        // stickerPosition is used without a bounds check, so it has to come from
                        // the stickerPaths list this panel was built with
                        InputStream in = am.open(stickerPaths.get(stickerPosition));
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                    }
                    // A failed open or decode leaves bitmap null, and nothing is added
                    if (bitmap != null) {
                        view.addSticker(bitmap);
                    }
                } else {
                    if (emojiPanel != null) {
                        if (emojiPanel.emojiTab) {
                            EventLogger.logEvent(S20CameraMainActivity.this, "main_click_emoji_effect_para", String.valueOf(stickerPosition));
                        } else {
                            EventLogger.logEvent(S20CameraMainActivity.this, "main_click_heart_effect_para", String.valueOf(stickerPosition));
                        }
                    }

                    StickerView view = (StickerView) findViewById(R.id.sticker_view);
                    view.setVisibility(View.VISIBLE);
                    ArrayList<String> stickerFiles = stickerAdapter.filePaths;
                    if (stickerFiles.size() > 0) {
                        // Positions past the end of filePaths, and files that fail to decode, are
                        // ignored
                        if (stickerFiles.size() > stickerPosition) {
                            Bitmap bitmap = BitmapFactory.decodeFile(stickerFiles.get(stickerPosition));
                            if (bitmap != null) {
                                view.addSticker(bitmap);
                            }
                        }
                    }
                }
            }

            @Override
            public void onClearRequested() {
                stickerView.removeAllStickers();
            }
        });

        stickerTabRecycler = (RecyclerView) findViewById(R.id.sticker_tab_list);
        stickerTabRecycler.setHasFixedSize(true);
        emojiPanel = new EmojiManager(this);

        stickerTabLayoutManager = new LinearLayoutManager(this);
        stickerTabLayoutManager.setOrientation(0);
        stickerTabRecycler.setLayoutManager(stickerTabLayoutManager);
        stickerTabRecycler.setHasFixedSize(true);
        stickerTabRecycler.setAdapter(emojiPanel);

        emojiPanel.setOnItemClickListener(new EmojiManager.OnItemClickListener() {
            @Override
            public void onItemClick(final int tabPosition, final String s) {
                // emojiPaths becomes the panel's filePaths by reference in the fallback tab below,
                // so clearing it here also empties that panel's data on every tab click, before
                // any branch runs
                emojiPaths.clear();
                if (tabPosition == 0) {
                    // The download list starts with a "delete" entry, followed by the directory's
                    // file names in listFiles order, which is unspecified
                    downloadedEffects.clear();
                    downloadedEffects.add("delete");
                    File downloadDir = new File(EffectPaths.getDownloadDir());
                    if (downloadDir.exists() && downloadDir.isDirectory()) {
                        File[] downloadFiles = downloadDir.listFiles();
                        if (downloadFiles != null && downloadFiles.length > 0) {
                            for (int i = 0; i < downloadFiles.length; i++) {
                                downloadedEffects.add(downloadFiles[i].getName());
                            }
                        }
                    }
                    // Pad the list with placeholder entries up to 20 items
                    if (downloadedEffects.size() < 20) {
                        // With 3 files the list holds 4 entries, so 16 are added to reach 20. A
                        // list already at 20 or more is left as is
                        int emptyCount = 20 - downloadedEffects.size();
                        for (int i = 0; i < emptyCount; i++) {
                            downloadedEffects.add("null");
                        }
                    }
                    // downloadedEffects is also the list this adapter was constructed with
                    downloadAdapter.setItems(downloadedEffects);
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(downloadAdapter);
                    // On first launch the first entry whose name contains the applied id is
                    // selected, and the handler returns
                    if (firstLaunch) {
                        try {
                            for (int i = 0; i < downloadedEffects.size(); i++) {
                                if (downloadedFilter != null && downloadedEffects.get(i).contains(downloadedFilter.id)) {
                                    downloadAdapter.setSelectedPosition(i);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (tabPosition == 1) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    // Tab 1 is the only one that shows the local effect list together with the
                    // online list
                    effectRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(effectAdapter);
                } else if (tabPosition == 2) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(newEffectAdapter);
                    // Data is replaced only when all four lists match newEffectCount. Otherwise
                    // the adapter is attached with whatever data it held before
                    if (AppConfig.newEffectNames.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectIcons.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectPreviews.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectFiles.size() == AppConfig.newEffectCount) {
                        newEffectAdapter.setData(AppConfig.newEffectNames,
                                AppConfig.newEffectIcons, AppConfig.newEffectPreviews,
                                AppConfig.newEffectFiles);

                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.newEffectNames.size(); i++) {
                                    // Names are decoded before being matched against the applied
                                    // id. A null result is skipped, and any exception ends the
                                    // search with no selection
                                    String sceneName = StringDecryptor.decode(AppConfig.newEffectNames.get(i));
                                    if (sceneName != null && downloadedFilter != null && sceneName.contains(downloadedFilter.id)) {
                                        newEffectAdapter.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (tabPosition == 3) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(summerEffectAdapter);
                    // Same rule as tab 2, with two lists that must both match summerEffectCount
                    if (AppConfig.summerEffectNames.size() == AppConfig.summerEffectCount
                            && AppConfig.summerEffectIcons.size() == AppConfig.summerEffectCount) {

                        summerEffectAdapter.setData(AppConfig.summerEffectNames,
                                AppConfig.summerEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.summerEffectNames.size(); i++) {
                                    String summerName = StringDecryptor.decode(AppConfig.summerEffectNames.get(i));
                                    if (summerName != null && downloadedFilter != null && summerName.contains(downloadedFilter.id)) {
                                        summerEffectAdapter.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (tabPosition == 4) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(glassesEffectAdapter);
                    // Both glasses lists must match glassesEffectCount, or the adapter keeps its
                    // previous data
                    if (AppConfig.glassesEffectNames.size() == AppConfig.glassesEffectCount
                            && AppConfig.glassesEffectIcons.size() == AppConfig.glassesEffectCount) {
                        glassesEffectAdapter.setData(AppConfig.glassesEffectNames,
                                AppConfig.glassesEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.glassesEffectNames.size(); i++) {
                                    String captureName = StringDecryptor.decode(AppConfig.glassesEffectNames.get(i));
                                    if (captureName != null && downloadedFilter != null && captureName.contains(downloadedFilter.id)) {
                                        glassesEffectAdapter.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (tabPosition == 5) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(scenesEffectAdapter);
                    if (AppConfig.scenesEffectNames.size() == AppConfig.scenesEffectCount
                            && AppConfig.scenesEffectIcons.size() == AppConfig.scenesEffectCount) {

                        scenesEffectAdapter.setData(AppConfig.scenesEffectNames,
                                AppConfig.scenesEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.scenesEffectNames.size(); i++) {
                                    String sceneName = StringDecryptor.decode(AppConfig.scenesEffectNames.get(i));
                                    if (sceneName != null && downloadedFilter != null && sceneName.contains(downloadedFilter.id)) {
                                        // The first scene item is the "none" entry
                                        scenesEffectAdapter.setSelectedPosition(i + 1);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (tabPosition == 6) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    onlineEffectRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    stickerTabRecycler.setVisibility(View.VISIBLE);
                    onlineEffectRecycler.setAdapter(borderAdapter);
                    // Both frame lists must match frameEffectCount, or the adapter keeps its
                    // previous data
                    if (AppConfig.frameEffectNames.size() == AppConfig.frameEffectCount
                            && AppConfig.frameEffectIcons.size() == AppConfig.frameEffectCount) {
                        borderAdapter.setData(AppConfig.frameEffectNames,
                                AppConfig.frameEffectIcons);

                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.frameEffectNames.size(); i++) {
                                    String frameName = StringDecryptor.decode(AppConfig.frameEffectNames.get(i));
                                    if (frameName != null && downloadedFilter != null && frameName.contains(downloadedFilter.id)) {
                                        borderAdapter.setSelectedPosition(i);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (tabPosition == 7) {
                    // Asset stamp tab: the panel goes back to indexing stickerPaths.
                    // stickerTabRecycler visibility is not changed here
                    stickerAdapter.assetMode = true;
                    stickerAdapter.notifyDataSetChanged();
                    stickerRecycler.setVisibility(View.VISIBLE);
                    effectScrollView.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    onlineEffectRecycler.setVisibility(View.INVISIBLE);
                } else {
                    // Any other tab treats s as a directory and shows its files by absolute path
                    // in listFiles order. A missing or non-directory path leaves the panel empty
                    stickerRecycler.setVisibility(View.VISIBLE);
                    effectScrollView.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    onlineEffectRecycler.setVisibility(View.INVISIBLE);
                    stickerDir = new File(s);
                    if (!(stickerDir == null || !stickerDir.exists() || !stickerDir.isDirectory())) {
                        File[] listFiles = stickerDir.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            for (File absolutePath : listFiles) {
                                String path = absolutePath.getAbsolutePath();
                                emojiPaths.add(path);
                            }
                        }
                    }

                    stickerAdapter.assetMode = false;
                    // The panel holds emojiPaths itself, so later clears of that list reach the
                    // panel
                    stickerAdapter.filePaths = emojiPaths;
                    stickerAdapter.notifyDataSetChanged();
                }
                // Each early return above, taken when a first-launch selection matches, skips this
                // refresh, so only the unmatched paths reach it
                stickerAdapter.refresh();
            }
        });
    }


    // getter
    public static S20CameraMainActivity getInstance() {
        return instance;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1 && requestCode == 3) {
            if (FilterListHolder.selectedList.size() > 0) {
                FilterListHolder.selectedList.clear();
                FilterListHolder.selectedExtraList.clear();
                FilterListHolder.selectedIndex = 0;
            }
            String filterName = data.getStringExtra("apply_filter");
            int filterIndex = filterAdapter.findIndex(filterName);
            filterAdapter.reset();
            filterAdapter.select(filterIndex);
            filterAdapter.adapter.refresh();
            filterRecycler.scrollToPosition(filterIndex);
            glRender.setFilter(filterAdapter.nameAt(filterIndex - 95), filterAdapter.typeAt(filterIndex));
            appliedFilterName = filterAdapter.nameAt(filterIndex - 95);
            selectedFilterType = filterAdapter.typeAt(filterIndex);
            filterApplied = true;

            filterLayout.setVisibility(View.VISIBLE);
            removeEffectButton.setVisibility(View.INVISIBLE);
            filterButton.setImageResource(R.drawable.selector_filter_slt);
            beautyLevelBar.setVisibility(View.VISIBLE);
            updateHdrState();

        }
    }


    final void showPermissionDialog() {
        android.app.Dialog dialog = new android.app.Dialog(this);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(false);
        TextView allow = dialog.findViewById(R.id.permission_allow);
        allow.setOnTouchListener(new TextTouchListener(this, allow));
        allow.setOnClickListener(new PermissionDialogClickListener(this, dialog));
        dialog.show();
    }

    final void requestCameraPermissions() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.CAMERA",
                    "android.permission-group.STORAGE");
            utils.rationale = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again();
                }
            };
            utils.callback = new PermissionUtils.DeniedCallback() {
                @Override
                public final void onDenied(List<String> list) {
                    // Permission denied → show settings option
                    if (!list.isEmpty()) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (top != null) {
                            new AlertDialog.Builder(top).setCancelable(false)
                                    .setMessage(R.string.camera_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new PermissionHelper.CameraPositiveListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionHelper.CameraNegativeListener(top))
                                    .create().show();
                        }
                        return;
                    }
                    S20CameraMainActivity.this.finish();
                }
            };
            utils.theme = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
        } catch (Exception ignored) {
            try {
                ToastUtil.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception ignored2) {
            }
        }
    }


    final void requestMicrophonePermission() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.MICROPHONE");
            utils.rationale = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again();
                }
            };
            utils.callback = new PermissionUtils.DeniedCallback() {
                @Override
                public final void onDenied(List<String> list) {
                    if (!list.isEmpty()) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (top != null) {
                            new AlertDialog.Builder(top).setCancelable(false)
                                    .setMessage(R.string.microphone_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new PermissionHelper.MicrophonePositiveListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionHelper.MicrophoneNegativeListener())
                                    .create().show();
                        }
                    }
                }
            };
            utils.theme = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
        } catch (Exception ignored) {
            try {
                ToastUtil.makeText(this, R.string.microphone_permission_denied_forever_message).show();
            } catch (Exception ignored2) {
            }
        }
    }


    public static void requestLocationPermission() {
        try {
            PermissionUtils utils = PermissionUtils.permission("android.permission-group.LOCATION");
            utils.rationale = new PermissionUtils.OnRationaleListener() {
                @Override
                public final void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    shouldRequest.again();
                }
            };
            utils.callback = new PermissionUtils.DeniedCallback() {
                @Override
                public final void onDenied(List<String> list) {
                    if (!list.isEmpty()) {
                        Activity top = ActivityUtils.getTopActivity();
                        if (top != null) {
                            new AlertDialog.Builder(top).setCancelable(false)
                                    .setMessage(R.string.location_permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok, new PermissionHelper.LocationPositiveListener())
                                    .setNegativeButton(android.R.string.cancel, new PermissionHelper.LocationNegativeListener())
                                    .create().show();
                        }
                    }
                }
            };
            utils.theme = new PermissionUtils.ThemeCallback() {
                @Override
                public final void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            };
            utils.request();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            if (S20CameraApplication.isRunning) {
                if (isRecording) stopVideoRecording();
                resetEffects();
                System.gc();
                try {
                    ToastUtil.makeText(this, getResources().getString(R.string.not_enough_storage)).show();
                } catch (Exception ignored) {
                }
            }
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (S20CameraApplication.isRunning) {
                if (isRecording) stopVideoRecording();
                resetEffects();
                System.gc();
                try {
                    ToastUtil.makeText(this, getResources().getString(R.string.not_enough_storage)).show();
                } catch (Exception ignored) {
                }
            }
        }
    }


    // ==================== 用户交互 ====================
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(273);
        }
        lastInteractionTime = System.currentTimeMillis();
    }


    // 取消倒计时
    final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(274);
        }
    }


    // 重置预览进度
    final void resetProgressBar() {
        progressCount = 0;
        if (recordProgressBar != null) {
            recordProgressBar.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0L).start();
            recordProgressBar.setProgress(0);
            recordProgressBar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows the seconds left until lastTimestamp, when the countdown captures, once a second; the
     * text goes when the countdown has captured or was cancelled.
     */
    final void showCountdown() {
        long left = (lastTimestamp - System.currentTimeMillis() + 999L) / 1000L;
        if (!isCountingDown() || left <= 0) {
            hideTimerText();
            return;
        }
        countdownText.setText("" + left);
        countdownText.setVisibility(View.VISIBLE);
        AnimationUtil.startAnimation(countdownText, S20CameraApplication.getContext(), com.ss.galaxy.s10.camera.s10camera.R.anim.anim_text_scale);
        countdownText.removeCallbacks(countdownTicker);
        countdownText.postDelayed(countdownTicker, 1000L);
    }

    private final Runnable countdownTicker = this::showCountdown;


    // 隐藏预览计时
    final void hideTimerText() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
    }


    /**
     * 获取亮度
     */
    private int getScreenBrightness() {
        ContentResolver contentResolver = getContentResolver();
        int defVal = 0;
        int screenBright = defVal;
        try {
            screenBright = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return screenBright;
    }


    /**
     * 亮度调为最高
     */
    private void setMaxBrightness(){
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.screenBrightness=1;
        window.setAttributes(lp);
    }


    private void setScreenBrightness(int brightValue) {
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        float f = Float.parseFloat(brightValue + "") / 255.0f;
        localLayoutParams.screenBrightness = f;
        window.setAttributes(localLayoutParams);
        return;
    }


    public final boolean isControlsVisible() {
        if (exposureSeekBar != null) {
            return exposureSeekBar.getVisibility() == View.VISIBLE;
        }
        return false;
    }


    /**
     * 隐藏曝光调节控件
     */
    public final void hideControls() {
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
        }
        if (exposurePlusButton != null) {
            exposurePlusButton.setVisibility(View.INVISIBLE);
        }
        if (exposureLessButton != null) {
            exposureLessButton.setVisibility(View.INVISIBLE);
        }
    }


    // 设备方向的包装协调器
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event==null){
            return;
        }

        // 低通滤波得到重力分量
        final float alpha = 0.8f;
        for (int i = 0; i < 3; i++) {
            gravityValues[i] = alpha * gravityValues[i] + (1 - alpha) * event.values[i];
        }

        final double fx = (double) gravityValues[0];
        final double fy = (double) gravityValues[1];
        final double fz = (double) gravityValues[2];

        final double gravityNorm = Math.sqrt(fx * fx + fy * fy + fz * fz);
        if (gravityNorm > 1e-8) {
            pitchDegrees = (180.0 * Math.asin(-fz / gravityNorm)) / Math.PI;
            if (!(Math.abs(pitchDegrees) > 70.0)) {
                isOrientationValid = true;
            } else {
                isOrientationValid = false;
                return;
            }
        } else {
            isOrientationValid = false;
            return;
        }

        rawAzimuth = (180.0 * Math.atan2(-fx, fy)) / Math.PI;
        if (rawAzimuth < -0.0) {
            rawAzimuth += 360.0;
        }

        if (isOrientationValid) {
            rawAzimuthDegrees = azimuthDegrees = rawAzimuth;

            azimuthDegrees -= deviceOrientation.azimuthOffset;
            if (azimuthDegrees < -180.0) {
                azimuthDegrees += 360.0;
            } else if (azimuthDegrees > 180.0) {
                azimuthDegrees -= 360.0;
            }
        }
    }


    @Override
    public final void onPurchasesUpdated(List<com.android.billingclient.api.g> purchases) {
        if (purchases != null) {
            if (purchases.size() > 0) {
                for (int i = 0; i < purchases.size(); i++) {
                    com.android.billingclient.api.g purchase = purchases.get(i);
                    if (TextUtils.equals(purchase.a(), "one_s_cam_monthly")) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("is_prime_month", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("is_the_app_had_show_ad", true).apply();
                    } else if (TextUtils.equals(purchase.a(), "s10_camera_one_time_pay")) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("is_remove_ad", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit()
                                .putBoolean("is_the_app_had_show_ad", true).apply();
                    }
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("is_prime_month", false).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("is_remove_ad", false).apply();
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("is_prime_month", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("is_remove_ad", false).apply();
        }
    }


    // 相机启动后的界面初始化
    static void prepareCameraUi(S20CameraMainActivity activity) {
        recordPauseEnabled = false;
        recordPaused = false;
        if (activity.switchCameraButton != null) {
            activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_create_folder", true)) {
            File file = new File(ActivityHelper.getSaveFolder(activity.preferences.getStoragePath()).getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_create_folder", false)
                    .apply();
        }
        ((RelativeLayout) activity.findViewById(R.id.pro_mode)).animate().alpha(0.0F)
                .setDuration(0L).start();
        activity.proModeScrollLayout.animate().alpha(0.0F).setDuration(0L).start();
        activity.bottomBarLayout.animate().alpha(0.0F).setDuration(0L).start();
        if (activity.maskLayout == null) {
            activity.maskLayout = (FrameLayout) activity.findViewById(R.id.mask_view);
        }
        activity.glRender.setRenderCallback(new PreviewReadyCallback(activity));
    }


    // 根据系统地区记录国家
    static void detectCountry() {
        try {
            String country = Locale.getDefault().getCountry();
            if (country != null) {
                LocaleInfo.country = country;
                if (country.equals("CN")) {
                    LocaleInfo.isChina = true;
                    return;
                }
                LocaleInfo.isChina = false;
                return;
            }
            LocaleInfo.country = "CN";
        } catch (Exception ignored) {
        }
    }


    static void reportCameraApiSupportOnce(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (defaultSharedPreferences.getBoolean("preference_send_support_camera_api_info", true)) {
            activity.reportCameraApiSupport();
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putBoolean("preference_send_support_camera_api_info", false);
            editor.apply();
        }
    }


    // 切换HDR，开启时关闭与之冲突的效果
    static void toggleHdr(S20CameraMainActivity activity) {
        if (!activity.isVideoMode && activity.isAdvancedCameraAvailable() && ModeIndicator.getCurrentMode() != 0) {
            if (activity.effectNames.get(1).equals("hdr_off")) {
                activity.resetEffects();
                if (activity.isVignetteOn()) {
                    activity.disableVignette();
                }
                if (activity.isTiltShiftOn() && ModeIndicator.getCurrentMode() != 0) {
                    activity.disableTiltShift();
                }
                if (activity.isTiltLineShift() && ModeIndicator.getCurrentMode() != 0) {
                    activity.disableTiltShift();
                }
                if (activity.isCapturing) {
                    activity.disableNoiseReduction();
                }
                if (isNoIndicator() && ModeIndicator.getCurrentMode() != 0) {
                    activity.exitColorTemperatureMode();
                }
                activity.resetBeautyExtras();
                if (activity.isBeautyMode) {
                    activity.setBeautyLevel(0);
                }
                if (activity.beautyToneLevel != 0) {
                    activity.glRender.setBeautyLevel(0);
                    activity.beautyToneLevel = 0;
                }
                if (activity.controlsHidden) {
                    activity.collapseFilterPanel();
                }
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (defaultSharedPreferences.getBoolean("preference_first_use_hdr", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.hdr_dialog_title));
                    builder.setMessage(activity.getResources().getString(R.string.hdr_dialog_message));
                    builder.setPositiveButton(activity.getResources().getString(R.string.hdr_dialog_positive), null);
                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new HdrDialogShowListener(activity, dialog));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    try {
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    editor.putBoolean("preference_first_use_hdr", false);
                    editor.apply();
                }
                activity.effectNames.set(1, "hdr_on");
                activity.effectPanel.notifyDataSetChanged();
                return;
            }
            activity.updateHdrState();
            return;
        }
        if (ModeIndicator.getCurrentMode() != 0 && !activity.isVideoMode) {
            try {
                ToastUtil.makeText(activity,
                        activity.getResources().getString(R.string.not_support_hdr)).show();
            } catch (Exception ignored) {
            }
            if (activity.cameraController2 != null) {
                String info = Build.VERSION.SDK_INT + "," + activity.supportsCamera2Api + ","
                        + activity.cameraController2.supportInfo;
            }
        }
    }


    // 切换网格线
    static void toggleGrid(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String string = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        if (string.equals("preference_grid_none")) {
            string = "preference_grid_3x3";
        } else if (string.equals("preference_grid_3x3")) {
            string = "preference_grid_none";
        }
        editor.putString("preference_grid", string);
        editor.apply();
        activity.effectNames.set(2, string.substring(11, string.length()));
        activity.effectPanel.notifyDataSetChanged();
    }


    // 切换触摸拍照
    static void toggleTouchCapture(S20CameraMainActivity activity) {
        if (activity.effectNames.get(3).equals("touch_off")) {
            activity.effectNames.set(3, "touch_on");
        } else {
            activity.effectNames.set(3, "touch_off");
        }
        activity.effectPanel.notifyDataSetChanged();
    }


    // Cycles the self-timer through 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds
    static void cycleTimer(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        String string = defaultSharedPreferences.getString("preference_timer", "0");
        String s;
        // Any stored value outside the cycle restarts it at 0.
        switch (string) {
            case "0":
                s = "3";
                break;
            case "3":
                s = "5";
                break;
            case "5":
                s = "10";
                break;
            case "10":
                s = "15";
                break;
            case "15":
                s = "0";
                break;
            default:
                s = "0";
                break;
        }
        // A running countdown is cancelled only when the timer is switched off. Moving between
        // nonzero values leaves it running.
        if (s.equals("0") && activity.isCountingDown()) {
            activity.cancelCountdown();
        }
        editor.putString("preference_timer", s);
        editor.apply();
        String eventName = "main_click_timer_" + s + "s";
        // Slot 4 of effectNames is the timer label in the effect panel. It changes together with
        // the preference so the two stay in step.
        activity.effectNames.set(4, "timer_" + s + "s");
        activity.effectPanel.adapter.refresh();
    }


    static void toggleShutterSound(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_shutter_sound", false);
        // The label shows the state being switched to: enabled now means sound goes off. The
        // preference defaults to false when never set.
        if (enabled) {
            activity.effectNames.set(5, "sound_off");
        } else {
            activity.effectNames.set(5, "sound_on");
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_shutter_sound", !enabled);
        editor.apply();
    }


    static void toggleVignette(S20CameraMainActivity activity) {
        if (activity.effectNames.get(6).equals("vignette_off")) {
            // Vignette and overlay effects are not kept on together: any overlay is dropped before
            // vignette is enabled.
            if (activity.isHdrOn()) {
                activity.updateHdrState();
            }
            activity.effectNames.set(6, "vignette_on");
            activity.glRender.setVignetteEnabled(true);
            activity.vignetteSeekBar.setVisibility(View.VISIBLE);
            // Each time vignette is turned on, its strength restarts at progress 5 rather than the
            // last used value.
            activity.vignetteSeekBar.setProgress(5);
            activity.effectPanel.adapter.refresh();
            // The early return means the off path below runs only when the label is not
            // vignette_off.
            activity.resetMoreMenu();
            return;
        }
        activity.disableVignette();
    }


    // Steps tilt shift through off -> on -> line -> off
    static void toggleTiltShift(S20CameraMainActivity activity) {
        // Slot 7 holds the tilt-shift state, which this method steps through tilt_shift_off,
        // tilt_shift_on and tilt_line_shift. Any other value takes the last branch and turns it
        // off.
        if (activity.effectNames.get(7).equals("tilt_shift_off")) {
            activity.enableTiltShift();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The hint toast shows on first use only. The flag is cleared even when showing the
            // toast throws, so the hint is not retried.
            if (defaultSharedPreferences.getBoolean("preference_first_open_tilt_shift", true)) {
                try {
                    int screenHeight = ScreenUtil.getScreenHeight();
                    ToastUtil toast = ToastUtil.makeText(activity, "");
                    toast.setView(View.inflate(activity, R.layout.toast_view, null));
                    toast.setDuration(0);
                    // 80 is the value of Gravity.BOTTOM. The toast sits a quarter of the screen
                    // height above the bottom, e.g. 500 px on a 2000 px screen.
                    toast.setGravity(80, 0, screenHeight / 4);
                    toast.show();
                } catch (Exception ignored) {}
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("preference_first_open_tilt_shift", false);
                editor.apply();
            }
        } else if (activity.effectNames.get(7).equals("tilt_shift_on")) {
            // Moving from radial to linear turns the radial effect off first. Overlay effects and
            // reduction are also dropped before the line mode is enabled.
            activity.cameraController2.setTiltShiftEnabled(false);
            // With color temperature on, a preference flag records that the line mode was entered
            // while it was active.
            if (isNoIndicator()) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("preference_color_temperature_tilt_shift", true);
                editor.apply();
            }
            if (activity.isHdrOn()) {
                activity.updateHdrState();
            }
            if (activity.reductionEnabled) {
                activity.disableNoiseReduction();
            }
            activity.effectNames.set(7, "tilt_line_shift");
            activity.cameraController2.setTiltLineEnabled(true);
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one. TiltShiftLineRunnable runs 2 s later there.
            new Handler().postDelayed(new TiltShiftLineRunnable(activity), 2000L);
        } else {
            activity.disableTiltShift();
            // Turning tilt shift off also resets cameraHelper, but only when it exists and its
            // mode is 0.
            if (activity.cameraHelper != null && activity.cameraHelper.mode == 0) {
                activity.cameraHelper.reset();
            }
        }
        activity.effectPanel.adapter.refresh();
    }


    static void toggleReduction(S20CameraMainActivity activity) {
        // Slot 8 holds the reduction label. Any value but reduction_off turns reduction off.
        if (activity.effectNames.get(8).equals("reduction_off")) {
            activity.enableNoiseReduction();
        } else {
            activity.disableNoiseReduction();
        }
        activity.effectPanel.adapter.refresh();
    }


    static void showCollagePanel(S20CameraMainActivity activity) {
        S20CameraMainActivity.resetPanels(activity);
        activity.disableNoiseReduction();
        // The panel opens only in photo mode while ModeIndicator reports mode 3. Otherwise the
        // method just closes panels and disables reduction.
        if (!activity.videoMode && ModeIndicator.getCurrentMode() == 3) {
            if (activity.moreButton != null && activity.moreButton.isSelected()) {
                activity.resetMoreMenu();
            }
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
            if (activity.collageVisible) {
                activity.collageIndicator.setVisibility(View.GONE);
            }
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentById(R.id.fragment_collage);
            // videoMode is already false here, so only reductionEnabled picks the layout. Without
            // reduction the panel offers 1:1 plus every collage grid. With it, the panel offers
            // the three ratios and no grids.
            if (!activity.videoMode && !activity.reductionEnabled) {
                // When the fragment or its view is missing, only the background shown above
                // changes.
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                        View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                        View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                        View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                        View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                        View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                        View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                        View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                        View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                        ratio16x9.setVisibility(View.GONE);
                        ratio1x1.setVisibility(View.VISIBLE);
                        ratio4x3.setVisibility(View.GONE);
                        collage1x2.setVisibility(View.VISIBLE);
                        collage2x1.setVisibility(View.VISIBLE);
                        collage2x2.setVisibility(View.VISIBLE);
                        collage1x3.setVisibility(View.VISIBLE);
                        collage3x1.setVisibility(View.VISIBLE);
                        collage3x3.setVisibility(View.VISIBLE);
                    }
                }
            } else if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    View ratio16x9 = view.findViewById(R.id.ib_ratio_16x9);
                    View ratio1x1 = view.findViewById(R.id.ib_ratio_1x1);
                    View ratio4x3 = view.findViewById(R.id.ib_ratio_4x3);
                    View collage1x2 = view.findViewById(R.id.ib_collage_1x2);
                    View collage2x1 = view.findViewById(R.id.ib_collage_2x1);
                    View collage2x2 = view.findViewById(R.id.ib_collage_2x2);
                    View collage1x3 = view.findViewById(R.id.ib_collage_1x3);
                    View collage3x1 = view.findViewById(R.id.ib_collage_3x1);
                    View collage3x3 = view.findViewById(R.id.ib_collage_3x3);
                    ratio16x9.setVisibility(View.VISIBLE);
                    ratio1x1.setVisibility(View.VISIBLE);
                    ratio4x3.setVisibility(View.VISIBLE);
                    collage1x2.setVisibility(View.GONE);
                    collage2x1.setVisibility(View.GONE);
                    collage2x2.setVisibility(View.GONE);
                    collage1x3.setVisibility(View.GONE);
                    collage3x1.setVisibility(View.GONE);
                    collage3x3.setVisibility(View.GONE);
                }
                return;
            }
        }
    }


    static void toggleStraighten(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        boolean enabled = defaultSharedPreferences.getBoolean("preference_straighten", false);
        // Slot 10 shows the new straighten state. The preference defaults to false.
        if (enabled) {
            activity.effectNames.set(10, "straighten_off");
        } else {
            activity.effectNames.set(10, "straighten_on");
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_straighten", !enabled);
        editor.apply();
    }


    static void toggleZoomLens(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // On by default, as the more panel and the lens rows read it.
        boolean enabled = defaultSharedPreferences.getBoolean("preference_photo_zoom_lens", true);
        if (enabled) {
            activity.effectNames.set(11, "zoom_lens_off");
        } else {
            activity.effectNames.set(11, "zoom_lens_on");
            // Turning the zoom lens on closes the side panel first.
            if (activity.sidePanelShown) {
                activity.closeSidePanel();
            }
        }
        activity.effectPanel.adapter.refresh();
        editor.putBoolean("preference_photo_zoom_lens", !enabled);
        editor.apply();
        // Called after apply(), which updates the in-memory preferences at once, so a read of
        // preference_photo_zoom_lens there sees the new value.
        activity.updateZoomLensVisibility();
    }


    // Night scene uses the highest supported ISO, turning it off goes back to the lowest
    static void toggleNightScene(S20CameraMainActivity activity) {
        // Does nothing at all while nightSceneEnabled is false.
        if (activity.nightSceneEnabled) {
            try {
                if (activity.cameraController2 != null) {
                    // Copies the camera's ISO values onto nightIsoValues. Errors reading them are
                    // ignored.
                    List<String> list = activity.cameraController2.supportedIsoModes;
                    if (list != null) {
                        for (String s : list) {
                            activity.nightIsoValues.add(s);
                        }
                    }
                }
            } catch (Exception ignored) {}
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            if (defaultSharedPreferences.getBoolean("preference_photo_night_scene", false)) {
                activity.effectNames.set(12, "night_off");
                // Turning off stores the first ISO entry and reapplies camera settings. With no
                // entries it stores "auto" and leaves the settings as they are.
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value", activity.nightIsoValues.get(0));
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                    activity.cameraController.cameraSettings.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", false);
                    editor.apply();
                }
                // cancelProModeLayout carries the night-scene label while on, so it is hidden again when
                // turning off.
                activity.cancelProModeLayout.setVisibility(View.GONE);
            } else {
                activity.resetMoreMenu();
                activity.effectNames.set(12, "night_on");
                // Turning on stores the last ISO entry. With an empty list only "auto" is stored,
                // and applySettings is not called.
                if (activity.nightIsoValues.size() > 0) {
                    editor.putString("preference_photo_night_scene_iso_value",
                            activity.nightIsoValues.get(activity.nightIsoValues.size() - 1));
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                    activity.cameraController.cameraSettings.applySettings();
                } else {
                    editor.putString("preference_photo_night_scene_iso_value", "auto");
                    editor.putBoolean("preference_photo_night_scene", true);
                    editor.apply();
                }
                ((TextView) activity.findViewById(R.id.tv_pro_mode))
                        .setText(activity.getResources()
                        .getString(R.string.more_night_scene));
                activity.cancelProModeLayout.setVisibility(View.VISIBLE);
            }
            activity.effectPanel.adapter.refresh();
        }
    }


    static void togglePhotoVideoMode(S20CameraMainActivity activity) {
        // Mode-switch preparation and panel closing run before either branch, so both directions
        // start from closed panels.
        activity.prepareModeSwitch();
        S20CameraMainActivity.resetPanels(activity);
        if (!activity.reductionEnabled && !activity.isBeautyEnabled() && !activity.isProModeVisible()) {
            S20CameraMainActivity.updateIndicatorState(activity);
        }
        activity.hideFilterPanel();
        if (activity.videoMode) {
            activity.videoMode = false;
            activity.hdrActive = activity.isVideoMode = S20CameraApplication.isVideoMode = false;
            // Leaving video mode while recording stops the GL recorder first. recording is cleared
            // either way.
            if (activity.recording) {
                activity.glRender.stopRecording();
                activity.onRecordingStopped();
            }
            activity.recording = false;
            // Ratios above 1.8 select the tall-screen artwork. A ratio of 2.0 uses the _s8 icon,
            // while about 1.78 uses the regular one.
            if (screenAspectRatio > 1.8) {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
            } else {
                activity.shutterButton.setImageResource(R.drawable.ic_take_photo);
            }
            activity.floatingCameraButton.setImageResource(R.drawable.ic_take_photo);
            // In photo mode the front camera hides the flash button, and the rear camera always
            // shows it.
            if (activity.glRender.isFrontCamera) {
                activity.flashButton.setVisibility(View.INVISIBLE);
            } else {
                activity.flashButton.setVisibility(View.VISIBLE);
            }
            // Slot 1 is the HDR label, restored from device support when photo mode returns. Slot
            // 9 puts collage back to available.
            if (activity.isAdvancedCameraAvailable()) {
                activity.effectNames.set(1, "hdr_off");
            } else {
                activity.effectNames.set(1, "hdr_useless");
            }
            activity.effectNames.set(9, "collage_off");
            activity.effectPanel.adapter.refresh();
            activity.videoSizeButton.setVisibility(View.GONE);
            return;
        }
        activity.videoMode = true;
        activity.hdrActive = activity.isVideoMode = S20CameraApplication.isVideoMode = true;
        // Entering video clears stickers and any running self-timer countdown.
        if (activity.hasStickers()) {
            activity.stickerView.clear();
        }
        if (activity.isCountingDown()) {
            activity.cancelCountdown();
        }
        if (screenAspectRatio > 1.8) {
            activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
        } else {
            activity.shutterButton.setImageResource(R.drawable.ic_record);
        }
        activity.floatingCameraButton.setImageResource(R.drawable.ic_record);
        // The flash button is hidden only when torch mode is unsupported. Otherwise its visibility
        // is left as it was.
        if (!activity.cameraController.isFlashModeSupported("flash_torch")) {
            activity.flashButton.setVisibility(View.INVISIBLE);
        }
        // Collage is marked unusable in video mode.
        activity.effectNames.set(9, "collage_useless");
        activity.effectPanel.adapter.refresh();
        activity.videoSizeButton.setVisibility(View.VISIBLE);
        activity.updateVideoSizeIcons();
    }


    // Stops recording right away once it has run long enough, otherwise defers the stop
    static void stopVideoRecording(S20CameraMainActivity activity) {
        if (S20CameraApplication.isRecording) {
            // Clearing the flag first sends any repeated call into the else branch, so the
            // recorder is not stopped a second time.
            S20CameraApplication.isRecording = false;
            if (activity.shutterButton != null) {
                if (screenAspectRatio > 1.8) {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    activity.shutterButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Stops at once only when 1200 to 10000 ms have passed since recording started.
            // Shorter clips are stopped by a runnable posted to land about 1900 ms after the
            // start: at 500 ms elapsed the delay is 1400 ms. Past 10000 ms the delay goes
            // negative, and Handler treats that as zero and runs it as soon as possible.
            if (System.currentTimeMillis() - activity.recordStartTime >= 1200L
                    && System.currentTimeMillis() - activity.recordStartTime <= 10000L) {
                activity.stopRecordTimer();
                activity.resetProgressBar();
                if (activity.cameraController2 != null) {
                    activity.cameraController.stopRecording();
                    activity.onRecordingStopped();
                }
            } else {
                new Handler()
                        .postDelayed(new StopRecordingRunnable(activity),
                        1900L - (System.currentTimeMillis() - activity.recordStartTime));
            }
        } else {
            // With nothing recording, any queued message 275 is dropped, and the timer and UI are
            // reset.
            activity.messageHandler.removeMessages(275);
            activity.stopRecordTimer();
            activity.resetProgressBar();
        }
        // Cleared on every path, whether the stop ran now, was deferred or nothing was recording.
        activity.recordPending = false;
    }


    static void resetPanels(S20CameraMainActivity activity) {
        if (activity.isControlsHidePending()) {
            activity.cancelControlsHide();
        }
        if (activity.sidePanelShown) {
            activity.closeSidePanel();
        }
        if (activity.filterButton.isSelected()) {
            activity.collapseFilterPanel();
        }
        if (isNoIndicator()) {
            activity.exitColorTemperatureMode();
        }
        // Both flags are cleared before PanelResetRunnable runs 100 ms later on the decor view,
        // after the panels above have been told to close.
        activity.stateChanged = false;
        activity.stateSaved = false;
        activity.getWindow().getDecorView().postDelayed(new PanelResetRunnable(activity), 100L);
    }


    // Default video size depends on the camera facing and the device memory
    static void updateVideoSizeLabel(S20CameraMainActivity activity) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults apply only when no size is stored. Front camera: VGA up to 1024 of total
        // memory, HD above. Rear: VGA up to 1024, HD from 1025 to 2048, FHD above 2048. For
        // example, a reading of 1536 gives HD on either camera.
        activity.showMessage(getVideoSizeLabel(activity.glRender.isFrontCamera
                ? S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("front_camera_video_size", "video_size_vga")
                : defaultSharedPreferences.getString("front_camera_video_size", "video_size_hd")
                : S20CameraApplication.getTotalMemory() <= 1024L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_vga")
                : S20CameraApplication.getTotalMemory() > 1024L && S20CameraApplication.getTotalMemory() <= 2048L
                ? defaultSharedPreferences.getString("rear_camera_video_size", "video_size_hd")
                : defaultSharedPreferences.getString("rear_camera_video_size", "video_size_fhd")));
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
            // The preview mask animators and this method's mask-hiding ones are cancelled so none is still
            // running while the new ratio is applied.
            activity.previewSquareFromStandardMaskAnimator.cancel();
            activity.previewSquareFromFullMaskAnimator.cancel();
            activity.previewStandardFromSquareMaskAnimator.cancel();
            activity.previewFullFromSquareMaskAnimator.cancel();
            activity.standardFromSquareMaskAnimator.cancel();
            activity.fullFromSquareMaskAnimator.cancel();
            // The ratio must not be null. Any string other than "1x1" or "4x3" is treated as full
            // screen.
            if (ratio.equals("1x1")) {
                // A zero duration puts the top bar at translationY 0 at once, undoing any offset
                // left from earlier.
                ObjectAnimator topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY",
                        new float[]{topBar.getHeight(), 0.0F});
                topBarAnimator.setDuration(0L);
                topBarAnimator.start();
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                topMask.setVisibility(View.VISIBLE);
                bottomMask.setVisibility(View.VISIBLE);
                // Coming from 4:3 or the opening state takes the else branch. From full screen the
                // masks start higher, above the top bar. If none of these flags is set, no mask is
                // moved and only isSquareRatio is set.
                if (!activity.isStandardRatio && !activity.standardRatioInitial) {
                    if (activity.isFullRatio || activity.fullRatioInitial) {
                        activity.squareFromFullMaskAnimator.cancel();
                        ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{-(topMask.getHeight() + topBarHeight), 0.0F});
                        ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{bottomMask.getHeight(), 0.0F});
                        activity.squareFromFullMaskAnimator.setDuration(50L);
                        activity.squareFromFullMaskAnimator.removeAllListeners();
                        activity.squareFromFullMaskAnimator.addListener(new AnimatorListenerAdapter() {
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
                        activity.squareFromFullMaskAnimator.play(topMaskAnimator).with(bottomMaskAnimator);
                        activity.squareFromFullMaskAnimator.start();
                        // These flags are cleared right after start, before the listener runs, so
                        // a new call during the 50 ms already sees the new state.
                        activity.isFullRatio = false;
                        activity.fullRatioInitial = false;
                    }
                } else {
                    activity.squareFromStandardMaskAnimator.cancel();
                    ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{-topMask.getHeight(), 0.0F});
                    ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{bottomMask.getHeight(), 0.0F});
                    activity.squareFromStandardMaskAnimator.setDuration(50L);
                    activity.squareFromStandardMaskAnimator.removeAllListeners();
                    activity.squareFromStandardMaskAnimator.addListener(new AnimatorListenerAdapter() {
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
                    activity.squareFromStandardMaskAnimator.play(topMaskAnimator).with(bottomMaskAnimator);
                    activity.squareFromStandardMaskAnimator.start();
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
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                        } else {
                            previewParams.topMargin = 0;
                            previewParams.height = previewHeight;
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_top_bar));
                            indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                        }
                        activity.standardFromSquareMaskAnimator.cancel();
                        ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                                new float[]{0.0F, -topMask.getHeight()});
                        ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                                new float[]{0.0F, bottomMask.getHeight()});
                        activity.standardFromSquareMaskAnimator.setDuration(50L);
                        activity.standardFromSquareMaskAnimator.removeAllListeners();
                        activity.standardFromSquareMaskAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                topMask.setVisibility(View.GONE);
                                bottomMask.setVisibility(View.GONE);
                            }
                        });
                        activity.standardFromSquareMaskAnimator.play(topMaskAnimator).with(bottomMaskAnimator);
                        activity.standardFromSquareMaskAnimator.start();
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
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
                    } else {
                        previewParams.topMargin = 0;
                        previewParams.height = previewHeight;
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_top_bar));
                        indicatorLayout.setBackgroundColor(activity.getResources().getColor(R.color.ratio_bar));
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
                        BarUtils.setNavBarColor(activity,
                                activity.getResources().getColor(R.color.ratio_bar));
                    }
                } else {
                    previewParams.height = screenHeight + BarUtils.getNavBarHeight();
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
                        topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_top_bar));
                        indicatorLayout.setBackgroundColor(542724685);
                        activity.isFullRatio = true;
                        activity.fullRatioInitial = false;
                    }
                } else {
                    activity.fullFromSquareMaskAnimator.cancel();
                    ObjectAnimator topMaskAnimator = ObjectAnimator.ofFloat(topMask, "translationY",
                            new float[]{0.0F, -topMask.getHeight()});
                    ObjectAnimator bottomMaskAnimator = ObjectAnimator.ofFloat(bottomMask, "translationY",
                            new float[]{0.0F, bottomMask.getHeight()});
                    activity.fullFromSquareMaskAnimator.setDuration(50L);
                    activity.fullFromSquareMaskAnimator.removeAllListeners();
                    activity.fullFromSquareMaskAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            topMask.setVisibility(View.GONE);
                            bottomMask.setVisibility(View.GONE);
                            topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_top_bar));
                            indicatorLayout.setBackgroundColor(542724685);
                        }
                    });
                    activity.fullFromSquareMaskAnimator.play(topMaskAnimator).with(bottomMaskAnimator);
                    activity.fullFromSquareMaskAnimator.start();
                    activity.isSquareRatio = false;
                    activity.squareRatioInitial = false;
                }
            } else {
                topMask.setVisibility(View.GONE);
                bottomMask.setVisibility(View.GONE);
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.ratio_top_bar));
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
     * onlineEffectRecycler is made INVISIBLE rather than GONE, so it keeps its space in the layout
     * while the effect lists are shown.
     */
    static void showEffectList(S20CameraMainActivity activity) {
        activity.effectRecycler.setVisibility(View.VISIBLE);
        activity.filterRecycler.setVisibility(View.VISIBLE);
        activity.filterRecycler.setAdapter(activity.effectAdapter);
        activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
        activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_top_divider).setVisibility(View.VISIBLE);
        activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
        activity.uiController.showEffectPanel();
        activity.updateEffectPanel();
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
                    if (files != null && files.length > 0) {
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
                    if (files != null && files.length > 0) {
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


    /** The ui listeners' names for switchCamera, updateVideoSizeOptions and toggleNightScene. */
    static void setFocusState(S20CameraMainActivity activity, int targetCamera) {
        switchCamera(activity, targetCamera);
    }

    static void updateMoreMenu(S20CameraMainActivity activity) {
        updateVideoSizeOptions(activity);
    }

    static void startNightMode(S20CameraMainActivity activity) {
        toggleNightScene(activity);
    }

    static void switchCamera(S20CameraMainActivity activity, int targetCamera) {
        // Does nothing while the camera is busy, so repeated taps during a switch are dropped.
        if (!CameraUtils.isCameraBusy(S20CameraApplication.appContext)) {
            if (activity.isPanelShowing()) {
                activity.collapseFilterPanel();
            }
            activity.resetAllMenus();
            if (activity.ledButton.isSelected()) {
                activity.hideExposureControls();
            }
            if (activity.timerButton.isSelected()) {
                activity.deselectTimer();
            }
            // isFrontCamera is read before the switch is posted at the end, so it describes the
            // camera being left.
            if (activity.glRender.isFrontCamera) {
                // Reference comparison: only the exact preset-0 instance is saved and replaced
                // with a passthrough filter. An equal but separate effect is left applied.
                if (activity.mainEffect != null && activity.mainEffect == EffectModels.localEffects.get(0)) {
                    activity.savedFilter = activity.mainEffect;
                    activity.applyAssetFilter(new EffectInfo("none", -1, "none", "passthrough"));
                }
                // Front flash is reset to off every time the front camera is left.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_front_flash", "front_flash_off").apply();
            } else if (activity.savedFilter != null) {
                activity.applyAssetFilter(activity.savedFilter);
            }
            activity.refreshCameraUi();
            activity.refreshCameraControls();
            if (activity.isPrimaryButtonSelected()) {
                activity.resetMoreMenu();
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
            activity.glRender.runOnGlThread(new CaptureResultRunnable(activity, targetCamera));
        }
    }


    static void restoreRearExposure(S20CameraMainActivity activity) {
        // The range is fetched before any reset below runs.
        ExposureRange range = activity.cameraController2.cameraController.getExposureRange();
        if (activity.resetPending) {
            activity.enableNoiseReduction();
            activity.resetPending = false;
        }
        if (activity.isPrimaryButtonSelected()) {
            activity.resetMoreMenu();
        }
        // Auto-hide is scheduled even when no exposure range is available.
        activity.showSlidersTemporarily(2000L);
        if (range != null) {
            // With no stored value, the bar starts at half the span. Example: min -12, max 12
            // gives (12 - (-12)) / 2 = 12.
            int progress = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("rear_camera_exposure", (range.maxExposure - range.minExposure) / 2);
            activity.exposureSeekBar.setProgress(progress);
        }
    }


    static void showFrontExposureControls(S20CameraMainActivity activity) {
        ExposureRange range = activity.cameraController2.cameraController.getExposureRange();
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
                ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
            } catch (Exception ignored) {
            }
        }
        // The controls below are shown even when the range was null and only the error toast was
        // raised.
        activity.ledButton.setSelected(true);
        activity.ledButton.setImageResource(R.drawable.ic_led_on);
        activity.exposureSeekBar.setVisibility(View.VISIBLE);
        activity.timerButton.setVisibility(View.INVISIBLE);
        activity.exposureLessButton.setVisibility(View.VISIBLE);
        activity.exposurePlusButton.setVisibility(View.VISIBLE);
        activity.bottomControls.setVisibility(View.INVISIBLE);
    }


    // Shows the 4K and square preview size options that the current camera supports.
    static void updateVideoSizeOptions(S20CameraMainActivity activity) {
        // Only modes 4 and 5 are handled. In any other mode both layouts keep their current
        // visibility.
        if (ModeIndicator.getCurrentMode() == 4 || ModeIndicator.getCurrentMode() == 5) {
            if (activity.glRender.isFrontCamera) {
                // 4K recording is never offered for the front camera. Only the square preview
                // option depends on the stored flag.
                activity.uhdSizeLayout.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_support_preview_square_1440", false)) {
                    activity.squareSizeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.squareSizeLayout.setVisibility(View.GONE);
                return;
            }
            // A missing support flag counts as unsupported, so the option stays hidden until the
            // flag has been written as true.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_support_4k_record", false)) {
                activity.uhdSizeLayout.setVisibility(View.VISIBLE);
            } else {
                activity.uhdSizeLayout.setVisibility(View.GONE);
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("is_support_preview_square_1440", false)) {
                activity.squareSizeLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.squareSizeLayout.setVisibility(View.GONE);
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


    // Opens the latest capture of the save folder, or the gallery when there is none or the query fails.
    static void openGallery(S20CameraMainActivity activity) {
        activity.cancelPendingThumbnailHide();
        activity.resetAllMenus();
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
                galleryOpenCount++;
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt("enter_production_activity_count", galleryOpenCount).apply();
                ImageHolder.setPaths(activity.galleryPaths);
                Intent intent = new Intent(activity, S20ShowImageActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // The beauty level, kept as beautyLevel, is what restoreEffects puts back.
        activity.savedBeautyLevel = activity.beautyLevel;
        activity.glRender.setFilter(FilterType.NONE);
        // Both levels go to 0 here, while savedBeautyLevel and savedFilterLevel stay untouched for
        // restoreEffects.
        activity.glRender.setBeautyLevel(activity, 0);
        activity.glRender.setFilterLevel(0);
        EffectModels.ShaderEffect effect = new EffectModels.ShaderEffect("none", -1, "none",
                "passthrough");
        ColorFilterController filter = createFilterRenderer(effect.filterId, EffectPaths.getBaseDir() + "/" + effect.shaderName);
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
                activity.applyAssetFilter(activity.alternateShader);
                activity.hasEffect = true;
            } else {
                activity.applyAssetFilter(activity.currentShader);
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
            if (activity.ledButton != null) {
                activity.ledButton.setVisibility(4);
            }
        } else {
            if (activity.flashButton != null) {
                activity.flashButton.setClickable(false);
                activity.flashButton.setVisibility(4);
            }
            if (activity.ledButton != null) {
                activity.ledButton.setSelected(false);
                activity.ledButton.setVisibility(0);
                // The front flash resets to off on every call, unless it is unavailable; then the
                // button is disabled and shows the unavailable icon.
                if (activity.isFrontFlashUnavailable()) {
                    activity.ledButton.setClickable(false);
                    activity.ledButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_useless);
                } else {
                    activity.ledButton.setClickable(true);
                    activity.ledButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_off);
                    activity.frontFlashMode = "front_flash_off";
                    activity.frontFlashState = activity.frontFlashMode;
                    S20CameraApplication.frontFlashOn = false;
                }
            }
        }
        // An unsupported flash overrides the rear button even while the front camera is active;
        // otherwise restoreFlashMode sets its icon.
        if (activity.isFlashUnsupported) {
            if (activity.flashButton != null) {
                activity.flashButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_useless);
                activity.flashButton.setClickable(false);
                return;
            }
        } else {
            activity.restoreFlashMode();
        }
    }


    // Configures the exposure seek bar from the camera's exposure range.
    static void setupExposureSeekBar(S20CameraMainActivity activity) {
        int minExposure = activity.cameraController2.minExposure;
        int maxExposure = activity.cameraController2.maxExposure;
        // Seek bar values are exposure indices times the step: indices -4..4 with step 0.5 give
        // -2.0..2.0 and 8 sections.
        float minValue = minExposure * activity.cameraController2.exposureStep;
        float maxValue = maxExposure * activity.cameraController2.exposureStep;
        // This is zero when the camera reports equal min and max, and the bar then gets no
        // sections.
        int range = maxExposure - minExposure;
        SeekBarConfigBuilder configBuilder = activity.bubbleExposureSeekBar.getConfigBuilder();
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
        activity.bubbleExposureSeekBar.setCustomSectionTextArray(new ExposureLabelProvider(activity, range, minExposure));
        activity.bubbleExposureSeekBar.setOnProgressChangedListener(new ExposureProgressListener(activity, range, minExposure));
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
                // The LED button's click and the capture read the state as frontFlashState and
                // frontFlashOn.
                activity.frontFlashState = activity.frontFlashMode;
                S20CameraApplication.frontFlashOn = activity.frontFlashMode.equals("front_flash_on");
                // Only front_led_on restores the saved front exposure; off and on return without
                // touching it, and an unknown mode changes nothing.
                if (activity.frontFlashMode.equals("front_flash_off")) {
                    S20CameraApplication.frontFlashEnabled = false;
                    activity.ledButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_off);
                    return;
                }
                if (activity.frontFlashMode.equals("front_flash_on")) {
                    S20CameraApplication.frontFlashEnabled = true;
                    activity.ledButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_flash_on);
                    return;
                }
                if (activity.frontFlashMode.equals("front_led_on")) {
                    S20CameraApplication.frontFlashEnabled = false;
                    activity.ledButton.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_led_on);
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
                            activity.applyPreviewRatio("1x1");
                            return;
                        }
                        if (string.equals("video_size_vga")) {
                            activity.applyPreviewRatio("4x3");
                        }
                        return;
                    }
                    activity.applyPreviewRatio("fs");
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
                        activity.applyPreviewRatio("1x1");
                        return;
                    }
                    if (string.equals("video_size_vga")) {
                        activity.applyPreviewRatio("4x3");
                    }
                    return;
                }
                activity.applyPreviewRatio("fs");
                return;
            } catch (Exception e) {
                activity.applyPreviewRatio("fs");
                return;
            }
        }
    }


	/**
	 * Stops the sleep-mode timer and records the time of the last interaction.
	 */
	static void stopSleepTimer(S20CameraMainActivity activity) {
		// With sleep mode off this does nothing, and lastInteractionTime is not updated either.
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
			if (activity.sleepTimer != null) {
				activity.sleepTimer.cancel();
				activity.sleepTimer = null;
			}
			// Removes ticks already queued, so none is handled after the timer has stopped.
			if (activity.timeoutHandler != null) {
				activity.timeoutHandler.removeMessages(HIDE_PANEL_CALLBACK);
			}
			activity.lastInteractionTime = System.currentTimeMillis();
		}
	}


	static void updateFlashMode(final S20CameraMainActivity activity) {
		try {
			// Applied a second time 700 ms later only when the first call returned true. Any
			// exception is swallowed, so a failed call leaves the flash mode unchanged.
			if (activity.cameraController2 != null && activity.cameraController2.applyFlashMode(activity.flashMode)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Applies the flash mode again once the camera has settled.
						if (activity.cameraController2 != null) {
							activity.cameraController2.applyFlashMode(activity.flashMode);
						}
					}
				}, 700L);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Copies the grid, timer and shutter sound preferences into the settings list.
	 */
	static void refreshSettingsList(S20CameraMainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String grid = prefs.getString("preference_grid", "preference_grid_none");
		String timer = prefs.getString("preference_timer", "0");
		String sound = prefs.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
		// Writes indices 1, 2, 4 and 5, so a non-empty list must hold at least six entries.
		// substring(11) drops the 11-character "preference_" prefix, e.g. "preference_grid_none"
		// becomes "grid_none"; a stored value shorter than 11 characters would throw.
		if (activity.effectNames != null && activity.effectNames.size() > 0) {
			// Drops the "preference_" prefix.
			activity.effectNames.set(2, grid.substring(11));
			activity.effectNames.set(4, "timer_" + timer + "s");
			activity.effectNames.set(5, sound);
			int state = IndicatorState.getState();
			// In indicator states 0, 4 and 5 the HDR entry is forced to "hdr_useless"; other
			// states keep whatever entry 1 already holds.
			if (state == 0 || state == 4 || state == 5) {
				activity.effectNames.set(1, "hdr_useless");
			}
			activity.effectPanel.settingsAdapter.refresh();
		}
	}


	/**
	 * Restarts the sleep-mode timer, which ticks every 30 seconds.
	 */
	static void startSleepTimer(S20CameraMainActivity activity) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
			if (activity.sleepTimer == null) {
				activity.sleepTimer = new Timer();
			}
			// Cancels the previous task so that only one periodic task runs on the reused timer.
			if (activity.sleepTask != null) {
				activity.sleepTask.cancel();
			}
			if (activity.sleepTimer != null) {
				activity.sleepTask = activity.new FocusHintTask();
				// The first tick comes after 1 s and then every 30 s. Each tick only posts
				// HIDE_PANEL_CALLBACK to timeoutHandler.
				activity.sleepTimer.schedule(activity.sleepTask, 1000L, 30000L);
			}
			activity.lastInteractionTime = System.currentTimeMillis();
		}
	}


	/**
	 * Records whether the user came back within 10 seconds after leaving to rate the app.
	 */
	static void handleRateReturn(final S20CameraMainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getBoolean("is_click_btn_to_rate", false)) {
			// Seconds since the rate button was pressed. A missing timestamp defaults to 0, which
			// gives a huge value and takes the over-10-seconds branch.
			long secondsAway = (System.currentTimeMillis() - prefs.getLong("click_btn_to_rate_time", 0L)) / 1000L;
			if (secondsAway > 10L) {
				prefs.edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
			} else {
				prefs.edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
				prefs.edit().putBoolean("click_btn_to_rate_back_time_less_10_s", true).apply();
				prefs.edit().putLong("click_btn_to_rate_back_time", System.currentTimeMillis()).apply();
			}
			// Clearing the flag means the return is recorded once per press of the rate button.
			prefs.edit().putBoolean("is_click_btn_to_rate", false).apply();
		}
		// Immersive mode is reapplied 100 ms later, after the window has come back.
		activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}, 100L);
	}


	static void reopenCamera(S20CameraMainActivity activity) {
		try {
			if (activity.cameraController == null) {
				return;
			}
			GLRender render = activity.cameraController.glRender;
			if (render == null) {
				return;
			}
			// The current camera is released before the same facing is opened again.
			render.releaseCamera();
			render.openCamera(activity.cameraFacing);
		} catch (Exception e) {
		}
	}


	/**
	 * Shows the empty gallery icon while keeping the thumbnail's padding.
	 */
	static void resetGalleryThumbnail(S20CameraMainActivity activity) {
		CircleImageView gallery = (CircleImageView) activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.civ_gallery);
		// Padding is read before the image changes and set back afterwards.
		int bottom = gallery.getPaddingBottom();
		int top = gallery.getPaddingTop();
		int right = gallery.getPaddingRight();
		int left = gallery.getPaddingLeft();
		gallery.setImageBitmap(null);
		gallery.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_gallery_none);
		gallery.setPadding(left, top, right, bottom);
		activity.galleryHasThumbnail = false;
	}


	static void cancelAnimators(S20CameraMainActivity activity) {
		// Each animator is set to null after it is cancelled, so repeated calls do nothing.
		if (activity.loadingAnimator != null) {
			activity.loadingAnimator.cancel();
			activity.loadingAnimator = null;
		}
		if (activity.fadeAnimator != null) {
			activity.fadeAnimator.cancel();
			activity.fadeAnimator = null;
		}
		if (activity.animator != null) {
			activity.animator.cancel();
			activity.animator = null;
		}
	}


	static float roundToOneDecimal(float value) {
		// Goes through BigDecimal with half-up rounding to one decimal place, e.g. 1.25 becomes
		// 1.3.
		return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}


	static void openFilterShop(S20CameraMainActivity activity) {
		activity.startActivityForResult(new Intent(activity, S20FilterShopActivity.class), 3);
		activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation,
				androidx.appcompat.R.anim.btn_radio_to_on_mtrl_dot_group_animation);
	}


	static void dispatchCaptureEvent(S20CameraMainActivity activity) {
		// Event 10004 is forwarded only while a capture is in progress.
		if (activity.captureInProgress) {
			activity.onCameraEvent(10004);
		}
	}


	static void incrementRecordProgress(S20CameraMainActivity activity) {
		// One unit per tick, so with the 100 ms period a progress of 50 means about 5 s.
		activity.progressCount++;
		if (activity.recordProgressBar != null) {
			activity.recordProgressBar.setProgress(activity.progressCount);
		}
	}


	/**
	 * Opens the preview of a recorded video, passing the size chosen for the current camera.
	 */
	static void showRecordedVideo(S20CameraMainActivity activity, String videoPath) {
		// These defaults stand for video_size_hd.
		int longSide = 1280;
		int shortSide = 720;
		if (activity.glRender != null) {
			boolean front = activity.glRender.isFrontCamera;
			long memory = S20CameraApplication.getTotalMemory();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getContext());
			String videoSize;
			if (front) {
				// The default size depends on total memory: VGA at 1024 or less, HD for the front
				// camera otherwise, and HD up to 2048 or FHD above that for the rear camera.
				if (memory <= 1024L) {
					videoSize = prefs.getString("front_camera_video_size", "video_size_vga");
				} else {
					videoSize = prefs.getString("front_camera_video_size", "video_size_hd");
				}
			} else {
				if (memory <= 1024L) {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_vga");
				} else if (memory <= 2048L) {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_hd");
				} else {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_fhd");
				}
			}
			// A null preference falls back to 640x480.
			if (videoSize == null || videoSize.equals("video_size_vga")) {
				longSide = 640;
				shortSide = 480;
			} else if (!front && videoSize.equals("video_size_uhd")) {
				longSide = 3840;
				shortSide = 2160;
			} else if (videoSize.equals("video_size_fhd")) {
				longSide = 1920;
				shortSide = 1080;
			} else if (videoSize.equals("video_size_1_1")) {
				longSide = 1440;
				shortSide = 1440;
			} else if (!videoSize.equals("video_size_hd")) {
				longSide = 0;
				shortSide = 0;
			}
		} else {
			longSide = 640;
			shortSide = 480;
		}
		long duration = System.currentTimeMillis() - activity.recordStartTime;
		Intent intent = new Intent(activity, S20CameraShowVideoActivity.class);
		// Width gets the short side and height the long side, e.g. FHD is sent as 1080x1920.
		intent.putExtra("video_width", shortSide);
		intent.putExtra("video_height", longSide);
		// Integer division truncates before rounding, e.g. 5999 ms is reported as 5 s.
		intent.putExtra("video_time", Math.round(duration / 1000L));
		intent.putExtra("saved_media_file", videoPath);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
	}


	static void startProgressTimer(S20CameraMainActivity activity) {
		if (activity.countdownTimer == null) {
			activity.countdownTimer = new Timer();
		}
		if (activity.holdTask != null) {
			activity.holdTask.cancel();
		}
		if (activity.countdownTimer != null) {
			activity.holdTask = activity.new HandlerTickTask();
			// The first tick comes after 500 ms and then every 100 ms. The previous task is
			// cancelled first so ticks never double up.
			activity.countdownTimer.schedule(activity.holdTask, 500L, 100L);
		}
	}


	static boolean isDebugMode() {
		return false;
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}


    final Runnable thumbnailUpdater = this::updateGalleryThumbnail;
    MediaSaver.OnSavedListener photoSavedListener;
    EffectInfo savedFilter;
    boolean isProModeEnabled;
    View proModeHint;
    boolean resetPending;
    boolean flashOn;
    boolean whiteBalanceScrolled;
    boolean randomFilterApplied;
    boolean savingFinished;
    boolean shouldShowTip = true;
    long captureStartTime;
    boolean colorTempPending;
    Bitmap capturedBitmap;
    Bitmap processedBitmap;
    boolean noiseReductionPending;
    final RectF tapRect = new RectF();
    static float regionBottom;
    boolean settingsLoaded;
    boolean pendingReset;

    static void resetHintState(S20CameraMainActivity activity) {
        activity.hideHintTask = null;
    }

    static void resetBurstState(S20CameraMainActivity activity) {
        activity.isBurstMode = false;
        activity.burstCount = 0;
    }

    static void resetRecordPause() {
        recordPaused = false;
    }

    static void updateIndicatorState(S20CameraMainActivity activity) {
        activity.applyPreviewRatio(isFullScreenRatio ? "fs" : "4x3");
        updateVideoSizeRatio(activity);
        activity.previewContainer.requestLayout();
    }

    static void showProModePanel(S20CameraMainActivity activity) {
        new ControlsInitRunnable(activity).run();
        activity.hintView.setVisibility(View.VISIBLE);
        activity.proModeScrollView.setVisibility(View.VISIBLE);
    }

    static void turnOffFrontFlash(S20CameraMainActivity activity) {
        activity.flashLayout.setVisibility(View.GONE);
        // The LED state that follows the screen flash shows the front exposure controls;
        // hideExposureControls, on the next tap, is their reverse.
        showFrontExposureControls(activity);
    }

    static void animateMoreMenu(final S20CameraMainActivity activity) {
        new Runnable() {
            final S20CameraMainActivity mainActivity = activity;

            @Override
            public final void run() {
                // Undoes collage, hidden-controls and night state before showing the more panel. An effect
                // entry 12 of "night_on" hides the pro-mode cancel.
                if (this.mainActivity.collageVisible) {
                    this.mainActivity.collageIndicator.setVisibility(8);
                }
                if (this.mainActivity.controlsHidden) {
                    this.mainActivity.collapseFilterPanel();
                }
                if (this.mainActivity.effectNames.get(12).equals("night_on")) {
                    this.mainActivity.cancelProModeLayout.setVisibility(8);
                }
                ((FrameLayout)this.mainActivity.findViewById(R.id.rl_more)).setVisibility(0);
                this.mainActivity.moreButton.setSelected(true);
                this.mainActivity.moreButton.setImageResource(R.drawable.ic_more);
            }
        }.run();
    }

    static void triggerAutoFocus(S20CameraMainActivity activity) {
        activity.cameraController2.autoFocus();
    }

    static void setPreviewBitmap(S20CameraMainActivity activity, Bitmap bitmap) {
        activity.previewBitmap = bitmap;
        // The camera switch puts the last frame behind the blur and flips it.
        playFlipAnimation(activity, bitmap);
    }

    static boolean isProModeOn() {
        return instance != null && instance.isProModeVisible();
    }


    static void applyRatio(S20CameraMainActivity activity, String ratio) {
        activity.cameraController2.setAspectRatio(ratio);
        applyAspectRatio(activity, ratio);
    }

    static String currentRatioName(S20CameraMainActivity activity) {
        return activity.isSquareRatio ? "1x1" : activity.isFullRatio ? "fs" : "4x3";
    }

    // The ratio choices leave the ratio button showing 4:3 or full screen, as RatioClickListener
    // does.
    static void applyStandardMode(S20CameraMainActivity activity) {
        isFullScreenRatio = false;
        activity.ratioButton.setImageResource(R.drawable.ic_ratio_4x3);
    }

    static void applyFullMode(S20CameraMainActivity activity) {
        isFullScreenRatio = true;
        activity.ratioButton.setImageResource(R.drawable.ic_ratio_fs);
    }


    void prepareModeSwitch() {
        if (isPrimaryButtonSelected()) {
            resetMoreMenu();
        }
        hideMoreLayout();
    }

    void cancelPendingThumbnailHide() {
        if (isThumbnailHidePending()) {
            cancelThumbnailHide();
        }
    }

    static void resetGalleryOpenCount() {
        galleryOpenCount = 0;
    }

    void logBeautyLevel(int level) {
        EventLogger.logEvent(this, "beauty_level", String.valueOf(level));
    }

    boolean isPanelShowing() {
        return controlsHidden;
    }

    void hideFilterPanel() {
        if (beautyLayout.getVisibility() == View.VISIBLE) {
            collapseFilterPanel();
        }
    }

    void closeSidePanel() {
        sidePanelShown = false;
        hideMoreLayout();
    }

    boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    void onRecordingStopped() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("end_record_video"));
        enableMoreButton();
    }

    void stopRecordTimer() {
        if (holdTask != null) {
            holdTask.cancel();
            holdTask = null;
        }
    }

    void refreshCameraUi() {
        uiController.refresh();
    }

    // Flash cannot be used in a collage (applyCollageLayout), the front screen flash neither.
    boolean isFrontFlashUnavailable() {
        return collageVisible;
    }

    void deselectTimer() {
        timerButton.setSelected(false);
    }

    void updateEffectPanel() {
        effectAdapter.notifyDataSetChanged();
    }

    void reportCameraApiSupport() {
        EventLogger.logEvent(this, "camera_api_support", Build.VERSION.SDK_INT + "," + supportsCamera2Api);
    }

    void onCameraEvent(int event) {
        EventLogger.logEvent(this, "camera_event", String.valueOf(event));
    }

    // A video-size key ("video_size_fhd") as its label ("FHD") and as "width height", the form
    // aspectRatioOf reads.
    static String getVideoSizeLabel(String sizeKey) {
        return sizeKey.substring("video_size_".length()).replace('_', ':').toUpperCase(Locale.ROOT);
    }

    static String resolveVideoSize(String sizeKey) {
        switch (sizeKey) {
            case "video_size_uhd":
                return "3840 2160";
            case "video_size_fhd":
                return "1920 1080";
            case "video_size_hd":
                return "1280 720";
            case "video_size_1_1":
                return "1440 1440";
            default:
                return "640 480";
        }
    }

    /** Asks billing again for what the account owns; onPurchasesUpdated stores it. */
    void checkPurchaseState() {
        if (billingManager != null) {
            billingManager.queryPurchases();
        }
    }

    void clearLoadingAnimator() {
        loadingAnimator = null;
    }

    static void handleCaptureResult(S20CameraMainActivity activity, String videoPath) {
        activity.glRender.onSavedListener = activity.photoSavedListener;
        showRecordedVideo(activity, videoPath);
    }

    // Called from a worker thread once the picture is scanned.
    void loadThumbnail() {
        runOnUiThread(thumbnailUpdater);
    }

    void onControlsHideTimeout() {
        controlsHideTask = null;
        controlsState = CONTROLS_DEFAULT;
    }

    void onExposureTouched() {
        showSlidersTemporarily(2000L);
    }

    void onExposureAdjusted() {
        if (isControlsHidePending()) {
            cancelControlsHide();
        }
        showSlidersTemporarily(2000L);
    }

    void refreshMenus() {
        new ControlsInitRunnable(this).run();
    }

    void refreshFilterState() {
        filterAdapter.reloadItems();
    }

    void refreshFilterList() {
        filterAdapter.adapter.refresh();
    }

    void markEffectUsed() {
        S20CameraApplication.stickerSelected = true;
    }

    // sceneEffectActive is read by applyCollageLayout; only the scenes list sets and clears it.
    void markSceneEffectActive() {
        S20CameraApplication.sceneEffectActive = true;
    }

    void resetSceneEffect() {
        S20CameraApplication.sceneEffectActive = false;
    }

    void refreshEffectPanel() {
        effectPanel.adapter.refresh();
    }

    void applyMaskEffect(EffectModels.MaskEffect mask) {
        applyPackFilter(EffectModels.effectList.get(0));
    }

    // A sticker's name is its file name under the sticker folder.
    void applyStickerEffect(StickerItem sticker) {
        stickerView.addSticker(BitmapFactory.decodeFile(ResourcePaths.stickerRootPath() + File.separator + sticker.name));
    }

    /**
     * Runs handleMessage on the looper passed in, so this work is off whatever thread uiHandler and
     * mainHandler use if that looper differs.
     */
    static final class ModeSwitchHandler extends Handler {
        final S20CameraMainActivity activity;

        ModeSwitchHandler(S20CameraMainActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // ready is false only while refresh() runs. It becomes true right after the UI
                    // runnable is posted, which may be before that runnable has run.
                    IndicatorState.ready = false;
                    activity.cameraController2.cameraHelper.refresh();
                    activity.runOnUiThread(new UiRefreshTask(this));
                    IndicatorState.ready = true;
                    if (!IndicatorState.locked) {
                        activity.getWindow().getDecorView().postDelayed(new ModeChangeTask(this), 350L);
                    }
                    break;
                case 2:
                    final ImageView view = activity.findViewById(R.id.iv_blur_mask);
                    Matrix matrix = new Matrix();
                    // Scaling to a quarter before blurring means, for example, a 1920x1440 preview
                    // becomes 480x360, so the radius-20 blur touches 1/16 of the pixels. previewBitmap
                    // must be non-null here.
                    matrix.postScale(0.25F, 0.25F);
                    Bitmap blurred = Bitmap.createBitmap(activity.previewBitmap, 0, 0, activity.previewBitmap.getWidth(), activity.previewBitmap.getHeight(), matrix, false);
                    blurred = BitmapBlur.blur(blurred, 20);
                    Runnable maskTask = new BlurMaskTask(this, view, blurred);
                    activity.mainHandler.post(maskTask);
            }

        }
    }

    /**
     * Refreshes the activity's uiController when run.
     */
    static final class UiRefreshTask implements Runnable {
        final ModeSwitchHandler handler;

        UiRefreshTask(ModeSwitchHandler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            handler.activity.uiController.refresh();
        }
    }

    /**
     * Acts once per mode change. modeChanged is cleared first, so later runs do nothing until it is
     * set again. Slots 1, 9 and 12 of effectNames are rewritten, each followed by an adapter
     * refresh.
     */
    static final class ModeChangeTask implements Runnable {
        final ModeSwitchHandler handler;

        ModeChangeTask(ModeSwitchHandler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            if (ModeIndicator.modeChanged) {
                ModeIndicator.modeChanged = false;
                // Slot 9 is "collage_off" only in mode 3. Other modes mark it "collage_useless" and
                // click the collage fragment's 1x1 ratio button if that view exists.
                if (ModeIndicator.getMode() == 3) {
                    handler.activity.effectNames.set(9, "collage_off");
                    handler.activity.effectPanel.effectAdapter.refresh();
                } else {
                    handler.activity.effectNames.set(9, "collage_useless");
                    handler.activity.effectPanel.effectAdapter.refresh();
                    Fragment collageFragment = handler.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                    if (collageFragment != null) {
                        View collageView = collageFragment.getView();
                        if (collageView != null) {
                            collageView.findViewById(R.id.ib_ratio_1x1).performClick();
                        }
                    }
                }

                // In mode 1, slot 12 becomes "night_useless" and nightSceneEnabled becomes false. An
                // active "night_on" is handed to the activity call first.
                if (ModeIndicator.getMode() == 1) {
                    if (handler.activity.effectNames.get(12).equals("night_on")) {
                        S20CameraMainActivity.toggleNightScene(handler.activity);
                    }

                    handler.activity.effectNames.set(12, "night_useless");
                    handler.activity.effectPanel.effectAdapter.refresh();
                    handler.activity.nightSceneEnabled = false;
                } else {
                    // "night_on" is kept. Any other value becomes "night_off".
                    if (!handler.activity.effectNames.get(12).equals("night_on")) {
                        handler.activity.effectNames.set(12, "night_off");
                        handler.activity.effectPanel.effectAdapter.refresh();
                    }

                    handler.activity.nightSceneEnabled = true;
                }

                if (ModeIndicator.getMode() != 0) {
                    handler.activity.exitColorTemperatureMode();
                }

                // Modes 0, 4 and 5 mark slot 1 "hdr_useless". Other modes leave it unchanged.
                if (ModeIndicator.getMode() == 0 || ModeIndicator.getMode() == 4 || ModeIndicator.getMode() == 5) {
                    handler.activity.effectNames.set(1, "hdr_useless");
                    handler.activity.effectPanel.effectAdapter.refresh();
                }

                // The 100 ms task is posted first, but the 50 ms task runs before it.
                handler.activity.cameraScroller.postDelayed(new ProModeShowTask(this), 100L);
                handler.activity.cameraScroller.postDelayed(new ModeViewsTask(this), 50L);
            }
        }
    }

    /**
     * Posted with a 100 ms delay after a mode change, so it runs after the 50 ms task.
     */
    static final class ProModeShowTask implements Runnable {
        final ModeChangeTask modeChangeTask;

        ProModeShowTask(ModeChangeTask modeChangeTask) {
            this.modeChangeTask = modeChangeTask;
        }

        @Override
        public final void run() {
            // The flag is cleared before refreshing, so each request refreshes once.
            if (modeChangeTask.handler.activity.pendingReset) {
                modeChangeTask.handler.activity.pendingReset = false;
                modeChangeTask.handler.activity.enableNoiseReduction();
            }

            // Mode 1 shows the pro_mode layout and hides the filter button. Other modes show the
            // filter button.
            if (ModeIndicator.getMode() == 1) {
                RelativeLayout v = (RelativeLayout) modeChangeTask.handler.activity.findViewById(R.id.pro_mode);
                v.setVisibility(0);
                // With no show pending, the scroll layout snaps into place with no animation.
                // Otherwise only the left panel is made opaque and the camera icon is shown.
                if (!modeChangeTask.handler.activity.pendingPreviewShow) {
                    modeChangeTask.handler.activity.proModeScrollLayout.animate().translationY(0.0F).setDuration(0L).start();
                    modeChangeTask.handler.activity.cameraIcon.setVisibility(View.GONE);
                } else {
                    modeChangeTask.handler.activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                    modeChangeTask.handler.activity.cameraIcon.setVisibility(View.VISIBLE);
                }

                if (modeChangeTask.handler.activity.filterButton != null) {
                    modeChangeTask.handler.activity.filterButton.setVisibility(View.GONE);
                }
            } else {
                if (modeChangeTask.handler.activity.filterButton != null) {
                    modeChangeTask.handler.activity.filterButton.setVisibility(View.VISIBLE);
                }

                // Clicks removeEffectButton only on first launch and only if it exists.
                if (modeChangeTask.handler.activity.firstLaunch && modeChangeTask.handler.activity.removeEffectButton != null) {
                    modeChangeTask.handler.activity.removeEffectButton.performClick();
                }
            }
        }
    }

    /**
     * Posted with a 50 ms delay, so it runs before the 100 ms task. It updates the mode views, then
     * fades the mask view out over 100 ms.
     */
    static final class ModeViewsTask implements Runnable {
        final ModeChangeTask modeChangeTask;

        ModeViewsTask(ModeChangeTask modeChangeTask) {
            this.modeChangeTask = modeChangeTask;
        }

        @Override
        public final void run() {
            CameraState cameraState = modeChangeTask.handler.activity.uiController;
            modeChangeTask.handler.activity.enableShutterButton();
            modeChangeTask.handler.activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
        }
    }

    /**
     * First phase of a mode switch, run through mainHandler once the blurred preview exists. It shows
     * the blurred mask, lays out controls for the current indicator mode, then schedules the second
     * phase.
     */
    static final class BlurMaskTask implements Runnable {
        final ModeSwitchHandler handler;
        final ImageView view;
        final Bitmap blurred;

        BlurMaskTask(ModeSwitchHandler handler, ImageView view, Bitmap blurred) {
            this.handler = handler;
            this.view = view;
            this.blurred = blurred;
        }

        @Override
        public final void run() {
            this.view.setImageBitmap(blurred);
            handler.activity.findViewById(R.id.mask_view).setVisibility(View.VISIBLE);
            // The mode is read once, so the second phase gets the same value the controls were laid
            // out for, even if the mode changes during the delay.
            int currentMode = IndicatorState.currentMode();

            // While locked, the mask is still shown, but no controls change and no second phase is
            // scheduled.
            if (!IndicatorState.locked) {
                switch (currentMode) {
                    case 0:
                        // ratioButton, bottomControls and the two zoom layouts are null-checked
                        // everywhere. The five zoom buttons are dereferenced directly in modes 2–5 and
                        // must exist by then.
                        if (handler.activity.ratioButton != null) {
                            handler.activity.ratioButton.setVisibility(View.GONE);
                        }

                        if (handler.activity.bottomControls != null) {
                            handler.activity.bottomControls.setVisibility(View.INVISIBLE);
                        }

                        if (handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }
                        break;
                    case 1:
                        // resetColorTemperatureButton runs only in modes 1 and 2.
                        handler.activity.resetColorTemperatureButton();
                        if (handler.activity.ratioButton != null) {
                            handler.activity.ratioButton.setVisibility(View.GONE);
                        }

                        if (handler.activity.bottomControls != null) {
                            handler.activity.bottomControls.setVisibility(View.INVISIBLE);
                        }

                        if (handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }
                        break;
                    case 2:
                        // Modes 2–5 hide the controls, but only when they are currently visible.
                        if (handler.activity.isControlsVisible()) {
                            handler.activity.hideControls();
                        }

                        handler.activity.resetColorTemperatureButton();
                        if (handler.activity.ratioButton != null) {
                            handler.activity.ratioButton.setVisibility(View.GONE);
                        }

                        // Resets zoom selection to 1x on both rear and front. setBackgroundResource(0)
                        // removes the highlight background from the other buttons.
                        handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        handler.activity.rearZoom2xView.setBackgroundResource(0);
                        handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        handler.activity.rearZoom3xView.setBackgroundResource(0);
                        handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        handler.activity.frontZoom2xView.setBackgroundResource(0);
                        // ledButton is read only when bottomControls is non-null and controlsHidden is
                        // false. The bottom controls come back only if the LED button is not selected.
                        // 0 is View.VISIBLE.
                        if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                            handler.activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        if (handler.activity.rearZoomLayout != null) {
                            // Mode 2 always uses the square zoom background. Mode 3 always uses the
                            // regular one, and modes 4 and 5 choose by saved video size.
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }
                        break;
                    case 3:
                        if (handler.activity.isControlsVisible()) {
                            handler.activity.hideControls();
                        }

                        if (handler.activity.ratioButton != null) {
                            // Mode 3 is the only mode that shows the ratio button; every other mode
                            // hides it with GONE.
                            handler.activity.ratioButton.setVisibility(View.VISIBLE);
                        }

                        handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        handler.activity.rearZoom2xView.setBackgroundResource(0);
                        handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        handler.activity.rearZoom3xView.setBackgroundResource(0);
                        handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        handler.activity.frontZoom2xView.setBackgroundResource(0);
                        if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                            handler.activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        if (handler.activity.rearZoomLayout != null) {
                            handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (handler.activity.frontZoomLayout != null) {
                            handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }

                        // A pending recording is acted on only in modes 3 and 4.
                        if (handler.activity.recordPending) {
                            handler.activity.toggleRecordingOrCapture();
                        }
                        break;
                    case 4:
                        if (handler.activity.isControlsVisible()) {
                            handler.activity.hideControls();
                        }

                        if (handler.activity.ratioButton != null) {
                            handler.activity.ratioButton.setVisibility(View.GONE);
                        }

                        handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        handler.activity.rearZoom2xView.setBackgroundResource(0);
                        handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        handler.activity.rearZoom3xView.setBackgroundResource(0);
                        handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        handler.activity.frontZoom2xView.setBackgroundResource(0);
                        if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                            handler.activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        // The square background is used if either saved video size is
                        // "video_size_1_1". Unset keys fall back to "video_size_hd" for front and
                        // "video_size_fhd" for rear, which keep the regular background. Preferences
                        // are read on the main thread.
                        if (!PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                            if (handler.activity.rearZoomLayout != null) {
                                handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }

                            if (handler.activity.frontZoomLayout != null) {
                                handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }
                        } else {
                            if (handler.activity.rearZoomLayout != null) {
                                handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }

                            if (handler.activity.frontZoomLayout != null) {
                                handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }
                        }

                        // Unlike modes 0–3, togglePhotoVideoMode runs here when hdrActive is false.
                        if (!handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }

                        // Leaving collage hides its indicator and resets zoom to index 0.
                        // collageIndicator must be non-null whenever collageVisible is true.
                        if (handler.activity.collageVisible) {
                            handler.activity.collageIndicator.setVisibility(View.GONE);
                            handler.activity.hideCollage();
                            handler.activity.cameraController2.setZoomIndex(0);
                        }

                        if (handler.activity.recordPending) {
                            handler.activity.toggleRecordingOrCapture();
                        }
                        break;
                    case 5:
                        if (handler.activity.isControlsVisible()) {
                            handler.activity.hideControls();
                        }

                        if (handler.activity.ratioButton != null) {
                            handler.activity.ratioButton.setVisibility(View.GONE);
                        }

                        handler.activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        handler.activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        handler.activity.rearZoom2xView.setBackgroundResource(0);
                        handler.activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        handler.activity.rearZoom3xView.setBackgroundResource(0);
                        handler.activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        handler.activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        handler.activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        handler.activity.frontZoom2xView.setBackgroundResource(0);
                        if (handler.activity.bottomControls != null && !handler.activity.controlsHidden && !handler.activity.ledButton.isSelected()) {
                            handler.activity.bottomControls.setVisibility(0);
                        }

                        if (!PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                            if (handler.activity.rearZoomLayout != null) {
                                handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }

                            if (handler.activity.frontZoomLayout != null) {
                                handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }
                        } else {
                            if (handler.activity.rearZoomLayout != null) {
                                handler.activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }

                            if (handler.activity.frontZoomLayout != null) {
                                handler.activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }
                        }

                        if (!handler.activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }

                        if (handler.activity.collageVisible) {
                            handler.activity.collageIndicator.setVisibility(View.GONE);
                            handler.activity.hideCollage();
                            handler.activity.cameraController2.setZoomIndex(0);
                        }

                        if (handler.activity.isSetupB) {
                            if (handler.activity.isSetupB) {
                                handler.activity.glRender.clear();
                                handler.activity.enableMoreButton();
                            }

                            handler.activity.removeFilter();
                            handler.activity.clearStickers();
                            S20CameraMainActivity.togglePhotoVideoMode(handler.activity);
                        }
                }

                // The delay re-reads the mode instead of using currentMode: 150 ms if it is now 1,
                // otherwise 100 ms. The second phase still receives currentMode.
                long delay = IndicatorState.currentMode() == 1 ? 150L : 100L;
                // Posted for any unlocked mode, including values outside 0–5, for which the second
                // phase does nothing.
                handler.activity.uiHandler.postDelayed(new ModeSettleTask(this, currentMode), delay);
            }

        }
    }

    /**
     * Second phase of a mode switch, run after a short delay. targetMode is the mode captured when the
     * delay was scheduled, not the mode now in effect. Values outside 0–5 match no case, so nothing
     * happens.
     */
    static final class ModeSettleTask implements Runnable {
        final BlurMaskTask parent;
        final int targetMode;

        ModeSettleTask(BlurMaskTask runnable, int mode) {
            this.parent = runnable;
            this.targetMode = mode;
        }

        @Override
        public final void run() {
            switch (this.targetMode) {
                case 0:
                    if (parent.handler.activity.isProModeVisible()) {
                        parent.handler.activity.resetProMode();
                    }

                    parent.handler.activity.showFirstOpenToast();
                    if (!parent.handler.activity.photoModeFlag) {
                        parent.handler.activity.applyPreviewRatio("4x3");
                    }

                    S20CameraMainActivity.selectFirstItem(parent.handler.activity);
                    parent.handler.activity.hideCollage();
                    // Modes 0–3 clear both l and m, mode 4 sets only l, and mode 5 sets only m. At
                    // most one of the two is true once this has run.
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 1:
                    parent.handler.activity.exitColorTemperatureMode();
                    ((RelativeLayout) parent.handler.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
                    parent.handler.activity.proModeScrollLayout.animate().alpha(1.0F).setDuration(0L).start();
                    parent.handler.activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                    S20CameraMainActivity.showProModePanel(parent.handler.activity);
                    if (!parent.handler.activity.gridVisible) {
                        parent.handler.activity.applyPreviewRatio("4x3");
                    }

                    S20CameraMainActivity.selectSecondItem(parent.handler.activity);
                    parent.handler.activity.hideCollage();
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 2:
                    if (!parent.handler.activity.isTiltShiftOn() && !parent.handler.activity.isTiltLineShift()) {
                        parent.handler.activity.exitColorTemperatureMode();
                    }

                    if (parent.handler.activity.isProModeVisible()) {
                        parent.handler.activity.resetProMode();
                    }

                    // Both branches do the same work. They differ only in n, which ends up true
                    // exactly when the controller already matches "1x1".
                    if (!parent.handler.activity.cameraController2.matchesRatio("1x1")) {
                        S20CameraApplication.n = false;
                        if (!parent.handler.activity.levelVisible) {
                            parent.handler.activity.applyPreviewRatio("1x1");
                        }

                        S20CameraMainActivity.selectThirdItem(parent.handler.activity);
                        parent.handler.activity.hideCollage();
                    } else {
                        S20CameraApplication.n = true;
                        if (!parent.handler.activity.levelVisible) {
                            parent.handler.activity.applyPreviewRatio("1x1");
                        }

                        S20CameraMainActivity.selectThirdItem(parent.handler.activity);
                        parent.handler.activity.hideCollage();
                    }

                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 3:
                    if (parent.handler.activity.isProModeVisible()) {
                        parent.handler.activity.resetProMode();
                    }

                    // When isFullScreenRatio is set, the ratio is forced to "fs" whatever histogramVisible
                    // says, and selectFourthItem is skipped.
                    if (S20CameraMainActivity.isFullScreenRatio) {
                        parent.handler.activity.applyPreviewRatio("fs");
                        parent.handler.activity.hideCollage();
                        S20CameraApplication.l = false;
                        S20CameraApplication.m = false;
                    } else {
                        if (!parent.handler.activity.histogramVisible) {
                            parent.handler.activity.applyPreviewRatio("4x3");
                        }

                        S20CameraMainActivity.selectFourthItem(parent.handler.activity);
                        parent.handler.activity.hideCollage();
                        S20CameraApplication.l = false;
                        S20CameraApplication.m = false;
                    }
                    break;
                case 4:
                    // Message.obtain takes a message from the shared pool. Once it is sent the queue
                    // owns it, so it must not be touched or reused afterwards.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    parent.handler.activity.backgroundHandler.sendMessage(msg);
                    if (!parent.handler.activity.faceDetectOn) {
                        S20CameraMainActivity.updateVideoSizeOptions(parent.handler.activity);
                    }

                    S20CameraMainActivity.selectFifthItem(parent.handler.activity);
                    S20CameraApplication.l = true;
                    S20CameraApplication.m = false;
                    break;
                case 5:
                    // Reuses the local declared in case 4. That is legal because switch cases share
                    // one scope, and case 4 itself is never run on this path.
                    msg = Message.obtain();
                    msg.what = 1;
                    parent.handler.activity.backgroundHandler.sendMessage(msg);
                    if (!parent.handler.activity.hyperlapseModeFlag) {
                        S20CameraMainActivity.updateVideoSizeOptions(parent.handler.activity);
                    }

                    S20CameraMainActivity.selectSixthItem(parent.handler.activity);
                    S20CameraApplication.m = true;
                    S20CameraApplication.l = false;
            }

        }
    }

    /**
     * Handles the indicator's mode and ratio choices. Both handlers do nothing unless
     * IndicatorState.enabled is set, so callbacks that arrive while the indicator is disabled are
     * dropped.
     */
    static final class ModeChangeListener implements IndicatorView.OnModeChangeListener {
        final S20CameraMainActivity activity;

        ModeChangeListener(S20CameraMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onModeChanged(int mode) {
            if (IndicatorState.enabled) {
                switch (mode) {
                    // Modes 0 and 1 hide the bottom controls with INVISIBLE rather than GONE, so the
                    // controls keep their layout space.
                    case 0:
                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.GONE);
                        }

                        if (activity.bottomControls != null) {
                            activity.bottomControls.setVisibility(View.INVISIBLE);
                        }

                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }
                        break;
                    case 1:
                        // Mode 1 differs from mode 0 only in resetting the colour temperature button
                        // first.
                        activity.resetColorTemperatureButton();
                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.GONE);
                        }

                        if (activity.bottomControls != null) {
                            activity.bottomControls.setVisibility(View.INVISIBLE);
                        }

                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }
                        break;
                    case 2:
                        // Modes 2 to 5 share this block. Open controls are hidden and 1x is marked as
                        // the selected zoom on both the rear and front rows. The other zoom buttons
                        // lose their backgrounds, because resource id 0 clears a background.
                        if (activity.isControlsVisible()) {
                            activity.hideControls();
                        }

                        activity.resetColorTemperatureButton();
                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.GONE);
                        }

                        activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        activity.rearZoom2xView.setBackgroundResource(0);
                        activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        activity.rearZoom3xView.setBackgroundResource(0);
                        activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        activity.frontZoom2xView.setBackgroundResource(0);
                        // The bottom controls come back only when they are not hidden and the LED
                        // button is not selected. When bottomControls is null this step is skipped.
                        if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                            activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        // Mode 2 always uses the square zoom background, whatever video size is saved.
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                        }

                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }
                        break;
                    case 3:
                        if (activity.isControlsVisible()) {
                            activity.hideControls();
                        }

                        // Mode 3 is the only mode that shows the ratio button.
                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.VISIBLE);
                        }

                        activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        activity.rearZoom2xView.setBackgroundResource(0);
                        activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        activity.rearZoom3xView.setBackgroundResource(0);
                        activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        activity.frontZoom2xView.setBackgroundResource(0);
                        if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                            activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        // Mode 3 always uses the non-square zoom background.
                        if (activity.rearZoomLayout != null) {
                            activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (activity.frontZoomLayout != null) {
                            activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                        }

                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        // Modes 3 and 4 resume a recording that was still pending when the mode
                        // changed.
                        if (activity.recordPending) {
                            activity.toggleRecordingOrCapture();
                        }
                        break;
                    case 4:
                        if (activity.isControlsVisible()) {
                            activity.hideControls();
                        }

                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.GONE);
                        }

                        activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        activity.rearZoom2xView.setBackgroundResource(0);
                        activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        activity.rearZoom3xView.setBackgroundResource(0);
                        activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        activity.frontZoom2xView.setBackgroundResource(0);
                        if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                            activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        // The square background is chosen when either the front or the rear saved
                        // video size is "video_size_1_1". The defaults are "video_size_hd" for front
                        // and "video_size_fhd" for rear, so with nothing stored the non-square
                        // background is used.
                        if (!PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                            if (activity.rearZoomLayout != null) {
                                activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }

                            if (activity.frontZoomLayout != null) {
                                activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }
                        } else {
                            if (activity.rearZoomLayout != null) {
                                activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }

                            if (activity.frontZoomLayout != null) {
                                activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }
                        }

                        if (!activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        // Switching to mode 4 or 5 closes an open collage. Its indicator is hidden,
                        // the view is reset and the controller's collage mode is set back to 0.
                        if (activity.collageVisible) {
                            activity.collageIndicator.setVisibility(View.GONE);
                            activity.hideCollage();
                            activity.cameraController2.setCollageMode(0);
                        }

                        if (activity.recordPending) {
                            activity.toggleRecordingOrCapture();
                        }
                        break;
                    case 5:
                        if (activity.isControlsVisible()) {
                            activity.hideControls();
                        }

                        if (activity.ratioButton != null) {
                            activity.ratioButton.setVisibility(View.GONE);
                        }

                        activity.rearZoom1xView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
                        activity.rearZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.rearZoom2xView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
                        activity.rearZoom2xView.setBackgroundResource(0);
                        activity.rearZoom3xView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
                        activity.rearZoom3xView.setBackgroundResource(0);
                        activity.frontZoom1xView.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
                        activity.frontZoom1xView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
                        activity.frontZoom2xView.setImageResource(R.drawable.ic_front_camera_faous_2x);
                        activity.frontZoom2xView.setBackgroundResource(0);
                        if (activity.bottomControls != null && !activity.controlsHidden && !activity.ledButton.isSelected()) {
                            activity.bottomControls.setVisibility(View.VISIBLE);
                        }

                        if (!PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") && !PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                            if (activity.rearZoomLayout != null) {
                                activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }

                            if (activity.frontZoomLayout != null) {
                                activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_bg);
                            }
                        } else {
                            if (activity.rearZoomLayout != null) {
                                activity.rearZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }

                            if (activity.frontZoomLayout != null) {
                                activity.frontZoomLayout.setBackgroundResource(R.drawable.zoom_leans_layout_square_bg);
                            }
                        }

                        if (!activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        if (activity.collageVisible) {
                            activity.collageIndicator.setVisibility(View.GONE);
                            activity.hideCollage();
                            activity.cameraController2.setCollageMode(0);
                        }

                        // The GL renderer is released before the preview is stopped and restarted. HDR
                        // state is reset only after the restart.
                        if (activity.isSetupB) {
                            if (activity.isSetupB) {
                                activity.glRender.release();
                                activity.enableMoreButton();
                            }

                            activity.removeFilter();
                            activity.clearStickers();
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }
                        break;
                    default:
                        break;
                }

                // The follow-up goes through the handler even with a 0 ms delay. It therefore runs
                // after this callback returns and after any messages already queued, and it receives
                // the raw mode value, including values outside 0 to 5.
                activity.mainHandler.postDelayed(new ModeFollowUpTask(this, mode), 0L);
            }
        }

        @Override
        public final void onRatioSelected(int ratio) {
            if (IndicatorState.enabled) {
                switch (ratio) {
                    case 0:
                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        S20CameraMainActivity.applyRatio(activity, "4x3");
                        S20CameraApplication.fullFrameEnabled = false;
                        S20CameraApplication.wideFrameEnabled = false;
                        S20CameraMainActivity.applyStandardMode(activity);
                        break;
                    case 1:
                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        S20CameraMainActivity.applyRatio(activity, "4x3");
                        S20CameraApplication.fullFrameEnabled = false;
                        S20CameraApplication.wideFrameEnabled = false;
                        S20CameraMainActivity.applyStandardMode(activity);
                        break;
                    case 2:
                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        // Only the 1x1 choice also sets the aspect ratio on cameraController2
                        // directly, and it does so before applyRatio.
                        activity.cameraController2.setAspectRatio("1x1");
                        S20CameraMainActivity.applyRatio(activity, "1x1");
                        S20CameraApplication.fullFrameEnabled = false;
                        S20CameraApplication.wideFrameEnabled = false;
                        S20CameraMainActivity.applyStandardMode(activity);
                        break;
                    case 3:
                        if (activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        S20CameraMainActivity.applyRatio(activity, "4x3");
                        S20CameraApplication.fullFrameEnabled = false;
                        S20CameraApplication.wideFrameEnabled = false;
                        S20CameraMainActivity.applyFullMode(activity);
                        break;
                    case 4:
                        if (!activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        // The ratio name is whatever currentRatioName reports, so the existing ratio
                        // is kept.
                        S20CameraMainActivity.applyRatio(activity, S20CameraMainActivity.currentRatioName(activity));
                        S20CameraApplication.fullFrameEnabled = true;
                        S20CameraApplication.wideFrameEnabled = false;
                        S20CameraMainActivity.applyFullMode(activity);
                        break;
                    case 5:
                        if (!activity.hdrActive) {
                            S20CameraMainActivity.togglePhotoVideoMode(activity);
                        }

                        S20CameraMainActivity.applyRatio(activity, S20CameraMainActivity.currentRatioName(activity));
                        // Both static flags are written before the apply call runs.
                        S20CameraApplication.wideFrameEnabled = true;
                        S20CameraApplication.fullFrameEnabled = false;
                        S20CameraMainActivity.applyFullMode(activity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Second phase keyed by the mode value it was created with. Modes outside 0–5 match no case and do
     * nothing.
     */
    static final class ModeFollowUpTask implements Runnable {
        final ModeChangeListener listener;
        final int targetMode;

        ModeFollowUpTask(ModeChangeListener listener, int targetMode) {
            this.listener = listener;
            this.targetMode = targetMode;
        }

        @Override
        public final void run() {
            switch (this.targetMode) {
                case 0:
                    if (this.listener.activity.isProModeVisible()) {
                        this.listener.activity.resetProMode();
                    }

                    this.listener.activity.showFirstOpenToast();
                    if (!this.listener.activity.photoModeFlag) {
                        this.listener.activity.applyPreviewRatio("4x3");
                    }

                    S20CameraMainActivity.selectFirstItem(this.listener.activity);
                    this.listener.activity.hideCollage();
                    // Modes 0–3 clear both l and m, mode 4 sets only l, and mode 5 sets only m. At
                    // most one of the two is true after this runs.
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 1:
                    this.listener.activity.exitColorTemperatureMode();
                    ((RelativeLayout) this.listener.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
                    this.listener.activity.proModeScrollLayout.animate().alpha(1.0F).setDuration(0L).start();
                    this.listener.activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                    S20CameraMainActivity.showProModePanel(this.listener.activity);
                    if (!this.listener.activity.gridVisible) {
                        this.listener.activity.applyPreviewRatio("4x3");
                    }

                    S20CameraMainActivity.selectSecondItem(this.listener.activity);
                    this.listener.activity.hideCollage();
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 2:
                    if (!this.listener.activity.isTiltShiftOn() && !this.listener.activity.isTiltLineShift()) {
                        this.listener.activity.exitColorTemperatureMode();
                    }

                    if (this.listener.activity.isProModeVisible()) {
                        this.listener.activity.resetProMode();
                    }

                    // n becomes true only when the controller already matches "1x1". Apart from that
                    // flag, both branches perform identical steps.
                    if (!this.listener.activity.cameraController2.matchesRatio("1x1")) {
                        S20CameraApplication.n = false;
                        if (!this.listener.activity.levelVisible) {
                            this.listener.activity.applyPreviewRatio("1x1");
                        }

                        S20CameraMainActivity.selectThirdItem(this.listener.activity);
                        this.listener.activity.hideCollage();
                    } else {
                        S20CameraApplication.n = true;
                        if (!this.listener.activity.levelVisible) {
                            this.listener.activity.applyPreviewRatio("1x1");
                        }

                        S20CameraMainActivity.selectThirdItem(this.listener.activity);
                        this.listener.activity.hideCollage();
                    }

                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 3:
                    // histogramVisible alone decides whether "4x3" is applied; selectFourthItem and
                    // hideCollage always run in this mode.
                    if (!this.listener.activity.histogramVisible) {
                        this.listener.activity.applyPreviewRatio("4x3");
                    }

                    S20CameraMainActivity.selectFourthItem(this.listener.activity);
                    this.listener.activity.hideCollage();
                    S20CameraApplication.l = false;
                    S20CameraApplication.m = false;
                    break;
                case 4:
                    // Message.obtain draws from the shared pool. After sendMessage the queue owns the
                    // message, so it must not be modified or resent.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    this.listener.activity.backgroundHandler.sendMessage(msg);
                    if (!this.listener.activity.faceDetectOn) {
                        S20CameraMainActivity.updateVideoSizeOptions(this.listener.activity);
                    }

                    S20CameraMainActivity.selectFifthItem(this.listener.activity);
                    S20CameraApplication.l = true;
                    S20CameraApplication.m = false;
                    break;
                case 5:
                    msg = Message.obtain();
                    msg.what = 1;
                    this.listener.activity.backgroundHandler.sendMessage(msg);
                    if (!this.listener.activity.hyperlapseModeFlag) {
                        S20CameraMainActivity.updateVideoSizeOptions(this.listener.activity);
                    }
                    S20CameraMainActivity.selectSixthItem(this.listener.activity);
                    S20CameraApplication.m = true;
                    S20CameraApplication.l = false;
            }

        }
    }

    static final class FilterButtonListener implements View.OnClickListener {
        final S20CameraMainActivity activity;

        FilterButtonListener(S20CameraMainActivity activity) {
            this.activity = activity;
        }

        /**
         * Opens the filter panel unless the activity check reports finishing.
         */
        @Override
        public void onClick(View view) {
            if (!ActivityHelper.isActivityFinishing(S20CameraApplication.appContext)) {
                // When controls are hidden, or a filter save is pending, the tap only collapses the
                // filter panel.
                if (this.activity.controlsHidden) {
                    this.activity.collapseFilterPanel();
                    return;
                }
                if (this.activity.isPrimaryButtonSelected()) {
                    this.activity.resetMoreMenu();
                }
                this.activity.hideMoreLayout();
                if (this.activity.filterSavePending) {
                    this.activity.collapseFilterPanel();
                    return;
                }
                if (this.activity.random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1")).intValue()) == 0 && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                    S20CameraMainActivity s20CameraMainActivity = this.activity;
                }
                // Posting with a zero delay runs the panel switch after the current click has been
                // handled.
                this.activity.getWindow().getDecorView().postDelayed(new FilterListShowTask(this), 0);
            }
        }
    }

    /**
     * Switches the bottom area to the filter list and close button, hiding the effect, sticker and
     * beauty views.
     */
    static class FilterListShowTask implements Runnable {
        final FilterButtonListener parent;

        FilterListShowTask(FilterButtonListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            this.parent.activity.hideMainControls();
            this.parent.activity.effectScrollView.setVisibility(View.INVISIBLE);
            this.parent.activity.effectPanel.setVisibility(View.INVISIBLE);
            this.parent.activity.onlineEffectRecycler.setVisibility(View.INVISIBLE);
            this.parent.activity.filterRecycler.setVisibility(View.VISIBLE);
            this.parent.activity.stickerTabRecycler.setVisibility(View.INVISIBLE);
            this.parent.activity.bottomRecycler.setVisibility(View.INVISIBLE);
            this.parent.activity.beautyLayout.setVisibility(View.INVISIBLE);
            this.parent.activity.closeButton.setVisibility(View.VISIBLE);
            this.parent.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
            this.parent.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
            this.parent.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
            this.parent.activity.alignFilterLayout();
            // filterLayout is shown only when beautyVisibleFlag is set; otherwise it keeps its
            // visibility.
            if (this.parent.activity.beautyVisibleFlag) {
                this.parent.activity.filterLayout.setVisibility(View.VISIBLE);
                this.parent.activity.removeEffectButton.setVisibility(View.INVISIBLE);
            } else {
                if (this.parent.activity.firstLaunch) {
                    this.parent.activity.removeEffectButton.setVisibility(View.INVISIBLE);
                }
            }
            // The favourites dialog appears only on the first filter open. The preference defaults to
            // true when missing.
            if (PreferenceManager.getDefaultSharedPreferences(this.parent.activity).getBoolean("preference_first_open_filter", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
                builder.setTitle(this.parent.activity.getResources().getString(R.string.filter_favorite_title));
                builder.setMessage(this.parent.activity.getResources().getString(R.string.filter_favorite_msg));
                builder.setPositiveButton(this.parent.activity.getResources().getString(R.string.hdr_dialog_positive), null);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new FilterTipShowListener(this, dialog));
                // The back key can cancel the dialog, but a touch outside cannot.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                // The flag is cleared even when show() throws, so the dialog is tried at most once.
                PreferenceManager.getDefaultSharedPreferences(this.parent.activity).edit().putBoolean("preference_first_open_filter", false).apply();
            }
        }
    }

    /**
     * checkAdInterval's name for the same follow-up as the filter button's: the filter list after
     * the ad check.
     */
    static final class AfterAdCheckRunnable extends FilterListShowTask {
        AfterAdCheckRunnable(S20CameraMainActivity activity) {
            super(new FilterButtonListener(activity));
        }
    }

    /**
     * Runs once the dialog is shown. It recolours the button returned by a(-1) and replaces that
     * button's click listener.
     */
    static final class FilterTipShowListener implements DialogInterface.OnShowListener {
        final FilterListShowTask parent;
        final AlertDialog val$dialog;

        FilterTipShowListener(FilterListShowTask parent, AlertDialog dialog) {
            this.parent = parent;
            this.val$dialog = dialog;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            Button button = this.val$dialog.getButton(-1);
            button.setTextColor(-542411);
            button.setOnClickListener(new FilterTipCloseListener(this));
        }
    }

    /**
     * The dialog's button click only dismisses the dialog.
     */
    static final class FilterTipCloseListener implements View.OnClickListener {
        final FilterTipShowListener parent;

        FilterTipCloseListener(FilterTipShowListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            this.parent.val$dialog.dismiss();
        }
    }

    /**
     * Shutter press and release. In video mode with no collage, a hold records. Otherwise a hold runs
     * burst shooting, but only while HDR is off.
     */
    static final class ShutterHoldListener implements TakePhotoButton.ShutterListener
    {
        final S20CameraMainActivity mainActivity;

        ShutterHoldListener(final S20CameraMainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public final void onShutterDown() {
            if (S20CameraApplication.isVideoMode && !this.mainActivity.collageVisible) {
                try {
                    // If the microphone permission is missing, it is requested and nothing records. If
                    // the check itself throws, a denied-forever toast is shown instead, and a failing
                    // toast is ignored.
                    if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                        this.mainActivity.requestMicrophonePermission();
                        return;
                    }
                }
                catch (Exception ex) {
                    try {
                        ToastUtil.makeText(this.mainActivity, R.string.microphone_permission_denied_forever_message).show();
                        return;
                    }
                    catch (Exception ex2) {
                        return;
                    }
                }
                try {
                    if (this.mainActivity.hasStickers()) {
                        this.mainActivity.stickerView.hide();
                    }
                    if (this.mainActivity.isCountingDown()) {
                        this.mainActivity.cancelShutterCountdown();
                    }
                    this.mainActivity.cancelControlsHide();
                    this.mainActivity.hideTimerText();
                    S20CameraMainActivity.resetRecordPause();
                    this.mainActivity.recordProgressBar.setVisibility(0);
                    // A ratio strictly between 1.8 and 1.9 gets the larger 1.3 scale. Any other ratio,
                    // including 2.0, gets 1.2.
                    if (S20CameraMainActivity.screenAspectRatio > 1.8 && S20CameraMainActivity.screenAspectRatio < 1.9) {
                        this.mainActivity.recordProgressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350L).start();
                    }
                    else {
                        this.mainActivity.recordProgressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350L).start();
                    }
                    // Sent as the 350 ms grow animation ends. onShutterUp removes it if recording
                    // never began.
                    this.mainActivity.messageHandler.sendEmptyMessageDelayed(275, 350L);
                }
                catch (Exception ex3) {}
            }
            else if (!this.mainActivity.hdrActive && !((String)this.mainActivity.effectNames.get(1)).equals("hdr_on") && !this.mainActivity.collageVisible) {
                this.mainActivity.isBurstMode = true;
                this.mainActivity.cancelControlsHide();
                S20CameraApplication.isBurstShooting = true;
                this.mainActivity.burstStepHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public final void onShutterUp() {
            if (S20CameraApplication.isVideoMode && !this.mainActivity.collageVisible) {
                // Released before recording started: the press preparation is undone and the pending
                // 275 message is dropped, so it cannot fire after release.
                if (!S20CameraApplication.isRecording) {
                    this.mainActivity.messageHandler.removeMessages(275);
                    this.mainActivity.cancelCountdown();
                    this.mainActivity.resetProgressBar();
                    S20CameraMainActivity.resetRecordPause();
                    return;
                }
                S20CameraApplication.isRecording = false;
                if (this.mainActivity.shutterButton != null) {
                    // Above 1.8 the _s8 icon is used, unlike the narrower scale range in
                    // onShutterDown.
                    if (S20CameraMainActivity.screenAspectRatio > 1.8) {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                    }
                    else {
                        this.mainActivity.shutterButton.setImageResource(R.drawable.ic_record);
                    }
                }
                // Very short or very long recordings are stopped after a delay
                if (System.currentTimeMillis() - this.mainActivity.recordStartTime < 1200L || System.currentTimeMillis() - this.mainActivity.recordStartTime > 10000L) {
                    // The delay is 1900 minus elapsed time. After 500 ms it waits 1400 ms, so the stop
                    // lands 1900 ms after start. Past 1900 ms the delay is negative and the Handler
                    // runs it as soon as possible.
                    new Handler().postDelayed(new DeferredRecordStopTask(this), 1900L - (System.currentTimeMillis() - this.mainActivity.recordStartTime));
                    return;
                }
                S20CameraMainActivity.resetRecordPause();
                this.mainActivity.cancelCountdown();
                this.mainActivity.resetProgressBar();
                if (this.mainActivity.cameraController2 != null) {
                    this.mainActivity.cameraController2.stopRecording();
                    this.mainActivity.enableMoreButton();
                }
            }
            else if (!this.mainActivity.hdrActive && !((String)this.mainActivity.effectNames.get(1)).equals("hdr_on")) {
                if (!this.mainActivity.collageVisible) {
                    this.mainActivity.isBurstMode = false;
                    S20CameraMainActivity.resetBurstState(this.mainActivity);
                    S20CameraApplication.isBurstShooting = false;
                    this.mainActivity.photoCountText.setText("");
                    this.mainActivity.photoCountText.setVisibility(8);
                }
            }
        }
    }

    /**
     * Deferred stop posted by the shutter release. It repeats the immediate stop steps, and the
     * controller is checked again because this runs later.
     */
    static final class DeferredRecordStopTask implements Runnable
    {
        final ShutterHoldListener shutterListener;

        DeferredRecordStopTask(final ShutterHoldListener shutterListener) {
            this.shutterListener = shutterListener;
        }

        @Override
        public final void run() {
            S20CameraMainActivity.resetRecordPause();
            this.shutterListener.mainActivity.cancelCountdown();
            this.shutterListener.mainActivity.resetProgressBar();
            if (this.shutterListener.mainActivity.cameraController2 != null) {
                this.shutterListener.mainActivity.cameraController2.stopRecording();
                this.shutterListener.mainActivity.enableMoreButton();
            }
        }
    }

    /**
     * Toggles the scene menu. A second tap closes it and hides the hint. Opening it closes every other
     * pro menu, so only one list is expanded.
     */
    final class SceneMenuClickListener implements View.OnClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences preferences;

        SceneMenuClickListener(S20CameraMainActivity activity, SharedPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public final void onClick(View view) {
            bubbleExposureLayout.setVisibility(View.GONE);
            sceneList.setVisibility(View.VISIBLE);
            whiteBalanceList.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            isoList.setVisibility(View.GONE);
            focusList.setVisibility(View.GONE);
            if (activity.sceneLayout.isSelected()) {
                activity.resetSceneMenu();
                // 4 is View.INVISIBLE, so the views keep their layout space.
                activity.hintText.setVisibility(View.INVISIBLE);
                activity.hintView.setVisibility(View.INVISIBLE);
                return;
            }

            activity.sceneLayout.setSelected(true);
            activity.sceneButton.setImageResource(R.drawable.ic_scene_slt);

            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.cameraIcon.setVisibility(View.GONE);
            activity.sceneList.setVisibility(0);
            activity.hintView.setVisibility(View.VISIBLE);

            activity.sceneLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
            activity.hintText.setVisibility(View.INVISIBLE);

            // With no saved scene, the hint shows the display name for "auto".
            String scene = preferences.getString("preference_scene", "auto");
            activity.hintText.setText(DisplayNameUtil.getDisplayName(scene));

            activity.resetIsoMenu();
            activity.resetColorMenu();
            activity.resetWhiteBalanceMenu();
            activity.resetExposureMenu();
            activity.resetFocusMenu();

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
        }
    }

    /**
     * Toggles the white-balance menu. There is no early return, so the scroll and the trailing
     * activity call run on both branches.
     */
    final class WhiteBalanceMenuClickListener implements View.OnClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences preferences;

        WhiteBalanceMenuClickListener(S20CameraMainActivity activity, SharedPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public final void onClick(View view) {
            bubbleExposureLayout.setVisibility(View.GONE);
            sceneList.setVisibility(View.GONE);
            whiteBalanceList.setVisibility(View.VISIBLE);
            colorList.setVisibility(View.GONE);
            isoList.setVisibility(View.GONE);
            focusList.setVisibility(View.GONE);
            if (activity.whiteBalanceLayout.isSelected()) {
                activity.resetWhiteBalanceMenu();
                activity.hintText.setVisibility(View.INVISIBLE);
                activity.hintView.setVisibility(View.INVISIBLE);
            } else {
                activity.whiteBalanceLayout.setSelected(true);
                activity.whiteBalanceButton.setImageResource(R.drawable.ic_white_balance_slt);

                activity.cameraIcon.setVisibility(View.GONE);
                activity.whiteBalanceList.setVisibility(0);
                activity.hintView.setVisibility(View.VISIBLE);

                activity.whiteBalanceLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
                activity.hintText.setVisibility(View.INVISIBLE);

                // Falls back to "auto" when nothing is saved.
                String wb = preferences.getString("preference_white_balance", "auto");
                activity.hintText.setText(DisplayNameUtil.getDisplayName(wb));

                // Closes every other menu so only the white-balance list stays open.
                activity.resetIsoMenu();
                activity.resetSceneMenu();
                activity.resetColorMenu();
                activity.resetExposureMenu();
                activity.resetFocusMenu();

                activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
            }

            // Runs on open and on close. While whiteBalanceScrolled is false, the bar scrolls right by
            // one item width.
            if (!activity.whiteBalanceScrolled) {
                activity.proModeScrollView.smoothScrollBy(activity.whiteBalanceLayout.getWidth(), 0);
            }

            activity.cancelControlsHide();
        }
    }

    /**
     * Toggles the color menu. Opening it collapses the scene, ISO, white-balance, exposure and focus
     * menus.
     */
    final class ColorMenuClickListener implements View.OnClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences preferences;

        ColorMenuClickListener(S20CameraMainActivity activity, SharedPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public final void onClick(View view) {
            bubbleExposureLayout.setVisibility(View.GONE);
            sceneList.setVisibility(View.GONE);
            whiteBalanceList.setVisibility(View.GONE);
            colorList.setVisibility(View.VISIBLE);
            isoList.setVisibility(View.GONE);
            focusList.setVisibility(View.GONE);
            if (activity.colorLayout.isSelected()) {
                activity.resetColorMenu();
                activity.hintText.setVisibility(View.INVISIBLE);
                activity.hintView.setVisibility(View.INVISIBLE);
                return;
            }

            activity.colorLayout.setSelected(true);
            activity.colorButton.setImageResource(R.drawable.ic_color_slt);

            activity.cameraIcon.setVisibility(View.GONE);
            activity.colorList.setVisibility(0);
            activity.hintView.setVisibility(View.VISIBLE);

            activity.colorLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
            activity.hintText.setVisibility(View.INVISIBLE);

            // The stored default "none" is shown as "standard", matching the label set when a color is
            // picked.
            String color = preferences.getString("preference_color", "none");
            if (color.equals("none")) {
                color = "standard";
            }

            activity.hintText.setText(DisplayNameUtil.getDisplayName(color));

            activity.resetIsoMenu();
            activity.resetSceneMenu();
            activity.resetWhiteBalanceMenu();
            activity.resetExposureMenu();
            activity.resetFocusMenu();

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
        }
    }

    /**
     * Toggles the ISO menu. A second tap closes it and hides the hint.
     */
    final class IsoMenuClickListener implements View.OnClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences preferences;

        IsoMenuClickListener(S20CameraMainActivity activity, SharedPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public final void onClick(View view) {
            bubbleExposureLayout.setVisibility(View.GONE);
            sceneList.setVisibility(View.GONE);
            whiteBalanceList.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            isoList.setVisibility(View.VISIBLE);
            focusList.setVisibility(View.GONE);
            if (activity.isoLayout.isSelected()) {
                activity.resetIsoMenu();
                activity.hintText.setVisibility(View.INVISIBLE);
                activity.hintView.setVisibility(View.INVISIBLE);
                return;
            }

            activity.isoLayout.setSelected(true);
            activity.isoButton.setImageResource(R.drawable.ic_iso_slt);

            activity.cameraIcon.setVisibility(View.GONE);
            activity.isoList.setVisibility(0);
            activity.hintView.setVisibility(View.VISIBLE);

            activity.isoLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
            activity.hintText.setVisibility(View.INVISIBLE);

            // Falls back to "auto" when nothing is saved.
            String iso = preferences.getString("preference_iso", "auto");
            activity.hintText.setText(DisplayNameUtil.getDisplayName(iso));

            // Closes every other menu so only the ISO list stays open.
            activity.resetSceneMenu();
            activity.resetColorMenu();
            activity.resetWhiteBalanceMenu();
            activity.resetExposureMenu();
            activity.resetFocusMenu();

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
        }
    }

    /**
     * Toggles the focus menu. Opening it closes the ISO, scene, color, white-balance and exposure
     * menus.
     */
    final class FocusMenuClickListener implements View.OnClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences preferences;

        FocusMenuClickListener(S20CameraMainActivity activity, SharedPreferences preferences) {
            this.activity = activity;
            this.preferences = preferences;
        }

        @Override
        public final void onClick(View view) {
            bubbleExposureLayout.setVisibility(View.GONE);
            sceneList.setVisibility(View.GONE);
            whiteBalanceList.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
            isoList.setVisibility(View.GONE);
            focusList.setVisibility(View.VISIBLE);
            if (activity.focusLayout.isSelected()) {
                activity.resetFocusMenu();
                activity.hintText.setVisibility(View.INVISIBLE);
                activity.hintView.setVisibility(4);
                return;
            }

            activity.focusLayout.setSelected(true);
            activity.focusButton.setImageResource(R.drawable.ic_focus_slt);

            activity.cameraIcon.setVisibility(8);
            activity.focusList.setVisibility(0);
            activity.hintView.setVisibility(0);

            activity.focusLabel.setTextColor(activity.getResources().getColor(R.color.camera_selected_text));
            activity.hintText.setVisibility(View.INVISIBLE);

            // The default is "focus_mode_auto". substring(11) strips "focus_mode_", leaving "auto" for
            // the name lookup. A saved value shorter than 11 characters throws.
            String focusMode = preferences.getString("preference_focus_mode", "focus_mode_auto");
            String displayFocus = focusMode.substring(11, focusMode.length());
            activity.hintText.setText(DisplayNameUtil.getDisplayName(displayFocus));

            activity.resetIsoMenu();
            activity.resetSceneMenu();
            activity.resetColorMenu();
            activity.resetWhiteBalanceMenu();
            activity.resetExposureMenu();

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
        }
    }

    /**
     * Handles a pick in the color list. It saves the pick, logs it and shows its display name, then
     * re-posts the color menu task before refreshing camera parameters.
     */
    final class ColorPickListener implements ColorAdapter.OnItemClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences.Editor editor;

        ColorPickListener(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
            this.activity = activity;
            this.editor = editor;
        }

        @Override
        public final void onItemSelected(int index) {
            String selected = (String) activity.colorItems.get(index);
            String item = selected;
            colorLabel.setText(item);
            editor.putString("preference_color", item);
            editor.apply();
            editor.putString("preference_color", selected);
            editor.apply();

            // A stored "none" is logged and shown as "standard". Every other value is used as is.
            String logKey = selected.equals("none") ? "standard" : selected;
            EventLogger.logEvent(activity, "pro_click_color_para", logKey);

            String displayName = DisplayNameUtil.getDisplayName(logKey);
            activity.colorLabel.setText(displayName);
            activity.hintText.setVisibility(4);
            activity.hintText.setText(displayName);

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
            activity.cameraController2.cameraController.updateParameters();
        }
    }

    /**
     * Handles a pick in the ISO list. It saves and logs the raw value and shows its display name, then
     * re-posts the ISO menu task and refreshes camera parameters.
     */
    final class IsoPickListener implements IsoAdapter.OnItemClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences.Editor editor;

        IsoPickListener(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
            this.activity = activity;
            this.editor = editor;
        }

        @Override
        public final void onItemSelected(int index) {
            String selected = (String) activity.isoItems.get(index);
            String item = selected;
            isoLabel.setText(item);
            editor.putString("preference_iso", item);
            editor.apply();
            editor.putString("preference_iso", selected);
            editor.apply();

            // Unlike color, no value is renamed before logging or display.
            EventLogger.logEvent(activity, "pro_click_iso_para", selected);

            String displayName = DisplayNameUtil.getDisplayName(selected);
            activity.isoLabel.setText(displayName);
            activity.hintText.setText(displayName);

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
            activity.cameraController2.cameraController.updateParameters();
        }
    }

    /**
     * Handles a pick in the focus list. The preference is only committed by apply() at the end, after
     * every other step.
     */
    final class FocusPickListener implements FocusAdapter.OnItemClickListener {
        final S20CameraMainActivity activity;
        final SharedPreferences.Editor editor;

        FocusPickListener(S20CameraMainActivity activity, SharedPreferences.Editor editor) {
            this.activity = activity;
            this.editor = editor;
        }

        @Override
        public final void onItemSelected(int index) {
            String selected = (String) activity.focusItems.get(index);
            String item = selected;
            focusLabel.setText(item);
            editor.putString("preference_focus", item);
            editor.apply();
            editor.putString("preference_focus_mode", selected);

            CameraController controller = activity.cameraController2;
            // The live camera's focus changes only when the preview state is not 2. The choice is
            // saved either way.
            if (controller.state != 2) {
                controller.setFocusMode(selected, false, true);
            }

            // Drops the first 11 characters, so "focus_mode_auto" becomes "auto". A value shorter than
            // 11 characters throws StringIndexOutOfBoundsException.
            String logKey = selected.substring(11, selected.length());
            EventLogger.logEvent(activity, "pro_click_focus_para", logKey);

            String displayName = DisplayNameUtil.getDisplayName(logKey);
            activity.focusLabel.setText(displayName);
            activity.hintText.setText(displayName);

            activity.scheduleHint(activity.new ClearLabelTask((byte) 0));
            editor.apply();
        }
    }

    static final class HdrDialogShowListener implements DialogInterface.OnShowListener
    {
        final S20CameraMainActivity mainActivity;
        final AlertDialog val$dialog;

        HdrDialogShowListener(final S20CameraMainActivity mainActivity, final AlertDialog val$dialog) {
            this.mainActivity = mainActivity;
            this.val$dialog = val$dialog;
        }

        @Override
        public final void onShow(final DialogInterface dialogInterface) {
            // Buttons exist only once the dialog shows, hence onShow. Button -1 is the positive one,
            // and this listener replaces its own handler, so a click only dismisses.
            final Button button = this.val$dialog.getButton(-1);
            button.setTextColor(-542411);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    val$dialog.dismiss();
                }
            });
        }
    }
}
