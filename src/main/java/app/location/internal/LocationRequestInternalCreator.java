package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = la.b_2.J(parcel);
        LocationRequest locationRequest = null;
        // Left null when field 5 is absent, which leaves the work source untouched; an empty list
        // would clear it instead.
        ArrayList arrayList = null;
        String attributionTag = null;
        // Long.MAX_VALUE is the no-limit default, so a parcel without field 14 applies no max age.
        // All flags default to false.
        long maxAgeMillis = Long.MAX_VALUE;
        boolean coarseOnly = false;
        boolean throttleExempt = false;
        boolean ignoreSettings = false;
        boolean delayInaccurate = false;
        // Unknown ids are passed over, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = la.b_2.C(parcel);
            switch (la.b_2.u(header)) {
                case 1:
                    locationRequest = la.b_2.n(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    arrayList = la.b_2.s(parcel, header, ka.b_2.CREATOR);
                    break;
                case 8:
                    coarseOnly = la.b_2.v(parcel, header);
                    break;
                case 9:
                    throttleExempt = la.b_2.v(parcel, header);
                    break;
                case 11:
                    ignoreSettings = la.b_2.v(parcel, header);
                    break;
                case 12:
                    delayInaccurate = la.b_2.v(parcel, header);
                    break;
                case 13:
                    attributionTag = la.b_2.o(parcel, header);
                    break;
                case 14:
                    maxAgeMillis = la.b_2.F(parcel, header);
                    break;
                default:
                    la.b_2.I(parcel, header);
                    break;
            }
        }
        la.b_2.t(parcel, end);
        return new LocationRequestInternal(locationRequest, arrayList, coarseOnly, throttleExempt, ignoreSettings, delayInaccurate, attributionTag, maxAgeMillis);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestInternal[i];
    }
}
