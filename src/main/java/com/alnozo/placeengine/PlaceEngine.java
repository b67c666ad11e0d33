package com.alnozo.placeengine;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.alnozo.placeengine.cloud.CloudClient;
import com.alnozo.placeengine.cloud.ConfigEventRequest;
import com.alnozo.placeengine.cloud.ConfigRequest;
import com.alnozo.placeengine.cloud.HeartbeatRequest;
import com.alnozo.placeengine.service.ForegroundService;
import com.alnozo.placeengine.service.PeriodicJobService;

import app.location.LocationEngine;
import app.location.LocationUtils;
import app.location.PlaceLocationFinder;
import app.notify.ClearNotificationTask;
import app.notify.ContextNotificationTask;
import app.notify.ServiceJobTask;
import app.tracking.ActivityTracker;
import app.tracking.StateReporter;
import config.ConfigHelper;
import listeners.PlaceResultListener;
import scheduler.AlarmScheduler;
import scheduler.StandbyHelper;
import scheduler.StationCache;
import storage.CacheStore;

/**
 * The place engine's facade. start sets its parts going: location updates, activity tracking,
 * the periodic engine check, the Wi-Fi scan receiver and the cloud registration; stop undoes
 * them. Results reach the app's PlaceResultListener through publish.
 */
public final class PlaceEngine {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_STARTED = 2;
    /** A guide layout the app may set; 0 keeps the bundled one. */
    public static int customLayout;
    public static boolean scanning;
    /** The task whose Wi-Fi scan is running, handed to ActivityTracker with the results. */
    public static int scanTask;
    public static EventReceiver scanReceiver;
    public static Context appContext;

    public static void start(Context context) {
        Context app = context.getApplicationContext();
        appContext = app;
        ForegroundService.appContext = app;
        CacheStore.putInt(app, "engine_status", STATUS_STARTED, true);
        if (scanReceiver == null) {
            scanReceiver = new EventReceiver();
            ContextCompat.registerReceiver(app, scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // The first periodic check follows at once; the engine was just set going.
        PeriodicJobService.skipNextCheck = true;
        StandbyHelper.scheduleIfEligible(app);
        if (ConfigHelper.isForegroundServiceEnabled(app)) ForegroundService.ensureStarted();
        LocationEngine.getInstance(app).startUpdates();
        ActivityTracker.getInstance(app).ensureRecognition();
        StateReporter.getInstance(app).updateState(0);
        CloudClient cloudClient = new CloudClient(app);
        if (CacheStore.getString(app, "anid", null) == null) {
            cloudClient.send(new ConfigRequest(app, "registeruser"), null);
        } else {
            cloudClient.send(new ConfigEventRequest(app, "config_sdk_event"), null);
        }
    }

    public static void stop(Context context) {
        Context app = context.getApplicationContext();
        CacheStore.putInt(app, "engine_status", STATUS_STOPPED, true);
        if (scanReceiver != null) {
            app.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
        StandbyHelper.cancel(app);
        AlarmScheduler.cancel(app);
        AlarmScheduler.cancelRetry(app);
        LocationEngine.getInstance(app).stopUpdates(false);
        if (PlaceLocationFinder.instance != null) {
            PlaceLocationFinder.instance.stopLocationUpdates();
            PlaceLocationFinder.instance.cancelTimeout();
        }
        ActivityTracker.getInstance(app).unregisterRecognition(false);
        StateReporter.getInstance(app).updateState(3);
        if (ForegroundService.instance != null) ForegroundService.instance.stopSelf();
        new ClearNotificationTask().run();
        new ContextNotificationTask(app).run();
    }

    public static int getEngineStatus(Context context) {
        return CacheStore.getInt(context, "engine_status", STATUS_STOPPED);
    }

    public static boolean isStarted(Context context) {
        return getEngineStatus(context) == STATUS_STARTED;
    }

    /** The periodic check: tells the cloud the engine is alive and restarts what has stopped. */
    public static void checkEngine(Context context) {
        new CloudClient(context).send(new HeartbeatRequest(context, "alive"), null);
        if (ForegroundService.isRunning) new Handler(Looper.getMainLooper()).post(new ServiceJobTask(ForegroundService.owner));
        LocationEngine.getInstance(context).reset();
        ActivityTracker.getInstance(context).ensureRecognition();
    }

    public static void publish(PlaceEngineState state) {
        PlaceResultListener listener = ResultListeners.getListener();
        if (listener != null) listener.onResult(state);
    }

    /** Starts a place search of the given progress type (see PlaceLocationFinder.startSearch). */
    public static void updateProgress(Context context, int progress) {
        LocationUtils.reportProgress(context, null, progress, null);
    }

    /** Starts a Wi-Fi scan whose results go to ActivityTracker.handleScanResult for the task. */
    public static void requestScan(Context context, int task) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanTask = task;
        scanning = wifi.startScan();
        // Results that do not come are taken as they stand when the delay job runs.
        if (scanning) AlarmScheduler.scheduleScanDelay(context);
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static PlaceEngineState.Place getCurrentPlace(Context context) {
        CacheStore.getInstance(context);
        return CacheStore.getCurrentPlace();
    }

    /** The current place while the place state is an active one, else null. */
    public static PlaceEngineState.Place getActivePlace(Context context) {
        return PlaceUpdater.isActiveState(PlaceState.getState(context)) ? getCurrentPlace(context) : null;
    }

    /** The stations of the last search, when station mode cached any. */
    public static Object getCachedPlaces(Context context) {
        return StationCache.stations;
    }

    public static void clearLastPlace(Context context, PlaceEngineState.Place place) {
        CacheStore.getInstance(context);
        CacheStore.putCurrentPlace(place);
    }

    /** Drops the last result's time, position and report. */
    public static void clearLastResult(Context context, PlaceEngineState state) {
        CacheStore.getInstance(context);
        CacheStore.editor.remove("57").remove("73").remove("74").remove("96").commit();
    }

    public static void resetRejections(Context context) {
        CacheStore.putInt(context, "65", 0, true);
    }

    public static int getConfigId(Context context) {
        return CacheStore.getInt(context, "config_id", 0);
    }

    public static int getCustomLayout() {
        return customLayout;
    }

    public static boolean isOffline(Context context) {
        return ConfigHelper.getNetworkType(context) == -1;
    }

    public static boolean hasCellular(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAutoUpdate(Context context) {
        return CacheStore.getInt(context, "cfg_auto_update", 1) == 1;
    }

    public static boolean isTrackingEnabled(Context context) {
        return CacheStore.getInt(context, "cfg_tracking", 1) == 1;
    }

    public static boolean isForegroundAllowed() {
        return appContext != null && ConfigHelper.isForegroundServiceEnabled(appContext);
    }
}
