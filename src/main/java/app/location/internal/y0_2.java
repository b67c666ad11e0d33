package app.location.internal;

import android.os.Parcel;

/** A request to deliver the batched locations of the given listener at once. */
public final class y0_2 extends la.a_2 {
    public final String tag;

    public y0_2(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tag);
    }
}
