/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity recognition client. It keeps each registered transition request by its
 * PendingIntent; the device's recognition, which is not here, would send results to it.
 */
public final class ActivityRecognitionClient {
    /** The transition requests registered on this device. */
    public static final Map<PendingIntent, ActivityTransitionRequest> registered = new HashMap<>();
    private final Context context;

    ActivityRecognitionClient(Context context) {
        this.context = context;
    }

    /** Requests transition updates; refused without the activity recognition permission. */
    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent intent) {
        Task<Void> task = new Task<>();
        if (context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            task.setException(new SecurityException("ACTIVITY_RECOGNITION not granted"));
        } else {
            registered.put(intent, request);
            task.setResult(null);
        }
        return task;
    }

    /** Removes the updates registered with the PendingIntent. */
    public Task<Void> removeActivityTransitionUpdates(PendingIntent intent) {
        registered.remove(intent);
        return Task.forResult(null);
    }
}
