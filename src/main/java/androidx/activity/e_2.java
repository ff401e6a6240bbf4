package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ListenableWorker;
import androidx.work.Worker;

import app.exercise.AppState;
import app.exercise.TechTimerCallback;

import b0.f0_2;
import b0.s_2;

import com.raldania.eyeworkout.ActivityMenu;
import com.raldania.eyeworkout.ActivitySubscribe;
import com.google.android.gms.internal.ads.hk;
import com.google.android.gms.internal.ads.l3_2;
import com.google.android.gms.internal.ads.nb0;
import com.google.android.gms.internal.ads.pq;
import com.google.android.gms.internal.play_billing.k2_2;
import com.google.android.gms.internal.play_billing.m2_2;

import j.f3_2;
import j.y0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import q2.n2_2;
import q2.p2_2;
import q2.q2_2;
import q2.x_2;

import s2.i0_2;
import s2.l0_2;

import s3.o0_2;
import s3.r0_2;
import s3.u_2;

import t1.a0_2;
import t1.b0_2;

import t5.r_2;

import u3.f2_2;
import u3.s3_2;
import u3.u1_2;
import u3.u3_2;
import u3.z2_2;

/**
 * Runnable that runs one of several tasks, chosen by {@link #r}, on the object held in {@link #s}.
 */
public final class e_2 implements Runnable {
    public final int r;
    public final Object s;

    public e_2(int kind, Object target) {
        this.r = kind;
        this.s = target;
    }

    /**
     * This constructor always selects task 25.
     */
    public e_2(p3.f_2 appSetIdHelper) {
        this.r = 25;
        this.s = appSetIdHelper;
    }

    /**
     * Refreshes the invalidated tables in a transaction and notifies the observers of the changed ids.
     */
    private void b() {
        u0.l_2 tracker = (u0.l_2) this.s;
        Lock closeLock = tracker.a.h.readLock();
        closeLock.lock();
        Set invalidatedTableIds;
        try {
            // Only one run consumes the pending refresh, because compareAndSet clears the flag.
            // Nothing is read while tracker.b() is false or while the database reports z() as
            // true.
            if (!tracker.b() || !tracker.f.compareAndSet(true, false) || tracker.a.g().w().z()) {
                return;
            }
            y0.b_2 db = tracker.a.g().w();
            db.r();
            try {
                // The ids are read and their marks cleared inside one transaction, so a failure
                // leaves the marks in place.
                invalidatedTableIds = a();
                db.n();
            } finally {
                db.c();
            }
        } catch (IllegalStateException | SQLiteException e) {
            // An IllegalStateException or SQLiteException abandons the refresh with r_2.r as the
            // result instead of propagating. The read lock is still released.
            invalidatedTableIds = r_2.r;
        } finally {
            closeLock.unlock();
        }
        // Observers are notified after the read lock is released, holding only the observer map's
        // lock.
        if (!invalidatedTableIds.isEmpty()) {
            synchronized (tracker.j) {
                Iterator iterator = tracker.j.iterator();
                while (iterator.hasNext()) {
                    ((u0.k_2) ((Map.Entry) iterator.next()).getValue()).a(invalidatedTableIds);
                }
            }
        }
    }

    /**
     * Notifies the cancellation listener, if one is set.
     */
    private void c() {
        synchronized (((x3.n_2) this.s).t) {
            Object listener = ((x3.n_2) this.s).u;
            // The listener is read and called under lock t, so it cannot change during the call.
            if ((x3.c_2) listener != null) {
                ((x3.c_2) listener).j();
            }
        }
    }

    /**
     * Collects the ids of the tables marked as invalidated and clears those marks.
     */
    public final u5.i_2 a() {
        u0.l_2 tracker = (u0.l_2) this.s;
        u5.i_2 tableIds = new u5.i_2();
        // Only rows flagged invalidated = 1 are read, and column 0 is taken as the table id.
        Cursor cursor = tracker.a.l(new y0.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        Throwable failure = null;
        try {
            while (cursor.moveToNext()) {
                tableIds.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            failure = th;
            throw th;
        } finally {
            u_2.b(cursor, failure);
        }
        a5.b_2.l(tableIds);
        // The clearing statement runs only when some id was found. A missing statement throws
        // rather than leaving marks set.
        if (!tableIds.isEmpty()) {
            if (((u0.l_2) this.s).h == null) {
                throw new IllegalStateException("Required value was null.");
            }
            y0.i_2 statement = ((u0.l_2) this.s).h;
            if (statement == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            statement.o();
        }
        return tableIds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // i is reused in case 4 as a flag that the scroller's finish time has passed.
        int i = 0;
        switch (this.r) {
            case 0:
                try {
                    ComponentActivity.d((ComponentActivity) this.s);
                    return;
                } catch (IllegalStateException e) {
                    String message = e.getMessage();
                    // Only this exact message is swallowed. Any other IllegalStateException is
                    // rethrown.
                    if (TextUtils.equals("Can not perform this action after onSaveInstanceState", message)) {
                        return;
                    }
                    throw e;
                }
            case 1: {
                f.j_2 drawable = (f.j_2) this.s;
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            }
            case 2: {
                y0_2 listView = (y0_2) this.s;
                listView.C = null;
                listView.drawableStateChanged();
                return;
            }
            case 3: {
                ActionMenuView actionMenuView = ((Toolbar) this.s).mMenuView;
                if (actionMenuView != null) {
                    j.l_2 presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.j();
                    }
                }
                return;
            }
            case 4: {
                e0.e_2 autoScrollHelper = (e0.e_2) this.s;
                // Nothing happens once F is cleared. F is cleared below when scrolling can no
                // longer continue.
                if (autoScrollHelper.F) {
                    // A pending start resets the scroller's times to now. g = -1 means no finish
                    // time is set.
                    if (autoScrollHelper.D) {
                        autoScrollHelper.D = false;
                        e0.a_2 scroller = autoScrollHelper.r;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    e0.a_2 scroller2 = autoScrollHelper.r;
                    // The scroll counts as finished only after a finish time g is set and i more
                    // milliseconds have passed.
                    if (scroller2.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller2.g + ((long) scroller2.i)) {
                        i = 1;
                    }
                    if (i == 0 && autoScrollHelper.i()) {
                        if (autoScrollHelper.E) {
                            autoScrollHelper.E = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. It is sent once, because E is cleared
                            // first, so the view drops its own touch handling before auto-scroll
                            // takes over.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            autoScrollHelper.t.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // f is set on start, so f = 0 means the delta cannot be computed.
                        if (scroller2.f != 0) {
                            long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller2.a(currentAnimationTimeMillis2);
                            long elapsed = currentAnimationTimeMillis2 - scroller2.f;
                            scroller2.f = currentAnimationTimeMillis2;
                            // The factor 4v - 4v² peaks at 1 when v is 0.5 and falls to 0 at v = 0
                            // or 1. With v = 0.5, 16 ms elapsed and d = 2, the step is 16 × 1 × 2
                            // = 32 pixels.
                            int deltaY = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller2.d);
                            e0.f_2.b(autoScrollHelper.H, deltaY);
                            View view = autoScrollHelper.t;
                            WeakHashMap weakHashMap = f0_2.a;
                            s_2.m(view, this);
                            return;
                        }
                        // Reached only if f was never set. Scrolling must be started before deltas
                        // are asked for.
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    autoScrollHelper.F = false;
                    return;
                }
                return;
            }
            case 5: {
                Object obj;
                synchronized (((LiveData) this.s).mDataLock) {
                    // The pending value is taken and reset to NOT_SET under the lock, so a later
                    // post sees NOT_SET again. setValue runs outside the lock.
                    obj = ((LiveData) this.s).mPendingData;
                    ((LiveData) this.s).mPendingData = LiveData.NOT_SET;
                }
                LiveData liveData = (LiveData) this.s;
                liveData.setValue(obj);
                return;
            }
            case 6: {
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.s;
                // ON_PAUSE is sent only when no activity is resumed.
                if (processLifecycleOwner.mResumedCounter == 0) {
                    processLifecycleOwner.mPauseSent = true;
                    processLifecycleOwner.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP follows only when nothing is started and a pause was already sent.
                if (processLifecycleOwner.mStartedCounter == 0 && processLifecycleOwner.mPauseSent) {
                    processLifecycleOwner.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.mStopSent = true;
                    return;
                }
                return;
            }
            case 7:
                b();
                return;
            case 8: {
                Object worker = this.s;
                try {
                    // The result of doWork, or anything it throws, goes to mFuture. No exception
                    // escapes run.
                    ListenableWorker.Result doWork = ((Worker) worker).doWork();
                    ((Worker) worker).mFuture.i(doWork);
                } catch (Throwable th) {
                    ((Worker) worker).mFuture.j(th);
                }
                return;
            }
            case 9:
                ((com.revenuecat.purchases.google.e_2) this.s).c(b0_2.k);
                return;
            case 10: {
                t1.r_2 listener = (t1.r_2) this.s;
                t1.k_2 result = b0_2.k;
                k2_2 ignored = m2_2.s;
                listener.a(result, com.google.android.gms.internal.play_billing.b_2.v);
                return;
            }
            case 11: {
                a0_2 callback = (a0_2) this.s;
                // The fields of u are reset before the callback is told the result.
                callback.u.a = 0;
                callback.u.f = null;
                callback.a(b0_2.k);
                return;
            }
            case 12:
                ((t1.p_2) this.s).a(b0_2.k, new ArrayList<>());
                return;
            case 13:
                ((t1.q_2) this.s).b(b0_2.k, null);
                return;
            case 14: {
                ActivityMenu activityMenu = (ActivityMenu) this.s;
                activityMenu.scrollWorkouts.smoothScrollTo(0, activityMenu.buttonStartQuick.getTop());
                return;
            }
            case 15: {
                ActivitySubscribe activitySubscribe = (ActivitySubscribe) this.s;
                int slideIndex = activitySubscribe.slideIndex;
                int[] iArr = activitySubscribe.slideImages;
                // After the last image the index wraps to 0. For example, with 4 images, index 3
                // goes to 0.
                if (slideIndex == iArr.length - 1) {
                    activitySubscribe.slideIndex = 0;
                    activitySubscribe.slideSwitcher.setImageResource(iArr[0]);
                } else {
                    activitySubscribe.slideIndex = slideIndex + 1;
                    activitySubscribe.slideSwitcher.setImageResource(iArr[activitySubscribe.slideIndex]);
                }
                // Only indices 0 to 3 have a matching text. The highlighted text gets colorWeek
                // and style 3 (bold italic), the others colorMain and style 2 (italic). Any higher
                // index leaves the styles as they were.
                int i4 = activitySubscribe.slideIndex;
                if (i4 == 0) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, 3);
                    activitySubscribe.subsText2.setTypeface(null, 2);
                    activitySubscribe.subsText3.setTypeface(null, 2);
                    activitySubscribe.subsText4.setTypeface(null, 2);
                } else if (i4 == 1) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, 2);
                    activitySubscribe.subsText2.setTypeface(null, 3);
                    activitySubscribe.subsText3.setTypeface(null, 2);
                    activitySubscribe.subsText4.setTypeface(null, 2);
                } else if (i4 == 2) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText1.setTypeface(null, 2);
                    activitySubscribe.subsText2.setTypeface(null, 2);
                    activitySubscribe.subsText3.setTypeface(null, 3);
                    activitySubscribe.subsText4.setTypeface(null, 2);
                } else if (i4 == 3) {
                    activitySubscribe.subsText1.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText2.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText3.setTextColor(activitySubscribe.colorMain);
                    activitySubscribe.subsText4.setTextColor(activitySubscribe.colorWeek);
                    activitySubscribe.subsText1.setTypeface(null, 2);
                    activitySubscribe.subsText2.setTypeface(null, 2);
                    activitySubscribe.subsText3.setTypeface(null, 2);
                    activitySubscribe.subsText4.setTypeface(null, 3);
                }
                // The slide reschedules itself every 2400 ms until its runnable is removed from
                // the handler.
                activitySubscribe.slideHandler.postDelayed(activitySubscribe.slideRunnable, 2400L);
                return;
            }
            case 16:
                // The ad is shown only if one is already loaded. Otherwise the call does nothing.
                if (AppState.rewardedAd != null) {
                    AppState.showRewardedAd(((TechTimerCallback) this.s).owner.activity);
                    return;
                }
                return;
            case 17:
                // Exceptions from the wrapped runnable are caught here and do not reach the
                // executor's thread.
                try {
                    ((Runnable) this.s).run();
                } catch (Exception e3) {
                    Log.isLoggable(u_2.l("Executor"), 6);
                }
                return;
            case 18: {
                x_2 adCallback = ((n2_2) this.s).r.r;
                if (adCallback != null) {
                    try {
                        // A RemoteException from the remote side is caught and logged at level 5
                        // instead of crashing.
                        adCallback.H(1);
                        return;
                    } catch (RemoteException e4) {
                        i0_2.i(5);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 19: {
                x_2 adCallback2 = ((p2_2) this.s).r;
                if (adCallback2 != null) {
                    try {
                        adCallback2.H(1);
                        return;
                    } catch (RemoteException e5) {
                        i0_2.i(5);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 20: {
                hk adResponse = ((q2_2) this.s).r;
                if (adResponse != null) {
                    try {
                        // The remote side receives an empty list. A RemoteException is caught and
                        // logged at level 5.
                        adResponse.B3(Collections.emptyList());
                        return;
                    } catch (RemoteException e6) {
                        i0_2.i(5);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 21: {
                pq remoteAdListener = (pq) this.s;
                // A null listener is allowed and simply skipped.
                if (remoteAdListener != null) {
                    try {
                        remoteAdListener.H(1);
                        return;
                    } catch (RemoteException e7) {
                        i0_2.h("#007 Could not call remote method.", e7);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 22:
                ((r2.h_2) this.s).o();
                return;
            case 23: {
                s2.n_2 task = (s2.n_2) this.s;
                Thread.currentThread();
                task.a();
                return;
            }
            case 24:
                ((l0_2) this.s).w();
                return;
            case 25: {
                p3.f_2 appSetIdHelper = (p3.f_2) this.s;
                // -1 is the default when no last-used time is stored. In that case the id is never
                // cleared.
                long j2 = appSetIdHelper.a.getSharedPreferences("app_set_id_storage", 0).getLong("app_set_id_last_used_time", -1);
                if (j2 != -1) {
                    j2 += 33696000000L;
                }
                // The id and its time are removed only once the current time is past the stored
                // time plus the fixed offset.
                if (!(j2 == -1 || System.currentTimeMillis() <= j2)) {
                    Context context2 = appSetIdHelper.a;
                    if (!context2.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context2.getPackageName());
                        if (valueOf.length() != 0) {
                            "Failed to clear app set ID generated for App ".concat(valueOf);
                        }
                    }
                    if (!context2.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context2.getPackageName());
                        if (valueOf2.length() != 0) {
                            "Failed to clear app set ID last used time for App ".concat(valueOf2);
                        }
                    }
                }
                return;
            }
            case 26: {
                r0_2 adError = new r0_2(4, "Web view timed out.");
                // getAndSet(null) makes the timeout reach the form callback at most once. If the
                // callback was already taken, nothing is reported.
                s3.g_2 formCallback = (s3.g_2) ((s3.h_2) this.s).i.getAndSet(null);
                if (formCallback != null) {
                    formCallback.n(adError.a());
                    return;
                }
                return;
            }
            case 27: {
                j.k_2 consentTask = (j.k_2) this.s;
                AppState.adManager.a();
                // When a() returns 1, consent flags are cleared. Ads are initialised only if no
                // rewarded ad exists yet.
                if (AppState.adManager.a() == 1) {
                    AppState.consentRequired = false;
                    AppState.consentNotRequired = true;
                    if (AppState.rewardedAd == null) {
                        AppState.initAds((Activity) consentTask.s);
                        return;
                    }
                    return;
                }
                AppState.consentRequired = true;
                // The consent form is loaded only when c.b holds a value. Otherwise only the
                // required flag is set.
                if (AppState.adManager.c.b.get() != null) {
                    Activity activity = (Activity) consentTask.s;
                    nb0 successListener = new nb0(22);
                    nb0 failureListener = new nb0(23);
                    s3.i_2 formLoader = (s3.i_2) ((o0_2) s3.c_2.a(activity).f).b_3();
                    Handler handler = s3.x_2.a;
                    // The form must be built on the main thread. Any other thread gets an
                    // IllegalStateException here.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        throw new IllegalStateException("Method must be call on main thread.");
                    }
                    s3.j_2 formData = (s3.j_2) formLoader.b.get();
                    // With no form data, the failure listener gets code 3 and no form is shown.
                    if (formData == null) {
                        r0_2 adError2 = new r0_2(3, "No available form can be built.");
                        failureListener.n(adError2.a());
                        return;
                    }
                    o1.c_2 formBuilder = (o1.c_2) formLoader.a.b_3();
                    formBuilder.t = formData;
                    ((s3.h_2) ((o0_2) new f3_2((s3.c_2) formBuilder.s, formData).v).b_3()).a(successListener, failureListener);
                    return;
                }
                return;
            }
            case 28: {
                s3_2 backgroundTask = (s3_2) this.s;
                o1.c_2 builder = backgroundTask.t;
                long timestamp = backgroundTask.r;
                ((u3_2) builder.t).f();
                u3.l1_2 logger = ((f2_2) ((u3_2) builder.t).r).z;
                f2_2.i(logger);
                logger.D.a("Application going to the background");
                u1_2 storage = ((f2_2) ((u3_2) builder.t).r).y;
                f2_2.g(storage);
                // The flag is stored before the session is ended and the event is logged, so it is
                // already set when they run.
                storage.G.a(true);
                Bundle bundle = new Bundle();
                // The session is ended with time s only when x.p() is false. The event is always
                // logged with timestamp r.
                if (!((f2_2) ((u3_2) builder.t).r).x.p()) {
                    l3_2 sessionTracker = ((u3_2) builder.t).v;
                    long time = backgroundTask.s;
                    ((u3.k_2) sessionTracker.t).a();
                    ((u3_2) builder.t).v.c(time, false, false);
                }
                z2_2 events = ((f2_2) ((u3_2) builder.t).r).G;
                f2_2.h(events);
                events.o(timestamp, bundle, "auto", "_ab");
                return;
            }
            // Any kind without its own case runs c().
            default:
                c();
                return;
        }
    }
}
