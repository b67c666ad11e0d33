/*
 * Callback contract that delivers a Status paired with a boolean result.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface ResultStatusCallback extends IInterface {
    void onStatus(Status status, boolean result);
}
