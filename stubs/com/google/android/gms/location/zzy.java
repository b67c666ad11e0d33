/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Binder;

/** The receiving end of a location listener: its locations, and its removal. */
public abstract class zzy extends Binder {
    public abstract void onRemoved();

    public abstract void onLocationChanged(Location location);
}
