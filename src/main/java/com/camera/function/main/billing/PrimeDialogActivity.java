/*
 * Shows a dialog-style prompt with a "don't show again" check, a later button and a go-VIP button.
 * Each tap on the check toggles a local flag, swaps its icon and writes
 * is_not_need_show_prime_dialog to default shared preferences. Go VIP sends a local
 * "show_prime_view" broadcast before closing, while later and the back key just close. All three
 * exits finish with the same exit transition, so the prompt always leaves the same way.
 */
package com.camera.function.main.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * <p/>
 * 升级对话框
 **/
public class PrimeDialogActivity extends AppCompatActivity {

    private LinearLayout checkLayout;
    private ImageView checkIcon;
    private TextView detailTitle;
    private TextView detailText;
    private TextView laterText;
    private TextView goVipText;

    /**
     * Starts false on every launch regardless of the stored preference, so the first tap always
     * writes true.
     */
    private boolean checked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_dialog);
        checkLayout = (LinearLayout) findViewById(R.id.check);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        laterText = (TextView) findViewById(R.id.later);
        goVipText = (TextView) findViewById(R.id.go_vip);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailText = (TextView) findViewById(R.id.detail_text);

        // Font loading failures are swallowed so the dialog still shows with default fonts.
        try {
            detailTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
            detailText.setTypeface(Typeface.createFromAsset(getAssets(), "google_font/Roboto-Regular.ttf"));
            goVipText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
            laterText.setTypeface(Typeface.createFromAsset(getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and saves the new value at once, so the stored
                // preference matches the icon whenever the dialog closes.
                if(!checked) {
                    checked = true;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_check);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).edit().putBoolean("is_not_need_show_prime_dialog", true).apply();
                }else{
                    checked = false;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_uncheck);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).edit().putBoolean("is_not_need_show_prime_dialog", false).apply();
                }
            }
        });

        laterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read but both outcomes are handled the same way.
                if(PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false)){
                }
                // Later closes without touching preferences, leaving the check state as last
                // written.
                finish();
                overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            }
        });

        goVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the prime screen through a local broadcast; what opens depends on the
                // receiver registered for "show_prime_view".
                LocalBroadcastManager.getInstance(PrimeDialogActivity.this).sendBroadcast(new Intent("show_prime_view"));
                // The flag is read but both outcomes are handled the same way.
                if(PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false)){
                }
                finish();
                overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            }
        });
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the later button: it closes with the same exit transition and consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is read but both outcomes are handled the same way.
            if(PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false)){
            }
            finish();
            overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
