package com.camera.function.main.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.blankj.utilcode.util.d;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.effect.render.camera.api.ColorFilterController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.ScreenUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Camera screen whose filter panel can be opened and collapsed; collapsing it restores the capture
 * controls and saves any pending changes to the filter list.
 */
public class S20CameraMainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener {

    public static float screenAspectRatio;
    public static float previewHeightRatio;
    SeekBar exposureSeekBar;
    ImageView brightnessIconLow;
    ImageView bottomImageView;
    boolean collageVisible;
    public boolean isCapturing;
    ImageButton filterButton;
    ImageButton beautyButton;
    ImageButton autoCollageButton;
    ImageButton stickerButton;
    TextView indicatorText;
    FilterListHolder filterAdapter;
    PanelController emojiPanel;
    private FrameLayout bottomPanel;
    TakePhotoButton shutterButton;
    ImageButton ledButton;
    FrameLayout filterLayout;
    FrameLayout effectPanel2;
    ImageButton panelButton;
    ImageButton closeButton;
    CircleProgressBar recordProgressBar;
    RelativeLayout bottomControls;
    public ImageButton switchCameraButton;
    ImageButton exposureLockButton;
    public CircleImageView thumbnailView;
    ImageButton colorTemperatureButton;
    public FrameLayout previewContainer;
    public ActivityHelper preferences;
    public GLRender glRender;
    public boolean controlsHidden = false;
    boolean filterSavePending = false;

    /**
     * Pager over a fixed list of page views; each page's object is the view itself.
     */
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
            // Identity check works because instantiateItem returns the view it added.
            return view == object;
        }
    }

    /**
     * Timer callback that hides the hint label.
     */
    final class ClearLabelTask extends TimerTask {
        private ClearLabelTask() {
        }

        @Override
        public final void run() {
            // TimerTask runs on the timer thread, so view changes are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the task may have been cancelled
                    // between the timer firing and this runnable running.
                    if (hideHintTask != null) {
                        S20CameraMainActivity.cancelHintTask(S20CameraMainActivity.this);
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Timer callback that runs the queued capture or recording action.
     */
    final class PendingActionTask extends TimerTask {
        PendingActionTask() {
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acts only if the countdown was not cancelled before this runnable ran.
                    if (countdownTask != null) {
                        toggleRecordingOrCapture();
                    }
                }
            });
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
                brightnessIconLow.setVisibility(View.VISIBLE);
                bottomImageView.setVisibility(View.VISIBLE);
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
            effectPanel2.setVisibility(View.INVISIBLE);
            filterLayout.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            // Cancel the running animation first, so an unfinished open animation cannot fight the
            // return to scale 1.
            shutterButton.animate().cancel();
            shutterButton.animate().setListener(animatorListener).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
            recordProgressBar.animate().setListener(animatorListener).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start();
            indicatorText.animate().translationY(0.0f).setDuration(250L).start();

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
     * and d.a(61f) returning 160, it moves by -360.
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
                            -(params2.topMargin - params1.topMargin) - d.a(61f) :
                            -(params2.topMargin - params1.topMargin) - d.a(60f);
                } else {
                    translationY = -(params2.topMargin - params1.topMargin) - d.a(61f);
                }
            } else if (screenAspectRatio > 1.9 && screenAspectRatio <= 2.05) {
                if (ScreenUtil.hasNavigationBar(this)) {
                    translationY = ScreenUtil.isNarrow ?
                            -(params2.topMargin - params1.topMargin) - d.a(61f) :
                            -(params2.topMargin - params1.topMargin) - d.a(60f);
                } else {
                    translationY = -(params2.topMargin - params1.topMargin) - d.a(61f);
                }
            } else if (screenAspectRatio > 1.8) {

                translationY = ScreenUtil.isNarrow ?
                        -(params2.topMargin - params1.topMargin) - d.a(68f) :
                        -(params2.topMargin - params1.topMargin) - d.a(68f);
            } else {
                translationY = -(params2.topMargin - params1.topMargin) - d.a(52f);
            }
            findViewById(R.id.filter_auxiliary_layout).animate().translationY(translationY).setDuration(0L).start();
        }
    }

}
