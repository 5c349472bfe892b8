package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Billing client: there is no store here, so it answers unpaid. It connects,
 * owns no purchase, and a purchase flow ends cancelled with nothing bought. Only a test's own call
 * to setTestPurchase gives the account a purchase: queries then list it and a purchase flow for it
 * completes with it. Results come back on the main thread, as from the real client.
 */
public class BillingClient {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;

    /** sku -> type ("inapp" or "subs") that a test has bought. */
    private static final Map<String, String> testPurchases = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    /** Test hook: the account owns sku of the given type (null type takes the purchase away). */
    public static void setTestPurchase(String sku, String type) {
        if (type == null) {
            testPurchases.remove(sku);
        } else {
            testPurchases.put(sku, type);
        }
    }

    /** Test hook: the account owns nothing again. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    /**
     * The context is ignored; the real client is built through BillingClient.newBuilder and binds
     * to the Google Play Store service through its context.
     */
    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The purchases of the given type that the account owns. */
    public List<g> queryPurchases(String type) {
        List<g> owned = new ArrayList<>();
        for (Map.Entry<String, String> purchase : testPurchases.entrySet()) {
            if (purchase.getValue().equals(type)) {
                owned.add(new g(purchase.getKey()));
            }
        }
        return owned;
    }

    /** Starts a purchase flow; its result comes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, final String sku, final String type) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        // The activity is never used: no purchase screen appears, whereas the real client opens
        // Google Play's purchase dialog over it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type.equals(testPurchases.get(sku))) {
                    List<g> bought = new ArrayList<>();
                    bought.add(new g(sku));
                    listener.onPurchasesUpdated(OK, bought);
                } else {
                    listener.onPurchasesUpdated(USER_CANCELED, null);
                }
            }
        });
        return OK;
    }

    public void endConnection() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
