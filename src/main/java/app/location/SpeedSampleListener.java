/*
 * Handles each location sample from LocationEngine. It compares the sample with the previous fix
 * cached as JSON under "139" and estimates speed from the time since the last sample. It then
 * moves the stored mode among 0 to 3 and saves the new fix with type balanced.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.GeoLocation;

import storage.CacheStore;
import scheduler.StandbyHelper;

/**
 * LocationEngine subclass that estimates speed from consecutive samples
 * and updates the stored mode accordingly.
 */
public final class SpeedSampleListener extends LocationEngine {

    /**
     * 0 means no sample yet, so the first sample gets delta 0 and no speed.
     */
    public long lastSampleTime = 0;

    public SpeedSampleListener(Context ctx) {
        super(ctx, 0);
    }

    @Override
    public final void onLocation(Context ctx, Location location) {
        long now = SystemClock.elapsedRealtime();
        long delta = this.lastSampleTime != 0 ? now - this.lastSampleTime : 0;
        // Updated before the one-second filter, so even a dropped sample becomes the new reference
        // time.
        this.lastSampleTime = now;

        // Ignore samples arriving within one second of the previous one
        if (delta > 0 && delta < 1000) return;

        CacheStore.getInstance(ctx).getClass();
        GeoLocation state = null;
        try {
            String json = CacheStore.preferences.getString("139", null);
            if (json != null) {
                state = new Gson().fromJson(json, GeoLocation.class);
            }
        } catch (Exception | Error ignored) {}
        double elevDiff = 0.0;
        float distance = 0.f;
        long movingDur = 0;
        if (state != null) {
            Location dummyLocation = new Location("dummy_provider"); //last location
            dummyLocation.setLatitude(state.getLatitude());
            dummyLocation.setLongitude(state.getLongitude());
            // Previous altitude minus current altitude.
            elevDiff = state.getAltitude() - location.getAltitude();
            distance = location.distanceTo(dummyLocation);
            // Wall-clock difference between the stored fix and this one, in milliseconds.
            movingDur = location.getTime() - state.getTime();
        }
        boolean transitSpeed = false;
        float speed = 0.f;
        if (distance > 0 && delta > 0) {
            // Past the filter, delta is at least 1000, so the divisor is at least 1. It is whole
            // seconds: 1999 ms divides by 1. Example: 900 m over 120 s gives 7.5 m/s.
            speed = (float) distance / (delta / 1000);
            // Needs a gap of 70 to 300 seconds and at least 5 m/s. 120 s at 7.5 m/s qualifies,
            // while 60 s at any speed does not.
            transitSpeed = ((delta / 1000) >= 70 && (delta / 1000) <= 300 && speed >= 5);
        }
        String fmtDist = String.format("%.1f", distance);
        String fmtElev = String.format("%.1f", elevDiff);
        location.getLatitude();
        location.getLongitude();
        StandbyHelper.logDuration(movingDur);
        long deltaSec = delta / 1000;
        String fmtSpeed = String.format("%.1f", speed);

        // Speed-based state machine
        int mode = getStoredMode();

        if (transitSpeed) {
            // above 18km/h --> go "moving" mode

            if (mode != 3) {
                // Outside transit, mode 3 falls back to 0. Mode 2 with at least 1 m of movement
                // records the move time and becomes 1.
                setStoredMode(3);
            }
        } else if (mode == 3) {
            setStoredMode(0);
        } else {
            if (distance >= 1 && mode == 2) {

                PlaceUpdater.saveMoveTime(appContext, SystemClock.elapsedRealtime());
                setStoredMode(1);
            }
        }

        // Store location
        GeoLocation geoLocation = new GeoLocation(location);

        // PlaceLocationFinder.loadCachedLocation reuses a cached fix only when its type is
        // balanced.
        geoLocation.setType("balanced");
        CacheStore.getInstance(ctx).getClass();
        CacheStore.saveLastLocation(geoLocation);

        // Modes 0 and 1 rerun updateEngine with fallbackState; modes 2 and 3 skip it.
        if (getStoredMode() < 2) {
            updateEngine(ctx, fallbackState);
        }
    }
}
