package app.location.internal;

import android.os.IInterface;

import app.location.internal.p1_2;

/**
 * FusedLocationProviderCallbackProxy is the implementation of this interface shown here.
 */
public interface FusedCallbackInterface extends IInterface {
    void onComplete();
    void onStatusResponse(p1_2 response);
}
