package com.camera.function.main.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.camera.function.main.effect.render.gl.camera.ColorFilterController;
import com.camera.function.main.effect.resource.bean.EffectDetail;
import com.camera.function.main.effect.resource.bean.EffectGroup;
import com.camera.function.main.effect.resource.bean.EffectInfo;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.util.LatestMediaHelper;
import com.camera.function.main.util.NumberUtil;
import com.image.singleselector.view.CustomViewPager;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Main camera activity: preview surface, capture, gallery, settings panels.
 */
public class S20CameraMainActivity extends AppCompatActivity
    implements SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener,
    ColorFilterController.CameraEventListener {
  public static float previewScale;
  public static boolean isSensorReady;
  public boolean captureInProgress;
  boolean reviewAfterCapture;
  FloatingCameraButton floatingCameraButton;
  ImageButton filterButton;
  ImageButton beautyButton;
  ImageButton stickerButton;
  StickerView stickerView;
  private ValueAnimator galleryBlinkAnimator;
  FilterListHolder filterAdapter;
  private LocalEffectAdapter filterController;
  EffectListAdapter effectAdapter;
  EffectController captureController;
  OnlineEffectAdapter2 filterAdapter2;
  FrameEffectAdapter borderAdapter;
  FrameController focusController;
  ShootController bubbleAdapter;
  OnlineEffectAdapter downloadAdapter;
  RecyclerView effectRecycler2;
  ImageButton ledButton;
  ImageButton flashButton;
  ImageButton beautyLevelBar;
  int beautyLevel;
  private TimerTask countdownTask;
  private AudioManager audioManager;
  LinearLayout moreMenuLayout;
  private FrameLayout flashLayout;
  private ToastUtil toast;
  CustomViewPager beautyPager;
  String appliedFilterName;
  FilterType selectedFilterType;
  private ImageView beautyIcon;
  private TextView beautyLabel;
  public CameraController cameraController2;
  public ImageButton moreButton;
  public CircleImageView thumbnailView;
  public CameraState uiController;
  public LatestMediaHelper lastMediaHelper;
  public GLRender glRender;

  // Effects
  EffectInfo mainEffect = null;
  EffectDetail currentFilter3 = null;
  EffectGroup currentGroup = null;
  EffectInfo currentRequest = null;

  String flashMode = "flash_off";
  public boolean hdrActive = false;
  public boolean isSetupB = false;
  public boolean controlsHidden = false;
  boolean needsRestart = true;
  public boolean firstLaunch = false;
  boolean beautyVisibleFlag = false;
  boolean beautyActive = false;
  private volatile int countdownState2 = 0;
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
  boolean faceliftSelected = false;
  boolean whitenSelected = false;
  boolean bigEyesSelected = false;

  /** Adapter backing the side/bottom view pager. */
  final class PagerAdapter2 extends PagerAdapter {
    /**
     * The list is held as given. Each position must map to a distinct view with no other parent,
     * since instantiateItem adds that exact instance.
     */
    private ArrayList<View> views;
    public PagerAdapter2(ArrayList<View> views) {
      this.views = views;
    }

    @Override
    public int getCount() {
      return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
      // Pages are matched by identity, because instantiateItem returns the view itself as the key.
      return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View v = (View) views.get(position);
      container.addView(v);
      return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) views.get(position));
    }
  }

  /** Hides the on-screen hint text. */
  final class HideHintTask extends TimerTask {
    private HideHintTask() {}

    @Override
    public void run() {
      runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // Does nothing once hideHintTask has been cleared, so a task that fires after the
              // hint timer was reset leaves the hint alone.
              if (hideHintTask != null) {
                resetHintTimer();
                hintText.setVisibility(View.INVISIBLE);
              }
            }
          });
    }
  }

  /** Hides the on-screen hint text. */
  final class ClearLabelTask extends TimerTask {
    private ClearLabelTask() {}

    @Override
    public void run() {
      runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // Same guard as HideHintTask: skipped once hideHintTask has been cleared.
              if (hideHintTask != null) {
                resetHintTimer();
                hintText.setVisibility(View.INVISIBLE);
              }
            }
          });
    }
  }

  /** Runs the pending action once the countdown ends. */
  final class PendingActionTask extends TimerTask {
    @Override
    public void run() {
      runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              // cancelCountdown2 nulls countdownTask, so a run already queued on the UI thread
              // before the cancel becomes a no-op.
              if (countdownTask != null) {
                toggleRecordingOrCapture();
              }
            }
          });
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
            if (IndicatorState.getSelectedIndex() == 3 && isSensorReady) {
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
          showDefaultGalleryIcon();
          setGalleryBlink(false);
        }
        onGalleryThumbnailUpdated();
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
    if (this.glRender != null && this.glRender.isFrontCamera && S20CameraApplication.screenFlashEnabled) {
      this.flashLayout.setVisibility(View.GONE);
      this.setScreenBrightness(this.getScreenBrightness());
    }
    CircleImageView diskBtn = (CircleImageView) findViewById(R.id.civ_gallery);
    int h = b.getHeight();
    int w = b.getWidth();
    // Center crop to a square. For example, a 480x640 (w x h) bitmap is cut from y = (640-480)/2 =
    // 80 to a 480x480 square.
    if (h > w) {
      b = Bitmap.createBitmap(b, 0, (h - w) / 2, w, w);
    } else {
      b = Bitmap.createBitmap(b, (w - h) / 2, 0, h, h);
    }
    diskBtn.setImageBitmap(b);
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
            this.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
            this.getResources().getColor(com.intuit.sdp.R.dimen._293sdp));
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
    this.captureController.clearSelection();
    this.filterAdapter2.clearSelection();
    this.borderAdapter.clearSelection();
    this.focusController.clearSelection();
    this.bubbleAdapter.clearSelection();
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
    this.resetBeautyAdjustments();
    PreferenceManager.getDefaultSharedPreferences(this)
        .edit()
        .putInt("preference_beauty_tone_level", 0)
        .apply();
    // setBeautyLevel(0) also stores 0 as the current camera's beauty level.
    this.setBeautyLevel(0);
    this.beautyButton.setImageResource(R.drawable.selector_beauty);
    this.beautyLevelBar.setVisibility(View.INVISIBLE);
    this.captureController.clearSelection();
    this.filterAdapter2.clearSelection();
    this.borderAdapter.clearSelection();
    this.focusController.clearSelection();
    this.bubbleAdapter.clearSelection();
    this.downloadAdapter.clearSelection();
  }

  /** Whether a shutter countdown is running. */
  public final boolean isCountingDown() {
    // State 1 means a countdown is running. The field is volatile so timer and UI threads see the
    // same value.
    return this.countdownState2 == 1;
  }

  /** Cancel the shutter countdown without firing. */
  public final void cancelCountdown2() {
    // Nothing happens unless a countdown is running. Nulling countdownTask also turns any
    // already-queued PendingActionTask run into a no-op.
    if (this.isCountingDown()) {
      if (this.countdownTask != null) {
        TimerTask t = this.countdownTask;
        t.cancel();
        this.countdownTask = null;
      }
      this.countdownState2 = 0;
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
}
