/*
 * Holds a single static listener. Each register replaces the one before, and getListener returns
 * null until the first register.
 */
package com.alnozo.placeengine;

import listeners.PlaceResultListener;

/** The app's one PlaceResultListener. */
public final class ResultListeners {
    private static PlaceResultListener listener;

    public static PlaceResultListener getListener() {
        return listener;
    }

    public static void register(PlaceResultListener resultListener) {
        listener = resultListener;
    }
}
