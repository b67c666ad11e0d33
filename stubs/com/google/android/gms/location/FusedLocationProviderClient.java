/*
 * Stand-in for Google Play services, a device service that cannot be had here. Location comes
 * from Android's LocationManager; listeners run on the thread that completes the task.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/** The fused location client, answered from LocationManager's providers. */
public class FusedLocationProviderClient {
    protected final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last-known fix of any provider, or null when none has one. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Task<Location> task = new Task<>();
            task.setException(e);
            return task;
        }
        return Task.forResult(best);
    }
}
