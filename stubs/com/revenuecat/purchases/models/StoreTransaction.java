// Stand-in for RevenueCat's StoreTransaction: a completed purchase.
package com.revenuecat.purchases.models;

public final class StoreTransaction {
    private final String sku;
    private final long purchaseTime;

    public StoreTransaction(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        return "StoreTransaction(sku=" + sku + ", purchaseTime=" + purchaseTime + ")";
    }
}
