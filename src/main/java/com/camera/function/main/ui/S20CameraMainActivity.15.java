package com.camera.function.main.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.camera.function.main.effect.data.EffectModels;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.store.task.base.EffectTask;
import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.util.AppConfig;
import com.camera.function.main.util.EventLogger;
import com.image.singleselector.view.CustomViewPager;
import com.ralrilin.common.codec.StringDecryptor;
import com.ralrilin.common.helper.RecyclerViewHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Main camera activity managing filters, effects and stickers.
 */
public class S20CameraMainActivity extends AppCompatActivity
        implements SensorEventListener, View.OnClickListener, View.OnTouchListener,
        BillingHelper.PurchaseListener, EffectTask.Listener {

    public static float displayRatio;
    public CameraModePagerAdapter effectPanel;
    public double zoomLevel;
    ImageButton filterButton;
    ImageButton stickerButton;
    StickerView stickerView;
    FilterListHolder filterAdapter;
    private LocalEffectAdapter filterController;
    PanelController categoryPanel;
    EffectListAdapter effectAdapter;
    EmojiManager emojiPanel;
    EffectController captureController;
    OnlineEffectAdapter2 filterAdapter2;
    FrameEffectAdapter borderAdapter;
    FrameController focusController;
    ShootController bubbleAdapter;
    OnlineEffectAdapter downloadAdapter;
    private FrameLayout bottomPanel;
    RecyclerView filterRecycler;
    RecyclerView effectRecycler;
    RecyclerView effectRecycler2;
    RecyclerView stickerRecycler;
    RecyclerView effectRecycler3;
    ScrollView effectScrollView;
    ImageButton flashButton;
    FrameLayout filterLayout;
    FrameLayout effectPanel2;
    ImageButton beautyLevelBar;
    File stickerDir;
    private StaggeredGridLayoutManager filterLayoutManager;
    private StaggeredGridLayoutManager onlineLayoutManager;
    private StaggeredGridLayoutManager stickerLayoutManager;
    private LinearLayoutManager stickerTabLayoutManager;
    List<String> effectNames;
    private FrameLayout firstFilterLayout;
    FrameLayout beautyLayout;
    private LinearLayout smoothLayout;
    private LinearLayout toneLayout;
    private LinearLayout faceLiftLayout;
    private LinearLayout bigEyesLayout;
    CustomViewPager beautyPager;
    String appliedFilterName;
    FilterType selectedFilterType;
    private TextView toneLevel4;
    private TextView toneLevel5;
    private ImageView beautyIcon;
    private ImageView toneButton;
    private ImageView faceLiftButton;
    private ImageView bigEyesButton;
    private View beautyLevelMark;
    private View toneMark;
    private View faceLiftPoint;
    private View bigEyesMark;
    private TextView beautyLabel;
    private TextView toneLabel;
    private TextView faceLiftText;
    private TextView bigEyesLabel;
    private View skinPanel;
    private View tonePanel;
    private View faceLiftPanel;
    private View bigEyesPanel;
    private FrameLayout beautyNoneFrame;
    private FrameLayout toneNoneFrame;
    private FrameLayout faceLiftNoneLayout;
    private FrameLayout bigEyesNoneFrame;
    private ImageView beautyNoneIcon;
    private ImageView toneNoneIcon;
    private ImageView faceLiftNoneIcon;
    private ImageView bigEyesNoneIcon;
    private TextView beautyLevel1Text;
    private TextView beautyLevel2Text;
    private TextView beautyLevel3Text;
    private TextView beautyLevel4Text;
    private TextView beautyLevel5Text;
    private TextView faceLiftLevel1;
    private TextView faceLiftLevel2;
    private TextView faceLiftLevel3;
    private TextView faceLiftLevel4;
    private TextView faceLiftLevel5;
    private TextView bigEyesLevel1;
    private TextView bigEyesLevel2;
    private TextView bigEyesLevel3;
    private TextView bigEyesLevel4;
    private TextView bigEyesLevel5;
    private TextView toneLevel1;
    private TextView toneLevel2;
    private TextView toneLevel3;
    public ImageButton modeButton;
    public ImageButton moreButton;
    public CircleImageView thumbnailView;
    public CameraState uiController;
    public GLRender glRender;
    /**
     * Applied local effect, compared with equals when a local effect is tapped
     */
    EffectModels.EffectInfo mainEffect = null;
    /**
     * Applied effect from the online-type lists. Their listeners compare its id to choose between
     * turning it off and applying a new one
     */
    EffectModels.EffectDetail currentFilter3 = null;
    public boolean isVideoMode = false;
    public boolean firstLaunch = false;
    /**
     * Set while a filter other than NONE is applied. Together with beautyActive it decides whether
     * the beauty bar stays visible
     */
    boolean beautyVisibleFlag = false;
    boolean beautyActive = false;
    /**
     * Cleared on every sticker tab click and handed to the sticker panel by reference
     */
    ArrayList<String> emojiPaths = new ArrayList<>();
    /**
     * Backing list of the download tab, shared with downloadAdapter
     */
    ArrayList<String> downloadedEffects = new ArrayList<>();
    private ArrayList<View> beautyPages = new ArrayList<>();

    /**
     * Timer tasks run on the Timer's background thread. This one only posts message 274 to
     * messageHandler and does nothing once that handler is null
     */
    final class HandlerTickTask extends TimerTask {
        private HandlerTickTask() {
        }

        /**
         * The byte argument is ignored; this constructor only makes the private one reachable
         * within the package
         */
        HandlerTickTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(274);
            }
        }
    }

    /**
     * Same pattern as HandlerTickTask, posting 273 to timeoutHandler and doing nothing when it is
     * null
     */
    final class FocusHintTask extends TimerTask {
        private FocusHintTask() {
        }

        FocusHintTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessage(273);
            }
        }
    }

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

    /**
     * Views can only be changed on the UI thread, so the work is posted there. A null hintTimer
     * means there is nothing to hide, and the timer is cancelled before the hint is hidden
     */
    final class HintHideTask extends TimerTask {
        private HintHideTask() {
        }

        HintHideTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTimer != null) {
                        cancelHintTimer();
                        hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same steps as HintHideTask: a UI-thread post that does nothing once hintTimer is null
     */
    final class HintTimeoutTask extends TimerTask {
        private HintTimeoutTask() {
        }

        HintTimeoutTask(byte unused) {
            this();
        }

        @Override
        public final void run() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (hintTimer != null) {
                        cancelHintTimer();
                        hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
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
                filterRecycler.b_(0);
            }
        });

        filterRecycler = (RecyclerView) findViewById(R.id.filter_list);
        filterRecycler.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager();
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
                        filterAdapter.a_4.a();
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
                    startFilterDialog();
                    return;
                }
                if (FilterNameResolver.resolveName(filterType).equals("Oslo")) {
                }
                EventLogger.logEvent(S20CameraMainActivity.this, "main_click_filters_para", FilterNameResolver.resolveName(filterType));
                applyPreviewRatio(FilterNameResolver.resolveName(filterType));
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
                    effectPanel2.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter);
                    appliedFilterName = null;
                    selectedFilterType = null;
                } else {
                    beautyVisibleFlag = true;
                    filterLayout.setVisibility(View.VISIBLE);
                    effectPanel2.setVisibility(View.INVISIBLE);
                    filterButton.setImageResource(R.drawable.selector_filter_slt);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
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
        filterLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public final boolean g() {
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
                    effectPanel2.setVisibility(View.INVISIBLE);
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
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    refreshEffectUi();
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
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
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

        effectRecycler2 = (RecyclerView) findViewById(R.id.online_effect_list);
        effectRecycler2.setHasFixedSize(true);

        onlineLayoutManager = new StaggeredGridLayoutManager(5) {
            @Override
            public final boolean g() {
                return false;
            }
        };
        effectRecycler2.setLayoutManager(onlineLayoutManager);

        effectAdapter = new EffectListAdapter(this);
        effectRecycler2.setAdapter(effectAdapter);

        effectAdapter.setOnEffectChangeListener(new EffectListAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                // While currentFilter3 is null nothing counts as applied, so the first tap always
                // applies. A tap on the applied id turns it off
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_online_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = false;
                }
            }
        });

        captureController = new EffectController(this);
        captureController.setOnEffectChangeListener(new EffectController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_glasses_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = false;
                }
            }
        });

        filterAdapter2 = new OnlineEffectAdapter2(this);
        filterAdapter2.setOnEffectChangeListener(new OnlineEffectAdapter2.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                // A null effect is the "none" entry of the scenes list. It clears the scene and
                // hides the effect panels, then returns before the selection logic below
                if (effectData == null) {
                    clearStickers();
                    resetSceneEffect();
                    refreshEffectUi();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    // effectNames must hold at least 8 entries here, or get(7) throws. Position 0
                    // stays selected while tilt-shift is on or entry 7 is "tilt_line_shift"
                    if (isTiltShiftOn() || effectNames.get(7).equals("tilt_line_shift")) {
                        filterAdapter2.setSelectedPosition(0);
                    } else {
                        filterAdapter2.clearSelection();
                    }
                    updateBottomBar();
                    return;
                }
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_scenes_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    // Only the scenes list refreshes the camera mode and the mode panel when an
                    // effect is applied
                    refreshCameraMode();
                    effectPanel.a_4.a();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    captureController.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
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
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_frame_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                    S20CameraApplication.fullFrameEffect = true;
                }
            }
        });

        focusController = new FrameController(this);
        focusController.setOnEffectChangeListener(new FrameController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_new_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    bubbleAdapter.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                }
            }
        });
        bubbleAdapter = new ShootController(this);
        bubbleAdapter.setOnEffectChangeListener(new ShootController.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_summer_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    downloadAdapter.clearSelection();
                    resetBeautyExtras();
                }
            }
        });

        downloadAdapter = new OnlineEffectAdapter(this, downloadedEffects);
        downloadAdapter.setOnEffectChangeListener(new OnlineEffectAdapter.OnEffectChangeListener() {
            @Override
            public void onEffectChanged(EffectModels.EffectDetail effectData) {
                if (currentFilter3 != null && currentFilter3.id.equals(effectData.id)) {
                    clearStickers();
                    effectPanel2.setVisibility(View.INVISIBLE);
                    beautyLevelBar.setVisibility(View.INVISIBLE);
                    if (beautyVisibleFlag || beautyActive) {
                        beautyLevelBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventLogger.logEvent(S20CameraMainActivity.this, "main_click_download_effect_para", effectData.id);
                    disableTiltShift();
                    collapseFilterPanel();
                    effectPanel2.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.INVISIBLE);
                    applyDownloadFilter(effectData);
                    beautyLevelBar.setVisibility(View.VISIBLE);
                    refreshEffectUi();
                    stickerButton.setImageResource(R.drawable.selector_sticker_slt);
                    filterController.clearSelection();
                    effectAdapter.clearSelection();
                    captureController.clearSelection();
                    filterAdapter2.clearSelection();
                    borderAdapter.clearSelection();
                    focusController.clearSelection();
                    bubbleAdapter.clearSelection();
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
        stickerRecycler.setHasFixedSize(true);
        stickerLayoutManager = new StaggeredGridLayoutManager(5);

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
        categoryPanel = new PanelController(this, stickerPaths);
        categoryPanel.assetMode = true;
        stickerRecycler.setAdapter(categoryPanel);
        stickerRecycler.setLayoutManager(stickerLayoutManager);

        categoryPanel.setOnItemClickListener(new PanelController.OnItemClickListener() {
            @Override
            public void onItemClick(final int stickerPosition) {
                if (categoryPanel.assetMode) {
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
                    ArrayList<String> stickerFiles = categoryPanel.filePaths;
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

        effectRecycler3 = (RecyclerView) findViewById(R.id.sticker_tab_list);
        effectRecycler3.setHasFixedSize(true);
        emojiPanel = new EmojiManager(this);

        stickerTabLayoutManager = new LinearLayoutManager();
        stickerTabLayoutManager.a(0);
        effectRecycler3.setLayoutManager(stickerTabLayoutManager);
        effectRecycler3.setHasFixedSize(true);
        effectRecycler3.setAdapter(emojiPanel);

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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(downloadAdapter);
                    // On first launch the first entry whose name contains the applied id is
                    // selected, and the handler returns
                    if (firstLaunch) {
                        try {
                            for (int i = 0; i < downloadedEffects.size(); i++) {
                                if (currentFilter3 != null && downloadedEffects.get(i).contains(currentFilter3.id)) {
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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(effectAdapter);
                } else if (tabPosition == 2) {
                    effectScrollView.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(focusController);
                    // Data is replaced only when all four lists match newEffectCount. Otherwise
                    // the adapter is attached with whatever data it held before
                    if (AppConfig.newEffectNames.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectIcons.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectPreviews.size() == AppConfig.newEffectCount
                            && AppConfig.newEffectFiles.size() == AppConfig.newEffectCount) {
                        focusController.setData(AppConfig.newEffectNames,
                                AppConfig.newEffectIcons, AppConfig.newEffectPreviews,
                                AppConfig.newEffectFiles);

                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.newEffectNames.size(); i++) {
                                    // Names are decoded before being matched against the applied
                                    // id. A null result is skipped, and any exception ends the
                                    // search with no selection
                                    String sceneName = StringDecryptor.decode(AppConfig.newEffectNames.get(i));
                                    if (sceneName != null && currentFilter3 != null && sceneName.contains(currentFilter3.id)) {
                                        focusController.setSelectedPosition(i);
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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(bubbleAdapter);
                    // Same rule as tab 2, with two lists that must both match summerEffectCount
                    if (AppConfig.summerEffectNames.size() == AppConfig.summerEffectCount
                            && AppConfig.summerEffectIcons.size() == AppConfig.summerEffectCount) {

                        bubbleAdapter.setData(AppConfig.summerEffectNames,
                                AppConfig.summerEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.summerEffectNames.size(); i++) {
                                    String summerName = StringDecryptor.decode(AppConfig.summerEffectNames.get(i));
                                    if (summerName != null && currentFilter3 != null && summerName.contains(currentFilter3.id)) {
                                        bubbleAdapter.setSelectedPosition(i);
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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(captureController);
                    // Both glasses lists must match glassesEffectCount, or the adapter keeps its
                    // previous data
                    if (AppConfig.glassesEffectNames.size() == AppConfig.glassesEffectCount
                            && AppConfig.glassesEffectIcons.size() == AppConfig.glassesEffectCount) {
                        captureController.setData(AppConfig.glassesEffectNames,
                                AppConfig.glassesEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.glassesEffectNames.size(); i++) {
                                    String captureName = StringDecryptor.decode(AppConfig.glassesEffectNames.get(i));
                                    if (captureName != null && currentFilter3 != null && captureName.contains(currentFilter3.id)) {
                                        captureController.setSelectedPosition(i);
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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(filterAdapter2);
                    if (AppConfig.scenesEffectNames.size() == AppConfig.scenesEffectCount
                            && AppConfig.scenesEffectIcons.size() == AppConfig.scenesEffectCount) {

                        filterAdapter2.setData(AppConfig.scenesEffectNames,
                                AppConfig.scenesEffectIcons);
                        if (firstLaunch) {
                            try {
                                for (int i = 0; i < AppConfig.scenesEffectNames.size(); i++) {
                                    String sceneName = StringDecryptor.decode(AppConfig.scenesEffectNames.get(i));
                                    if (sceneName != null && currentFilter3 != null && sceneName.contains(currentFilter3.id)) {
                                        // The first scene item is the "none" entry
                                        filterAdapter2.setSelectedPosition(i + 1);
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
                    effectRecycler2.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler3.setVisibility(View.VISIBLE);
                    effectRecycler2.setAdapter(borderAdapter);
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
                                    if (frameName != null && currentFilter3 != null && frameName.contains(currentFilter3.id)) {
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
                    // effectRecycler3 visibility is not changed here
                    categoryPanel.assetMode = true;
                    categoryPanel.a_4.a();
                    stickerRecycler.setVisibility(View.VISIBLE);
                    effectScrollView.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler2.setVisibility(View.INVISIBLE);
                } else {
                    // Any other tab treats s as a directory and shows its files by absolute path
                    // in listFiles order. A missing or non-directory path leaves the panel empty
                    stickerRecycler.setVisibility(View.VISIBLE);
                    effectScrollView.setVisibility(View.INVISIBLE);
                    effectRecycler.setVisibility(View.INVISIBLE);
                    effectRecycler2.setVisibility(View.INVISIBLE);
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

                    categoryPanel.assetMode = false;
                    // The panel holds emojiPaths itself, so later clears of that list reach the
                    // panel
                    categoryPanel.filePaths = emojiPaths;
                    categoryPanel.a_4.a();
                }
                // Each early return above, taken when a first-launch selection matches, skips this
                // refresh, so only the unmatched paths reach it
                categoryPanel.refresh();
            }
        });
    }
}
