// Stand-in for the UMP (consent SDK) form page: the form's answer buttons.
package q2;

import android.widget.Button;

public final class n_2 {
    private final Button[] buttons;

    public n_2(Button... buttons) {
        this.buttons = buttons;
    }

    /** The buttons take taps only while the form is on screen. */
    public void a(boolean enabled) {
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
    }
}
