/*
 * Sends callback calls to a remote binder. Each method writes the interface token, then marshals
 * its argument if it has one, then passes the parcel to transactAndReadExceptionReturnVoid. Code 1
 * carries a StatusResponse and code 2 carries completion with no payload.
 */
package app.location.internal;

import android.os.IBinder;
import android.os.Parcel;


public final class FusedLocationProviderCallbackProxy extends BinderProxy implements FusedCallbackInterface {
    public FusedLocationProviderCallbackProxy(IBinder iBinder) {
        // The descriptor string goes to BinderProxy and must match the descriptor the receiving
        // binder checks.
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onStatusResponse(StatusResponse response) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, response);
        transactAndReadExceptionReturnVoid(1, parcel);
    }

    @Override
    public final void onComplete() {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }
}
