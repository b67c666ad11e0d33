/*
 * Tests the activity tracker. Recognized transitions change the stored state, flag and scan task,
 * and switch the step-detector listener on or off. Step events can move state 1 to state 7.
 * Registration goes through the recognition client and depends on permission. Wi-Fi scan
 * footprints record a move when the set of access points changes. Every test starts from
 * Engine.reset() with a step detector added to the shadow sensor manager.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    private Application app;
    private Sensor stepDetector;

    @Before
    public void setUp() {
        app = Engine.reset();
        // The step detector is added to the shadow SensorManager so the tracker has a sensor to
        // listen to.
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepDetector);
    }

    /**
     * Builds a result holding a single event for the given activity with transition type 0 and
     * time 0.
     */
    private static ActivityTransitionResult entering(int activity) {
        return new ActivityTransitionResult(Arrays.asList(new ActivityTransitionEvent(activity, 0, 0L)));
    }

    @Test
    public void transitionsChangeStateModeAndStepDetector() {
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        // Entering activity 3 stores state 3 and flag 1, writes "7,3" under key "107", registers
        // the motion sensor and sets scanTask 8. Entering 7 afterwards sets flag 0, drops the
        // sensor and stores 7 under key "111".
        tracker.applyActivity(entering(3), false);
        assertEquals(3, ActivityTracker.getStoredState());
        assertEquals(1, ActivityTracker.getStoredFlag());
        assertEquals("7,3", CacheStore.getString(app, "107", null));
        assertNotNull(tracker.motionSensor);
        assertTrue(PlaceEngine.scanTask == 8);

        tracker.applyActivity(entering(7), false);
        assertEquals(7, ActivityTracker.getStoredState());
        assertEquals(0, ActivityTracker.getStoredFlag());
        assertNull(tracker.motionSensor);
        assertEquals(7, CacheStore.getInt(app, "111", -1));
    }

    @Test
    public void twentyOneStepsWhileIdleMeanWalking() {
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        tracker.applyActivity(entering(1), false);
        // Twenty step events leave state 1 unchanged. The twenty-first switches it to 7 and stores
        // 1 under key "111".
        for (int step = 0; step < 20; step++) {
            tracker.onSensorChanged(SensorEventBuilder.newBuilder(stepDetector, new float[] {1f}).build());
        }
        assertEquals(1, ActivityTracker.getStoredState());
        tracker.onSensorChanged(SensorEventBuilder.newBuilder(stepDetector, new float[] {1f}).build());
        assertEquals(7, ActivityTracker.getStoredState());
        assertEquals(1, CacheStore.getInt(app, "111", -1));
    }

    @Test
    public void recognitionRegistersThroughTheClient() {
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        // Without the ACTIVITY_RECOGNITION permission, registration leaves the state at 0. After
        // the grant the state is 2 and ten transitions reach the client. Unregistering returns the
        // state to 0 and empties the client's map.
        tracker.registerRecognition();
        assertEquals(0, tracker.recognitionState);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        tracker.registerRecognition();
        assertEquals(2, tracker.recognitionState);
        assertEquals(10, ActivityRecognitionClient.registered.values().iterator().next().transitions.size());
        tracker.unregisterRecognition(false);
        assertEquals(0, tracker.recognitionState);
        assertTrue(ActivityRecognitionClient.registered.isEmpty());
    }

    /**
     * Each access point gets only a BSSID and a fixed level of -50, so the results differ only by
     * BSSID.
     */
    private static List<ScanResult> scan(String... bssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            ScanResult ap = new ScanResult();
            ap.BSSID = bssid;
            ap.level = -50;
            results.add(ap);
        }
        return results;
    }

    @Test
    public void scanFootprintShowsAMove() {
        CacheStore.putInt(app, "engine_status", 2, true);
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        // lastRunTime is zeroed before each scan result so that every call starts from the same
        // updater state.
        PlaceUpdater.lastRunTime = 0L;
        // The first scan stores its count of 3 under key "76" with no move time. Scan a, b, d
        // shares two of three BSSIDs and still records no move. Scan x, y, z shares none, so it
        // sets move_time and leaves three entries in footprint_temp.
        tracker.handleScanResult(8, scan("a", "b", "c"));
        assertEquals(3, CacheStore.getInt(app, "76", 0));
        assertEquals(0L, CacheStore.preferences.getLong("move_time", 0));

        PlaceUpdater.lastRunTime = 0L;
        tracker.handleScanResult(8, scan("a", "b", "d"));
        assertEquals(0L, CacheStore.preferences.getLong("move_time", 0));
        PlaceUpdater.lastRunTime = 0L;
        tracker.handleScanResult(8, scan("x", "y", "z"));
        assertTrue(CacheStore.preferences.getLong("move_time", 0) > 0);
        assertEquals(3, CacheStore.getList("footprint_temp").size());

        // nothing seen: retried in 30 s while the user is active
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Pending jobs are cleared first, so the check sees only job 20070303 scheduled after the
        // empty scan.
        jobs.cancelAll();
        tracker.handleScanResult(8, scan());
        assertNotNull(jobs.getPendingJob(20070303));
    }
}
