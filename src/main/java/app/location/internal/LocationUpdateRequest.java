/*
 * Parcelable describing where location updates should be delivered. Four factories each fix a type
 * code from 1 to 4. They fill only the binder or PendingIntent fields that delivery path needs,
 * and leave the rest null. writeToParcel emits fields 1, 2, 3, 4 and 6, and
 * LocationUpdateRequestCreator reads the same ids back into the plain constructor.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.ILocationCallback;
import com.google.android.gms.location.ILocationListener;


public final class LocationUpdateRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();
    /**
     * Set by the factories: 1 for a callback, 2 for a service listener, 3 for a pending intent, 4
     * for a remote listener.
     */
    public final int type;
    public final PendingIntent pendingIntent;
    public final IBinder serviceBinder;
    public final IBinder callbackBinder;
    public final String tag;

    /**
     * Stores values as given and checks nothing; consistency between type and fields is left to
     * the factories.
     */
    public LocationUpdateRequest(int type, IBinder serviceBinder, IBinder callbackBinder, PendingIntent pendingIntent, String tag) {
        this.type = type;
        this.serviceBinder = serviceBinder;
        this.callbackBinder = callbackBinder;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    public static LocationUpdateRequest forCallback(IInterface service, ILocationCallback callback, String tag) {
        // A null service leaves serviceBinder null. A non-null service, and callback, must
        // also be IBinder instances or the cast throws.
        return new LocationUpdateRequest(1, service == null ? null : (IBinder) service, (IBinder) callback, null, tag);
    }

    public static LocationUpdateRequest forService(IInterface service, ILocationListener listener, String tag) {
        // Same layout as forCallback with type 2, so listener must also be a binder instance or
        // the cast throws.
        return new LocationUpdateRequest(2, service == null ? null : (IBinder) service, (IBinder) listener, null, tag);
    }

    public static LocationUpdateRequest forPendingIntent(PendingIntent pendingIntent) {
        // Only the PendingIntent is set; both binders and the tag stay null.
        return new LocationUpdateRequest(3, null, null, pendingIntent, null);
    }

    public static LocationUpdateRequest forListener(RemoteLocationListener listener) {
        // The listener is cast to IBinder and stored as the callback binder; the service binder
        // and tag stay null.
        return new LocationUpdateRequest(4, null, (IBinder) listener, null, null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.type);
        SafeParcelWriter.writeIBinder(parcel, 2, this.serviceBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.callbackBinder, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags, false);
        // Field id 5 is never written; the creator reads tag from id 6 to match.
        SafeParcelWriter.writeString(parcel, 6, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
