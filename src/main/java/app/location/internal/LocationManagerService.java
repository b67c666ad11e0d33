/*
 * Binder contract for the location service. Requests travel as parcelables, and results come back
 * through callback or listener interfaces passed alongside them. The one exception is
 * getLastLocation, which returns its value directly. LocationManagerServiceProxy implements every
 * method by marshalling the arguments into a transaction. Three methods are marked deprecated, and
 * the remaining ones take an IStatusCallback or another callback for their outcome.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;


public interface LocationManagerService extends IInterface {
    @Deprecated
    void flushLocations(FlushLocationsRequest request);

    @Deprecated
    Location getLastLocation();

    @Deprecated
    void requestLocationListener(LastLocationRequest request, RemoteLocationListener listener);

    void removeLocationUpdates(PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void checkLocationSettings(LocationSettingsRequest settingsRequest, LocationSettingsCallback callback, String str);

    void requestActivityTransitionUpdates(ActivityTransitionRequest transitionRequest, PendingIntent pendingIntent, IStatusCallback iStatusCallback);

    void requestLocationSettingsUpdates(LocationUpdateRequest locationUpdateRequest, IStatusCallback iStatusCallback);

    /**
     * The LocationUpdateRequest takes one of the four shapes built by its factories: callback,
     * service listener, pending intent or remote listener.
     */
    void requestLocationUpdates(LastLocationRequest request, LocationUpdateRequest locationUpdateRequest);

    void requestLocationUpdatesWithCallback(LocationUpdateRequest locationUpdateRequest, LocationRequest locationRequest, IStatusCallback iStatusCallback);
}
