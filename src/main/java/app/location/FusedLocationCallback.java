/*
 * Turns fused location provider callbacks for a PlaceLocationFinder search into one chosen fix.
 * With fromGps false, the first result batch ends the search: the timeout and updates are stopped,
 * and the best fresh fix is reported. With fromGps true, each batch only refines
 * finder.lastLocation, and TimeoutTask reports that fix when its window ends. Losing location
 * availability ends the search through the finder's cached-location path.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.alnozo.placeengine.service.ForegroundService;

import java.util.List;

import config.ConfigHelper;
import com.google.android.gms.location.LocationCallback;

public final class FusedLocationCallback extends LocationCallback {

    public final PlaceLocationFinder finder;
    /**
     * True only for callbacks created for the searchplace_gps source, and fixed for the callback's
     * lifetime.
     */
    public final boolean fromGps;

    public FusedLocationCallback(PlaceLocationFinder finder, boolean fromGps) {
        this.finder = finder;
        this.fromGps = fromGps;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability avail) {
        // Code 3 goes to loadCachedLocation, which handles every nonzero code the same way: it
        // delivers the cached fix or null.
        if (!avail.isLocationAvailable()) {
            this.finder.cancelTimeout();
            this.finder.stopLocationUpdates();
            this.finder.loadCachedLocation(3);
        }
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        // A null finder callback means stopLocationUpdates or onPlaceResult already ended the
        // search, so batches arriving late are dropped.
        if (this.finder.callback == null) {
            return;
        }
        if (ConfigHelper.isForegroundServiceEnabled(PlaceLocationFinder.appContext))
            ForegroundService.ensureStarted();

        Location best = null;
        // In GPS mode the best fix from earlier batches is the starting candidate, so accuracy can
        // only improve across batches.
        if (this.fromGps)
            best = this.finder.lastLocation;
        else {
            this.finder.cancelTimeout();
            this.finder.stopLocationUpdates();
        }

        if (result != null) {
            List<Location> locations = result.getLocations();
            if (locations != null) {
                for (Location loc : locations) {
                    if (loc != null) {
                        this.finder.getClass();
                        // Only fixes younger than 10 seconds compete, and the smallest accuracy
                        // radius wins. Because of >=, a tie goes to the later fix: 12 m then 8 m
                        // keeps 8 m, and 8 m then 8 m keeps the second one.
                        if (PlaceLocationFinder.getLocationAgeSeconds(loc) < 10L) {
                            if (best == null || best.getAccuracy() >= loc.getAccuracy()) {
                                best = loc;
                            }
                        }
                    }
                }
                // If no fresh fix exists and there is no earlier best, the batch's last location
                // is used whatever its age.
                if (best == null && !locations.isEmpty()) {
                    best = result.getLastLocation();
                    this.finder.getClass();
                    PlaceLocationFinder.describeLocation(best);
                }
            }
            if (!this.fromGps) {
                // reportLocation sends a null or mock fix to the cache fallback and finishes the
                // search with any other fix.
                PlaceLocationFinder.reportLocation(this.finder, best);
            }
        } else {
            // With no result object, the last-known lookup may itself finish the search or fall
            // back to the cache.
            best = this.finder.getLastKnownLocation();
            this.finder.getClass();
            PlaceLocationFinder.describeLocation(best);
        }
        if (this.fromGps) {
            // Kept for TimeoutTask, which reports it after the 15-second GPS window.
            this.finder.lastLocation = best;
        }
    }
}
