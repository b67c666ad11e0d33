/*
 * Stand-in for Google Play services, a device service that cannot be had here. Location comes
 * from Android's LocationManager; listeners run on the thread that completes the task.
 */
package com.google.android.gms.common;

import android.content.Context;

/** Whether Play services can serve this device: 0 (SUCCESS) unless a run sets another status. */
public class GoogleApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    /** The device's answer; a run without Play services sets SERVICE_MISSING. */
    public static int status = Integer.getInteger("playservices.status", SUCCESS);

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
