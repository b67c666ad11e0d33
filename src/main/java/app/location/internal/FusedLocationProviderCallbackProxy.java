package app.location.internal;

import android.os.IBinder;
import android.os.Parcel;

import app.location.internal.a_2;

public final class FusedLocationProviderCallbackProxy extends a_2 implements FusedCallbackInterface {
    public FusedLocationProviderCallbackProxy(IBinder iBinder) {
        // The descriptor string names the remote interface and must match the remote side exactly.
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onStatusResponse(p1_2 response) {
        Parcel parcel = B();
        v_2.b(parcel, response);
        O(1, parcel);
    }

    @Override
    public final void onComplete() {
        O(2, B());
    }
}
