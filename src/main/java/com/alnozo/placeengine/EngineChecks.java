package com.alnozo.placeengine;

import android.content.Context;

import config.ConfigHelper;

/** The engine checks that activity tracking asks for. */
public final class EngineChecks {
    public static boolean isStarted(Context context) {
        return PlaceEngine.isStarted(context);
    }

    /** Whether uploads wait for Wi-Fi, so that a pending retry must stay armed. */
    public static boolean isWifiOnlyUpload(Context context) {
        return ConfigHelper.isWifiOnlyUpload(context);
    }

    public static void requestScan(Context context, int task) {
        PlaceEngine.requestScan(context, task);
    }

    /** 1 when activity tracking is on. */
    public static int getTrackingType(Context context) {
        return PlaceEngine.isTrackingEnabled(context) ? 1 : 0;
    }
}
