package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing client's purchase callback: the result of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<g> purchases);
}
