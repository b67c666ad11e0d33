package app.location.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

/** A connected location client: its calls go to the location manager service. */
public final class s0_2 {
    public final LocationManagerService service;

    public s0_2(LocationManagerService service) {
        this.service = service;
    }

    /** Completes the source with the last location. */
    public void n0(jb.l_2 request, rb.i_2 completionSource) {
        completionSource.c(service.getLastLocation());
    }

    /** Removes the updates of the pending intent and completes the source when the service answers. */
    public void t0(PendingIntent pendingIntent, rb.i_2 completionSource, Object unused) {
        service.removeLocationUpdates(pendingIntent, new IStatusCallback() {
            @Override
            public void onResult(Status status) {
                if (status.statusCode == 0) {
                    completionSource.c(null);
                } else {
                    completionSource.b(new IllegalStateException(status.statusMessage));
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        });
    }
}
