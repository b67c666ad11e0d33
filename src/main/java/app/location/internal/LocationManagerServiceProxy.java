package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import app.location.internal.a_2;
import app.location.internal.b_2;
import app.location.internal.v_2;
import app.location.internal.y0_2;
import app.location.internal.y1_2;

/**
 * The descriptor must match the remote service's interface name exactly.
 */
public final class LocationManagerServiceProxy extends a_2 implements LocationManagerService {
    public LocationManagerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void requestLocationUpdates(LastLocationRequest request, LocationUpdateRequest locationUpdateRequest) {
        // The remote end reads arguments in write order. Both that order and the number sent with
        // the parcel must stay paired with the service's definition.
        Parcel parcel = B();
        v_2.b(parcel, request);
        v_2.b(parcel, locationUpdateRequest);
        O(90, parcel);
    }

    @Override
    public final void flushLocations(y0_2 request) {
        Parcel parcel = B();
        v_2.b(parcel, request);
        O(59, parcel);
    }

    @Override
    public final void requestLocationSettingsUpdates(LocationUpdateRequest locationUpdateRequest, IStatusCallback iStatusCallback) {
        Parcel parcel = B();
        v_2.b(parcel, locationUpdateRequest);
        v_2.c(parcel, iStatusCallback);
        O(89, parcel);
    }

    @Override
    public final void checkLocationSettings(LocationSettingsRequest settingsRequest, b_2 callback, String str) {
        Parcel parcel = B();
        v_2.b(parcel, settingsRequest);
        v_2.c(parcel, callback);
        parcel.writeString((String) null);
        O(63, parcel);
    }

    @Override
    public final void requestLocationListener(LastLocationRequest request, y1_2 listener) {
        Parcel parcel = B();
        v_2.b(parcel, request);
        v_2.c(parcel, listener);
        O(82, parcel);
    }

    @Override
    public final void requestLocationUpdatesWithCallback(LocationUpdateRequest locationUpdateRequest, LocationRequest locationRequest, IStatusCallback iStatusCallback) {
        // Arguments are written in the order the method declares them; reordering them changes
        // what the remote side reads.
        Parcel parcel = B();
        v_2.b(parcel, locationUpdateRequest);
        v_2.b(parcel, locationRequest);
        v_2.c(parcel, iStatusCallback);
        O(88, parcel);
    }

    @Override
    public final void requestActivityTransitionUpdates(ActivityTransitionRequest transitionRequest, PendingIntent pendingIntent, IStatusCallback iStatusCallback) {
        Parcel parcel = B();
        v_2.b(parcel, transitionRequest);
        v_2.b(parcel, pendingIntent);
        v_2.c(parcel, iStatusCallback);
        O(72, parcel);
    }

    @Override
    public final void removeLocationUpdates(PendingIntent pendingIntent, IStatusCallback iStatusCallback) {
        Parcel parcel = B();
        v_2.b(parcel, pendingIntent);
        v_2.c(parcel, iStatusCallback);
        O(73, parcel);
    }

    @Override
    public final Location getLastLocation() {
        Parcel reply = H(7, B());
        Location location = (Location) v_2.a(reply, Location.CREATOR);
        // The reply is released here, so read everything needed from it before this line.
        reply.recycle();
        return location;
    }
}
