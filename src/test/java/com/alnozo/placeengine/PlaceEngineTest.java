/*
 * Runs end-to-end tests of the place engine under Robolectric, against a local place-cloud server,
 * with fresh static state set up by Engine.reset before each test. The tests cover starting and
 * stopping the engine and its jobs and receivers, running on an older SDK level, and the rules
 * PlaceUpdater uses to close, publish and report places. They also cover upload scheduling, cache
 * expiry, EventReceiver's actions and distance-based handover of an unknown place. Results are
 * read from the states collected in Engine.published, the requests the server received, the
 * pending jobs and CacheStore keys.
 */
package com.alnozo.placeengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import com.alnozo.placeengine.PlaceEngineState.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.location.CloudSync;
import app.location.LocationEngine;
import app.location.LocationResultHandler;
import app.location.LocationUtils;
import app.location.PlaceLocationFinder;
import com.lge.lgemembership.CallChannel;
import server.PlaceCloudServer;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class PlaceEngineTest {
    private Application app;
    private PlaceCloudServer cloud;

    /**
     * reset has to come first; cloud then sets the base URL on the freshly cleared engine.
     */
    @Before
    public void setUp() throws Exception {
        app = Engine.reset();
        cloud = Engine.cloud();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    private JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Counts the requests the local server received for one path.
     */
    private int reports(String path) {
        return (int) cloud.server.received.stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void appStartStartsEngineAndStopUndoesIt() throws Exception {
        // Starting through the app's entry point must start the engine: scan receiver, job 141224,
        // location engine state 2, and one activity-recognition registration.
        CallChannel.launch();
        assertTrue(PlaceEngine.isStarted(app));
        assertNotNull(PlaceEngine.scanReceiver);
        assertNotNull(jobs().getPendingJob(141224));
        assertEquals(2, LocationEngine.getState());
        assertEquals(1, ActivityRecognitionClient.registered.size());
        // Waits for registration to finish before stopping, so that stop is what keeps later
        // searches from being sent.
        Engine.await(() -> CacheStore.getString(app, "anid", null) != null);
        LocationUtils.reportProgress(app, null, 1, null);

        PlaceEngine.stop(app);
        // A fix that arrives after stop must not lead to a search. The looper is idled and the
        // test sleeps 300 ms, giving any background request time to reach the server.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Engine.fix(37.498, 127.0277));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(0, reports("/searchplace"));
        // stop must also release the finder's timeout executor, and undo each item that start set
        // up.
        assertNull(PlaceLocationFinder.instance.timeoutExecutor);
        assertFalse(PlaceEngine.isStarted(app));
        assertNull(PlaceEngine.scanReceiver);
        assertNull(jobs().getPendingJob(141224));
        assertEquals(0, LocationEngine.getState());
        assertTrue(ActivityRecognitionClient.registered.isEmpty());
    }

    @Test
    public void engineRunsBelowTheApisOfLaterAndroids() throws Exception {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Forces SDK level 26, so the engine takes its code paths for older platform versions.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 26);
        try {
            // the not-exported receiver's permission, granted at install as the manifest asks for it
            String receiverPermission = app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(receiverPermission));
            shadowOf(app).grantPermissions(receiverPermission);
            PlaceEngine.start(app);
            assertNotNull(PlaceEngine.scanReceiver);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            // With both providers off, location counts as disabled, yet a location update is still
            // handled and stored under key 139.
            assertFalse(LocationUtils.isLocationEnabled(app));
            new EventReceiver().onReceive(app, new Intent(EventReceiver.LOCATION_UPDATES)
                    .putExtra(LocationManager.KEY_LOCATION_CHANGED, Engine.fix(37.5, 127.0)));
            assertTrue(CacheStore.getString(app, "139", null).contains("balanced"));
        } finally {
            // Restores the real SDK level even if the test fails, so later tests do not run at
            // level 26.
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void closedPlaceIsPublishedToListenerAndReported() throws Exception {
        Place place = Engine.place(5, 37.5, 127.0);
        // The place was entered 600,000 ms ago, so the published closure (type 2) carries a stay
        // of 600,000 / 1000 = 600 seconds.
        place.time = SystemClock.elapsedRealtime() - 600_000;
        PlaceUpdater.handlePlace(app, place);
        assertEquals(1, Engine.published.size());
        assertEquals(2, Engine.published.get(0).type);
        assertEquals(600, Engine.published.get(0).place.time);
        // The leave report is sent asynchronously, so the test waits for the server to receive it.
        Engine.await(() -> reports("/leaveplace") == 1);
    }

    @Test
    public void newPlaceClosesThePreviousOne() {
        PlaceUpdater.updateCurrentPlace(app, Engine.place(1, 37.5, 127.0));
        // Moving to place 2 closes place 1, which is the first state published.
        PlaceUpdater.updateCurrentPlace(app, Engine.place(2, 37.6, 127.1));
        assertEquals(2, PlaceEngine.getCurrentPlace(app).alnozoId);
        assertEquals(1, Engine.published.get(0).place.alnozoId);
        // the same place again keeps its stored time (key 10) and publishes nothing
        CacheStore.putLong(app, "10", 1234L);
        PlaceUpdater.updateCurrentPlace(app, Engine.place(2, 37.6, 127.1));
        assertEquals(1234L, PlaceEngine.getCurrentPlace(app).time);
        assertEquals(1, Engine.published.size());
    }

    @Test
    public void unknownPlaceIsReportedAfterTwentyMinutesOrWithExtras() throws Exception {
        // An unknown place (id 0) held for 10 minutes, under the 20-minute limit and with no
        // extra, is not reported.
        Place brief = Engine.place(0, 37.5, 127.0);
        brief.time = SystemClock.elapsedRealtime() - 600_000;
        PlaceUpdater.handlePlace(app, brief);
        Place withExtra = Engine.place(0, 37.5, 127.0);
        // An extra makes an unknown place reportable whatever its duration.
        withExtra.extra = "subway";
        PlaceUpdater.handlePlace(app, withExtra);
        Place long_ = Engine.place(0, 37.5, 127.0);
        // 1,500,000 ms is 25 minutes, past the 20-minute limit of 1,200,000 ms.
        long_.time = SystemClock.elapsedRealtime() - 1_500_000;
        PlaceUpdater.handlePlace(app, long_);
        Engine.await(() -> reports("/leaveplace") == 2);
        // After the two expected reports, a short pause confirms that no third report follows for
        // the brief place.
        Thread.sleep(200);
        assertEquals(2, reports("/leaveplace"));
        // An unknown place is renamed "unknown", and none of these unknown places is published to
        // the listener.
        assertEquals("unknown", long_.name);
        assertTrue(Engine.published.isEmpty());
    }

    @Test
    public void placeRules() {
        // The expected results pin down isIntervalElapsed for these argument sets, once with the
        // last run just now and once 31 seconds ago.
        PlaceUpdater.lastRunTime = SystemClock.elapsedRealtime();
        assertTrue(PlaceUpdater.isIntervalElapsed(app, 1, 0, 10));
        assertTrue(PlaceUpdater.isIntervalElapsed(app, 0, 3, 0));
        assertFalse(PlaceUpdater.isIntervalElapsed(app, 2, 0, 0));
        PlaceUpdater.lastRunTime = SystemClock.elapsedRealtime() - 31_000;
        assertTrue(PlaceUpdater.isIntervalElapsed(app, 6, 0, 0));
        assertFalse(PlaceUpdater.isIntervalElapsed(app, 1, 1, 0));

        Place a = Engine.place(0, 1, 1);
        Place b = Engine.place(0, 1, 1);
        // Two id-0 places without an address count as changed; giving both the same address makes
        // them equal. A null new place is never a change, while a different id always is.
        assertTrue(PlaceUpdater.isPlaceChanged(a, b));
        a.address = "x";
        b.address = "x";
        assertFalse(PlaceUpdater.isPlaceChanged(a, b));
        assertFalse(PlaceUpdater.isPlaceChanged(a, null));
        assertTrue(PlaceUpdater.isPlaceChanged(a, Engine.place(3, 1, 1)));

        assertTrue(PlaceUpdater.isActiveState(5));
        assertFalse(PlaceUpdater.isActiveState(2));
    }

    @Test
    public void uploadRetryIsArmedOnlyAtNightOnWifiOnlyUpload() {
        CacheStore.putInt(app, "cfg_wifi_only_upload", 1, true);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night means before 05:00 or from 22:00 on. The expectations follow the wall-clock hour
        // at run time, so the same test checks different outcomes by day and by night.
        boolean night = hour < 5 || hour > 21;
        PlaceUpdater.scheduleUpload(app);
        // With Wi-Fi-only upload, a retry time under key 72 and job 221227 exist only at night.
        assertEquals(night, CacheStore.preferences.getLong("72", 0) > 0);
        assertEquals(night, jobs().getPendingJob(221227) != null);

        CacheStore.putInt(app, "cfg_wifi_only_upload", 0, true);
        // With Wi-Fi-only upload off, scheduling clears a retry time that was already set and
        // cancels the job.
        CacheStore.putFootprintNextRetryTimestamp(99L);
        PlaceUpdater.scheduleUpload(app);
        assertEquals(0L, CacheStore.preferences.getLong("72", 0));
        assertNull(jobs().getPendingJob(221227));
    }

    @Test
    public void updateClosesThePlaceAndClearsTheCaches() {
        // The static CacheStore setters take no context, so the store is created with the
        // application first.
        CacheStore.getInstance(app);
        CacheStore.putCurrentPlace(Engine.place(4, 37.5, 127.0));
        CacheStore.savePlace(Engine.place(0, 37.5, 127.0));
        CacheStore.putString(app, "46", "addr", true);
        PlaceState.setState(app, 2);
        // update publishes the closure of current place 4, then clears the saved place, the cached
        // address under key 46 and the place state.
        PlaceUpdater.update(app);
        assertEquals(4, Engine.published.get(0).place.alnozoId);
        assertNull(CacheStore.loadPlace());
        assertNull(CacheStore.getString(app, "46", null));
        assertEquals(0, PlaceState.getState(app));
    }

    @Test
    public void cacheExpiresAfterThirtyMinutes() {
        CacheStore.getInstance(app);
        CacheStore.putCurrentPlace(Engine.place(8, 37.5, 127.0));
        CacheStore.putInt(app, "63", 3, true);
        CacheStore.putString(app, "61", "10.0.0.1", true);
        // A cache that is one minute old is left alone: key 63 keeps its value and nothing is
        // published.
        CacheStore.setPlaceCacheTime(SystemClock.elapsedRealtime() - 60_000);
        CloudSync.getInstance(app).expireCache();
        assertEquals(3, CacheStore.getInt(app, "63", 0));
        assertTrue(Engine.published.isEmpty());

        // 1,800,001 ms is one millisecond past 30 minutes. Expiry then closes and publishes place
        // 8, zeroes key 63, clears the last IP and sets key 64 to 0.
        CacheStore.setPlaceCacheTime(SystemClock.elapsedRealtime() - 1_800_001);
        CloudSync.getInstance(app).expireCache();
        assertEquals(8, Engine.published.get(0).place.alnozoId);
        assertEquals(0, CacheStore.getInt(app, "63", -1));
        assertNull(CacheStore.getLastIp());
        assertEquals(0L, CacheStore.preferences.getLong("64", -1));
    }

    @Test
    public void receiverHandsActionsOn() {
        EventReceiver receiver = new EventReceiver();
        receiver.onReceive(app, new Intent(EventReceiver.LOCATION_UPDATES)
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, Engine.fix(37.5, 127.0)));
        assertTrue(CacheStore.getString(app, "139", null).contains("balanced"));

        // A transition event for activity type 8 is stored under key 106.
        receiver.onReceive(app, new Intent(EventReceiver.ACTIVITY_RECOGNITION).putExtra(ActivityTransitionResult.EXTRA,
                new ActivityTransitionResult(java.util.Collections.singletonList(new ActivityTransitionEvent(8, 0, 0L)))));
        assertEquals(8, CacheStore.getInt(app, "106", 0));

        // With a scan running as task 6, the delayed-scan action ends the scan.
        PlaceEngine.scanning = true;
        PlaceEngine.scanTask = 6;
        receiver.onReceive(app, new Intent(EventReceiver.WIFI_SCAN_DELAY));
        assertFalse(PlaceEngine.isScanning());
    }


    @Test
    public void farFixHandsOverTheCachedUnknownPlace() {
        Place unknown = Engine.place(0, 37.5, 127.0);
        // A 25-minute-old unknown place in state 2 is cached, together with its address under key
        // 46.
        unknown.time = SystemClock.elapsedRealtime() - 1_500_000;
        CacheStore.getInstance(app);
        CacheStore.putCurrentPlace(unknown);
        CacheStore.putString(app, "46", "addr", true);
        PlaceState.setState(app, 2);
        // 0.0001 degrees of latitude is about 11 m away, so the place stays and its address is
        // kept.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Engine.fix(37.5001, 127.0));
        PlaceUpdater.checkLocationPlace(app);
        assertEquals("addr", CacheStore.getString(app, "46", null));

        // 0.1 degrees of latitude is about 11 km away, so the place is left and its cached address
        // cleared.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Engine.fix(37.6, 127.0));
        PlaceUpdater.checkLocationPlace(app);
        assertNull(CacheStore.getString(app, "46", null));

        // type 1 hands the place over and uploads at once
        new LocationResultHandler(new LocationCallback(1, app, unknown)).onSuccess(Engine.fix(37.6, 127.0));
        // The handover schedules job 20070303 for the upload.
        assertNotNull(jobs().getPendingJob(20070303));
    }
}
