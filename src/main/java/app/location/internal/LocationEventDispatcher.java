package app.location.internal;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.zzy;


public final class LocationEventDispatcher extends zzy {
    public final LocationRegistration client;

    public LocationEventDispatcher(LocationRegistration client) {
        this.client = client;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public final LocationEventDispatcher setListener(ListenerHolder listenerHolder) {
        client.setListenerHolder(listenerHolder);
        return this;
    }

    public final LocationRegistration getClient() {
        return this.client;
    }

    @Override
    public final void onRemoved() {
        // Nothing runs inline: each call hands a new ResultListener tied to this dispatcher to
        // client.getListenerHolder().
        this.client.getListenerHolder().notifyListener(new ResultListener(this));
    }

    public final void requestDisconnect() {
        this.client.getListenerHolder().clear();
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The location travels inside the LocationNotifier handed over, along with this dispatcher.
        this.client.getListenerHolder().notifyListener(new LocationNotifier(this, location));
    }
}
