/*
 * Callback contract with a no-argument completion signal and a StatusResponse delivery,
 * implemented over binder by FusedLocationProviderCallbackProxy.
 */
package app.location.internal;

import android.os.IInterface;


public interface FusedCallbackInterface extends IInterface {
    void onComplete();
    void onStatusResponse(StatusResponse response);
}
