package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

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
    void requestLocationListener(LastLocationRequest request, y1_2 listener);

    void removeLocationUpdates(PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void checkLocationSettings(LocationSettingsRequest settingsRequest, b_2 callback, String str);

    void requestActivityTransitionUpdates(ActivityTransitionRequest transitionRequest, PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void requestLocationSettingsUpdates(LocationUpdateRequest locationUpdateRequest, IStatusCallback iStatusCallback);

    void requestLocationUpdates(LastLocationRequest request, LocationUpdateRequest locationUpdateRequest);

    void requestLocationUpdatesWithCallback(LocationUpdateRequest locationUpdateRequest, LocationRequest locationRequest, IStatusCallback iStatusCallback);
}
