// Stand-in for the RevenueCat billing SDK: reads a local catalogue; purchase and restore find no active entitlement.
package com.revenuecat.purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * There is no store here: a purchase fails as on a device without billing, and a restore
 * finds only the entitlements a test has registered with {@link #registerEntitlementForTest}.
 */
public final class Purchases {
    private static final Purchases sharedInstance = new Purchases();

    /** Entitlements a test has granted: identifier to expiration date (null: never expires). */
    private static final Map<String, Date> testEntitlements = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Offerings offerings = new Offerings(new Offering("default",
            new Package("$rc_monthly", "premium_monthly", 1.99)));

    private Purchases() {
    }

    /**
     * Always returns the one instance here, whereas the real SDK throws if Purchases has not been
     * configured first.
     */
    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /**
     * For tests only: makes purchases and restores answer with this entitlement active until
     * expirationDate. The app itself never calls this.
     */
    public static synchronized void registerEntitlementForTest(String identifier, Date expirationDate) {
        testEntitlements.put(identifier, expirationDate);
    }

    /** For tests only: removes the entitlements registered with registerEntitlementForTest. */
    public static synchronized void clearEntitlementsForTest() {
        testEntitlements.clear();
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        // The catalogue is local and onError is never called here, whereas the real SDK fetches
        // offerings from the server.
        mainHandler.post(() -> callback.onReceived(offerings));
    }

    /**
     * No store flow is launched and the activity is ignored; the real SDK opens the store's
     * purchase screen.
     */
    public void purchasePackage(Activity activity, Package packageToPurchase, PurchaseCallback callback) {
        mainHandler.post(() -> {
            CustomerInfo customerInfo = customerInfo();
            if (customerInfo.getEntitlements().active.isEmpty()) {
                callback.onError(new PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError,
                        "Billing service unavailable on device."), false);
            } else {
                callback.onCompleted(new StoreTransaction(packageToPurchase.getProduct().getSku(),
                        System.currentTimeMillis()), customerInfo);
            }
        });
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        mainHandler.post(() -> callback.onReceived(customerInfo()));
    }

    private static synchronized CustomerInfo customerInfo() {
        return new CustomerInfo(new EntitlementInfos(testEntitlements));
    }
}
