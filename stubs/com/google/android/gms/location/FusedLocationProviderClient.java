/*
 * Stand-in for Google Play services, a device service that cannot be had here. Location comes
 * from Android's LocationManager; listeners run on the thread that completes the task.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
                // Picks the newest fix by getTime() across every provider LocationManager lists,
                // whereas the library answers from the Play services fused provider.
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

    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    /** The best enabled provider: GPS for high accuracy (100) when on, else network, else GPS. */
    private String provider(LocationManager manager, LocationRequest request) {
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && (request.priority == 100 || !network)) return LocationManager.GPS_PROVIDER;
        return network ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        try {
            removeLocationUpdates(callback);
            // Only intervalMillis reaches LocationManager, with a minimum distance of 0. The
            // fastest interval and max wait time are ignored, and each fix arrives alone in a
            // one-element LocationResult, where the library can batch fixes.
            // onLocationAvailability is never called, unlike in the library's client.
            manager.requestLocationUpdates(provider(manager, request), request.intervalMillis, 0f, listener, looper);
            listeners.put(callback, listener);
            return Task.forResult(null);
        } catch (SecurityException e) {
            return failed(e);
        }
    }

    /** Updates sent to the PendingIntent, a fix under LocationManager.KEY_LOCATION_CHANGED. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(provider(manager, request), request.intervalMillis, 0f, intent);
            return Task.forResult(null);
        } catch (SecurityException e) {
            return failed(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(intent);
        return Task.forResult(null);
    }

    private static Task<Void> failed(Exception e) {
        Task<Void> task = new Task<>();
        task.setException(e);
        return task;
    }
}
