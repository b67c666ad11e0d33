/*
 * Static helpers for the location classes: permission and setting checks, and a test of whether a
 * fix has moved away from a stored place. They also pick the best last-known fix across all
 * providers and route search requests either to the foreground service or to PlaceLocationFinder.
 * A Location from "dummy_provider" marks "no real fix": getBestLastLocation starts from one, and
 * shouldUseCachedLocation and fetchLastLocation reject it.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.location.LocationManagerCompat;

import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.service.ForegroundService;

import java.util.List;

import scan.ScanInfo;

public abstract class LocationUtils {
    public static void logLocationDetails(Location location) {
        if (location != null) {
            long elapsedSec = (long) (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000000;
            location.getTime();
            location.getProvider();
            location.getLatitude();
            location.getLongitude();
            location.getAccuracy();
            location.getAltitude();
            location.getVerticalAccuracyMeters();
        }
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough. The comparison is against DENIED, so any
        // other result counts as held.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED ||
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED;
    }

    /** Whether the device's location setting is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    public static boolean shouldUseCachedLocation(PlaceEngineState.Place place, Location location) {
        if (location == null || "dummy_provider".equals(location.getProvider())) return false;
        // A zero latitude or longitude counts as no stored place, so a place on the equator or the
        // prime meridian is also rejected.
        if (place.latitude == 0.0 || place.longitude == 0.0) return false;
        // Fixes without an accuracy, or with a radius of 400 m or more, are rejected.
        if (!location.hasAccuracy() || location.getAccuracy() >= 400) return false;
        // The fix time is converted to elapsed-realtime ms, so place.time must use the same
        // clock.
        if (((long) location.getElapsedRealtimeNanos() / 1000000 - place.time) < 20 * 60 * 1000)
            return false;
        // This point is reached only when the fix is at least 20 minutes newer than the place.
        // Example: fix at 5,000,000 ms and place.time 3,000,000 gives 2,000,000, which passes;
        // place.time 4,000,000 gives 1,000,000, which returns false.
        Location placeLoc = new Location("dummy_provider");
        placeLoc.setLatitude(place.latitude);
        placeLoc.setLongitude(place.longitude);
        // Only a fix more than 400 m from the place returns true. Example: 450 m away with 50 m
        // accuracy passes, while 390 m fails.
        if (placeLoc.distanceTo(location) <= 400) return false;
        return true;
    }

    // Whether the candidate "next" should replace the current best "location".
    private static boolean isWorse(Location location, Location next) {
        // A null or placeholder current best is always replaced by the candidate.
        if (location == null || location.getProvider().equals("dummy_provider")) return true;
        // These are wall-clock getTime values. A candidate more than 60 s newer wins outright, and
        // one more than 60 s older loses outright. Example: 90 s newer gives true whatever its
        // accuracy.
        long ageDiff = next.getTime() - location.getTime();
        boolean notTooOld = ageDiff > 60 * 1000;
        boolean notTooNew = ageDiff < -60 * 1000;
        boolean isNewer = ageDiff > 0;
        if (notTooOld) return true;
        else if (notTooNew) return false;

        // The difference is truncated to whole metres. Within the 60 s window the candidate wins
        // if it is more accurate, or if it is newer and not less accurate. It also wins if it is
        // newer, at most 200 m worse and from the same provider. Example: 30 s newer, 150 m worse,
        // same provider gives true; from a different provider it gives false.
        int accuracyDiff = (int) (next.getAccuracy() - location.getAccuracy());
        boolean lessAccurate = accuracyDiff > 0;
        boolean moreAccurate = accuracyDiff < 0;
        boolean lessAccurateNotTooWorse = accuracyDiff > 200;
        String nextProvider = next.getProvider();
        String prevProvider = location.getProvider();
        boolean sameProvider = (nextProvider == null ? prevProvider == null : nextProvider.equals(prevProvider));

        return moreAccurate || isNewer
                && !lessAccurate
                || isNewer
                && !lessAccurateNotTooWorse
                && sameProvider;
    }

    public static Location getBestLastLocation(Context context) {
        // Without permission this returns null rather than the placeholder, so callers must handle
        // both.
        if (!hasLocationPermission(context)) return null;
        Location bestLoc = new Location("dummy_provider");
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getAllProviders();
            // Each provider's last fix is compared pairwise with the best so far. With no fixes
            // the placeholder is returned, and after an exception the best found so far is
            // returned.
            for (String p : providers) {
                Location loc = locationManager.getLastKnownLocation(p);
                if (loc == null) continue;
                String provider = loc.getProvider();
                if (isWorse(bestLoc, loc)) bestLoc = loc;
            }
        } catch (Exception e) {
        }
        return bestLoc;
    }

    public static void reportProgress(Context context, ScanInfo listener, int searchType, String activityLog) {
        if (PlaceEngine.isForegroundAllowed()) {
            String positioningMode = CloudSender.getPositioningMode(context);
            // The foreground service is used only when it is allowed, the positioning mode is not
            // one of the two excluded values, and the service is running. The intent is limited to
            // this app's package.
            if (!"ssubway".equals(positioningMode)
                    && !"lguwps".equals(positioningMode)
                    && ForegroundService.isRunning(context)) {
                Intent serviceIntent = new Intent(context, ForegroundService.class);
                serviceIntent.putExtra("update_gps_progress", listener);
                serviceIntent.putExtra("engine_progress_type", searchType);
                if (activityLog != null) {
                    serviceIntent.putExtra("activity_recognition_log", activityLog);
                }
                serviceIntent.setPackage(context.getPackageName());
                ForegroundService.start(context, serviceIntent);
                return;
            }
        }
        // In every other case the search starts directly through PlaceLocationFinder with the same
        // arguments.
        PlaceLocationFinder.getInstance(context).startSearch(listener, searchType, activityLog);
    }
}
