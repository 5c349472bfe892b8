/*
 * Wraps a BillingClient so that one PurchaseListener hears about both owned and newly bought
 * purchases. The constructor starts a connection, and once setup reports OK it gathers the owned
 * in-app and subscription purchases into a single list. purchase launches the billing flow right
 * away when the client is ready; otherwise it reconnects first and launches only after setup
 * succeeds. Flow results come back through onPurchasesUpdated. After release the listener,
 * activity and client are dropped, so later purchase calls return at once.
 */
package com.camera.function.main.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the billing client, reports the purchases the user owns and starts purchases. Owned
 * purchases (after connecting) and bought ones both reach PurchaseListener.onPurchasesUpdated.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    public interface PurchaseListener {
        void onPurchasesUpdated(List<g> purchases);
    }

    private Activity activity;
    private PurchaseListener purchaseListener;
    private BillingClient billingClient;

    public BillingHelper(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.purchaseListener = listener;
        billingClient = new BillingClient(activity, this);
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    private void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The null check covers release having run before setup finished. In that case the
                // deferred work is skipped, and so is any failed setup code.
                if (responseCode == BillingClient.OK && billingClient != null) {
                    onConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Tells the listener the purchases the account owns. */
    public void queryPurchases() {
        // In-app purchases come first, then subscriptions. The listener is called even when both
        // queries return nothing, so it can receive an empty list.
        List<g> owned = new ArrayList<>();
        owned.addAll(billingClient.queryPurchases(BillingClient.INAPP));
        owned.addAll(billingClient.queryPurchases(BillingClient.SUBS));
        if (purchaseListener != null) {
            purchaseListener.onPurchasesUpdated(owned);
        }
    }

    public void purchase(final String sku, final String type) {
        if (billingClient == null) {
            return;
        }
        if (billingClient.isReady()) {
            billingClient.launchBillingFlow(activity, sku, type);
        } else {
            // The purchase is carried in the reconnect callback, so it runs only if the new setup
            // reports OK. A failed setup drops it without any notice.
            startConnection(new Runnable() {
                @Override
                public void run() {
                    billingClient.launchBillingFlow(activity, sku, type);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<g> purchases) {
        // Only a successful update with a list is passed on; any other response code, or a null
        // list, never reaches the listener.
        if (responseCode == BillingClient.OK && purchases != null && purchaseListener != null) {
            purchaseListener.onPurchasesUpdated(purchases);
        }
    }

    public void release() {
        // Clearing the listener first means a late callback has no one to tell. Clearing the
        // client makes a pending setup callback skip its work.
        purchaseListener = null;
        activity = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
