/*
 * Base class for an engine that registers for periodic location updates and hands each fix to the
 * subclass's onLocation. It registers through the Play services fused client when available, and
 * through the platform LocationManager otherwise. State is shared through statics: appContext, one
 * instance (built as a SpeedSampleListener) and that instance's state field. In state, 0 is idle,
 * 1 is a request in flight, 2 is updates to a callback or listener, and 3 is updates to a
 * broadcast PendingIntent. startUpdates builds the request and calls requestUpdates, which only
 * proceeds from state 0. stopUpdates removes whichever registration the state implies, then either
 * restarts or calls stopEngine.
 */
package app.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnozo.placeengine.EventReceiver;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.PlaceUpdater;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;

import app.tracking.ActivityTracker;
import config.ConfigHelper;
import scheduler.AlarmScheduler;
import storage.CacheStore;
import com.google.android.gms.tasks.OnSuccessListener;

public abstract class LocationEngine {
    /**
     * 120,000 ms is used both as the fused request interval and as the LocationManager minimum
     * time between updates.
     */
    public final int intervalMillis = 2 * 60 * 1000;
    public final String tag = "searchplace_internal";
    /**
     * Creating and cancelling must use the same request code and action so that they refer to the
     * same broadcast PendingIntent.
     */
    public final int requestCode = 231107;

    public int state = 0;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public LocationManager locationManager;
    public ProviderLocationListener locationListener;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    public EngineLocationCallback fusedCallback;
    public static Context appContext;
    public static SpeedSampleListener instance;
    public static int fallbackState = 6; // default engine state.

    public LocationEngine(Context context) {
        appContext = context;
    }

    public LocationEngine(Context context, int type) {
        this(context);
    }

    /**
     * appContext is only set while it is null. The instance persists until some path sets it back
     * to null.
     */
    public static LocationEngine getInstance(Context context) {
        if (appContext == null) appContext = context;
        if (instance == null) instance = new SpeedSampleListener(context);
        return instance;
    }

    public static void updateEngine(Context context, int state) {
        PlaceEngine.updateProgress(context, state);
        // Activity recognition is re-ensured after each progress update, but only while tracking
        // is enabled.
        if (PlaceEngine.isTrackingEnabled(context)) {
            ActivityTracker.getInstance(context).ensureRecognition();
        }
    }

    public static void logLocation(Location location) {
        if (location != null) {
            getLocationAgeSeconds(location);
            location.getAccuracy();
            location.getProvider();
            location.getLatitude();
            location.getLongitude();
        }
    }

    /**
     * Runs after the fused client confirms removal. It cancels the broadcast intent and drops the
     * callback so that startUpdates builds a new one. It returns to state 0 so requestUpdates
     * accepts a new request, then restarts or stops according to flag.
     */
    private void resetAndRetry(boolean flag, Object obj) {
        PendingIntent pi = createPendingIntent();
        if (pi != null) pi.cancel();
        if (fusedCallback != null) fusedCallback = null;
        setState(0);
        if (flag) this.startUpdates();
        else stopEngine();

    }

    /**
     * Both values use the elapsed-realtime clock, so changes to wall-clock time do not matter. The
     * division truncates: a fix 9.9 s old gives 9.
     */
    public static long getLocationAgeSeconds(Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000000L;
    }

    public final void startUpdates() {
        // Without fine or coarse permission, a cached key is removed and the fallback is reported
        // instead of registering.
        if (!LocationUtils.hasLocationPermission(LocationEngine.appContext)) {
            CacheStore.getInstance(appContext);
            try {
                CacheStore.editor.remove("139");
                CacheStore.editor.commit();
            } catch (Exception | Error e) {
            }
            updateEngine(appContext, fallbackState);
            return;
        }
        try {
            // 0 is ConnectionResult.SUCCESS. Any other result takes the LocationManager branch.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == 0) {
                if (fusedClient == null) fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
                if (!LocationUtils.hasLocationPermission(appContext)) {
                    updateEngine(appContext, fallbackState);
                    return;
                }
                if (locationRequest == null) locationRequest = new LocationRequest();
                locationRequest.setPriority(102) // balanced power accuracy
                        .setInterval(intervalMillis) // 2 minute interval
                        .setFastestInterval(20 * 1000L) // 20 seconds fastest
                        .setMaxWaitTime(90 * 1000L);   // 90 seconds max wait
                if (fusedCallback == null) fusedCallback = new EngineLocationCallback(this);
                int mode = getStoredMode();
                requestUpdates(mode);
            } else {
                if (locationManager == null)
                    locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
                // The flags are cleared first, so a provider query that throws leaves them false
                // and the fallback is reported below.
                gpsEnabled = false;
                networkEnabled = false;
                try {
                    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception | Error e) {
                }
                boolean active = false;
                if (locationManager != null && (networkEnabled || gpsEnabled)) {
                    if (locationListener == null)
                        locationListener = new ProviderLocationListener(this);
                    int mode = getStoredMode();
                    requestUpdates(mode);
                    active = true;
                }
                if (!active) {
                    updateEngine(appContext, fallbackState);
                    return;
                }
            }
        } catch (Exception | Error e) {
            // Any exception during setup falls back to the last known location. That call either
            // delivers the fix or reports the fallback state.
            this.fetchLastLocation();
        }
    }

    /**
     * On the Play services path, removal is asynchronous. State reset and restart or stop happen
     * only after the task succeeds, in resetAndRetry. When there is nothing to remove, the method
     * returns without resetting state. On the LocationManager path it runs synchronously, and the
     * finally block restarts or stops even if removal threw.
     */
    public final void stopUpdates(final boolean flag) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == 0) {
            if (fusedClient == null) fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
            OnSuccessListener onComplete = obj -> resetAndRetry(flag, obj);

            Task task;
            // State 3 means updates go to the PendingIntent, so that intent must be removed
            // instead of the callback.
            if (getState() == 3) {
                PendingIntent pi = createPendingIntent();
                if (pi == null) return;
                task = this.fusedClient.removeLocationUpdates(pi);
            } else if (fusedCallback != null)
                task = this.fusedClient.removeLocationUpdates(fusedCallback);
            else return;
            task.addOnSuccessListener(onComplete);
        } else {
            if (locationManager == null) locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                if (getState() == 3) {
                    PendingIntent pi = createPendingIntent();
                    if (pi != null) { locationManager.removeUpdates(pi); pi.cancel(); }
                } else if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    locationListener = null;
                }
                setState(0);
            } catch (Exception | Error e) {
            } finally {
                if (flag) startUpdates();
                else stopEngine();
            }
        }
    }

    /**
     * Acts only on the static appContext. It zeroes the stored mode and another long key, then
     * hands the cached place to PlaceUpdater.
     */
    public static void stopEngine() {
        setStoredMode(0);
        CacheStore.putLong(LocationEngine.appContext, "10", 0L);
        Context context = LocationEngine.appContext;
        CacheStore.getInstance(context);
        PlaceEngineState.Place cachedPlace = CacheStore.getCurrentPlace();
        PlaceUpdater.handlePlace(context, cachedPlace);
    }

    /**
     * The mode is kept in CacheStore, so it outlives engine instances; it defaults to 0.
     */
    public static int getStoredMode() {
        return CacheStore.getInt(appContext, "138", 0);
    }

    public static void setStoredMode(int mode) {
        CacheStore.putInt(appContext, "138", mode, true);
    }

    public final PendingIntent createPendingIntent() {
        // Returns null until some engine has set appContext.
        if (appContext == null) return null;
        Intent intent = new Intent(appContext, EventReceiver.class);
        intent.setAction("com.alnozo.placeengine.event.continuous_location_updates");
        return PendingIntent.getBroadcast(appContext, requestCode, intent, ConfigHelper.getPendingIntentFlags(0));
    }

    public final void requestUpdates(int mode) {
        if (!LocationUtils.hasLocationPermission(appContext)) return;
        // Requests are accepted only with an instance and from state 0. Setting 1 at once blocks a
        // second registration while the asynchronous fused request is pending.
        if (instance == null || getState() != 0) return;

        setState(1);
        float priority = 0;
        // This value is the LocationManager minimum distance in metres: 1 for mode 2, 0 otherwise.
        // The fused branch does not use it.
        if (mode == 2) priority = 1;

        if (fusedClient != null && locationRequest != null) {
            OnCompleteListener oncomplete = obj -> {
                if (obj.isSuccessful()) {
                    // On success the state becomes 3 for a PendingIntent registration or 2 for the
                    // callback. On failure it returns to 0 so that a later call can retry.
                    setState(ConfigHelper.useFusedProvider(appContext) ? 3 : 2);
                    getState();
                } else setState(0);
            };

            Task task;
            if (ConfigHelper.useFusedProvider(appContext)) {
                task = this.fusedClient.requestLocationUpdates(locationRequest, this.createPendingIntent());
            } else {
                task = this.fusedClient.requestLocationUpdates(locationRequest, fusedCallback, Looper.getMainLooper());
            }
            task.addOnCompleteListener(oncomplete);
            return;
        }
        if (locationManager == null || locationListener == null) return;
        String provider = null;
        // GPS is chosen over the network provider when both are enabled.
        if (gpsEnabled) provider = LocationManager.GPS_PROVIDER;
        else if (networkEnabled) provider = LocationManager.NETWORK_PROVIDER;
        if (provider == null) {
            setState(0);
            return; // no provider available
        }
        // This branch also follows the fused-provider setting to pick the PendingIntent (state 3)
        // or the listener (state 2). The state is set at once because no task is returned.
        if (ConfigHelper.useFusedProvider(appContext)) {
            this.locationManager.requestLocationUpdates(provider, intervalMillis, priority, this.createPendingIntent());
            setState(3);
        } else {
            this.locationManager.requestLocationUpdates(provider, intervalMillis, priority, locationListener, Looper.getMainLooper());
            setState(2);
        }
    }

    public final Location fetchLastLocation() {
        Location location = LocationUtils.getBestLastLocation(appContext);
        // The "dummy_provider" placeholder from getBestLastLocation means no real fix was found.
        if (location != null && !"dummy_provider".equals(location.getProvider())) {
            logLocation(location);
            long ageMs = (long) (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / (1000 * 1000);
            // Example: a fix 15 minutes old gives 900,000 ms, which is under the 1,200,000 ms
            // limit, so it is delivered to onLocation. A stale fix is still returned after the
            // fallback is reported.
            boolean fresh = ageMs < 20 * 60 * 1000;
            if (fresh) {
                logLocation(location);
                this.onLocation(LocationEngine.appContext, location);
                return location;
            }
        }
        updateEngine(appContext, fallbackState);
        return location;
    }

    public abstract void onLocation(Context context, Location location);

    public static void updateStopState(LocationEngine locationengine) {
        final int state = getState();
        int mode;
        // Mode is 2 when the fused-provider setting is on, 1 with cellular, and 0 otherwise.
        if (ConfigHelper.useFusedProvider(appContext)) mode = 2;
        else if (PlaceEngine.hasCellular(appContext)) mode = 1;
        else mode = 0;
        // Example: state 2 (callback) with mode 2 wants the PendingIntent, so updates are stopped
        // and restarted. State 3 with mode 1 also restarts. State 3 with mode 0 keeps running.
        if ((state == 2 && mode == 2) || (state == 3 && mode == 1))
            locationengine.stopUpdates(true);

    }

    public static void handleLocation(LocationEngine locationengine, Location location) {
        if (location != null) {
            logLocation(location);
            // Mock-provider fixes are not passed on and report the fallback, the same as a null
            // fix.
            if (!location.isFromMockProvider()) { // check location
                locationengine.onLocation(appContext, location);
                return;
            }
        }
        updateEngine(appContext, fallbackState);
    }

    public static int getState() {
        if (instance != null) return instance.state;
        else return 0;
    }

    public static void setState(int state) {
        if (instance != null) instance.state = state;
    }

    public final void reset() {
        // fallbackState is restored to 6 before anything else. The suspended branch then repeats
        // the shutdown used by both callbacks. Otherwise updates restart on the shared instance,
        // not necessarily on this object.
        fallbackState = 6;
        if (ConfigHelper.isSuspended(appContext)) {
            this.stopUpdates(false);
            LocationEngine.instance = null;
            CacheStore.getInstance(appContext);
            try {
                CacheStore.editor.remove("139");
                CacheStore.editor.commit();
            } catch (Exception | Error e) {
            }
            AlarmScheduler.scheduleNextScan(appContext);
        } else LocationEngine.instance.startUpdates();
    }
}
