/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Binder;

/** The receiving end of location callbacks: availability changes and locations. */
public abstract class zzy extends Binder {
    public abstract void e();

    public abstract void f0(Location location);
}
