/*
 * Shows a purchase screen with a three-page image carousel and two plans, a monthly subscription
 * or a one-time payment, and starts a billing purchase for the chosen plan. onCreate picks a
 * layout by screen aspect ratio, binds the views, and builds the carousel through add(). It also
 * registers a local receiver that closes the screen on a "receiver_finish" broadcast. Taps on the
 * plan rows flip the monthlySelected/oneTimeSelected pair and restyle both rows, and a tap on the
 * buy area reads that pair to choose the product id passed to BillingHelper. Purchase results
 * return through onPurchasesUpdated, which records owned products as boolean flags in default
 * shared preferences, and onDestroy unregisters the receiver and releases the helper.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the click listener for its own views and as the BillingHelper callback target,
 * which is why the helper is built with this activity in both roles.
 */
public class PrimeActivity extends AppCompatActivity implements View.OnClickListener, BillingHelper.PurchaseListener {

    private BillingHelper billingHelper;
    private ImageView backButton;
    private FrameLayout primeLayout;
    private LinearLayout monthlyLayout;
    private LinearLayout yearLayout;
    private TextView monthlyText1;
    private TextView monthlyText2;
    private TextView yearText1;
    private TextView yearText2;
    private TextView primeText;
    /**
     * Screen height divided by width, computed once in onCreate. Above 1.9 the first layout is
     * used: for example 2280/1080 is about 2.11 and picks it, while 1920/1080 is about 1.78 and
     * picks the other.
     */
    private float aspectRatio;
    private ViewPager viewPager;

    /**
     * These package-private views are bound in onCreate before add() runs; add() and the page
     * listener use them directly, so they must be found first.
     */
    ImageView point1Indicator;
    ImageView point2Indicator;
    ImageView point3Indicator;
    ImageView bannerIcon;
    TextView bannerText;

    /**
     * Backing list for ImagePagerAdapter, where a pager position equals a list index; it is only
     * appended to, in add().
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();

    /**
     * After any plan tap exactly one of these is true. They start with the one-time plan selected,
     * so a buy tap before any plan tap purchases "s10_camera_one_time_pay".
     */
    private boolean monthlySelected = false;
    private boolean oneTimeSelected = true;

    /**
     * Serves the prebuilt ImageViews from pageViews instead of inflating pages. Each view is also
     * its own page key, which is why isViewFromObject compares by identity.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is returned every time this position is instantiated.
            // destroyItem must therefore remove it first, because a view can have only one parent.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        // Detaches the page's view from the pager.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Builds three center-cropped images, sets the page-0 indicator and banner state, then
     * attaches the page listener and the adapter.
     */
    private void add() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        ImageView view1 = new ImageView(PrimeActivity.this);
        view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view1.setImageResource(R.drawable.ic_prime_ad_max);

        ImageView view2 = new ImageView(PrimeActivity.this);
        view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view2.setImageResource(R.drawable.ic_prime_sticker_max);

        ImageView view3 = new ImageView(PrimeActivity.this);
        view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view3.setImageResource(R.drawable.ic_prime_filter_max);

        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);

        // The initial page state is set here by hand, matching the position-0 branch of
        // onPageSelected, because the listener is not yet attached.
        viewPager.setCurrentItem(0);
        point1Indicator.setImageResource(R.drawable.ic_prime_point_select);
        point2Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
        point3Indicator.setImageResource(R.drawable.ic_prime_point_unselect);

        bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
        bannerText.setText("No ads");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called with the selected page; updates the indicator dots and the banner.
            @Override
            public void onPageSelected(int position) {
                // Each branch lights one dot and sets that page's banner; a position outside 0–2
                // leaves them unchanged.
                if (position == 0) {
                    point1Indicator.setImageResource(R.drawable.ic_prime_point_select);
                    point2Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    point3Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
                    bannerText.setText("No ads");
                } else if (position == 1) {
                    point1Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    point2Indicator.setImageResource(R.drawable.ic_prime_point_select);
                    point3Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    bannerIcon.setImageResource(R.drawable.ic_prime_sticker_store);
                    bannerText.setText("More stickers");
                } else if (position == 2) {
                    point1Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    point2Indicator.setImageResource(R.drawable.ic_prime_point_unselect);
                    point3Indicator.setImageResource(R.drawable.ic_prime_point_select);
                    bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
                    bannerText.setText("More filters");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is attached last, once pageViews holds all three views, since getCount reads
        // the list size.
        viewPager.setAdapter(new ImagePagerAdapter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dimensions are converted to float so the division keeps its fraction, for example
        // 2280/1080 gives about 2.11 rather than 2.
        aspectRatio = getResources().getDisplayMetrics().heightPixels * 1.0f / (getResources().getDisplayMetrics().widthPixels * 1.0f);
        if (aspectRatio > 1.9) {
            setContentView(androidx.room.R.layout.notification_action);
        } else {
            setContentView(com.google.ads.mediation.facebook.R.layout.browser_actions_context_menu_row);
        }
        // Paired with the unregister in onDestroy, this lets another screen close this one by
        // sending a local "receiver_finish" broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        LocalBroadcastManager.getInstance(PrimeActivity.this).registerReceiver(finishReceiver, intentFilter);

        getWindow().setBackgroundDrawable(null);
        // Passing this activity as the listener routes purchase results to onPurchasesUpdated.
        billingHelper = new BillingHelper(this, this);
        backButton = (ImageView) findViewById(R.id.back);
        primeLayout = (FrameLayout) findViewById(R.id.prime);
        point1Indicator = (ImageView) findViewById(R.id.point1);
        point2Indicator = (ImageView) findViewById(R.id.point2);
        point3Indicator = (ImageView) findViewById(R.id.point3);
        bannerIcon = (ImageView) findViewById(R.id.banner_icon);
        bannerText = (TextView) findViewById(R.id.banner_text);
        // Called only after the indicator and banner views above are found, because add() uses
        // them right away.
        add();

        monthlyLayout = (LinearLayout) findViewById(R.id.prime_monthly);
        yearLayout = (LinearLayout) findViewById(R.id.prime_year);

        // A failure in font loading or in the detail-link setup is swallowed, so the screen still
        // opens; the plan and buy listeners are set outside this block.
        try {
            TextView freeText = (TextView) findViewById(R.id.free_text);
            freeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView desc1 = (TextView) findViewById(R.id.desc_1);
            desc1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc2 = (TextView) findViewById(R.id.desc_2);
            desc2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc3 = (TextView) findViewById(R.id.desc_3);
            desc3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

            TextView detailText = (TextView) findViewById(R.id.detail_text);
            detailText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "prime" value of is_prime_detail makes PrimeDetailActivity load the
                    // prime detail page rather than the privacy page.
                    Intent intent = new Intent(PrimeActivity.this, PrimeDetailActivity.class);
                    intent.putExtra("is_prime_detail", "prime");
                    startActivity(intent);
                    overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                }
            });
        } catch (Exception e) {
        }

        monthlyText1 = (TextView) findViewById(R.id.prime_monthly_text1);
        monthlyText2 = (TextView) findViewById(R.id.prime_monthly_text2);
        yearText1 = (TextView) findViewById(R.id.prime_year_text1);
        yearText2 = (TextView) findViewById(R.id.prime_year_text2);
        primeText = (TextView) findViewById(R.id.prime_text);

        backButton.setOnClickListener(this);
        primeLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the local receiver registration made in onCreate.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(PrimeActivity.this).unregisterReceiver(finishReceiver);
        }
        if (billingHelper != null) {
            // The null check plus clearing the field makes release() run at most once.
            billingHelper.release();
            billingHelper = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes taps on the four views registered in onCreate.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.prime:
                // Monthly buys "one_s_cam_monthly" with type "subs", and one-time buys
                // "s10_camera_one_time_pay" with type "inapp". If both flags were false nothing
                // would be bought, but the plan handlers always set exactly one.
                if (monthlySelected) {
                    billingHelper.purchase("one_s_cam_monthly", "subs");
                } else if (oneTimeSelected) {
                    billingHelper.purchase("s10_camera_one_time_pay", "inapp");
                }
                break;
            case R.id.prime_monthly:
                // Both flags, both row backgrounds, all four text colours and the button label
                // change together. This keeps the screen in step with the flag the buy tap will
                // read.
                monthlySelected = true;
                oneTimeSelected = false;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_selected_bg);
                yearText1.setTextColor(0xFF666666);
                yearText2.setTextColor(0xFF666666);
                monthlyText1.setTextColor(0xFF9D5FFF);
                monthlyText2.setTextColor(0xFF9D5FFF);
                primeText.setText("Subscribe Now");

                break;
            case R.id.prime_year:
                monthlySelected = false;
                oneTimeSelected = true;
                yearLayout.setBackgroundResource(R.drawable.ic_prime_year_selected_bg);
                monthlyLayout.setBackgroundResource(R.drawable.ic_prime_month_bg);
                yearText1.setTextColor(0xFF9D5FFF);
                yearText2.setTextColor(0xFF9D5FFF);
                monthlyText1.setTextColor(0xFF666666);
                monthlyText2.setTextColor(0xFF666666);
                primeText.setText("Buy Now");

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so finish() runs with the custom exit transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPurchasesUpdated(List<g> purchases) {
        // A null list is ignored. Each item's a() value is compared with the two product ids used
        // in onClick: a match stores true under is_prime_month or is_remove_ad, and any other item
        // is skipped. This method only ever writes true.
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                g purchase = purchases.get(i);
                if (TextUtils.equals(purchase.a(), "one_s_cam_monthly")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                } else if (TextUtils.equals(purchase.a(), "s10_camera_one_time_pay")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                }
            }
        }
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action on top of the registration filter, then closes with the same exit
            // transition as the back key.
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                finish();
                overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            }
        }
    };
}
