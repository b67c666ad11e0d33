package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.LocationRequest;

import app.location.internal.b_2;
import app.location.internal.y0_2;
import app.location.internal.y1_2;

/**
 * LocationManagerServiceProxy implements this by writing each call's arguments to a parcel and
 * sending it over Binder.
 */
public interface LocationManagerService extends IInterface {
    @Deprecated
    void flushLocations(y0_2 request);

    @Deprecated
    Location getLastLocation();

    @Deprecated
    void requestLocationListener(jb.l_2 request, y1_2 listener);

    void removeLocationUpdates(PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void requestActivityUpdates(jb.p_2 activityRequest, b_2 callback, String str);

    void requestGeofences(jb.f_2 geofenceRequest, PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void requestLocationSettingsUpdates(LocationUpdateRequest locationUpdateRequest, IStatusCallback iStatusCallback);

    void requestLocationUpdates(jb.l_2 request, LocationUpdateRequest locationUpdateRequest);

    void requestLocationUpdatesWithCallback(LocationUpdateRequest locationUpdateRequest, LocationRequest locationRequest, IStatusCallback iStatusCallback);
}
