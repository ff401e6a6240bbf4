/*
 * Reacts to radio button choices on two screens, selected by mode. Mode 0 maps a recommendation
 * button to a number from 1 to 7, stores it in AppState.recommendationNum and asks the
 * ActivityRecommendation to show it. Any other mode maps a speed button to a percentage. It saves
 * that percentage to ActivitySettings and the preferences, stores it in AppState as a float
 * multiplier, and then closes the speed dialog.
 */
package app.exercise;

import android.app.Activity;
import android.widget.RadioGroup;

import com.raldania.eyeworkout.ActivityRecommendation;
import com.raldania.eyeworkout.ActivitySettings;
import com.raldania.eyeworkout.R;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Activity activity;

    public RadioCheckListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // activity is cast to ActivityRecommendation only in mode 0, so that mode must be built
        // with that activity or the cast throws.
        switch (mode) {
            case 0:
                int tempRecommendation;
                // i is the id of the newly checked button; unknown ids, including -1 when the
                // group is cleared, give 7.
                switch (i) {
                    case R.id.rButtonSharp:
                        tempRecommendation = 6;
                        break;
                    case R.id.rButtonRelax:
                        tempRecommendation = 5;
                        break;
                    case R.id.rButtonHyperopia:
                        tempRecommendation = 2;
                        break;
                    case R.id.rButtonMyopia:
                        tempRecommendation = 1;
                        break;
                    case R.id.rButtonAmblyopia:
                        tempRecommendation = 4;
                        break;
                    case R.id.rButtonAccommodation:
                        tempRecommendation = 3;
                        break;
                    default:
                        tempRecommendation = 7;
                        break;
                }
                AppState.recommendationNum = tempRecommendation;
                ((ActivityRecommendation) activity).showRecommendation(tempRecommendation);
                break;
            default:
                int tempFactor;
                // Unknown ids fall back to 100; for example, rButtonSlower30 gives 70.
                switch (i) {
                    case R.id.rButtonSlower15:
                        tempFactor = 85;
                        break;
                    case R.id.rButtonSlower30:
                        tempFactor = 70;
                        break;
                    case R.id.rButtonSlower50:
                        tempFactor = 50;
                        break;
                    case R.id.rButtonFaster15:
                        tempFactor = 115;
                        break;
                    case R.id.rButtonFaster30:
                        tempFactor = 130;
                        break;
                    case R.id.rButtonFaster50:
                        tempFactor = 150;
                        break;
                    default:
                        tempFactor = 100;
                        break;
                }
                ActivitySettings.speedFactor = tempFactor;
                AppState.prefsEditor.putInt("factorSpeed", tempFactor);
                // Divides the percentage by 100 as a float, so 70 becomes a 0.7 multiplier and 150
                // becomes 1.5.
                AppState.speedFactor = ActivitySettings.speedFactor / 100.0F;
                // commit writes the factorSpeed preference synchronously before the dialog is
                // dismissed.
                AppState.prefsEditor.commit();
                ActivitySettings.speedDialog.dismiss();
                break;
        }
    }
}
