/*
 * Click handler whose action is chosen by actionIndex. Index 0 opens the subscription screen when
 * the offerings load, or shows an internet dialog when they do not. Any other index only dismisses
 * the theme help dialog.
 */
package app.exercise;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.raldania.eyeworkout.ActivitySubscribe;
import com.raldania.eyeworkout.ActivityTheme;
import com.raldania.eyeworkout.R;

public final class ThemeClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final ActivityTheme themeActivity;

    public ThemeClickListener (ActivityTheme activity, int value) {
        actionIndex = value;
        themeActivity = activity;
    }

    @Override
    public final void onClick (View view) {
        switch (actionIndex) {
            case 0:
                if (!AppState.loadOfferings (themeActivity)) {
                    Dialog dialog = new Dialog (themeActivity, R.style.efStyleDialog);
                    // The new dialog is stored in ActivityTheme's static field before it is shown,
                    // and the help dialog stays open behind it.
                    ActivityTheme.internetDialog = dialog;
                    AppState.showInternetDialog (dialog);
                } else {
                    AppState.subscribeFromMenu = false;
                    Intent intent = new Intent (themeActivity, ActivitySubscribe.class);
                    // The help dialog is dismissed before ActivitySubscribe starts and this
                    // activity finishes.
                    ActivityTheme.helpDialog.dismiss ();
                    themeActivity.startActivity (intent);
                    themeActivity.finish ();
                }
                break;

            default: ActivityTheme.helpDialog.dismiss ();
        }
    }
}
