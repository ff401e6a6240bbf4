package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.TrafficStats;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ll implements jl, kl, uo, ct, g21, androidx.lifecycle.n0_2, b2.b_2 {
    /**
     * This selects the behaviour of a, get and c.
     */
    public final int r;

    public ll() {
        this.r = 17;
    }
    public ll(int t) {
        this.r = t;
    }
    public ll(int i, int t) {
        this.r = i;
    }

    public static final qv f(Context context, n3.c_2 viewConfig, String name, boolean enabled, boolean clientEnabled, h9 signals, rf flags, vs versionInfo, hz tracker, o1.c_2 owner, oc settings, pq0 requestInfo, rq0 responseInfo, fh0 listener) throws nv {
        gf.a(context);
        try {
            // The caller's policy is saved here and restored in the finally block, even when
            // construction throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads()
                        .permitDiskWrites().build());
                qv webView;
                try {
                    // Traffic from this thread is tagged 264 only while the view is built; the
                    // finally block clears the tag.
                    TrafficStats.setThreadStatsTag(264);
                    // Reads a static field of rv before it is constructed
                    int staticValue = rv.p0;
                    rv innerView = new rv(new cw(context), viewConfig, name, enabled, signals, flags, versionInfo, tracker, owner, settings, requestInfo, responseInfo);
                    webView = new qv(innerView);
                    webView.setWebViewClient(p2.l_2.A.e.p(webView, settings, clientEnabled, listener));
                    webView.setWebChromeClient(new iv(webView));
                } finally {
                    TrafficStats.clearThreadStatsTag();
                }
                return webView;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        } catch (Throwable th) {
            throw new nv(th);
        }
    }

    @Override
    public androidx.lifecycle.m0_2 a (Class cls) {
        // Only 0 yields p0_2; every other value yields m0.a_2.
        switch (this.r) {
            case 0:  return new androidx.fragment.app.p0_2(true);
            default: return new m0.a_2();
        }
    }
    @Override
    public androidx.lifecycle.m0_2 e (Class cls, l0.d_2 extras) {
        // Delegates to a, so the result depends only on r.
        return a(cls);
    }

    @Override
    public Object get() {
        int t = this.r;
        // Values above 4, and negative ones, fall through to h2.b_2(0).
        switch (t) {
            case 0:  return new r1.b_2(1, Executors.newSingleThreadExecutor());
            case 1:  return "com.google.android.datatransport.events";
            case 2:  return f2.n_2.u ;
            case 3: {
                f2.a_2 instance = f2.a_2.f;
                // This refuses to hand out null and throws instead.
                if (instance == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return instance;
            }
            default: switch (t) {
                case 4:  return new h2.b_2(1);
                default: return new h2.b_2(0);
            }
        }
    }

    @Override
    public void c (Object obj)
    {
        // Any value other than 22 casts obj to jv, so a mismatched object throws
        // ClassCastException.
        switch (this.r) {
            case 22:
                ((n00) obj).r();
                return;
            default:
                ((jv)obj).destroy();
                return;
        }
    }
    @Override
    public Object j (JSONObject jsonObject) {
        return jsonObject;
    }
    @Override
    public void g()
    {

    }
    @Override
    public void H(Throwable th)
    {

    }
    @Override
    public void b (String s, Throwable e)
    {

    }
    @Override
    public void d (Throwable th, String s, float f)
    {

    }
    @Override
    public JSONObject c_3 (Object obj)
    {
        return ((JSONObject)obj);
    }

    public static final void h(String str, JSONObject jsonObject) throws JSONException {
        // A missing key or a non-array value skips the loop entirely.
        JSONArray optJSONArray = jsonObject.optJSONArray(str);
        if (optJSONArray != null) {
            ArrayList arrayList = new ArrayList(optJSONArray.length());
            for (int i = 0; i < optJSONArray.length(); i++) {
                arrayList.add(optJSONArray.getString(i));
            }
            Collections.unmodifiableList(arrayList);
        }
    }

}
