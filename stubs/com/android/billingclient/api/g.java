package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's purchase, under the name its callers use (g): the product
 * (sku) that was bought. Made by the BillingClient stand-in.
 */
public class g {
    private final String sku;

    g(String sku) {
        this.sku = sku;
    }

    /** The product id (sku) of this purchase. */
    public String a() {
        return sku;
    }
}
