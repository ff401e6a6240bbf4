/*
 * Receives the RevenueCat customer-info result and reports it on the restore screen through
 * ActivityRestore. On error, AppState turns the error into a message that is shown as the status.
 * On success, AppState's premium level is updated, and the screen is told it is subscribed only
 * when that level equals 5.
 */
package app.exercise;

import android.app.Activity;

import com.raldania.eyeworkout.ActivityRestore;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public final class PurchaseInfoCallback implements ReceiveCustomerInfoCallback {
    public final Activity activity;

    public PurchaseInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(PurchasesError e) {

        e.getMessage();
        ActivityRestore.showStatus(activity, AppState.getPurchaseErrorMessage(activity, e));
    } // end onError()

    @Override
    public final void onReceived(CustomerInfo customerInfo) {
        // Update memory immediately
        AppState.updatePremiumFromInfo(customerInfo);
        customerInfo.toString();
        // This must run after updatePremiumFromInfo so that premiumLevel reflects this response
        // rather than the previous one.
        ActivityRestore.showSubscriptionState(activity, AppState.premiumLevel == 5);
    } // end onReceived()
}// end PurchaseInfoCallback
