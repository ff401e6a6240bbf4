// Stand-in for RevenueCat's PurchasesErrorCode (only the code this stand-in reports).
package com.revenuecat.purchases;

public enum PurchasesErrorCode {
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase.");

    private final String description;

    PurchasesErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
