/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.api;

public final class Api {
    private Api() {
    }

    /** The key an API's client is found under. */
    public static final class ClientKey {
    }
}
