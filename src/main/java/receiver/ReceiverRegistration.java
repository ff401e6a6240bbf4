/*
 * Keeps one DelegatingReceiver registered for the filter while it is needed, that is while the
 * listening flag is set or the receivers set is non-empty. updateRegistration registers a receiver
 * when one is needed and none exists, and unregisters and drops it when neither condition holds;
 * setListening changes the flag under the object's lock and then reconciles.
 */
package receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;

import broadcast.DelegatingReceiver;
import events.Listener;

public abstract class ReceiverRegistration {
    public final Listener listener;
    public final IntentFilter filter;
    public final Context context;

    public final HashSet receivers = new HashSet();
    public DelegatingReceiver receiver = null;
    public volatile boolean listening = false;

    public ReceiverRegistration(Listener listener, IntentFilter filter, Context context) {
        this.listener = listener;
        this.filter = filter;

        Context applicationContext = context.getApplicationContext();
        // Registering on the application context ties the receiver to the application rather than
        // to a short-lived component.
        this.context = (applicationContext != null) ? applicationContext : context;
    }

    public abstract void onReceive(Intent intent);

    public final void updateRegistration() {
        if ((listening || !receivers.isEmpty()) && receiver == null) {
            DelegatingReceiver newReceiver = new DelegatingReceiver(this, 6);
            receiver = newReceiver;
            context.registerReceiver(newReceiver, filter);
        }
        if (listening || !receivers.isEmpty() || receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    public final synchronized void setListening(boolean enabled) {
        listening = enabled;
        updateRegistration();
    }
}
