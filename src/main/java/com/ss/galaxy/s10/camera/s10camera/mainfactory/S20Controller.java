/*
 * Acts as a central static entry point that screens call to start third-party SDKs, run in-app
 * billing, and decide whether and how to show full-screen, banner, native and exit ads. initSDK
 * must run first: it creates the shared billingProcessor that isShowAds and the purchase methods
 * read, and records the activity that showDialog later compares against. Every ad method first
 * asks isShowAds, then reads the ADS_TYPE preference and routes value 1 to AdsHelper and any other
 * value to StartApp. A single static counter paces the delayed full-screen ads, and one static
 * Dialog plus a DismissTask give a shared loading overlay.
 */
package com.ss.galaxy.s10.camera.s10camera.mainfactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.blankj.utilcode.util.AppUtils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ss.galaxy.s10.camera.s10camera.datahandler.AppConfigHandler;
import com.ss.galaxy.s10.camera.s10camera.moreapp.MoreApp;
import com.ss.galaxy.s10.camera.s10camera.rateapp.RateApp;
import com.ss.galaxy.s10.camera.s10camera.updateapp.UpdateApp;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Arrays;
import java.util.Map;

public class S20Controller {
    /**
     * Created by initBilling and read by every billing and ad check; isShowAds calls isPurchased
     * on it directly, so it must not run before initBilling has set this field.
     */
    public static BillingProcessor billingProcessor;

    /**
     * Starts billing and each ad and analytics SDK in a fixed order from one activity. One try
     * wraps everything, so an exception in any step skips every later step, such as StartApp
     * setup, and is only printed.
     */
    public static void initSDK(final Activity activity) {
        try {
            initBilling(activity);

            // Remembered so showDialog can tell whether an existing dialog belongs to the same
            // activity; this is the only place it is assigned.
            mCurrentActivity = activity;

            AudienceNetworkAds.initialize(activity);

            // The completion callback only logs each mediation adapter's description and latency;
            // nothing in this method waits for it before moving on.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.d(ConstantsApp.APP_NAME, String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            });
            // Registers fixed test device ids with Audience Network and AdMob so that those
            // devices receive test ads.
            AdSettings.addTestDevice("792d0ca9-6769-4add-8126-8a3abc2e409c");
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("3DE60368E3EAC01468CEFB194FE60AB1")).build());

            // Turns on Flurry analytics with verbose logging and crash capture; a session
            // continues if the app returns within 10000 ms, that is 10 s.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(Log.VERBOSE)
                    .build(activity, ConstantsApp.ID_FLURRY);

            final FlurryConfig flurryConfig = FlurryConfig.getInstance();

            // Remote config decides which URL AppConfigHandler loads. A successful fetch activates
            // the config, activation completion reads URL_APP_CONFIG3, and a fetch error falls
            // back to the default URL. A fetch with no change starts no AppConfigHandler from this
            // listener.
            flurryConfig.registerListener(new FlurryConfigListener() {

                @Override
                public void onFetchSuccess() {
                    // Activation is what leads to onActivateComplete below, where the fetched URL
                    // is read.
                    flurryConfig.activateConfig();
                    Log.d(ConstantsApp.TAG, "onFetchSuccess");
                }

                @Override
                public void onFetchNoChange() {
                    Log.d(ConstantsApp.TAG, "onFetchNoChange");
                }

                @Override
                public void onFetchError(boolean b) {
                    Log.d(ConstantsApp.TAG, "onFetchError");

                    new AppConfigHandler(activity, ConstantsApp.URL_APP_CONFIG_DEFAULT).execute();
                }

                @Override
                public void onActivateComplete(boolean b) {
                    Log.d(ConstantsApp.TAG, "onActivateComplete");

                    // Either branch starts exactly one AppConfigHandler; a null value falls back
                    // to the default URL.
                    String configUrl = flurryConfig.getString("URL_APP_CONFIG3", ConstantsApp.URL_APP_CONFIG_DEFAULT);
                    if (configUrl != null) {
                        new AppConfigHandler(activity, configUrl).execute();
                    } else
                        new AppConfigHandler(activity, ConstantsApp.URL_APP_CONFIG_DEFAULT).execute();
                    Log.d(ConstantsApp.TAG, configUrl);
                }
            });

            // Starts the asynchronous fetch; the listener is registered before this call so none
            // of its callbacks are missed.
            flurryConfig.fetchConfig();

            // StartApp is initialised last, with automatic interstitials and splash turned off,
            // which leaves full-screen StartApp ads to the explicit showAd calls below.
            StartAppSDK.init(activity, ConstantsApp.ID_STARTAPP, true);
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Becomes true once the billing client reports it is initialised and is never reset; until
     * then purchaseFunc and subsFunc silently do nothing.
     */
    private static boolean readyToPurchase = false;

    /**
     * Builds the shared BillingProcessor. An unavailable billing service is only logged, and the
     * processor is still created and initialised.
     */
    public static void initBilling(final Activity activity) {
        if (!BillingProcessor.isIabServiceAvailable(activity)) {
            Log.d(ConstantsApp.TAG, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        billingProcessor = new BillingProcessor(activity, ConstantsApp.LICENSE_KEY, ConstantsApp.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Log.d(ConstantsApp.TAG, "onProductPurchased: " + productId);
                // Each purchased product id is also stored as a true boolean preference under its
                // own id; isShowAds does not read this flag but asks the processor directly.
                SharedPreferencesApp.setBool(activity, productId, true);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.d(ConstantsApp.TAG, "onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                Log.d(ConstantsApp.TAG, "onBillingInitialized");
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.d(ConstantsApp.TAG, "onPurchaseHistoryRestored");
                // Owned products and subscriptions are only logged on restore; no preference is
                // written here.
                for (String sku : billingProcessor.listOwnedProducts())
                    Log.d(ConstantsApp.TAG, "Owned Managed Product: " + sku);
                for (String sku : billingProcessor.listOwnedSubscriptions())
                    Log.d(ConstantsApp.TAG, "Owned Subscription: " + sku);
            }
        });

        billingProcessor.initialize();
    }

    /**
     * Calls made before onBillingInitialized are dropped, not queued, so a tap during start-up has
     * no effect; subsFunc below follows the same rule for subscriptions.
     */
    public static void purchaseFunc(Activity activity, String product_id) {
        if (readyToPurchase)
            billingProcessor.purchase(activity, product_id);
    }

    public static void subsFunc(Activity activity, String product_id) {
        if (readyToPurchase)
            billingProcessor.subscribe(activity, product_id);
    }

    /**
     * Ads are allowed only when all three conditions hold: the remove-ads product is not
     * purchased, the ADS_ENABLE preference equals 1 (an unset preference counts as 1), and the
     * device is connected. For example, ADS_ENABLE 0 or no connection returns false even without a
     * purchase.
     */
    public static Boolean isShowAds(Activity activity) {
        if (!billingProcessor.isPurchased(ConstantsApp.PRODUCT_ID_REMOVEADS)
                && SharedPreferencesApp.getInt(activity, "ADS_ENABLE", 1) == 1 && UtilityApp.isConnected(activity))
            return true;

        return false;
    }


    /**
     * Shows an interstitial and hides the view named name_view_hide. On the StartApp path the view
     * is hidden right after showAd returns; with ads off it is hidden at once; on the AdMob path
     * the view name is handed to AdsHelper together with the ad.
     */
    public static void showFullAndHide(Activity activity, String position, String name_view_hide) {
        try {
            if (isShowAds(activity)) {
                // ADS_TYPE 1 selects AdsHelper; any other stored value, including an unexpected
                // one, falls through to StartApp.
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsApp.TAG, "Ads is Admob");
                    AdsHelper.showFullAndHide(activity, position, name_view_hide);
                } else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp");
                    StartAppAd.showAd(activity);

                    UtilityApp.setGone(activity, name_view_hide);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
                UtilityApp.setGone(activity, name_view_hide);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same routing as showFullAndHide but has no view to hide; when ads are off nothing
     * is shown and nothing else happens.
     */
    public static void showFullAds(Activity activity, String position) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsApp.TAG, "Ads is Admob");
                    AdsHelper.showFullAds(activity, position);
                } else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp");
                    StartAppAd.showAd(activity);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a view whose context is an Activity; the cast runs outside any try, so any other
     * context throws to the caller.
     */
    public static void showFullAds(View view, String position) {
        Activity activity = (Activity) view.getContext();
        showFullAds(activity, position);
    }

    /**
     * Shows an interstitial and then opens intent, finishing the current activity only when
     * is_finish is exactly 1. The StartApp, ads-off and exception paths start intent themselves;
     * the AdMob path hands intent and is_finish to AdsHelper.
     */
    public static void showFullAdsAndNext(Activity activity, String position, Intent intent, int is_finish) {
        try {
            if (isShowAds(activity)) {
                int typeAds = SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT);

                if (typeAds == 1) {
                    Log.d(ConstantsApp.TAG, "Ads is Admob");

                    AdsHelper.showFullAndNext(activity, position, intent, is_finish);
                } else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp");
                    // On the StartApp path the next activity is started, and the current one
                    // optionally finished, before showAd is called.
                    activity.startActivity(intent);

                    if (is_finish == 1)
                        activity.finish();

                    StartAppAd.showAd(activity);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
                activity.startActivity(intent);

                if (is_finish == 1)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The exception path still navigates, so a failing ad SDK does not stop the move to
            // the next screen.
            activity.startActivity(intent);

            if (is_finish == 1)
                activity.finish();
        }
    }

    /**
     * pathActivity is a class name resolved against this activity's package; the intent also
     * carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static void showFullAdsAndNext(Activity activity, String position, String pathActivity, int is_finish) {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(activity, pathActivity);

        showFullAdsAndNext(activity, position, intent, is_finish);
    }

    /**
     * Shared by both showFullAdsLate overloads and therefore by showOnResume; it starts at 0 in
     * each process and is not persisted.
     */
    private static int countShowAds = 0;

    /**
     * Counts calls and shows a full-screen ad when the count reaches FIRST_SHOW and again each
     * time it reaches NEXT_SHOW, after which the count drops back to FIRST_SHOW. With FIRST_SHOW 2
     * and NEXT_SHOW 5, call 1 shows nothing, call 2 shows, call 5 shows and resets the count to 2,
     * and then calls 8, 11 and so on show.
     */
    public static void showFullAdsLate(Activity activity, String position, int FIRST_SHOW, int NEXT_SHOW) {
        try {
            Log.d(ConstantsApp.TAG, "First & Show: " + FIRST_SHOW + "  " + NEXT_SHOW);
            countShowAds++;

            Log.d(ConstantsApp.TAG, "Count Show Ads: " + countShowAds);

            if (countShowAds == FIRST_SHOW) {
                showFullAds(activity, position);
            }

            if (countShowAds == NEXT_SHOW) {
                showFullAds(activity, position);
                // Resetting to FIRST_SHOW rather than 0 means that, when FIRST_SHOW is below
                // NEXT_SHOW, the FIRST_SHOW check is not hit again and later ads come every
                // NEXT_SHOW minus FIRST_SHOW calls.
                countShowAds = FIRST_SHOW;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pacing as the overload above, with the thresholds read from the FIRST_SHOW and
     * NEXT_SHOW preferences and the ConstantsApp values used when they are unset.
     */
    public static void showFullAdsLate(Activity activity, String position) {
        try {
            int FIRST_SHOW = SharedPreferencesApp.getInt(activity, "FIRST_SHOW", ConstantsApp.FIRST_SHOW);
            int NEXT_SHOW = SharedPreferencesApp.getInt(activity, "NEXT_SHOW", ConstantsApp.NEXT_SHOW);

            Log.d(ConstantsApp.TAG, "First & Show: " + FIRST_SHOW + "  " + NEXT_SHOW);
            countShowAds++;

            Log.d(ConstantsApp.TAG, "Count Show Ads: " + countShowAds);

            if (countShowAds == FIRST_SHOW) {
                showFullAds(activity, position);
            }

            if (countShowAds == NEXT_SHOW) {
                showFullAds(activity, position);
                countShowAds = FIRST_SHOW;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * view_back becomes visible, then AppUtils.exitApp() runs after 2500 ms. The non-AdMob path, the ads-off
     * path and the exception path all do this.
     */
    public static void showExitAds(Activity activity, String position, String view_back) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1) {
                    Log.d(ConstantsApp.TAG, "Ads is Admob");
                    // This path sets no exit timer here; view_back is passed on to AdsHelper along
                    // with the ad.
                    AdsHelper.showExitAds(activity, position, view_back);
                } else {
                    UtilityApp.setVisible(activity, view_back);

                    // new Handler() binds to the calling thread's looper, so this method must be
                    // called on a thread that has one, normally the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.exitApp();
                        }
                    }, 2500);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");

                UtilityApp.setVisible(activity, view_back);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.exitApp();
                    }
                }, 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();

            UtilityApp.setVisible(activity, view_back);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.exitApp();
                }
            }, 2500);
        }
    }

    /**
     * On the StartApp path idView is resolved by name, and the view found is used as the banner
     * container; any failure there is caught and only printed.
     */
    public static void showBanner(Activity activity, String position, String idView) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1)
                    AdsHelper.showBanner(activity, position, idView);
                else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp");

                    ViewGroup view_Banner = activity.findViewById(UtilityApp.getIdView(activity, idView));

                    StartAppHelper.showBanner(activity, view_Banner);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner(View view, String position, String idView) {
        Activity activity = (Activity) view.getContext();
        showBanner(activity, position, idView);
    }

    public static void showBanner(View view, String position, ViewGroup viewGroup) {
        Activity activity = (Activity) view.getContext();
        showBanner(activity, position, viewGroup);
    }

    /**
     * Takes the container directly instead of by name; the StartApp path still adds a StartApp
     * banner to viewGroup, as the idView version does.
     */
    public static void showBanner(Activity activity, String position, ViewGroup viewGroup) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1)
                    AdsHelper.showBanner(activity, position, viewGroup);
                else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp and no banner");

                    StartAppHelper.showBanner(activity, viewGroup);
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native ads are shown only on the AdMob path; with any other ADS_TYPE nothing is added to
     * viewGroup.
     */
    public static void showNative(Activity activity, String position, ViewGroup viewGroup) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1)
                    AdsHelper.showNative(activity, position, viewGroup);
                else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp and no native");
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNative(Activity activity, String position, String idView) {
        try {
            if (isShowAds(activity)) {
                if (SharedPreferencesApp.getInt(activity, "ADS_TYPE", ConstantsApp.ADS_TYPE_DEFAULT) == 1)
                    AdsHelper.showNative(activity, position, idView);
                else {
                    Log.d(ConstantsApp.TAG, "Ads is StartApp and no native");
                }
            } else {
                Log.d(ConstantsApp.TAG, "Ads is not Enable or No Internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNative(View view, String position, String idView) {
        Activity activity = (Activity) view.getContext();
        showNative(activity, position, idView);
    }

    public static void showNative(View view, String position, ViewGroup viewGroup) {
        Activity activity = (Activity) view.getContext();
        showNative(activity, position, viewGroup);
    }

    /**
     * Advances the shared ad counter, then passes shifted thresholds to the rate and more-apps
     * prompts. With FIRST_SHOW 3 and NEXT_SHOW 6, RateApp receives 2 and 5, and MoreApp receives 5
     * and 8.
     */
    public static void showOnResume(Activity activity, String position) {
        try {
            int FIRST_SHOW = SharedPreferencesApp.getInt(activity, "FIRST_SHOW", ConstantsApp.FIRST_SHOW);
            int NEXT_SHOW = SharedPreferencesApp.getInt(activity, "NEXT_SHOW", ConstantsApp.NEXT_SHOW);

            showFullAdsLate(activity, position);

            RateApp.rateAppLate(activity, FIRST_SHOW - 1, NEXT_SHOW - 1, 0);

            MoreApp.showMoreAppLate(activity, FIRST_SHOW + 2, NEXT_SHOW + 2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the UpdateApp dialog when the installed versionCode is below the VER_CODE preference,
     * whose default of 1 never triggers for a versionCode of 1 or more. With a non-empty PKG_NAME
     * equal to this app's package the dialog shows; with another package it shows only if that
     * package is not installed; an empty PKG_NAME shows nothing.
     */
    public static void checkUpdate(Activity mActivity) {
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);

            int verCode = pInfo.versionCode;

            if (verCode < SharedPreferencesApp.getInt(mActivity, "VER_CODE", 1)) {
                String PKG_NAME = SharedPreferencesApp.getString(mActivity, "PKG_NAME", "");

                if (!PKG_NAME.equals("")) {
                    if (!mActivity.getPackageName().equals(PKG_NAME)) {
                        if (!UtilityApp.isInstalled(PKG_NAME, mActivity)) {
                            new UpdateApp(mActivity).show();
                        } else
                            Log.e(ConstantsApp.TAG, "AppUpdate is Installed");
                    } else {
                        new UpdateApp(mActivity).show();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One loading dialog is shared by the whole app; showDialog replaces it and DismissTask closes
     * it.
     */
    private static Dialog mDialog;
    private static Activity mCurrentActivity;
    /**
     * Holds the pending dismissal so that a newer dismissDialog call can cancel an older one
     * before starting its own.
     */
    private static DismissTask mDismissTask;

    /**
     * Shows a non-cancelable loading dialog sized to 99% of the screen. For a 1080 x 1920 display
     * the window is 1069 x 1900 pixels, because each product is truncated by the int cast.
     */
    public static void showDialog(final Activity activity) {
        DisplayMetrics displayMetrics;
        RelativeLayout rltContent;
        WindowManager.LayoutParams layoutParams;
        int screenWidth;
        int dialogWidth;
        int screenHeight;
        int dialogHeight;
        RelativeLayout.LayoutParams childParams;
        ProgressBar progressBar;
        TextView txtDes;
        try {
            Log.d(ConstantsApp.TAG, "Show Dialog");
            // A null or finishing activity cannot host the dialog window, so nothing is shown.
            if (activity == null || activity.isFinishing())
                return;
            if (mDialog != null) {
                // Only a dialog that is showing and belongs to mCurrentActivity is kept; one tied
                // to another activity, or one that is hidden, is discarded and rebuilt.
                if (mDialog.isShowing() && activity.equals(mCurrentActivity))
                    return;
                else {
                    mDialog.cancel();
                    mDialog.dismiss();
                    mDialog = null;
                }
                Log.d(ConstantsApp.TAG, "Remove Dialog");
            }

            displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            mDialog = new Dialog(activity);

            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            rltContent = new RelativeLayout(activity);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#EFF0F1"));
            gd.setCornerRadius(10);
            gd.setStroke(2, Color.WHITE);
            rltContent.setBackground(gd);

            mDialog.setContentView(rltContent);

            layoutParams = new WindowManager.LayoutParams();
            // Copies the current window attributes so that only width and height change; setLayout
            // then applies the same size again.
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            screenWidth = displayMetrics.widthPixels;

            dialogWidth = (int) (0.99 * screenWidth);

            layoutParams.width = dialogWidth;

            screenHeight = displayMetrics.heightPixels;
            dialogHeight = (int) (0.99 * screenHeight);

            layoutParams.height = dialogHeight;

            mDialog.getWindow().setAttributes(layoutParams);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mDialog.getWindow().setLayout(dialogWidth, dialogHeight);

            // The 150 x 150 size is in pixels, not dp, so the spinner's apparent size varies with
            // screen density.
            childParams = new RelativeLayout.LayoutParams(150, 150);
            childParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            progressBar = new ProgressBar(activity);
            // The spinner needs an id so that the text can be placed BELOW it; View.generateViewId
            // exists only from API 17, hence the ViewCompat fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                progressBar.setId(View.generateViewId());
            else
                progressBar.setId(ViewCompat.generateViewId());

            progressBar.setLayoutParams(childParams);
            rltContent.addView(progressBar);

            childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            childParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            childParams.addRule(RelativeLayout.BELOW, progressBar.getId());
            txtDes = new TextView(activity);
            txtDes.setText("Loading...");
            txtDes.setTextColor(Color.BLACK);
            txtDes.setLayoutParams(childParams);
            rltContent.addView(txtDes);

            // Neither the back key nor an outside touch closes it; it goes away only through
            // dismissDialog or when a later showDialog call replaces it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

            // show is posted to the UI thread, while the view construction above runs on whichever
            // thread called this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(ConstantsApp.TAG, "Showing Dialog");
                    mDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a dialog is showing. Otherwise it cancels any earlier pending dismissal
     * and starts a new DismissTask whose onPostExecute performs the dismiss.
     */
    public static void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                if (mDismissTask != null) {
                    if (!mDismissTask.isCancelled()) {
                        mDismissTask.cancel(true);
                    }
                    mDismissTask = null;
                }
                mDismissTask = new DismissTask();
                mDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The task does no background work; its effect is that dismiss runs in onPostExecute on the
     * main thread.
     */
    private static class DismissTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Rechecked here because the dialog may have been replaced or closed between
                // scheduling and this callback.
                if (mDialog != null && mDialog.isShowing()) {
                    Log.d(ConstantsApp.TAG, "DissmissDialog");
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
