/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ka;

import android.os.Parcel;
import android.os.Parcelable;

/** A client identity: the uid and package a request is made for. */
public final class b_2 extends la.a_2 {
    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel parcel) {
            return new b_2(parcel.readInt(), parcel.readString());
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
    public final int d;
    public final String e;

    public b_2(int uid, String packageName) {
        this.d = uid;
        this.e = packageName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(d);
        parcel.writeString(e);
    }
}
