/*
 * Sets up the process at start and keeps camera state in static fields that the screens read and
 * write directly. onCreate stores the instance and the application context, initialises the
 * utility library, sets the crash handler's error screen and installs it, and then caches the
 * device memory size. The memory getters all ask ActivityManager again through appContext, so they
 * work only after onCreate has stored it.
 */
package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.ralrilin.common.CommonApplication;
import com.ss.galaxy.s10.camera.s10camera.antibug.activity.AntiBugActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The manifest's application. It holds the process-wide camera state that the screens share, and
 * installs the crash handler that opens AntiBugActivity after an uncaught crash.
 */
public class S20CameraApplication extends CommonApplication {

    /**
     * Set once in onCreate; getInstance returns null before the application has been created.
     */
    private static S20CameraApplication instance;
    public static Context appContext;
    public static Context launchState;
    public static long totalMemoryMb;
    public static int frontFlashClickId;

    public static boolean isRecording;
    public static boolean isVideoPending;
    public static boolean isVideoMode;
    public static boolean isHoldRecording;
    public static boolean holdToRecordEnabled;
    public static boolean isBurstShooting;
    public static boolean isSquareRatio;
    public static boolean isRunning;
    public static boolean cameraOpened;
    public static boolean previewStarted;
    public static boolean frontFlashOn;
    public static boolean frontFlashEnabled;
    public static boolean screenFlashEnabled;
    public static boolean shutterSoundOff;
    public static boolean skipFaceDetection;
    public static boolean skipTimer;
    public static boolean stickerSelected;
    public static boolean sceneEffectActive;
    public static boolean fullFrameEffect;
    public static boolean fullFrameEnabled;
    public static boolean wideFrameEnabled;
    public static boolean purchaseStateChanged;
    public static boolean premiumUnlocked;
    public static boolean adsRemoved;
    public static boolean l;
    public static boolean m;
    public static boolean n;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // launchState holds the same application context as appContext, not an activity.
        launchState = appContext;
        Utils.init(this);
        // The error screen is configured before install so the installed handler already knows
        // which activity to open.
        CaocConfig.Builder.create().errorActivity(AntiBugActivity.class).apply();
        CustomActivityOnCrash.install(this);
        // This must follow the assignment of appContext, because getTotalMemory reads it and would
        // throw a NullPointerException on null.
        totalMemoryMb = getTotalMemory();
    }

    public static S20CameraApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** The device's total memory in MB. */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes to MB by two integer divisions, for example 4294967296 bytes gives 4096, and any
        // remainder below 1 MB is dropped.
        return info.totalMem / 1024L / 1024L;
    }

    /**
     * Queries the system again rather than returning the cached totalMemoryMb; getMemorySize below
     * does the same.
     */
    public static long getTotalMemoryMb() {
        return getTotalMemory();
    }

    public static long getMemorySize() {
        return getTotalMemory();
    }
}
