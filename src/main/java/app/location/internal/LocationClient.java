package app.location.internal;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/** A connected location client: its calls go to the location manager service. */
public final class LocationClient {
    public final LocationManagerService service;

    public LocationClient(LocationManagerService service) {
        this.service = service;
    }

    /** Completes the source with the last location. */
    public void getLastLocation(LastLocationRequest request, TaskCompletionSource completionSource) {
        completionSource.setResult(service.getLastLocation());
    }

    /** Removes the updates of the pending intent and completes the source when the service answers. */
    public void removeLocationUpdates(PendingIntent pendingIntent, TaskCompletionSource completionSource, Object unused) {
        service.removeLocationUpdates(pendingIntent, new StatusBinder() {
            @Override
            public void onResult(Status status) {
                if (status.statusCode == 0) {
                    completionSource.setResult(null);
                } else {
                    completionSource.setException(new IllegalStateException(status.statusMessage));
                }
            }
        });
    }

    /** A status callback that travels as a Binder: the service's call hands its Status to onResult. */
    abstract static class StatusBinder extends Binder implements IStatusCallback {
        static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";

        StatusBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            onResult(ParcelHelper.readParcelable(data, Status.CREATOR));
            return true;
        }
    }
}
