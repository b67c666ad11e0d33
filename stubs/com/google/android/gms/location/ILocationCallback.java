/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.location;

import android.os.IInterface;

/** A location callback's binder interface. */
public interface ILocationCallback extends IInterface {
}
