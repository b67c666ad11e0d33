package app.location.internal;

import android.os.IBinder;

import app.location.internal.a_2;

public final class FusedLocationProviderCallbackProxy extends a_2 implements FusedCallbackInterface {
    public FusedLocationProviderCallbackProxy(IBinder iBinder) {
        // The descriptor string names the remote interface and must match the remote side exactly.
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
