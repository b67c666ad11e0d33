package app.location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = la.b_2.J(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        String str = null;
        // If field 1 is absent, type stays 0, a value none of the factories produce.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = la.b_2.C(parcel);
            int u = la.b_2.u(header);
            // Ids match writeToParcel. A repeated id overwrites the earlier value, and id 5 or
            // unknown ids are not stored.
            if (u == 1) {
                i = la.b_2.E(parcel, header);
            } else if (u == 2) {
                iBinder = la.b_2.D(parcel, header);
            } else if (u == 3) {
                iBinder2 = la.b_2.D(parcel, header);
            } else if (u == 4) {
                pendingIntent = la.b_2.n(parcel, header, PendingIntent.CREATOR);
            } else if (u != 6) {
                la.b_2.I(parcel, header);
            } else {
                str = la.b_2.o(parcel, header);
            }
        }
        la.b_2.t(parcel, end);
        return new LocationUpdateRequest(i, iBinder, iBinder2, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationUpdateRequest[i];
    }
}
