/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal and app/tracking.
 */
package jb;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A request for updates on the given activity transitions. */
public final class f_2 extends la.a_2 {
    public final List<d_2> transitions;

    public f_2(List<d_2> transitions) {
        this.transitions = new ArrayList<>(transitions);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(transitions.size());
        for (d_2 transition : transitions) {
            transition.writeToParcel(parcel, flags);
        }
    }
}
