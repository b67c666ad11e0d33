/*
 * Deprecated parcelable wrapper around a single LocationRequest. The constructor takes the older
 * flag-style options and folds them into a rebuilt LocationRequest via LocationRequest.Builder, so
 * that request is the only stored state. Only that request is written to a parcel, as field 1.
 * LocationRequestInternalCreator reads the extra fields as well and feeds everything back through
 * the same constructor.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.WorkSourceUtil;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

@Deprecated
public final class LocationRequestInternal extends AbstractSafeParcelable {
    public final static Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    /**
     * The only state; equals, hashCode, toString and writeToParcel all work from this one field.
     */
    public LocationRequest locationRequest;

    /**
     * Starts from a Builder copy of the given request and overrides only what the options ask for.
     * A false flag leaves the copied value as it was, and never resets it.
     */
    public LocationRequestInternal(LocationRequest locationRequest, List<ClientIdentity> list, boolean coarseOnly, boolean throttleExempt, boolean ignoreSettings, boolean delayInaccurate, String attributionTag, long maxAgeMillis) {
        LocationRequest.Builder builder = new LocationRequest.Builder(locationRequest);
        // A null list leaves the work source untouched. An empty list explicitly sets a null work
        // source. With two identities, for example uids 1000 and 1001, both are added to one
        // WorkSource with their package names.
        if (list != null) {
            WorkSource workSource;
            if (list.isEmpty()) {
                workSource = null;
            } else {
                workSource = new WorkSource();
                for (ClientIdentity client : list) {
                    WorkSourceUtil.add(workSource, client.uid, client.packageName);
                }
            }
            builder.setWorkSource(workSource);
        }
        // Each boolean only switches its setting on. For example, coarseOnly=true sets
        // GRANULARITY_COARSE, while false keeps whatever granularity the original request had.
        if (coarseOnly) {
            builder.setGranularity(LocationRequest.GRANULARITY_COARSE);
        }
        if (throttleExempt) {
            builder.setThrottleBehavior(LocationRequest.THROTTLE_NEVER);
        }
        if (ignoreSettings) {
            builder.setIgnoreSettings(true);
        }
        if (delayInaccurate) {
            builder.setWaitForAccurateLocation(true);
        }
        // Long.MAX_VALUE means no limit was given
        if (maxAgeMillis != Long.MAX_VALUE) {
            builder.setMaxUpdateAgeMillis(maxAgeMillis);
        }
        // Built once at construction, so later changes to the source request do not reach this
        // object.
        this.locationRequest = builder.build();
    }

    @Deprecated
    public static LocationRequestInternal createWithRequest(String str, LocationRequest locationRequest) {
        return new LocationRequestInternal(locationRequest, null, false, false, false, false, null, Long.MAX_VALUE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocationRequestInternal)) {
            return false;
        }
        return Objects.equal(this.locationRequest, ((LocationRequestInternal) obj).locationRequest);
    }

    @Override
    public final int hashCode() {
        // Hashes only the wrapped request, in line with equals, which also compares only that
        // field.
        return this.locationRequest.hashCode();
    }

    @Override
    public final String toString() {
        return this.locationRequest.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 is the only field written. A parcel produced here therefore reads back with the
        // creator's defaults for ids 5 to 14, and the options survive only as settings inside this
        // request.
        SafeParcelWriter.writeParcelable(parcel, 1, this.locationRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
