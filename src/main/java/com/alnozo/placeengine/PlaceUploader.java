package com.alnozo.placeengine;

import android.content.Context;
import android.os.SystemClock;

import scan.ScanInfo;
import scheduler.AlarmScheduler;
import storage.CacheStore;

/**
 * Engine type 1: a found place becomes the current place, keeps the temporary footprint, and is
 * marked uploaded with its time. Its callers have already handed the previous place over, so
 * upload closes nothing.
 */
public abstract class PlaceUploader {

    public static void setUploadState(Context context, int state) {
        CacheStore.putInt(context, "upload_state", state, true);
    }

    public static void setUploadTime(Context context, long elapsedRealtime) {
        CacheStore.putLong(context, "upload_time", elapsedRealtime);
    }

    /** From the place cloud's config; 1 and 2 let a far fix reset the upload time. */
    public static int getUploadPolicy(Context context) {
        return CacheStore.getInt(context, "cfg_upload_policy", 0);
    }

    public static void upload(Context context, PlaceEngineState.Place place, ScanInfo scan) {
        upload(context, place);
    }

    public static void upload(Context context, PlaceEngineState.Place place, GeoLocation location) {
        upload(context, place);
    }

    private static void upload(Context context, PlaceEngineState.Place place) {
        if (place == null) {
            setUploadState(context, 0);
            return;
        }
        // A new visit starts its clock now; the same place again keeps its earlier time.
        if (place.getTime() <= 0)
            place.setTime(SystemClock.elapsedRealtime());
        PlaceUpdater.keepFootprint(context);
        CacheStore.getInstance(context);
        CacheStore.putCurrentPlace(place);
        setUploadState(context, 1);
        setUploadTime(context, SystemClock.elapsedRealtime());
    }

    /** The next Wi-Fi scan, and so the next upload, after the delay. */
    public static void uploadAfter(Context context, long delayMillis) {
        setUploadState(context, 0);
        AlarmScheduler.schedule(context, delayMillis);
    }
}
