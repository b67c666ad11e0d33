/*
 * Decodes a LocationUpdateRequest from a safe-parcel by walking field headers up to the object's
 * end. It fills the type, both binders, the PendingIntent and the tag by id, skips anything else,
 * and builds the object with the plain constructor.
 */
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
        IBinder serviceBinder = null;
        IBinder callbackBinder = null;
        PendingIntent pendingIntent = null;
        String tag = null;
        // A parcel lacking field 1 yields type 0, which none of the LocationUpdateRequest
        // factories produce.
        int type = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                type = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                serviceBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId == 3) {
                callbackBinder = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId == 4) {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (fieldId != 6) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                tag = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationUpdateRequest(type, serviceBinder, callbackBinder, pendingIntent, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationUpdateRequest[size];
    }
}
