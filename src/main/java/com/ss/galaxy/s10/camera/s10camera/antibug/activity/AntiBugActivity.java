/*
 * Crash screen opened with CustomActivityOnCrash intent extras. It logs the stack trace and
 * reports it, together with the activity log, to Flurry. It then wires its single button to
 * restart or close the app, as the crash config allows.
 */
package com.ss.galaxy.s10.camera.s10camera.antibug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

public final class AntiBugActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(UtilityApp.getIdLayout(this, "_anti_bug_activity"));

    String errorInformation = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
    Log.e(ConstantsApp.TAG, "CatchError: " + errorInformation);
    FlurryAgent.onError(ConstantsApp.ID_FLURRY, errorInformation, CustomActivityOnCrash.getActivityLogFromIntent(getIntent()));

    final Button restartButton = findViewById(UtilityApp.getIdView(this, "restart_button"));

    final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
    // Without a config there is nothing to restart or close with, so the screen closes at once.
    if (config == null) {
      finish();
      return;
    }

    Log.e("TAG::", "Detail Error: : " + CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));
    // Restarting needs both the config flag and a target activity; otherwise the same button
    // closes the app and keeps its layout text.
    if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
      restartButton.setText("Restart app");
      restartButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CustomActivityOnCrash.restartApplication(AntiBugActivity.this, config);
        }
      });
    } else {
      restartButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CustomActivityOnCrash.closeApplication(AntiBugActivity.this, config);
        }
      });
    }
  }


}
