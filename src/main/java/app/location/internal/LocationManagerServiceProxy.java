/*
 * Client stub that turns each LocationManagerService call into one binder transaction. Every
 * method first calls obtainAndWriteInterfaceToken, then writes its arguments in declaration order
 * using ParcelHelper. Parcelables use writeParcelable and callback interfaces use writeBinder.
 * Each method then sends its own fixed transaction code through the BinderProxy helpers. Only
 * getLastLocation reads a reply payload; all other methods return void once the transaction
 * finishes.
 */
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


public final class LocationManagerServiceProxy extends BinderProxy implements LocationManagerService {
    public LocationManagerServiceProxy(IBinder iBinder) {
        // The service descriptor passed up to BinderProxy; the remote side checks it against the
        // token written at the start of each parcel.
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void requestLocationUpdates(LastLocationRequest request, LocationUpdateRequest locationUpdateRequest) {
        // The token must come first and the arguments must follow in this order, because a parcel
        // is read back sequentially. Swapping two writes would make the receiver decode the wrong
        // fields.
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeParcelable(parcel, locationUpdateRequest);
        transactAndReadExceptionReturnVoid(90, parcel);
    }

    @Override
    public final void flushLocations(FlushLocationsRequest request) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, request);
        transactAndReadExceptionReturnVoid(59, parcel);
    }

    @Override
    public final void requestLocationSettingsUpdates(LocationUpdateRequest locationUpdateRequest, IStatusCallback iStatusCallback) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, locationUpdateRequest);
        // Callbacks are written as binders rather than values, so the service can call back into
        // this process later.
        ParcelHelper.writeBinder(parcel, iStatusCallback);
        transactAndReadExceptionReturnVoid(89, parcel);
    }

    @Override
    public final void checkLocationSettings(LocationSettingsRequest settingsRequest, LocationSettingsCallback callback, String str) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, settingsRequest);
        ParcelHelper.writeBinder(parcel, callback);
        parcel.writeString(null);
        transactAndReadExceptionReturnVoid(63, parcel);
    }

    @Override
    public final void requestLocationListener(LastLocationRequest request, RemoteLocationListener listener) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeBinder(parcel, listener);
        transactAndReadExceptionReturnVoid(82, parcel);
    }

    @Override
    public final void requestLocationUpdatesWithCallback(LocationUpdateRequest locationUpdateRequest, LocationRequest locationRequest, IStatusCallback iStatusCallback) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, locationUpdateRequest);
        ParcelHelper.writeParcelable(parcel, locationRequest);
        ParcelHelper.writeBinder(parcel, iStatusCallback);
        transactAndReadExceptionReturnVoid(88, parcel);
    }

    @Override
    public final void requestActivityTransitionUpdates(ActivityTransitionRequest transitionRequest, PendingIntent pendingIntent, IStatusCallback iStatusCallback) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, transitionRequest);
        ParcelHelper.writeParcelable(parcel, pendingIntent);
        ParcelHelper.writeBinder(parcel, iStatusCallback);
        transactAndReadExceptionReturnVoid(72, parcel);
    }

    @Override
    public final void removeLocationUpdates(PendingIntent pendingIntent, IStatusCallback iStatusCallback) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, pendingIntent);
        ParcelHelper.writeBinder(parcel, iStatusCallback);
        transactAndReadExceptionReturnVoid(73, parcel);
    }

    @Override
    public final Location getLastLocation() {
        // The reply parcel comes from transactAndReadException and must be read before it is
        // recycled.
        Parcel reply = transactAndReadException(7, obtainAndWriteInterfaceToken());
        Location location = (Location) ParcelHelper.readParcelable(reply, Location.CREATOR);
        // The Location is already decoded at this point, so recycling the reply leaves the
        // returned object intact.
        reply.recycle();
        return location;
    }
}
