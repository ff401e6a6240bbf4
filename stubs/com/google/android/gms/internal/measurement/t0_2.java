// Stand-in for the Firebase measurement task that switches analytics collection on or off.
package com.google.android.gms.internal.measurement;

public final class t0_2 implements Runnable {
    private final h1_2 client;
    private final Boolean enabled;

    /** kind 0 sets collection enabled to the given value. */
    private final int kind;

    public t0_2(h1_2 client, Boolean enabled, int kind) {
        this.client = client;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            client.d(enabled);
        }
    }
}
