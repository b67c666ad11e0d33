package com.alnozo.placeengine.cloud;

import android.content.Context;

import app.location.LocationUtils;
import scan.ScanInfo;

/** Requests that activity tracking makes of the place cloud. */
public final class TrackingRequests {
    /** Sends the engine's state ("start", "gps_on", "gps_off", "stop") as a state log. */
    public static void sendStateLog(Context context, String state) {
        StateLogRequest request = new StateLogRequest(context, "statelog");
        request.setState(state);
        new CloudClient(context).send(request, null);
    }

    /** A place search with the scan that showed a move, for the tracking task's progress type. */
    public static void searchPlace(Context context, ScanInfo scan, boolean moved, int task) {
        LocationUtils.reportProgress(context, scan, task, null);
    }
}
