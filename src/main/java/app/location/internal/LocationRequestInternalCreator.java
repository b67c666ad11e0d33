/*
 * Rebuilds a LocationRequestInternal from a safe-parcel. The method scans field headers until the
 * object's end offset and keeps the fields it recognises, skipping the rest. It then hands all
 * values to the same constructor used for direct creation, so parcel input is normalised by the
 * same Builder rules.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LocationRequest locationRequest = null;
        ArrayList arrayList = null;
        String attributionTag = null;
        // Long.MAX_VALUE is the default so that a parcel without field 14 leaves the max update
        // age unset.
        long maxAgeMillis = Long.MAX_VALUE;
        boolean coarseOnly = false;
        boolean throttleExempt = false;
        boolean ignoreSettings = false;
        boolean delayInaccurate = false;
        // Fields may arrive in any order. Any id that appears more than once keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    locationRequest = SafeParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                case 8:
                    coarseOnly = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    throttleExempt = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    ignoreSettings = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    delayInaccurate = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    attributionTag = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    maxAgeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded length, so a parcel with extra
                    // fields still decodes.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Absent fields keep their defaults: a null list leaves the work source alone, and false
        // flags change nothing.
        return new LocationRequestInternal(locationRequest, arrayList, coarseOnly, throttleExempt, ignoreSettings, delayInaccurate, attributionTag, maxAgeMillis);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
