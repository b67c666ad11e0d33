package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A request to deliver the batched locations of the given listener at once. */
public final class y0_2 extends AbstractSafeParcelable {
    public final String tag;

    public y0_2(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tag);
    }
}
