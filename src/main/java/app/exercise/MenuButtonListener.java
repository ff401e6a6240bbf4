/*
 * Handles clicks for two screens, picked by the constructor. On the custom screen, action 0 raises
 * and action 1 lowers the shared ActivityCustom.settingAmount, keeping it within 2 to 99, then
 * refreshes the label. Menu buttons use the code instead: 9 saves the news date and opens the
 * custom screen, codes above 10 save the date and change the theme, and all others open the news
 * link.
 */
package app.exercise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raldania.eyeworkout.ActivityCustom;
import com.raldania.eyeworkout.ActivityMenu;

public final class MenuButtonListener implements View.OnClickListener {

    public final int action;
    public final Activity host;
    public final KeyEvent.Callback target;
    public final int value;

    public MenuButtonListener(ActivityCustom host, TextView trainingLabel, int label, int code){
        this.action = code;
        this.host = host;
        this.target = trainingLabel;
        this.value = label;
    }

    /**
     * Action is fixed at 2, so menu buttons always take the default branch; the code is stored in
     * value.
     */
    public MenuButtonListener(ActivityMenu host, int code, Activity target){
        this.action = 2;
        this.host = host;
        this.value = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view){
        switch (this.action) {
            case 0:
                ActivityCustom.settingAmount++;

                // Example: at 99 a plus click gives 100, which is clamped back to 99.
                if (ActivityCustom.settingAmount > 99) {
                    ActivityCustom.settingAmount = 99;
                }

                ((ActivityCustom) this.host).setSettingLabel((TextView) this.target, this.value);
                return;
            case 1:
                ActivityCustom.settingAmount--;

                // Example: at 2 a minus click gives 1, which is set back to 2.
                if (ActivityCustom.settingAmount < 2) {
                    ActivityCustom.settingAmount = 2;
                }

                ((ActivityCustom) this.host).setSettingLabel((TextView) this.target, this.value);
                return;
            default:
                ActivityMenu activityMenu = (ActivityMenu) this.host;
                if (this.value == 9) {
                    AppState.saveNewsDate(activityMenu.newsChecked);
                    activityMenu.onButtonCustomSelect(view);
                } else if (this.value > 10) {
                    AppState.settingsFromMenu = true;
                    AppState.saveNewsDate(((ActivityMenu) this.host).newsChecked);
                    // Example: value 13 passes theme 3 to changeTheme on the target activity.
                    AppState.changeTheme((Activity) this.target, this.value - 10);
                } else {
                    // Opens the news link; the dialog stays open
                    String url = activityMenu.getString(activityMenu.getResources().getIdentifier("txt_news_URL_" + AppState.newsId, "string", activityMenu.getPackageName()));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activityMenu.startActivity(intent);
                    return;
                }
                // Only the 9 and above-10 paths reach this line, so both close the news dialog;
                // the link path, which includes value 10, returned earlier.
                ActivityMenu.dialogNews.dismiss();
                return;
        }
    }
}
