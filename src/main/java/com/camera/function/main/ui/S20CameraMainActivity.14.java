package com.camera.function.main.ui;

import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.EffectController;
import com.camera.function.main.effect.EffectListAdapter;
import com.camera.function.main.effect.FrameController;
import com.camera.function.main.effect.FrameEffectAdapter;
import com.camera.function.main.effect.LocalEffectAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter;
import com.camera.function.main.effect.OnlineEffectAdapter2;
import com.camera.function.main.effect.ShootController;
import com.camera.function.main.effect.filter.render.camera.ColorFilterController;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.ss.galaxy.s10.camera.s10camera.R;
import java.util.ArrayList;
import java.util.TimerTask;

public class S20CameraMainActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {
    /**
     * These are the last applied smoothing and tone levels, where 0 means off.
     */
    int beautyLevel;
    int beautyToneLevel;

    public GLRender glRender;
    EffectModels.EffectInfo mainEffect = null;
    EffectModels.EffectDetail currentFilter3 = null;
    EffectModels.CaptureEvent defaultPreset = null;
    /**
     * Once set, this keeps beautyLevelBar visible after a filter has been restored or a reshape
     * effect applied.
     */
    public boolean firstLaunch = false;
    boolean isOnClickBeauty = false;
    boolean beautyEnabled = false;
    ImageButton flashButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    ImageButton beautyButton;
    ImageButton beautyLevelBar;
    /**
     * These four flags choose which beauty category the level row edits. When more than one is
     * true, beauty, tone, face lift and big eyes win in that order.
     */
    boolean beautySelected = true;
    boolean toneSelected = false;
    boolean faceliftSelected = false;
    boolean bigEyesSelected = false;
    CollageIndicatorView collageIndicator;
    boolean collageVisible;
    TextView indicatorText;
    private View toneMark, beautyLevelMark, faceLiftPoint, bigEyesMark;
    private FrameLayout beautyNoneFrame, toneNoneFrame, faceLiftNoneLayout, bigEyesNoneFrame;
    EffectListAdapter effectAdapter;
    OnlineEffectAdapter2 filterAdapter2;
    EffectController captureController;
    private LocalEffectAdapter filterController;
    FrameEffectAdapter borderAdapter;
    FrameController focusController;
    ShootController bubbleAdapter;
    OnlineEffectAdapter downloadAdapter;
    public CameraState uiController;

    private TextView toneLevel5, toneLevel4;
    private ImageView beautyNoneIcon, toneNoneIcon, faceLiftNoneIcon, bigEyesNoneIcon;
    private TextView toneLevel3, toneLevel2, toneLevel1;
    private TextView beautyLevel4, beautyLevel5, beautyLevel3, beautyLevel2, beautyLevel1;
    private TextView faceLiftLevel5, faceLiftLevel4, faceLiftLevel3, faceLiftLevel2, faceLiftLevel1;
    private TextView bigEyesLevel5, bigEyesLevel4, bigEyesLevel3, bigEyesLevel2, bigEyesLevel1;

    /**
     * Resets all six buttons of one category to the unselected look, then highlights the one for
     * level i. Level 0 is the "none" button. Any i outside 0 to 5 leaves every button unselected.
     * Only the first category whose flag is true is redrawn.
     */
    private void updateBeautyLevelView(int i) {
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
            switch (i) {
                case 0:
                    beautyNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    beautyLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 2:
                    beautyLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel2.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 3:
                    beautyLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel3.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 4:
                    beautyLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel4.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 5:
                    beautyLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    beautyLevel5.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
            switch (i) {
                case 0:
                    toneNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    toneLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 2:
                    toneLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel2.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 3:
                    toneLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel3.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 4:
                    toneLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel4.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 5:
                    toneLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    toneLevel5.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
            switch (i) {
                case 0:
                    faceLiftNoneLayout.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    faceLiftLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 2:
                    faceLiftLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel2.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 3:
                    faceLiftLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel3.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 4:
                    faceLiftLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel4.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 5:
                    faceLiftLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    faceLiftLevel5.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
            switch (i) {
                case 0:
                    bigEyesNoneFrame.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesNoneIcon.setImageResource(R.drawable.ic_beauty_none_sel);
                    break;
                case 1:
                    bigEyesLevel1.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel1.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 2:
                    bigEyesLevel2.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel2.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 3:
                    bigEyesLevel3.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel3.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 4:
                    bigEyesLevel4.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel4.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
                    break;
                case 5:
                    bigEyesLevel5.setBackgroundResource(R.drawable.bg_beauty_level_btn_sel);
                    bigEyesLevel5.setTextColor(getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
            onBeautyEnabled();
            beautyLevel = progress;
        }
        glRender.setBeautyLevel(S20CameraMainActivity.this, progress);
        // With face lift and big eyes both at 0, the previous filter is restored. mainEffect wins
        // over currentFilter3, and both win over defaultPreset. The preset path applies effect 0
        // once and then clears defaultPreset, so a later call does not apply it again.
        if (progressFaceLift == 0 && progressBigEyes == 0) {
            if (mainEffect != null) {
                applyAssetFilter(mainEffect);
                firstLaunch = true;
            } else if (currentFilter3 != null) {
                applyDownloadFilter(currentFilter3);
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
            captureController.resetSelection();
            filterAdapter2.resetSelection();
            borderAdapter.resetSelection();
            focusController.resetSelection();
            bubbleAdapter.resetSelection();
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
     * Runs on the timer thread, so the hint is hidden through runOnUiThread. It acts only while
     * hideHintTask is still set when the posted runnable executes.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hideHintTask != null) {
                        cancelHintTimer();
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Posts message 274 from the timer thread. The handler then processes it on its own looper,
     * not here.
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Hops to the UI thread. It triggers the capture or recording toggle only if countdownTask is
     * still set by the time the runnable runs.
     */
    final class PendingActionTask extends TimerTask {
        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
        }
    }

    /**
     * Pages are the given views themselves. The list is stored as passed in, not copied, so
     * changes to it change the pager.
     */
    final class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> arrayList) {
            this.views = arrayList;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // A View can have only one parent, so each view may appear in the list once and must
            // not already be attached elsewhere.
            View view = views.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(views.get(i));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == obj;
        }
    }
}
