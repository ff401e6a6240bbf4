/*
 * Handles the button on the subscription-ended dialog. It switches back to the free theme, copies
 * the "wordTech" timestamp into encrypted "smartTech" storage, and closes the dialog.
 */
package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivityMenu;

// SUBSCRIPTION IS OUT BUTTON
public final class SmartTechButtonListener implements View.OnClickListener {

    @Override public final void onClick(View v) {

        // Back to free theme
        AppState.revertToFreeTheme();

        long smartTech = AppState.readTimestamp("wordTech");
        AppState.saveEncryptedLong("smartTech", smartTech);

        // The dialog is reached through a static field, so this listener needs no reference to the
        // activity.
        ActivityMenu.dialogSubscriptionEnd.dismiss();
    }
}
