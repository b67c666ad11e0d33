/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.api.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface IStatusCallback extends IInterface {
    void onResult(Status status);
}
