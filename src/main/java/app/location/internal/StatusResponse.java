/*
 * Wraps a call's Status as a safe parcelable. writeToParcel frames field 1 inside an object
 * header, and CREATOR is the Parcelable entry point for reading it.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A status response: the Status of a call, under field 1. */
public final class StatusResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusResponse> CREATOR = new StatusResponseCreator();
    public final Status status;

    public StatusResponse(Status status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is needed by finishObjectHeader, which fills in the object's
        // length once the field is written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The false flag means a null status is skipped rather than written as an empty field.
        SafeParcelWriter.writeParcelable(parcel, 1, status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
