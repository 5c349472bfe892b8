/*
 * Shows a full-screen splash layout that is looked up by name at runtime and initialises
 * S20Controller. After 2.5 seconds it calls S20Controller.showFullAdsAndNext with a key and the
 * fully qualified name of the next activity.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getIdentifier returns 0 when no layout named activity_splash exists.
        setContentView(
                getResources()
                        .getIdentifier(
                                "activity_splash", "layout", getPackageName()));
        S20Controller.initSDK(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                S20Controller.showFullAdsAndNext(
                        SplashActivity.this, "FULL_START", "com.camera.function.main.ui.CameraHomePageActivity", 1);
            }
        }, 2500);
    }
}
