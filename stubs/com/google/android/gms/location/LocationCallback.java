/*
 * Stand-in for Google Play services, a device service that cannot be had here. Location comes
 * from Android's LocationManager; listeners run on the thread that completes the task.
 */
package com.google.android.gms.location;

/** Receives the fused client's fixes and availability changes. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
