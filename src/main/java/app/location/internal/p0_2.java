package app.location.internal;

import android.location.Location;

/** Hands one location to the listener of a dispatcher's client, then tells the client. */
public final class p0_2 implements ja.i_2.b_2 {
    public final LocationEventDispatcher owner;
    public final Location location;

    public p0_2(LocationEventDispatcher owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void a(Object listener) {
        ((jb.n_2) listener).onLocationChanged(location);
        owner.getClient().c();
    }

    @Override
    public void b() {
    }
}
