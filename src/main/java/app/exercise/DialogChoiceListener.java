/*
 * Maps a button's action code to a theme number, passes it to AppState.changeTheme for the given
 * activity, then dismisses the dialog. Codes 0 to 4 give themes 10 to 14, codes 5 to 12 give
 * themes 1 to 8, and any other code, negative or 13 and above, falls to theme 9. Every branch
 * dismisses the dialog after changing the theme, so the dialog closes whichever choice is clicked.
 */
package app.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DialogChoiceListener implements View.OnClickListener {

    public final int action;
    public final Activity activity;
    public final Dialog dialog;
    /**
     * The action code is fixed when the listener is built and is read again on every click.
     */
    public DialogChoiceListener(Activity activity, Dialog dialog, int code){
        this.action = code;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        // Example: action 3 gives theme 13 (3 + 10), and action 8 gives theme 4 (8 − 4).
        switch (this.action) {
            case 0:
                AppState.changeTheme(this.activity, 10);
                this.dialog.dismiss();
                return;
            case 1:
                AppState.changeTheme(this.activity, 11);
                this.dialog.dismiss();
                return;
            case 2:
                AppState.changeTheme(this.activity, 12);
                this.dialog.dismiss();
                return;
            case 3:
                AppState.changeTheme(this.activity, 13);
                this.dialog.dismiss();
                return;
            case 4:
                AppState.changeTheme(this.activity, 14);
                this.dialog.dismiss();
                return;
            case 5:
                AppState.changeTheme(this.activity, 1);
                this.dialog.dismiss();
                return;
            case 6:
                AppState.changeTheme(this.activity, 2);
                this.dialog.dismiss();
                return;
            case 7:
                AppState.changeTheme(this.activity, 3);
                this.dialog.dismiss();
                return;
            case 8:
                AppState.changeTheme(this.activity, 4);
                this.dialog.dismiss();
                return;
            case 9:
                AppState.changeTheme(this.activity, 5);
                this.dialog.dismiss();
                return;
            case 10:
                AppState.changeTheme(this.activity, 6);
                this.dialog.dismiss();
                return;
            case 11:
                AppState.changeTheme(this.activity, 7);
                this.dialog.dismiss();
                return;
            case 12:
                AppState.changeTheme(this.activity, 8);
                this.dialog.dismiss();
                return;
            default:
                // Theme 9 falls between the two runs of mapped codes and is reached only through
                // this default branch.
                AppState.changeTheme(this.activity, 9);
                this.dialog.dismiss();
                return;
        }
    }

}
