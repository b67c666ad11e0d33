/*
 * Merges activity-recognition transitions and step-detector events into a movement state and mode
 * stored in CacheStore, and uses them to drive Wi-Fi scan requests and place matching.
 * applyActivity is the hub: it picks the last type-0 event, registers or drops the step sensor,
 * switches the stored mode between 0 and 1, schedules scans, and calls requestUpdate before saving
 * the new state. Scan lists return through handleScanResult, which scores them against a recorded
 * or saved footprint. On low similarity it reports movement and starts a place search or place
 * handling. Static timestamps and counters are shared by every call and by the listener classes.
 */
package app.tracking;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.tasks.Task;
import com.alnozo.placeengine.EngineChecks;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.cloud.TrackingRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import storage.CacheStore;
import config.ConfigHelper;
import footprint.FootprintHelper;
import scan.ScanInfo;
import scan.wifiScan;
import footprint.SimilarityCalculator;
import footprint.Thresholds;
import report.ReportManager;
import report.ReportSender;
import scanning.ScanResult;
import scheduler.AlarmScheduler;
import scheduler.MoveNotifier;

public final class ActivityTracker implements SensorEventListener {
    public static int pendingCount;
    /**
     * Counts accepted scans in a row while the mode is 1, and is reset by any accepted scan in
     * mode 0. Once it reaches 7, mode 1 alone stops scheduling further scans.
     */
    public static int consecutiveCount;
    /**
     * Counts status-3 scan results. The first two only retry, and later ones fall through to
     * PlaceUpdater.update. It is reset to 0 only by a valid non-3 result.
     */
    public static int retryCount;
    /**
     * These elapsed-realtime stamps start at 0, so each first check passes once the device has
     * been up longer than its window. retryLocation uses this one for 30 s, ReportSender.send uses
     * lastRequestTime for 60 s, and unregisterRecognition uses lastForceTime for 5 minutes.
     */
    public static long lastRecognitionTime;
    public static long lastTrackTime;
    public static long lastRequestTime;
    public static long lastForceTime;
    public static ActivityTracker instance;
    public static Context context;

    /**
     * recognitionState is 0 when not registered, 1 once a request is sent, and 2 after
     * TrackerStartListener confirms. TrackerFailureListener and StopSuccessListener set it back to
     * 0.
     */
    public int recognitionState = 0;
    public SensorManager sensorManager;
    /**
     * A non-null sensor doubles as the "listener registered" flag that registerSensor checks.
     */
    public Sensor motionSensor = null;
    public int stillCount = 0;
    /**
     * Time of the last step event. A value of 0 means no step since the last five-minute fallback.
     */
    public long lastMotionTime = 0;

    public ActivityTracker(Context ctx) {
        context = ctx;
        int state = getStoredState();
        // The sensor is registered only for stored state 3 or 0/1. With no stored state, the
        // default of 7 leaves it off.
        if (isStationary(state) || isIdleState(state)) {
            registerSensor();
        }
    }

    public static void saveMode(int mode) {
        CacheStore.putInt(context, "104", mode, true);
    }

    public static int getStoredFlag() {
        return CacheStore.getInt(context, "104", 0);
    }

    public static int getStoredState() {
        return CacheStore.getInt(context, "106", 7);
    }

    /**
     * Only the first non-null context is kept, and the constructor assigns it as well, so later
     * calls with another context reuse the first one and the existing instance.
     */
    public static synchronized ActivityTracker getInstance(Context ctx) {
        if (context == null) {
            context = ctx;
        }
        if (instance == null) {
            instance = new ActivityTracker(ctx);
        }
        return instance;
    }

    public static boolean isActive() {
        int state = getStoredState();
        return (7 == state || 8 == state || 2 == state || 4 == state);
    }

    public static boolean isStationary(int state) {
        return (3 == state);
    }

    public static boolean isActiveState(int state) {
        return (7 == state || 8 == state || 2 == state || 4 == state);
    }

    public static boolean isIdleState(int state) {
        return (1 == state || 0 == state);
    }

    public static void saveLog(String value) {
        CacheStore.putString(context, "107", value, true);
    }

    /**
     * Acts only for tasks 8 and 9 while the engine is started, and only when the stored state is 3
     * or one of the active states. Even then it runs at most once every 30 s. In an active state,
     * any pending alarm is replaced with a 30 s alarm; for state 3 the task itself is scheduled.
     */
    public static void retryLocation(int task) {
        if (EngineChecks.isStarted(context)) {
            if ((task == 8 || task == 9)) {
                boolean stational = (getStoredState() == 3) || isActive();
                long now = SystemClock.elapsedRealtime();
                if (stational && (now - lastRecognitionTime) > 30000) {
                    lastRecognitionTime = SystemClock.elapsedRealtime();
                    if (isActive()) {
                        AlarmScheduler.cancel(context);
                        AlarmScheduler.schedule(context, 30000);
                    } else {
                        AlarmScheduler.scheduleTask(context, task);
                    }
                }
            }
        }
    }

    public static boolean requestUpdate(Context ctx, int task) {
        // A disabled config returns false before any scheduling happens.
        if (ConfigHelper.isDisabled(ctx)) return false;
        if (EngineChecks.isWifiOnlyUpload(ctx)) {
            if (CacheStore.getBoolean(ctx, "8", false)) {
                AlarmScheduler.scheduleShadowAreaRequest(ctx);
            }
        }
        if (ConfigHelper.isMotionEnabled(context) || task != 9) {
            // task 9 only runs while motion is enabled in the config
            long now = SystemClock.elapsedRealtime();
            // EngineChecks.requestScan runs at most once per 10 s. lastTrackTime moves only on a real call, so each
            // throttled call pushes the 10 s alarm back again. Both paths return true.
            if ((now - lastTrackTime) > 10000) {
                EngineChecks.requestScan(ctx, task);
                lastTrackTime = now;
            } else {
                // throttled: retry in 10 seconds
                long str1 = (now - lastTrackTime) / 1000;
                AlarmScheduler.cancel(ctx);
                AlarmScheduler.schedule(ctx, 10000);
            }

            return true;
        }
        return false;
    }

    public final void handleScanResult(int task, List scanList) {
        long now = SystemClock.elapsedRealtime();
        long motionTime = this.lastMotionTime;
        // no step for five minutes: fall back to the last reported activity
        if (motionTime != 0L && now - motionTime > 300000L) {
            int lastActivity = CacheStore.getInt(context, "111", -1);
            if (getStoredState() != lastActivity) {
                ArrayList<ActivityTransitionEvent> events = new ArrayList<>();
                events.add(new ActivityTransitionEvent(7, 1, 0L));
                events.add(new ActivityTransitionEvent(lastActivity, 0, 1L));
                applyActivity(new ActivityTransitionResult(events), true);
            }
            // Clearing the stamp makes the fallback fire once per quiet gap; the next step event
            // sets it again.
            this.lastMotionTime = 0L;
        }
        // The fallback above runs for every task, but scans are processed only for tasks 8, 9 and
        // 10.
        if (task != 8 && task != 9 && task != 10) {
            return;
        }
        if (scanList == null) {
            retryLocation(task);
            return;
        }
        // If the interval has not elapsed, control skips to the retry at the end of the method.
        if (PlaceUpdater.isIntervalElapsed(context, 2, 0, task)) {
            int mode = getStoredFlag();
            ScanResult result = FootprintHelper.analyze(context, scanList, task);
            int status = result.status;
            if (status == 4) {
                retryLocation(task);
                return;
            }
            if (status == 3) {
                // The first two status-3 results only retry. Later ones update the place and still
                // go on to the comparison, and retryCount stays above 2 until a valid result
                // resets it.
                if (++retryCount <= 2) {
                    retryLocation(task);
                    return;
                }
                PlaceUpdater.update(context);
            } else {
                if (!result.isValid()) {
                    result.status = 2;
                    retryLocation(task);
                    return;
                }
                CacheStore.getInstance(context);
                long pendingTime = 0L;
                // A failure while reading the stored retry stamp leaves it at 0, which skips the
                // reset below.
                try {
                    pendingTime = CacheStore.preferences.getLong("72", 0L);
                } catch (Exception | Error e) {
                    // keep 0
                }
                // A valid scan clears any pending footprint retry stamp and cancels its alarm.
                if (pendingTime > 0L) {
                    CacheStore.getInstance(context);
                    CacheStore.putFootprintNextRetryTimestamp(0L);
                    AlarmScheduler.cancelRetry(context);
                    long currentTimeMillis = System.currentTimeMillis();
                    new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
                }
                retryCount = 0;
            }
            long scanTime = SystemClock.elapsedRealtime();
            PlaceUpdater.lastRunTime = scanTime;
            pendingCount = 0;
            ScanInfo scanData = result.data;
            List<wifiScan> entries = scanData.getItems();
            float quality = result.quality;
            // This is true in mode 1 after more than two status-3 results in a row. It selects the
            // report path instead of the place search.
            boolean repeated = mode == 1 && retryCount > 2;
            if (mode == 1) {
                consecutiveCount++;
            } else {
                consecutiveCount = 0;
            }
            List stored;
            float threshold;
            boolean useRecorded;
            // In mode 0 with an active stored state, the scan is compared with the recorded
            // footprint. The threshold is 0.2 below 80, falls linearly to 0.05 at 400, and stays
            // 0.05 beyond. For example, a max of 240 gives (160 × -0.15 / 320) + 0.2 = 0.125.
            // Otherwise the saved footprint is used, with a threshold derived from the scan
            // quality.
            if (mode == 0 && isActive()) {
                stored = FootprintHelper.getRecorded(context);
                int max = Math.max(result.count, CacheStore.getInt(context, "76", 0));
                threshold = 0.2F;
                if (max >= 80) {
                    threshold = max < 400 ? (max - 80) * -0.15F / 320 + 0.2F : 0.05F;
                }
                useRecorded = true;
            } else {
                CacheStore.getInstance(context);
                ArrayList savedFootprint = CacheStore.getList("footprint");
                threshold = Thresholds.fromValue(quality);
                stored = savedFootprint;
                useRecorded = false;
            }
            float similarity = SimilarityCalculator.compare(entries, stored);
            // Recording happens after the comparison, so this scan is scored against the footprint
            // as it stood before it.
            if (useRecorded || task == 10) {
                FootprintHelper.record(context, entries, scanList.size());
            }
            // A similarity below the threshold counts as having moved.
            if (similarity < threshold) {
                MoveNotifier.notifyMoved(context);
                // Only tasks 8, 9 and 10 reach this point, so this branch runs for task 9 alone.
                // It handles the current place and clears the saved footprint only when the stored
                // state is not 3.
                if (task != 8 && task != 10) {
                    if (task == 9 && !isStationary(getStoredState())) {
                        CacheStore.getInstance(context);
                        PlaceUpdater.handlePlace(context, CacheStore.getCurrentPlace());
                        CacheStore.getInstance(context);
                        CacheStore.putList("footprint", null);
                    }
                } else {
                    CacheStore.getInstance(context);
                    CacheStore.putList("footprint_temp", entries);
                    // Repeated status-3 results send a report instead of searching for a place, at
                    // most once every 60 s.
                    if (status == 3 && repeated) {
                        if (scanTime - lastRequestTime > 60000L) {
                            ReportManager.getInstance(context);
                            ReportSender.send(ReportManager.client, null, 7, null);
                            lastRequestTime = scanTime;
                        }
                    } else {
                        TrackingRequests.searchPlace(context, scanData, true, task);
                    }
                }
            }
            result.status = 5;
            // && binds tighter than ||, so the next scan is scheduled in any active state. In mode
            // 1 it is also scheduled while fewer than 7 consecutive scans have been accepted.
            if (isActive() || mode == 1 && consecutiveCount < 7) {
                AlarmScheduler.scheduleNextScan(context);
            }
            return;
        }
        scanList.size();
        new ScanInfo();
        retryLocation(task);
    }

    /**
     * Applies the last entry whose getTransitionType() is 0 and ignores the result if there is none. force leaves
     * key 111 unchanged, which the five-minute fallback reads back.
     */
    public final void applyActivity(ActivityTransitionResult activityResult, boolean force) {
        if (activityResult == null || activityResult.getTransitionEvents() == null) {
            return;
        }

        ActivityTransitionEvent mostProbableActivity = null;
        // Later events overwrite earlier ones, so the last type-0 event in the list wins.
        for (ActivityTransitionEvent activity : activityResult.getTransitionEvents()) {
            if (activity.getTransitionType() == 0) {
                mostProbableActivity = activity;
            }
        }

        if (mostProbableActivity == null) {
            return;
        }

        int state = mostProbableActivity.getActivityType();

        if (!force) CacheStore.putInt(context, "111", state, true);
        // Step counting runs only in state 3 and in 0/1. Active states unregister it and null the
        // sensor so it can be registered again later. Any other state leaves it as it is.
        if (isStationary(state) || isIdleState(state)) {
            registerSensor();
        } else if (isActiveState(state) && context != null) {
            if (motionSensor != null && sensorManager != null) {
                sensorManager.unregisterListener(this, motionSensor);
                motionSensor = null;
            }
        }

        int prev = getStoredState();
        // A repeated state stops here, after the sensor handling but before any mode change,
        // request or log write.
        if (state == prev) return;

        int mode = getStoredFlag();
        String str = null;
        // Moving to any state other than 3 resets the mode to 0 and schedules the next scan if the
        // new state is active. From mode 1 it always requests task 9.
        if (!isStationary(state)) {
            if (mode == 1) {
                saveMode(0);
                if (isActiveState(state)) {
                    AlarmScheduler.scheduleNextScan(context);
                }
                requestUpdate(context, 9);
            } else if (mode == 0){
                saveMode(0);
                if (isActiveState(state)) {
                    AlarmScheduler.scheduleNextScan(context);
                }

                CacheStore.getInstance(context);

                if (CacheStore.getCurrentPlace() != null) {
                    requestUpdate(context, 9);
                } else {
                    // With no current place, task 8 is requested only when the movement level
                    // drops. For example, prev 0 (level 4) to 7 (level 1) logs "0,7" and requests
                    // it, while prev 3 (level 0) to 7 does not.
                    if (ActivityUtils.convertState(prev) > ActivityUtils.convertState(state)) {
                        str = prev + "," + state;
                    }
                    if (str != null) {
                        requestUpdate(context, 8);
                    }
                }
            }
        } else {
            // Entering state 3 from mode 0 stores the entry time under key 10, switches to mode 1,
            // drops the pending alarm and requests task 8. From mode 1 only the new state is
            // saved.
            if (mode == 0) {
                str = prev + "," + state;
                long now = SystemClock.elapsedRealtime();
                CacheStore.putLong(context, "10", now);

                saveMode(1);
                AlarmScheduler.cancel(context);

                requestUpdate(context, 8);
            }
        }

        if (str != null) {
            saveLog(str);
        } else {
            saveLog(null);
        }
        // The state is saved last, so every getStoredState() call above still returns the previous
        // state.
        CacheStore.putInt(context, "106", state, true);
    }

    public final void registerSensor() {
        if (context == null || motionSensor != null) {
            return;
        }

        int state = getStoredState();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        sensorManager.registerListener(this, motionSensor, 0);

    }

    /**
     * With reschedule set, calls within 5 minutes of the last one are ignored; without it the
     * method always runs. Both paths clear key 10 and the log, and a non-reschedule call also
     * resets the state to 7 and the mode to 0. Removal is asked for only with permission and a
     * nonzero recognitionState, and StopSuccessListener finishes the work.
     */
    public final void unregisterRecognition(boolean reschedule) {
        long now = SystemClock.elapsedRealtime();
        if (reschedule && (now - lastForceTime) < (5 * 60 * 1000)) return;
        lastForceTime = now;
        AlarmScheduler.scheduleNextScan(context);
        getInstance(context);
        CacheStore.putLong(context, "10", 0L);
        if (!reschedule) {
            CacheStore.putInt(context, "106", 7, true);
            saveMode(0);
        }
        saveLog(null);

        try {
            if (ActivityUtils.hasActivityPermission(context)) {
                if (recognitionState != 0) {
                    PendingIntent intent = ActivityUtils.createPendingIntent(context, "com.alnozo.placeengine.event.activity_recognition_tracker");
                    ActivityRecognition.getClient(context)
                            .removeActivityTransitionUpdates(intent)
                            .addOnSuccessListener(new StopSuccessListener(this, intent, reschedule))
                            .addOnFailureListener(new NoopFailureListener());
                }
            }
        } catch (Exception | Error e) {
            // removal is best effort
        }

    }

    public final void registerRecognition() {
        // Setting 1 before the asynchronous request keeps ensureRecognition from registering twice
        // while it is pending.
        recognitionState = 1;
        PendingIntent intent = ActivityUtils
                .createPendingIntent(context, "com.alnozo.placeengine.event.activity_recognition_tracker");
        // Both transition types, 0 and 1, are requested for each of the five activity types that
        // applyActivity branches on.
        ArrayList<ActivityTransition> requests = new ArrayList<>();
        requests.add(ActivityUtils.buildDetectionRequest(3, 0));
        requests.add(ActivityUtils.buildDetectionRequest(3, 1));
        requests.add(ActivityUtils.buildDetectionRequest(7, 0));
        requests.add(ActivityUtils.buildDetectionRequest(7, 1));
        requests.add(ActivityUtils.buildDetectionRequest(8, 0));
        requests.add(ActivityUtils.buildDetectionRequest(8, 1));
        requests.add(ActivityUtils.buildDetectionRequest(1, 0));
        requests.add(ActivityUtils.buildDetectionRequest(1, 1));
        requests.add(ActivityUtils.buildDetectionRequest(0, 0));
        requests.add(ActivityUtils.buildDetectionRequest(0, 1));

        Task task = ActivityRecognition.getClient(context).requestActivityTransitionUpdates(new ActivityTransitionRequest(requests), intent);
        task.addOnSuccessListener(new TrackerStartListener(this));
        task.addOnFailureListener(new TrackerFailureListener(this));

    }

    public final void ensureRecognition() {
        int type = EngineChecks.getTrackingType(context);
        // Nothing happens unless EngineChecks.getTrackingType returns 1.
        if (1 != type) return;
        int mode = getStoredFlag();
        // In mode 0 any pending alarm is replaced with a 10 s one, even when registration is
        // skipped.
        if (mode == 0) {
            AlarmScheduler.cancel(context);
            AlarmScheduler.schedule(context, 10000);
        }

        try {
            if (ActivityUtils.hasActivityPermission(context)) {
                if (recognitionState == 0) {
                    registerRecognition();
                }
            }
        } catch (Exception | Error e) {
            // registration is best effort
        }
    }

    // ===== SensorEventListener =====
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (context == null) return;

        int eventType = event.sensor.getType();
        if (eventType != Sensor.TYPE_STEP_DETECTOR) return;
        // Every step event refreshes the stamp that the five-minute fallback in handleScanResult
        // reads.
        lastMotionTime = SystemClock.elapsedRealtime();
        // Because of short-circuit evaluation, the counter advances only for events whose value is
        // 1.0. It triggers on the 21st such event and is then reset to 0.
        boolean motionDetected = (context != null && event.values[0] == 1.0 && ++stillCount > 20);

        if (motionDetected) {
            stillCount = 0;
            int state = getStoredState();
            int mode = getStoredFlag();
            // In mode 1 or idle states, this synthesizes an exit from the stored state and an
            // entry into 7, applied with force. Since 7 is an active state, applyActivity then
            // unregisters this sensor.
            if (mode == 1 || isIdleState(state)) {
                ArrayList<ActivityTransitionEvent> detectedActivities = new ArrayList<>();
                detectedActivities.add(new ActivityTransitionEvent(state, 1, 0L));
                detectedActivities.add(new ActivityTransitionEvent(7, 0, 1L));
                ActivityTransitionResult result = new ActivityTransitionResult(detectedActivities);
                applyActivity(result, true);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // do nothing
    }
}
