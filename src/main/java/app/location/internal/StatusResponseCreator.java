package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import app.location.internal.p1_2;

public final class StatusResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = la.b_2.J(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = la.b_2.C(parcel);
            // Only field id 1 is stored, and headers with any other id are passed over. If id 1
            // never appears, p1_2 is built with a null status.
            if (la.b_2.u(header) != 1) {
                la.b_2.I(parcel, header);
            } else {
                status = la.b_2.n(parcel, header, Status.CREATOR);
            }
        }
        la.b_2.t(parcel, end);
        return new p1_2(status);
    }

    @Override
    public final Object[] newArray(int i) {
        return new p1_2[i];
    }
}
