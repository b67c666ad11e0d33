/*
 * Listens to LocationManager and accepts only the first fix of a search. The active flag drops any
 * later callback; onLocationChanged and stopLocationUpdates both clear it. The timeout is
 * cancelled and the listener unregistered before the fix is judged. Mock-provider fixes go to the
 * cache fallback with code 2, and real ones finish the search.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/** One-shot listener variant */
public final class SingleUpdateListener implements LocationListener {

    public final PlaceLocationFinder finder;
    public boolean active;

    public SingleUpdateListener(PlaceLocationFinder finder) {
        this.finder = finder;
        this.active = true;
    }

    @Override
    public final void onLocationChanged(Location loc) {
        if (!this.active) return;

        // Cleared before any other work, so a callback arriving during removal is ignored.
        this.active = false;
        this.finder.cancelTimeout();
        this.finder.getClass();
        if (LocationUtils.hasLocationPermission(PlaceLocationFinder.appContext)) {
            try {
                LocationManager mgr = (LocationManager)
                        PlaceLocationFinder.appContext.getSystemService("location");
                // A failed removal is swallowed, since active is already false and blocks further
                // handling.
                mgr.removeUpdates(this);
            } catch (Exception ignored) {}
        }

        this.finder.getClass();
        PlaceLocationFinder.describeLocation(loc);
        if (loc.isFromMockProvider()) {
            this.finder.loadCachedLocation(2);
        } else {
            this.finder.finishWithLocation(loc);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
