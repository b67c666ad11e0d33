/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal and app/tracking.
 */
package com.google.android.gms.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.List;

/** A request for updates on the given activity transitions. */
public final class ActivityTransitionRequest extends AbstractSafeParcelable {
    public final List<ActivityTransition> transitions;

    public ActivityTransitionRequest(List<ActivityTransition> transitions) {
        this.transitions = new ArrayList<>(transitions);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(transitions.size());
        for (ActivityTransition transition : transitions) {
            transition.writeToParcel(parcel, flags);
        }
    }
}
