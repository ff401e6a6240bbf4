/*
 * Hosts the consent step. onResume either presents AppState.consentForm as a full-screen dialog
 * that cannot be cancelled, or, when the form is off, shows a notice with an enabled back button
 * and a sound. If the form cannot be shown, the ConsentListener receives an error instead.
 * navigateAfterConsent calls AppState.onConsentClosed and picks the next screen from the static
 * returnTarget.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Objects;

import q2.n_2;

import s3.f_2;
import s3.h_2;
import s3.k_2;
import s3.l_2;
import s3.r0_2;
import s3.x_2;

import t1.j_2;

import app.exercise.AppState;
import app.exercise.ConsentListener;

/**
 * Shows the consent form when AppState.consentFormEnabled is set, otherwise a notice. The screen
 * is left through navigateAfterConsent: from onButtonBack, or from ConsentListener once consent is given.
 */
public class ActivityConsent extends Activity {

  /**
   * The hardware back does nothing here.
   */
  @Override
  public final void onBackPressed() { //hardware-button
  }

  @Override
  public final void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    AppState.applyTheme(this);
    // If the layout cannot be set, the menu opens instead with resumeTarget 0.
    try {
      setContentView(R.layout.activity_consent);
    } catch (RuntimeException e) {
      AppState.resumeTarget=0; //return to main menu
      Intent intent=new Intent(this, ActivityMenu.class);
      startActivity(intent);
      finish();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    AppState.applyBackground(this, getWindow().getDecorView().findViewById(android.R.id.content), AppState.exerciseAreaSize);
  }

  public void onButtonBack(View view) {
    navigateAfterConsent();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();

    if (AppState.consentFormEnabled) {
      h_2 consentForm=AppState.consentForm;
      ConsentListener listener=new ConsentListener(this);

      Handler mainHandler=x_2.a;
      // The form must be shown on the main thread; on any other thread an exception is thrown
      // before any state changes.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        throw new IllegalStateException("Method must be call on main thread.");
      }
      j_2 error;
      // The compare-and-set lets only the first show go ahead. A later call builds an error with
      // code 3, whose message depends on consentForm.l, and that error goes to the listener.
      if (!consentForm.h.compareAndSet(false, true)) {
        error=new r0_2(3,
          !consentForm.l ? "ConsentForm#show can only be invoked once." :
            "Privacy options form is being loading. Please try again later.").a();
      } else {
        l_2 formView=consentForm.g;
        n_2 answerButtons=formView.s;
        Objects.requireNonNull(answerButtons);
        Runnable enableAnswers=new k_2(answerButtons, 0);
        formView.r.post(enableAnswers);

        f_2 lifecycleCallbacks=new f_2(consentForm, this);
        consentForm.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        consentForm.k.set(lifecycleCallbacks);
        consentForm.b.a=this;
        // The form view goes into a translucent dialog without a title that cannot be cancelled.
        // It fills the screen with a transparent background and hardware acceleration.
        Dialog dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(consentForm.g);
        dialog.setCancelable(false);
        Window window=dialog.getWindow();
        // The listener is stored and the dialog shown only when a window exists, and the return
        // skips the error report below.
        if (window != null) {
          window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
          consentForm.j.set(listener);
          dialog.show();
          consentForm.f=dialog;
          consentForm.g.a("UMP_messagePresented", "");
          return;
        }
        error=new r0_2(3, "Activity with null windows is passed in.").a();
      }

      // Reached only when showing failed, so the listener receives the error object.
      listener.onConsentResult(error);
    } else {
      // The message's HTML is rendered, the progress bar hidden, and the back button labelled,
      // enabled and given the theme's icon_back drawable on its left.
      String consentMessage=getString(R.string.txt_consent_eea_ignore);
      TextView messageView=findViewById(R.id.textMessage);
      messageView.setText(Html.fromHtml(consentMessage));
      findViewById(R.id.progressBar).setVisibility(View.GONE);
      Button backButton=findViewById(R.id.buttonBack);
      backButton.setText(getString(R.string.txt_back));
      backButton.setEnabled(true);
      TypedValue typedValue=new TypedValue();
      getTheme().resolveAttribute(getResources().getIdentifier("icon_back", "attr", getPackageName()), typedValue, true);
      backButton.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
      AppState.soundPool.play(AppState.consentSound, 1, 1, 6, 0, 1);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  /**
   * Any returnTarget other than 2 or 3, including 0, leads to ActivityRecommendation. This
   * activity finishes after starting the next one.
   */
  public final void navigateAfterConsent() {
    AppState.onConsentClosed(this);
    Intent intent;
    switch (returnTarget) {
    case 2: //ActivityMenu
      intent=new Intent(this, ActivityMenu.class);
      break;
    case 3: //ActivitySettings
      intent=new Intent(this, ActivitySettings.class);
      break;
    default:
      intent=new Intent(this, ActivityRecommendation.class);
      break;
    }
    startActivity(intent);
    finish();
  }

  /**
   * Static, so it holds its value across instances. navigateAfterConsent reads it to choose the
   * next screen.
   */
  public static int returnTarget;
}
