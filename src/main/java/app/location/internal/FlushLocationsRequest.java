package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A request to deliver the batched locations of the given listener at once. */
public final class FlushLocationsRequest extends AbstractSafeParcelable {
    public final String tag;

    public FlushLocationsRequest(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tag);
    }
}
