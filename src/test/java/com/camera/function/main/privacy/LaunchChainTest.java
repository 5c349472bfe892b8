/*
 * Walks the launch path under Robolectric. The consent screen has text with two clickable links
 * that open the help activity on the terms page or the privacy page. Its start button records
 * consent and starts the splash, the splash hands off to the home page after a delay, and a
 * relaunch after consent skips the consent screen. Started intents are read from the shadow
 * activity, not run, so each next screen is built by hand from the captured intent.
 */
package com.camera.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.camera.function.main.ui.SplashActivity;
import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch chain: consent with its two links, the start button, the splash, and a relaunch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    /**
     * Takes both clickable spans in the consent text, clicks span n (0 for terms, 1 for privacy)
     * and returns the intent it started. Checking for exactly two spans makes sure the index means
     * the same link every time.
     */
    private static Intent clickSpan(S20CameraPrivacyActivity activity, int n) {
        TextView text = activity.findViewById(R.id.privacy_text);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[n].onClick(text);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the help activity from the intent and checks its title: a switch_webview_select value
     * of 206 goes with the terms title, and any other value, including the default 0 when the
     * extra is absent, goes with the privacy title. It returns the URL the WebView loaded last.
     */
    private static String pageOf(Intent intent) {
        S20CameraHelpActivity help = Robolectric.buildActivity(S20CameraHelpActivity.class, intent).setup().get();
        assertEquals(help.getString(intent.getIntExtra("switch_webview_select", 0) == 206
                ? R.string.teams_service_text : R.string.privacy_policy_text), help.getTitle().toString());
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void consentLinksOpenTheTermsAndThePrivacyPages() throws Exception {
        S20CameraPrivacyActivity consent = Robolectric.buildActivity(S20CameraPrivacyActivity.class).setup().get();
        // The link text must appear in the consent wording for its span to be clickable.
        assertTrue(((TextView) consent.findViewById(R.id.privacy_text)).getText().toString().contains("Terms of Service"));

        Intent terms = clickSpan(consent, 0);
        assertEquals(S20CameraHelpActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("file:///android_asset/x_terms.html", pageOf(terms));
        assertEquals("file:///android_asset/x_privacy.html", pageOf(clickSpan(consent, 1)));
        // The pages are in the app's assets.
        assertNotNull(consent.getAssets().open("x_terms.html"));
        // AssetManager.open throws when an asset is absent, so both pages the links load must be
        // packaged.
        assertNotNull(consent.getAssets().open("x_privacy.html"));
    }

    @Test
    public void startButtonLeadsThroughTheSplashToTheHomePage() {
        S20CameraPrivacyActivity consent = Robolectric.buildActivity(S20CameraPrivacyActivity.class).setup().get();
        consent.findViewById(R.id.privacy_start).performClick();
        Intent splashIntent = shadowOf(consent).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The consent screen finishes itself once it has started the splash.
        assertTrue(consent.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // initSDK set billing up; no ad shows and nothing opens before 2.5 s.
        assertNotNull(S20Controller.billingProcessor);
        // Nothing has started at 2000 ms, but something has by 2600 ms, so the hand-off to home
        // falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraHomePageActivity", home.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterConsentALaunchGoesStraightToTheSplash() {
        Robolectric.buildActivity(S20CameraPrivacyActivity.class).setup().get()
                .findViewById(R.id.privacy_start).performClick();
        // The first-run flag defaults to true when it is missing; after the start button it is
        // stored as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE)
                .getBoolean("IsFirstRunWelcome", true));

        // Only create runs: with consent stored, the activity already finishes and starts the
        // splash during onCreate.
        ActivityController<S20CameraPrivacyActivity> relaunch = Robolectric.buildActivity(S20CameraPrivacyActivity.class).create();
        assertTrue(relaunch.get().isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(relaunch.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
