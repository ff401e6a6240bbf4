// Stand-in for the UMP (consent SDK) form view: a plain local view with the question and two answers.
package s3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import q2.n_2;

public final class l_2 extends LinearLayout {
    /** The form's main-thread handler. */
    public final Handler r = x_2.a;

    /** The form's answer buttons; they take taps once the form is shown. */
    public final n_2 s;

    /**
     * Unlike the real UMP consent form, which shows its hosted page in a WebView, this stub builds
     * fixed native text and two buttons here.
     */
    l_2(Context context, h_2 form, j_2 formData) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(48, 48, 48, 48);

        TextView title = new TextView(context);
        title.setText(formData.appName + " asks for your consent to use your personal data");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        addView(title);
        TextView message = new TextView(context);
        message.setText("Personal data may be used to show personalised ads. You can change your choice later in the settings.");
        message.setTextColor(Color.DKGRAY);
        addView(message);

        Button consent = new Button(context);
        consent.setText("Consent");
        consent.setOnClickListener(v -> form.c(true));
        addView(consent);
        Button doNotConsent = new Button(context);
        doNotConsent.setText("Do not consent");
        doNotConsent.setOnClickListener(v -> form.c(false));
        addView(doNotConsent);

        s = new n_2(consent, doNotConsent);
        s.a(false);
    }

    /** Passes a message to the form; this local form only logs it. */
    public void a(String name, String arguments) {
        Log.d("UMP", "form message " + name + " " + arguments);
    }
}
