package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/** Callback of a location-settings check. */
public interface LocationSettingsCallback extends IInterface {
    void onResult(Status status);
}
