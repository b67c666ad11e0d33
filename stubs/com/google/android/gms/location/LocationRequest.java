/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Objects;

/** What a location client asks for; Builder builds one from another. */
public final class LocationRequest extends AbstractSafeParcelable {
    public static final int GRANULARITY_PERMISSION_LEVEL = 0;
    public static final int GRANULARITY_COARSE = 1;
    public static final int THROTTLE_BACKGROUND = 0;
    public static final int THROTTLE_NEVER = 2;

    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel parcel) {
            LocationRequest request = new LocationRequest();
            request.priority = parcel.readInt();
            request.intervalMillis = parcel.readLong();
            request.granularity = parcel.readInt();
            request.throttleBehavior = parcel.readInt();
            request.ignoreSettings = parcel.readInt() != 0;
            request.waitForAccurateLocation = parcel.readInt() != 0;
            request.maxUpdateAgeMillis = parcel.readLong();
            request.workSource = parcel.readInt() != 0 ? WorkSource.CREATOR.createFromParcel(parcel) : null;
            request.minUpdateIntervalMillis = parcel.readLong();
            request.maxUpdateDelayMillis = parcel.readLong();
            return request;
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    public int priority = 102;
    public long intervalMillis = 3_600_000;
    public int granularity = GRANULARITY_PERMISSION_LEVEL;
    public int throttleBehavior = THROTTLE_BACKGROUND;
    public boolean ignoreSettings;
    public boolean waitForAccurateLocation;
    public long maxUpdateAgeMillis = -1;
    public WorkSource workSource;
    public long minUpdateIntervalMillis;
    public long maxUpdateDelayMillis;

    /** Priority: 100 high accuracy, 102 balanced power. */
    public LocationRequest setPriority(int priority) {
        // Stores any value unchecked, unlike the library, whose setPriority throws
        // IllegalArgumentException for a priority it does not define; the library's interval
        // setters below likewise reject negative values, which these accept.
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    /** The fastest interval. */
    public LocationRequest setFastestInterval(long minUpdateIntervalMillis) {
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        return this;
    }

    /** The longest wait, for batched delivery. */
    public LocationRequest setMaxWaitTime(long maxUpdateDelayMillis) {
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as bare values in a fixed order that CREATOR reads back one for one, so a
        // change here needs the same change there. The library's class writes SafeParcelWriter
        // fields tagged by id instead, so the two byte layouts do not interchange.
        parcel.writeInt(priority);
        parcel.writeLong(intervalMillis);
        parcel.writeInt(granularity);
        parcel.writeInt(throttleBehavior);
        parcel.writeInt(ignoreSettings ? 1 : 0);
        parcel.writeInt(waitForAccurateLocation ? 1 : 0);
        parcel.writeLong(maxUpdateAgeMillis);
        parcel.writeInt(workSource != null ? 1 : 0);
        if (workSource != null) {
            workSource.writeToParcel(parcel, flags);
        }
        parcel.writeLong(minUpdateIntervalMillis);
        parcel.writeLong(maxUpdateDelayMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationRequest)) {
            return false;
        }
        LocationRequest other = (LocationRequest) o;
        return priority == other.priority && intervalMillis == other.intervalMillis
                && granularity == other.granularity && throttleBehavior == other.throttleBehavior
                && ignoreSettings == other.ignoreSettings && waitForAccurateLocation == other.waitForAccurateLocation
                && maxUpdateAgeMillis == other.maxUpdateAgeMillis && Objects.equals(workSource, other.workSource)
                && minUpdateIntervalMillis == other.minUpdateIntervalMillis
                && maxUpdateDelayMillis == other.maxUpdateDelayMillis;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, intervalMillis, granularity, throttleBehavior, maxUpdateAgeMillis);
    }

    @Override
    public String toString() {
        return "LocationRequest[priority=" + priority + ", interval=" + intervalMillis + "ms]";
    }

    /** Builds a request starting from a copy of another. */
    public static final class Builder {
        final LocationRequest request = new LocationRequest();

        public Builder(LocationRequest from) {
            copy(from, request);
        }

        /** The work source to blame, or null for none. */
        public Builder setWorkSource(WorkSource workSource) {
            request.workSource = workSource;
            return this;
        }

        public Builder setGranularity(int granularity) {
            // No range check here, whereas the library's Builder throws for a granularity or
            // throttle value it does not define.
            request.granularity = granularity;
            return this;
        }

        public Builder setThrottleBehavior(int throttleBehavior) {
            request.throttleBehavior = throttleBehavior;
            return this;
        }

        public Builder setIgnoreSettings(boolean ignoreSettings) {
            request.ignoreSettings = ignoreSettings;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            request.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public Builder setMaxUpdateAgeMillis(long maxUpdateAgeMillis) {
            request.maxUpdateAgeMillis = maxUpdateAgeMillis;
            return this;
        }

        public LocationRequest build() {
            LocationRequest built = new LocationRequest();
            copy(request, built);
            return built;
        }

        private static void copy(LocationRequest from, LocationRequest to) {
            to.priority = from.priority;
            to.intervalMillis = from.intervalMillis;
            to.granularity = from.granularity;
            to.throttleBehavior = from.throttleBehavior;
            to.ignoreSettings = from.ignoreSettings;
            to.waitForAccurateLocation = from.waitForAccurateLocation;
            to.maxUpdateAgeMillis = from.maxUpdateAgeMillis;
            to.workSource = from.workSource;
            to.minUpdateIntervalMillis = from.minUpdateIntervalMillis;
            to.maxUpdateDelayMillis = from.maxUpdateDelayMillis;
        }
    }
}
