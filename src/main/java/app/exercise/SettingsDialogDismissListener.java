/*
 * Closes one of the two static dialogs on ActivitySettings, chosen by the index given to the
 * constructor.
 */
package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivitySettings;

/**
 * Index 0 dismisses needDialog; any other value dismisses speedDialog.
 */
public final class SettingsDialogDismissListener implements View.OnClickListener {
    public final int buttonIndex;

    public SettingsDialogDismissListener (int value) {
        buttonIndex = value;
    }

    @Override
    public final void onClick (View view) {
        switch (buttonIndex) {
            case 0: ActivitySettings.needDialog.dismiss ();
                break;

            // Any index other than 0, including a negative one, falls here.
            default: ActivitySettings.speedDialog.dismiss ();
        }
    }
}
