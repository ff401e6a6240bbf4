/*
 * Runs either a purchase restore or a monthly subscription purchase through RevenueCat's
 * Purchases, and shows a waiting screen until a result is displayed. onCreate disables the back
 * button, sets the texts chosen by the static restoreMode flag and hands this activity to
 * PurchaseInfoCallback or SubscriptionCallback. The static helpers take the activity as a
 * parameter so they can update the screen from outside it, and each ends in showReady, which
 * re-enables the back button and sets actionReady. Until then, back navigation and the subscribe
 * button do nothing. Leaving goes to the menu or to settings, depending on fromMenu.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.Purchases;

import java.util.Objects;

import app.exercise.AppState;
import app.exercise.PurchaseInfoCallback;
import app.exercise.SubscriptionCallback;

public class ActivityRestore extends Activity {

    /**
     * Holds the internet dialog opened by onButtonSubscribe, so that onPause can dismiss it.
     */
    public Dialog dialog;
    /**
     * Gates every user action. onCreate sets it to false and showReady sets it to true. It is
     * static so that the static helpers can set it.
     */
    public static boolean actionReady;
    /**
     * Read in onCreate to choose between restorePurchases and purchasePackage. When false, the
     * purchase path is taken.
     */
    public static boolean restoreMode;
    public static boolean fromMenu;

    /**
     * Replaces the title with the subscription-state heading and the body with a free-form
     * message, then ends the waiting state.
     */
    public static void showStatus(Activity activity, String str) {
        ((TextView)activity.findViewById(R.id.textTitle)).setText(activity.getString(R.string.txt_subscribe_state));
        ((TextView)activity.findViewById(R.id.textRestore)).setText(str);
        showReady(activity);
    }

    /**
     * When active, shows the date formatted from the "wordTech" timestamp. When inactive, offers a
     * new subscription and stores that timestamp under "smartTech" before switching the theme.
     */
    public static void showSubscriptionState(Activity activity, boolean active) {

        TextView textRestore = activity.findViewById(R.id.textRestore);

        if (active) {
            long wordTechTime = AppState.readTimestamp("wordTech");
            String expirationDate = AppState.formatDate(wordTechTime);
            textRestore.setText(activity.getString(R.string.txt_subscribe_active) + '\n' + activity.getString(R.string.txt_subscribe_active_date) + '\n' + expirationDate);
            AppState.restorePreviousTheme();
        } else {
            // onCreate made this button INVISIBLE, and only the inactive branch reveals it.
            activity.findViewById(R.id.ButtonSubscribe).setVisibility(View.VISIBLE);

            // Builds a bold first line, then bullets in front of items 2 to 5, a blank line, and
            // item 6.
            textRestore.setText(Html.fromHtml(
                    "<b>" + activity.getString(R.string.txt_subscribe_end_1) + "<br>&bull; </b>"
                            + activity.getString(R.string.txt_subscribe_end_2) + "<br><b>&bull; </b>"
                            + activity.getString(R.string.txt_subscribe_end_3) + "<br><b>&bull; </b>"
                            + activity.getString(R.string.txt_subscribe_end_4) + "<br><b>&bull; </b>"
                            + activity.getString(R.string.txt_subscribe_end_5) + "<br><br>"
                            + activity.getString(R.string.txt_subscribe_end_6)
            ));
            // getDimension already returns pixels, so the unit is PX; a scaled unit would enlarge
            // the text a second time.
            textRestore.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_small));
            // Lets the long message scroll inside the TextView.
            textRestore.setMovementMethod(new ScrollingMovementMethod());

            AppState.saveEncryptedLong("smartTech", AppState.readTimestamp("wordTech"));
            AppState.revertToFreeTheme();
        }
        showReady(activity);
    }

    /**
     * Undoes the waiting state set in onCreate: it hides the progress bar, restores the back label
     * and themed icon, enables the button and plays the notify sound.
     */
    public static void showReady(Activity activity) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Button button = activity.findViewById(R.id.buttonBack);
        button.setText(activity.getString(R.string.txt_back));
        TypedValue typedValue = new TypedValue();
        // The attribute is looked up by name and resolved against the current theme. Its
        // resourceId supplies the drawable; 0 means no icon.
        int icon = activity.getResources().getIdentifier("icon_back", "attr", activity.getPackageName());
        activity.getTheme().resolveAttribute(icon, typedValue, true);
        button.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
        button.setEnabled(true);

        actionReady = true;
        AppState.soundPool.play(AppState.notifySound, 1, 1, 6, 0, 1);
    }

    /**
     * Finishes after starting the next screen, so this one leaves the back stack.
     */
    public final void openNextActivity() {
        if (restoreMode) {
            boolean subActive = AppState.isPremium;
            if (1 == 0) {
                long loadedTimestamp = AppState.readTimestamp("wordTech");
                AppState.saveEncryptedLong("smartTech", loadedTimestamp);
            }
        }

        // fromMenu true returns to ActivityMenu; false returns to ActivitySettings.
        startActivity(fromMenu ? new Intent(this, ActivityMenu.class) : new Intent(this, ActivitySettings.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Ignored while a restore or purchase is still pending.
        if (actionReady) openNextActivity();
    }

    public void onButtonBack(View view) {
        if (actionReady) openNextActivity();
    }

    public void onButtonSubscribe(View view) {
        if (!actionReady)
            return;

        // A true result means offerings are available and the subscribe screen can open. Otherwise
        // the internet dialog is shown instead.
        boolean cached = AppState.loadOfferings(this);

        if (cached) {
            startActivity(new Intent(this, ActivitySubscribe.class));
            finish();
        } else {
            dialog = new Dialog(this, R.style.efStyleDialog);
            AppState.showInternetDialog(dialog);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView so the layout inflates with its
        // attributes.
        AppState.applyTheme(this);

        try {
            setContentView(R.layout.activity_restore);
        } catch (RuntimeException e) {
            // If inflation fails, resumeTarget is reset to 0 and the menu is opened instead.
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
        }

        // On Android P and later, lets content extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Reset explicitly because the static flag keeps its value from any earlier instance.
        actionReady = false;
        Button button = findViewById(R.id.buttonBack);
        button.setText(getString(R.string.txt_subscribe_waiting));
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attention, 0, 0, 0);
        button.setEnabled(false);
        AppState.soundPool.play(AppState.notifySound, 1, 1, 6, 0, 1);

        TextView textTitle = findViewById(R.id.textTitle);
        TextView textRestore = findViewById(R.id.textRestore);

        if (restoreMode) {
            textTitle.setText(getString(R.string.txt_subscribe_title_restore));
            textRestore.setText(getString(R.string.txt_subscribe_wait_restore));

            Purchases.getSharedInstance().restorePurchases(new PurchaseInfoCallback(this));
        } else {
            textTitle.setText(getString(R.string.txt_subscribe_title_purchase));
            textRestore.setText(getString(R.string.txt_subscribe_wait_purchase));

            Objects.toString(AppState.currentOffering);
            // Takes the monthly package from currentOffering by its RevenueCat identifier.
            Package monthlyPackage = AppState.currentOffering.getPackage("$rc_monthly");
            Objects.toString(monthlyPackage);

            Purchases.getSharedInstance().purchasePackage(this, monthlyPackage, new SubscriptionCallback(this));
        }

        TextView contact_link = findViewById(R.id.txtSubscribeCenter);
        // Wraps the centre URL in an anchor; LinkMovementMethod makes it tappable.
        contact_link.setText(Html.fromHtml("<a href=\"" + getString(R.string.txt_subscribe_center_url) + '\"' + '>' + getString(R.string.txt_subscribe_center) + "</a>"));
        contact_link.setMovementMethod(LinkMovementMethod.getInstance());

        // Hidden until the subscription state is known
        findViewById(R.id.ButtonSubscribe).setVisibility(View.INVISIBLE);

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Dismissing on pause keeps the dialog from staying attached to a window the user has
        // left.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
