/*
 * Holds the shared harness for the place-engine tests. reset runs before each test: it stops
 * in-flight HTTP calls and scheduled tasks, nulls the engine's static singletons and flags,
 * registers a collecting listener and moves the main looper clock forward an hour. The other
 * helpers start a local place-cloud server and point the client at it through a system property,
 * pump the main looper until a condition holds, set the active network, register the client, and
 * build location fixes and places with fixed values.
 */
package com.alnozo.placeengine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.cloud.TaskScheduler;
import com.alnozo.placeengine.service.ForegroundService;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognitionClient;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.location.CloudSync;
import app.location.LocationEngine;
import app.location.PlaceLocationFinder;
import app.notify.NotificationHelper;
import app.tracking.ActivityTracker;
import app.tracking.StateReporter;
import server.PlaceCloudServer;

/** The place engine's test setting: fresh singletons, the place-cloud stand-in, a listener. */
public final class Engine {
    /**
     * Every state the engine publishes through ResultListeners ends up here. It is a thread-safe
     * list, so entries can be added off the test thread while a test reads it.
     */
    public static final List<PlaceEngineState> published = new CopyOnWriteArrayList<>();

    /** Clears the engine's process-wide state, which outlives each test's application. */
    public static Application reset() {
        // calls still running from an earlier test would write to that test's application
        if (CloudSender.sessionClient != null) {
            // Cancels every queued and running HTTP call, then spins for up to two seconds until
            // no call is still running.
            CloudSender.sessionClient.dispatcher().cancelAll();
            long end = System.currentTimeMillis() + 2000;
            while (CloudSender.sessionClient.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
        // Scheduled tasks are cancelled before the scheduler is dropped below; otherwise they
        // could still run against the next test's application.
        if (TaskScheduler.instance != null) TaskScheduler.instance.cancelAll();
        LocationEngine.instance = null;
        LocationEngine.appContext = null;
        // The pending timeout is stopped before the finder is dropped, so it cannot fire during
        // the next test.
        if (PlaceLocationFinder.instance != null) PlaceLocationFinder.instance.cancelTimeout();
        PlaceLocationFinder.instance = null;
        PlaceLocationFinder.appContext = null;
        PlaceLocationFinder.lastRequestTime = 0L;
        ActivityTracker.instance = null;
        ActivityTracker.context = null;
        CloudSync.instance = null;
        StateReporter.instance = null;
        PlaceEngine.scanReceiver = null;
        PlaceEngine.scanning = false;
        scheduler.StationCache.stations = null;
        ForegroundService.instance = null;
        ForegroundService.isRunning = false;
        NotificationHelper.defaultNotification = null;
        NotificationHelper.ongoingNotification = null;
        CloudSender.sessionClient = null;
        TaskScheduler.instance = null;
        // Play services is reported as available again, and no activity-recognition registrations
        // carry over into the next test.
        GoogleApiAvailability.status = GoogleApiAvailability.SUCCESS;
        ActivityRecognitionClient.registered.clear();
        published.clear();
        // Each reset registers the list's add again, so every published state is collected for the
        // test.
        ResultListeners.register(published::add);
        // clocks that start at an hour, so that stamps minutes back stay positive
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1));
        return RuntimeEnvironment.getApplication();
    }

    /** The place cloud stand-in with stubs/server/places.json, which the client is pointed at. */
    public static PlaceCloudServer cloud() throws Exception {
        // Serves the place data in stubs/server/places.json; callers close the server when done,
        // as the tests do in tearDown or with try-with-resources.
        PlaceCloudServer server = new PlaceCloudServer(Paths.get("stubs/server/places.json"));
        // The client reads its base URL from this property, so requests go to the local server.
        System.setProperty("placecloud.base.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test once ten seconds have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between looper runs gives background threads, such as HTTP callbacks, time
            // to post their results.
            Thread.sleep(20);
        }
    }

    /** A fresh GPS fix with 15 m accuracy. */
    public static android.location.Location fix(double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(15);
        // Both the wall-clock and the elapsed-realtime stamps are set to now, so the fix counts as
        // fresh under either clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** Sets the active network: a ConnectivityManager.TYPE_*, or -1 for none. */
    public static void network(android.content.Context context, int type) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network, which reads as offline; any other type becomes a
        // connected network of that kind.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Registers this client with the place cloud, as the engine's start does. */
    public static void register(android.content.Context context) throws InterruptedException {
        // Sends the registeruser configuration request with no callback; completion is detected
        // through the stored "anid" instead.
        new com.alnozo.placeengine.cloud.CloudClient(context).send(new com.alnozo.placeengine.cloud.ConfigRequest(context, "registeruser"), null);
        await(() -> storage.CacheStore.getString(context, "anid", null) != null);
    }

    /**
     * Builds a place with accuracy 1, radius 0.5, an empty footprint and the name "place <id>";
     * tests pass id 0 when they want an unnamed place.
     */
    public static PlaceEngineState.Place place(long id, double latitude, double longitude) {
        PlaceEngineState.Place place = PlaceEngineState.Place.create(null, latitude, longitude);
        place.alnozoId = id;
        place.name = "place " + id;
        place.accuracy = 1F;
        place.radius = 0.5F;
        place.footprint = new java.util.ArrayList<>();
        return place;
    }
}
