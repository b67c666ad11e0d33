/*
 * Runs when a search's timer expires and ends the search if it is still active. In mode 0 with
 * source searchplace_gps, the best fix collected by FusedLocationCallback is reported and cleared.
 * Otherwise, or with no fix, the last-known location path decides. It then clears the timer, the
 * searching flag and the throttle time.
 */
package app.location;

import android.location.Location;

public final class TimeoutTask implements Runnable {

    public final PlaceLocationFinder finder;
    public final int mode;

    public TimeoutTask(PlaceLocationFinder finder, int mode) {
        this.finder = finder;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PlaceLocationFinder f = this.finder;
        // An earlier cancelTimeout or stopLocationUpdates makes this a no-op.
        if (f.searching && f.timeoutTask != null) {
            f.stopLocationUpdates();
            if (this.mode == 0 && "searchplace_gps".equals(this.finder.source)) {
                PlaceLocationFinder current = this.finder;
                Location loc = current.lastLocation;
                if (loc != null) {
                    PlaceLocationFinder.reportLocation(current, loc);
                    this.finder.lastLocation = null;
                } else {
                    this.finder.getLastKnownLocation();
                }
            } else {
                this.finder.getLastKnownLocation();
            }
            this.finder.cancelTimeout();
            this.finder.searching = false;
            PlaceLocationFinder.lastRequestTime = 0L;
        }
    }
}
