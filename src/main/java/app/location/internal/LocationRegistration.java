package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * The client side of one location registration: the holder of its listener, and how many
 * notices have reached it.
 */
public final class LocationRegistration {
    private ListenerHolder holder;
    public int notices;

    public LocationRegistration(ListenerHolder holder) {
        this.holder = holder;
    }

    public ListenerHolder getListenerHolder() {
        return holder;
    }

    public void setListenerHolder(ListenerHolder holder) {
        this.holder = holder;
    }

    /** A notice that the listener was reached. */
    public void countNotice() {
        notices++;
    }
}
