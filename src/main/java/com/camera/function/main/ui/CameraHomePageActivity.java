/*
 * Serves as the app's home screen. onCreate picks a layout from the screen's height-to-width
 * ratio, sizes the bottom bar, wires six buttons to listener objects and registers a local
 * broadcast receiver, which onDestroy unregisters. The listeners either call back into this
 * activity's click methods or start activities themselves, and most of them share the
 * package-private lastClickTime field as one 500 ms debounce across buttons. Ads, purchases,
 * update checks and the resume hook are handed to S20Controller, and back presses open an exit
 * dialog.
 */
package com.camera.function.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import com.camera.function.main.util.ScreenUtil;
import com.ss.galaxy.s10.camera.s10camera.backads.DialogExitApp;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;

import java.util.Random;

public class CameraHomePageActivity extends AppCompatActivity {

    private com.ralrilin.common.helper.SharedHelper sharedHelper;
    private ImageView settingButton;
    private LinearLayout galleryButton;
    private LinearLayout editButton;
    private LinearLayout filterStoreButton;
    private LinearLayout cameraButton;
    private LinearLayout primeButton;
    private Random random = new Random();
    /**
     * Holds the last accepted click in epoch milliseconds and is shared by the camera, settings,
     * gallery, edit and prime listeners. A tap counts only if more than 500 ms have passed since
     * any of them last ran, so pressing a second button within that window is ignored too.
     */
    long lastClickTime;
    public void clickAds(View view){
        S20Controller.showFullAds(this,"param1");
    }

    /**
     * Hands S20Controller the key FULL_CAMERA and the camera screen's fully qualified class name
     * as a string, with 0 as the last argument; the gallery and settings methods follow the same
     * pattern with their own keys and targets.
     */
    public void clickCamera(View view){

        S20Controller.showFullAdsAndNext(CameraHomePageActivity.this, "FULL_CAMERA", "com.camera.function.main.ui.S20CameraMainActivity", 0);
    }

    public void clickGallery(View view){
        S20Controller.showFullAdsAndNext(CameraHomePageActivity.this, "FULL_GALLERY", "com.image.singleselector.S20GalleryActivity", 0);
    }


    public void clickRemoveAds(View view){
        S20Controller.purchaseFunc(this, ConstantsApp.PRODUCT_ID_REMOVEADS);
    }

    public void clickSettings(View view){
        S20Controller.showFullAdsAndNext(CameraHomePageActivity.this, "FULL_SETTING", "com.camera.function.main.ui.S20CameraSettingsActivity", 0);
    }

    private LinearLayout bottomLayout;
    /**
     * Reacts only to the local action mix_finish_homepage_activity, and does so by launching the
     * camera screen rather than by finishing this activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("mix_finish_homepage_activity")) {
                try {
                    Intent cameraIntent = new Intent(CameraHomePageActivity.this,S20CameraMainActivity.class);
                    cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starting is skipped when no activity resolves for the intent. The
                    // open_camera_filter flag below is written only after startActivity returns,
                    // because an exception jumps to the empty catch and leaves the flag unchanged.
                    if(getPackageManager().resolveActivity(cameraIntent, 0)!=null){
                        startActivity(cameraIntent);
                        overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation,0);
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("open_camera_filter", true).apply();
                    }

                }catch (Exception e){
                }
                return;
            }
        }
    };
    private long lastPressTime = 0L;

    DialogExitApp dialogExitApp;
    public float aspectRatio;
    @Override
    public void onBackPressed() {
        // Back never reaches super, so the activity does not finish here and the dialog's own
        // handling decides what happens. dialogExitApp is created in onCreate, which runs before
        // any back press.
        dialogExitApp.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogExitApp = new DialogExitApp(this,"NATIVE_MAIN_ACTIVITY","rl_exit");
        // The stored interval must parse as a positive integer, because Integer.valueOf throws on
        // non-numeric text and nextInt throws on zero or less. With "3", showAds is true only when
        // nextInt returns 0, about one launch in three; the default "1" always gives true.
        int fbShowTimesInt = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
        boolean showAds = random.nextInt(fbShowTimesInt) == 0;
        if(showAds&&!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad",false)&&!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)){
            getApplicationContext();
        }
        float widthPx =0.0f;
        float heightPx =0.0f;

        try {
            widthPx = getResources().getDisplayMetrics().widthPixels*1f;
            heightPx = getResources().getDisplayMetrics().heightPixels*1f;
        }catch (Exception e){
            widthPx =Resources.getSystem().getDisplayMetrics().widthPixels*1f;
            heightPx =Resources.getSystem().getDisplayMetrics().heightPixels*1f;
        }
        // Height divided by width, so portrait screens give values above 1. For example, 1080 by
        // 2280 gives about 2.11 and 1080 by 2160 gives 2.0, and both load activity_homepage_s8;
        // 1080 by 1920 gives about 1.78 and loads activity_homepage.
        aspectRatio = heightPx / widthPx;
        if(aspectRatio>2.05){

            setContentView(com.ss.galaxy.s10.camera.s10camera.R.layout.activity_homepage_s8);
        }else if(aspectRatio>1.9&&aspectRatio<=2.05){
            setContentView(com.ss.galaxy.s10.camera.s10camera.R.layout.activity_homepage_s8);
        } else{
            setContentView(com.ss.galaxy.s10.camera.s10camera.R.layout.activity_homepage);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("mix_finish_homepage_activity");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
        
        bottomLayout = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.bottom_layout);
        // The cast requires the bottom bar's parent in both layouts to be a FrameLayout; otherwise
        // a ClassCastException ends onCreate. The height becomes half of
        // ScreenUtil.getScreenSize(), and integer division drops any odd remainder.
        FrameLayout.LayoutParams bottomLayoutParams  =(FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = (ScreenUtil.getScreenSize()/2);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        settingButton = (ImageView) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_setting);
        settingButton.setOnClickListener(new SettingsClickListener(this));

        galleryButton = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_gallery);
        galleryButton.setOnClickListener(new GalleryClickListener(this));

        editButton = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_edit);
        editButton.setOnClickListener(new EditClickListener(this));

        filterStoreButton = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_filter_store);
        filterStoreButton.setOnClickListener(new FilterStoreClickListener(this));

        cameraButton = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_camera);
        cameraButton.setOnClickListener(new CameraClickListener(this));

        primeButton = (LinearLayout) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.btn_prime);
        primeButton.setOnClickListener(new PrimeClickListener(this));

        // All five labels share one try, so if any lookup or font load throws, the labels after it
        // keep their default typeface and onCreate carries on.
        try {
            ((TextView)findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.gallery_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.edit_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.filter_store_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.camera_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.prime_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {}


        getWindow().setBackgroundDrawable(null);
        S20Controller.showNative(this,"NATIVE_MAIN","rl_native_main");
        S20Controller.checkUpdate(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // billingProcessor gets the result first, and the base class sees it only when
        // handleActivityResult returns false.
        if (!S20Controller.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the key FULL_START, including when the user returns from
        // screens the buttons opened.
        S20Controller.showOnResume(this, "FULL_START");
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (finishReceiver != null) {
            // Pairs with the registration in onCreate, so the local manager no longer holds a
            // receiver that refers to this destroyed activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }

    }
}
