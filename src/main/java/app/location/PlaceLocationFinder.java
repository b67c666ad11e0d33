/*
 * Runs one place search at a time: it gets a current device location and passes it, with the
 * caller's scan info, to a place request or a footprint upload. When Google Play services is
 * available it uses the fused provider with FusedLocationCallback, and otherwise LocationManager
 * with SingleUpdateListener. In both cases a TimeoutTask ends a search that gets no usable fix in
 * time. startSearch throttles calls, picks the source label and backend objects, then updateSearch
 * clears old fused updates before startLocationUpdates registers new ones. Found fixes reach
 * deliverLocation through finishWithLocation, and failures reach it through loadCachedLocation,
 * which substitutes a cached fix or null.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.service.ForegroundService;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import storage.CacheStore;
import config.ConfigHelper;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import scan.FootprintSender;
import scan.ScanInfo;
import scan.wifiScan;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class PlaceLocationFinder {

    /**
     * Static so the callback, listener and timeout classes can reach it. The constructor
     * overwrites it, while getInstance sets it only when it is null.
     */
    public static Context appContext;
    public static PlaceLocationFinder instance;
    public FusedLocationProviderClient fusedClient;
    public LocationManager locationManager;
    /**
     * Non-null while a fused search is registered. FusedLocationCallback treats null as an ended
     * search.
     */
    public LocationCallback callback;
    public ScanInfo searchListener;
    public SingleUpdateListener listener;
    /**
     * Created on demand and aliased into timeoutExecutor. cancelTimeout shuts it down and clears
     * both references, so each timed search gets a new single-thread executor.
     */
    public ScheduledThreadPoolExecutor listenerExecutor;
    public ScheduledThreadPoolExecutor timeoutExecutor;
    public LocationRequest locationRequest;
    /**
     * cancelTimeout nulls this, and an already scheduled TimeoutTask then does nothing when it
     * runs.
     */
    public TimeoutTask timeoutTask;
    /**
     * Set by startLocationUpdates and cleared whenever the search ends or is stopped. TimeoutTask
     * acts only while it is true.
     */
    public boolean searching;
    /**
     * Elapsed-realtime milliseconds of the last accepted startSearch. Every search end resets it
     * to 0, so the next startSearch is not throttled.
     */
    public static long lastRequestTime;
    /**
     * Best fused fix gathered in searchplace_gps mode.
     */
    public Location lastLocation;
    public boolean networkEnabled;
    /**
     * LocationManager provider chosen in startSearch, gps when enabled, else network.
     */
    public String provider;
    public String source;
    public String searchId;

    public PlaceLocationFinder(Context context) {
        this.searching = false;
        this.lastLocation = null;
        this.source = "searchplace_internal";
        appContext = context;
    }

    /**
     * Builds a summary of accuracy, age in seconds, provider, latitude and longitude, or an empty
     * string for null.
     */
    public static String describeLocation(Location loc) {
        if (loc != null) {
            long ageSec = getLocationAgeSeconds(loc);
            return loc.getAccuracy() + "m, " + ageSec + "초, " + loc.getProvider() + ", " + loc.getLatitude() + ", " + loc.getLongitude();
        }
        return "";
    }

    /**
     * The context passed on later calls is ignored once appContext and instance exist.
     */
    public static PlaceLocationFinder getInstance(Context context) {
        if (appContext == null) appContext = context;
        if (instance == null) instance = new PlaceLocationFinder(context);
        return instance;
    }

    /**
     * A null fix gives cache fallback code 1 and a mock-provider fix gives code 2. Any other fix
     * finishes the search with itself.
     */
    public static void reportLocation(PlaceLocationFinder finder, Location loc) {
        int errorCode;
        if (loc == null) {
            errorCode = 1;
        } else {
            finder.getClass();
            describeLocation(loc);
            if (loc.isFromMockProvider()) {
                errorCode = 2;
            } else {
                finder.finishWithLocation(loc);
                return;
            }
        }
        finder.loadCachedLocation(errorCode);
    }

    /**
     * After a failed removal, it removes updates again and chains the same success handler, so
     * onPlaceResult still runs if the second removal succeeds.
     */
    private void onFailure(boolean retryWithUpdates, OnSuccessListener task, Exception ex) {
        Objects.toString(ex);
        this.fusedClient.removeLocationUpdates(this.callback).addOnSuccessListener(task);
    }

    /**
     * Uses the fix's elapsed-realtime stamp, so wall-clock changes do not affect the age. Integer
     * division truncates: 9.9 s gives 9, which still passes the under-10 test.
     */
    public static long getLocationAgeSeconds(Location loc) {
        return (SystemClock.elapsedRealtimeNanos() - loc.getElapsedRealtimeNanos()) / 1000000000L;
    }

    /**
     * Treats the long under key "72" as a millisecond wall-clock stamp; a missing or unreadable
     * value stays 0 and nothing happens. Past 30 minutes (1800000 ms) it stores now as the
     * footprint next retry time and calls reportProgress with 7. For example, an age of 31 minutes
     * triggers it and 29 minutes does not.
     */
    public static void clearStaleCache() {
        long lastCacheTime = 0L;
        CacheStore.getInstance(appContext).getClass();
        try {
            lastCacheTime = CacheStore.preferences.getLong("72", 0L);
        } catch (Exception | Error ignored) {}

        if (lastCacheTime > 0L) {
            long now = System.currentTimeMillis();
            long ageMs = now - lastCacheTime;
            long ageMin = ageMs / 60000L;
            if (ageMs > 1800000) {
                CacheStore.getInstance(appContext).getClass();
                CacheStore.putFootprintNextRetryTimestamp(now);
                LocationUtils.reportProgress(appContext, null, 7, null);
            }
        }
    }

    /**
     * Picks the backend with the same Play services check as startSearch. On the fused path the
     * callback is nulled so late batches are ignored. On the LocationManager path the listener is
     * deactivated before removal so a fix already queued is dropped. Clearing searching makes a
     * pending TimeoutTask skip its work.
     */
    public final void stopLocationUpdates() {
        if (ConfigHelper.isForegroundServiceEnabled(appContext))
            ForegroundService.ensureStarted();

        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        // 0 is ConnectionResult.SUCCESS.
        if (playServicesStatus == 0) {
            if (this.fusedClient == null) {
                this.fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
            }
            if (this.callback != null) {
                this.fusedClient.removeLocationUpdates(this.callback);
            }
            this.callback = null;
        } else {
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) appContext.getSystemService("location");
            }
            if (this.locationManager != null && this.listener != null) {
                try {
                    this.listener.active = false;
                    this.locationManager.removeUpdates(this.listener);
                    this.listener = null;
                } catch (Exception | Error ignored) {}
            }
        }
        this.searching = false;
    }

    /**
     * Ends a search without a live fix and also resets searching and the throttle time. Code 0,
     * used when location permission is missing, deletes the cached fix under "139". Any other code
     * reads that cached GeoLocation JSON, and a parse failure leaves it null. Only a cached fix of
     * type "balanced" is delivered, otherwise null is, so each call makes exactly one
     * deliverLocation call.
     */
    public final void loadCachedLocation(int errorCode) {
        GeoLocation cachedLoc = null;
        this.searching = false;
        lastRequestTime = 0L;

        if (errorCode == 0) {
            CacheStore.getInstance(appContext).getClass();
            try {
                CacheStore.editor.remove("139");
                CacheStore.editor.commit();
            } catch (Exception | Error ignored) {}
        } else {
            CacheStore.getInstance(appContext).getClass();
            try {
                String json = CacheStore.preferences.getString("139", null);
                if (json != null) {
                    cachedLoc = new Gson().fromJson(json, GeoLocation.class);
                }
            } catch (Exception | Error ignored) {}
        }

        if (cachedLoc != null && "balanced".equals(cachedLoc.getType())) {
            Location loc = cachedLoc.toLocation();
            describeLocation(loc);
            deliverLocation(loc);
        } else {
            deliverLocation(null);
        }
    }

    /**
     * Returns silently within 15 seconds of the last accepted call: calls at 0 s and 10 s accept
     * only the first, and a third at 16 s is accepted. saveCache selects the source label; 3, 6
     * and unlisted values give searchplace_internal. The backend objects are only prepared here,
     * and registration happens through updateSearch(true).
     */
    public final void startSearch(ScanInfo listener, int saveCache, String searchId) {
        if (SystemClock.elapsedRealtime() - lastRequestTime <= 15000 ) {
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();

        this.searchListener = listener;
        this.searchId = searchId;

        switch (saveCache) {
            case 0:
                this.source = "searchplace_unknown";
                break;
            case 1:
                this.source = "searchplace";
                break;
            case 2:
                this.source = "searchplace_unlockscreen";
                break;
            case 3:
            case 6:
            default:
                this.source = "searchplace_internal";
                break;
            case 4:
                this.source = "searchplace_check";
                break;
            case 5:
                this.source = "wps";
                break;
            case 7:
                this.source = "searchplace_gps";
                break;
            case 8:
                this.source = "searchplace_ar";
                break;
            case 9:
                this.source = "leave_ar";
                break;
        }

        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        if (playServicesStatus == 0) {
            if (this.locationRequest == null) {
                this.locationRequest = new LocationRequest();
            }
            if (this.callback == null) {
                // An existing callback keeps the mode it was created with, whatever the new source
                // is.
                boolean fromGps = "searchplace_gps".equals(this.source);
                this.callback = new FusedLocationCallback(this, fromGps);
            }
        } else {
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) appContext.getSystemService("location");
            }
            try {
                this.networkEnabled = this.locationManager.isProviderEnabled("network");
                boolean gpsEnabled = this.locationManager.isProviderEnabled("gps");
                if (this.locationManager != null && (this.networkEnabled || gpsEnabled)) {
                    if (this.listener == null) {
                        this.listener = new SingleUpdateListener(this);
                    }
                    this.provider = "network";
                    // gps is preferred when both providers are enabled. If neither is enabled,
                    // provider and listener are left as they were.
                    if (gpsEnabled) this.provider = "gps";
                }
            } catch (Exception | Error ignored) {}
        }
        updateSearch(true);
    }

    /**
     * On the fused path, old updates are removed and new ones start only after removal succeeds,
     * through onPlaceResult. If no callback exists, nothing is requested. The LocationManager path
     * stops and restarts directly.
     */
    public final void updateSearch(boolean retryWithUpdates) {
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        if (playServicesStatus == 0) {
            if (this.fusedClient == null) {
                this.fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
            }
            OnSuccessListener onSuccess = result -> this.onPlaceResult(retryWithUpdates, result);
            OnFailureListener onFail = ex -> this.onFailure(retryWithUpdates, onSuccess, ex);
            if (this.callback != null) {
                this.fusedClient.removeLocationUpdates(this.callback).addOnSuccessListener(onSuccess).addOnFailureListener(onFail);
            }
        } else {
            stopLocationUpdates();
            if (retryWithUpdates) {
                startLocationUpdates();
            }
        }
    }

    /**
     * True starts a new registration. False only clears the search state and timer without
     * delivering anything.
     */
    public final void onPlaceResult(boolean retryWithUpdates, Object result) {
        if (retryWithUpdates) {
            startLocationUpdates();
        } else {
            this.searching = false;
            this.callback = null;
            lastRequestTime = 0L;
            cancelTimeout();
        }
    }

    /**
     * A last-known fix under 20 minutes old (1200000 ms) whose provider is not dummy_provider
     * finishes the search. Any other case falls back to the cache with code 1. The looked-up fix
     * is returned whether or not it was delivered.
     */
    public final Location getLastKnownLocation() {
        Location loc = LocationUtils.getBestLastLocation(appContext);
        if (loc != null && !"dummy_provider".equals(loc.getProvider())) {
            describeLocation(loc);
            long ageMs = (SystemClock.elapsedRealtimeNanos() - loc.getElapsedRealtimeNanos()) / 1000000L;
            boolean anyfreashLoc = ageMs < 1200000L;
            if (anyfreashLoc) {
                describeLocation(loc);
                finishWithLocation(loc);
                return loc;
            }
        }
        loadCachedLocation(1);
        return loc;
    }

    public final void cancelTimeout() {
        try {
            // Requires both a task and an executor. shutdownNow drops the scheduled timeout, and
            // nulling the references makes startLocationUpdates build new ones.
            if (this.timeoutTask != null && this.timeoutExecutor != null) {
                this.timeoutTask = null;
                this.timeoutExecutor.shutdownNow();
                this.timeoutExecutor = null;
                this.listenerExecutor = null;
            }
        } catch (Exception | Error e) {
            e.getMessage();
        }
    }

    /**
     * Success path: clears search state so the next startSearch is not throttled, then hands the
     * fix on.
     */
    public final void finishWithLocation(Location loc) {
        this.searching = false;
        lastRequestTime = 0L;
        describeLocation(loc);
        deliverLocation(loc);
    }

    /**
     * Sends the final fix onward by source. For searchplace_gps, a null fix or too short a move
     * returns without anything. A report sends the scan items as a footprint, updates the place,
     * and then still falls through to requestPlace. leave_ar handles the place locally and
     * returns.
     */
    public final void deliverLocation(Location loc) {
        boolean shouldReport;
        if (this.source.equals("searchplace_gps")) {
            // Report only when the new fix is more than 500 m from the stored position
            if (loc != null) {
                CacheStore.getInstance(appContext).getClass();
                Location stored = null;
                try {
                    String lat = CacheStore.preferences.getString("73", null);
                    String lng = CacheStore.preferences.getString("74", null);
                    if (lat != null && lng != null) {
                        double latitude = Double.parseDouble(lat);
                        double longitude = Double.parseDouble(lng);
                        stored = new Location("");
                        try {
                            stored.setLatitude(latitude);
                            stored.setLongitude(longitude);
                        } catch (Exception | Error ignored) {}
                    }
                } catch (Exception | Error ignored) {}
                // distanceTo gives metres: a new fix 620 m from the stored point reports and one
                // 480 m away does not. No stored coordinates count as moved.
                shouldReport = stored == null || loc.distanceTo(stored) > 500;
            } else {
                shouldReport = false;
            }
            if (!shouldReport) return;

            ScanInfo l = this.searchListener;
            List<wifiScan> cells = l != null ? l.getItems() : null;
            // The footprint count is the list size, or 0 when there is no listener or no items.
            int ngbrCount = cells != null ? cells.size() : 0;
            FootprintSender.send(appContext, cells, ngbrCount);
            PlaceUpdater.updateWithScan(appContext, cells);
        }

        if (this.source.equals("leave_ar")) {
            // Report a leave only when the new fix is more than 50 m from the stored position
            if (loc != null) {
                CacheStore.getInstance(appContext).getClass();
                Location stored = null;
                try {
                    String lat = CacheStore.preferences.getString("73", null);
                    String lng = CacheStore.preferences.getString("74", null);
                    if (lat != null && lng != null) {
                        double latitude = Double.parseDouble(lat);
                        double longitude = Double.parseDouble(lng);
                        stored = new Location("");
                        try {
                            stored.setLatitude(latitude);
                            stored.setLongitude(longitude);
                        } catch (Exception | Error ignored) {}
                    }
                } catch (Exception | Error ignored) {}
                // With no stored coordinates, this also counts as moved.
                shouldReport = stored == null || loc.distanceTo(stored) > 50;
            } else {
                shouldReport = false;
            }
            if (shouldReport) {
                CacheStore.getInstance(appContext).getClass();
                PlaceUpdater.handlePlace(appContext, CacheStore.getCurrentPlace());
            }
            // leave_ar never reaches CloudSender, whether or not it reported.
            return;
        }

        // loc can be null here for every source except searchplace_gps, for example after a cache
        // miss.
        CloudSender.requestPlace(appContext, this.source, this.searchListener, loc, this.searchId);
    }

    /**
     * Sets searching, checks permission, registers updates and schedules the timeout. Any
     * exception falls back to the last-known location path.
     */
    public final void startLocationUpdates() {
        this.searching = true;

        if (!LocationUtils.hasLocationPermission(appContext)) {
            loadCachedLocation(0);
            return;
        }

        try {
            int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
            if (playServicesStatus == 0) {
                if (this.fusedClient == null) {
                    this.fusedClient = LocationServices.getFusedLocationProviderClient(appContext);
                }
                if (!LocationUtils.hasLocationPermission(appContext)) {
                    loadCachedLocation(0);
                    return;
                }

                if (this.locationRequest == null) {
                    this.locationRequest = new LocationRequest();
                }
                // The GPS source gets 15 s so several 3 s batches can be compared. Other sources
                // report on the first batch and need only a 10 s limit.
                int timeoutMs = "searchplace_gps".equals(this.source) ? 15000 : 10000;
                long interval = 3000;
                // Priority 100 is LocationRequest's high-accuracy priority. A max wait equal to
                // the interval keeps batches from being held beyond one interval.
                this.locationRequest.setPriority(100).setInterval(interval).setMaxWaitTime(interval);

                if (this.callback == null) {
                    boolean fromGps = "searchplace_gps".equals(this.source);
                    this.callback = new FusedLocationCallback(this, fromGps);
                }
                this.fusedClient.requestLocationUpdates(this.locationRequest, this.callback, Looper.getMainLooper());
                // If a timer was pending, cancelTimeout discards it and its executor, and the null
                // checks below build replacements.
                cancelTimeout();

                if (this.timeoutTask == null) {
                    // Mode 0 marks the fused path. TimeoutTask reports lastLocation only in this
                    // mode.
                    this.timeoutTask = new TimeoutTask(this, 0);
                }
                if (this.listenerExecutor == null) {
                    this.listenerExecutor = new ScheduledThreadPoolExecutor(1);
                }
                this.timeoutExecutor = this.listenerExecutor;
                this.timeoutExecutor.schedule(this.timeoutTask, timeoutMs, TimeUnit.MILLISECONDS);
            } else {
                if (!LocationUtils.hasLocationPermission(appContext)) {
                    loadCachedLocation(0);
                    return;
                }
                if (this.locationManager == null) {
                    this.locationManager = (LocationManager) appContext.getSystemService("location");
                }
                if (this.listener == null) {
                    this.listener = new SingleUpdateListener(this);
                }

                // A null provider means startSearch found neither gps nor network enabled when it
                // first set one.
                if (this.locationManager == null || this.listener == null || this.provider == null) {
                    loadCachedLocation(1);
                    return;
                }

                this.listener.active = true;
                long interval = 3000;
                this.locationManager.requestLocationUpdates(this.provider, interval, 0.0f, this.listener, Looper.getMainLooper());
                cancelTimeout();

                if (this.timeoutTask == null) {
                    this.timeoutTask = new TimeoutTask(this, 1);
                }
                if (this.listenerExecutor == null) {
                    this.listenerExecutor = new ScheduledThreadPoolExecutor(1);
                }
                this.timeoutExecutor = this.listenerExecutor;
                // Here the timeout equals the 3 s update interval. If no fix has arrived by then,
                // TimeoutTask switches to the last-known location.
                this.timeoutExecutor.schedule(this.timeoutTask, interval, TimeUnit.MILLISECONDS);
            }
        } catch (Exception | Error ignored) {
            getLastKnownLocation();
        }
    }
}
