/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package jb;

import android.os.IInterface;

/** A location listener's binder interface. */
public interface s0_2 extends IInterface {
}
