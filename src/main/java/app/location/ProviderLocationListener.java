/*
 * Receives LocationManager updates for a LocationEngine and ignores status and provider-enable
 * callbacks. Each update first runs standby scheduling. It then does either the suspended
 * shutdown, or a stop-state check followed by handing the fix to LocationEngine.handleLocation.
 * Unlike the fused callback, it applies no freshness or accuracy filter: the delivered fix is used
 * as it is. A null fix falls back to the last known location.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import config.ConfigHelper;
import scheduler.AlarmScheduler;
import scheduler.StandbyHelper;
import storage.CacheStore;

public final class ProviderLocationListener implements LocationListener {
    public final LocationEngine engine;

    public ProviderLocationListener(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        StandbyHelper.scheduleIfEligible(LocationEngine.appContext);
        // Suspension is handled the same way as in EngineLocationCallback.
        if (ConfigHelper.isSuspended(LocationEngine.appContext)) {
            engine.stopUpdates(false);
            // With the instance cleared, requestUpdates refuses new registrations until
            // getInstance builds a new engine.
            LocationEngine.instance = null;
            CacheStore.getInstance(LocationEngine.appContext);
            try {
                CacheStore.editor.remove("139");
                CacheStore.editor.commit();
            } catch (Exception | Error e) {
            }
            AlarmScheduler.scheduleNextScan(LocationEngine.appContext);
        } else {
            // This may stop and re-register updates when the registration kind no longer matches
            // the configured mode.
            LocationEngine.updateStopState(engine);
            if (location != null)
                LocationEngine.handleLocation(engine, location);
            else {
                // The last known fix is delivered only if under 20 minutes old; otherwise the
                // fallback state is reported.
                Location lastLocation = engine.fetchLastLocation();
                LocationEngine.logLocation(lastLocation);
            }
        }
    }
}
