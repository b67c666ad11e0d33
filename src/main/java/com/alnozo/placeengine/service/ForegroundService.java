package com.alnozo.placeengine.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alnozo.placeengine.PlaceEngine;

import app.location.PlaceLocationFinder;
import app.notify.ForegroundConnection;
import app.notify.ForegroundServiceTask;
import app.notify.NotificationHelper;
import app.notify.ServiceOwner;
import app.notify.StopNotificationTask;
import config.ConfigHelper;
import scan.ScanInfo;

/**
 * Runs the engine's searches in the foreground with NotificationHelper's notification (id
 * 141224). Its start intent carries a search ("engine_progress_type" with
 * "update_gps_progress" and "activity_recognition_log") or an engine progress ("engine_progress").
 */
public class ForegroundService extends Service {
    public static final int NOTIFICATION_ID = 141224;
    public static Context appContext;
    public static ForegroundService instance;
    public static ForegroundService boundService;
    public static boolean isBound;
    public static boolean isRunning;
    public static final ServiceOwner owner = new ServiceOwner();

    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static boolean isRunning(Context context) {
        return isRunning;
    }

    public static boolean isForegroundEnabled(Context context) {
        return ConfigHelper.isForegroundServiceEnabled(context);
    }

    /** Starts and binds the service when it is not running. */
    public static void ensureStarted() {
        if (isRunning || appContext == null) return;
        Intent intent = new Intent(appContext, ForegroundService.class);
        start(appContext, intent);
        appContext.bindService(intent, new ForegroundConnection(), Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        owner.service = this;
        appContext = getApplicationContext();
        isRunning = true;
        NotificationHelper.createChannel(this, "plengi_default_2");
        refresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("engine_progress")) {
            PlaceEngine.updateProgress(this, intent.getIntExtra("engine_progress", 3));
        }
        if (intent != null && intent.hasExtra("engine_progress_type")) {
            PlaceLocationFinder.getInstance(this).startSearch(
                    (ScanInfo) intent.getSerializableExtra("update_gps_progress"),
                    intent.getIntExtra("engine_progress_type", 3),
                    intent.getStringExtra("activity_recognition_log"));
        }
        new Handler(Looper.getMainLooper()).post(new ForegroundServiceTask(this));
        return START_STICKY;
    }

    /** Shows the current notification again, e.g. once a permission changes its text. */
    public void refresh() {
        startForeground(NOTIFICATION_ID, NotificationHelper.getNotification(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        instance = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        new StopNotificationTask().run();
        super.onDestroy();
    }
}
