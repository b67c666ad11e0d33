/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal and app/tracking.
 */
package jb;

import android.os.Parcel;

/** A request for activity updates every intervalMillis. */
public final class p_2 extends la.a_2 {
    public final long intervalMillis;

    public p_2(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(intervalMillis);
    }
}
