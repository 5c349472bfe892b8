package com.camera.function.main.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.filter.color.control.ColorFilterController;
import com.camera.function.main.effect.model.EffectModels.EffectDetail;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.ModeIndicator;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.LocaleInfo;
import com.camera.function.main.util.PermissionHelper;
import com.ralrilin.common.widget.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener,
        ColorFilterController.CameraEventListener {

    public static float previewHeightRatio;
    public static float previewAspectRatio;
    public static float previewScale;
    public static boolean isSensorReady;
    public static S20CameraMainActivity instance;
    public static long availableStorageMb = 20L;
    public static boolean isFlashOn;
    public static boolean isFlashOnFront;
    SeekBar exposureSeekBar;
    ImageView brightnessIconLow;
    ImageView bottomImageView;
    public CameraModePagerAdapter effectPanel;
    public boolean isCapturing;
    // 方位角
    public double azimuthDegrees;
    public double zoomLevel;
    ImageButton filterButton;
    TextView indicatorText;
    boolean controlsVisible;
    private int screenBrightness;
    private TextView statusText;
    RelativeLayout bottomBar;
    private LinearLayout leftPanelLayout;
    FilterListHolder filterAdapter;
    protected ColorFilterController colorFilterController;
    RecyclerView filterRecycler;
    RecyclerView effectRecycler;
    ImageButton flashButton;
    FrameLayout filterLayout;
    FrameLayout effectPanel2;
    ImageButton beautyLevelBar;
    int beautyToneLevel;
    boolean supportsCamera2Api;
    LinearLayout bottomBarLayout;
    LinearLayout proModeScrollLayout;
    List<String> effectNames;
    long lastInteractionTime;
    private Timer countdownTimer;
    CircleProgressBar recordProgressBar;
    private int progressCount;
    private TextView countdownText;
    FrameLayout maskLayout;
    // 当前测量的倾斜角度
    private double pitchDegrees;
    // 角度计算是否可靠
    private boolean isOrientationValid;
    // 当前测量的方位角
    private double rawAzimuth;
    String appliedFilterName;
    FilterType selectedFilterType;
    public CameraController cameraController2;
    public ImageButton switchCameraButton;
    public DeviceOrientation deviceOrientation;
    public FrameLayout previewContainer;
    public ActivityHelper preferences;
    public GLRender glRender;
    EffectDetail currentFilter3 = null;
    String flashMode = "flash_off";
    String frontFlashState = "front_flash_off";
    public boolean isVideoMode = false;
    public boolean isRecording = false;
    public boolean controlsHidden = false;
    public boolean firstLaunch = false;
    boolean filterApplied = false;
    boolean isBeautyMode = false;
    private final float[] gravityValues = new float[3];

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
            filterAdapter.a_4.a();
            filterRecycler.b_(filterIndex);
            glRender.setFilter(filterAdapter.nameAt(filterIndex - 95), filterAdapter.typeAt(filterIndex));
            appliedFilterName = filterAdapter.nameAt(filterIndex - 95);
            selectedFilterType = filterAdapter.typeAt(filterIndex);
            filterApplied = true;

            filterLayout.setVisibility(View.VISIBLE);
            effectPanel2.setVisibility(View.INVISIBLE);
            filterButton.setImageResource(R.drawable.selector_filter_slt);
            beautyLevelBar.setVisibility(View.VISIBLE);
            updateHdrState();

        }
    }

    final void requestCameraPermissions() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.CAMERA",
                    "android.permission-group.STORAGE");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(PermissionUtils.b.a shouldRequest) {
                    shouldRequest.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(List<String> list) {
                    // Permission denied → show settings option
                    if (!list.isEmpty()) {
                        Activity top = com.blankj.utilcode.util.a.a();
                        if (top != null) {
                            new android.support.v7.app.a.a_2(top).a()
                                    .a(R.string.camera_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionHelper.CameraPositiveListener())
                                    .b(android.R.string.cancel, new PermissionHelper.CameraNegativeListener(top))
                                    .b().c().show();
                        }
                        return;
                    }
                    S20CameraMainActivity.this.finish();
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(Activity activity) {
                    com.blankj.utilcode.util.k.a(activity);
                }
            };
            utils.d();
        } catch (Exception ignored) {
            try {
                ToastUtil.makeText(this, R.string.camera_permission_denied_forever_message).show();
            } catch (Exception ignored2) {
            }
        }
    }

    final void requestMicrophonePermission() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.MICROPHONE");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(PermissionUtils.b.a shouldRequest) {
                    shouldRequest.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(List<String> list) {
                    if (!list.isEmpty()) {
                        Activity top = com.blankj.utilcode.util.a.a();
                        if (top != null) {
                            new android.support.v7.app.a.a_2(top).a()
                                    .a(R.string.microphone_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionHelper.MicrophonePositiveListener())
                                    .b(android.R.string.cancel, new PermissionHelper.MicrophoneNegativeListener())
                                    .b().c().show();
                        }
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(Activity activity) {
                    com.blankj.utilcode.util.k.a(activity);
                }
            };
            utils.d();
        } catch (Exception ignored) {
            try {
                ToastUtil.makeText(this, R.string.microphone_permission_denied_forever_message).show();
            } catch (Exception ignored2) {
            }
        }
    }

    public static void requestLocationPermission() {
        try {
            PermissionUtils utils = PermissionUtils.b("android.permission-group.LOCATION");
            utils.a_4 = new PermissionUtils.b() {
                @Override
                public final void a(PermissionUtils.b.a shouldRequest) {
                    shouldRequest.a();
                }
            };
            utils.b = new PermissionUtils.a() {
                @Override
                public final void a(List<String> list) {
                    if (!list.isEmpty()) {
                        Activity top = com.blankj.utilcode.util.a.a();
                        if (top != null) {
                            new android.support.v7.app.a.a_2(top).a()
                                    .a(R.string.location_permission_denied_forever_message)
                                    .a(android.R.string.ok, new PermissionHelper.LocationPositiveListener())
                                    .b(android.R.string.cancel, new PermissionHelper.LocationNegativeListener())
                                    .b().c().show();
                        }
                    }
                }
            };
            utils.c = new PermissionUtils.d() {
                @Override
                public final void a(Activity activity) {
                    com.blankj.utilcode.util.k.a(activity);
                }
            };
            utils.d();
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
        if (idleHandler != null) {
            idleHandler.removeMessages(273);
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
        if (brightnessIconLow != null) {
            brightnessIconLow.setVisibility(View.INVISIBLE);
        }
        if (bottomImageView != null) {
            bottomImageView.setVisibility(View.INVISIBLE);
        }
    }

    // 隐藏提示
    final class HideHintTask extends TimerTask {
        private HideHintTask() {}

        HideHintTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.clearHint(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    // 隐藏模式
    final class HideHintDelayTask extends TimerTask {
        private HideHintDelayTask() {}

        HideHintDelayTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.clearHint(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    // 清除提示
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {}

        ClearLabelTask(byte place) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        S20CameraMainActivity.clearHint(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    //待执行目的
    final class PendingActionTask extends TimerTask {
        PendingActionTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (pendingActionTask != null) {
                                S20CameraMainActivity.this.toggleRecordingOrCapture();
                            }
                        }
                    }
            );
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

        final double normG = Math.sqrt(fx * fx + fy * fy + fz * fz);
        if (normG > 1e-8) {
            pitchDegrees = (180.0 * Math.asin(-fz / normG)) / Math.PI;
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
            zoomLevel = azimuthDegrees = rawAzimuth;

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
        isFlashOn = false;
        isFlashOnFront = false;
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
        if (!activity.isVideoMode && activity.isHdrSupported() && ModeIndicator.getCurrentMode() != 0) {
            if (activity.effectNames.get(1).equals("hdr_off")) {
                activity.resetEffects();
                if (activity.isFilterModeOn()) {
                    activity.exitFilterMode();
                }
                if (activity.isBlurModeOn() && ModeIndicator.getCurrentMode() != 0) {
                    activity.exitBlurMode();
                }
                if (activity.isFocusBlurModeOn() && ModeIndicator.getCurrentMode() != 0) {
                    activity.exitBlurMode();
                }
                if (activity.isCapturing) {
                    activity.exitCaptureMode();
                }
                if (isMirrorModeOn() && ModeIndicator.getCurrentMode() != 0) {
                    activity.exitMirrorMode();
                }
                activity.resetBeauty();
                if (activity.isBeautyMode) {
                    activity.setBeautyMode(0);
                }
                if (activity.beautyToneLevel != 0) {
                    activity.glRender.setBeautyLevel(0);
                    activity.beautyToneLevel = 0;
                }
                if (activity.controlsHidden) {
                    activity.showControls();
                }
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (defaultSharedPreferences.getBoolean("preference_first_use_hdr", true)) {
                    android.support.v7.app.a.a_2 builder = new android.support.v7.app.a.a_2(activity);
                    builder.a(activity.getResources().getString(R.string.hdr_dialog_title));
                    builder.b(activity.getResources().getString(R.string.hdr_dialog_message));
                    builder.c(activity.getResources().getString(R.string.hdr_dialog_positive));
                    android.support.v7.app.a dialog = builder.c();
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
                activity.effectPanel.a_4.a();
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
        activity.effectPanel.a_4.a();
    }

    // 切换触摸拍照
    static void toggleTouchCapture(S20CameraMainActivity activity) {
        if (activity.effectNames.get(3).equals("touch_off")) {
            activity.effectNames.set(3, "touch_on");
        } else {
            activity.effectNames.set(3, "touch_off");
        }
        activity.effectPanel.a_4.a();
    }

    // ==================== 页面切换适配 ====================
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
