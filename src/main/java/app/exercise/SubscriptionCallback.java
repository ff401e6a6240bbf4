/*
 * Handles the outcome of a RevenueCat purchase for the given activity. On success, an active
 * premium entitlement sets AppState.isPremium, stores the expiry timestamp under "wordTech", and
 * saves the theme. It then logs an analytics event and shows the active-until date on the restore
 * screen. A missing or inactive entitlement shows an unknown-error status instead, and a failed
 * purchase shows the message AppState.getPurchaseErrorMessage builds from the error.
 */
package app.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.raldania.eyeworkout.ActivityRestore;
import com.raldania.eyeworkout.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Date;
import java.util.Objects;

public final class SubscriptionCallback implements PurchaseCallback {
    public final Activity activity;

    public SubscriptionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(StoreTransaction transaction, CustomerInfo customerInfo) {
        // The entitlement is looked up by key again on each use; this null check is what lets the
        // later requireNonNull calls pass.
        if (customerInfo.getEntitlements().get("AndroidPremiumEntitlementEyeFit") != null) {
            Objects.requireNonNull(customerInfo.getEntitlements().get("AndroidPremiumEntitlementEyeFit")).toString();
            if (Objects.requireNonNull(customerInfo.getEntitlements().get("AndroidPremiumEntitlementEyeFit")).isActive()) {
                AppState.isPremium = true; // raising premium flag
                // save subscription expiration date, or the current time when there is none
                Date expirationDate = Objects.requireNonNull(customerInfo.getEntitlements().get("AndroidPremiumEntitlementEyeFit")).getExpirationDate();
                long dateInMilliseconds = System.currentTimeMillis();
                // An entitlement with no expiration date leaves the current time as the stored
                // value.
                if (expirationDate != null) dateInMilliseconds = expirationDate.getTime();
                AppState.saveEncryptedLong("wordTech", dateInMilliseconds);
                AppState.prefsEditor.putInt("themeNum", AppState.themeNum);
                AppState.prefsEditor.commit();

                Bundle params = new Bundle();
                params.putString("event_name", "SubscribeDone");
                params.putString("text_from", "AndroidEV");
                AppState.analytics.logEvent(params, "makePurchaseCatalog");
                // Both branches do the same work; activity's layout must contain textRestore, or
                // setText throws on the null lookup.
                if (ActivityRestore.fromMenu) {
                    TextView tvRestore = activity.findViewById(R.id.textRestore);
                    // The date shown is read back through readTimestamp under the same key that
                    // saveEncryptedLong just wrote.
                    String displayDateTime = AppState.formatDate(AppState.readTimestamp("wordTech"));
                    tvRestore.setText(activity.getString(R.string.txt_subscribe_active) + "\n" + activity.getString(R.string.txt_subscribe_active_date) + "\n" + displayDateTime);
                    ActivityRestore.showReady(activity);
                    AppState.restorePreviousTheme();
                } else {
                    // notify user that subscription is purchased
                    TextView tvRestore = activity.findViewById(R.id.textRestore);
                    String displayDateTime = AppState.formatDate(AppState.readTimestamp("wordTech"));
                    tvRestore.setText(activity.getString(R.string.txt_subscribe_active) + "\n" + activity.getString(R.string.txt_subscribe_active_date) + "\n" + displayDateTime);
                    ActivityRestore.showReady(activity);
                    AppState.restorePreviousTheme();
                }
            } else {
                ActivityRestore.showStatus(activity,  activity.getString(R.string.txt_subscribe_RC_UnknownError));
            }
        } else {
            ActivityRestore.showStatus(activity, activity.getString(R.string.txt_subscribe_RC_UnknownError));
        }
    }

    @Override
    public final void onError(PurchasesError error, boolean userCancelled) {
        error.getMessage();
        // userCancelled is not checked, so a user who cancels also gets a status message.
        ActivityRestore.showStatus(activity, AppState.getPurchaseErrorMessage(activity, error));
    }
}
