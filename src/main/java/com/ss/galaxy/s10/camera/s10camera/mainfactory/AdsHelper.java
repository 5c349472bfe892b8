/*
 * Creates AdMob full-screen and view ads, reading each unit id from the stored config under the
 * position key. All full-screen entry points go through loadFull, which loads and shows in one
 * step and then hands control to a continuation. The continuation decides what follows: hiding a
 * view, starting an activity or leaving the app. Banner and native positions go through loadView,
 * which swaps a fresh AdView into a container.
 */
package com.ss.galaxy.s10.camera.s10camera.mainfactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

/**
 * The AdMob side of S20Controller. Each position (FULL_START, BANNER_SETTING, NATIVE_MAIN ...) is
 * the key of its ad unit id in the stored app config, with the ConstantsApp ids as defaults.
 */
public class AdsHelper {

    /** Loads a full-screen ad and shows it once loaded; after it closes, or when none loads, runs next. */
    private static void loadFull(final Activity activity, String position, final Runnable next) {
        // A new ad object is made per call, so nothing is cached and each call makes its own
        // request.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(SharedPreferencesApp.getString(activity, position, ConstantsApp.ID_FULL_ADS_ADMOB_DEFAULT));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // When the activity is finishing, the ad is not shown and next runs at once, so
                // the flow still goes on.
                if (!activity.isFinishing()) {
                    interstitialAd.show();
                } else if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load also runs next, so the callers' navigation never waits on an ad
                // being available.
                Log.d(ConstantsApp.TAG, "Full ads failed: " + errorCode);
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onAdClosed() {
                // next runs only after the user closes a shown ad; with a null next, nothing
                // follows.
                if (next != null) {
                    next.run();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showFullAds(Activity activity, String position) {
        loadFull(activity, position, null);
    }

    public static void showFullAndHide(final Activity activity, String position, final String name_view_hide) {
        loadFull(activity, position, new Runnable() {
            @Override
            public void run() {
                UtilityApp.setGone(activity, name_view_hide);
            }
        });
    }

    public static void showFullAndNext(final Activity activity, String position, final Intent intent, final int is_finish) {
        loadFull(activity, position, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                // An is_finish of 1 finishes the current activity after starting the next one; any
                // other value keeps it on the back stack.
                if (is_finish == 1)
                    activity.finish();
            }
        });
    }

    public static void showExitAds(final Activity activity, String position, final String view_back) {
        loadFull(activity, position, new Runnable() {
            @Override
            public void run() {
                // view_back becomes visible first, and AppUtils.exitApp runs 2.5 s later. The
                // Handler is created inside the ad callback, so the delayed task is posted to that
                // thread's looper.
                UtilityApp.setVisible(activity, view_back);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.exitApp();
                    }
                }, 2500);
            }
        });
    }

    private static void loadView(Activity activity, String position, String defaultId, AdSize size, ViewGroup container) {
        // A null container, as when findViewById found nothing for the id name, makes this a
        // no-op.
        if (container == null)
            return;
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(SharedPreferencesApp.getString(activity, position, defaultId));
        // Existing children are removed, so repeated calls replace the ad instead of stacking
        // several.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showBanner(Activity activity, String position, String idView) {
        showBanner(activity, position, (ViewGroup) activity.findViewById(UtilityApp.getIdView(activity, idView)));
    }

    public static void showBanner(Activity activity, String position, ViewGroup viewGroup) {
        loadView(activity, position, ConstantsApp.ID_BANNER_ADMOB_DEFAULT, AdSize.BANNER, viewGroup);
    }

    public static void showNative(Activity activity, String position, String idView) {
        showNative(activity, position, (ViewGroup) activity.findViewById(UtilityApp.getIdView(activity, idView)));
    }

    public static void showNative(Activity activity, String position, ViewGroup viewGroup) {
        // Native positions are served as a medium-rectangle AdView with the native default unit
        // id, not in a native ad format.
        loadView(activity, position, ConstantsApp.ID_NATIVE_ADMOB_DEFAULT, AdSize.MEDIUM_RECTANGLE, viewGroup);
    }

    /** The native ad inside the exit dialog. */
    public static void showNativeExit(Activity activity, String position, ViewGroup viewGroup) {
        // This is the same as showNative with a container; the exit dialog passes its own view
        // group.
        showNative(activity, position, viewGroup);
    }
}
