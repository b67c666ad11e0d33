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
     * Set by the factory that built it: 1 forCallback, 2 forService, 3 forPendingIntent, 4
     * forListener.
     */
    public final int type;
    public final PendingIntent pendingIntent;
    public final IBinder serviceBinder;
    public final IBinder callbackBinder;
    public final String tag;

    public LocationUpdateRequest(int type, IBinder iBinder, IBinder iBinder2, PendingIntent pendingIntent, String str) {
        this.type = type;
        this.serviceBinder = iBinder;
        this.callbackBinder = iBinder2;
        this.pendingIntent = pendingIntent;
        this.tag = str;
    }

    public static LocationUpdateRequest forCallback(IInterface iInterface, ILocationCallback callback, String str) {
        // A null iInterface leaves serviceBinder null. A non-null iInterface, and callback, must
        // also be IBinder instances or the cast throws.
        return new LocationUpdateRequest(1, iInterface == null ? null : (IBinder) iInterface, (IBinder) callback, null, str);
    }

    public static LocationUpdateRequest forService(IInterface iInterface, ILocationListener listener, String str) {
        return new LocationUpdateRequest(2, iInterface == null ? null : (IBinder) iInterface, (IBinder) listener, null, str);
    }

    /**
     * Only pendingIntent is set; both binders and tag stay null.
     */
    public static LocationUpdateRequest forPendingIntent(PendingIntent pendingIntent) {
        return new LocationUpdateRequest(3, (IBinder) null, (IBinder) null, pendingIntent, (String) null);
    }

    public static LocationUpdateRequest forListener(RemoteLocationListener listener) {
        return new LocationUpdateRequest(4, null, (IBinder) listener, null, null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = this.type;
        // Field ids 1, 2, 3, 4 and 6 must stay in step with LocationUpdateRequestCreator. Id 5 is
        // not written.
        int a = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, i2);
        SafeParcelWriter.writeIBinder(parcel, 2, this.serviceBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.callbackBinder, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, i, false);
        SafeParcelWriter.writeString(parcel, 6, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, a);
    }
}
