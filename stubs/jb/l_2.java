/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package jb;

import android.os.Parcel;

/** A request for the last known location, no older than maxAgeMillis. */
public final class l_2 extends la.a_2 {
    public final long maxAgeMillis;

    l_2(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(maxAgeMillis);
    }

    public static final class a_2 {
        private long maxAgeMillis = Long.MAX_VALUE;

        public l_2 a() {
            return new l_2(maxAgeMillis);
        }
    }
}
