/*
 * Robolectric tests for the activity that shows a bundled HTML page in its WebView. The extra
 * "is_prime_detail" picks the page, and the back key first steps back through the page history
 * before it closes the activity.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ss.galaxy.s10.camera.s10camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimeDetailActivityTest {

    /**
     * Runs the activity through create, start and resume with the extra set. A null detail still
     * puts the key in the intent, with no value.
     */
    private static PrimeDetailActivity start(String detail) {
        Intent intent = new Intent().putExtra("is_prime_detail", detail);
        return Robolectric.buildActivity(PrimeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTermsAndBackGoesBackInThePageFirst() throws Exception {
        PrimeDetailActivity activity = start("prime");
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/s10_prime_detail.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset throws an IOException if the page is not packaged, so this checks that
        // the loaded URL points at a real file.
        activity.getAssets().open("s10_prime_detail.html").close();

        // When the page has history, the back key must call goBack once and leave the activity
        // running. When it has none, the same key finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anyOtherDetailShowsThePrivacyPage() {
        // Any detail other than "prime", here null, falls through to the privacy page.
        WebView webView = start(null).findViewById(R.id.webview);
        assertEquals("file:///android_asset/x_privacy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
