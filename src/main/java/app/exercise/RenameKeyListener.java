/*
 * Applies a typed name when Enter is pressed: on key-down, non-empty text becomes titleText and
 * the title button's label.
 */
package app.exercise;

import android.view.KeyEvent;
import android.view.View;

import com.raldania.eyeworkout.ActivityRename;

public final class RenameKeyListener implements View.OnKeyListener {
    public final ActivityRename activity;

    public RenameKeyListener (ActivityRename renameActivity) {
        activity = renameActivity;
    }

    @Override
    public final boolean onKey (View view, int keyCode, KeyEvent keyEvent) {
        if ((keyEvent.getAction () == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (activity.nameEditText.getText ().length () > 0) {
                activity.titleText = activity.nameEditText.getText ().toString ();
                activity.titleButton.setText (activity.titleText);
            }
            // Enter key-down is consumed even when the field is empty, and then nothing changes.
            // Other keys and key-up return false.
            return true;
        } else {
            return false;
        }
    }
}
