/*
 * Steps the shared ActivityCustom.settingPause by one, up for action 0 and down for any other
 * action, keeping it within 5 to 30. It then redraws the pause label with the stored value.
 */
package app.exercise;

import android.view.View;
import android.widget.TextView;

import com.raldania.eyeworkout.ActivityCustom;

public final class StepperClickListener implements View.OnClickListener {
    public final int action;
    public final TextView view;
    public final ActivityCustom host;
    public final double value;

    public StepperClickListener(ActivityCustom host, TextView textView, double value, int action){
        this.action = action;
        this.host = host;
        this.view = textView;
        this.value = value;
    }

    @Override
    public final void onClick(View view){
        switch (this.action) {
            case 0:
                ActivityCustom.settingPause++;

                // Example: at 30 a plus click gives 31, which is clamped back to 30.
                if (ActivityCustom.settingPause > 30) {
                    ActivityCustom.settingPause = 30;
                }

                this.host.setPauseLabel(this.view, this.value);
                return;
            default:
                ActivityCustom.settingPause--;

                // At 5 a minus click gives 4, which returns to 5; the label is redrawn even when
                // the clamp leaves the value unchanged.
                if (ActivityCustom.settingPause < 5) {
                    ActivityCustom.settingPause = 5;
                }

                this.host.setPauseLabel(this.view, this.value);
                return;
        }
    }
}
