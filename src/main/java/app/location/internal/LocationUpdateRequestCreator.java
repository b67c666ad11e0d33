package app.location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationUpdateRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        String str = null;
        // If field 1 is absent, type stays 0, a value none of the factories produce.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int u = SafeParcelReader.getFieldId(header);
            // Ids match writeToParcel. A repeated id overwrites the earlier value, and id 5 or
            // unknown ids are not stored.
            if (u == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (u == 2) {
                iBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (u == 3) {
                iBinder2 = SafeParcelReader.readIBinder(parcel, header);
            } else if (u == 4) {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (u != 6) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationUpdateRequest(i, iBinder, iBinder2, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationUpdateRequest[i];
    }
}
