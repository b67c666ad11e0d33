/*
 * Delivers one stored fix to a listener through the ListenerHolder notifier contract, then counts
 * the delivery on the dispatcher's client.
 */
package app.location.internal;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

/** Hands one location to the listener of a dispatcher's client, then tells the client. */
public final class LocationNotifier implements ListenerHolder.Notifier {
    public final LocationEventDispatcher owner;
    public final Location location;

    public LocationNotifier(LocationEventDispatcher owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void notifyListener(Object listener) {
        ((LocationListener) listener).onLocationChanged(location);
        // Reached only after onLocationChanged returns, so a listener that throws is not counted.
        owner.getClient().countNotice();
    }

    @Override
    public void onNotifyListenerFailed() {
    }
}
