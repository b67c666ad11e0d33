package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/** Callback of an activity-updates request. */
public interface b_2 extends IInterface {
    void onResult(Status status);
}
