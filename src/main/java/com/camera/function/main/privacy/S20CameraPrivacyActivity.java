/*
 * Decides on launch whether to show a consent screen or go straight to SplashActivity, using a
 * boolean in SharedPreferences. While the flag is true, the screen shows a start button and a
 * paragraph in which the terms and privacy titles become tappable, colored, underlined links that
 * open S20CameraHelpActivity with codes 206 and 205. Tapping start opens the splash screen,
 * finishes this one and clears the flag through markFirstRunDone, so later launches skip the
 * consent screen. The layout is chosen by screen aspect ratio, and any exception during setup
 * falls back to opening the splash screen.
 */
package com.camera.function.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.R;

import com.camera.function.main.ui.SplashActivity;

public class S20CameraPrivacyActivity extends AppCompatActivity {
    /**
     * Both views are looked up only on the first-run path; onResume reapplies spannableText to
     * privacyText.
     */
    private TextView privacyStart, privacyText;
    /**
     * Built once in onCreate and set on privacyText again in every onResume.
     */
    private SpannableStringBuilder spannableText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            DisplayMetrics display = getResources().getDisplayMetrics();
            // Multiplying by 1.0f forces float division. For example, a 1080 by 2280 display gives
            // about 2.11, which is above 1.9, while 1080 by 1920 gives about 1.78.
            float screenAspect = (display.heightPixels * 1.0f) / (display.widthPixels * 1.0f);
            // tall screens get their own layout
            if (screenAspect > 1.9) {
                setContentView(R.layout.notification_template_icon_group);
            } else {
                setContentView(androidx.room.R.layout.notification_action_tombstone);
            }
            SharedPreferences settings = getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
            // A missing key reads as true, so the first launch after install takes the consent
            // path.
            final boolean firstRun = settings.getBoolean("IsFirstRunWelcome", true);
            if (firstRun) {
                privacyText = (TextView) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.privacy_text);
                privacyStart = (TextView) findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.privacy_start);
                privacyStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(S20CameraPrivacyActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(com.ss.galaxy.s10.camera.s10camera.R.anim.fast_faded_in, 0);
                        // The flag is cleared only after the splash screen is started; apply
                        // updates memory at once and writes to disk in the background.
                        markFirstRunDone(S20CameraPrivacyActivity.this);
                    }
                });
                try {
                    String termsTitle = getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.teams_service_text);
                    String privacyTitle = getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.privacy_policy_text);
                    String termsDetail = getResources().getString(com.ss.galaxy.s10.camera.s10camera.R.string.teams_service_detail);
                    spannableText = new SpannableStringBuilder(termsDetail);
                    // The link range is where the title sits inside the detail text; a
                    // 16-character title found at index 40 gives the range 40 to 56. If the title
                    // does not occur, indexOf gives -1 and setSpan throws, which is not a
                    // NotFoundException, so the outer catch forwards to SplashActivity.
                    int index = termsDetail.indexOf(termsTitle);
                    int endIndex = termsTitle.length() + index;
                    spannableText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(S20CameraPrivacyActivity.this, S20CameraHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            int switchSelect = 206;
                            intent.putExtra("switch_webview_select", switchSelect);
                            startActivity(intent);
                            overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                        }
                    }, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The color and the underline cover the same range as the click span, so the
                    // tappable part is the styled part.
                    spannableText.setSpan(new ForegroundColorSpan(0xfff4a6d0), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new UnderlineSpan(), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The same range calculation is applied to the privacy title.
                    int privacyStartIndex = termsDetail.indexOf(privacyTitle);
                    int privacyEndIndex = privacyTitle.length() + privacyStartIndex;
                    spannableText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(S20CameraPrivacyActivity.this, S20CameraHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            int switchSelect = 205;
                            intent.putExtra("switch_webview_select", switchSelect);
                            startActivity(intent);
                            overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                        }
                    }, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(0xfff4a6d0), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new UnderlineSpan(), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what delivers taps to the ClickableSpan objects inside
                    // the TextView.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(spannableText);
                } catch (Resources.NotFoundException emp) {
                }
            } else {
                // Returning users go straight on with no transition override and never see the
                // consent layout.
                Intent intent = new Intent(S20CameraPrivacyActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
            Window window = getWindow();
            window.setBackgroundDrawable(null);
        } catch (Exception em) {
            // Any failure during setup, including the index error above, still moves the user on
            // to the splash screen.
            Intent intent = new Intent(S20CameraPrivacyActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Static, so any Context can clear the flag; it writes the same preferences file and key that
     * onCreate reads.
     */
    public static void markFirstRunDone(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
        settings.edit().putBoolean("IsFirstRunWelcome", false).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the movement method and the spanned text each time the screen comes back into
        // view.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
