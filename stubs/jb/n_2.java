/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package jb;

import android.location.Location;

/** Receives locations. */
public interface n_2 {
    void onLocationChanged(Location location);
}
