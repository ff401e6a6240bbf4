// Stand-in for RevenueCat's EntitlementInfo: one entitlement and its expiration date.
package com.revenuecat.purchases;

import java.util.Date;

public final class EntitlementInfo {
    private final String identifier;
    private final Date expirationDate;

    EntitlementInfo(String identifier, Date expirationDate) {
        this.identifier = identifier;
        this.expirationDate = expirationDate;
    }

    /** Active until its expiration date; an entitlement without one never expires. */
    public boolean isActive() {
        return expirationDate == null || expirationDate.getTime() > System.currentTimeMillis();
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    @Override
    public String toString() {
        return "EntitlementInfo(identifier=" + identifier + ", isActive=" + isActive()
                + ", expirationDate=" + expirationDate + ")";
    }
}
