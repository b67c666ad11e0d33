package app.location.internal;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.zzy;

import app.location.internal.k0_2;
import app.location.internal.p0_2;

public final class LocationEventDispatcher extends zzy {
    public final k0_2 client;

    public LocationEventDispatcher(k0_2 client) {
        this.client = client;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public final LocationEventDispatcher setListener(ListenerHolder listenerHolder) {
        client.b(listenerHolder);
        return this;
    }

    public final k0_2 getClient() {
        return this.client;
    }

    @Override
    public final void e() {
        // Nothing runs inline: each call hands a new ResultListener tied to this dispatcher to
        // client.a().
        this.client.a().notifyListener(new ResultListener(this));
    }

    public final void requestDisconnect() {
        this.client.a().clear();
    }

    @Override
    public final void f0(Location location) {
        // The location travels inside the p0_2 handed over, along with this dispatcher.
        this.client.a().notifyListener(new p0_2(this, location));
    }
}
