/*
 * Handles clicks on the buttons of the menu's news, exit and custom-workout dialogs, each listener
 * carrying a fixed index that picks the action. It reaches the dialogs through ActivityMenu's
 * static fields, so the matching dialog must have been built and stored there before its button
 * can be clicked.
 */
package app.exercise;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.raldania.eyeworkout.ActivityHelps;
import com.raldania.eyeworkout.ActivityMenu;

// DIALOGS BUTTONS ACTIONS

public final class MenuDialogListener implements View.OnClickListener {
    /**
     * ActivityMenu sets 0 on the news close button, 1 and 2 on the exit dialog's No and Yes, and 3
     * to 7 on the three slot buttons, the help button and the close button.
     */
    public final int index;
    public final ActivityMenu menu;

    public MenuDialogListener(ActivityMenu menu, int index) {
        this.index = index;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 belongs to the news dialog, 1 and 2 to the exit dialog, and 3 to 7 to the custom
        // dialog. Any other index only dismisses the custom dialog.
        switch (index) {
            case 0:
                // The news checkbox state is saved before the dialog goes away.
                AppState.saveNewsDate(menu.newsChecked);
                ActivityMenu.dialogNews.dismiss();
                break;
            case 1:
                ActivityMenu.dialogExit.dismiss();
                break;
            case 2:
                // The dialog is dismissed before the activity finishes, so it does not outlive its
                // window.
                ActivityMenu.dialogExit.dismiss();
                // API 21 clear task
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    menu.finishAndRemoveTask();
                } else {
                    menu.finishAffinity();// Close all dependant Activities
                }
                break;
            case 3:
                // Indices 3, 4 and 5 choose custom slot 1, 2 and 3. The slot is set before
                // startCustom is called.
                AppState.customSlot = 1;
                ActivityMenu.startCustom(menu);
                ActivityMenu.dialogCustom.dismiss();
                break;
            case 4:
                AppState.customSlot = 2;
                ActivityMenu.startCustom(menu);
                ActivityMenu.dialogCustom.dismiss();
                break;
            case 5:
                AppState.customSlot = 3;
                ActivityMenu.startCustom(menu);
                ActivityMenu.dialogCustom.dismiss();
                break;
            case 6:
                ActivityMenu.dialogCustom.dismiss();
                // Both values are set before ActivityHelps starts, since they are shared state
                // that screen can read when it opens.
                AppState.helpPage = 99;
                AppState.customHelpFromMenu = true;
                // ActivityHelps is started before the menu finishes itself.
                menu.startActivity(new Intent(menu, ActivityHelps.class));
                menu.finish();
                break;
            default:
                ActivityMenu.dialogCustom.dismiss();
                break;
        }
    }
}
