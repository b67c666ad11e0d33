/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A request for the last known location, no older than maxAgeMillis. */
public final class LastLocationRequest extends AbstractSafeParcelable {
    public final long maxAgeMillis;

    LastLocationRequest(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(maxAgeMillis);
    }

    public static final class Builder {
        private long maxAgeMillis = Long.MAX_VALUE;

        public LastLocationRequest build() {
            return new LastLocationRequest(maxAgeMillis);
        }
    }
}
