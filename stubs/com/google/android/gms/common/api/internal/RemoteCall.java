/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.api.internal;

/** A call to make on a connected client: (client, completion source). */
public interface RemoteCall {
    void accept(Object client, Object completionSource);
}
