package com.google.android.gms.internal.ads;

import java.util.Map;

public final class o00 implements p00
{
    public final Map a;

    public o00(Map map) {
        this.a = map;
    }

    @Override
    public final lh0 a (int i, String s) {
        // Only s is used for the lookup. An absent key returns null.
        return (lh0) a.get(s);
    }
}
