package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/** A status response: the Status of a call, under field 1. */
public final class p1_2 extends la.a_2 {
    public static final Parcelable.Creator<p1_2> CREATOR = new StatusResponseCreator();
    public final Status status;

    public p1_2(Status status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = la.c_2.a(parcel);
        la.c_2.r(parcel, 1, status, flags, false);
        la.c_2.b(parcel, start);
    }
}
