/*
 * Hosts a settings screen. On creation it copies two boolean flags from the launching intent into
 * an arguments bundle, and 200 ms later adds a SettingsFragment carrying them to prefs_container
 * as the first back-stack entry. The on-screen back button and the system back key apply the same
 * rule to the fragment back stack: with one entry or none the activity finishes with a custom exit
 * animation, and otherwise the top entry is popped and the title is reset. Each time the window
 * gains focus, its background drawable is cleared 800 ms later.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.R;

import com.camera.function.main.util.ActivityHelper;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;

public class S20CameraSettingsActivity extends AppCompatActivity {
    ActivityHelper settingsHelper;
    private ImageButton backButton;
    TextView titleView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.notification_template_part_chronometer);
        S20Controller.showBanner(this, "BANNER_SETTING", "ln_banner");
        settingsHelper = new ActivityHelper(this);
        Intent intent = getIntent();
        boolean isFront = false;
        // The local default is false, so a missing extra yields false.
        isFront = intent.getBooleanExtra("isCameraFacingFront", isFront);
        final boolean isCollage = intent.getBooleanExtra("isCollageMode", false);
        // The values are copied into final locals because the anonymous Runnable below captures
        // them.
        final boolean isCameraFacingFront = isFront;
        final Bundle args = new Bundle();
        args.putBoolean("isCameraFacingFront", isCameraFacingFront);
        args.putBoolean("isCollageMode", isCollage);
        // The fragment is added from a delayed post, but the back listener is set at once, so a
        // tap within those 200 ms sees zero entries and finishes the activity.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public final void run() {
                try {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    settingsFragment.setArguments(args);
                    // addToBackStack makes the root settings fragment count as entry one, which
                    // the back rule depends on, and commitAllowingStateLoss lets the commit
                    // proceed even if state has already been saved.
                    getFragmentManager()
                            .beginTransaction()
                            .add(com.ss.galaxy.s10.camera.s10camera.R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    // A failed transaction is swallowed, so the settings fragment simply never
                    // appears.
                    return;
                }
            }
        }, 200L);
        titleView = (TextView) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.title);
        backButton = (ImageButton) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // With one entry, only the root settings screen is showing, and with none it is not
                // added yet, so back closes the activity. Deeper entries are popped and the title is
                // reset.
                if (getFragmentManager().getBackStackEntryCount() <= 1) {
                    finish();
                    // An enter animation of 0 means no animation for the screen being revealed.
                    overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    return;
                }
                getFragmentManager().popBackStack();
                // The title goes back to camera_settings after any pop, whatever depth remains.
                titleView.setText(getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.camera_settings));
                return;

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Same rule as the back button: a single entry or none finishes the activity, and
        // anything deeper is popped.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            return;
        }
        getFragmentManager().popBackStack();
        titleView.setText(getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.camera_settings));
        return;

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
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        if (focused) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // A null drawable removes the window background.
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
