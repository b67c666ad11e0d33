/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.api.internal;

/** Holds one listener until cleared and hands it to notifiers. */
public final class ListenerHolder {
    private volatile Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    /** Gives the listener to the notifier, or tells it the listener is gone. */
    public void notifyListener(Notifier notifier) {
        Object current = listener;
        if (current == null) {
            notifier.onNotifyListenerFailed();
        } else {
            notifier.notifyListener(current);
        }
    }

    /** Clears the listener. */
    public void clear() {
        listener = null;
    }

    public interface Notifier {
        void notifyListener(Object listener);

        void onNotifyListenerFailed();
    }
}
