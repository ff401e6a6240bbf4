/*
 * Runs one of four tasks, chosen by the integer kind given at construction, after casting the
 * stored target to the type that task needs. Kind 14 scrolls a menu. Kind 15 advances a
 * subscription-screen slideshow and posts a runnable on that screen's handler again. Kind 16 shows
 * a rewarded ad when one is stored, and kind 27 reads consent state from AppState and then either
 * starts ads or loads a form through the s3 classes with two listeners. Any other kind returns
 * without doing anything, and a target whose type does not match its kind makes the cast throw
 * ClassCastException.
 */
package androidx.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import app.exercise.AppState;
import app.exercise.TechTimerCallback;

import com.raldania.eyeworkout.ActivityMenu;
import com.raldania.eyeworkout.ActivitySubscribe;
import com.google.android.gms.internal.ads.nb0;

import j.f3_2;

import s3.o0_2;
import s3.r0_2;

/**
 * Runnable that runs one of several tasks, chosen by {@link #kind}, on the object held in
 * {@link #target}.
 */
public final class e_2 implements Runnable {
    /**
     * Selects the branch in run; only 14, 15, 16 and 27 have one.
     */
    public final int kind;
    /**
     * Runtime type must match kind: ActivityMenu for 14, ActivitySubscribe for 15,
     * TechTimerCallback for 16 and j.k_2 for 27.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatched pair fails only when run executes.
     */
    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 14: {
                ActivityMenu activityMenu = (ActivityMenu) this.target;
                // Scrolls with animation, keeping x at 0, to the vertical offset given by the
                // button's top edge within its parent.
                activityMenu.scrollWorkouts.smoothScrollTo(0, activityMenu.buttonStartQuick.getTop());
                return;
            }
            case 15: {
                ActivitySubscribe activitySubscribe = (ActivitySubscribe) this.target;
                int slideIndex = activitySubscribe.slideIndex;
                int[] slideImages = activitySubscribe.slideImages;
                // Wraps after the last image: with four images, index 3 goes back to 0, while
                // index 1 moves on to 2.
                if (slideIndex == slideImages.length - 1) {
                    activitySubscribe.slideIndex = 0;
                    activitySubscribe.slideSwitcher.setImageResource(slideImages[0]);
                } else {
                    activitySubscribe.slideIndex = slideIndex + 1;
                    activitySubscribe.slideSwitcher.setImageResource(slideImages[activitySubscribe.slideIndex]);
                }
                // Only indices 0 to 3 have a matching text. The highlighted text gets colorWeek
                // and bold italic, the others colorMain and italic. Any higher index leaves the
                // styles as they were.
                int shownIndex = activitySubscribe.slideIndex;
                if (shownIndex == 0) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, Typeface.BOLD_ITALIC);
                    activitySubscribe.subsText2.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText3.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText4.setTypeface(null, Typeface.ITALIC);
                } else if (shownIndex == 1) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText2.setTypeface(null, Typeface.BOLD_ITALIC);
                    activitySubscribe.subsText3.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText4.setTypeface(null, Typeface.ITALIC);
                } else if (shownIndex == 2) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText2.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText3.setTypeface(null, Typeface.BOLD_ITALIC);
                    activitySubscribe.subsText4.setTypeface(null, Typeface.ITALIC);
                } else if (shownIndex == 3) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText1.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText2.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText3.setTypeface(null, Typeface.ITALIC);
                    activitySubscribe.subsText4.setTypeface(null, Typeface.BOLD_ITALIC);
                }
                // Schedules slideRunnable on slideHandler 2400 ms later; every pass through this
                // branch reaches this post, whatever the index.
                activitySubscribe.slideHandler.postDelayed(activitySubscribe.slideRunnable, 2400L);
                return;
            }
            case 16:
                // Does nothing when no rewarded ad is stored; otherwise shows it from the activity
                // reached through the callback's owner.
                if (AppState.rewardedAd != null) {
                    AppState.showRewardedAd(((TechTimerCallback) this.target).owner.activity);
                    return;
                }
                return;
            case 27: {
                j.k_2 consentTask = (j.k_2) this.target;
                AppState.consentInformation.a();
                // The branch is chosen by the value of this second a() call. When it returns 1,
                // consent is marked as not required, and initAds is called only while rewardedAd
                // is still null, so it is not called again once an ad is stored.
                if (AppState.consentInformation.a() == 1) {
                    AppState.consentRequired = false;
                    AppState.consentNotRequired = true;
                    if (AppState.rewardedAd == null) {
                        AppState.initAds((Activity) consentTask.s);
                        return;
                    }
                    return;
                }
                // Any other value marks consent as required; a form is loaded only when
                // consentInformation.c.b holds a value, and otherwise the run ends with just the
                // flag changed.
                AppState.consentRequired = true;
                if (AppState.consentInformation.c.b.get() != null) {
                    // The consent task's s field is cast to Activity, so it must hold an Activity
                    // or this line throws.
                    Activity activity = (Activity) consentTask.s;
                    nb0 successListener = new nb0(22);
                    nb0 failureListener = new nb0(23);
                    s3.i_2 formLoader = (s3.i_2) ((o0_2) s3.c_2.a(activity).f).b_3();
                    Handler handler = s3.x_2.a;
                    // Form loading must run on the main looper; calling run from another thread
                    // throws here before anything is loaded.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        throw new IllegalStateException("Method must be call on main thread.");
                    }
                    s3.j_2 formData = (s3.j_2) formLoader.b.get();
                    // With no form data, the failure listener receives the error built from code 3
                    // and its message, and the success listener is not used.
                    if (formData == null) {
                        r0_2 adError2 = new r0_2(3, "No available form can be built.");
                        failureListener.n(adError2.a());
                        return;
                    }
                    o1.c_2 formBuilder = (o1.c_2) formLoader.a.b_3();
                    // Attaches the form data to the builder before the final call, which hands
                    // over both listeners.
                    formBuilder.t = formData;
                    ((s3.h_2) ((o0_2) new f3_2((s3.c_2) formBuilder.s, formData).v).b_3()).a(successListener, failureListener);
                    return;
                }
                return;
            }
        }
    }
}
