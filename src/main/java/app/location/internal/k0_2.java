package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * The client side of one location registration: the holder of its listener, and how many
 * notices have reached it.
 */
public final class k0_2 {
    private ListenerHolder holder;
    public int notices;

    public k0_2(ListenerHolder holder) {
        this.holder = holder;
    }

    public ListenerHolder a() {
        return holder;
    }

    public void b(ListenerHolder holder) {
        this.holder = holder;
    }

    /** A notice that the listener was reached. */
    public void c() {
        notices++;
    }
}
