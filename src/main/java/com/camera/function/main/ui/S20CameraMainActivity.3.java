package com.camera.function.main.ui;

import android.animation.AnimatorSet;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.filter.color.control.ColorFilterController;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.util.MediaSaver;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    boolean hyperlapseModeFlag;

    public boolean hdrActive = false;
    public CameraState uiController;

    RecyclerView bottomRecycler;


    public AnimatorSet loadingAnimator;

    public GLRender glRender;

    public CameraController cameraController2;

    // 274: 녹화 진행 갱신 또는 시간 초과 시 녹화 종료, 275: 길게 눌러 녹화 시작
    Handler messageHandler = new Handler() {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 274) {
                // Ticks within 11000 ms of recordStartTime only refresh the time display; a tick
                // 10999 ms after start refreshes it, and one at 11001 ms ends the recording.
                if (System.currentTimeMillis() - recordStartTime <= 11000) {
                    updateRecordingTime(S20CameraMainActivity.this);
                    // Drops 274 ticks already queued, so a busy UI thread does not replay a
                    // backlog of timer ticks.
                    messageHandler.removeMessages(274);
                    return;
                }
                // Flags and UI are reset even when cameraController2 is null; only stopping the
                // recording and re-enabling the more button depend on it.
                S20CameraApplication.isRecording = false;
                resetRecordingState();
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
                                resetRecordingState();
                                return;
                            }
                            S20CameraApplication.isVideoPending = false;
                            resetRecordingState();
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
                    startLongPressRecording(S20CameraMainActivity.this);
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
            resetRecordingState();
        }
    };


    static int sessionCounter;


    public static float displayScale;


    boolean longPressActive;

    boolean hdrEnabled;

    boolean gridVisible;
    boolean levelVisible;
    boolean histogramVisible;
    boolean autoFocusPending;

    boolean photoModeFlag;

    long recordStartTime;

    boolean faceDetectOn;
    boolean mediaCodecSupported;

    EffectModels.EffectInfo currentRequest = null;

    public  boolean isSetupB = false;
    public  boolean firstLaunch = false;
    private boolean layoutInitialized = false;
    private volatile int controlsState = 0;
    private volatile int countdownSeconds = 0;
    boolean filterSavePending = false;
    int zoomLevel2 = 0;
    CircleProgressBar recordProgressBar;
    private Vibrator vibrator;



    RelativeLayout bottomBar;

    boolean collageVisible;
    FrameLayout maskLayout;
    ScrollView effectScrollView;
    private TextView statusText;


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
            // Runs on the Timer thread; posting 274 moves the work onto the handler's looper
            // thread, and the null check skips the post once the handler is gone.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * ViewPager 어댑터 - 페이지 생성/제거 시 뷰 추가/제거
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        /**
         * The page object returned is the view itself, which is why isViewFromObject compares by
         * identity. A view can have only one parent, so destroyItem must remove it before the same
         * page is added again.
         */
        @Override // android.support.v4.view.PagerAdapter
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override // android.support.v4.view.PagerAdapter
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.views.get(position));
        }

        @Override // android.support.v4.view.PagerAdapter
        public final int getCount() {
            return this.views.size();
        }

        @Override // android.support.v4.view.PagerAdapter
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 힌트 숨기기 태스크 - View.INVISIBLE로 설정
     */
    final class HideCpTask extends TimerTask {
        private HideCpTask() {
        }

        HideCpTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // Timer threads must not touch views, so the hide is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Acts only while hideHintTask is still set; the countdown is cleared before
                    // hiding, and INVISIBLE keeps the hint's layout space.
                    if (hideHintTask != null) {
                        countdownSeconds = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 힌트 숨기기 태스크 - View.INVISIBLE로 설정
     */
    final class HideHintTask extends TimerTask {
        private HideHintTask() {
        }

        HideHintTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (hideHintTask != null) {
                        countdownSeconds = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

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
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (hideHintTask != null) {
                        countdownSeconds = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 힌트 숨기기 태스크 - View.INVISIBLE로 설정
     */
    final class HideBannerTask extends TimerTask {
        private HideBannerTask() {
        }

        HideBannerTask(byte b) {
            this();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (hideHintTask != null) {
                        countdownSeconds = 0;
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 대기 중인 태스크가 남아 있으면 UI 스레드에서 촬영/녹화 동작을 실행
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // Acts only while countdownTask is set; the check runs on the UI thread, so
                    // clearing it there before this runs prevents the capture or recording.
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

}
