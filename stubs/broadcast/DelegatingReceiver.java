// Stand-in for a library BroadcastReceiver that hands each broadcast to its ReceiverRegistration.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import receiver.ReceiverRegistration;

public final class DelegatingReceiver extends BroadcastReceiver {
    private final ReceiverRegistration registration;

    /** kind selects the receiver's task; kind 6 forwards to a ReceiverRegistration. */
    private final int kind;

    public DelegatingReceiver(ReceiverRegistration registration, int kind) {
        this.registration = registration;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 6) {
            registration.onReceive(intent);
        }
    }
}
