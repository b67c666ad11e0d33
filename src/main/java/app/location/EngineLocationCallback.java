/*
 * Receives fused-provider callbacks for a LocationEngine. When location becomes unavailable, it
 * reports the engine's fallback state. On each result it first lets StandbyHelper schedule work.
 * If the engine is suspended, it shuts the engine down: it stops updates, drops the shared
 * instance, removes a cached key and schedules the next scan. Otherwise it checks the stop state
 * and passes the best fresh fix to LocationEngine.handleLocation. A null result falls back to the
 * last known location.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import config.ConfigHelper;
import com.google.android.gms.location.LocationCallback;
import scheduler.AlarmScheduler;
import scheduler.StandbyHelper;
import storage.CacheStore;

public final class EngineLocationCallback extends LocationCallback {
    public final LocationEngine engine;

    public EngineLocationCallback(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        // Only the change to unavailable is acted on, and regained availability does nothing here.
        if (!availability.isLocationAvailable()) {
            LocationEngine.updateEngine(LocationEngine.appContext, LocationEngine.fallbackState);
        }
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        StandbyHelper.scheduleIfEligible(LocationEngine.appContext);
        if (ConfigHelper.isSuspended(LocationEngine.appContext)) {
            // stopUpdates(false) ends in stopEngine instead of a restart. Clearing the instance
            // afterwards makes getState return 0 and makes setState do nothing.
            engine.stopUpdates(false);
            LocationEngine.instance = null;
            CacheStore.getInstance(LocationEngine.appContext);
            try {
                CacheStore.editor.remove("139");
                CacheStore.editor.commit();
            } catch (Exception | Error e) {
            }
            AlarmScheduler.scheduleNextScan(LocationEngine.appContext);
        } else {
            Location bestLocation = null;
            // This may stop and re-register updates before the result is processed, when the
            // current registration kind no longer matches the configured provider mode.
            LocationEngine.updateStopState(engine);
            if (result != null) {
                List<Location> locations = result.getLocations();
                if (locations != null) {
                    for (Location loc : locations) {
                        // Keeps the most accurate fix that is under 10 s old. Because the
                        // comparison is >=, an equal accuracy lets the later entry win. If none
                        // qualifies but the list is non-empty, getLastLocation() is used. An empty list gives
                        // null, which reports the fallback state.
                        if (loc != null && LocationEngine.getLocationAgeSeconds(loc) < 10L) {
                            if (bestLocation == null || bestLocation.getAccuracy() >= loc.getAccuracy())
                                bestLocation = loc;
                        }
                    }
                    if (bestLocation == null && !locations.isEmpty())
                        bestLocation = result.getLastLocation();
                }
                LocationEngine.handleLocation(engine, bestLocation);
            } else {
                // A null result uses fetchLastLocation. That call passes the fix to onLocation if
                // it is under 20 minutes old, and otherwise reports the fallback state.
                Location lastLocation = engine.fetchLastLocation();
                LocationEngine.logLocation(lastLocation);
            }
        }
    }
}
