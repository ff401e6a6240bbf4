// Stand-in for RevenueCat's EntitlementInfos: the entitlements by identifier.
package com.revenuecat.purchases;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class EntitlementInfos {
    private final Map<String, EntitlementInfo> all = new HashMap<>();
    final Map<String, EntitlementInfo> active = new HashMap<>();

    EntitlementInfos(Map<String, Date> expirationDates) {
        for (Map.Entry<String, Date> entry : expirationDates.entrySet()) {
            EntitlementInfo info = new EntitlementInfo(entry.getKey(), entry.getValue());
            all.put(entry.getKey(), info);
            if (info.isActive()) {
                active.put(entry.getKey(), info);
            }
        }
    }

    /** The entitlement with this identifier, or null if the user never had it. */
    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
