/*
 * Callback contract that delivers a Status and a LocationAvailability value together in one call.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public interface LocationAvailabilityCallback extends IInterface {
    void onLocationAvailability(Status status, LocationAvailability locationAvailability);
}
