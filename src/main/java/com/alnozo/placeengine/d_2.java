package com.alnozo.placeengine;

import android.content.Context;

import config.ConfigHelper;

/** The engine checks that activity tracking asks for. */
public final class d_2 {
    public static boolean U(Context context) {
        return PlaceEngine.isStarted(context);
    }

    /** Whether uploads wait for Wi-Fi, so that a pending retry must stay armed. */
    public static boolean Q(Context context) {
        return ConfigHelper.isWifiOnlyUpload(context);
    }

    public static void I0(Context context, int task) {
        PlaceEngine.requestScan(context, task);
    }

    /** 1 when activity tracking is on. */
    public static int C(Context context) {
        return PlaceEngine.isTrackingEnabled(context) ? 1 : 0;
    }
}
