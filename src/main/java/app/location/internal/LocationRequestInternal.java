package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

@Deprecated
public final class LocationRequestInternal extends la.a_2 {
    public final static Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    public LocationRequest locationRequest;

    public LocationRequestInternal(LocationRequest locationRequest, List<ka.b_2> list, boolean coarseOnly, boolean throttleExempt, boolean ignoreSettings, boolean delayInaccurate, String attributionTag, long maxAgeMillis) {
        // Options go through a builder started from locationRequest. A false flag or a null list
        // leaves that setting as it was.
        LocationRequest.a_2 builder = new LocationRequest.a_2(locationRequest);
        if (list != null) {
            WorkSource workSource;
            // An empty list clears the work source by setting null, while a null list leaves it
            // untouched.
            if (list.isEmpty()) {
                workSource = null;
            } else {
                workSource = new WorkSource();
                for (ka.b_2 client : list) {
                    ta.p_2.a(workSource, client.d, client.e);
                }
            }
            builder.n(workSource);
        }
        if (coarseOnly) {
            builder.c(1);
        }
        if (throttleExempt) {
            builder.l(2);
        }
        if (ignoreSettings) {
            builder.m(true);
        }
        if (delayInaccurate) {
            builder.k(true);
        }
        // Long.MAX_VALUE means no limit was given
        if (maxAgeMillis != Long.MAX_VALUE) {
            builder.e(maxAgeMillis);
        }
        this.locationRequest = builder.a();
    }

    @Deprecated
    public static LocationRequestInternal createWithRequest(String str, LocationRequest locationRequest) {
        // Every option is at its neutral value, so nothing in locationRequest is changed.
        return new LocationRequestInternal(locationRequest, null, false, false, false, false, null, Long.MAX_VALUE);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode both rest on locationRequest alone.
        if (!(obj instanceof LocationRequestInternal)) {
            return false;
        }
        return ka.i_2.b(this.locationRequest, ((LocationRequestInternal) obj).locationRequest);
    }

    @Override
    public final int hashCode() {
        return this.locationRequest.hashCode();
    }

    @Override
    public final String toString() {
        return this.locationRequest.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the built request is written because the flags already live inside it. Reading it
        // back gives the creator's defaults for every other field.
        int a = la.c_2.a(parcel);
        la.c_2.r(parcel, 1, this.locationRequest, i, false);
        la.c_2.b(parcel, a);
    }
}
