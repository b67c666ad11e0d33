/*
 * Routes three kinds of broadcast by action string. Location fixes go to the LocationEngine
 * singleton, and activity transition results go to ActivityTracker. Wi-Fi scan results, or the
 * scan-delay timeout, go to ActivityTracker's scan handler. The scan branch shares PlaceEngine's
 * scanning flag and scanTask with requestScan, which must set them before either broadcast
 * arrives.
 */
package com.alnozo.placeengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.core.content.IntentCompat;

import com.google.android.gms.location.ActivityTransitionResult;

import java.util.List;

import app.location.LocationEngine;
import app.tracking.ActivityTracker;

/**
 * Takes the engine's broadcasts to the parts that handle them: location updates sent to a
 * PendingIntent, activity transition results, and Wi-Fi scan results (or the wait for them).
 */
public class EventReceiver extends BroadcastReceiver {
    public static final String LOCATION_UPDATES = "com.alnozo.placeengine.event.continuous_location_updates";
    public static final String ACTIVITY_RECOGNITION = "com.alnozo.placeengine.event.activity_recognition_tracker";
    public static final String WIFI_SCAN_DELAY = "com.alnozo.placeengine.event.wifi_scan_cb_delay";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LOCATION_UPDATES.equals(action)) {
            // A missing extra gives null, and handleLocation receives that null as it is.
            Location location = IntentCompat.getParcelableExtra(intent, LocationManager.KEY_LOCATION_CHANGED, Location.class);
            LocationEngine.handleLocation(LocationEngine.getInstance(context), location);
        } else if (ACTIVITY_RECOGNITION.equals(action)) {
            ActivityTracker.getInstance(context).applyActivity(ActivityTransitionResult.extractResult(intent), false);
        } else if (WIFI_SCAN_DELAY.equals(action) || WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // The results broadcast and the delay alarm race. Whichever comes first handles the
            // scan, and clearing the flag makes the other return here.
            if (!PlaceEngine.scanning) return;
            PlaceEngine.scanning = false;
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = null;
            try {
                results = wifi.getScanResults();
            } catch (SecurityException e) {
                // without location permission there is no scan; the tracker retries
            }
            // scanTask is read after the flag check, so it is the task that the last requestScan
            // stored. results may still be null.
            ActivityTracker.getInstance(context).handleScanResult(PlaceEngine.scanTask, results);
        }
    }
}
